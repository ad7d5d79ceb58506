/*
 * Replaces each interior pixel of the grey input with the contraharmonic mean of its 3x3 window:
 * the sum of v^(Q+1) over the sum of v^Q, where Q is the integer exponent in int_param[0].
 * SimulateSetUp reads the image from input pin 0 and stores CalculaMedContraArm's result in
 * imagenBN. The constructor calls ValorInicialParametros so that int_param exists before the
 * filter or readAlgorithmValues and saveAlgorithmValues use it.
 */
import java.util.Vector;

class MedContraArm extends IPAlgorithm
{
 public MedContraArm(Pin Pin1[][], int X, int Y, Titere titere)
 {
   super(titere,X,Y,8,6,2,0,4,5,1,1);		
   setName("MedContraArm");
   CreaPinsEntrada(1);
   CreaPinSalida();
   DefineTipoImagen(1);
   ValorInicialParametros();
   RegisterPins(Pin1,X,Y);   
 }  
  
 public MedContraArm (IPAlgorithm Ips, int X, int Y)
 {
  super (Ips, X, Y );
 }

 public IPAlgorithm Copy (int X, int Y) { return new MedContraArm(this,X,Y); } 
 
 public boolean SimulateSetUp()
 {
   int mtipo=0;
   char[] imagenIn;
   
   w  = IPin[0].tempWire.ConnComps1.w;
   h = IPin[0].tempWire.ConnComps1.h;
   if(IPin[0].tempWire.ConnComps1.tipoImagen==0){
     imagenIn = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
   }
   else{
     imagenIn  = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
   }
   imagenBN = CalculaMedContraArm(imagenIn,w,h);
   
   for(int i=0;i<w*h;i++)
   {
   	 if(imagenBN[i] > 255)
   	 {
     	 imagenBN[i] = 255;
   	 }
   	 else if(imagenBN[i] < 0)
   	 {
     	 imagenBN[i] = 0;
   	 }
   }
   return true;
 }
 private char[] CalculaMedContraArm(char[] imgIn, int w, int h)
 {
   char[] imgOut = new char[w*h];
   char[] region = new char[9];
   int tam_kernel=3*3;
   int anchoia = 3;
   int altoa = 3;
   int n=0;
   for(int y = 1; y < h-1 ; y++)
    {
	  for(int x = 1; x < w-1; x++)
  	  { 		    	
        n=0;
        for (int yk=0; yk<altoa; yk++) 
    	{ 
    	  for (int xk=0; xk<anchoia; xk++) 
    	  { 
    	  	region[n] = imgIn[ ((y+yk-1)*w) + (x+xk-1) ];
          	  n++;
    	  }
    	}
        double suma1=0.0;
        double suma2=0.0;
        for(int i=0; i<tam_kernel; i++)
        {
	           // With Q = 0 every term of suma2 is 1, since Math.pow returns 1 even for a zero
	           // base, so the result is the plain average. With Q = 1, eight 10s and one 19 give
	           // 1161/99 = 11.7, which is truncated to 11.
	           suma1=suma1+Math.pow((double)region[i],(double)(int_param[0]+1));
        	   suma2=suma2+Math.pow((double)region[i],(double)int_param[0]);
        }
		// suma2 is 0 only when Q is positive and the whole window is 0. That case is written as 0
		// rather than divided.
		if(suma2==0)
		{
	          imgOut[(y*w)+x] = 0;
		}
		else
		{
	          int out=(int)(suma1/suma2);
	          if(out>255)
	            out=255;
	          imgOut[(y*w)+x] = (char)out;
        	}
      }
    }
    // This needs at least two rows. Rows 0 and h-1 copy rows 1 and h-2, then columns 0 and w-1
    // copy columns 1 and w-2 on rows 1..h-2.
    for(int y = 0; y < 1; y++){
  	  for(int x = 0; x < w; x++){ 
 		imgOut[(y*w)+x] = imgOut[(1*w)+x];
  	  }
    }
    for(int y = h-1; y < h; y++){
  	  for(int x = 0; x < w; x++){ 
 		imgOut[(y*w)+x] = imgOut[((h-2)*w)+x];
  	  }
    }
    for(int y = 1; y < h-1 ; y++)
    {
	  for(int x = 0; x < 1; x++)
      {
        imgOut[(y*w)+x] = imgOut[(y*w)+1];
      }
    }
    for(int y = 1; y < h-1 ; y++)
    {
      for(int x = w-1; x < w; x++)
      {
        imgOut[(y*w)+x] = imgOut[(y*w)+w-2];
      }
    }
   return imgOut;
 }
 
  @Override
  public void ValorInicialParametros(){
    // There is one integer parameter, labelled exponente. It starts at 0, so a new node averages
    // its window.
    int_param = new int[1];
    int_param[0] = 0;
    int_id = new String[1];
    int_id[0] = "exponente";
  }
  public void readAlgorithmValues(Vector DatosEntrada)
  {
    // A value is read only when the vector holds exactly one Double. intValue truncates it, so 1.9
    // becomes 1, and any other size leaves Q unchanged.
    if(DatosEntrada.size() == 1)
    {
    	int_param[0] = ((Double)DatosEntrada.elementAt(0)).intValue();
    }
  }
  public String saveAlgorithmValues()
  {
    StringBuffer s = new StringBuffer();
    s.append(" param "+int_param[0]+"\n");
    return s.toString();
  }
}
