/*
 * Adds random impulse noise to a grayscale copy of the input. int_param[0] sets the amount as a
 * percentage of the pixel count, and the menu choice sets how each noise value is applied.
 * readAlgorithmValues and saveAlgorithmValues keep the percentage first and the choice second.
 */
import java.util.Vector;

// 
//  Ruido aleatorio blanco opcion aleatoria
//

class Aleatorio extends IPAlgorithm
{
    
    public Aleatorio (Pin[][] pins, int x, int y, Titere el_titere)
    {
	super (el_titere, x, y, 8, 6, 2, 0, 4, 5, 1, 1);
	setName ("Aleatorio");
	CreaPinsEntrada (1);
	CreaPinSalida ();
	DefineTipoImagen (1);	// blanco y negro
	ValorInicialParametros ();
	RegisterPins (pins, x, y);
    }
    
    public Aleatorio (IPAlgorithm algoritmo, int offsetx, int offsety)
    {
	super (algoritmo, offsetx, offsety);
    }

    public IPAlgorithm Copy (int offsetx, int offsety)
    {
	return new Aleatorio (this, offsetx, offsety);
    }

    public boolean SimulateSetUp ()
    {
	int porcentaje = 0, x, px, y, py ;
	char valor = 0;

	w = IPin[0].tempWire.ConnComps1.w; h = IPin[0].tempWire.ConnComps1.h; 

	// tipoImagen 0 = color
	if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
	    imagenBN = ConvertBNArray (IPin[0].tempWire.ConnComps1.imagenColor, w, h);
	else
	    imagenBN = CopyBNArray (IPin[0].tempWire.ConnComps1.imagenBN, w, h);

	// The percentage is clamped to 0..100 and written back, so the stored parameter changes too.
	if (int_param[0] > 100)
	    int_param[0] = 100;
	else if (int_param[0] < 0)
	    int_param[0] = 0;
	
	// This is the number of noise events; for example a 100x50 image at 10 percent gives 500.
	// Positions are drawn independently, so a pixel can be hit more than once and fewer distinct
	// pixels may change.
	porcentaje = w * h * int_param[0] / 100;
	for( x = 0 ; x < porcentaje ; x++ ) {
	    // Coordinates fall in 0..w-2 and 0..h-2, and noise values fall in 0..254.
	    px =(int)(Math.random()*(w-1));
	    py = (int)(Math.random()*(h-1));
	    valor = (char)((int)(Math.random()*(255)));
	    /* 0 = Aleatorio 1 = SumA 2 = SumD */
             if( choice_activo[0] == 0 ) {
		 imagenBN[py*w+px] = valor;
	     } else if( choice_activo[0] == 1 ) {
		 if( valor > imagenBN[py*w+px] )
		     imagenBN[py*w+px] = valor;
	     } else if( choice_activo[0] == 2 ) {
		 if( valor < imagenBN[py*w+px] )
		     imagenBN[py*w+px] = valor;
	     }
	}
		
		    
	return true;
    }
    
    public void readAlgorithmValues (Vector valores)
    {
	if (valores.size() == 2)
	    {
		int_param[0] = ((Double) valores.elementAt (0)).intValue();
		choice_activo[0] = ((Double) valores.elementAt (1)).intValue();
	    }
    }

    public String saveAlgorithmValues ()
    {
	StringBuffer s = new StringBuffer();
   	s.append (" param " + int_param[0] + " " + choice_activo[0] + "\n");
	return s.toString ();
    }

    public void ValorInicialParametros ()
    {
        int_param = new int[1];
        int_param[0] = 0;
	int_id = new String[1];
        int_id[0] = new String ("% de ruido");

	choice_param = 1;
	choice_elem = 3;
	choice_elem_cada_menu = new int[choice_param];
	choice_elem_cada_menu[0] = choice_elem;
	choice_id = new String[choice_elem];
	choice_id[0] = new String ("Aleatorio");
	choice_id[1] = new String ("Aditivo");
	choice_id[2] = new String ("Substractivo");
	choice_activo = new int[choice_param];
	choice_activo[0] = 0;

    }

}
