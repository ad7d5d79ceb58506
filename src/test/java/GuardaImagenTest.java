/*
 * Round-trips images through the schematic. Each test writes PNG inputs to a fresh temporary
 * folder and wires ImagenPNG blocks to SalvaGIF or SalvaJPEG blocks. It then runs the schematic
 * and reloads the written files with ImgJpegGif blocks to compare sizes and pixels. The helpers
 * build blocks by reflection with a directory and file name, wire the first output pin of one
 * block to the first input pin of another, and mark every file for deletion at exit.
 * VerificaNuevasConexiones must run after all blocks and wires are added and before Run. The GIF
 * test also checks that the String writers of the descriptors and the LZW compressor give the same
 * bytes as their stream writers.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Test;

/** Un esquema ImagenPNG -> SalvaGIF / SalvaJPEG escribe ficheros que ImgJpegGif vuelve a cargar. */
public class GuardaImagenTest {

  /**
   * createTempFile reserves a unique name as a plain file, so deleting it and calling mkdir at
   * that path gives a new empty folder. The returned path ends in the separator, so callers append
   * file names directly.
   */
  static String carpeta() throws Exception {
    File d = File.createTempFile("guardaImagen", "");
    d.delete();
    d.mkdir();
    d.deleteOnExit();
    return d.getAbsolutePath() + File.separator;
  }

  static Titere titere() {
    Titere t = new EsquemaPrueba().t;
    return t;
  }

  // Bloques como los deja su dialogo de parametros
  static IPAlgorithm bloque(Titere t, String clase, int x, int y, String dir, String nombre) throws Exception {
    // All block classes used here share the constructor (pin grid, x, y, Titere). The file fields
    // are set before the block joins the schematic, so the schematic never holds a block without
    // them.
    IPAlgorithm b = (IPAlgorithm) Class.forName(clase)
        .getConstructor(Pin[][].class, int.class, int.class, Titere.class).newInstance(t.PinGrid, x, y, t);
    b.directorioFichero = dir;
    b.nombreFichero = nombre;
    t.MySchematic.addComponent(b);
    return b;
  }

  static void conecta(Titere t, IPAlgorithm a, IPAlgorithm b) {
    // The wire starts at the right edge of a, at the height of its output pin 0, and ends at the
    // left edge of b, at the height of its input pin 0. Pin positions are offsets from each
    // block's Pos.
    t.MySchematic.addComponent(new Conexion(t.PinGrid, a.Pos.x + a.Dim.width, a.Pos.y + a.OPin[0].PinPos.y,
        b.Pos.x, b.Pos.y + b.IPin[0].PinPos.y));
  }

  /**
   * dir already ends with the separator, so plain concatenation gives the full path.
   */
  static File fichero(String dir, String nombre) {
    File f = new File(dir + nombre);
    f.deleteOnExit();
    return f;
  }

  /**
   * The ImgJpegGif block is processed on its own and must succeed. Callers then read its w, h and
   * image arrays.
   */
  static IPAlgorithm carga(Titere t, String dir, String nombre) throws Exception {
    IPAlgorithm b = bloque(t, "ImgJpegGif", 200, 150, dir, nombre);
    assertTrue(nombre, b.realizaProcesamiento());
    return b;
  }

  @Test
  public void gifConLosMismosPixeles() throws Exception {
    Titere t = titere();
    String dir = carpeta();
    // 160x120 con 256 colores al azar (la tabla LZW se llena y se vacia) y 3x2 en gris con tres niveles
    Random r = new Random(7);
    int[] paleta = new int[256];
    for (int i = 0; i < 256; i++)
      paleta[i] = 0xFF000000 | r.nextInt(0x1000000);
    BufferedImage grande = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < 120; y++)
      for (int x = 0; x < 160; x++)
        grande.setRGB(x, y, paleta[(x * y + r.nextInt(256)) % 256]);
    // Only two pixels are set, and the rest stay 0, so the levels are 0, 0x80 and 0xFF with equal
    // R, G and B. That is why the k == 1 check reads imagenBN and compares the blue byte.
    BufferedImage chica = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
    chica.setRGB(1, 0, 0xFFFFFF);
    chica.setRGB(2, 1, 0x808080);
    BufferedImage[] imagenes = { grande, chica };

    // Each image gets its own input and output names and a row 40 units lower, so the blocks do
    // not overlap.
    for (int k = 0; k < imagenes.length; k++) {
      ImageIO.write(imagenes[k], "png", fichero(dir, "entrada" + k + ".png"));
      IPAlgorithm png = bloque(t, "ImagenPNG", 10, 10 + 40 * k, dir, "entrada" + k + ".png");
      IPAlgorithm gif = bloque(t, "SalvaGIF", 40, 10 + 40 * k, dir, "salida" + k);
      conecta(t, png, gif);
    }
    t.MySchematic.VerificaNuevasConexiones(t.MySchematic.Components, t.PinGrid);
    assertTrue(t.MySchematic.Run());

    // SalvaGIF was given "salida" + k, and the file it produced is "salida" + k + ".gif".
    for (int k = 0; k < imagenes.length; k++) {
      File f = fichero(dir, "salida" + k + ".gif");
      BufferedImage leida = ImageIO.read(f);   // tambien la lee ImageIO
      assertEquals(imagenes[k].getWidth(), leida.getWidth());
      IPAlgorithm b = carga(t, dir, "salida" + k + ".gif");
      assertEquals(imagenes[k].getWidth(), b.w);
      assertEquals(imagenes[k].getHeight(), b.h);
      for (int y = 0; y < b.h; y++)
        for (int x = 0; x < b.w; x++) {
          // imagenColor holds three bytes per pixel (R, G, B) row by row, so pixel (x, y) starts
          // at 3 * (y * w + x). For example, (2, 1) in the 160-wide image starts at 3 * 162 = 486.
          int p = imagenes[k].getRGB(x, y), i = 3 * (y * b.w + x);
          if (k == 1)
            assertEquals("gris " + x + "," + y, p & 0xFF, b.imagenBN[y * b.w + x]);
          else {
            assertEquals("rojo " + x + "," + y, (p >> 16) & 0xFF, b.imagenColor[i]);
            assertEquals("verde " + x + "," + y, (p >> 8) & 0xFF, b.imagenColor[i + 1]);
            assertEquals("azul " + x + "," + y, p & 0xFF, b.imagenColor[i + 2]);
          }
        }
    }

    // La forma String de los descriptores y del compresor da los mismos bytes (un char por byte)
    byte[] indices = new byte[5000];
    for (int i = 0; i < indices.length; i++)
      indices[i] = (byte) r.nextInt(256);
    // The same 300x2 screen descriptor with 256 colours, the same image descriptor and the same
    // 5000 random indices at code size 8 are written twice: once to a byte stream and once through
    // the String forms.
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    new ScreenDescriptor((short) 300, (short) 2, 256).Write(os);
    new ImageDescriptor((short) 300, (short) 2, ',').Write(os);
    LZWCompressor.LZWCompress(os, 8, indices);
    String s = new ScreenDescriptor((short) 300, (short) 2, 256).Write("");
    s = new ImageDescriptor((short) 300, (short) 2, ',').Write(s);
    s = LZWCompressor.LZWCompress(s, 8, indices);
    byte[] bytes = new byte[s.length()];
    for (int i = 0; i < bytes.length; i++) {
      // Every char must be below 256, so the narrowing cast to byte keeps its whole value.
      assertTrue(s.charAt(i) < 256);
      bytes[i] = (byte) s.charAt(i);
    }
    assertArrayEquals(os.toByteArray(), bytes);
    t.frame.dispose();
  }

  /**
   * One ImagenPNG feeds two SalvaJPEG blocks at qualities 90 and 20. The higher-quality file must
   * be larger, and both must reload as 120x90 colour images.
   */
  @Test
  public void jpegMasPequenoConMenosCalidad() throws Exception {
    Titere t = titere();
    String dir = carpeta();
    BufferedImage im = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < 90; y++)
      for (int x = 0; x < 120; x++)
        im.setRGB(x, y, (x * 2 << 16) | (y * 2 << 8) | ((x * y) & 0xFF));
    ImageIO.write(im, "png", fichero(dir, "entrada.png"));

    IPAlgorithm png = bloque(t, "ImagenPNG", 10, 10, dir, "entrada.png");
    int[] calidades = { 90, 20 };
    for (int k = 0; k < calidades.length; k++) {
      IPAlgorithm jpg = bloque(t, "SalvaJPEG", 40, 10 + 30 * k, dir, "calidad" + calidades[k]);
      // int_param[0] is the JPEG quality, set here the way the block's dialog would set it.
      jpg.int_param[0] = calidades[k];
      conecta(t, png, jpg);
    }
    t.MySchematic.VerificaNuevasConexiones(t.MySchematic.Components, t.PinGrid);
    assertTrue(t.MySchematic.Run());

    File alta = fichero(dir, "calidad90.jpg"), baja = fichero(dir, "calidad20.jpg");
    assertTrue(baja.length() > 0);
    assertTrue(alta.length() + " > " + baja.length(), alta.length() > baja.length());
    for (int k = 0; k < calidades.length; k++) {
      IPAlgorithm b = carga(t, dir, "calidad" + calidades[k] + ".jpg");
      assertEquals(120, b.w);
      assertEquals(90, b.h);
      assertEquals(0, b.tipoImagen);
    }
    t.frame.dispose();
  }
}
