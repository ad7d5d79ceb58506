/**
 * A one-input operator that produces a grey-level image. SimulateSetUp takes width and height from
 * the component wired to pin 0. It averages that component's colour channels when its tipoImagen
 * is 0, or copies its grey array otherwise, and stores the result in imagenBN.
 */
class ConvertirBN extends IPAlgorithm {

    public ConvertirBN(Pin[][] pins, int x, int y, Titere thisApplet) 
	{
	    super(thisApplet,x,y,8,6,2,0,4,5,1,1);
	    setName("ConvertirBN");
	    CreaPinsEntrada(1);
	    CreaPinSalida();
	    DefineTipoImagen(1);
	    ValorInicialParametros();
	    RegisterPins(pins,x,y);
	}
    
	public ConvertirBN(IPAlgorithm o, int x, int y) 
	{
	    super(o, x, y);
	}
	
	public IPAlgorithm Copy(int m, int n)
	{
	    return new ConvertirBN(this, m, n);
	}
    
	public boolean SimulateSetUp() 
	{		
	    w=IPin[0].tempWire.ConnComps1.w;
	    h=IPin[0].tempWire.ConnComps1.h;
	    if(IPin[0].tempWire.ConnComps1.tipoImagen==0)
		imagenBN=leeCanal(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
	    else imagenBN=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
	    return true;
	}

	// Converts an interleaved RGB image to grey levels by averaging the three channels
	protected char[] leeCanal(char datos[],int w, int h)
	{
		char res[]=new char[w*h];
		int count=0;
		for(int y=0;y<h;y++)
			for(int x=0;x<w;x++){
				// Pixel (x,y) starts at 3*(y*w+x) in the interleaved array, so channels 90, 120
				// and 150 give 120.
				res[y*w+x]=(char)((datos[3*y*w+3*x]+datos[3*y*w+3*x+1]+datos[3*y*w+3*x+2])/3);
			}
		return res;
			
	}
}
