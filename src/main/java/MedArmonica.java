/**
 * Turns the single input image into a grey image in which each interior pixel becomes the harmonic
 * mean of its 3x3 window, that is nine divided by the sum of the reciprocals. SimulateSetUp reads
 * w, h and the pixel buffer from the wire on input pin 0 and passes a grey array to
 * CalculaMedArmonica. The filter then copies inner neighbours into the outer rows and columns, and
 * the result is stored in imagenBN.
 */
class MedArmonica extends IPAlgorithm
{
 public MedArmonica(Pin Pin1[][], int X, int Y, Titere titere)
 {
   super(titere,X,Y,8,6,2,0,4,5,1,1);		
   setName("MedArmonica");
   CreaPinsEntrada(1);
   CreaPinSalida();
   DefineTipoImagen(1);
   RegisterPins(Pin1,X,Y);   
 }  
  
 public MedArmonica (IPAlgorithm Ips, int X, int Y)
 {
  super (Ips, X, Y );
 }

 public IPAlgorithm Copy (int X, int Y) { return new MedArmonica(this,X,Y); } 
 
 public boolean SimulateSetUp()
 {
   int mtipo=0;
   char[] imagenIn;
   
   w  = IPin[0].tempWire.ConnComps1.w;
   h = IPin[0].tempWire.ConnComps1.h;
   // A tipoImagen of 0 selects the colour buffer, which goes through ConvertBNArray. Any other
   // value takes imagenBN through CopyBNArray.
   if(IPin[0].tempWire.ConnComps1.tipoImagen==0){
     imagenIn = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
   }
   else{
     imagenIn  = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
   }
   imagenBN = CalculaMedArmonica(imagenIn,w,h);
   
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
 private char[] CalculaMedArmonica(char[] imgIn, int w, int h)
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
        n=0;
        for (int yk=0; yk<altoa; yk++) 
    	{ 
    	  for (int xk=0; xk<anchoia; xk++) 
    	  { 
    	  	region[n] = imgIn[ ((y+yk-1)*w) + (x+xk-1) ];
          	  n++;
    	  }
    	}
        int en0=0;
        double suma=0.0;
        for(int i=0; i<tam_kernel; i++)
        {
          // A single zero in the window forces the output to 0, because its reciprocal would be
          // infinite. Once en0 is set, the remaining terms are skipped.
          if(region[i] == 0)
          	en0=1;
          if(en0 == 0)
        	suma=suma+(1.0/(double)region[i]);
        }
        if(en0 == 1)
		{
	      imgOut[(y*w)+x] = 0;
		}
		else
		{
	      // Example: eight 4s and one 2 give suma = 8*0.25+0.5 = 2.5, and 9/2.5 = 3.6, which is
	      // truncated to 3.
	      int out=(int)((double)tam_kernel/suma);
	      if(out>255)
	        out=255;
	      imgOut[(y*w)+x] = (char)out;
        }
      }
    }
    // This needs at least two rows. Row 0 copies row 1 and row h-1 copies row h-2 across the full
    // width, then columns 0 and w-1 copy columns 1 and w-2 for rows 1..h-2 only.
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
}
