/**
 * Smooths the grey input with ConvolveBNArray, using a 3x3 kernel of nine equal weights, and
 * copies the convolved buffer into imagenBN.
 */
class Media extends IPAlgorithm
{
 public Media(Pin Pin1[][], int X, int Y, Titere titere)
 {
   super(titere,X,Y,8,6,2,0,4,5,1,1);		
   setName("Media");
   CreaPinsEntrada(1);
   CreaPinSalida();
   DefineTipoImagen(1);
   RegisterPins(Pin1,X,Y);   
 }  
  
 public Media (IPAlgorithm Ips, int X, int Y)
 {
  super (Ips, X, Y );
 }

 public IPAlgorithm Copy (int X, int Y) { return new Media(this,X,Y); } 
 
 public boolean SimulateSetUp()
 {
   double[] kernel = { 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0 };
   int mtipo=0;int n=0;
   char[] imagenIn;
   char[] imagenConv;
   
   w  = IPin[0].tempWire.ConnComps1.w;
   h = IPin[0].tempWire.ConnComps1.h;
   imagenBN = new char[w * h];
   // A tipoImagen of 0 converts the colour buffer. Any other value copies the existing grey
   // buffer.
   if(IPin[0].tempWire.ConnComps1.tipoImagen==0){
     imagenIn = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
   }
   else{
     imagenIn  = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
   }
   imagenConv = ConvolveBNArray(imagenIn,w,h,kernel,3,3,1,1,0.111111,0.0);
   
   // i and n advance together, so each pixel is read and written at the same index. Values above
   // 255 are stored as 255.
   for(int i=0;i<w*h;i++,n++)
   {
   	 if(imagenConv[n] > 255)
   	 {
     	 imagenBN[n] = 255;
   	 }
   	 else if(imagenConv[n] < 0)
   	 {
     	 imagenBN[n] = 0;
   	 }
  	 else
   	 {
     	 imagenBN[n] = (char)imagenConv[n];
   	 }
   }
   return true;
 }

}
