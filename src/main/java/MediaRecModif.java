/*
 * Applies a median-guided mean to the grey input. For each interior pixel it finds the median of
 * the 3x3 window, then averages only the window values that lie within umbral of that median.
 * SimulateSetUp fetches the image from input pin 0 and stores the result in imagenBN. The
 * threshold lives in int_param[0]: the constructor sets it to 10 through ValorInicialParametros,
 * readAlgorithmValues loads it and saveAlgorithmValues writes it out.
 */
import java.util.Vector;

class MediaRecModif extends IPAlgorithm
{
 public MediaRecModif(Pin Pin1[][], int X, int Y, Titere titere){
   super(titere,X,Y,8,6,2,0,4,5,1,1);		
   setName("MediaRecModif");
   CreaPinsEntrada(1);
   CreaPinSalida();
   DefineTipoImagen(1);
   ValorInicialParametros();
   RegisterPins(Pin1,X,Y);   
 }  
  
  public MediaRecModif(IPAlgorithm Ips, int X, int Y){
      super (Ips, X, Y );
  }

  public IPAlgorithm Copy (int X, int Y){ 
      return new MediaRecModif(this,X,Y); 
  }
 
  public boolean SimulateSetUp(){
      int mtipo=0;
      char[] imagenIn;
   
      w  = IPin[0].tempWire.ConnComps1.w;
      h = IPin[0].tempWire.ConnComps1.h;
      
      if(IPin[0].tempWire.ConnComps1.tipoImagen==0){
          imagenIn = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
      }else{
          imagenIn  = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
      }
      imagenBN = CalculaMediaRecModif(imagenIn,w,h);
   
      for(int i=0;i<w*h;i++){
          if(imagenBN[i] > 255)
             imagenBN[i] = 255;
          else if(imagenBN[i] < 0)
             imagenBN[i] = 0;
      }
      return true;
  }
  private char[] CalculaMediaRecModif(char[] imgIn, int w, int h){
      char[] imgOut = new char[w * h];
      char[] region = new char[9];
      int anchoia = 3;
      int altoa = 3;
      int n = 0;
      // Taking the absolute value makes a negative threshold act like its positive counterpart.
      int umbral = Math.abs(int_param[0]);
      for(int y = 1; y < h-1; y++){
          for(int x = 1; x < w-1; x++){
              n = 0;
              for (int yk = 0; yk < altoa; yk++) { 
    	          for (int xk = 0; xk < anchoia; xk++){ 	
                      region[n] = imgIn[((y+yk-1)*w) + (x+xk-1)];
                      n++;
                  }
              }
              // region is refilled for every pixel, so devuelveMediana may reorder it in place
              // without affecting the next window.
              int out = devuelveMediaRecModificada(region,3,3,umbral);
              if(out>255){
                  out=255;
              }else if(out<0){
                  out=0;
              }
              imgOut[(y*w)+x] = (char)out;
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
      for(int y = 1; y < h-1; y++){
	      for(int x = 0; x < 1; x++){
              imgOut[(y*w)+x] = imgOut[(y*w)+1];
          }
      }
      for(int y = 1; y < h-1; y++){
          for(int x = w-1; x < w; x++){
              imgOut[(y*w)+x] = imgOut[(y*w)+w-2];
          }
      }
      return imgOut;
  }
 
  public void readAlgorithmValues(Vector DatosEntrada){
      if(DatosEntrada.size() == 1){
    	  // The parameter is read only when exactly one value arrives, and the Double is truncated
    	  // toward zero.
    	  int_param[0]=(int)((Double)DatosEntrada.elementAt(0)).intValue();
      }
  }
  public String saveAlgorithmValues(){
      StringBuffer s = new StringBuffer();
      s.append(" param "+int_param[0]+"\n");
      return s.toString();
  }
  @Override
  public void ValorInicialParametros(){
      int_param = new int[1];
      int_param[0] = 10;
      int_id = new String[1];
      int_id[0] = "umbral";
  }
  /**
   * Sorts valores in place into non-increasing order. When an adjacent pair is out of order it
   * swaps them, pulls the largest later value into slot i, and resets i to -1 so the scan restarts
   * at 0. The loop ends only after a full pass finds no pair out of order, and the middle slot
   * (index 4 of 9) is returned.
   */
  private char devuelveMediana(char[] valores, int filas, int columnas) {
      int intercambio=0;
      for(int i=0;i<filas*columnas-1;i++){
          if(valores[i]<valores[i+1]){
              intercambio=valores[i];
              valores[i]=valores[i+1];
              valores[i+1]=(char)intercambio;
              if(i<filas*columnas-1){
                  for(int j = i+1; j < filas*columnas-1; j++){
                      if(valores[i]<valores[j+1]){
                          intercambio=valores[i];
                          valores[i]=valores[j+1];
                          valores[j+1]=(char)intercambio;
                      }
                  }
                  i=-1;
              }
          }
      }
      return valores[(filas*columnas)/2];
   }
   private int devuelveMediaRecModificada(char[] valores, int filas, int columnas, int umbral){
       int media = 0;
       int n = 0;
       int med = 0;
       // Example with umbral 10: the window 10,12,11,50,13,9,12,11,10 sorts to
       // 50,13,12,12,11,11,10,10,9, so the median is 11. Every value except 50 lies within 10 of
       // it, so the mean is 88/8 = 11, with the division truncated.
       med=devuelveMediana(valores,filas,columnas);
       for(int n1=0;n1<filas*columnas;n1++){
           if(Math.abs(valores[n1]-med)<=umbral){
               n++;
               media=media+valores[n1];
           }
       }
       if(n!=0)
           media = (int)(media*1.0/n);
       else
           media = med;
       return media;
   }
}
