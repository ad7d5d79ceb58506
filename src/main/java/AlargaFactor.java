/*
 * Stretches the histogram of each color channel of the first input toward the full 0..255 range,
 * blended with the original levels by a per-channel factor, and can mask the result with a second
 * reference image. SimulateSetUp works out a shared size, resizes both inputs into color buffers
 * of that size, and hands them to AlargaFactorHistotograma, which builds one histogram and one
 * lookup table per channel. The parameters are one two-entry menu and three factors, kept in the
 * same order by readAlgorithmValues, saveAlgorithmValues and ValorInicialParametros.
 */
import java.util.Vector;

// 
//  Alarga factor de histogramas
//

class AlargaFactor extends IPAlgorithm
{
    static final int NUM_COLOR = 3;
    static final int NIVELES_GRIS = 256;
    /**
     * Pixels this many from any edge are left out of the histogram, although every pixel is still
     * remapped.
     */
    static final int BORDE = 5;
    
    /**
     * These match the indexes of the menu entries set in ValorInicialParametros, so
     * choice_activo[0] can be compared with them directly.
     */
    static final int NO_REFERENCIA = 0;
    static final int SI_REFERENCIA = 1;

    public AlargaFactor (Pin[][] pins, int x, int y, Titere el_titere)
    {
	super (el_titere, x, y, 8, 6, 2, 0, 4, 5, 2, 1);
	setName ("AlargaFactor");
	CreaPinsEntrada (2);
	CreaPinSalida ();
	DefineTipoImagen (0);	// color
	ValorInicialParametros ();
	optInput = true;
	RegisterPins (pins, x, y);
    }
    
    public AlargaFactor (IPAlgorithm algoritmo, int offsetx, int offsety)
    {
	super (algoritmo, offsetx, offsety);
    }

    public IPAlgorithm Copy (int offsetx, int offsety)
    {
	return new AlargaFactor (this, offsetx, offsety);
    }

    public boolean SimulateSetUp ()
    {
	char[] aux;
	char[] referencia;

	int type;

	w = IPin[0].tempWire.ConnComps1.w; h = IPin[0].tempWire.ConnComps1.h;

	if (choice_activo[0] == NO_REFERENCIA)
	    type = NO_REFERENCIA;
	else
	    type = SI_REFERENCIA;

	
	// With a reference, the working size is the smaller of the two inputs in each dimension, so
	// both buffers built below share one w by h; for example 320x240 and 300x260 give 300x240.
	if (type == SI_REFERENCIA)
	    {
		if ((IPin[1].tempWire.ConnComps1.w != w) && (IPin[1].tempWire.ConnComps1.w < w))
		    w = IPin[1].tempWire.ConnComps1.w;
		
		if ((IPin[1].tempWire.ConnComps1.h != h) && (IPin[1].tempWire.ConnComps1.h < h))
		    h = IPin[1].tempWire.ConnComps1.h;
	    }

	// tipoImagen 0 = color
	if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
	    aux = CopyResizeColorArray (IPin[0].tempWire.ConnComps1.imagenColor, w, h,
					IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
	else
	    aux = CopyResizeBNtoColorArray (IPin[0].tempWire.ConnComps1.imagenBN, w, h,
					    IPin[0].tempWire.ConnComps1.w,
					    IPin[0].tempWire.ConnComps1.h);
	

	if (type == SI_REFERENCIA)
	    if (IPin[1].tempWire.ConnComps1.tipoImagen == 0)
		referencia = CopyResizeColorArray (IPin[1].tempWire.ConnComps1.imagenColor, w, h,
						   IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
	    else
		referencia = CopyResizeBNtoColorArray (IPin[1].tempWire.ConnComps1.imagenBN, w, h,
						       IPin[1].tempWire.ConnComps1.w,
						       IPin[1].tempWire.ConnComps1.h);
	else
	    referencia = null;

	
	// double_param is an array reference, so the clamping to 0..1 done inside also changes the
	// stored parameters.
	imagenColor = AlargaFactorHistotograma (aux, w, h, double_param, type, referencia);

	return true;
    }
    
    public void readAlgorithmValues (Vector valores)
    {
	// Values arrive as Doubles in the order saveAlgorithmValues writes them: menu choice, then
	// factors R, G and B. Any other count leaves the parameters unchanged.
	if (valores.size() == 4)
	    {
		choice_activo[0] = ((Double) valores.elementAt (0)).intValue();
		double_param[0] = ((Double) valores.elementAt (1)).doubleValue();
		double_param[1] = ((Double) valores.elementAt (2)).doubleValue();
		double_param[2] = ((Double) valores.elementAt (3)).doubleValue();
	    }
    }

    public String saveAlgorithmValues ()
    {
	StringBuffer s = new StringBuffer();
	s.append (" param " +choice_activo[0] + " " + double_param[0] + " " + double_param[1] + " " + double_param[2] + "\n");
	return s.toString ();
    }

    public void ValorInicialParametros ()
    {
        choice_param = 1;
        choice_elem = 2;
	choice_elem_cada_menu = new int[choice_param];
        choice_elem_cada_menu[0] = 2;
	choice_id = new String[choice_elem];
        choice_id[0] = new String("Sin referencia");
	choice_id[1] = new String("Con referencia");
	choice_activo = new int[choice_param];
	// Index 1 selects Con referencia, so by default the second input is used as a mask.
	choice_activo[0] = 1;

	double_param = new double[3];
	double_param[0] = 0.5;
	double_param[1] = 0.5;
	double_param[2] = 0.5;
	double_id = new String[3];
	double_id[0] = new String("Factor R");
	double_id[1] = new String("Factor G");
	double_id[2] = new String("Factor B");

    }

    protected char[] AlargaFactorHistotograma (char[] pixeles, int w, int h, double[] factor, int type, char[] referencia)
    {
	char[] aux = new char[w*h*NUM_COLOR];
	long[] hist = new long[NIVELES_GRIS];
	int[] lut = new int[NIVELES_GRIS];

	int value;
	float multiplo;
	int minimo, maximo;

	int color;
	int x, y;

	for (color = 0; color < NUM_COLOR; color++)
	    {
		for (x = 0; x < NIVELES_GRIS; x++)
		    hist[x] = 0;

		// A pixel counts toward the histogram only when there is no reference, or when the
		// reference has 128 or more in the same channel.
		for (y = BORDE; y < h - BORDE; y++)
		    for (x = BORDE; x < w - BORDE; x++)
			if ( !(type == SI_REFERENCIA) || ((type == SI_REFERENCIA) && ((referencia[NUM_COLOR*(y*w+x)+color] >= 128))))
			    hist[(int) pixeles[NUM_COLOR * (y * w + x) + color]]++;

		// minimo and maximo are the lowest and highest occupied bins. The bound stops each loop at
		// the last valid index, so neither loop runs past the array. With an empty histogram
		// minimo ends at 255 and maximo at 0.
		for (minimo = 0; hist[minimo] == 0 && minimo < NIVELES_GRIS - 1; minimo++);
		
		for (maximo = NIVELES_GRIS - 1; hist[maximo] == 0 && maximo > 0; maximo--);
		
		// Keeps the divisor below positive; an empty or single-level histogram gives a span of 1.
		if (maximo <= minimo)
		    maximo = minimo + 1;

		// This scale maps the occupied span onto 256 levels; for example minimo 50 and maximo 178
		// give 2.0.
		multiplo = (float) NIVELES_GRIS / (maximo - minimo);

		if( factor[color] < 0.0 )
		    factor[color] = 0.0;
		if( factor[color] > 1.0 )
		    factor[color] = 1.0;
		
		for (x = 0; x < NIVELES_GRIS; x++) {
		    // Blend of the identity and the stretch. With factor 0.5, minimo 50 and multiplo 2,
		    // level 114 becomes 57 + 64 = 121 and level 178 becomes 89 + 128 = 217. With factor 1,
		    // level 178 gives 256, which is clamped to 255.
		    value = (int) ( (float) (1.0 - factor[color]) * x + (float) factor[color]*multiplo * (x - minimo) );
		    if( value < 0) value = 0;
		    if( value > 255 ) value = 255;
		    lut[x] = value;	
		}
		for (y = 0; y < h; y++)
		    for (x = 0; x < w; x++)
			if ((type == SI_REFERENCIA) && (referencia[NUM_COLOR*(y*w+x)+color] < 128))
			    aux[NUM_COLOR*(y*w+x)+color] = 0;
			else
			    aux[NUM_COLOR*(y*w+x)+color] = (char) lut[pixeles[NUM_COLOR*(y*w+x)+color]];
	    }
	
	return aux;
    }
    
}
