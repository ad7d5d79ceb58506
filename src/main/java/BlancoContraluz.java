// Algoritmo Blanco Contraluz
// Descripción:
//    Detecta y blanquea los "puntos blancos que"
//    saltan en el sol por el viento sol en contraluz.
//    Devuelve imagen a color binarizada, como RGB (0,0,0) ó (255,255,255)
//    Criterio:
//    Se toma un blanco de referencia (230,230,230).
//    Se recorre la imagen y se calcula la Saturación y la intensidad
//    media de cada píxel.
//    Si la intensidad es cercana a la del blanco de referencia, o algo
//    menos cercana pero con Saturación parecida, se pone blanco (255,255,255)
//    en caso contrario se pone negro (0,0,0)

class BlancoContraluz extends IPAlgorithm {

  static final float UN_TERCIO= (float) (1f/3f);

  public BlancoContraluz(Pin[][] PIN, int xM, int yM, Titere pertenece) {
    super(pertenece, xM, yM, 8, 6, 2, 0, 4, 5, 1, 1);
    setName("BlancoContraluz");
    CreaPinsEntrada(1);
    CreaPinSalida();
    DefineTipoImagen(0);
    RegisterPins(PIN, xM, yM);
  }

  public BlancoContraluz(IPAlgorithm padre, int x, int y) {
     super(padre, x, y);
  }

  public IPAlgorithm Copy(int x, int y) {
    return new BlancoContraluz(this, x, y);
  }

  public boolean SimulateSetUp() {
    char[] array_imagen_color = null;

    w = IPin[0].tempWire.ConnComps1.w;
    h = IPin[0].tempWire.ConnComps1.h;
    if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
      array_imagen_color = CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
    else
      array_imagen_color = CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
    imagenColor = DetectaBlancoContraluz(array_imagen_color,w,h);

    return true;
  }


   /**
    * Se toma un blanco de referencia con valores R,G,B.
    * Se recorre la imagen y se calcula la Saturación y la intensidad
    * media de cada píxel.
    * Si la intensidad queda dentro de un umbral respecto al blanco de
    * referencia, o dentro del doble del umbral y con Saturación similar,
    * se pone blanco (255,255,255)
    * en caso contrario se pone negro (0,0,0)
    */
   protected char[] DetectaBlancoContraluz(char[] array_imagen_color,
                                           int w, int h) {
     char[] c = new char[(3*w*h)];
     int y, x, Ppx, val;
     int saturacion;
     char umbral;
     char UmbralBlanco;
     char Rpunto, Gpunto, Bpunto;
     int ROriginal, GOriginal, BOriginal; // Valores del punto o pixel a comprobar
     int SaturacionOriginal; // Saturación  del punto o pixel a comprobar
     Ppx=0; val=255;

     // Umbral para el criterio de ancho en la dinámica de blancos
     umbral=(char)30;

     // Umbral para el criterio de saturación con las componentes R G B
     UmbralBlanco=(char)15;

     // Punto central de referencia del blanco para saturación y criterio
     Rpunto=(char)230;
     Gpunto=(char)230;
     Bpunto=(char)230;

     // Saturación del blanco de referencia
     ROriginal=(char)Rpunto;
     GOriginal=(char)Gpunto;
     BOriginal=(char)Bpunto;
     saturacion=ObtenerSaturacion(ROriginal,GOriginal,BOriginal);

     for (y = 0; y < h; y++) {
       for (x = 0; x < w; x++) {
         Ppx = 3*y*w;
         val = 0;

         int diferenciaLocal,diferenciaOut,intensi,satur;

         ROriginal=(char)array_imagen_color[Ppx+3*x];
         GOriginal=(char)array_imagen_color[Ppx+3*x+1];
         BOriginal=(char)array_imagen_color[Ppx+3*x+2];
         SaturacionOriginal=ObtenerSaturacion(ROriginal,GOriginal,BOriginal);

         intensi=(ROriginal+GOriginal+BOriginal)/3;
         satur=SaturacionOriginal;

         //Se compara con respecto al blanco referencia
         //la diferencia de saturación y la de intensidad media
         diferenciaLocal=satur-saturacion;
         if (diferenciaLocal<0) diferenciaLocal=-diferenciaLocal;
         diferenciaOut=intensi-Gpunto;
         if (diferenciaOut<0) diferenciaOut=-diferenciaOut;

         if (diferenciaOut<umbral) {
           val = 255;
         }

         if (diferenciaOut<umbral*2) {
           if (diferenciaLocal<UmbralBlanco) {
             val = 255;
           }
         }
         c[Ppx+3*x] = (char) val;
         c[Ppx+3*x+1] = (char) val;
         c[Ppx+3*x+2] = (char) val;
       }
     }

     return c;
   }



   protected int ObtenerSaturacion(int r, int g, int b) {
     int Saturacion = 0;
     float val[] = new float[3];

     if (r+g+b!=0) {
       val[0]= (float) (r * (1.0/(r+g+b)));
       val[1]= (float) (g * (1.0/(r+g+b)));
       val[2]= (float) (b * (1.0/(r+g+b)));
     }
     else {
       val[0]=0.0f;val[1]=0.0f;val[2]=0.0f;
       /*Si r+g+b=0 (negro) estan en un pto del eje singular,
         en ese caso las proporciones se dejan a 0 */
     }
      if (r <= g && r <= b)
         Saturacion = Math.round((1-3*val[0]) * 255);
      else if (g <= r && g <= b)
         Saturacion = Math.round((1-3*val[1]) * 255);
      else
         Saturacion = Math.round((1-3*val[2]) * 255);

      if (Saturacion < 0)
         Saturacion = 0;

     return Saturacion;
   }




}
