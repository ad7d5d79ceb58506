/*
 * Builds one schematic from test sources (a gray ramp and a two-tone color image), loaders reading
 * fixtures written to a temp directory, savers, manipulation blocks and buffer blocks, then runs
 * it and checks types, sizes and sampled pixels. Mismatches from eq and tam are collected in
 * fallos instead of thrown, so a single run reports every wrong value at once. A few parameters
 * are then changed and the same schematic runs again. Saved files are read back with ImageIO or as
 * raw bytes and compared with the source data.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;

/** Los bloques del menu Imagenes (cargar, guardar, manipulacion y buffer) en un esquema. */
public class GruposImagenesTest {

  static final int W = 32, H = 16; // no cuadrada: se nota si se cruzan ancho y alto
  EsquemaPrueba e = new EsquemaPrueba();
  /**
   * Accumulated mismatch messages; the test passes only if this is still empty at the end.
   */
  StringBuffer fallos = new StringBuffer();
  /**
   * Count of blocks placed by pon, used to derive each block's position.
   */
  int fila = 0;

  @After
  public void cierra() {
    e.cierra();
  }

  // gris distinto en cada pixel
  static int gris(int x, int y) {
    // Ranges from 50 at (0,0) to 50+124+15=189 at (31,15), so it always fits in one unsigned byte
    // for the raw file.
    return 50 + 4 * x + y;
  }

  /**
   * Records rather than fails, so later checks still run after a mismatch.
   */
  void eq(String m, int esperado, int es) {
    if (esperado != es)
      fallos.append(m + ": esperado " + esperado + " es " + es + "\n");
  }

  /**
   * Checks the processed flag, the type (0 is three-channel color, 1 is single-channel gray), the
   * size, and the array length. A missing array is recorded as length -1 instead of throwing. For
   * example, a 32x16 color image must hold 32*16*3=1536 chars.
   */
  void tam(IPAlgorithm b, int tipo, int w, int h) {
    eq(b.ClassName + " procesado", 1, b.ImageProcessed ? 1 : 0);
    eq(b.ClassName + " tipo", tipo, b.tipoImagen);
    eq(b.ClassName + " ancho", w, b.w);
    eq(b.ClassName + " alto", h, b.h);
    char[] im = tipo == 0 ? b.imagenColor : b.imagenBN;
    eq(b.ClassName + " tamano", w * h * (tipo == 0 ? 3 : 1), im == null ? -1 : im.length);
  }

  static int v(IPAlgorithm b, int x, int y) {
    return EsquemaPrueba.valor(b, x, y, 0);
  }

  IPAlgorithm pon(String clase, IPAlgorithm entrada) {
    // Places blocks in columns of 20: fila 23 gives x=40+14*1=54 and y=2+9*3=29. A null input
    // leaves the block unconnected, which the buffer readers need.
    IPAlgorithm b = e.bloque(clase, 40 + 14 * (fila / 20), 2 + 9 * (fila % 20));
    fila++;
    if (entrada != null)
      e.une(entrada, b, 0);
    return b;
  }

  @Test
  public void cargarManipularYGuardar() throws Exception {
    int[] g = new int[W * H], c = new int[W * H];
    byte[] raw = new byte[W * H], rawColor = new byte[3 * W * H];
    for (int y = 0; y < H; y++)
      for (int x = 0; x < W; x++) {
        // Multiplying by 0x010101 copies the gray into red, green and blue.
        g[y * W + x] = gris(x, y) * 0x010101;
        c[y * W + x] = x < 16 ? 0xc86432 : 0x283c50; // mitad izquierda (200,100,50), derecha (40,60,80)
        raw[y * W + x] = (byte) gris(x, y);
        for (int k = 0; k < 3; k++)
          rawColor[3 * (y * W + x) + k] = (byte) ((c[y * W + x] >> (16 - 8 * k)) & 0xff);
      }
    // A directory is only removed on exit if it is empty, so the files inside are registered for
    // deletion further down.
    File dir = Files.createTempDirectory("imagenes").toFile();
    dir.deleteOnExit();
    String d = dir.getPath() + File.separator;
    BufferedImage bg = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
    bg.setRGB(0, 0, W, H, g, 0, W);
    ImageIO.write(bg, "gif", new File(d + "gris.gif"));
    FileOutputStream o = new FileOutputStream(d + "gris.raw");
    o.write(raw);
    o.close();
    o = new FileOutputStream(d + "color.raw");
    o.write(rawColor);
    o.close();

    // Cargar
    IPAlgorithm pg = e.imagen(g, W, H, 2, 2), pc = e.imagen(c, W, H, 2, 11);
    IPAlgorithm gif = e.bloque("ImgJpegGif", 2, 20);
    gif.directorioFichero = d;
    gif.nombreFichero = "gris.gif";
    IPAlgorithm rg = e.bloque("ImagenRAW", 2, 29), rc = e.bloque("ImagenRAW", 2, 38);
    rg.directorioFichero = rc.directorioFichero = d;
    rg.nombreFichero = "gris.raw";
    rc.nombreFichero = "color.raw";
    // A raw file has no header, so width and height must be supplied.
    rg.int_param[0] = rc.int_param[0] = W;
    rg.int_param[1] = rc.int_param[1] = H;
    rc.choice_activo[0] = 1; // color, entrelazado
    IPAlgorithm cte = e.bloque("ImagenCte", 2, 47), cteG = e.bloque("ImagenCte", 2, 56);
    cte.int_param[3] = 10;
    cte.int_param[4] = 20;
    cte.int_param[5] = 30;
    // Gray constant image of W x H with value 77; the color one keeps its default 100x100 size and
    // takes 10, 20, 30 as its channel values.
    cteG.choice_activo[0] = 1;
    cteG.int_param[0] = W;
    cteG.int_param[1] = H;
    cteG.int_param[2] = 77;
    IPAlgorithm circ = e.bloque("ImagenCteCircular", 2, 65);
    int[] pc1 = { W, H, 255, 255, 255, 255, 16, 8, 5 };
    System.arraycopy(pc1, 0, circ.int_param, 0, pc1.length);
    circ.choice_activo[0] = 1;

    // Guardar
    String[] salvas = { "SalvaPNG", "SalvaRAW", "SalvaJPEG", "SalvaGIF" };
    IPAlgorithm[] sg = new IPAlgorithm[4], sc = new IPAlgorithm[4];
    // Each saver is placed twice, on gray and on color; the block appends the extension, giving
    // names such as gSalvaPNG.png.
    for (int i = 0; i < 4; i++) {
      sg[i] = pon(salvas[i], pg);
      sg[i].directorioFichero = d;
      sg[i].nombreFichero = "g" + salvas[i];
      sc[i] = pon(salvas[i], pc);
      sc[i].directorioFichero = d;
      sc[i].nombreFichero = "c" + salvas[i];
    }
    sc[1].choice_activo[0] = 0; // RAW de color planar

    // Manipulacion
    IPAlgorithm scat = pon("ColorScattergram", pc);
    // Both inputs get the same image, so only two points light up: (R,G) pairs (200,100) and
    // (40,60), with red as the row and green as the column.
    e.une(pc, scat, 1);
    IPAlgorithm sel = pon("Seleccion", pg);
    e.une(pc, sel, 1);
    e.une(rg, sel, 2);
    IPAlgorithm area = pon("AreaInteres", pg), areaC = pon("AreaInteres", pc);
    // Corners are inclusive: the copy is 10-2+1=9 wide and 7-3+1=5 high.
    int[] a = { 2, 3, 10, 7 };
    System.arraycopy(a, 0, area.int_param, 0, 4);
    System.arraycopy(a, 0, areaC.int_param, 0, 4);
    IPAlgorithm foco = pon("FocoInteres", pg), focoC = pon("FocoInteres", pc);
    foco.int_param[0] = focoC.int_param[0] = 3;
    IPAlgorithm copia = pon("CopiarArea", pg), copiaC = pon("CopiarArea", pc), copiaTodo = pon("CopiarArea", pg);
    System.arraycopy(a, 0, copia.int_param, 0, 4);
    System.arraycopy(a, 0, copiaC.int_param, 0, 4);
    IPAlgorithm zoom = pon("Zoom", pg), zoomR = pon("Zoom", pc);
    // A 8x4 window at the origin is enlarged to the full 16x8 output.
    int[] z = { 0, 0, 8, 4 };
    System.arraycopy(z, 0, zoom.int_param, 0, 4);
    System.arraycopy(z, 0, zoomR.int_param, 0, 4);
    zoomR.choice_activo[0] = 1;
    IPAlgorithm desp = pon("DesplazaImagen", pg), despC = pon("DesplazaImagen", pc);
    desp.int_param[0] = despC.int_param[0] = 2; // filas
    desp.int_param[1] = despC.int_param[1] = 3; // columnas
    IPAlgorithm gira = pon("GirarImagen", pg), giraC = pon("GirarImagen", pc);
    // At 180 degrees pixel (4,3) should land at (27,12); a tolerance of 3 allows for resampling.
    gira.double_param[0] = giraC.double_param[0] = 180;
    IPAlgorithm exp = pon("Expansion2x2", pg), expC = pon("Expansion2x2", pc);
    IPAlgorithm red = pon("Reduccion2x2", pg), redC = pon("Reduccion2x2", pc);
    IPAlgorithm mue = pon("Muestreo2x2", pg), mueC = pon("Muestreo2x2", pc);
    // Buffer: GuardaEnBuff 0 y 2, LeeDeBuff de cada uno
    IPAlgorithm guarda = pon("GuardaEnBuff", pg), guardaC = pon("GuardaEnBuff", pc);
    // The color image goes to slot 2 and leeC reads slot 2; the gray one uses the default slot on
    // both sides.
    guardaC.choice_activo[0] = 2;
    IPAlgorithm lee = pon("LeeDeBuff", null), leeC = pon("LeeDeBuff", null);
    leeC.choice_activo[0] = 2;

    assertTrue("el esquema corre: " + e.t.errorMessage, e.ejecuta());

    // Cargar
    tam(pg, 1, W, H);
    tam(pc, 0, W, H);
    tam(gif, 1, W, H);
    tam(rg, 1, W, H);
    tam(rc, 0, W, H);
    tam(cte, 0, 100, 100);
    tam(cteG, 1, W, H);
    tam(circ, 1, W, H);
    // Samples every third column and every fifth row instead of all pixels.
    for (int y = 0; y < H; y += 5)
      for (int x = 0; x < W; x += 3) {
        eq("png " + x + "," + y, gris(x, y), v(pg, x, y));
        eq("gif " + x + "," + y, gris(x, y), v(gif, x, y));
        eq("raw " + x + "," + y, gris(x, y), v(rg, x, y));
        for (int k = 0; k < 3; k++)
          eq("raw color " + x + "," + y, (c[y * W + x] >> (16 - 8 * k)) & 0xff, EsquemaPrueba.valor(rc, x, y, k));
      }
    eq("png color", 200, v(pc, 3, 3));
    eq("png color azul", 80, EsquemaPrueba.valor(pc, 20, 3, 2));
    eq("cte", 20, EsquemaPrueba.valor(cte, 50, 50, 1));
    eq("cte gris", 77, v(cteG, 31, 15));
    eq("circulo dentro", 255, v(circ, 16, 8));
    eq("circulo fuera", 0, v(circ, 0, 0));

    // Guardar: PNG y GIF se leen igual, JPEG parecido, RAW byte a byte
    for (int i = 0; i < 4; i++) {
      tam(sg[i], 1, W, H);
      tam(sc[i], 0, W, H);
    }
    File[] ficheros = dir.listFiles();
    for (int i = 0; i < ficheros.length; i++)
      ficheros[i].deleteOnExit();
    BufferedImage[] leidas = { ImageIO.read(new File(d + "gSalvaPNG.png")), ImageIO.read(new File(d + "cSalvaPNG.png")),
        ImageIO.read(new File(d + "gSalvaGIF.gif")), ImageIO.read(new File(d + "cSalvaGIF.gif")) };
    for (int i = 0; i < 4; i++) {
      eq("leida ancho " + i, W, leidas[i].getWidth());
      eq("leida alto " + i, H, leidas[i].getHeight());
      if (i == 0) // PNG gris: la muestra (getRGB pasaria el gris lineal a sRGB)
        eq("leida " + i, gris(7, 5), leidas[i].getRaster().getSample(7, 5, 0));
      else
        eq("leida " + i, (i % 2 == 0 ? g : c)[5 * W + 7] & 0xffffff, leidas[i].getRGB(7, 5) & 0xffffff);
    }
    byte[] rawG = Files.readAllBytes(new File(d + "gSalvaRAW.raw").toPath());
    byte[] rawC = Files.readAllBytes(new File(d + "cSalvaRAW.raw").toPath());
    eq("raw gris", W * H, rawG.length);
    eq("raw gris 7,5", gris(7, 5), rawG[5 * W + 7] & 0xff);
    eq("raw color", 3 * W * H, rawC.length);
    // Planar layout: the green plane starts at W*H, so pixel (7,5) is at 512+167; left half gives
    // green 100, right half gives blue 80 at (20,5).
    eq("raw planar verde", 100, rawC[W * H + 5 * W + 7] & 0xff);
    eq("raw planar azul", 80, rawC[2 * W * H + 5 * W + 20] & 0xff);
    BufferedImage j = ImageIO.read(new File(d + "gSalvaJPEG.jpg"));
    eq("jpeg ancho", W, j.getWidth());
    // JPEG is lossy; gris(7,5)=83 passes anything within 71 to 95.
    eq("jpeg parecido", gris(7, 5), j.getRaster().getSample(7, 5, 0), 12);

    sc[3].ParameterWindow = true; // ventana de resultados del GIF de color
    sc[3].CreateImageTitereWindow();
    eq("ventana SalvaGIF", 1, sc[3].imagenT.isShowing() ? 1 : 0);

    // Manipulacion
    tam(scat, 1, 256, 256);
    // Scattergram points are read at (column green, row red).
    eq("scattergram fondo (40,60)", 255, v(scat, 60, 40));
    eq("scattergram mitad (200,100)", 255, v(scat, 100, 200));
    eq("scattergram vacio", 0, v(scat, 100, 100));
    tam(sel, 1, W, H);
    eq("seleccion", gris(4, 4), v(sel, 4, 4));
    tam(area, 1, W, H);
    tam(areaC, 0, W, H);
    eq("area dentro", gris(10, 7), v(area, 10, 7));
    eq("area fuera", 0, v(area, 11, 7));
    eq("area color", 200, v(areaC, 2, 3));
    eq("area color fuera", 0, v(areaC, 1, 3));
    tam(foco, 1, W, H);
    tam(focoC, 0, W, H);
    eq("foco dentro", gris(3, 3), v(foco, 3, 3));
    eq("foco fuera", 0, v(foco, 2, 3));
    eq("foco fuera derecha", 0, v(foco, W - 3, 5));
    tam(copia, 1, 9, 5);
    tam(copiaC, 0, 9, 5);
    tam(copiaTodo, 1, W, H);
    eq("copia", gris(2, 3), v(copia, 0, 0));
    eq("copia esquina", gris(10, 7), v(copia, 8, 4));
    eq("copia todo", gris(W - 1, H - 1), v(copiaTodo, W - 1, H - 1));
    tam(zoom, 1, 16, 8);
    tam(zoomR, 0, 16, 8);
    eq("zoom", gris(3, 1), v(zoom, 6, 2));
    eq("zoom interpolado", (gris(3, 1) + gris(4, 1)) / 2, v(zoom, 7, 2));
    eq("zoom replicado", 200, v(zoomR, 7, 3));
    eq("zoom replicado ultima fila y columna", 200, v(zoomR, 15, 7));
    tam(desp, 1, W, H);
    tam(despC, 0, W, H);
    // Shifted 3 columns and 2 rows: (8,6) holds the source (5,4), and the vacated corner (2,1) is
    // 0.
    eq("desplaza", gris(5, 4), v(desp, 8, 6));
    eq("desplaza hueco", 0, v(desp, 2, 1));
    eq("desplaza color", 40, v(despC, 20, 4));
    tam(gira, 1, W, H);
    tam(giraC, 0, W, H);
    eq("gira 180", gris(4, 3), v(gira, W - 1 - 4, H - 1 - 3), 3);
    eq("gira 180 color", 200, v(giraC, 25, 8));
    eq("gira 180 color derecha", 40, v(giraC, 5, 8));
    tam(exp, 1, 2 * W, 2 * H);
    tam(expC, 0, 2 * W, 2 * H);
    eq("expansion", gris(5, 3), v(exp, 11, 7));
    tam(red, 1, W / 2, H / 2);
    tam(redC, 0, W / 2, H / 2);
    // Each output pixel averages a 2x2 block: (3,2) comes from columns 6 and 7, rows 4 and 5.
    eq("reduccion", (gris(6, 4) + gris(7, 4) + gris(6, 5) + gris(7, 5)) / 4, v(red, 3, 2));
    eq("reduccion color", 200, v(redC, 3, 2));
    tam(mue, 1, W / 2, H / 2);
    tam(mueC, 0, W / 2, H / 2);
    eq("muestreo", gris(6, 4), v(mue, 3, 2), 1);
    // Sampling takes one pixel per 2x2 block: (12,2) comes from (24,4) in the right half,
    // blue-gray 40.
    eq("muestreo color", 40, v(mueC, 12, 2));
    tam(lee, 1, W, H);
    tam(leeC, 0, W, H);
    eq("buffer", gris(9, 9), v(lee, 9, 9));
    eq("buffer color", 200, v(leeC, 9, 9));

    // Con otros parametros
    sel.choice_activo[0] = 1;
    gira.double_param[0] = 0;
    zoom.choice_activo[0] = 1;
    guarda.choice_activo[0] = lee.choice_activo[0] = 4;
    assertTrue("el esquema vuelve a correr: " + e.t.errorMessage, e.ejecuta());
    tam(sel, 0, W, H);
    eq("seleccion 2", 200, v(sel, 4, 4));
    eq("gira 0", gris(4, 3), v(gira, 4, 3), 1);
    // Replication repeats the source pixel: (7,3) comes from (3,1) without averaging.
    eq("zoom replicado gris", gris(3, 1), v(zoom, 7, 3));
    eq("buffer 4", gris(9, 9), v(lee, 9, 9));
    // An empty string means no mismatch; otherwise the failure message lists every recorded one.
    assertEquals("", fallos.toString());
  }

  /**
   * Tolerant version: records a 1-versus-0 mismatch under the same message, then adds both numbers
   * on the next line. Example: 83 expected, 90 read, tolerance 12 records nothing.
   */
  void eq(String m, int esperado, int es, int tolerancia) {
    eq(m, 1, Math.abs(esperado - es) <= tolerancia ? 1 : 0);
    if (Math.abs(esperado - es) > tolerancia)
      fallos.append("   (" + esperado + " / " + es + ")\n");
  }
}
