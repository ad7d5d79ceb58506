import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/**
 * Menu AlgoritmosColor: todos sus bloques en un esquema, alimentados por imagenes
 * hechas para ello, ejecutado una vez con los parametros por defecto y otra con
 * algunos parametros cambiados.
 */
public class GruposColorTest {

  static final int W = 24, H = 20;
  EsquemaPrueba e = new EsquemaPrueba();
  int hueco = 0;

  @After
  public void cierra() {
    e.cierra();
  }

  // dentro del cuadrado central de las imagenes de prueba
  static boolean cuadro(int x, int y) {
    // The square is 12 by 10 pixels (x 6..17, y 5..14), leaving at least five background pixels on
    // every side.
    return x >= 6 && x < 18 && y >= 5 && y < 15;
  }

  // imagen de prueba: 'C' color variado, 'G' gris (200 en el cuadro, 40 fuera), 'B' mascara
  // del cuadro, 'L' mascara de la mitad izquierda, 'D' dos colores con algo de ruido,
  // 'S' gris 190 | gris 230 | azul
  static int pixel(char tipo, int x, int y) {
    // The noise offsets stay small: nr is in −15..15, ng in −18..18 and nb in −12..12. So every
    // 'D' channel stays in 0..255 and never carries into the next byte; for example, red inside
    // the square is 185..215.
    int nr = (x * 7 + y * 3) % 11 * 3 - 15, ng = (x * 5 + y * 7) % 13 * 3 - 18, nb = (x * 3 + y * 11) % 9 * 3 - 12;
    switch (tipo) {
    // Red rises from 0 at x 0 to 255 at x 23 and green from 0 to 255 down the rows, so both cover
    // the full range.
    case 'C': return (x * 255 / (W - 1) << 16) | (y * 255 / (H - 1) << 8) | ((x * 7 + y * 13) * 5) % 256;
    // Multiplying by 0x010101 copies the gray into all three bytes, so 200 gives 0xC8C8C8.
    case 'G': return (cuadro(x, y) ? 200 : 40) * 0x010101;
    case 'B': return cuadro(x, y) ? 0xffffff : 0;
    case 'L': return x < W / 2 ? 0xffffff : 0;
    // Addition binds tighter than the shift, so each sum is shifted as a whole. The square sits
    // near (200,100,50) and the background near (40,60,150).
    case 'D': return (cuadro(x, y) ? 200 + nr << 16 | 100 + ng << 8 | 50 + nb : 40 + nr << 16 | 60 + ng << 8 | 150 + nb);
    // The last third has red 20, green 40 and blue 200.
    default: return x < 8 ? 190 * 0x010101 : x < 16 ? 230 * 0x010101 : 0x1428c8;
    }
  }

  IPAlgorithm imagen(char tipo, int gy) throws Exception {
    int[] rgb = new int[W * H];
    for (int i = 0; i < W * H; i++)
      rgb[i] = pixel(tipo, i % W, i / W);
    return e.imagen(rgb, W, H, 2, gy);
  }

  // coloca el bloque en el siguiente hueco y une sus entradas, en orden
  IPAlgorithm pon(String nombre, IPAlgorithm... entradas) {
    // Ten blocks fit per row, 22 apart across and 10 apart down; hueco 13 lands at (86, 12).
    IPAlgorithm b = e.bloque(nombre, 20 + (hueco % 10) * 22, 2 + (hueco / 10) * 10);
    hueco++;
    // Inputs go to pins 0, 1, 2 in argument order, so the order decides which image comes first in
    // the two-input blocks.
    for (int n = 0; n < entradas.length; n++)
      e.une(entradas[n], b, n);
    return b;
  }

  static int v(IPAlgorithm b, int x, int y, int c) {
    return EsquemaPrueba.valor(b, x, y, c);
  }

  static int canal(int rgb, int c) {
    // Channel 0 is red (bits 16..23), 1 is green and 2 is blue, so canal(0x1428c8, 2) is 200.
    return (rgb >> (16 - 8 * c)) & 0xff;
  }

  // el bloque da, en cada pixel y canal, lo que dice f
  interface Pixel { int en(int x, int y, int c); }
  /**
   * The tolerance is an absolute difference per channel, and the first pixel outside it fails the
   * test.
   */
  static void igual(String que, IPAlgorithm b, int tolerancia, Pixel f) {
    // Type 0 is checked as three color channels; any other type is checked as one gray channel.
    int canales = b.tipoImagen == 0 ? 3 : 1;
    for (int y = 0; y < H; y++)
      for (int x = 0; x < W; x++)
        for (int c = 0; c < canales; c++)
          if (Math.abs(v(b, x, y, c) - f.en(x, y, c)) > tolerancia)
            fail(que + " en (" + x + "," + y + ") canal " + c + ": " + v(b, x, y, c) + " y no " + f.en(x, y, c));
  }

  @Test
  public void todosLosBloquesDeColor() throws Exception {
    IPAlgorithm C = imagen('C', 2), G = imagen('G', 12), B = imagen('B', 22), L = imagen('L', 32),
        D = imagen('D', 42), S = imagen('S', 52);

    // Canales
    IPAlgorithm bn = pon("ConvertirBN", C);
    IPAlgorithm[] sep = { pon("SeparaCanales", C), pon("SeparaCanales", C), pon("SeparaCanales", C) };
    // Each SeparaCanales takes its channel from choice 0, so sep[k] yields channel k and
    // UneCanales can rebuild the image.
    sep[1].choice_activo[0] = 1;
    sep[2].choice_activo[0] = 2;
    IPAlgorithm une = pon("UneCanales", sep[0], sep[1], sep[2]);
    // Conversiones: ida y vuelta
    String[] ida = { "RGBaHSI", "RGBaHSV", "RGBaHLS", "RGBaCY", "RGBaLAB", "RGBaLCrHue" };
    String[] vuelta = { "HSIaRGB", "HSVaRGB", "HLSaRGB", "CYaRGB", "LABaRGB", "LCrHueaRGB" };
    IPAlgorithm[] idas = new IPAlgorithm[ida.length], vueltas = new IPAlgorithm[ida.length];
    for (int i = 0; i < ida.length; i++)
      vueltas[i] = pon(vuelta[i], idas[i] = pon(ida[i], C));
    IPAlgorithm hsvGris = pon("RGBaHSV", G);
    IPAlgorithm hsiNegro = pon("RGBaHSI", B), hlsGris = pon("RGBaHLS", S), lchAzul = pon("RGBaLCrHue", S);
    IPAlgorithm hue = pon("AdaptarCanalHue", idas[0]);
    // PseudoColor
    IPAlgorithm overlay = pon("Overlay", C, B), metalo = pon("ColorMetalo", G), disparidad = pon("ColorDisparidad", G);
    // Realce (con referencia por defecto: el cuadro)
    IPAlgorithm ecualiza = pon("EcualizaFactor", C, B), alarga = pon("AlargaFactor", C, B);
    // Ruido
    IPAlgorithm aleatorio = pon("AleatorioColor", C), gauss = pon("RGaussianoColor", C), vectorial = pon("FiltroVectorial", G);
    // Morfologia, Segmentacion, Bordes
    IPAlgorithm morfo = pon("MorfologiaVectorial", G), proyeccion = pon("ProyeccionRecta", D);
    IPAlgorithm sobel = pon("SobelColor", G), tensor = pon("TensorColor", G);
    // Una y dos imagenes
    IPAlgorithm inversa = pon("InversaColor", C), cte = pon("AritmeticoCteColor", C);
    IPAlgorithm suma = pon("SumaColor", C, D), dif = pon("DiferenciaColor", C, D), mul = pon("MultiplicaColor", C, D);
    IPAlgorithm sumaSigno = pon("SumaColor", D, D);
    // Choice 1 set to 2 gives the −128..127 behavior checked below. The green of D doubled is
    // 84..236, so the cap of 127 in channel 1 is really reached.
    sumaSigno.choice_activo[1] = 2;
    IPAlgorithm max = pon("MaximoColor", C, D), min = pon("MinimoColor", C, D);
    // L masks the left half, so AND keeps the left half of the square and OR adds the whole left
    // half.
    IPAlgorithm and = pon("ANDColor", B, L), and2 = pon("ANDColor", G, L), or = pon("ORColor", B, L);
    // Caracteristicas, ProyectoSB
    IPAlgorithm errorIgual = pon("ErrorCuadraticoColor", C, C), errorDistinto = pon("ErrorCuadraticoColor", C, D);
    IPAlgorithm frontal = pon("BlancoFrontal", S), contraluz = pon("BlancoContraluz", S);

    assertTrue(e.ejecuta());
    String puestos = " ";
    for (int i = 0; i < e.t.MySchematic.size(); i++) {
      IPAlgorithm b = (IPAlgorithm) e.t.MySchematic.Components.elementAt(i);
      // Connections are also components of the schematic but carry no image.
      if (b instanceof Conexion)
        continue;
      // The leading and trailing spaces make indexOf match whole names only, so a class name that
      // begins another name is not counted for it.
      puestos += b.ClassName + " ";
      assertTrue(b.ClassName + " no ha procesado", b.ImageProcessed);
      // Blocks that report text, such as ErrorCuadraticoColor, are not checked for size.
      if (b.cadenaTexto == null) {
        assertEquals(b.ClassName, W, b.w);
        assertEquals(b.ClassName, H, b.h);
        assertEquals(b.ClassName, W * H * (b.tipoImagen == 0 ? 3 : 1), (b.tipoImagen == 0 ? b.imagenColor : b.imagenBN).length);
      }
    }
    // estan todos los bloques del menu (Homogeniza se prueba aparte)
    String[] menu = bloquesDelMenu(e.t.frame.ColorMenu).trim().split(" ");
    // ColorMenu has 41 leaf entries. A block added to or removed from it must change this count
    // and be placed above.
    assertEquals(41, menu.length);
    for (int i = 0; i < menu.length; i++)
      assertTrue(menu[i], menu[i].equals("Homogeniza") || puestos.indexOf(" " + menu[i] + " ") >= 0);
    IPAlgorithm[] grises = { bn, sep[0], proyeccion, sobel, tensor };
    for (int i = 0; i < grises.length; i++)
      assertEquals(grises[i].ClassName, 1, grises[i].tipoImagen);

    // Canales: media de los tres canales; separar y volver a unir da la imagen
    igual("ConvertirBN", bn, 0, (x, y, c) -> (canal(pixel('C', x, y), 0) + canal(pixel('C', x, y), 1) + canal(pixel('C', x, y), 2)) / 3);
    for (int k = 0; k < 3; k++) {
      final int kk = k;
      igual("SeparaCanales " + k, sep[k], 0, (x, y, c) -> canal(pixel('C', x, y), kk));
    }
    igual("UneCanales", une, 0, (x, y, c) -> canal(pixel('C', x, y), c));
    // Conversiones: la vuelta da la imagen, salvo el redondeo
    for (int i = 0; i < ida.length; i++)
      igual(ida[i] + " + " + vuelta[i], vueltas[i], 8, (x, y, c) -> canal(pixel('C', x, y), c));
    // en gris: tono y saturacion 0, valor el gris
    igual("RGBaHSV gris", hsvGris, 0, (x, y, c) -> c == 2 ? canal(pixel('G', x, y), 0) : 0);
    // saturacion HSV (max - min) / max; negro y gris sin tono ni saturacion; el tono Lab del azul, unos 290 grados
    igual("RGBaHSV saturacion", idas[1], 1, (x, y, c) -> {
      int p = pixel('C', x, y), M = Math.max(canal(p, 0), Math.max(canal(p, 1), canal(p, 2))), m = Math.min(canal(p, 0), Math.min(canal(p, 1), canal(p, 2)));
      // Only saturation is computed; the other channels are compared with themselves. For example,
      // max 200 and min 50 give 255 × 150 / 200 = 191.
      return c != 1 ? v(idas[1], x, y, c) : M == 0 ? 0 : 255 * (M - m) / M;
    });
    igual("RGBaHSI negro", hsiNegro, 0, (x, y, c) -> c == 2 && cuadro(x, y) ? 255 : 0);
    // Only the grays left of x 16 are checked, and only hue and saturation, which must be 0 there.
    igual("RGBaHLS gris", hlsGris, 0, (x, y, c) -> x >= 16 || c == 1 ? v(hlsGris, x, y, c) : 0);
    // At (20,10) S is blue. On a 0..255 scale, 205 is about 290 degrees (290 × 255 / 360 ≈ 205).
    assertEquals(205, v(lchAzul, 20, 10, 2), 3);
    // AdaptarCanalHue solo desplaza el canal elegido (el primero)
    for (int c = 1; c < 3; c++)
      assertEquals(v(idas[0], 3, 4, c), v(hue, 3, 4, c));
    // PseudoColor: rojo sobre la mascara; ColorMetalo verde por encima de la distancia minima (10);
    // la disparidad alta (acotada a 50) en rojo
    igual("Overlay", overlay, 0, (x, y, c) -> cuadro(x, y) ? (c == 0 ? 255 : 0) : canal(pixel('C', x, y), c));
    igual("ColorMetalo", metalo, 0, (x, y, c) -> c == 1 ? 255 : 0);
    assertEquals(255, v(disparidad, 10, 10, 0));
    assertEquals(0, v(disparidad, 10, 10, 1));
    assertEquals(0, v(disparidad, 10, 10, 2));
    // Realce con referencia: fuera del cuadro a 0
    assertEquals(0, v(ecualiza, 0, 0, 0) + v(ecualiza, 0, 0, 1) + v(ecualiza, 0, 0, 2));
    assertEquals(0, v(alarga, 0, 0, 0) + v(alarga, 0, 0, 1) + v(alarga, 0, 0, 2));
    // Ruido: 0 % de ruido aleatorio deja la imagen; el gaussiano (sigma 5) la mueve poco
    igual("AleatorioColor 0 %", aleatorio, 0, (x, y, c) -> canal(pixel('C', x, y), c));
    // A tolerance of 30 lets sigma-5 noise pass; the next assertion makes sure the image did
    // change.
    igual("RGaussianoColor", gauss, 30, (x, y, c) -> canal(pixel('C', x, y), c));
    assertFalse(java.util.Arrays.equals(gauss.imagenColor, C.imagenColor));
    // el filtro vectorial (mediana en 3x3) solo redondea las cuatro esquinas del cuadro
    igual("FiltroVectorial", vectorial, 0, (x, y, c) -> cuadro(x, y) && (cuadro(x - 1, y) || cuadro(x + 1, y)) && (cuadro(x, y - 1) || cuadro(x, y + 1))
        && (x - 6) % 11 + (y - 5) % 9 != 0 ? 200 : 40);
    // Morfologia: la erosion (minimo) encoge el cuadro un pixel por lado
    igual("MorfologiaVectorial", morfo, 0, (x, y, c) -> cuadro(x, y) && cuadro(x - 1, y - 1) && cuadro(x + 1, y + 1) ? 200 : 40);
    // Segmentacion: separa los dos colores
    separa(proyeccion);
    // Bordes: nada dentro del cuadro, algo en su borde
    for (IPAlgorithm b : new IPAlgorithm[] { sobel, tensor }) {
      // (10,10) is inside and (1,1) far outside the square, both flat, while (6,10) lies on its
      // left edge.
      assertEquals(0, v(b, 10, 10, 0));
      assertEquals(0, v(b, 1, 1, 0));
      assertTrue(v(b, 6, 10, 0) > 100);
    }
    // Una imagen: inversa 255 - x; suma 1.0 por defecto
    igual("InversaColor", inversa, 0, (x, y, c) -> 255 - canal(pixel('C', x, y), c));
    igual("AritmeticoCteColor", cte, 0, (x, y, c) -> Math.min(255, canal(pixel('C', x, y), c) + 1));
    // Dos imagenes
    igual("SumaColor", suma, 0, (x, y, c) -> Math.min(255, canal(pixel('C', x, y), c) + canal(pixel('D', x, y), c)));
    igual("SumaColor -128 a 127 en el canal 1", sumaSigno, 0, (x, y, c) -> Math.min(c == 1 ? 127 : 255, 2 * canal(pixel('D', x, y), c)));
    igual("DiferenciaColor", dif, 0, (x, y, c) -> Math.abs(canal(pixel('C', x, y), c) - canal(pixel('D', x, y), c)));
    // The product is divided by 256, so 255 times 255 gives 254, never 255.
    igual("MultiplicaColor", mul, 0, (x, y, c) -> canal(pixel('C', x, y), c) * canal(pixel('D', x, y), c) / 256);
    // The whole pixel with the larger sum of squares wins. On a tie the pixel of D is taken, for
    // both maximum and minimum.
    igual("MaximoColor", max, 0, (x, y, c) -> canal(norma(pixel('C', x, y)) > norma(pixel('D', x, y)) ? pixel('C', x, y) : pixel('D', x, y), c));
    igual("MinimoColor", min, 0, (x, y, c) -> canal(norma(pixel('C', x, y)) < norma(pixel('D', x, y)) ? pixel('C', x, y) : pixel('D', x, y), c));
    igual("ANDColor", and, 0, (x, y, c) -> cuadro(x, y) && x < W / 2 ? 255 : 0);
    igual("ANDColor gris", and2, 0, (x, y, c) -> 0);
    igual("ORColor", or, 0, (x, y, c) -> cuadro(x, y) || x < W / 2 ? 255 : 0);
    // Caracteristicas: la misma imagen no tiene error
    assertTrue(errorIgual.cadenaTexto, errorIgual.cadenaTexto.indexOf("Total = 0.0\n") > 0);
    assertTrue(errorDistinto.cadenaTexto, errorDistinto.cadenaTexto.indexOf("Total = 0.0\n") < 0);
    // ProyectoSB: los grises claros a blanco, el azul a negro
    for (IPAlgorithm b : new IPAlgorithm[] { frontal, contraluz })
      igual(b.ClassName, b, 0, (x, y, c) -> x < 16 ? 255 : 0);

    // Segunda vuelta con parametros cambiados
    sep[0].choice_activo[0] = 2;
    // At 100 the background gray of 40 falls below the distance and turns red, while the square at
    // 200 stays green.
    metalo.int_param[0] = 100;
    ecualiza.double_param[0] = ecualiza.double_param[1] = ecualiza.double_param[2] = 0.0;
    alarga.double_param[0] = alarga.double_param[1] = alarga.double_param[2] = 1.0;
    aleatorio.int_param[0] = 100;
    // Choice 1 turns erosion into dilation: the square grows one pixel on every side, corners
    // included.
    morfo.choice_activo[1] = 1;
    proyeccion.choice_activo[4] = 1;
    sobel.choice_activo[0] = 1;
    cte.choice_activo[3] = 1;
    cte.double_param[0] = 10;
    suma.choice_activo[0] = 1;
    dif.choice_activo[3] = 1;
    and2.choice_activo[0] = 2;
    errorDistinto.choice_activo[0] = 1;
    e.une(B, errorDistinto, 2);
    assertTrue(e.ejecuta());

    // sep[0] now yields blue, so UneCanales puts blue in the red channel.
    igual("SeparaCanales 3er canal", sep[0], 0, (x, y, c) -> canal(pixel('C', x, y), 2));
    igual("UneCanales", une, 0, (x, y, c) -> canal(pixel('C', x, y), c == 0 ? 2 : c));
    igual("ColorMetalo 100", metalo, 0, (x, y, c) -> c == (cuadro(x, y) ? 1 : 0) ? 255 : 0);
    // factor 0: dentro del cuadro la imagen sin cambiar; factor 1: alarga a todo el rango
    igual("EcualizaFactor 0", ecualiza, 0, (x, y, c) -> cuadro(x, y) ? canal(pixel('C', x, y), c) : 0);
    int menor = 255, mayor = 0;
    for (int y = 5; y < 15; y++)
      for (int x = 6; x < 18; x++) {
        // Red inside the square runs from 66 at x 6 to 188 at x 17, and factor 1 must stretch it
        // to exactly 0 and 255.
        menor = Math.min(menor, v(alarga, x, y, 0));
        mayor = Math.max(mayor, v(alarga, x, y, 0));
      }
    assertEquals(0, menor);
    assertEquals(255, mayor);
    assertFalse(java.util.Arrays.equals(aleatorio.imagenColor, C.imagenColor));
    igual("MorfologiaVectorial dilata", morfo, 0, (x, y, c) -> cuadro(x, y) || cuadro(x - 1, y - 1) || cuadro(x + 1, y + 1) || cuadro(x - 1, y + 1) || cuadro(x + 1, y - 1) ? 200 : 40);
    separa(proyeccion);
    igual("SobelColor argumento (no se calcula)", sobel, 0, (x, y, c) -> 0);
    igual("AritmeticoCteColor resta 10", cte, 0, (x, y, c) -> Math.max(0, canal(pixel('C', x, y), c) - 10));
    // The wrap modulo 256 applies to channel 0 only; channels 1 and 2 still saturate at 255.
    igual("SumaColor circular en el canal 1", suma, 0, (x, y, c) -> c == 0 ? (canal(pixel('C', x, y), c) + canal(pixel('D', x, y), c)) % 256
        : Math.min(255, canal(pixel('C', x, y), c) + canal(pixel('D', x, y), c)));
    // With choice 3 at 1 the result is C minus D clipped at 0, so the order in which C and D were
    // joined matters.
    igual("DiferenciaColor solo positivos", dif, 0, (x, y, c) -> Math.max(0, canal(pixel('C', x, y), c) - canal(pixel('D', x, y), c)));
    // With choice 0 at 2, mask L keeps the gray of G in the left half.
    igual("ANDColor imagen 2 de referencia", and2, 0, (x, y, c) -> x < W / 2 ? canal(pixel('G', x, y), 0) : 0);
    assertTrue(errorDistinto.cadenaTexto, errorDistinto.cadenaTexto.indexOf("Con referencia") > 0);

    // los parametros cambiados se guardan con el esquema y se vuelven a leer
    Pin[][] rejilla = new Pin[Titere.ANCHO_REJILLA][Titere.ALTO_REJILLA];
    // Every grid cell holds a Pin, so none is null when the schematic is built.
    for (int i = 0; i < rejilla.length; i++)
      for (int j = 0; j < rejilla[i].length; j++)
        rejilla[i][j] = new Pin();
    // Schematic reads from a stream, so the saved text of cte is read back behind a version line
    // and must give one component.
    Schematic leido = new Schematic(rejilla, new java.io.ByteArrayInputStream(("version 1 3\n" + cte.Save()).getBytes()), e.t);
    IPAlgorithm cteLeido = (IPAlgorithm) leido.Components.elementAt(0);
    assertArrayEquals(cte.choice_activo, cteLeido.choice_activo);
    assertEquals(10.0, cteLeido.double_param[0], 0);
  }

  // binaria, con el cuadro de un valor y el fondo del otro (salvo algun pixel de las colas)
  static void separa(IPAlgorithm b) {
    int[] cuenta = new int[4];
    for (int y = 0; y < H; y++)
      for (int x = 0; x < W; x++) {
        assertTrue(v(b, x, y, 0) == 0 || v(b, x, y, 0) == 255);
        // The index is 2 when inside the square, plus 1 when white: 0 is outside black, 1 outside
        // white, 2 inside black and 3 inside white.
        cuenta[(cuadro(x, y) ? 2 : 0) + v(b, x, y, 0) / 255]++;
      }
    // Either labeling passes. More than 465 of the 480 pixels must match it, so at most 14 may
    // fall on the wrong side.
    assertTrue(java.util.Arrays.toString(cuenta), Math.max(cuenta[0] + cuenta[3], cuenta[1] + cuenta[2]) > W * H * 97 / 100);
  }

  static String bloquesDelMenu(java.awt.Menu m) {
    String s = "";
    // Submenus are walked recursively and "-" separators are skipped, leaving every leaf label
    // followed by a space.
    for (int i = 0; i < m.getItemCount(); i++)
      if (m.getItem(i) instanceof java.awt.Menu)
        s += bloquesDelMenu((java.awt.Menu) m.getItem(i));
      else if (!m.getItem(i).getLabel().equals("-"))
        s += m.getItem(i).getLabel() + " ";
    return s;
  }

  static int norma(int rgb) {
    // This is the squared length, so no square root is needed to compare; (200,100,50) gives
    // 52500.
    return canal(rgb, 0) * canal(rgb, 0) + canal(rgb, 1) * canal(rgb, 1) + canal(rgb, 2) * canal(rgb, 2);
  }
}
