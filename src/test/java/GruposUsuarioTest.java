import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/**
 * Menu AlgoritmosUsuario: Algoritmo1 a Algoritmo10 en un esquema, ejecutado con
 * los parametros por defecto y otra vez con algunos cambiados.
 */
public class GruposUsuarioTest {

  /**
   * The sizes are small so that the pixel loops and the Fourier round trip stay cheap; all three
   * images and the mean below depend on these values.
   */
  static final int W = 24, H = 20;
  EsquemaPrueba e = new EsquemaPrueba();

  @After
  public void cierra() {
    e.cierra();
  }

  @Test
  public void algoritmosDeUsuario() throws Exception {
    int[] color = new int[W * H], gris = new int[W * H], otro = new int[W * H];
    for (int y = 0; y < H; y++)
      for (int x = 0; x < W; x++) {
        // The channels are red x*10 (up to 230), green y*12 (up to 228) and blue (x+y)*5 (up to
        // 210), so every channel fits in one byte and none spills into another.
        color[y * W + x] = (x * 10 << 16) | (y * 12 << 8) | (x + y) * 5;
        // A 12x10 block at 200 on a background of 40; multiplying by 0x010101 copies the level
        // into R, G and B, which makes the image gray.
        gris[y * W + x] = (x >= 6 && x < 18 && y >= 5 && y < 15 ? 200 : 40) * 0x010101;
        // A horizontal ramp from 0 to 230, different from G, so comparing the two must not reach
        // 100 %.
        otro[y * W + x] = (x * 10) * 0x010101;
      }
    IPAlgorithm C = e.imagen(color, W, H, 2, 2), G = e.imagen(gris, W, H, 2, 12), O = e.imagen(otro, W, H, 2, 22);

    IPAlgorithm[] b = new IPAlgorithm[11];
    for (int n = 1; n <= 10; n++)
      b[n] = e.bloque("Algoritmo" + n, 20 + (n % 5) * 22, 2 + (n / 5) * 10);
    IPAlgorithm copiaGris = e.bloque("Algoritmo1", 20, 30), fase = e.bloque("Algoritmo9", 42, 30), compara = e.bloque("Algoritmo2", 64, 30);
    int[] plantillas = { 3, 4, 5, 7, 8 };
    e.une(C, b[1], 0);
    e.une(G, copiaGris, 0);
    e.une(G, b[2], 0);
    // Both inputs come from the same image, which is what gives the 100 % match.
    e.une(G, b[2], 1);
    e.une(G, compara, 0);
    e.une(O, compara, 1);
    for (int i = 0; i < plantillas.length; i++)
      e.une(C, b[plantillas[i]], 0);
    e.une(G, b[6], 0);
    // transformada de Fourier (modulo y fase) y su inversa
    e.une(G, b[9], 0);
    e.une(G, fase, 0);
    // Option 1 makes this second Algoritmo9 give the phase as a gray image, while b[9] keeps the
    // colour modulus; Algoritmo10 takes the modulus on input 0 and the phase on input 1.
    fase.choice_activo[0] = 1;
    e.une(b[9], b[10], 0);
    e.une(fase, b[10], 1);

    assertTrue(e.ejecuta());
    for (int n = 1; n <= 10; n++)
      assertTrue("Algoritmo" + n, b[n].ImageProcessed);
    // Algoritmo1 copia la imagen, de color o gris
    assertEquals(0, b[1].tipoImagen);
    assertArrayEquals(C.imagenColor, b[1].imagenColor);
    assertEquals(1, copiaGris.tipoImagen);
    assertArrayEquals(G.imagenBN, copiaGris.imagenBN);
    // Algoritmo2 compara estadisticos: la misma imagen coincide al 100 %
    assertTrue(b[2].cadenaTexto, b[2].cadenaTexto.indexOf("Coincidencia del 100.0%") > 0);
    assertTrue(compara.cadenaTexto, compara.cadenaTexto.indexOf("Coincidencia del 100.0%") < 0);
    // plantillas: una salida gris del tamaño de la entrada
    for (int i = 0; i < plantillas.length; i++) {
      IPAlgorithm p = b[plantillas[i]];
      assertEquals(p.ClassName, 1, p.tipoImagen);
      assertEquals(p.ClassName, W * H, p.imagenBN.length);
    }
    // Algoritmo6: media de la imagen
    double media = 0;
    for (int i = 0; i < W * H; i++)
      media += G.imagenBN[i];
    // The sum is a whole number, so dividing by 480 gives the same double that the block prints.
    assertTrue(b[6].cadenaTexto, b[6].cadenaTexto.indexOf("Media: " + media / (W * H) + "\n") > 0);
    // Algoritmo9: modulo en color (24 bits, x 65536), con la componente continua (la media) en el centro
    assertEquals(0, b[9].tipoImagen);
    assertEquals(1, fase.tipoImagen);
    // The zero-frequency term sits at pixel (12, 10) and holds the mean, cut to int.
    assertEquals((int) (media / (W * H)), EsquemaPrueba.valor(b[9], W / 2, H / 2, 0));
    // Algoritmo10 vuelve del modulo y la fase a la imagen
    assertEquals(1, b[10].tipoImagen);
    for (int i = 0; i < W * H; i++)
      assertEquals("pixel " + i, G.imagenBN[i], b[10].imagenBN[i], 1);

    // Segunda vuelta: otra opcion y otros parametros; sin pesos no hay coincidencia
    b[6].choice_activo[0] = 2;
    b[6].int_param[0] = 7;
    for (int i = 0; i < 6; i++)
      b[2].double_param[i] = 0;
    assertTrue(e.ejecuta());
    // Options count from zero, so choice 2 is labelled "Tercera opcion".
    assertTrue(b[6].cadenaTexto, b[6].cadenaTexto.indexOf("Opcion: Tercera opcion\nParametros: 7 256 10 10\n") > 0);
    assertTrue(b[2].cadenaTexto, b[2].cadenaTexto.indexOf("Coincidencia del 0.0%") > 0);
  }
}
