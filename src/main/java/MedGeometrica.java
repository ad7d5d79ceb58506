/**
 * Replaces each interior pixel of the grey input with the geometric mean of its 3x3 window: the
 * product of the nine values raised to the power 1/9, then rounded. SimulateSetUp pulls the image
 * from input pin 0, runs CalculaMedGeometrica and stores the result in imagenBN. The filter fills
 * the outer rows and columns by copying the nearest inner ones.
 */
class MedGeometrica extends IPAlgorithm
{
 public MedGeometrica(Pin Pin1[][], int X, int Y, Titere titere)
 {
   super(titere,X,Y,8,6,2,0,4,5,1,1);		
   setName("MedGeometrica");
   CreaPinsEntrada(1);
   CreaPinSalida();
   DefineTipoImagen(1);
   RegisterPins(Pin1,X,Y);   
 }  
  
 public MedGeometrica (IPAlgorithm Ips, int X, int Y)
 {
  super (Ips, X, Y );
 }

 public IPAlgorithm Copy (int X, int Y) { return new MedGeometrica(this,X,Y); } 
 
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
   imagenBN = CalculaMedGeometrica(imagenIn,w,h);
   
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
 private char[] CalculaMedGeometrica(char[] imgIn, int w, int h)
 {
   char[] imgOut = new char[w*h];
   char[] region = new char[9];
   int tam_kernel=3*3;
   int anchoia = 3;
   int altoa = 3;
   double coef = 1.0/(double)tam_kernel;
   int n=0;
   for(int y = 1; y < h-1 ; y++)
    {
	  for(int x = 1; x < w-1; x++)
  	  { 		    	
        n=0;double suma=1.0;
        for (int yk=0; yk<altoa; yk++) 
    	{ 
    	  for (int xk=0; xk<anchoia; xk++) 
    	  { 
    	  	region[n] = imgIn[ ((y+yk-1)*w) + (x+xk-1) ];
          	// Any zero in the window makes the product, and so the output, 0. Nine values of 255
          	// multiply to about 4.6e21, which is well inside double range.
          	suma*=(double)region[n];n++;
    	  }
    	}
        // Example: eight 4s and one 1 give a product of 65536. Its ninth root is about 3.43, which
        // rounds to 3.
        imgOut[(y*w)+x] = (char)(Math.round((float)Math.pow(suma,(double)coef)));
      }
    }
    for(int y = 0; y < 1; y++){
  	  for(int x = 0; x < w; x++){ 
 		// Row 0 copies row 1 and row h-1 copies row h-2, so at least two rows are needed. The
 		// column copies that follow cover rows 1..h-2 only.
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
}
