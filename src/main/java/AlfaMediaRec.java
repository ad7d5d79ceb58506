/*
 * Applies an alpha-trimmed mean filter over 3x3 windows to a grayscale copy of the input.
 * SimulateSetUp converts the input, and CalculaAlfaMediaRec sorts each window with ordenaValores.
 * It then drops alfa values from each end, averages the rest, and fills the edge rows and columns
 * from their inner neighbours. The menu choice is the only parameter and gives alfa directly.
 */
import java.util.Vector;

// 
//  Alfa media recortada
//

class AlfaMediaRec extends IPAlgorithm
{
    
    public AlfaMediaRec (Pin[][] pins, int x, int y, Titere el_titere)
    {
	super (el_titere, x, y, 8, 6, 2, 0, 4, 5, 1, 1);
	setName ("AlfaMediaRec");
	CreaPinsEntrada (1);
	CreaPinSalida ();
	DefineTipoImagen (1);	// blanco y negro
	ValorInicialParametros ();
	RegisterPins (pins, x, y);
    }
    
    public AlfaMediaRec (IPAlgorithm algoritmo, int offsetx, int offsety)
    {
	super (algoritmo, offsetx, offsety);
    }

    public IPAlgorithm Copy (int offsetx, int offsety)
    {
	return new AlfaMediaRec (this, offsetx, offsety);
    }

    public boolean SimulateSetUp ()
    {
	int i;
	char[] imagen = null;

	w = IPin[0].tempWire.ConnComps1.w; h = IPin[0].tempWire.ConnComps1.h;
	imagenBN = new char[w*h];

	// tipoImagen 0 = color
	if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
	    imagen = ConvertBNArray (IPin[0].tempWire.ConnComps1.imagenColor, w, h);
	else
	    imagen = CopyBNArray (IPin[0].tempWire.ConnComps1.imagenBN, w, h);

	imagenBN = CalculaAlfaMediaRec(imagen, w, h);

	for( i = 0 ; i < (w*h) ; i++ ) {
	    if( (int)imagenBN[i] > 255 )
		imagenBN[i] = 255;
	    else if( (int)imagenBN[i] < 0 )
		imagenBN[i] = 0;
	}			

		
	return true;
    }
    


    private char[] CalculaAlfaMediaRec(char[] imagen, int w, int h)
    {
	int x, y;
	int posicion;

	char[] ret = new char[w*h];
	/* Vamos a calcular la media en una mascara 3x3 */
	char[] original = new char[9];
	char[] entrada = new char[9];
	
	int alfa;
	int media;
	double longitud;
	
	// Choices 0 to 4 map to the same alfa. Any other stored value falls back to 0, which is the
	// plain mean.
	switch( choice_activo[0] )
	    {
	    case 0:
		alfa = 0; break;
	    case 1:
		alfa = 1; break;
	    case 2:
		alfa = 2; break;
	    case 3:
		alfa = 3; break;
	    case 4:
		alfa = 4; break;
	    default:
		alfa = 0; break;
	    }
	
	// This is the count of values kept after trimming alfa from each end: 9, 7, 5, 3 or 1.
	longitud = 9-2*alfa;

	for( y = 1 ; y < h-1 ; y++ )
	    for( x = 1 ; x < w-1 ; x++ ) {
		int posicion2 = 0;
		int px, py;
		for( py = 0 ; py < 3 ; py++ )
		    for( px = 0 ; px < 3 ; px++ ) {
			posicion = ((y+py-1)*w) + (x+px-1);
			original[posicion2++] =(char)( imagen[posicion] );
		    }
		// original is replaced by a new sorted array for each pixel.
		original = ordenaValores(original, 3, 3);

		/* Alfa MediaRecortada */
		for( media = 0, posicion2 = alfa ; posicion2 < 9-alfa; posicion2++ ) {
		    media += original[posicion2];
		}
		media=(int)((double)(media)/longitud);
		if(media>255) media=255; else if(media<0) media=0;
		ret[y*w+x] = (char)( media );
	    }			

	/* Ajustar Bordes */
	
	/* Norte */
	for( y = 0 ; y < 1 ; y++ )
	    for( x = 0 ; x < w ; x++ ) {
		ret[y*w+x] = ret[1*w+x];
	    }
	
	/* Sur */
	for( y = h-1 ; y < h ; y++ )
	    for( x = 0 ; x < w ; x++ ) {
		ret[y*w+x] = ret[(h-2)*w+x];
	    }			
	
	/* Oeste */
	for( y = 1 ; y < h-1 ; y++ )
	    for( x = 0 ; x < 1 ; x++ ) {
		ret[y*w+x] = ret[y*w+1];
	    }
	
	/* Este */
	for( y = 1 ; y < h-1 ; y++ )
	    for( x = w-1 ; x < w ; x++ ) {
		ret[y*w+x] = ret[y*w+w-2];
	    }
	
	return ret;
    }
    

    /**
     * Expects one value, the menu choice; any other count is ignored.
     */
    public void readAlgorithmValues (Vector valores)
    {
	if (valores.size() == 1)
	    {
		choice_activo[0] = ((Double) valores.elementAt (0)).intValue();
	    }
    }

    public String saveAlgorithmValues ()
    {
	StringBuffer s = new StringBuffer();
   	s.append (" param " + choice_activo[0] + "\n");
	return s.toString ();
    }

    public void ValorInicialParametros ()
    {
        choice_param = 1;
        choice_elem = 5;
	choice_elem_cada_menu = new int[choice_param];
        choice_elem_cada_menu[0] = choice_elem;
	choice_id = new String[choice_elem];
        choice_id[0] = new String("0 extremos");
        choice_id[1] = new String("1 extremo");
        choice_id[2] = new String("2 extremos");
        choice_id[3] = new String("3 extremos");
        choice_id[4] = new String("4 extremos");
	choice_activo = new int[choice_param];
	choice_activo[0] = 0;

    }

    // Ordena los valores de mayor a menor
    private char[] ordenaValores(char[] imagen, int width, int height)
    {
	int xm;
	int ym;
	int ordx = 0;
	int ordy = 1;
	char temp;
	
	char[] ordenada = new char[width*height];
	int ord = 0;
	
	for( ym = 0 ; ym < (width*height) ; ym++ )
	    ordenada[ym] = imagen[ym];
	
	// Exchange sort: each position ord is compared with every later position ordy and takes the
	// larger value. Once ord moves on, that position holds the largest of the values that were
	// left. The work happens on a copy, so the caller's array keeps its order.
	while( ord < (width*height)-1 ) {
	    if( ordenada[ord] < ordenada[ordy] ) {
		temp = ordenada[ord];
		ordenada[ord] = ordenada[ordy];
		ordenada[ordy] = temp;
	    }
	    
	    if( ordy < (width*height)-1 )
		ordy++;
	    else {
		ord++;
		ordy = ord+1;
	    }
	}
	
	return ordenada;
	
    }
}
