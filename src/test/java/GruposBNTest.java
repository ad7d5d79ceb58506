import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Test;

/** Todos los bloques del menu AlgoritmosB/N en un esquema, con imagenes de gris y de color. */
public class GruposBNTest {

  static final int N = 32;
  EsquemaPrueba e = new EsquemaPrueba();
  Hashtable b = new Hashtable(); // bloques por nombre ("Sobel" gris, "Sobel/C" color)
  int fila = 0;

  // Bloques de una entrada, con la imagen de gris y con la de color
  static final String[] UNA = { "Ecualizacion", "Stretching", "Sharpening", "RaizCuadrada", "Cuadrado", "Aleatorio",
      "RGaussiano", "Media", "MedGeometrica", "MedArmonica", "MedContraArm", "AlfaMediaRec", "MediaRecModif",
      "PuntoMedio", "Mediana", "MedianaPonderada", "Gaussiana", "Dilatacion", "Erosion", "Opening", "Closing",
      "DistanciaBorde", "Adelgazamiento", "Podamiento", "Umbralizacion", "UmbralizacionBinivel", "UmbrHisteresis",
      "UmbralizacionLocal", "Concavidad", "ConcavidadPonderada", "Otsu", "Momento", "Entropia", "OtsuMulti", "Kmedias",
      "DivisionUnion", "Sobel", "Prewitt", "Roberts", "Laplaciana", "LapGaussiana", "Vertical", "Diagonal",
      "Argumento", "Susan", "AritmeticoCte", "Inversa", "DesplazaImagen", "Convolucion", "BrilloContraste",
      "Estadisticos", "EsquinasHarris", "EsquinasHarrisSub", "DetecTransicion", "DetecEsquina", "CalculoCDG",
      "Etiquetado", "FourierDir", "EstadisticosFourier", "ZeroCrossing", "BinarizarManchasSol" };
  // Bloques de dos o tres entradas: la imagen, la mascara binaria (mitad izquierda) y la rampa
  static final String[] VARIAS = { "Suma", "Diferencia", "Multiplica", "Maximo", "Minimo", "Composicion",
      "ErrorCuadratico", "Nitidez", "Concavidad", "ConcavidadPonderada", "Otsu", "Momento", "Entropia", "OtsuMulti",
      "Kmedias" };

  @After
  public void cierra() {
    e.cierra();
  }

  IPAlgorithm pon(String clave, String clase, IPAlgorithm[] entradas) {
    IPAlgorithm x = e.bloque(clase, 30 + 14 * (fila / 24), 2 + 9 * (fila % 24));
    fila++;
    for (int i = 0; i < entradas.length && i < x.Inputs; i++)
      e.une(entradas[i], x, i);
    b.put(clave, x);
    return x;
  }

  IPAlgorithm g(String clave) {
    return (IPAlgorithm) b.get(clave);
  }

  int v(String clave, int x, int y) {
    return EsquemaPrueba.valor(g(clave), x, y, 0);
  }

  // Pixeles de las imagenes de prueba
  static int[] imagen(int tipo) {
    int[] p = new int[N * N];
    for (int y = 0; y < N; y++)
      for (int x = 0; x < N; x++) {
        boolean dentro = x >= 8 && x < 24 && y >= 8 && y < 24;
        switch (tipo) {
        case 0: p[y * N + x] = (dentro ? 200 : 40) * 0x010101; break; // cuadrado gris
        case 1: p[y * N + x] = dentro ? 0xc86432 : 0x283c50; break; // cuadrado de color (grises 116 y 60)
        case 2: p[y * N + x] = x < 16 ? 0xffffff : 0; break; // mascara binaria
        case 3: p[y * N + x] = (100 + x) * 0x010101; break; // rampa estrecha
        case 4: p[y * N + x] = (x >= 6 && x < 22 && y >= 8 && y < 24 ? 200 : 40) * 0x010101; break; // desplazada 2
        case 6: p[y * N + x] = puntos(x, y); break; // puntos al azar (izquierda del par estereo)
        case 7: p[y * N + x] = puntos(x >= 6 && x < 22 && y >= 8 && y < 24 ? x + 2 : x, y); break; // cuadrado a 2 pixeles
        case 8: p[y * N + x] = (dentro ? (x == 8 || y == 8 ? 120 : 200) : 40) * 0x010101; break; // borde suave
        default: p[y * N + x] = ((x >= 4 && x < 12 && y >= 4 && y < 12) || (x >= 18 && x < 28 && y >= 16 && y < 28)) ? 0xffffff : 0; // dos objetos
        }
      }
    return p;
  }

  StringBuffer fallos = new StringBuffer();

  void si(String m, boolean c) {
    if (!c)
      fallos.append(m + "\n");
  }

  void si(boolean c) {
    si("?", c);
  }

  void eq(String m, double a, double b) {
    si(m + " esperado " + a + " es " + b, a == b);
  }

  void eq(double a, double b) {
    eq("?", a, b);
  }

  void eq(double a, double b, double d) {
    si("esperado " + a + " es " + b, Math.abs(a - b) <= d);
  }

  static final java.util.Random AZAR = new java.util.Random(3);
  static final boolean[] PUNTOS = new boolean[N * N];
  static {
    for (int i = 0; i < N * N; i++)
      PUNTOS[i] = AZAR.nextBoolean();
  }

  // Imagen negra con las filas dadas arriba a la izquierda ('#' blanco)
  static int[] dibujo(String... filas) {
    int[] p = new int[N * N];
    for (int y = 0; y < filas.length; y++)
      for (int x = 0; x < filas[y].length(); x++)
        p[y * N + x] = filas[y].charAt(x) == '#' ? 0xffffff : 0;
    return p;
  }

  static int puntos(int x, int y) {
    return PUNTOS[y * N + x] ? 0xffffff : 0x404040;
  }

  // Borde vertical del cuadrado en la fila 16 (x = 7..8), nada en el centro ni en el fondo
  void borde(String k) {
    int max = 0;
    for (int x = 6; x <= 25; x += x == 9 ? 13 : 1) // lado izquierdo (7-8) o derecho (23-24)
      max = Math.max(max, k.startsWith("Vertical") ? v(k, 16, x) : v(k, x, 16)); // Vertical: bordes horizontales
    si(k + " borde " + max, max > 60);
    eq(k + " centro", 0, v(k, 16, 16));
    eq(k + " fondo", 0, v(k, 2, 16));
  }

  // Suavizado: el centro y el fondo no cambian
  void liso(String k) {
    si(k + " centro " + v(k, 16, 16), Math.abs(v(k, 16, 16) - 200) <= 10);
    si(k + " fondo " + v(k, 2, 2), Math.abs(v(k, 2, 2) - 40) <= 10);
  }

  // Segmentacion: el cuadrado a 255 y el fondo a 0
  void segmenta(String k) {
    eq(k + " cuadrado", 255, v(k, 16, 16));
    eq(k + " fondo", 0, v(k, 2, 2));
  }

  boolean corre() {
    boolean ok = e.ejecuta();
    if (!ok)
      return false;
    java.util.Enumeration en = b.keys();
    while (en.hasMoreElements()) {
      String k = (String) en.nextElement();
      IPAlgorithm x = g(k);
      si(k + " no ha corrido", x.ImageProcessed);
      if (x.Outputs > 0 && !k.equals("CargaFicheroCalib") && !k.startsWith("ErrorCuadratico")) { // sin imagen
        eq(k + " ancho", N, x.w);
        eq(k + " alto", N, x.h);
        eq(k + " tamano", N * N * (x.tipoImagen == 0 ? 3 : 1),
            (x.tipoImagen == 0 ? x.imagenColor : x.imagenBN).length);
      }
    }
    return true;
  }

  @Test(timeout = 300000) // OtsuMulti de 10 clases no debe colgarse
  public void todosLosBloquesBN() throws Exception {
    IPAlgorithm gris = e.imagen(imagen(0), N, N, 2, 2), color = e.imagen(imagen(1), N, N, 2, 11),
        mascara = e.imagen(imagen(2), N, N, 2, 20), rampa = e.imagen(imagen(3), N, N, 2, 29),
        derecha = e.imagen(imagen(4), N, N, 2, 38), objetos = e.imagen(imagen(5), N, N, 2, 47),
        izq = e.imagen(imagen(6), N, N, 2, 56), dcha = e.imagen(imagen(7), N, N, 2, 65), suave = e.imagen(imagen(8), N, N, 2, 74);
    for (int i = 0; i < UNA.length; i++) {
      pon(UNA[i], UNA[i], new IPAlgorithm[] { gris });
      pon(UNA[i] + "/C", UNA[i], new IPAlgorithm[] { color });
    }
    for (int i = 0; i < VARIAS.length; i++)
      pon(VARIAS[i] + "/2", VARIAS[i], new IPAlgorithm[] { gris, mascara, rampa });
    pon("Ecualizacion/R", "Ecualizacion", new IPAlgorithm[] { rampa });
    pon("Stretching/R", "Stretching", new IPAlgorithm[] { rampa });
    pon("AND", "AND", new IPAlgorithm[] { g("Umbralizacion"), mascara });
    pon("OR", "OR", new IPAlgorithm[] { g("Umbralizacion"), mascara });
    pon("ComparaBordes", "ComparaBordes", new IPAlgorithm[] { g("Sobel"), g("Prewitt") });
    pon("NMS", "NMS", new IPAlgorithm[] { g("Sobel"), g("Argumento") });
    // Niveles 0 y 255: la entropia separa como Otsu; NMS de dos entradas de 255 no pasa de 255
    pon("Entropia/M", "Entropia", new IPAlgorithm[] { mascara });
    pon("Otsu/M", "Otsu", new IPAlgorithm[] { mascara });
    pon("NMS/M", "NMS", new IPAlgorithm[] { mascara, mascara });
    pon("Blobs", "Blobs", new IPAlgorithm[] { objetos, objetos });
    pon("Etiquetado/O", "Etiquetado", new IPAlgorithm[] { objetos });
    // Casos limite: imagen negra, objeto en U, bordes en las filas 0 y 1, disparidad 3 en (0,0)
    IPAlgorithm negro = e.imagen(dibujo(), N, N, 2, 83);
    pon("BrilloContraste/N", "BrilloContraste", new IPAlgorithm[] { negro });
    pon("Susan/N", "Susan", new IPAlgorithm[] { negro }).double_param[0] = 0.3;
    pon("Etiquetado/U", "Etiquetado", new IPAlgorithm[] { e.imagen(dibujo("#...##", "..####", "###.##", "##..##", ".###.#", ".##.##"), N, N, 2, 92) });
    pon("ComparaBordes/F", "ComparaBordes", new IPAlgorithm[] { e.imagen(dibujo("########"), N, N, 2, 101),
        e.imagen(dibujo("", "########"), N, N, 2, 110) });
    pon("ComparaBordes/H", "ComparaBordes", new IPAlgorithm[] { e.imagen(dibujo("", "", "", "", "", "##########............##########"), N, N, 2, 128),
        e.imagen(dibujo("", "", "", "", "", "################################"), N, N, 2, 137) });
    int[] disparidad = dibujo();
    disparidad[0] = 0x030303;
    pon("MapaDisparidad/B", "MapaDisparidad", new IPAlgorithm[] { e.imagen(disparidad, N, N, 2, 119) });
    pon("ZeroCrossing/3", "ZeroCrossing", new IPAlgorithm[] { gris }).double_param[0] = 3;
    // Fourier: magnitud y fase vuelven a dar la imagen
    IPAlgorithm fase = pon("FourierDir/F", "FourierDir", new IPAlgorithm[] { gris });
    fase.choice_activo[0] = 1;
    pon("FourierInv", "FourierInv", new IPAlgorithm[] { g("FourierDir"), fase });
    pon("Multiplica3Bytes", "Multiplica3Bytes", new IPAlgorithm[] { g("FourierDir"), g("FourierDir/C") });
    pon("CompararFirma", "CompararFirma", new IPAlgorithm[] { g("FourierDir"), g("FourierDir/C") });
    // 3D: par estereo con el cuadrado desplazado 2 pixeles
    pon("Marr", "Marr", new IPAlgorithm[] { izq, dcha });
    pon("EsquinasHarris/S", "EsquinasHarris", new IPAlgorithm[] { suave });
    pon("EsquinasHarrisSub/S", "EsquinasHarrisSub", new IPAlgorithm[] { suave });
    pon("MapaDisparidad", "MapaDisparidad", new IPAlgorithm[] { g("Marr") });
    pon("MatrizFundamental", "MatrizFundamental", new IPAlgorithm[] { gris, derecha });
    pon("Correlacion", "Correlacion", new IPAlgorithm[] { gris, derecha });
    pon("NumeroWolf", "NumeroWolf", new IPAlgorithm[] { g("BinarizarManchasSol") });
    // Calibracion: se carga un fichero y se guarda en otro
    File dir = new File(EsquemaPrueba.png(new int[1], 1, 1).getParent());
    File cal = File.createTempFile("calib", ".dat"), copia = File.createTempFile("calib", ".dat");
    cal.deleteOnExit();
    copia.deleteOnExit();
    FileWriter fw = new FileWriter(cal);
    for (int i = 0; i < 19; i++)
      fw.write((i + 1) + ".5 # dato " + i + "\n");
    fw.close();
    IPAlgorithm carga = pon("CargaFicheroCalib", "CargaFicheroCalib", new IPAlgorithm[0]);
    carga.directorioFichero = dir.getPath();
    carga.nombreFichero = cal.getName();
    IPAlgorithm guarda = pon("GuardaFicheroCalib", "GuardaFicheroCalib", new IPAlgorithm[] { carga });
    guarda.directorioFichero = dir.getPath();
    guarda.nombreFichero = copia.getName();
    // Ventanas de los detectores dentro de la imagen de 32 x 32
    for (int c = 0; c < 2; c++) {
      String s = c == 0 ? "" : "/C";
      g("DetecTransicion" + s).int_param[0] = 8;
      g("DetecTransicion" + s).int_param[1] = 16;
      g("DetecEsquina" + s).int_param[0] = 8;
      g("DetecEsquina" + s).int_param[1] = 8;
      g("CalculoCDG" + s).int_param[0] = 0;
      g("CalculoCDG" + s).int_param[1] = 0;
      g("CalculoCDG" + s).int_param[2] = 31;
      g("CalculoCDG" + s).int_param[3] = 31;
    }

    assertTrue("el esquema corre: " + e.t.errorMessage, corre());

    // Realce
    si(v("Ecualizacion/R", 0, 0) < 20);
    eq(255, v("Ecualizacion/R", 31, 0));
    eq(0, v("Stretching/R", 0, 0));
    eq(255, v("Stretching/R", 31, 0));
    eq(101, v("RaizCuadrada", 2, 2), 1);
    eq(6, v("Cuadrado", 2, 2), 1);
    eq(156, v("Cuadrado", 16, 16), 1);
    eq("Sharpening lado oscuro", 0, v("Sharpening", 7, 16));
    // Ruido: sin ruido (0 %) no cambia; los filtros dejan el cuadrado
    eq(40, v("Aleatorio", 2, 2));
    String[] filtros = { "Media", "MedGeometrica", "MedArmonica", "MedContraArm", "AlfaMediaRec", "MediaRecModif",
        "PuntoMedio", "Mediana", "MedianaPonderada", "Gaussiana", "Opening", "Closing", "Convolucion" };
    for (int i = 0; i < filtros.length; i++)
      liso(filtros[i]);
    // Morfologia: la dilatacion crece y la erosion encoge el cuadrado
    eq(200, v("Dilatacion", 7, 16));
    eq(40, v("Erosion", 8, 16));
    eq("esquinas", 80, v("Dilatacion", 0, 0) + v("Erosion", 31, 31));
    si(v("DistanciaBorde", 16, 16) > v("DistanciaBorde", 8, 16));
    eq(0, v("DistanciaBorde", 2, 2));
    // Segmentacion: el cuadrado se separa del fondo, en gris y en color
    String[] umbrales = { "Umbralizacion", "UmbrHisteresis", "Concavidad", "ConcavidadPonderada", "Otsu", "Momento",
        "Entropia", "Kmedias" };
    for (int i = 0; i < umbrales.length; i++) {
      segmenta(umbrales[i]);
      if (i != 1) // la histeresis no tiene semilla (>140) en el color (116)
        segmenta(umbrales[i] + "/C");
    }
    si("Entropia como Otsu", java.util.Arrays.equals(g("Otsu/M").imagenBN, g("Entropia/M").imagenBN));
    eq(255, v("Entropia/M", 2, 2));
    eq(0, v("OtsuMulti", 2, 2));
    si(v("OtsuMulti", 16, 16) > 0);
    // Bordes: el borde del cuadrado
    String[] bordes = { "Sobel", "Prewitt", "Roberts", "Laplaciana", "Vertical", "Diagonal", "Susan", "NMS",
        "LapGaussiana", "ZeroCrossing" };
    for (int i = 0; i < bordes.length; i++)
      borde(bordes[i]);
    borde("Sobel/C");
    int nms = 0;
    for (int i = 0; i < N * N; i++)
      nms = Math.max(nms, g("NMS/M").imagenBN[i]);
    eq("NMS maximo", 255, nms);
    // Una imagen
    eq(41, v("AritmeticoCte", 2, 2));
    eq(215, v("Inversa", 2, 2));
    eq(200, v("Convolucion", 16, 16));
    // Dos y tres imagenes (gris, mascara de la mitad izquierda, rampa)
    eq(255, v("Suma/2", 2, 2));
    eq(40, v("Suma/2", 30, 2));
    eq(215, v("Diferencia/2", 2, 2));
    eq(40, v("Multiplica/2", 2, 2), 1); // divide entre 256
    eq(0, v("Multiplica/2", 30, 2));
    eq(255, v("Maximo/2", 2, 2));
    eq(0, v("Minimo/2", 30, 2));
    eq(255, v("Composicion/2", 2, 2));
    eq(255, v("AND", 10, 16));
    eq(0, v("AND", 20, 16));
    eq(255, v("OR", 20, 16));
    eq(0, v("OR", 30, 2));
    int n255 = 0;
    for (int i = 0; i < N * N; i++)
      n255 += g("Adelgazamiento").imagenBN[i] == 255 ? 1 : 0;
    si("Adelgazamiento " + n255, n255 > 0 && n255 < 256);
    // Caracteristicas
    si(g("BrilloContraste").cadenaTexto, g("BrilloContraste").cadenaTexto.indexOf("Brillo = 80.0") >= 0);
    // Su ventana de texto se cierra desde la barra de titulo, tambien con el foco en el texto
    IPAlgorithm bc = g("BrilloContraste");
    bc.ParameterWindow = true;
    bc.CreateImageTitereWindow();
    bc.textoT.infoTextArea.dispatchEvent(new java.awt.event.FocusEvent(bc.textoT.infoTextArea, java.awt.event.FocusEvent.FOCUS_GAINED));
    java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new java.awt.event.WindowEvent(bc.textoT, java.awt.event.WindowEvent.WINDOW_CLOSING));
    for (int i = 0; i < 50 && bc.textoT.isShowing(); i++)
      Thread.sleep(100);
    si("ventana de texto abierta", !bc.textoT.isShowing() && !bc.ParameterWindow);
    si(g("Estadisticos").cadenaTexto, g("Estadisticos").cadenaTexto.indexOf("Media del histograma = 80.0") >= 0);
    si(g("DetecTransicion").cadenaTexto, g("DetecTransicion").cadenaTexto.indexOf("x: 8.0  y: 16.0") >= 0);
    si(g("DetecEsquina").cadenaTexto, g("DetecEsquina").cadenaTexto.indexOf("xg: 7.5") >= 0);
    si(g("CalculoCDG").cadenaTexto, g("CalculoCDG").cadenaTexto.indexOf("xg: 15.5  yg: 15.5") >= 0);
    // Harris: las esquinas (23,8) y (8,23), de un lado suave y otro brusco (las simetricas empatan)
    String[] harris = { "EsquinasHarris/S", "EsquinasHarrisSub/S" };
    for (int k = 0; k < 2; k++) {
      int cerca = 0, lejos = 0;
      for (int i = 0; i < N * N; i++)
        if (g(harris[k]).imagenBN[i] == 255) {
          int x = i % N, y = i / N;
          if (Math.abs(x - 23) + Math.abs(y - 8) <= 3 || Math.abs(x - 8) + Math.abs(y - 23) <= 3)
            cerca++;
          else
            lejos++;
        }
      si(harris[k] + " " + cerca + " " + lejos, cerca > 0 && lejos == 0);
    }
    // 3D: disparidad 2 en el cuadrado del par estereo
    int dos = 0, fuera = 0, mapa = 0;
    for (int y = 0; y < N; y++)
      for (int x = 0; x < N; x++) {
        boolean cuadrado = x >= 6 && x < 24 && y >= 8 && y < 24;
        dos += v("Marr", x, y) == 2 && cuadrado ? 1 : 0;
        fuera += v("Marr", x, y) != 0 && !cuadrado ? 1 : 0;
        mapa += v("MapaDisparidad", x, y) == 255 ? 1 : 0;
      }
    si("Marr " + dos + " " + fuera, dos > 5 && fuera == 0);
    si("MapaDisparidad " + mapa, mapa > 0);
    // Blobs y etiquetado: dos objetos; Blobs solo el de 120 pixeles (minimo 100)
    si(g("Blobs").cadenaTexto, g("Blobs").cadenaTexto.indexOf("\n1\t120\t") >= 0);
    // el de 10 x 12: excentricidad positiva, eje a 90 grados, longitud 11 y anchura 9
    si(g("Blobs").cadenaTexto, g("Blobs").cadenaTexto.indexOf("\t-") < 0 && g("Blobs").cadenaTexto.indexOf("\t90\t11\t9\n") >= 0);
    eq(1, v("Etiquetado/O", 5, 5));
    eq(2, v("Etiquetado/O", 20, 20));
    eq("Etiquetado U", v("Etiquetado/U", 5, 5), v("Etiquetado/U", 5, 4));
    eq("Etiquetado U", v("Etiquetado/U", 5, 5), v("Etiquetado/U", 4, 5));
    si(g("BrilloContraste/N").cadenaTexto, g("BrilloContraste/N").cadenaTexto.indexOf("Contraste1 = 0.0 %") >= 0);
    eq("Susan en negro", 0, v("Susan/N", 16, 16));
    si(g("ComparaBordes/F").cadenaTexto, g("ComparaBordes/F").cadenaTexto.indexOf("Pixeles activos = 8") >= 0);
    String hueco = g("ComparaBordes/H").cadenaTexto;
    si(hueco, hueco.indexOf("Posibles perdidas conectividad = 10") >= 0); // los 2 extremos y 8 pixeles del hueco
    // Fourier: directa e inversa devuelven la imagen
    si("Fourier (2,2) " + v("FourierInv", 2, 2), Math.abs(v("FourierInv", 2, 2) - 40) <= 6);
    si("Fourier (16,16) " + v("FourierInv", 16, 16), Math.abs(v("FourierInv", 16, 16) - 200) <= 6);
    // Calibracion
    eq(1.5, carga.double_param[0], 0);
    eq(17.5, carga.double_param[16], 0);
    si("copia de la calibracion", new String(java.nio.file.Files.readAllBytes(copia.toPath())).startsWith("1.5 #"));

    // Con otros parametros
    g("Umbralizacion").int_param[0] = 220;
    g("AritmeticoCte").choice_activo[0] = 2;
    g("AritmeticoCte").double_param[0] = 2;
    g("Aleatorio").int_param[0] = 50;
    g("Otsu/2").choice_activo[0] = 1;
    g("Composicion/2").choice_activo[0] = 1;
    ((Morfologia) g("Erosion")).morf_iteraciones = 2;
    g("OtsuMulti").int_param[0] = 10;
    g("Laplaciana/C").choice_activo[0] = 1; // vecindad 8: en el contraste 40-200 el umbral (0.4 del maximo) supera al borde
    // Convolucion: mascara de 5 x 5 (la media) desde su ventana de parametros
    Parameters p = new Parameters(g("Convolucion"));
    p.maskValues[2].setText("5");
    p.maskValues[3].setText("5");
    p.maskValues[4].setText("2");
    p.maskValues[5].setText("2");
    p.action(null, "Mascara");
    for (int i = 0; i < 25; i++)
      p.mascaraPanel.values[i].setText("0.04");
    p.mascaraPanel.action(null, "Aceptar");
    p.action(null, "Aceptar");
    // Dilatacion: mascara de 5 x 5 sin abrir su editor (unos por defecto)
    Parameters pd = new Parameters(g("Dilatacion"));
    pd.morfValues[0].setText("5");
    pd.morfValues[1].setText("5");
    pd.morfValues[2].setText("2");
    pd.morfValues[3].setText("2");
    pd.action(null, "Aceptar");
    assertTrue("el esquema vuelve a correr: " + e.t.errorMessage, corre());
    eq(0, v("Umbralizacion", 16, 16));
    eq(80, v("AritmeticoCte", 2, 2));
    eq(40, v("Composicion/2", 2, 2));
    eq(136, v("Convolucion", 8, 16), 1); // 2 columnas de 40 y 3 de 200
    eq(200, v("Dilatacion", 6, 16));
    eq("Erosion 2 iteraciones, esquina", 40, v("Erosion", 0, 0));
    eq(0, v("OtsuMulti", 2, 2));
    eq(255, v("OtsuMulti", 16, 16));
    borde("Laplaciana/C");
    int cambian = 0;
    for (int i = 0; i < N * N; i++)
      if (g("Aleatorio").imagenBN[i] != (i % N >= 8 && i % N < 24 && i / N >= 8 && i / N < 24 ? 200 : 40))
        cambian++;
    si("Aleatorio 50 %: " + cambian, cambian > 100);
    assertEquals("", fallos.toString());
  }
}
