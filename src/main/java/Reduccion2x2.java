/**
 * Halves an image in both directions by averaging each 2x2 block of input pixels, for interleaved
 * three-channel colour data or single-channel data, following the type of the image on its input
 * wire. SimulateSetUp derives the output size and the padding for an odd input width, then hands
 * both to ReduceColorArea or ReduceBNArea.
 */
class Reduccion2x2 extends IPAlgorithm
{

	//Constructor
	public Reduccion2x2(Pin[][] pins, int x, int y, Titere _applet)
	{
		super(_applet, x, y, 8, 6, 2, 0,4,5,1,1);
		setName("Reduccion2x2");
		CreaPinsEntrada(1); //number of input pins is 1
		CreaPinSalida();
		DefineTipoImagen(0);    //ini image_type=COLOR.
		RegisterPins(pins, x, y);
	}

	public Reduccion2x2(IPAlgorithm src, int x, int y)
	{
		super(src,x, y);
	}

	//Method Copy
	public IPAlgorithm Copy(int _x_puerto, int _y_puerto)
	{
		return new Reduccion2x2(this, _x_puerto, _y_puerto);
	}


	//////////////////////////
	//SimulateSetUp.
	///////////////////////////
	public boolean SimulateSetUp()
	{    
	int desfase;	

	w=IPin[0].tempWire.ConnComps1.w/2; //Bloques de 2x2; desfase compensa un ancho de entrada impar.
    	h=IPin[0].tempWire.ConnComps1.h/2;
        // Example: a 7x5 input gives w=3, h=2 and desfase=1, so input rows are 7 pixels apart
        // while the last column and last row are dropped.
        if (IPin[0].tempWire.ConnComps1.w==2*w) desfase=0; else desfase=1;
	if(IPin[0].tempWire.ConnComps1.tipoImagen==0)
    		{ 
		tipoImagen=0;
		imagenColor=ReduceColorArea(IPin[0].tempWire.ConnComps1.imagenColor, w, h, desfase);
		}
	else 	{ 
            	tipoImagen=1;
           	imagenBN=ReduceBNArea(IPin[0].tempWire.ConnComps1.imagenBN, w, h, desfase);
            	}
        return true;
	}

	///////////////
	// Reduce un grupo de 2x2 (si es BN).
	//////////////
	protected char[] ReduceBNArea(char[] entrada, int w, int h, int desfase)
	{
	char[] salida;

	salida=new char[w*h];	
    	for(int y=0;y<h;y++) 
       	for(int x=0;x<w;x++) 
		{
		// Block (x,y) starts at input row 2y and column 2x, with rows 2w+desfase pixels long. The
		// four chars are summed as ints and the integer division truncates, e.g. 10+11+12+13=46
		// gives 11.
		salida[y*w+x]=(char)((entrada[2*y*(2*w+desfase)+2*x]+entrada[2*y*(2*w+desfase)+2*x+1]+entrada[(2*y+1)*(2*w+desfase)+2*x]+entrada[(2*y+1)*(2*w+desfase)+2*x+1])/4);
		}
	return(salida);
	}

	///////////////
	// Reduce un grupo de 2x2 (si es color).
	//////////////
	protected char[] ReduceColorArea(char[] entrada, int w, int h, int desfase)
	{
	char[] salida;

	salida=new char[3*w*h];	
	int M_R=1,M_G=1,M_B=1; 

    	for(int y=0;y<h;y++) 
       	for(int x=0;x<w;x++) 
		{
		// wi is the input row length in chars and wi/3 turns it back into pixels; each pixel index
		// is multiplied by 3 and the channel offset added. M_R, M_G and M_B are 1, so they leave
		// the averages unchanged.
		int wi=3*(2*w+desfase);
		salida[3*y*w+3*x]=  (char)(M_R*(entrada[3*(2*y*(wi/3) + 2*x)] +entrada[3*(2*y*(wi/3) + 2*x+1)]+entrada[3*((2*y+1)*(wi/3) + 2*x)] +entrada[3*((2*y+1)*(wi/3) + 2*x+1)])/4);
		salida[3*y*w+3*x+1]=(char)(M_G*(entrada[3*(2*y*(wi/3) + 2*x)+1]+entrada[3*(2*y*(wi/3) + 2*x+1)+1]+entrada[3*((2*y+1)*(wi/3) + 2*x)+1]+entrada[3*((2*y+1)*(wi/3) + 2*x+1)+1])/4);
		salida[3*y*w+3*x+2]=(char)(M_B*(entrada[3*(2*y*(wi/3) + 2*x)+2]+entrada[3*(2*y*(wi/3) + 2*x+1)+2]+entrada[3*((2*y+1)*(wi/3) + 2*x)+2]+entrada[3*((2*y+1)*(wi/3) + 2*x+1)+2])/4);
		}
	return(salida);
	}
}
