/*
 * Compares two images by the grey-level statistics of their histograms and writes a text report.
 * Both inputs are converted or copied to grey at a shared size, and GenerarEstadis reduces each
 * one to mean, standard deviation, coefficient of variation, skew, kurtosis and entropy.
 * SimulateSetUp scores each pair as a percentage match, combines the scores using the six weights
 * in double_param, and stores the report in cadenaTexto, which CreateImageTitereWindow shows in a
 * TextoFrame.
 */
import java.util.Vector;


class Algoritmo2 extends IPAlgorithm {

   public Algoritmo2(Pin pins[][], int x, int y,Titere titere) {
		super(titere,x,y, 8, 6, 2, 0, 4, 5, 2,0);
		setName("Algoritmo2");
		
      CreaPinsEntrada( 2 );
      DefineTipoImagen(1);
      ValorInicialParametros();
      RegisterPins(pins,x,y); 
   }

   public Algoritmo2(IPAlgorithm p,int x,int y) {
        super(p, x, y);
   }

   public IPAlgorithm Copy(int x,int y){
		return new Algoritmo2(this,x,y); 
   }

   public void CreateImageTitereWindow() {
		textoT=new TextoFrame(this,cadenaTexto,ClassName);
   }

   /**
    * Precondition: nPixels is positive and at most imagen's length, and every value lies in 0–255,
    * because each value indexes the 256-bin histogram directly. A zero count would make every
    * probability 0/0.
    */
   public double[] GenerarEstadis(char[] imagen, int nPixels) {

      double media, varianza, DesviacionT, CoefVar, Sesgo, Curtosis, Entropia;
      int histograma[] = new int[256];
      double probabilidad[] = new double[256];

      for(int i=0; i<256; i++) 
         histograma[i] = 0;
            
      for(int i=0; i<nPixels; i++)
         histograma[(int)imagen[i]]++;

      for(int i=0; i<256; i++) 
         probabilidad[i] = (double)histograma[i] / (double)nPixels;

      media = 0;
      for(int i=0; i<256; i++) 
         media += ((double)probabilidad[i] * (double)i);

      varianza = 0;
      // Population variance: each level's squared distance from the mean, weighted by its
      // probability.
      for(int i=0; i<256; i++)   
         varianza += ( (double)(i-media) *(double)(i-media) ) * (double)probabilidad[i] ;

      DesviacionT = (double) Math.sqrt(varianza); 

      CoefVar = (media != 0) ? DesviacionT/ media : 0;

      Sesgo = 0;
      for(int i=0; i<256; i++)   
         Sesgo += Math.pow((double)(i-media), 3) * (double)probabilidad[i] ;
      // Skew and kurtosis are the third and fourth central moments divided by σ³ and σ⁴, with no
      // −3 offset on kurtosis, and a constant image has σ=0 and gets 0 for both. An image that is
      // half 0 and half 255 has mean 127.5, σ=127.5 and kurtosis 1.
      Sesgo = (DesviacionT != 0) ? Sesgo / Math.pow(DesviacionT, 3) : 0;

      Curtosis = 0;
      for(int i=0; i<256; i++)   
         Curtosis += Math.pow((double)(i-media), 4) * (double)probabilidad[i] ;
      Curtosis = (DesviacionT != 0) ? Curtosis / Math.pow(DesviacionT, 4) : 0;

      Entropia = 0;
      // Entropy is in nats via the natural log, and empty bins are skipped because 0·log 0 would
      // give NaN. The half-0, half-255 image gives ln 2 ≈ 0.693.
      for(int i=0; i<256; i++) {
         if ( probabilidad[i] > 0 )
         {
            Entropia += (- Math.log(probabilidad[i])) * probabilidad[i] ;
         }
      }


      // The result order matches the weight order in double_param and the report labels.
      double result[] = new double[6];

      result[0] = media;
      result[1] = DesviacionT;
      result[2] = CoefVar;
      result[3] = Sesgo;
      result[4] = Curtosis;
      result[5] = Entropia;

      return (result);
   }


   public boolean SimulateSetUp() {

      double porcentaje = 0;
      w = IPin[0].tempWire.ConnComps1.w;
      h = IPin[0].tempWire.ConnComps1.h;
      // The shared size is the smaller width and the smaller height. The resize helpers receive
      // both this size and each source's own size.
      if (IPin[1].tempWire.ConnComps1.w != w && IPin[1].tempWire.ConnComps1.w < w)
          w = IPin[1].tempWire.ConnComps1.w;
      if (IPin[1].tempWire.ConnComps1.h != h && IPin[1].tempWire.ConnComps1.h < h)
          h = IPin[1].tempWire.ConnComps1.h;

      char [] Imagen1;
      if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
          Imagen1 = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
      else
          Imagen1 = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);

      char [] Imagen2;
      if (IPin[1].tempWire.ConnComps1.tipoImagen == 0)
          Imagen2 = ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
      else
          Imagen2 = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);

      double PonderMedia;
      double PonderDevStd;
      double PonderCoefVar;
      double PonderSesgo;
      double PonderCurtosis;
      double PonderEntropia;
      double datosPorc[] = new double[6];
      String texto[] = new String[6];

      PonderMedia = double_param[0];
      PonderDevStd = double_param[1];
      PonderCoefVar = double_param[2];
      PonderSesgo = double_param[3];
      PonderCurtosis = double_param[4];
      PonderEntropia = double_param[5];

      // Both buffers are w·h long, so nPixels counts every pixel of the resized images.
      double datos1[] = GenerarEstadis(Imagen1, h*w);
      double datos2[] = GenerarEstadis(Imagen2, h*w);

      for (int i=0; i<6;i++)
         if (datos1[i]!=0) {

            // Match = 100 − |d1−d2|·100/d1, with d1 as the base. Means of 100 and 90 give 90%,
            // while 100 and 250 give −50%, since the score has no lower bound.
            datosPorc[i] = (double)100 - Math.abs(  ( (double)(datos1[i]-datos2[i]) * (double)100) / (double)datos1[i] );
            texto[i] = " (" + Math.round(datos1[i]*100)/(double)100 + "/" + Math.round(datos2[i]*100)/(double)100 + ") = ";
         }
         else
            if (datos2[i]!=0) {
               datosPorc[i] = (double)100 - Math.abs(  ((double)(datos1[i]-datos2[i]) * (double) 100) / (double) datos2[i] );
               texto[i] = " (" + Math.round(datos1[i]*100)/(double)100 + "/" + Math.round(datos2[i]*100)/(double)100 + ") = ";
            }
            else {
               datosPorc[i] = 100;
               texto[i] = " (" + Math.round(datos1[i]*100)/(double)100 + "/" + Math.round(datos2[i]*100)/(double)100 + ") = ";
            }

      for (int i=0; i<6; i++) {

         // Scores are weighted before being rounded, and the sum is divided by 6 whatever the
         // weights are. With all weights 1 this is the plain average; with all weights 2 it
         // doubles.
         porcentaje += (double)datosPorc[i] * double_param[i];
         // Math.round(x·100)/100 keeps two decimals, so 89.456 becomes 89.46.
         datosPorc[i] = (double)Math.round((double)datosPorc[i] * (double)100) / (double)100;
      }
      porcentaje = Math.round( (double)porcentaje / 6 * (double)100) / (double)100;

      cadenaTexto = new String("================\n" +
                              "Coincidencia del " + porcentaje + "%\n" + 
                              "================\n" +
                              "Media" + texto[0] + datosPorc[0] + "%\n" + 
                              "Desviación Típica" + texto[1] + datosPorc[1] + "%\n" + 
                              "Desviación Típica/Media" + texto[2] + datosPorc[2] + "%\n" + 
                              "Sesgo" + texto[3] + datosPorc[3] + "%\n" + 
                              "Curtosis" + texto[4] + datosPorc[4] + "%\n" + 
                              "Entropía" + texto[5] + datosPorc[5] + "%");                
      
      return true;
   }


            
   public void readAlgorithmValues (Vector v) {
     // Only a vector of exactly six Doubles is read, in the same order as the statistics; any
     // other size keeps the current weights.
     if (v.size() == 6) {
         double_param[0] = (Double)v.elementAt(0);
         double_param[1] = (Double)v.elementAt(1);
         double_param[2] = (Double)v.elementAt(2);
         double_param[3] = (Double)v.elementAt(3);
         double_param[4] = (Double)v.elementAt(4);
         double_param[5] = (Double)v.elementAt(5);
     }
  }

  public String saveAlgorithmValues () {
        StringBuffer sb = new StringBuffer(); 
        sb.append(" param " + double_param[0] + " " + double_param[1] + " " + double_param[2] + " " + 
                  double_param[3] + " " + double_param[4] + " " + double_param[5] + "\n");
        return sb.toString();
  }

  public void ValorInicialParametros() {
     double_param = new double[6];
     double_param[0] = 1;
     double_param[1] = 1;
     double_param[2] = 1;
     double_param[3] = 1;
     double_param[4] = 1;
     double_param[5] = 1;
     double_id = new String[6];
     double_id[0] = "Peso Media";
     double_id[1] = "Peso Desviacion Tipica";
     double_id[2] = "Peso Desv. Tip. / Media";
     double_id[3] = "Peso Sesgo";
     double_id[4] = "Peso Curtosis";
     double_id[5] = "Peso Entropia";
  }

}
