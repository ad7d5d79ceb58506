/*
 * Passes the input image through unchanged and keeps its type: a color input gives a color output
 * and a black-and-white input gives a black-and-white output. RealizarAlgoritmo1 makes the copy.
 * One two-entry menu and four integer parameters are also defined, and they are read and saved in
 * the order: choice, then Parametro1 to Parametro4.
 */
import java.util.Vector;

// 
//  Modela un algoritmo
//

class Algoritmo1 extends IPAlgorithm
{
    
    public Algoritmo1 (Pin[][] pins, int x, int y, Titere el_titere)
    {
	super (el_titere, x, y, 8, 6, 2, 0, 4, 5, 1, 1);
	setName ("Algoritmo1");
	CreaPinsEntrada (1);
	CreaPinSalida ();
	DefineTipoImagen (0);	// color
	ValorInicialParametros ();
	RegisterPins (pins, x, y);
    }
    
    public Algoritmo1 (IPAlgorithm algoritmo, int offsetx, int offsety)
    {
	super (algoritmo, offsetx, offsety);
    }

    public IPAlgorithm Copy (int offsetx, int offsety)
    {
	return new Algoritmo1 (this, offsetx, offsety);
    }

    public boolean SimulateSetUp ()
    {

	w = IPin[0].tempWire.ConnComps1.w; h = IPin[0].tempWire.ConnComps1.h;

	// tipoImagen 0 = color, 1 = blanco y negro
	if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
	    {
		// The output type follows the input, so each run fills only one of imagenColor or
		// imagenBN.
		tipoImagen = 0;
		imagenColor = RealizarAlgoritmo1 (IPin[0].tempWire.ConnComps1.imagenColor, w, h, 3);
	    }
	else
	    {
		tipoImagen = 1;
		imagenBN = RealizarAlgoritmo1 (IPin[0].tempWire.ConnComps1.imagenBN, w, h, 1);
		
	    }

	return true;
    }

    /**
     * brick is the number of values per pixel: 3 for color and 1 for black and white. The result
     * is a new array of w*h*brick, so the output never shares the input buffer.
     */
    protected char[] RealizarAlgoritmo1 (char[] array, int w, int h, int brick)
    {
	char[] imagen = new char[w*h*brick];
	int x, y;
	int k;

	for (y = 0; y < h; y++)
	    for (x = 0; x < w; x++)
		for (k = 0; k < brick; k++)
		    imagen[k+brick*(y*w+x)] = array[k+brick*(y*w+x)];


	return imagen;
    }
    
    public void readAlgorithmValues (Vector valores)
    {
	// Expects five Doubles in the order saveAlgorithmValues writes them; any other count leaves
	// all parameters unchanged.
	if (valores.size() == 5)
	    {
		choice_activo[0] = ((Double) valores.elementAt (0)).intValue();
		int_param[0] = ((Double) valores.elementAt (1)).intValue();
		int_param[1] = ((Double) valores.elementAt (2)).intValue();
		int_param[2] = ((Double) valores.elementAt (3)).intValue();
		int_param[3] = ((Double) valores.elementAt (4)).intValue();
	    }
    }

    public String saveAlgorithmValues ()
    {
	StringBuffer s = new StringBuffer();
   	s.append (" param " + choice_activo[0] + " " + int_param[0] + " " + int_param[1] +  " " + int_param[2] + " " + int_param[3] + "\n");
	return s.toString ();
    }

    public void ValorInicialParametros ()
    {
        choice_param = 1;
        choice_elem = 2;
	choice_elem_cada_menu = new int[choice_param];
        choice_elem_cada_menu[0] = choice_elem;
	choice_id = new String[choice_elem];
        choice_id[0] = new String("Opcion1");
	choice_id[1] = new String("Opcion2");
	choice_activo = new int[choice_param];
	choice_activo[0] = 0;

	int_param = new int[4];
	int_param[0] = 0;
	int_param[1] = 0;
	int_param[2] = 100;
	int_param[3] = 100;
	int_id = new String[4];
	int_id[0] = new String("Parametro1");
	int_id[1] = new String("Parametro2");
	int_id[2] = new String("Parametro3");
	int_id[3] = new String("Parametro4");

	
    }

}
