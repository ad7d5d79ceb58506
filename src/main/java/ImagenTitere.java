import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.image.MemoryImageSource;

class ImagenTitere extends Frame {
  int width, height, tipo;   // Dimensiones de la imagen interna
  int[] pixelsArray = null;  // Buffer donde guardar los colores a pintar
  char[] buffer = null;      // Buffer imagen
  Image img = null, imgInicial = null;
  boolean visible = true;
  IPAlgorithm algorithm;

  // Datos par el zoom
  int xRepre, yRepre, xImagen, yImagen, xIniImagen, yIniImagen, zoomFactor;
  int MINIMO_ZOOM = 1;
  int MAXIMO_ZOOM = 64;

  // Paneles y canvas de la ventana
  Panel southPanel = null;  // Panel para los label y los botones
  Image2Canvas imagenCanvas = null;
  TitereLabel parametrosLabel = null;  // Muestra las dimensiones del canvas
  TitereLabel coloresLabel = null;     // Muestra los colores bajo el cursor

  // El formato de la imagen interna
  static final int IMAGEN_COLOR = 0;
  static final int IMAGEN_BN = 1;

  // Propiedades de la ventana
  static final int BORDE_ANCHO = 25;          // Ancho del borde (izquierda + derecha)
  static final int BORDE_ALTO = 120;          // Alto del borde (arriba  + abajo)
  static final int MINIMA_ANCHURA_FRAME = 250;  // Para el diálogo
  static final String guardaImagen = "Guardar imagen";
  static final String borraImagen = "Borrar imagen";
  protected boolean temporalBotones = true;

  public ImagenTitere(String title, char[] imagen, int ancho, int alto, int tipoImagen, IPAlgorithm algoritmo) {
    super(title);

    algorithm = algoritmo;
    buffer = imagen;
    width = ancho;
    height = alto;
    tipo = tipoImagen;

    // Configuramos los datos del zoom
    zoomFactor = 1;
    xRepre = width / 2;
    yRepre = height / 2;
    xImagen = width / 2;
    yImagen = height / 2;
    xIniImagen = 0;
    yIniImagen = 0;

    // Preparamos y mostramos la imagen interna como ImageProducer de AWT
    pixelsArray = new int[width * height];
    fillPixelsArray();
    imgInicial = createImage(new MemoryImageSource(width, height, pixelsArray, 0, width));

    // Creamos y configuramos los label informativos
    parametrosLabel = new TitereLabel();
    parametrosLabel.setAlignment(1);
    parametrosLabel.setForeground(Color.white);
    parametrosLabel.setBackground(Color.blue);

    coloresLabel = new TitereLabel();
    coloresLabel.setAlignment(1);
    coloresLabel.setForeground(Color.black);
    coloresLabel.setBackground(Color.green);

    // Preparamos el panel con los botones y lo añadimos al Frame
    southPanel = new Panel();
    if (temporalBotones) {
      Panel botonesPanel = new Panel();
      botonesPanel.setLayout(new GridLayout(1, 2, 2, 2));
      botonesPanel.add(new Button(guardaImagen));
      botonesPanel.add(new Button(borraImagen));

      southPanel.setLayout(new GridLayout(3, 1));
      southPanel.add(parametrosLabel);
      southPanel.add(coloresLabel);
      southPanel.add(botonesPanel);
    } else {
      southPanel.setLayout(new GridLayout(2, 1));
      southPanel.add(parametrosLabel);
      southPanel.add(coloresLabel);
    }

    // Creamos los canvas con la imagen y el panel de botones
    imagenCanvas = new Image2Canvas(imgInicial, this, width, height);
    imagenCanvas.image = imgInicial;

    // Añadimos los canvas con la imagen y el panel con los botones al Frame
    setLayout(new BorderLayout());
    add("Center", imagenCanvas);
    add("South", southPanel);

    // Propiedades del Frame con la ventana
    int ancho_frame = width < MINIMA_ANCHURA_FRAME ? MINIMA_ANCHURA_FRAME + BORDE_ANCHO : width + BORDE_ANCHO;
    resize(ancho_frame, height + BORDE_ALTO);
    setResizable(false);
    show();

    algorithm.applet.ventanaResultadosVisible();
  }

  // Actualizamos el contenido de la ventana con una nueva imagen, siempre que el tamaño y el tipo
  // de esta nueva imagen sean iguales a los de la actual
  public void imagenTitereActualizar() {
    setTitle(algorithm.ClassName + " " + algorithm.InfoBloqueAdicional(22));
    if (width == algorithm.w && height == algorithm.h && tipo == algorithm.tipoImagen) {
      // Nos quedamos con el buffer asociado a la imagen
      if (algorithm.tipoImagen == IMAGEN_COLOR)
        buffer = algorithm.imagenColor;
      else
        buffer = algorithm.imagenBN;

      // Generamos el array de pixels de AWT y creamos un ImageProducer con él
      fillPixelsArray();
      if (imgInicial != null)
        imgInicial.flush();
      imgInicial = createImage(new MemoryImageSource(width, height, pixelsArray, 0, width));
      imagenCanvas.image = imgInicial;
      imagenCanvas.repaint();

      // Aplicamos otra vez el zoom si fuera el caso
      if (zoomFactor > 1)
        imagenTitereZoom();
    }
  }

  // Recuperamos la imagen inicial
  public void imagenTitereInicial() {
    imagenCanvas.image = imgInicial;
    imagenCanvas.repaint();
  }

  // Restauramos el zoom a la imagen actual
  public void imagenTitereZoom() {
    // Asociamos en el nuevo array de pixels cada uno de los pixels de la imagen
    for (int j = 0; j < height; j++)
      for (int i = 0; i < width; i++) {
        int dst = (j * width + i);

        // Calculamos los índices de la imagen correspondientes a estas coordenadas
        int x = xIniImagen + i / zoomFactor;
        int y = yIniImagen + j / zoomFactor;

        int a = 0xFF000000;  // Sin transparencia por defecto
        if ((x >= 0) && (y >= 0) && (x < width) && (y < height)) {
          int src = y * width + x;
          switch (tipo) {
            case IMAGEN_COLOR:
              a |= (buffer[3 * src] << 16) | (buffer[3 * src + 1] << 8) | buffer[3 * src + 2];
              break;
            case IMAGEN_BN:
              a |= (buffer[src] << 16) | (buffer[src] << 8) | buffer[src];
              break;
          }
        }
        pixelsArray[dst] = a;
      }

    // Creamos una nueva imagen para mostrar
    if (img != null) img.flush();
    img = createImage(new MemoryImageSource(width, height, pixelsArray, 0, width));
    imagenCanvas.image = img;
    imagenCanvas.repaint();
  }

  @Override
  public void update(Graphics g) {
    paint(g);
  }

  //Capturamos la pulsación en los botones para cerrar el diálogo
  @Override
  public boolean action(Event evt, Object arg) {
    if (temporalBotones && (evt.target instanceof Button)) {
      String label = (String)arg;
      if (label.equals(guardaImagen)) {
        // Conservamos la imagen en el módulo
        algorithm.conservaImagen(true);

        // Cerramos la ventana
        visible = false;
        algorithm.ParameterWindow = false;
        algorithm.applet.MySchematicPanel.repaint();
        dispose();
      } else if (label.equals(borraImagen)) {
        // No conservamos la imagen en el módulo
        algorithm.conservaImagen(false);

        // Cerramos la ventana
        visible = false;
        algorithm.ParameterWindow = false;
        algorithm.applet.MySchematicPanel.repaint();
        dispose();

        // Forzamos la liberación
        System.gc();
      }

      return true;
    } else
      return false;
  }

  // También podemos cerrar el diálogo con el botón de sistema
  @Override
  public boolean handleEvent(Event evt) {
    if (evt.id == Event.WINDOW_DESTROY) {
      visible = false;
      algorithm.ParameterWindow = false;
      algorithm.applet.MySchematicPanel.repaint();
      dispose();
    }
    return super.handleEvent(evt);
  }

  // Devolvemos las dimensiones
  @Override
  public int getHeight() {
    return height;
  }

  @Override
  public int getWidth() {
    return width;
  }

  public Dimension getDimension() {
    return new Dimension(width, height);
  }

  // Comprobamos que las dos imágenes tengan el mismo tamaño
  public boolean hasSameDimension(ImagenTitere imgT) {
    if ((imgT != null) && (imgT.width == width) && (imgT.height == height))
      return true;
    else
      return false;
  }

  // Método para comprobar si unas coordenadas son válidas dentro de la imagen
  public boolean isValidIndex(int x, int y) {
    return ((0 <= x) && (x < width) && (0 <= y) && (y < height));
  }

  // Método para comprobar si un punto es válido dentro de la imagen
  public boolean isValidPoint(Point pt) {
    return (pt != null) && (0 <= pt.x) && (pt.x < width) && (0 <= pt.y) && (pt.y < height);
  }

  // Valor del píxel en las coordenadas (x,y) como String; por ahora siempre devuelve null
  public String getPixelAsString(int x, int y) {
    if (!isValidIndex(x, y))
      return null;
    else {
      String s = null;
      return s;
    }
  }

  // Ídem, pero la coordenadas como un Point
  public String getPixelAsString(Point pt) {
    return getPixelAsString(pt.x, pt.y);
  }

  /***************** Funciones auxiliares de la clase ImagenTitere *****************/

  // Llenamos el array de pixels de AWT con la información del buffer interno de imagen
  void fillPixelsArray() {
    switch (tipo) {
      case IMAGEN_COLOR:
        ReadColorData();
        break;
      case IMAGEN_BN:
        ReadBNData();
        break;
    }
  }

  // Funciones de lectura de los datos de cada buffer interno
  protected void ReadColorData() {
    int a, r, g, b;

    a = 0xFF000000;  // Sin transparencia por defecto
    for (int x = 0; x < height; x++)
      for (int y = 0; y < width; y++) {
        r = (int)buffer[3 * (x * width + y)];
        g = (int)buffer[3 * (x * width + y) + 1];
        b = (int)buffer[3 * (x * width + y) + 2];
        pixelsArray[x * width + y] = (a | r << 16 | g << 8 | b);
      }
  }

  protected void ReadBNData() {
    int a, r;

    a = 0xFF000000;  // Sin transparencia por defecto

    for (int x = 0; x < height; x++)
      for (int y = 0; y < width; y++) {
        r = (int)buffer[x * width + y];
        pixelsArray[x * width + y] = (a | r << 16 | r << 8 | r);
      }
  }

  /**************************  Funciones para el zoom  ************************/

  // Mostramos los colores del píxel bajo el cursor; x e y en coordenadas de la imagen representada
  public void escribeColores(int x, int y) {
    // Teniendo en cuenta el zoom actual, obtenemos las coordenadas y actualizamos solamente si son válidas
    xImagen = xConvertirRepreImagen(x);
    yImagen = yConvertirRepreImagen(y);
    if ((xImagen < 0) || (yImagen < 0) || (xImagen >= width) || (yImagen >= height)) {
      parametrosLabel.setText("Dim=(" + width + "," + height + "; X" + zoomFactor + ") Coordenadas=(  ,  )");
      switch (tipo) {
        case IMAGEN_COLOR:
          coloresLabel.setText("Componentes=(  ,  ,  )");
          break;
        case IMAGEN_BN:
          coloresLabel.setText("Nivel de gris=(  )");
          break;
      }

      parametrosLabel.repaint();
      coloresLabel.repaint();
    } else {
      parametrosLabel.setText("Dim=(" + width + "," + height + "; X" + zoomFactor + ") " + "Coordenadas=("
          + xImagen + ", " + yImagen + ")");
      int k = yImagen * width + xImagen;
      switch (tipo) {
        case IMAGEN_COLOR:
          coloresLabel.setText("Componentes=(" + (int)buffer[3 * k] + "," + (int)buffer[3 * k + 1] + "," +
              (int)buffer[3 * k + 2] + ")");
          break;
        case IMAGEN_BN:
          coloresLabel.setText("Nivel de gris=(" + (int)buffer[k] + ")");
          break;
      }
      parametrosLabel.repaint();
      coloresLabel.repaint();
    }
  }

  public void aumentarZoom(int x, int y) {
    xImagen = xConvertirRepreImagen(x);  // Coordenadas de imagen donde se ha hecho click
    yImagen = yConvertirRepreImagen(y);
    zoomFactor = zoomFactor * 2;        // El zoom sólo puede ser 1, 2, 4, 8,...
    if (zoomFactor > MAXIMO_ZOOM) zoomFactor = MAXIMO_ZOOM;

    // Las nuevas coordenadas de inicio de la imagen son aquellas que centran la pulsación en la
    // ventana
    xIniImagen = xImagen - width / zoomFactor / 2;
    yIniImagen = yImagen - height / zoomFactor / 2;

    // Mostramos la imagen con el zoom aplicado
    imagenTitereZoom();
  }

  public void disminuirZoom(int x, int y) {
    xImagen = xConvertirRepreImagen(x);  // Coordenadas de imagen donde se ha hecho click
    yImagen = yConvertirRepreImagen(y);
    zoomFactor = zoomFactor / 2;   // El zoom sólo puede ser 1, 2, 4, 8,...
    if (zoomFactor < MINIMO_ZOOM) zoomFactor = MINIMO_ZOOM;

    // Las nuevas coordenadas de inicio de la imagen son aquellas que centran la pulsación en la
    // ventana
    if (zoomFactor == 1) {
      xRepre = x;
      yRepre = y;
      xImagen = x;
      yImagen = y;
      xIniImagen = 0;
      yIniImagen = 0;

      // Recuperamos la imagen inicial
      imagenTitereZoom();
    } else {
      xIniImagen = xImagen - width / zoomFactor / 2;
      yIniImagen = yImagen - height / zoomFactor / 2;

      // Mostramos la imagen con el zoom aplicado
      imagenTitereZoom();
    }
  }

  // Métodos para convertir las coordenadas de píxel de representación en imagen y vice versa
  protected int xConvertirRepreImagen(int x) {
    return (xIniImagen + x / zoomFactor);
  }

  protected int yConvertirRepreImagen(int y) {
    return (yIniImagen + y / zoomFactor);
  }

  protected int xConvertirImagenRepre(int x) {
    return ((x - xIniImagen) * zoomFactor);
  }

  protected int yConvertirImagenRepre(int y) {
    return ((y - yIniImagen) * zoomFactor);
  }
}
