/**
 * Replaces each interior pixel of the grey input with the median of its 3x3 window, then fills the
 * border by copying inner neighbours. SimulateSetUp does the whole pass itself, reading the image
 * from input pin 0 and writing imagenBN. devuelveMediana sorts the nine window values and picks
 * the middle one.
 */
class Mediana extends IPAlgorithm
{
 public Mediana(Pin Pin1[][], int X, int Y, Titere titere)
 {
   super(titere,X,Y,8,6,2,0,4,5,1,1);		
   setName("Mediana");
   CreaPinsEntrada(1);
   CreaPinSalida();
   DefineTipoImagen(1);
   RegisterPins(Pin1,X,Y);   
 }  
  
 public Mediana (IPAlgorithm Ips, int X, int Y)
 {
  super (Ips, X, Y );
 }

 public IPAlgorithm Copy (int X, int Y) { return new Mediana(this,X,Y); } 
 
 public boolean SimulateSetUp()
 {
   // a_centro and alto_centro place the anchor at the window's centre. The loop bounds and border
   // copies are derived from them, so with a 3x3 window y and x run from 1 to h-2 and w-2.
   int anchoA=3,altoA=3,a_centro=1,alto_centro=1;
   char[] region=new char[anchoA*altoA];
   int n=0;
   char[] imagenIn;
   
   w  = IPin[0].tempWire.ConnComps1.w;
   h = IPin[0].tempWire.ConnComps1.h;
   imagenBN = new char[w * h];
   if(IPin[0].tempWire.ConnComps1.tipoImagen==0){
     imagenIn = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
   }
   else{
     imagenIn  = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
   }
   for(int y=alto_centro; y<h-(altoA-alto_centro-1);y++)
   {
     for(int x=a_centro;x<w-(anchoA-a_centro-1);x++)
     {
       n=0;        	
       for(int  yr=0;yr<altoA;yr++)
       {
         for(int xr=0;xr<anchoA;xr++)
         {
           region[n]=imagenIn[ ( y+yr-alto_centro)*w+x+xr-a_centro];
           n++;
         }
       }
       imagenBN[y*w+x]=devuelveMediana(region,anchoA,altoA);
      }
   } 
   // This needs at least two rows. Row 0 copies row 1 and row h-1 copies row h-2, then columns 0
   // and w-1 copy columns 1 and w-2 on rows 1..h-2.
   for (int y=0; y<alto_centro; y++)
     for (int x=0;x<w;x++)
        imagenBN[w*y+x]=imagenBN[w*alto_centro+x];
   for (int y=h-(altoA-alto_centro-1); y<h; y++)
     for (int x=0;x<w;x++)
        imagenBN[ w*y+x]=imagenBN[w*(h-(altoA-alto_centro))+x];
   for (int y=1; y<h-1; y++)
     for (int x=0;x<a_centro;x++)
        imagenBN[w*y+x]= imagenBN[w*y + a_centro];  
   for (int y=1; y<h-1; y++)
     for (int x=w-(anchoA-a_centro-1);x<w;x++)
        imagenBN[w*y+x]= imagenBN[w*y + w-(anchoA-a_centro)]; 
   return true;
 }
 /**
  * Sorts region in place into non-increasing order, restarting the scan after every swap, and
  * returns the entry at index anchoia*altoia/2. Example: 7,3,9,1,5,8,2,6,4 sorts to
  * 9,8,7,6,5,4,3,2,1, which gives 5.
  */
 public char devuelveMediana(char[] region,int anchoia,int altoia)
 {
   int n=0;
   int intercambio=0;
   char mediana;
   
   for(int i=0;i<anchoia*altoia-1;i++)
   {
     if(region[i]<region[i+1])
     {
       intercambio=region[i];
       region[i]=region[i+1];
       region[i+1]=(char)intercambio;
       if(i<anchoia*altoia-1)
       {
         for(int j=i+1;j<anchoia*altoia-1;j++)
         {
           if(region[i]<region[j+1])
           {
             intercambio=region[i];
             region[i]=region[j+1];
             region[j+1]=(char)intercambio;
           }
         }
         i=-1;
       }
     }
   }
   mediana=region[(anchoia*altoia)/2];
  return mediana;
 }

}
