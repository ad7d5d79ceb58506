/*
 * Builds small schematics in a fresh Titere from EsquemaPrueba using constant images, PNG files
 * and processing blocks. Each test runs its schematic and checks the values the blocks produced,
 * then opens their result windows. Helpers add blocks straight to the schematic and wire output 0
 * of one block to input 0 of the next with a Conexion. ejecuta checks the new connections against
 * the pin grid before Run. Each test gets its own Titere, and all frames are disposed afterwards.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Histograma, HitOrMiss, Horizontal y Homogeniza, colocados y ejecutados en un esquema. */
public class BloquesNuevosTest {

  Titere t;

  @Before
  public void arranca() {
    // A new Titere per test keeps blocks from one test out of the next.
    t = new EsquemaPrueba().t;
  }

  @After
  public void cierra() {
    Frame[] f = Frame.getFrames();
    for (int i = 0; i < f.length; i++)
      f[i].dispose();
  }

  // coloca el bloque en el esquema
  IPAlgorithm pon(IPAlgorithm b) {
    t.MySchematic.addComponent(b);
    return b;
  }

  // conexion de la salida de a a la entrada 0 de b
  void une(IPAlgorithm a, IPAlgorithm b) {
    // The wire runs from a's right edge at its output pin's height to b's left edge at its input
    // pin's height, the same points a drag on the panel would use.
    t.MySchematic.addComponent(new Conexion(t.PinGrid, a.Pos.x + a.Dim.width, a.Pos.y + a.OPin[0].PinPos.y,
        b.Pos.x, b.Pos.y + b.IPin[0].PinPos.y));
  }

  boolean ejecuta() {
    t.MySchematic.VerificaNuevasConexiones(t.MySchematic.Components, t.PinGrid);
    return t.MySchematic.Run();
  }

  // imagen constante 20 x 20: de color (r,g,b) o gris (r)
  IPAlgorithm cte(int x, int y, boolean color, int r, int g, int b) {
    ImagenCte c = new ImagenCte(t.PinGrid, x, y, t);
    // Choice 0 gives colour and 1 gives grey. int_param 0 and 1 are the 20 by 20 size, 2 and 3
    // both get r, 4 gets g and 5 gets b.
    c.choice_activo[0] = color ? 0 : 1;
    c.int_param[0] = 20;
    c.int_param[1] = 20;
    c.int_param[2] = r;
    c.int_param[3] = r;
    c.int_param[4] = g;
    c.int_param[5] = b;
    return pon(c);
  }

  // imagen leida por ImagenPNG de un PNG escrito aqui
  IPAlgorithm png(int x, int y, int w, int h, int[] rgb) throws Exception {
    BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    im.setRGB(0, 0, w, h, rgb, 0, w);
    // The file is deleted on exit. ImagenPNG gets the folder, ending with a separator, and the
    // name separately.
    File f = File.createTempFile("bloques", ".png");
    f.deleteOnExit();
    ImageIO.write(im, "png", f);
    IPAlgorithm p = new ImagenPNG(t.PinGrid, x, y, t);
    p.directorioFichero = f.getParent() + File.separator;
    p.nombreFichero = f.getName();
    return pon(p);
  }

  // ventana de resultados, como la abre SchematicPanel con el boton del bloque
  static void resultados(IPAlgorithm b) {
    // Set as the block's panel button would set it, before the window is created.
    b.ParameterWindow = true;
    b.CreateImageTitereWindow();
  }

  @Test
  public void histogramaDeColorYDeGris() {
    // A 20 by 20 constant is 400 pixels. For colour (200,100,60), element 0 holds 400 per channel,
    // and all 400 fall in bin 200 of red, bin 100 of green and bin 60 of blue.
    IPAlgorithm fc = cte(10, 10, true, 200, 100, 60), fg = cte(10, 30, false, 77, 0, 0);
    Histograma hc = (Histograma) pon(new Histograma(t.PinGrid, 30, 10, t));
    Histograma hg = (Histograma) pon(new Histograma(t.PinGrid, 30, 30, t));
    une(fc, hc);
    une(fg, hg);
    hg.choice_activo[0] = 1; // escala logaritmica
    assertTrue(ejecuta());

    assertFalse(hc.isGrey());
    assertArrayEquals(new int[] { 400, 400, 400 }, (int[]) hc.histData.elementAt(0));
    assertEquals(400, ((int[]) hc.histData.elementAt(1))[200]);
    assertEquals(400, ((int[]) hc.histData.elementAt(2))[100]);
    assertEquals(400, ((int[]) hc.histData.elementAt(3))[60]);
    assertTrue(hg.isGrey());
    assertEquals(400, ((int[]) hg.histData.elementAt(1))[77]);
    // la imagen de entrada pasa a la salida
    assertEquals(200, hc.imagenColor[0]);
    assertEquals(77, hg.imagenBN[0]);

    resultados(hc);
    resultados(hg);
    // A colour histogram draws three canvases; a grey one draws a single canvas.
    assertEquals(3, hc.histoT.histogram_panel.hist_canvas.length);
    assertEquals(1, hg.histoT.histogram_panel.hist_canvas.length);
    assertTrue(hc.histoT.isShowing() && hg.histoT.isShowing());
  }

  @Test
  public void horizontalMarcaLosBordesVerticales() throws Exception {
    // mitad izquierda oscura, derecha clara; en gris y en color
    int[] gris = new int[20 * 20], color = new int[20 * 20];
    for (int i = 0; i < gris.length; i++) {
      // i % 20 is the column, so columns 0 to 9 are dark and 10 to 19 are light. 0xc8c8c8 is grey
      // 200.
      gris[i] = i % 20 < 10 ? 0 : 0xc8c8c8;
      color[i] = i % 20 < 10 ? 0x200000 : 0x20c8f0;
    }
    IPAlgorithm[] b = { pon(new Horizontal(t.PinGrid, 30, 10, t)), pon(new Horizontal(t.PinGrid, 30, 30, t)) };
    une(png(10, 10, 20, 20, gris), b[0]);
    une(png(10, 30, 20, 20, color), b[1]);
    assertTrue(ejecuta());
    for (int k = 0; k < 2; k++) {
      for (int x = 0; x < 20; x++) {
        // Row 10 is sampled. Only columns 9 and 10, the two sides of the edge, may exceed 100, and
        // every other column must be 0, for both the grey and the colour input.
        int v = b[k].imagenBN[10 * 20 + x];
        assertTrue("x=" + x + " " + v, (x == 9 || x == 10) ? v > 100 : v == 0);
      }
      resultados(b[k]);
      assertTrue(b[k].imagenT.isShowing());
    }
  }

  @Test
  public void homogenizaIgualaLosCanales() {
    IPAlgorithm hc = pon(new Homogeniza(t.PinGrid, 30, 10, t)), hg = pon(new Homogeniza(t.PinGrid, 30, 30, t));
    une(cte(10, 10, true, 200, 100, 60), hc);
    une(cte(10, 30, false, 77, 0, 0), hg);
    assertTrue(ejecuta());
    // el color pierde su dominante: los tres canales a la media (120); el gris no cambia
    assertEquals(0, hc.tipoImagen);
    for (int c = 0; c < 3; c++) {
      assertEquals(120, hc.imagenColor[3 * 25 + c]);
      assertEquals(77, hg.imagenColor[3 * 25 + c]);
    }
    resultados(hc);
    assertTrue(hc.imagenT.isShowing());
  }

  @Test
  public void hitOrMissSigueLasMascarasDeSusParametros() throws Exception {
    // una linea horizontal (fila 5) y una vertical (columna 15)
    int[] rgb = new int[20 * 20];
    for (int i = 0; i < 20; i++) {
      rgb[5 * 20 + i] = 0xffffff;
      rgb[i * 20 + 15] = 0xffffff;
    }
    int[] rgbColor = new int[20 * 20];
    // The same shape in two colours must binarize to the same image as the black-and-white input.
    for (int i = 0; i < rgb.length; i++)
      rgbColor[i] = rgb[i] == 0 ? 0x000040 : 0xffc0ff;
    HitOrMiss hm = (HitOrMiss) pon(new HitOrMiss(t.PinGrid, 30, 10, t));
    HitOrMiss hmc = (HitOrMiss) pon(new HitOrMiss(t.PinGrid, 30, 30, t));
    une(png(10, 10, 20, 20, rgb), hm);
    une(png(10, 30, 20, 20, rgbColor), hmc);
    assertTrue(ejecuta());
    char[] inicial = hm.imagenBN;
    assertArrayEquals(inicial, hmc.imagenBN);

    // mascara 1 x 3 toda de acierto: solo queda el interior de la linea horizontal
    Parameters p = new Parameters(hm);
    p.hmValues[0].setText("1");
    p.hmValues[1].setText("3");
    p.hmValues[2].setText("1");
    p.hmValues[3].setText("0");
    p.action(null, "Crear Mascaras");
    for (int i = 0; i < 3; i++) {
      p.hmPanel.values1[i].setText("1");
      p.hmPanel.values2[i].setText("0");
    }
    p.hmPanel.action(null, "Aceptar");
    p.action(null, "Aceptar");
    assertTrue(ejecuta());
    assertFalse(java.util.Arrays.equals(inicial, hm.imagenBN));
    // Pixel (3,5) lies inside the horizontal line and has both neighbours set, so it survives.
    // Pixel (15,12) on the vertical line has no horizontal neighbours and is cleared.
    assertEquals(255, hm.imagenBN[5 * 20 + 3]);
    assertEquals(0, hm.imagenBN[12 * 20 + 15]);

    // se guarda y se vuelve a cargar con sus mascaras
    Pin[][] rejilla = new Pin[Titere.ANCHO_REJILLA][Titere.ALTO_REJILLA];
    for (int i = 0; i < Titere.ANCHO_REJILLA; i++)
      for (int j = 0; j < Titere.ALTO_REJILLA; j++)
        rejilla[i][j] = new Pin();
    Schematic s = new Schematic(rejilla, new ByteArrayInputStream(t.MySchematic.Save().getBytes()), t);
    HitOrMiss leido = null;
    // The block placed at y=10 is hm; the one at y=30 is hmc.
    for (int i = 0; i < s.size(); i++)
      if (s.Components.elementAt(i) instanceof HitOrMiss && ((HitOrMiss) s.Components.elementAt(i)).Pos.y == 10)
        leido = (HitOrMiss) s.Components.elementAt(i);
    // The loaded block must keep 3 columns and both kernels exactly as saved.
    assertEquals(3, leido.hm_n_columnas);
    assertArrayEquals(hm.hm_kernel1, leido.hm_kernel1);
    assertArrayEquals(hm.hm_kernel2, leido.hm_kernel2);

    resultados(hm);
    assertTrue(hm.imagenT.isShowing());
  }
}
