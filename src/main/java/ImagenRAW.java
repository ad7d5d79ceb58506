import java.awt.FileDialog;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

class ImagenRAW extends IPAlgorithm {
  String loadFileDirectory = null;
  String loadFileName = null;
  boolean color = false;

  public ImagenRAW(Pin[][] m_pin, int x, int y, Titere applet) {
    super(applet, x, y,
        8, // Pines de entrada
        6, // Pines de salida
        2, // Valores enteros
        0, // Valores como Pin/float
        4, // Valores float
        5, // Conexiones de registros
        0, // Botones
        1); // Menus

    setName("ImagenRAW");

    CreaPinSalida();
    DefineTipoImagen(0);  // Imagen a color

    ValorInicialParametros();
    RegisterPins(m_pin, x, y);
  }

  // Constructor invocado durante la copia de módulos
  public ImagenRAW(IPAlgorithm orig, int x, int y) {
    super(orig, x, y);
  }

  // Método para hacer copias de módulos (CUT,COPY,etc.)
  @Override
  public IPAlgorithm Copy(int max_x, int max_y) {
    return new ImagenRAW(this, max_x, max_y);
  }

  // Método que obtiene los datos de la imagen de entrada en el propio módulo
  // No tiene porqué abrir ninguna imagen
  @Override
  public boolean SimulateSetUp() {
    int i;

    // Tamaño de la imagen
    w = int_param[0];
    h = int_param[1];

    // Creamos la imagen
    if (choice_activo[0] == 0) {
      tipoImagen = 1;  // Imagen en blanco y negro
      imagenBN = new char[w * h];
    } else {
      tipoImagen = 0;  // Imagen a color
      imagenColor = new char[3 * w * h];
    }

    // La cargamos
    try {
      if (cargaRAW())
        return true;
      else
        return false;
    } catch (Exception e) {
      return false;
    }
  }

  //sobrecargo CreateImageTitereWindow
  @Override
  public void CreateImageTitereWindow() {
    if (tipoImagen == 0)
      imagenT = new ImagenTitere(ClassName, imagenColor, w, h, tipoImagen, this);
    else
      imagenT = new ImagenTitere(ClassName, imagenBN, w, h, tipoImagen, this);
  }

  // Carga de los valores asociados al algoritmo
  @Override
  public void readAlgorithmValues(Vector input) {
    // The first four values are required; name and directory are optional at positions five and
    // six.
    if (input.size() > 3) { // El nombre y directorio es opcional
      int_param[0] = (int) ((Double) input.elementAt(0)).doubleValue();
      int_param[1] = (int) ((Double) input.elementAt(1)).doubleValue();
      choice_activo[0] = (int) ((Double) input.elementAt(2)).doubleValue();
      choice_activo[1] = (int) ((Double) input.elementAt(3)).doubleValue();
    }

    if (input.size() > 4)
      nombreFichero = (String) input.elementAt(4);

    if (input.size() > 5)
      directorioFichero = (String) input.elementAt(5);

    // Comprobamos que tanto el nombre del fichero como el directorio realmente existen
    if (nombreFichero != null) {
      // Directorio por defecto el actual
      if (directorioFichero == null) directorioFichero = new String("");

      // Comprobamos que este directorio exista y que sea un directorio
      File path = new File(directorioFichero);
      // An invalid directory falls back to an empty prefix, so the name resolves against the
      // current working directory.
      if (!path.exists() || !path.isDirectory())
        directorioFichero = new String("");

      // Comprobamos que el fichero exista
      if (!new File(directorioFichero + nombreFichero).exists()) {
        nombreFichero = null;
        directorioFichero = null;
      }
    }
  }

  // Escritura de los valores asociados al algoritmo
  @Override
  public String saveAlgorithmValues() {
    StringBuffer nc = new StringBuffer();

    // Field order must match readAlgorithmValues; the directory is written only after a name.
    nc.append(" param " + int_param[0] + " " + int_param[1] + " " + choice_activo[0] + " " + choice_activo[1]);

    if (nombreFichero != null) {
      nc.append(" '" + nombreFichero + "'");
      if (directorioFichero != null) {
        String dir = pathRelativo(directorioFichero);
        nc.append(" '" + dir + "'");
      }
    }

    nc.append("\n");

    return nc.toString();
  }

  public boolean cargaRAW() {
    DataInputStream filePixelsInput = null;
    InputStream des;
    int i = 0;
    byte c;

    // Si no hay nada que cargar, no hay que hacer nada
    if (directorioFichero == null || nombreFichero == null)
      return false;

    // Quitamos la terminación ".*.*" del nombre del fichero
    if (nombreFichero.endsWith(".*.*")) {
      // Drops the four-character ".*.*" suffix.
      nombreFichero = nombreFichero.substring(0, nombreFichero.length() - 4);
    }

    // Abrimos el fichero y leemos los datos en modo binario
    try {
      URL url = new URL("file:" + directorioFichero + nombreFichero);
      des = url.openStream();
      filePixelsInput = new DataInputStream(des);

      if (tipoImagen == 0) {
        // Planar layout stores all R bytes, then all G, then all B. With w*h = 4, byte 5 is in the
        // G plane and lands at imagenColor[(5 % 4) * 3 + 1] = 4.
        if (choice_activo[1] == 0)
          //Modo Planar
          for (i = 0; i < (w * h * 3); i++) {
            c = filePixelsInput.readByte();
            if (i < (w * h))
              imagenColor[i * 3] = (char)(c & 0xFF);
            else if ((i >= (w * h)) && (i < (2 * w * h)))
              imagenColor[(i % (w * h)) * 3 + 1] = (char)(c & 0xFF);
            else
              imagenColor[(i % (w * h)) * 3 + 2] = (char)(c & 0xFF);
          }
        else // Modo Entrelazado
          for (i = 0; i < (w * h * 3); i++) {
            c = filePixelsInput.readByte();
            imagenColor[i] = (char)(c & 0xFF);
          }
      } else
        for (i = 0; i < (w * h); i++) {
          c = filePixelsInput.readByte();
          // Masking turns the signed byte into 0..255, so byte -1 becomes 255.
          imagenBN[i] = (char)(c & 0xFF);
        }
    } catch (Exception e) {
      String errorReading = e.toString();

      String botonesCaption[] = { "OK" };
      new SimpleDialog(applet.frame, "Carga imagen RAW", errorReading, botonesCaption, 1, 0, 0, 1);
      return false;
    }

    // cerramos el fichero y, por tanto, el DataInputStream
    try {
      if (filePixelsInput != null)
        filePixelsInput.close();
    } catch (Exception e) {
      String errorReading = e.toString();

      String botonesCaption[] = { "OK" };
      new SimpleDialog(applet.frame, "Carga imagen RAW", errorReading, botonesCaption, 1, 0, 0, 1);
      return false;
    }

    return true;
  }

  @Override
  public void ValorInicialParametros() {
    // Habilitamos el diálogo
    dialogoDeFicherosPlus = true;
    modoDialogoDeFicheros = FileDialog.LOAD;
    cadenaDialogo = "Carga imagen como RAW";

    // Tamaño de la imagen
    int_param = new int[2];
    int_param[0] = 768;
    int_param[1] = 576;

    int_id = new String[2];
    int_id[0] = "Ancho";
    int_id[1] = "Alto";

    // Opciones
    choice_param = 2;
    choice_elem = 4;
    choice_elem_cada_menu = new int[choice_param];
    choice_elem_cada_menu[0] = 2;
    choice_elem_cada_menu[1] = 2;

    // Options of both menus are listed in order: indices 0-1 belong to the first, 2-3 to the
    // second. choice_activo holds the position within each menu.
    choice_id = new String[choice_elem];
    choice_id[0] = "Blanco y negro";
    choice_id[1] = "Color";
    choice_id[2] = "Modo Planar";
    choice_id[3] = "Modo Entrelazado";

    choice_activo = new int[choice_param];
    choice_activo[0] = 0; // Blanco y negro
    choice_activo[1] = 1; // Modo Entrelazado
  }
}
