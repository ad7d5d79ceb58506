import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Ayuda para las pruebas de bloques: arranca Titere como main, escribe
 * imagenes PNG de prueba, coloca bloques por su nombre (como el menu y un
 * click), los une como el raton y ejecuta el esquema.
 */
public class EsquemaPrueba {

  public Titere t;

  // Titere arrancado como lo hace main
  public EsquemaPrueba() {
    t = new Titere();
    // Set before init so Titere runs as an application and finds datos files under the working
    // directory.
    t.aplicacion = true;
    t.titereLocation = System.getProperty("user.dir");
    t.init();
  }

  // Escribe un PNG de w x h con los pixeles 0xRRGGBB dados (gris si r == g == b)
  public static File png(int[] rgb, int w, int h) throws Exception {
    BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    im.setRGB(0, 0, w, h, rgb, 0, w);
    File f = File.createTempFile("esquemaPrueba", ".png");
    f.deleteOnExit();
    ImageIO.write(im, "png", f);
    return f;
  }

  // Pixeles 0xRRGGBB de una imagen gris con los niveles dados
  public static int[] gris(int[] niveles) {
    int[] rgb = new int[niveles.length];
    // Repeats the level in R, G and B; e.g. 200 becomes 0xc8c8c8.
    for (int i = 0; i < niveles.length; i++)
      rgb[i] = niveles[i] * 0x010101;
    return rgb;
  }

  // Coloca un ImagenPNG (en gx, gy) que lee un PNG con esos pixeles
  public IPAlgorithm imagen(int[] rgb, int w, int h, int gx, int gy) throws Exception {
    File f = png(rgb, w, h);
    IPAlgorithm b = bloque("ImagenPNG", gx, gy);
    b.directorioFichero = f.getParent() + File.separator;
    b.nombreFichero = f.getName();
    return b;
  }

  // Coloca un bloque de la clase dada, como el menu y un click en el esquema
  public IPAlgorithm bloque(String nombre, int gx, int gy) {
    // ColocaBloque returns null when the block cannot be placed; that is turned into an exception
    // naming the class.
    IPAlgorithm b = t.MySchematicPanel.ColocaBloque(nombre, gx, gy);
    if (b == null)
      throw new IllegalArgumentException("No se puede colocar " + nombre);
    return b;
  }

  // Une la salida de a con la entrada n de b, como el raton
  public Conexion une(IPAlgorithm a, IPAlgorithm b, int n) {
    // From a's right edge at output 0's row to b's left edge at input n's row. A null result means
    // the panel refused the wire.
    Conexion c = t.MySchematicPanel.Conecta(a.Pos.x + a.Dim.width, a.Pos.y + a.OPin[0].PinPos.y,
        b.Pos.x, b.Pos.y + b.IPin[n].PinPos.y);
    if (c == null)
      throw new IllegalArgumentException("No se puede unir " + a.ClassName + " con " + b.ClassName + " [" + n + "]");
    return c;
  }

  // Une la salida de a con todas las entradas de b
  public void une(IPAlgorithm a, IPAlgorithm b) {
    // Every input of b is fed from the same output of a.
    for (int n = 0; n < b.Inputs; n++)
      une(a, b, n);
  }

  // Ejecuta el esquema completo (Construccion / Ejecutar Esquema)
  public boolean ejecuta() {
    return t.MySchematic.Run();
  }

  // Nivel del pixel (x, y) de la salida de un bloque: canal c en color, el gris en b/n
  public static int valor(IPAlgorithm b, int x, int y, int c) {
    // Colour is stored as three interleaved bytes per pixel; e.g. w = 32, (2,1), c = 2 gives 3 *
    // 34 + 2 = 104. A b/n image has one byte per pixel.
    return b.tipoImagen == 0 ? b.imagenColor[3 * (y * b.w + x) + c] : b.imagenBN[y * b.w + x];
  }

  // Cierra todas las ventanas abiertas
  public void cierra() {
    Frame[] f = Frame.getFrames();
    for (int i = 0; i < f.length; i++)
      f[i].dispose();
  }
}
