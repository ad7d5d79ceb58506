import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

class ImagenPractica9 extends IPAlgorithm {
  public ImagenPractica9(Pin[][] m_pin, int x, int y, Titere applet) {
    super(applet, x, y,
        8,  // Pines de entrada
        6,  // Pines de salida
        2,  // Valores enteros
        0,  // Valores como Pin/float
        4,  // Valores float
        5,  // Conexiones de registros
        0,  // Botones
        1); // Menus

    setName("ImagenPractica9");

    CreaPinSalida();
    DefineTipoImagen(0);  // Imagen a color

    this.applet = applet;
    ValorInicialParametros();
    RegisterPins(m_pin, x, y);
  }

  // Constructor invocado durante la copia de módulos
  public ImagenPractica9(IPAlgorithm orig, int x, int y) {
    super(orig, x, y);
  }

  // Método para hacer copias de módulos (CUT,COPY,etc.)
  @Override
  public IPAlgorithm Copy(int max_x, int max_y) {
    return new ImagenPractica9(this, max_x, max_y);
  }

  // Método que obtiene los datos de la imagen de entrada en el propio módulo
  @Override
  public boolean SimulateSetUp() {
    // Abrimos la imagen de la práctica
    Image img = null;
    try {
      if (applet.aplicacion) {
        img = Toolkit.getDefaultToolkit().getImage(
            new URL("file:///" + applet.titereLocation + "/practicas/imagenes/practica9/" +
            choice_id[choice_activo[0]] + ".jpg"));
      } else
        img = applet.getImage(applet.getDocumentBase(),
            "./practicas/imagenes/practica9/" + choice_id[choice_activo[0]] + ".jpg");
    } catch (java.net.MalformedURLException e) {
      String botonesCaption[] = { "OK" };
      new SimpleDialog(applet.frame, "ERROR", "Error al acceder a la imagen", botonesCaption, 1, 0, 0, 1);
    }

    // Esperemos a que se cargue la imagen
    MediaTracker tracker = new MediaTracker(applet);
    tracker.addImage(img, 0);
    try {
      tracker.waitForID(0);
    } catch (InterruptedException e) {
    }

    // A failed load leaves width and height unusable, so setup stops here before any buffer is
    // sized.
    if (tracker.isErrorID(0)) return false;
    w = img.getWidth(applet);
    h = img.getHeight(applet);
    // One packed ARGB int per pixel; a 768x576 image needs 442368 entries.
    int[] m_pixels = new int[w * h];

    // Rescatamos sus píxeles mediante un PixelGrabber
    PixelGrabber pg = new PixelGrabber(img, 0, 0, w, h, m_pixels, 0, w);
    try {
      pg.grabPixels();
    } catch (java.lang.InterruptedException e) {
      return false;
    }

    // Ya podemos pasar la imagen al buffer interno para que se pueda visualizar fácilmente
    if (CheckColor(m_pixels, w, h)) {
      tipoImagen = 0;  // Imagen a color
      imagenColor = ConvertColorArray(m_pixels, w, h);
    } else {
      tipoImagen = 1;  // Imagen en blanco y negro
      imagenBN = ConvertBNArray(m_pixels, w, h);
    }

    return true;
  }

  // Carga de los valores asociados al algoritmo
  @Override
  public void readAlgorithmValues(Vector input) {
    // Exactly one saved value is expected; anything else keeps the current choice. The value
    // indexes choice_id, so it must lie in 0..6.
    if (input.size() == 1)
      choice_activo[0] = (int) ((Double) input.elementAt(0)).doubleValue();
  }

  // Escritura de los valores asociados al algoritmo
  @Override
  public String saveAlgorithmValues() {
    StringBuffer nc = new StringBuffer();

    // Writes the single value that readAlgorithmValues expects back.
    nc.append(" param " + choice_activo[0] + "\n");

    return nc.toString();
  }

  @Override
  public void ValorInicialParametros() {
    // Opciones
    choice_param = 1;
    choice_elem = 7;
    choice_elem_cada_menu = new int[choice_param];
    choice_elem_cada_menu[0] = choice_elem;

    // Each entry is the base name of a .jpg under practicas/imagenes/practica9.
    choice_id = new String[choice_elem];
    choice_id[0] = "sol1";
    choice_id[1] = "sol2";
    choice_id[2] = "sol3";
    choice_id[3] = "sol4";
    choice_id[4] = "sol5";
    choice_id[5] = "sol6";
    choice_id[6] = "sol7";

    choice_activo = new int[choice_param];
    choice_activo[0] = 0;  // Imagen sol1
  }
}
