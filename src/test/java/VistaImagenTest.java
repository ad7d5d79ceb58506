/*
 * Loads a 64x48 PNG through an ImagenPNG block, opens its result window and sends synthetic mouse
 * events to the canvas. It checks the coordinate and level labels and the zoom factor. A second
 * test checks that the Camara canvas takes the size of the image it draws.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

/** La ventana de resultados muestra coordenadas y niveles bajo el raton y hace zoom con los clicks. */
public class VistaImagenTest {

  /**
   * dispatchEvent delivers the event to the canvas listeners before returning, so the labels are
   * already updated when the next assertion runs. The click count is 1 and the event is not a
   * popup trigger.
   */
  static void raton(Image2Canvas c, int id, int modificadores, int x, int y) {
    c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modificadores, x, y, 1, false));
  }

  @Test
  public void coordenadasNivelesYZoom() throws Exception {
    Titere t = new EsquemaPrueba().t;

    File d = File.createTempFile("vistaImagen", "");
    d.delete();
    d.mkdir();
    d.deleteOnExit();
    File foto = new File(d, "foto.png");
    foto.deleteOnExit();
    BufferedImage im = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < 48; y++)
      for (int x = 0; x < 64; x++)
        im.setRGB(x, y, (x * 4 << 16) | (y * 5 << 8) | 7);
    ImageIO.write(im, "png", foto);

    IPAlgorithm b = new ImagenPNG(t.PinGrid, 10, 10, t);
    b.directorioFichero = d.getAbsolutePath() + File.separator;
    b.nombreFichero = "foto.png";
    t.MySchematic.addComponent(b);
    assertTrue(t.MySchematic.Run());
    b.CreateImageTitereWindow();
    ImagenTitere v = b.imagenT;
    Image2Canvas c = v.imagenCanvas;
    assertTrue(c.image != null);

    raton(c, MouseEvent.MOUSE_MOVED, 0, 10, 20);
    // At (10, 20) the pixel was written as R = 4 * 10 = 40, G = 5 * 20 = 100 and B = 7.
    assertEquals("Dim=(64,48; X1) Coordenadas=(10, 20)", v.parametrosLabel.getText());
    assertEquals("Componentes=(40,100,7)", v.coloresLabel.getText());

    // Click izquierdo: zoom x2 centrado en (40,30); el punto (0,0) de la ventana es ahora (24,18)
    raton(c, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, 40, 30);
    assertEquals(2, v.zoomFactor);
    raton(c, MouseEvent.MOUSE_MOVED, 0, 0, 0);
    assertEquals("Dim=(64,48; X2) Coordenadas=(24, 18)", v.parametrosLabel.getText());
    // Image point (24, 18) gives R = 4 * 24 = 96, G = 5 * 18 = 90 and B = 7.
    assertEquals("Componentes=(96,90,7)", v.coloresLabel.getText());
    raton(c, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, 32, 24);
    // A second left click doubles the zoom again, from 2 to 4.
    assertEquals(4, v.zoomFactor);

    // Click derecho y mayusculas + click: zoom /2
    raton(c, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON3_MASK, 32, 24);
    assertEquals(2, v.zoomFactor);
    raton(c, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK, 32, 24);
    assertEquals(1, v.zoomFactor);

    // Fuera de la imagen no hay niveles
    raton(c, MouseEvent.MOUSE_MOVED, 0, 100, 10);
    // At zoom 1, x = 100 lies past the 64-pixel width, so the level fields are left blank.
    assertEquals("Componentes=(  ,  ,  )", v.coloresLabel.getText());
    v.dispose();
    t.frame.dispose();
  }

  @Test
  public void camaraAjustaElCanvasALaImagen() {
    Camara c = new Camara();
    c.init();
    c.frame = new CamaraFrame(c);
    ImageCanvas canvas = c.frame.areaGrafica;
    // Before any image is drawn, the canvas prefers 480x360. After DibujaImagen it takes the drawn
    // image's 320x240 size.
    assertEquals(new Dimension(480, 360), canvas.preferredSize());
    c.DibujaImagen(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB));
    assertEquals(new Dimension(320, 240), canvas.preferredSize());
    c.frame.dispose();
  }
}
