class Ecualizacion extends IPAlgorithm {
  public Ecualizacion(Pin[][] pins_M, int x, int y, Titere ti) {
      super (ti, x, y, 8, 6, 2, 0, 4, 5, 1, 1);
      setName("Ecualizacion");
      CreaPinsEntrada(1);
      CreaPinSalida();

      DefineTipoImagen(1);

      ValorInicialParametros();
      RegisterPins(pins_M, x, y);
  }
  
  public Ecualizacion(IPAlgorithm o, int x, int y) {
      super(o, x, y);
  }

  // Hay que re-implementar este método en todas las subclases. Aquí deberíamos
  // tener tantas subclases como algoritmos vamos añadiendo.
  @Override
  public IPAlgorithm Copy(int numPinesXImagen, int numPinesYImagen) {
    return new Ecualizacion(this, numPinesXImagen, numPinesYImagen);
  }

  /***********************************************************************/
  @Override
  public boolean SimulateSetUp() {
    int i;
    char [] imagenIn;
    int [] histograma = new int[256];
    int [] acumulado = new int[256];
    
    w=IPin[0].tempWire.ConnComps1.w;
    h=IPin[0].tempWire.ConnComps1.h;

    imagenBN = new char[w*h];

    // De momento solamente pueden entrar blanco y negro
    if (IPin[0].tempWire.ConnComps1.tipoImagen == 0){
        imagenIn = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
    }
    else imagenIn = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

    // Obtenemos el histograma de la imagen
    for(i = 0; i < (w * h); i++){
        // Input values must lie in 0..255 to index the histogram.
        histograma[imagenIn[i]]++;      
    }

    // Obtenemos el "Histograma Acumulado"
    acumulado[0] = histograma[0];
    for (i = 1; i < 256; i++){
       acumulado[i] = acumulado[i-1] + histograma[i];
    }
   
    // Obtenemos la funcion de ecualizacion
    for(i = 0; i < 256; i++){
       // Scales the cumulative count to 0..255. With 100 pixels, a count of 50 gives (int)127.5 =
       // 127.
       acumulado[i] = (int)((float)(acumulado[i]*1.0/((float)acumulado[255]))*255.0);
    }

    // Establecemos los nuevos pixeles    
    for(i=0; i < w * h; i++){
       int h;
       // para este caso (imágenes en gris)
       // GRB serán valores iguales
       h = acumulado[imagenIn[i]];
       if (h > 255)
         imagenBN[i] = (char)255;
       else if (h < 0)
         imagenBN[i] = 0;
       else
         imagenBN[i] = (char)h;
    }
    return true;
  }
}
