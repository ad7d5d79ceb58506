/**
 * Filters the grey input with a two-stage median. Each interior pixel becomes the median of three
 * values: itself, the median of the four diagonal neighbours plus itself, and the median of the
 * four side neighbours plus itself. SimulateSetUp reads the image from input pin 0 and writes
 * imagenBN. The outer rows and columns are never written, so they keep the zero of the new array.
 */
class MedianaPonderada extends IPAlgorithm
{
 public MedianaPonderada(Pin Pin1[][], int X, int Y, Titere titere)
 {
   super(titere,X,Y,8,6,2,0,4,5,1,1);		
   setName("MedianaPonderada");
   CreaPinsEntrada(1);
   CreaPinSalida();
   DefineTipoImagen(1);
   RegisterPins(Pin1,X,Y);   
 }  
  
 public MedianaPonderada (IPAlgorithm Ips, int X, int Y)
 {
  super (Ips, X, Y );
 }

 public IPAlgorithm Copy (int X, int Y) { return new MedianaPonderada(this,X,Y); } 
 
 public boolean SimulateSetUp()
 {
   int anchoA=3,altoA=3,a_centro=1,alto_centro=1;
   char[] region1=new char[5];
   char[] region2=new char[5];
   int n=0;
   int n1=0;
   int n2=0;
   char[] imagenIn;
   char [] vuelta=new char[3];
   
   w  = IPin[0].tempWire.ConnComps1.w;
   h = IPin[0].tempWire.ConnComps1.h;
   imagenBN = new char[w * h];
   if(IPin[0].tempWire.ConnComps1.tipoImagen==0){
     imagenIn = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
   }
   else{
     imagenIn  = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
   }
   for(int y=alto_centro; y<h-(altoA-alto_centro-1); y++)
   {
     for(int x=a_centro; x<w-(anchoA-a_centro-1); x++)
     {
       n=0;
       n1=0; 
       n2=0;
        
       for(int  yr=0;yr<altoA;yr++)
       {
         for(int xr=0; xr< anchoA;xr++)
         {
           // n runs 0..8 across the window. The centre (n = 4) goes into slot 2 of both region1
           // and region2 and into vuelta[0]. Even n feeds region1 with the corners and odd n feeds
           // region2 with the side neighbours. At the centre n1 and n2 are both 2, so one index
           // serves both arrays.
           if( yr==(altoA/2)&&(xr==(anchoA/2)))
           {
             region1[n1]=imagenIn[(y+yr-alto_centro)*w+x+xr-a_centro];        	
             region2[n1]=imagenIn[(y+yr-alto_centro)*w+x+xr-a_centro];
             vuelta[0]=imagenIn[ ( y+yr-alto_centro)*w+x+xr-a_centro];
             n1++;
             n2++;
           }
           else if(n/2*2!=n)
           {
             region2[n1]=imagenIn[(y+yr-alto_centro)*w+x+xr-a_centro];
             n1++;
           }
           else
           {
             region1[n2]=imagenIn[(y+yr-alto_centro)*w+x+xr-a_centro];
             n2++;
           }
           n++;
         }
       }
      
       vuelta[1]=devuelveMediana(region1,5);
       vuelta[2]=devuelveMediana(region2,5);
       // Example: corners 10,20,30,40, sides 5,6,7,200 and centre 25 give medians 25 and 7. The
       // median of 25,25,7 is then 25.
       imagenBN[y*w+x]=devuelveMediana(vuelta,3);
      }
   } 
  
   return true;
 }
 /**
  * Uses the same in-place descending sort, limited to the first sublong entries. Index sublong/2
  * is 2 for five values and 1 for three.
  */
 public char devuelveMediana(char[] region,int sublong)
 {
   int n=0;
   int intercambio=0;
   char mediana;
   
   for(int i=0;i<sublong-1;i++)
   {
     if(region[i]<region[i+1])
     {
       intercambio=region[i];
       region[i]=region[i+1];
       region[i+1]=(char)intercambio;
       if(i<sublong-1)
       {
         for(int j=i+1;j<sublong-1;j++)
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
   mediana=region[(sublong)/2];
  return mediana;
 }
 
}
