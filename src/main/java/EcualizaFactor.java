/*
 * Equalises the histogram of a colour image channel by channel and blends each channel's
 * equalisation with the identity by a per-channel factor, optionally masked by a second, reference
 * image. SimulateSetUp takes the first input, expanding black and white to three channels. When
 * "Con referencia" is chosen, it shrinks the working size to the smaller of both inputs and
 * resizes the reference the same way. ecualizarHistogramaPonderado then builds the mapping and the
 * result goes to imagenColor. Reference channel values below 128 drop a pixel from the histogram
 * and zero it in the output.
 */
import java.util.Vector;

class EcualizaFactor extends IPAlgorithm {
  public EcualizaFactor(Pin[][] pins_M, int x, int y, Titere ti) {
      super (ti, x, y, 8, 6, 2, 0, 4, 5, 2, 1);
      setName("EcualizaFactor");
      CreaPinsEntrada(2);
      CreaPinSalida();
      
      DefineTipoImagen(0);
      ValorInicialParametros();
      optInput = true;
      RegisterPins(pins_M, x, y);
  }
  
  public EcualizaFactor(IPAlgorithm o, int x, int y) {
      super(o, x, y);
  }

  // Hay que re-implementar este método en todas las subclases. Aquí deberíamos
  // tener tantas subclases como algoritmos vamos añadiendo.
  @Override
  public IPAlgorithm Copy(int numPinesXImagen, int numPinesYImagen) {
    return new EcualizaFactor(this, numPinesXImagen, numPinesYImagen);
  }

  static final int NUM_COLOR=3;
  static final int NIVELES_GRIS=256;
  /**
   * The histogram skips a 5-pixel frame on every side, while the output still maps every pixel; an
   * image 10 pixels wide or less counts no pixels at all.
   */
  static final int BORDE=5;
  static final int NO_REFERENCIA=0;
  static final int SI_REFERENCIA=1;

  /***********************************************************************/
  @Override
  public boolean SimulateSetUp() {
    char [] ia1=null;
    char [] img;
    char [] imgefecto1=null;
    
    w=IPin[0].tempWire.ConnComps1.w;
    h=IPin[0].tempWire.ConnComps1.h;

    if (choice_activo[0] == 1){
        // The test amounts to "smaller than w", so the working width becomes the smaller of the
        // two, e.g. 320 and 200 give 200; height is handled the same way.
        if ((IPin[1].tempWire.ConnComps1.w != w)&&(IPin[1].tempWire.ConnComps1.w<w))
            w=IPin[1].tempWire.ConnComps1.w;
        if ((IPin[1].tempWire.ConnComps1.h != h)&&(IPin[1].tempWire.ConnComps1.h<h))
            h=IPin[1].tempWire.ConnComps1.h;            
    }
    if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) {
        ia1 = CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,
        IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
    } else {
        ia1 = CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,
        IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
    }

    // The reference is laid out as three channels so it can be indexed with the same position as
    // the image. It stays null with choice 0, which is only safe because the equalisation reads it
    // only when refresc is SI_REFERENCIA.
    if (choice_activo[0] == 1){
        if (IPin[1].tempWire.ConnComps1.tipoImagen == 0) {
        imgefecto1 = CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,
        IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
    } else {
        imgefecto1 = CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,
        IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
    }
    }
   
    // double_param is passed as the array itself, and the method clamps its entries into [0,1] in
    // place, so the stored and later saved factors can change after a run.
    img = ecualizarHistogramaPonderado(ia1, w, h, double_param,choice_activo[0], imgefecto1);        

    imagenColor = img;
    
    return true;
  }
  
  /***********************************************************************/
  @Override
  public void readAlgorithmValues(Vector va) {

    // Exactly four values are needed, in the order choice, R, G, B factor; any other size changes
    // nothing.
    if (va.size() == 4) {
        choice_activo[0] = ((Double) va.elementAt(0)).intValue();
        double_param[0] = ((Double) va.elementAt(1)).doubleValue();        
        double_param[1] = ((Double) va.elementAt(2)).doubleValue();        
        double_param[2] = ((Double) va.elementAt(3)).doubleValue();        
    }

  }

  /***********************************************************************/
  @Override
  public String saveAlgorithmValues() {
    StringBuffer sb = new StringBuffer();

    sb.append(" param "+choice_activo[0]+" "+double_param[0]+" "+double_param[1]+" "+double_param[2]+"\n");
    
    return sb.toString();
  }

  /***********************************************************************/  
  @Override
  public void ValorInicialParametros() {
    choice_param=1; choice_elem=2;
    choice_elem_cada_menu = new int[choice_param];
    choice_elem_cada_menu[0]=2;
    choice_id = new String[choice_elem];
    choice_id[0]="Sin referencia";
    choice_id[1]="Con referencia";
    choice_activo = new int[choice_param];
    choice_activo[0]=1;
    
    double_param = new double[NUM_COLOR];
    double_param[0] = 0.5;
    double_param[1] = 0.5;
    double_param[2] = 0.5;

    double_id = new String[NUM_COLOR];
    double_id[0] = "Factor R";    
    double_id[1] = "Factor G";
    double_id[2] = "Factor B";
  }

  /***********************************************************************/
  protected char[] ecualizarHistogramaPonderado(char[] imagenIn, int ancho, int alto, double[ ] ponderacionColor,
                                                int refresc,
                                                char[] imgColor){
                                                    
    // The three work arrays are reused for every channel j, which is why the loop resets them
    // first.
    char[] imagenOut = new char[NUM_COLOR * ancho * alto];
    int[ ] histograma = new int[NIVELES_GRIS];
    int[ ] histogramaAcumulado = new int[NIVELES_GRIS];
    int[ ] funcionEcualizacion = new int[NIVELES_GRIS];
    float mapeo;
      
    for (int j= 0; j < NUM_COLOR; j++){
        // Ponemos a 0 otra vez el array de valores diferentes  
        for (int i=0; i < NIVELES_GRIS; i++) {
            histograma[i] = 0;
            histogramaAcumulado[i] = 0;
        }

        int numPixels = 0;
    
        // Obtenemos los valores del histograma  
        for(int y=BORDE; y < alto-BORDE; y++){
            int despl = y * ancho;
            for(int x=BORDE; x < ancho-BORDE; x++){
                int posImagen = NUM_COLOR * (despl + x) + j;
                // Without a reference the || short-circuits, so imgColor, possibly null, is never
                // read.
                if((refresc!=SI_REFERENCIA)||(imgColor[posImagen]>=128)){
                    histograma[imagenIn[posImagen]]++;
                    numPixels++;
                }
            }
        }
    
        // Obtenemos el histograma acumulado  
        histogramaAcumulado[0] = histograma[0];
        for(int i=1; i < NIVELES_GRIS; i++) {
            histogramaAcumulado[i] = histogramaAcumulado[i-1] + histograma[i];
        }
    
        // Obtenemos los niveles de salida  
        mapeo = (float) numPixels / 256.0f;
        int valorGris = 0;
    
        // valorGris only grows. It is raised while the cumulative count at i exceeds
        // mapeo*valorGris, then assigned to i before i advances. With mapeo 10 and a cumulative 25
        // at i=0, valorGris climbs 0,1,2,3 and stops at 30, so level 0 maps to 3; the mapping is
        // therefore non-decreasing.
        for(int i = 0; i < NIVELES_GRIS;) {
        
          // nos quedamos con los enteros cuyo histograma
          // acumulado sea menor que el necesario para determinar
          // el color
          if(histogramaAcumulado[i] > (int) (mapeo * (float) valorGris)) {
             valorGris++;
          } else {
            // Nos aseguramos que no haya colores mayores de 255
            if(valorGris < 255) {
                funcionEcualizacion[i] = valorGris;
            } else {
                funcionEcualizacion[i] = 255;
            }
            i++; // siguiente entero del histograma
          }
        }
      
        // Ponderamos segun el color
        if (ponderacionColor[j] < 0) ponderacionColor[j] = 0;
        if (ponderacionColor[j] > 1) ponderacionColor[j] = 1;
        float tmp;
        // Each level becomes i + factor*(f-i): i=100, f=180, factor 0.5 gives 140. Factor 0 keeps
        // the identity and 1 gives full equalisation. The int cast truncates toward zero, so -7.5
        // becomes -7.
        for(int i = 0; i < NIVELES_GRIS; i++) {
          tmp = funcionEcualizacion[i] - i;
          funcionEcualizacion[i] = i + (int) (float) (ponderacionColor[j] * tmp);
        }
      
        // Asesignar los nuevos valores   
        for(int y=0; y < alto; y++){
            int despl = y * ancho;
            for(int x=0; x < ancho; x++){
                int posImagen = NUM_COLOR * (despl + x) + j;
                if((refresc==SI_REFERENCIA)&&(imgColor[posImagen]<128)) imagenOut[posImagen] = (char)0;
                else imagenOut[posImagen] = (char) funcionEcualizacion[imagenIn[posImagen]];
            }
        }
    }
    
    return imagenOut;
  }
}
