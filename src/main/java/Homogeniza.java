/*
 * SimulateSetUp takes the image on input 0 and, in reference mode, the image on input 1, brings
 * both to a common size as three values per pixel, and passes them to HomogenizaCanales, which
 * returns the output colour image. HomogenizaCanales first measures each channel's mean and
 * deviation, then builds a 256-entry table per channel and maps every pixel through it. The
 * parameters live in choice_activo[0] (reference mode) and double_param (one factor per channel),
 * and they are written and read back as " param mode fR fG fB".
 */
import java.util.Vector;

//
//  Homogeniza los canales de color: lleva la media y la desviacion tipica
//  de cada canal (R, G, B) a la media de las tres, quitando asi las
//  dominantes de color (equilibrado "mundo gris"). Como EcualizaFactor y
//  AlargaFactor, el factor de cada canal (0..1) dice cuanto se corrige y la
//  referencia opcional (segunda entrada) limita el calculo a sus puntos >= 128
//  y pone a 0 los demas.
//

class Homogeniza extends IPAlgorithm
{
    static final int NUM_COLOR = 3;
    static final int NIVELES_GRIS = 256;
    /**
     * The statistics skip a frame of BORDE pixels on each side; if w or h is 10 or less no pixel
     * is counted, n stays 0 and that channel's mean and deviation stay 0.
     */
    static final int BORDE = 5;

    static final int NO_REFERENCIA = 0;
    static final int SI_REFERENCIA = 1;

    public Homogeniza (Pin[][] pins, int x, int y, Titere el_titere)
    {
	super (el_titere, x, y, 8, 6, 2, 0, 4, 5, 2, 1);
	setName ("Homogeniza");
	CreaPinsEntrada (2);
	CreaPinSalida ();
	DefineTipoImagen (0);	// color
	ValorInicialParametros ();
	optInput = true;
	RegisterPins (pins, x, y);
    }

    public Homogeniza (IPAlgorithm algoritmo, int offsetx, int offsety)
    {
	super (algoritmo, offsetx, offsety);
    }

    public IPAlgorithm Copy (int offsetx, int offsety)
    {
	return new Homogeniza (this, offsetx, offsety);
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

	if (type == SI_REFERENCIA)
	    {
		// The two tests together mean "smaller than w", so the output takes the narrower of the
		// two images: an input 320 wide with a reference 200 wide gives w = 200.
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

	// Like the input, the reference is indexed with three values per pixel, because the mask test
	// reads each channel of the reference on its own.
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

	// double_param is passed itself, not copied, so the clamping of the factors inside
	// HomogenizaCanales stays in the parameters and is what saveAlgorithmValues writes.
	imagenColor = HomogenizaCanales (aux, w, h, double_param, type, referencia);

	return true;
    }

    public void readAlgorithmValues (Vector valores)
    {
	// Only a list of exactly four values is taken; any other length leaves the current parameters
	// unchanged.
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
	s.append (" param " + choice_activo[0] + " " + double_param[0] + " " + double_param[1] + " " + double_param[2] + "\n");
	return s.toString ();
    }

    public void ValorInicialParametros ()
    {
        choice_param = 1;
        choice_elem = 2;
	choice_elem_cada_menu = new int[choice_param];
        choice_elem_cada_menu[0] = 2;
	choice_id = new String[choice_elem];
        choice_id[0] = "Sin referencia";
	choice_id[1] = "Con referencia";
	choice_activo = new int[choice_param];
	choice_activo[0] = NO_REFERENCIA;

	double_param = new double[NUM_COLOR];
	double_param[0] = 1.0;
	double_param[1] = 1.0;
	double_param[2] = 1.0;
	double_id = new String[NUM_COLOR];
	double_id[0] = "Factor R";
	double_id[1] = "Factor G";
	double_id[2] = "Factor B";
    }

    /**
     * Returns a new w*h*3 array and leaves pixeles untouched. With a reference, a point counts for
     * a channel only where that same channel of the reference is 128 or more.
     */
    protected char[] HomogenizaCanales (char[] pixeles, int w, int h, double[] factor, int type, char[] referencia)
    {
	char[] aux = new char[w*h*NUM_COLOR];
	double[] media = new double[NUM_COLOR];
	double[] desviacion = new double[NUM_COLOR];
	double mediaComun = 0.0, desviacionComun = 0.0;
	int[] lut = new int[NIVELES_GRIS];

	int value;
	int color;
	int x, y;
	long n;
	double v, ganancia;

	// media y desviacion de cada canal (sin el borde ni los puntos fuera de la referencia)
	for (color = 0; color < NUM_COLOR; color++)
	    {
		n = 0;
		for (y = BORDE; y < h - BORDE; y++)
		    for (x = BORDE; x < w - BORDE; x++)
			if ( !(type == SI_REFERENCIA) || (referencia[NUM_COLOR*(y*w+x)+color] >= 128))
			    {
				v = pixeles[NUM_COLOR * (y * w + x) + color];
				media[color] += v;
				desviacion[color] += v * v;
				n++;
			    }
		if (n > 0)
		    {
			media[color] /= n;
			// Variance is the mean of squares minus the squared mean; Math.max guards against
			// small negative results from rounding. Example: values 10 and 30 give mean 20, mean
			// of squares 500, variance 100 and deviation 10.
			desviacion[color] = Math.sqrt (Math.max (0.0, desviacion[color] / n - media[color] * media[color]));
		    }
		// A channel with no counted points adds a mean and deviation of 0 to the common values, so
		// it pulls both of them down.
		mediaComun += media[color] / NUM_COLOR;
		desviacionComun += desviacion[color] / NUM_COLOR;
	    }

	for (color = 0; color < NUM_COLOR; color++)
	    {
		if( factor[color] < 0.0 )
		    factor[color] = 0.0;
		if( factor[color] > 1.0 )
		    factor[color] = 1.0;

		// un canal constante solo se desplaza a la media comun
		if (desviacion[color] > 0.0)
		    ganancia = desviacionComun / desviacion[color];
		else
		    ganancia = 1.0;

		for (x = 0; x < NIVELES_GRIS; x++) {
		    v = mediaComun + (x - media[color]) * ganancia;
		    // The factor blends the identity with the full correction. Example: media 100,
		    // mediaComun 120, ganancia 1.5 and x = 110 give v = 135; with factor 0.5 the result is
		    // 0.5*110 + 0.5*135 = 122.5, which rounds to 123.
		    value = (int) Math.round ((1.0 - factor[color]) * x + factor[color] * v);
		    if( value < 0) value = 0;
		    if( value > 255 ) value = 255;
		    lut[x] = value;
		}
		// Unlike the statistics, the mapping also covers the border pixels.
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
