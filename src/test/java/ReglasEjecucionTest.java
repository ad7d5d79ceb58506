import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.Window;

import org.junit.After;
import org.junit.Test;

/**
 * Reglas que comparten todos los bloques: las comprobaciones de entradas de
 * IPAlgorithm.ExecuteAlgorithm y el orden y los errores de Schematic.Run.
 */
public class ReglasEjecucionTest {

  static final int W = 8, H = 6;
  EsquemaPrueba e = new EsquemaPrueba();

  @After
  public void cierra() {
    e.cierra();
  }

  IPAlgorithm imagen(int gy) throws Exception {
    int[] rgb = new int[W * H];
    for (int i = 0; i < rgb.length; i++)
      rgb[i] = (i * 5) << 16 | 0x3040;
    return e.imagen(rgb, W, H, 2, gy);
  }

  String consola() {
    return ((TextArea) e.t.consola.getComponent(0)).getText();
  }

  // mensaje del dialogo de error abierto con ese titulo (y lo cierra), o null
  static String dialogo(String titulo) {
    Window[] v = Window.getWindows();
    for (int i = 0; i < v.length; i++)
      if (v[i] instanceof SimpleDialog && v[i].isShowing() && ((SimpleDialog) v[i]).getTitle().equals(titulo)) {
        // The dialog is closed here so that a later search for the same title does not find it
        // again; its first component is the message label.
        v[i].dispose();
        return ((Label) ((SimpleDialog) v[i]).getComponent(0)).getText();
      }
    return null;
  }

  @Test
  public void unBloqueNoSeEjecutaSinSusEntradasProcesadas() throws Exception {
    IPAlgorithm inversa = e.bloque("InversaColor", 30, 2);
    String falta = "No se dan las condiciones para ejecutar el algoritmo InversaColor";
    // entrada sin conectar: error en el dialogo, la consola y la barra de estado
    assertFalse(inversa.realizaProcesamiento());
    assertEquals(falta, e.t.errorMessage);
    assertEquals(falta, dialogo("Error en ejecucion"));
    assertTrue(consola().indexOf(falta) >= 0);
    assertEquals(falta, e.t.MyStatusPanel.ActMessage);
    assertFalse(inversa.ImageProcessed);

    // conectada a un bloque que aun no ha procesado
    IPAlgorithm src = imagen(2);
    Conexion c = e.une(src, inversa, 0);
    // errorMessage is cleared so the assertion below proves ExecuteAlgorithm set it again.
    e.t.errorMessage = "";
    assertFalse(inversa.ExecuteAlgorithm());
    assertEquals(falta, e.t.errorMessage);

    // procesado el origen, su conexion pasa a verde y el bloque ya se ejecuta
    assertTrue(src.realizaProcesamiento());
    assertEquals(Color.green, c.ComponentColor);
    assertTrue(inversa.realizaProcesamiento());
    assertTrue(inversa.ImageProcessed);
    // Index 4 is the green byte of pixel 1, 0x30 = 48, so the inverse holds 207.
    assertEquals(255 - src.imagenColor[4], inversa.imagenColor[4]);
    // si el origen vuelve a procesar, el bloque queda pendiente
    assertTrue(src.realizaProcesamiento());
    // Processing the source again marks every block fed by it as not processed.
    assertFalse(inversa.ImageProcessed);
  }

  @Test
  public void laUltimaEntradaEsOptativaSinReferencia() throws Exception {
    IPAlgorithm src = imagen(2);
    IPAlgorithm ecualiza = e.bloque("EcualizaFactor", 30, 2);
    e.une(src, ecualiza, 0);
    assertTrue(ecualiza.optInput);
    // "Con referencia" (por defecto): la segunda entrada hace falta
    assertEquals(1, ecualiza.choice_activo[0]);
    assertFalse(e.ejecuta());
    assertTrue(consola().indexOf("Error: Existe alguna entrada no conectada en el bloque (1) EcualizaFactor") >= 0);
    assertEquals("No se dan las condiciones para ejecutar el Esquema", dialogo("Error en ejecucion (Revise la Consola)"));
    assertTrue(src.realizaProcesamiento());
    assertFalse(ecualiza.ExecuteAlgorithm());
    // "Sin referencia": basta la primera, tanto en el bloque como en el esquema
    ecualiza.choice_activo[0] = 0;
    assertTrue(ecualiza.ExecuteAlgorithm());
    assertTrue(e.ejecuta());
    assertTrue(ecualiza.ImageProcessed);
    // la primera entrada sigue siendo obligatoria
    IPAlgorithm otro = e.bloque("AlargaFactor", 30, 20);
    // Even "Sin referencia" needs input 0, and it is not connected here.
    otro.choice_activo[0] = 0;
    assertFalse(otro.ExecuteAlgorithm());
  }

  @Test
  public void seleccionSoloPideLaEntradaElegida() throws Exception {
    IPAlgorithm src = imagen(2);
    IPAlgorithm sel = e.bloque("Seleccion", 30, 2);
    // Only input 1 is connected; input 0, the one chosen by default, is left open.
    e.une(src, sel, 1);
    // la primera (elegida por defecto) no esta conectada
    assertFalse(sel.ExecuteAlgorithm());
    assertFalse(e.ejecuta());
    assertTrue(consola().indexOf("Error: Existe alguna entrada no conectada en el bloque (1) Seleccion") >= 0);
    assertNotNull(dialogo("Error en ejecucion (Revise la Consola)"));
    // la segunda esta conectada, pero su origen no ha procesado
    sel.choice_activo[0] = 1;
    // This fails because the source has not processed yet; running the schematic processes the
    // source first, and the check then passes.
    assertFalse(sel.ExecuteAlgorithm());
    assertTrue(e.ejecuta());
    assertArrayEquals(src.imagenColor, sel.imagenColor);
  }

  @Test
  public void elEsquemaEjecutaPrimeroLosOrigenes() throws Exception {
    // colocados al reves: el ultimo de la cadena primero, la imagen al final
    IPAlgorithm segunda = e.bloque("InversaColor", 50, 2), primera = e.bloque("InversaColor", 30, 2);
    IPAlgorithm src = imagen(2);
    e.une(primera, segunda, 0);
    e.une(src, primera, 0);
    // Components keeps the order in which blocks were added, so the last block of the chain comes
    // first; Run must order the blocks by their connections.
    assertSame(segunda, e.t.MySchematic.Components.elementAt(0));
    assertTrue(e.ejecuta());
    assertTrue(src.ImageProcessed && primera.ImageProcessed && segunda.ImageProcessed);
    assertArrayEquals(src.imagenColor, segunda.imagenColor);
    assertEquals("Fin de la Ejecución del Esquema", e.t.MyStatusPanel.ActMessage);
    assertNull(dialogo("Error en ejecucion (Revise la Consola)"));
  }

  @Test
  public void erroresDelEsquema() throws Exception {
    // vacio: solo el aviso en la barra de estado
    assertFalse(e.ejecuta());
    assertEquals("Esquema Vacio", e.t.MyStatusPanel.ActMessage);
    assertNull(dialogo("Error en ejecucion (Revise la Consola)"));

    // una entrada sin conectar: nada se ejecuta
    IPAlgorithm src = imagen(2);
    IPAlgorithm suma = e.bloque("SumaColor", 30, 2);
    e.une(src, suma, 0);
    assertFalse(e.ejecuta());
    assertTrue(consola().indexOf("Error: Existe alguna entrada no conectada en el bloque (1) SumaColor") >= 0);
    assertEquals("No se dan las condiciones para ejecutar el Esquema", e.t.errorMessage);
    assertEquals("No se dan las condiciones para ejecutar el Esquema (Revise la Consola)", e.t.MyStatusPanel.ActMessage);
    assertEquals("No se dan las condiciones para ejecutar el Esquema", dialogo("Error en ejecucion (Revise la Consola)"));
    // The inputs are checked before anything runs, so even the source, which had no problem, is
    // left unprocessed.
    assertFalse(src.ImageProcessed);

    // LeeDeBuff sin un GuardaEnBuff del mismo buffer
    EsquemaPrueba otro = new EsquemaPrueba();
    IPAlgorithm lee = otro.bloque("LeeDeBuff", 30, 2);
    assertFalse(otro.ejecuta());
    assertTrue(((TextArea) otro.t.consola.getComponent(0)).getText()
        .indexOf("(0) LeeDeBuff(0) NO está conectado a ningún bloque GuardaEnBuff con el mismo Buffer") >= 0);
    assertNotNull(dialogo("Error en ejecucion (Revise la Consola)"));
    // con su GuardaEnBuff, lee lo guardado
    int[] rgb = new int[W * H];
    java.util.Arrays.fill(rgb, 0x102030);
    IPAlgorithm img = otro.imagen(rgb, W, H, 2, 20);
    IPAlgorithm guarda = otro.bloque("GuardaEnBuff", 30, 20);
    otro.une(img, guarda, 0);
    // With both blocks on their default buffer, GuardaEnBuff feeds LeeDeBuff.
    assertTrue(otro.ejecuta());
    assertArrayEquals(img.imagenColor, lee.imagenColor);

    // ImgJpegGif sin fichero
    EsquemaPrueba jpeg = new EsquemaPrueba();
    jpeg.bloque("ImgJpegGif", 2, 2);
    assertFalse(jpeg.ejecuta());
    assertTrue(((TextArea) jpeg.t.consola.getComponent(0)).getText()
        .indexOf("Error: Bloque de lectura de imagen sin fichero seleccionado (0) ImgJpegGif") >= 0);
    // ImgJpegGif con un fichero que no es una imagen
    java.io.File vacio = java.io.File.createTempFile("vacio", ".jpg");
    vacio.deleteOnExit();
    IPAlgorithm leido = (IPAlgorithm) jpeg.t.MySchematic.Components.elementAt(0);
    leido.directorioFichero = vacio.getParent() + java.io.File.separator;
    leido.nombreFichero = vacio.getName();
    assertFalse(jpeg.ejecuta());
    assertEquals("No se dan las condiciones para ejecutar el algoritmo ImgJpegGif", dialogo("Error en ejecucion"));

    // un bloque que falla al ejecutarse para el esquema: los siguientes no se ejecutan
    EsquemaPrueba falla = new EsquemaPrueba();
    // An ImagenPNG with no file fails only when it runs, and Run stops there, so InversaColor
    // never runs.
    IPAlgorithm png = falla.bloque("ImagenPNG", 2, 2), inversa = falla.bloque("InversaColor", 30, 2);
    falla.une(png, inversa, 0);
    assertFalse(falla.ejecuta());
    assertEquals("No se dan las condiciones para ejecutar el algoritmo ImagenPNG", dialogo("Error en ejecucion"));
    assertFalse(png.ImageProcessed || inversa.ImageProcessed);
  }
}
