/**
 * Thresholds a grayscale image by maximum entropy. SimulateSetUp takes the size from the first
 * input wire and, when a complementary image is in use, shrinks it to the smaller width and height
 * of the two. It then brings each input to a grayscale array of that size and passes both to
 * hallar_umbral_entropia. That method builds the histogram, searches for the best cut, stores it
 * in the shared umbral field and returns umbralizar_imagen's result, which becomes imagenBN.
 */
class Entropia extends Segmentacion {
    public Entropia(Pin[][] Pins, int x, int y, Titere t) {
         super(t, x, y, 8, 6, 2, 0, 4, 5, 2, 1); //Heredado de Segmentación

         setName("Entropia");
         CreaPinsEntrada(2);         //Imagen a preprocesar + Imagen Complementaria
         CreaPinSalida();
         DefineTipoImagen(1);
         ValorInicialParametros();
                      
         optInput = true;
         RegisterPins(Pins, x, y);
    }
    public Entropia(IPAlgorithm ipa,int x,int y){ //Segundo constructor
         // Builds a copy from an existing algorithm; Copy uses it with the new position.
         super(ipa,x,y);
    }

    //Retorna una copia de sí misma
    @Override
    public IPAlgorithm Copy(int W,int H){
         return new Entropia(this,W,H);
    }

    @Override
    public boolean SimulateSetUp() {
        // Requires the first pin's wire to already hold a ConnComps1 result.
        w=IPin[0].tempWire.ConnComps1.w;
        h=IPin[0].tempWire.ConnComps1.h;
        int usar_imagen_complementaria;
        //Definición de complementaria type 0: No, type 1: Si
        if (this.choice_activo[0]==NO_REFERENCIA) usar_imagen_complementaria=0;
         else usar_imagen_complementaria=1;

        // Each dimension keeps the minimum, e.g. 640x480 with 320x500 gives 320x480, so both
        // arrays cover the same pixels.
        if (usar_imagen_complementaria==1) {
            if ((IPin[1].tempWire.ConnComps1.w!=w)) {
                if (IPin[1].tempWire.ConnComps1.w<w) w=IPin[1].tempWire.ConnComps1.w;
            }
            if ((IPin[1].tempWire.ConnComps1.h!=h)) {
                if (IPin[1].tempWire.ConnComps1.h<h) h=IPin[1].tempWire.ConnComps1.h;
            }
        }

        char imagen[];
        // Type 0 inputs are converted from imagenColor; any other type copies imagenBN, both
        // resized to w by h.
        if(IPin[0].tempWire.ConnComps1.tipoImagen==0) imagen=ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
        else imagen=CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);

        char complementaria[];
        if(usar_imagen_complementaria==1) {
            if(IPin[1].tempWire.ConnComps1.tipoImagen==0) complementaria=ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
             else complementaria=CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
        }
        else complementaria=null;

        imagenBN=hallar_umbral_entropia(h,w,usar_imagen_complementaria,'d',imagen,complementaria);
        applet.escribeConsola("================\nUmbral seleccionado\n= "+umbral+"\n================");
        return true;
    }

    /*
    Calcula el umbral por entropía a partir del histograma de la imagen (con mode 1 el histograma
    se calcula junto con la imagen complementaria) y devuelve la imagen umbralizada.
    */

    protected char[] hallar_umbral_entropia(int H, int W, int mode,char sign,char imagen_entrada[],char imagen_entrada_complementaria[]) {
        double p[] = new double[256];
        double lnf[] = new double[256];
        double tb[] = new double[256];
        double tc[] = new double[256];
        double th, max_image, max_back;
        double eb, ec, e, e_max;
        int i;

        int histograma[]=hallar_histograma(H, W, mode, sign, imagen_entrada, imagen_entrada_complementaria);
        int sum_histograma = hallar_total_suma_histograma(histograma);
        int min_histograma = hallar_minimo_indice_histograma(histograma);
        int max_histograma = hallar_maximo_indice_histograma(histograma);

        if (sum_histograma > 0) {
          for (i=0; i<256; i++) {
            // Normalises counts to probabilities summing to 1.
            p[i] = (double)histograma[i] / sum_histograma;
            // Stores p*ln(p), with empty bins left at 0 to avoid log(0).
            if (p[i] > 0) { lnf[i] = Math.log(p[i]); lnf[i] = p[i] * lnf[i]; }
              else lnf[i] = 0;
            // tb accumulates entropy up to level i and tc accumulates probability, so each cut
            // reads both prefix sums directly.
            if (i>0) tb[i] = tb[i-1] - lnf[i]; else tb[i] = -lnf[i];
            if (i>0) tc[i] = p[i] + tc[i-1]; else tc[i] = p[i];
          }
          // Total entropy is zero when every pixel shares one level, so no cut is searched.
          th = tb[255];
          if (th != 0) {
            e_max = 0;
            // Stays at NUMERO_NIVELES unless some cut scores above zero.
            umbral = NUMERO_NIVELES;
            // Stops before the maximum level so the background range i+1..max is never empty.
            for (i=min_histograma; i<max_histograma; i++) {
              max_image = hallar_maximo_conjunto_double(min_histograma, i, p);
              max_back = hallar_maximo_conjunto_double(i+1, max_histograma, p);
              ec = Math.log(max_image);
              eb = Math.log(max_back);
              // Each class's entropy share is weighted by the log of its cumulative probability
              // and divided by the log of its largest bin probability.
              e = tb[i] * Math.log(tc[i]) / th / ec + (th - tb[i]) * Math.log(1 - tc[i]) / th / eb;
              if (e > e_max) {
                e_max = e;
                umbral = i + 1; // el objeto llega hasta i incluido
              }
            }
          }
          else umbral = NUMERO_NIVELES;
        }
        else umbral = NUMERO_NIVELES;

        return umbralizar_imagen(H, W, imagen_entrada);
    }

    /**
     * Returns the largest y value in min..max inclusive, or 0 if none is positive.
     */
    double hallar_maximo_conjunto_double(int min, int max, double y[]) {
        double maximo = 0;
        int i, j;

        for (j = i = min; i <= max; i++) {
            if (y[i] > maximo) {
                maximo = y[i];
                j = i;
            }
        }
        return maximo;
    }

}
