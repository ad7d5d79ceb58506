/*
 * Creates each listed image block by reflection and steps its first choice menu through every
 * entry. For each entry it processes the block and checks that the image is 64x48 with the
 * expected colour or grey type and array length. At the end it checks the total number of loaded
 * entries.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Cada eleccion de cada bloque de imagenes de ejemplo y de practicas carga su imagen de datos/. */
public class ImagenesDatosTest {

  // bloques cuyas imagenes son en color (tipoImagen 0); los demas en gris (1),
  // salvo ImagenEjemplo, que es gris en los nombres que comparte con ImagenEjemploBN
  static final List<String> COLOR = Arrays.asList("ImagenEjemploColor", "ImagenPractica3",
      "ImagenPractica7", "ImagenPractica16", "ImagenPractica23", "ImagenPractica27");
  /**
   * ImagenEjemploBN must stay at index 0, because its choice names are captured at k == 0 and used
   * later for ImagenEjemplo.
   */
  static final String[] CLASES = { "ImagenEjemploBN", "ImagenEjemplo", "ImagenEjemploColor",
      "ImagenPractica1", "ImagenPractica2", "ImagenPractica3", "ImagenPractica4", "ImagenPractica5",
      "ImagenPractica6", "ImagenPractica7", "ImagenPractica8", "ImagenPractica9", "ImagenPractica16",
      "ImagenPractica23", "ImagenPractica24", "ImagenPractica27" };

  @Test
  public void cadaEleccionCargaSuImagen() throws Exception {
    Titere t = new EsquemaPrueba().t;
    List<String> grisesEjemplo = null;
    int cargadas = 0;
    for (int k = 0; k < CLASES.length; k++) {
      IPAlgorithm b = (IPAlgorithm) Class.forName(CLASES[k])
          .getConstructor(Pin[][].class, int.class, int.class, Titere.class)
          .newInstance(t.PinGrid, 10 + 25 * (k % 8), 10 + 40 * (k / 8), t);
      if (k == 0)
        grisesEjemplo = Arrays.asList(b.choice_id);
      for (int i = 0; i < b.choice_elem_cada_menu[0]; i++) {
        b.choice_activo[0] = i;
        String donde = CLASES[k] + " " + b.choice_id[i];
        assertTrue(donde, b.realizaProcesamiento());
        assertEquals(donde, 64, b.w);
        assertEquals(donde, 48, b.h);
        // For ImagenEjemplo, an entry is grey when its name also appears in ImagenEjemploBN's
        // menu. Every other class is colour only if it is listed in COLOR.
        boolean color = CLASES[k].equals("ImagenEjemplo")
            ? !grisesEjemplo.contains(b.choice_id[i]) : COLOR.contains(CLASES[k]);
        assertEquals(donde, color ? 0 : 1, b.tipoImagen);
        assertEquals(donde, color ? 3 * 64 * 48 : 64 * 48,
            color ? b.imagenColor.length : b.imagenBN.length);
        cargadas++;
      }
    }
    // One term per class in CLASES order, giving 16 terms for 16 classes, each term the number of
    // entries in that class's first menu.
    assertEquals(16 + 16 + 31 + 42 + 4 + 12 + 24 + 5 + 3 + 13 + 10 + 7 + 7 + 18 + 12 + 12, cargadas);
    t.frame.dispose();
  }
}
