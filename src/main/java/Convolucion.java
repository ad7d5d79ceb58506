/*
 * Convolves a grey-level image from the component wired to pin 0 with a configurable kernel,
 * turning colour input into grey first. Parameters start as a 3x3 identity kernel, are read from a
 * Vector of Doubles, and saveAlgorithmValues writes them back in the same order.
 */
import java.util.Vector;

class Convolucion extends IPAlgorithm {

    public Convolucion(Pin[][] pins, int x, int y, Titere thisApplet) 
	{
	    super(thisApplet,x,y,8,6,2,0,4,5,1,1);
	    setName("Convolucion");
	    CreaPinsEntrada(1);
	    CreaPinSalida();
	    DefineTipoImagen(1);
	    ValorInicialParametros();
	    RegisterPins(pins,x,y);
	}
    
    public Convolucion(IPAlgorithm o, int x, int y) 
	{
	    super(o, x, y);
	}
	
    public IPAlgorithm Copy(int m, int n)
	{
	    return new Convolucion(this, m, n);
	}
    
    public boolean SimulateSetUp() 
	{		
	    w=IPin[0].tempWire.ConnComps1.w;
	    h=IPin[0].tempWire.ConnComps1.h;
	    char imagenTemp[];	
	    // Colour input (tipoImagen 0) is converted to one grey channel before the kernel is
	    // applied.
	    if(IPin[0].tempWire.ConnComps1.tipoImagen==0)
		imagenTemp=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
	    else imagenTemp=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
	    imagenBN=ConvolveBNArray(imagenTemp,w,h,kernel,n_columnas,n_filas,x_or,y_or,gain,offset);
	    return true;
	}
    
    // Default mask: 3x3 identity kernel centred at (1,1)
    public void ValorInicialParametros(){
	mascara=true;
	tipoImagen=1;
	// Defaults are built only when there is no kernel yet, so loaded values are kept.
	if(kernel==null){
	    n_filas=3;
	    n_columnas=3;
	    x_or=1;
	    y_or=1;
	    offset=0.;
	    gain=1.;
	    kernel=new double[n_filas*n_columnas];
	    for(int y=0;y<n_filas;y++)
		for(int x=0;x<n_columnas;x++)
		    if(y==n_filas/2&&x==n_columnas/2)kernel[y*n_columnas+x]=1.;
		    else kernel[y*n_columnas+x]=0.;
	}
    }

    public void readAlgorithmValues(Vector V){
	if(V.size()!=0){
	    n_filas=(int)((Double)V.elementAt(0)).doubleValue();
	    n_columnas=(int)((Double)V.elementAt(1)).doubleValue();
	    x_or=(int)((Double)V.elementAt(2)).doubleValue();
	    y_or=(int)((Double)V.elementAt(3)).doubleValue();
	    offset=((Double)V.elementAt(4)).doubleValue();
	    gain=((Double)V.elementAt(5)).doubleValue();
	}
	// Coefficients are read only when the vector holds the 6 header values plus every cell, e.g.
	// 15 entries for 3x3. Otherwise the old kernel is kept even if the dimensions changed.
	if(V.size()==6+n_filas*n_columnas){
	    if(kernel==null||kernel.length!=n_filas*n_columnas)
		kernel=new double[n_filas*n_columnas];
	    for(int y=0;y<n_filas;y++)
		for(int x=0;x<n_columnas;x++)
		    kernel[y*n_columnas+x]=((Double)V.elementAt(6+y*n_columnas+x)).doubleValue();
	}
    }
    
    public String saveAlgorithmValues(){
	StringBuffer buffer=new StringBuffer();
	// The header goes out in the order readAlgorithmValues reads it, followed by the kernel row by
	// row.
	buffer.append(" param "+n_filas+" "+n_columnas+" "+x_or+" "+y_or+" "+offset+" "+gain);
	for(int y=0;y<n_filas;y++)
	    for(int x=0;x<n_columnas;x++)
		buffer.append(" "+kernel[y*n_columnas+x]);
	buffer.append("\n");
	return buffer.toString();
    }
}
