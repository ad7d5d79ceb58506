// Algoritmo Blanco Frontal
// Descripción:
//    Detecta y blanquea los reflejos del sol frontales de blanco puro.
//    Devuelve imagen a color binarizada, como RGB (0,0,0) ó (255,255,255)
//    Criterio:
//    Se situa un punto central con valores R,G,B.
//    Se recorre la imagen, se calcula su Saturación,
//    Si su Saturación y sus valores R,G,B dan dentro de limites
//    entonces se pone blanco (255,255,255),
//    sino se pone negro (0,0,0).

class BlancoFrontal extends IPAlgorithm {

  static final float UN_TERCIO= (float) (1f/3f);

  public BlancoFrontal(Pin[][] PIN, int xM, int yM, Titere pertenece) {
    super(pertenece, xM, yM, 8, 6, 2, 0, 4, 5, 1, 1);
    setName("BlancoFrontal");
    CreaPinsEntrada(1);
    CreaPinSalida();
    DefineTipoImagen(0);
    RegisterPins(PIN, xM, yM);
  }

  public BlancoFrontal(IPAlgorithm padre, int x, int y) {
     super(padre, x, y);
  }

  public IPAlgorithm Copy(int x, int y) {
    return new BlancoFrontal(this, x, y);
  }

  public boolean SimulateSetUp() {
    char[] array_imagen_color = null;

    w = IPin[0].tempWire.ConnComps1.w;
    h = IPin[0].tempWire.ConnComps1.h;
    if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
      array_imagen_color = CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
    else
      array_imagen_color = CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
    imagenColor = DetectaBlancoFrontal(array_imagen_color,w,h);

    return true;
  }


   /**
    * Se situa un punto central con valores R,G,B.
    * Se recorre la imagen, se calcula su Saturación,
    * Si su Saturación y sus valores R,G,B dan dentro de limites
    * entonces se pone blanco (255,255,255),
    * sino se pone negro (0,0,0).
    */
   protected char[] DetectaBlancoFrontal(char[] array_imagen_color,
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
     umbral=(char)15;

     // Umbral para el criterio de saturación con las componentes R G B
     UmbralBlanco=(char)15;

     // Punto central de referencia del blanco para saturación y criterio
     Rpunto=(char)190;
     Gpunto=(char)190;
     Bpunto=(char)190;

     // Saturación del blanco de referencia
     ROriginal=(char)Rpunto;
     GOriginal=(char)Gpunto;
     BOriginal=(char)Bpunto;
     saturacion=ObtenerSaturacion(ROriginal,GOriginal,BOriginal);

     for (y = 0; y < h; y++) {
       for (x = 0; x < w; x++) {
         Ppx = 3*y*w;
         val = 0;

         int diferenciaR, diferenciaG, diferenciaB, diferenciaLocal;

         ROriginal=(char)array_imagen_color[Ppx+3*x];
         GOriginal=(char)array_imagen_color[Ppx+3*x+1];
         BOriginal=(char)array_imagen_color[Ppx+3*x+2];
         SaturacionOriginal=ObtenerSaturacion(ROriginal,GOriginal,BOriginal);

         //Se compara con respecto al blanco referencia
         //la diferencia de cada componente R G B y la de saturación
         diferenciaR=ROriginal-Rpunto;
         if (diferenciaR<0) diferenciaR=-diferenciaR;
         diferenciaG=GOriginal-Gpunto;
         if (diferenciaG<0) diferenciaG=-diferenciaG;
         diferenciaB=BOriginal-Bpunto;
         if (diferenciaB<0) diferenciaB=-diferenciaB;
         diferenciaLocal=SaturacionOriginal-saturacion;
         if (diferenciaLocal<0) diferenciaLocal=-diferenciaLocal;

         if (diferenciaR<umbral) {
           if (diferenciaG < umbral) {
             if (diferenciaB < umbral) {
               val = 255;
             }
           }
         }
         if (diferenciaR<umbral*2) {
           if (diferenciaG<umbral*2) {
             if (diferenciaB<umbral*2) {
               if (diferenciaLocal<UmbralBlanco) {
                 val = 255;
               }
             }
           }
         }
         if (diferenciaR<umbral*3) {
           if (diferenciaG<umbral*3) {
             if (diferenciaB<umbral*3) {
               if (diferenciaLocal<UmbralBlanco/2) {
                 val = 255;
               }
             }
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
