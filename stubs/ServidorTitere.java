/*
 * ServidorTitere: SUSTITUTO del servidor web de TITERE en modo applet (stubs/).
 * El servidor original (203.0.113.10 / servidor.example, puerto 80, con sus CGI y
 * la camara remota) no se puede tener; este es un servidor pequeno en esta maquina
 * que hace de verdad el trabajo de los cuatro CGI que llama el applet:
 *   CheckID.cgi              valida nombre y clave contra <carpeta>/usuarios.txt
 *                            (nombre:clave:carpeta por linea) y contesta la carpeta
 *                            del usuario; una clave erronea contesta ERROR.
 *   WriteEnvironToServer.cgi guarda el esquema en <carpeta>/users/<carpeta usuario>/
 *                            y anade su nombre a listado.txt de esa carpeta.
 *   WriteMailToServer.cgi    no manda correo: escribe el mensaje en <carpeta>/correo.txt.
 *   camara2.cgi              la camara es un dispositivo: aqui se dibuja una imagen del
 *                            tamano y formato pedidos (pieza, giro, elevacion, zoom,
 *                            iluminacion) en <carpeta>/imagenes/ y se contesta su camino.
 * y sirve por HTTP los ficheros de la pagina:
 *   /public_html/java/titere.html   la pagina (stubs/titere.html)
 *   /public_html/java/...           la carpeta de datos (datos/): fotos/, ejemplos/, ayuda.txt...
 *   /public_html/users/...          las carpetas de los usuarios (../users/ desde la pagina)
 *   /public_html/images/titere/...  las imagenes de la camara
 * Una carpeta sin listado.txt contesta a listado.txt con los nombres de sus ficheros.
 * Las peticiones de los CGI llegan como el applet las manda: una linea
 * "GET /cgi-bin/NOMBRE.cgi?parametros" sin cabeceras, y la respuesta es solo el texto.
 *
 * Arranque, desde la carpeta del proyecto:
 *   java stubs/ServidorTitere.java <puerto> <carpeta>
 * Si <carpeta>/usuarios.txt no existe se copia stubs/usuarios.txt.
 * Escucha solo en 127.0.0.1.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ServidorTitere
{
  static final String PAGINA = "/public_html/java/";
  static final String USUARIOS = "/public_html/users/";
  static final String IMAGENES = "/public_html/images/titere/";

  File carpeta, datos, pagina;
  int nCaptura = 0;
  // Estado de la camara: lo que pidio la ultima captura
  int giro = 0, elevacion = 0, zoom = 0;
  String formato = "BLANCOYNEGRO", tamano = "640x480", pieza = "PIEZA 1", ilumin = "ILUMINACION OFF";

  public static void main(String[] args) throws Exception
  {
    if (args.length < 2)
    {
      System.err.println("Uso: java stubs/ServidorTitere.java <puerto> <carpeta>");
      System.exit(2);
    }
    ServidorTitere s = new ServidorTitere(new File(args[1]), new File("datos"), new File("stubs/titere.html"));
    ServerSocket escucha = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
    System.out.println("ServidorTitere en http://127.0.0.1:" + escucha.getLocalPort() + PAGINA + "titere.html"
        + " (carpeta " + s.carpeta.getAbsolutePath() + ")");
    s.sirve(escucha);
  }

  public ServidorTitere(File carpeta, File datos, File pagina) throws Exception
  {
    this.carpeta = carpeta;
    this.datos = datos;
    this.pagina = pagina;
    new File(carpeta, "users").mkdirs();
    new File(carpeta, "imagenes").mkdirs();
    File usuarios = new File(carpeta, "usuarios.txt");
    if (!usuarios.exists())
      Files.copy(new File(pagina.getParentFile(), "usuarios.txt").toPath(), usuarios.toPath());
  }

  // Atiende cada conexion en su hilo hasta que se cierra el ServerSocket
  public void sirve(ServerSocket escucha)
  {
    while (!escucha.isClosed())
    {
      try
      {
        final Socket s = escucha.accept();
        new Thread(() -> atiende(s)).start();
      }
      catch (Exception e)
      {
        if (!escucha.isClosed())
          e.printStackTrace();
      }
    }
  }

  void atiende(Socket s)
  {
    try (s)
    {
      BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
      OutputStream out = s.getOutputStream();
      String linea = in.readLine();
      if (linea == null)
        return;
      // Una peticion HTTP (la de un URL) trae version y cabeceras; la de los CGI del applet no
      boolean http = linea.matches(".* HTTP/\\d\\.\\d");
      if (http)
      {
        String h;
        while ((h = in.readLine()) != null && h.length() > 0)
          ;
        linea = linea.substring(0, linea.lastIndexOf(' '));
      }
      if (!linea.startsWith("GET "))
      {
        responde(out, http, 400, "text/plain", "ERROR peticion no valida\n".getBytes());
        return;
      }
      String ruta = linea.substring(4), consulta = "";
      if (ruta.indexOf('?') >= 0)
      {
        consulta = ruta.substring(ruta.indexOf('?') + 1);
        ruta = ruta.substring(0, ruta.indexOf('?'));
      }
      System.out.println(new Date() + " GET " + ruta + (ruta.startsWith("/cgi-bin/") ? " (" + consulta.length() + " car.)" : ""));
      if (ruta.startsWith("/cgi-bin/"))
        responde(out, http, 200, "text/plain", (cgi(ruta.substring(9), parametros(consulta)) + "\n").getBytes(StandardCharsets.UTF_8));
      else
        fichero(out, http, URLDecoder.decode(ruta.replace("+", "%2B"), "UTF-8"));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  void responde(OutputStream out, boolean http, int codigo, String tipo, byte[] cuerpo) throws Exception
  {
    if (http)
      out.write(("HTTP/1.0 " + codigo + (codigo == 200 ? " OK" : codigo == 404 ? " Not Found" : " Bad Request")
          + "\r\nContent-Type: " + tipo + "\r\nContent-Length: " + cuerpo.length + "\r\nConnection: close\r\n\r\n").getBytes());
    out.write(cuerpo);
    out.flush();
  }

  static Map<String, String> parametros(String consulta) throws Exception
  {
    Map<String, String> p = new HashMap<>();
    for (String par : consulta.split("&"))
      if (par.indexOf('=') > 0)
        p.put(par.substring(0, par.indexOf('=')), URLDecoder.decode(par.substring(par.indexOf('=') + 1), "UTF-8"));
    return p;
  }

  synchronized String cgi(String nombre, Map<String, String> p) throws Exception
  {
    if (nombre.equals("CheckID.cgi"))
      return compruebaUsuario(p.get("nombre"), p.get("passwd"));
    if (nombre.equals("WriteEnvironToServer.cgi"))
      return guardaEsquema(p);
    if (nombre.equals("WriteMailToServer.cgi"))
      return escribeCorreo(p);
    if (nombre.equals("camara2.cgi"))
      return tomaImagen(p);
    return "ERROR no existe el CGI " + nombre;
  }

  // ---- Usuarios: lineas nombre:clave:carpeta de usuarios.txt ('#' comenta)

  String[] usuario(String campo, int n) throws Exception
  {
    for (String l : Files.readAllLines(new File(carpeta, "usuarios.txt").toPath(), StandardCharsets.UTF_8))
    {
      String[] u = l.trim().split(":");
      if (!l.startsWith("#") && u.length == 3 && u[n].equals(campo))
        return u;
    }
    return null;
  }

  String compruebaUsuario(String nombre, String clave) throws Exception
  {
    String[] u = usuario(nombre, 0);
    if (u == null || clave == null || !u[1].equals(clave))
      return "ERROR usuario o clave incorrectos";
    new File(carpeta, "users/" + u[2]).mkdirs();
    return u[2];
  }

  static boolean nombreValido(String n)
  {
    return n != null && n.length() > 0 && !n.contains("/") && !n.contains("\\") && !n.equals("..") && !n.equals(".")
        && !n.equals("listado.txt");
  }

  // Comprueba directorio (de un usuario), el nombre y que datos tenga el tamano anunciado
  String compruebaEnvio(Map<String, String> p, String nombre) throws Exception
  {
    String datosEnviados = p.get("datos");
    if (p.get("directorio") == null || usuario(p.get("directorio"), 2) == null)
      return "ERROR directorio desconocido";
    if (!nombreValido(nombre))
      return "ERROR nombre de fichero no valido";
    if (datosEnviados == null || !String.valueOf(datosEnviados.length()).equals(p.get("tamano")))
      return "ERROR el tamano no coincide con los datos";
    return null;
  }

  String guardaEsquema(Map<String, String> p) throws Exception
  {
    String nombre = p.get("n_fichero") != null ? p.get("n_fichero") : p.get("n_practica");
    String error = compruebaEnvio(p, nombre);
    if (error != null)
      return error;
    File dir = new File(carpeta, "users/" + p.get("directorio"));
    dir.mkdirs();
    Files.write(new File(dir, nombre).toPath(), p.get("datos").getBytes(StandardCharsets.ISO_8859_1));
    File listado = new File(dir, "listado.txt");
    List<String> nombres = listado.exists() ? Files.readAllLines(listado.toPath(), StandardCharsets.ISO_8859_1) : List.of();
    if (!nombres.contains(nombre))
      try (PrintWriter w = new PrintWriter(new FileWriter(listado, StandardCharsets.ISO_8859_1, true)))
      {
        w.println(nombre);
      }
    return "Guardado " + nombre + " en " + p.get("directorio") + " (" + p.get("datos").length() + " caracteres)";
  }

  String escribeCorreo(Map<String, String> p) throws Exception
  {
    String error = compruebaEnvio(p, p.get("n_fichero"));
    if (error != null)
      return error;
    String para = usuario(p.get("directorio"), 2)[0];
    try (PrintWriter w = new PrintWriter(new FileWriter(new File(carpeta, "correo.txt"), StandardCharsets.UTF_8, true)))
    {
      w.println("From titere@servidor " + new Date());
      w.println("To: " + para);
      w.println("Subject: Proyecto Titere: " + p.get("n_fichero"));
      w.println();
      w.println(p.get("datos"));
    }
    return "Correo enviado a " + para + ": " + p.get("n_fichero");
  }

  // ---- Camara: dibuja la pieza pedida, movida por giro y elevacion y ampliada por el zoom

  String tomaImagen(Map<String, String> p)
  {
    if ("Toma_Imagen".equals(p.get("order")))
    {
      try
      {
        int g = Integer.parseInt(p.get("Pan").trim()), e = Integer.parseInt(p.get("Tilt").trim()), z = Integer.parseInt(p.get("Zoom").trim());
        if (g < -879 || g > 880 || e < -281 || e > 283 || z < 0 || z > 1023 || !p.get("formato").matches("BLANCOYNEGRO|RGB16|RGB24")
            || !p.get("tamano").matches("[1-9]\\d{0,2}x[1-9]\\d{0,2}") || !p.get("pieza").matches("PIEZA [1-4]") || !p.get("ilumin").startsWith("ILUMINACION "))
          return "ERROR parametros de la camara fuera de rango";
        giro = g;
        elevacion = e;
        zoom = z;
        formato = p.get("formato");
        tamano = p.get("tamano");
        pieza = p.get("pieza");
        ilumin = p.get("ilumin");
      }
      catch (Exception ex)
      {
        return "ERROR parametros de la camara: " + ex;
      }
    }
    // Cualquier otra orden (la primera conexion) toma una imagen con el estado actual
    try
    {
      File f = new File(carpeta, "imagenes/captura" + (++nCaptura) + ".jpg");
      ImageIO.write(dibuja(), "jpg", f);
      return IMAGENES.substring(1) + f.getName() + "+" + giro + "+" + elevacion + "+" + zoom + "+" + formato + "+" + tamano + "+" + pieza + "+" + ilumin;
    }
    catch (Exception ex)
    {
      return "ERROR la camara no puede guardar la imagen: " + ex;
    }
  }

  BufferedImage dibuja()
  {
    int w = Integer.parseInt(tamano.split("x")[0]), h = Integer.parseInt(tamano.split("x")[1]);
    BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = im.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    boolean luz = ilumin.endsWith("ON");
    // Mesa, mas clara con la iluminacion encendida
    g.setPaint(new GradientPaint(0, 0, luz ? new Color(200, 190, 170) : new Color(90, 85, 75), 0, h, luz ? new Color(150, 140, 120) : new Color(50, 45, 40)));
    g.fillRect(0, 0, w, h);
    // Centro segun giro y elevacion, tamano segun zoom
    int cx = w / 2 - giro * w / 1760, cy = h / 2 + elevacion * h / 566;
    int r = (int) (Math.min(w, h) / 5 * (1 + zoom / 341.0));
    Color color = new Color[] { new Color(200, 40, 30), new Color(40, 120, 200), new Color(230, 200, 40), new Color(60, 170, 70) }[pieza.charAt(6) - '1'];
    g.setColor(luz ? color : color.darker());
    switch (pieza.charAt(6))
    {
      case '1': // arandela
        g.setStroke(new BasicStroke(r / 2f));
        g.drawOval(cx - 3 * r / 4, cy - 3 * r / 4, 3 * r / 2, 3 * r / 2);
        break;
      case '2': // cuadrado
        g.fillRect(cx - r, cy - r, 2 * r, 2 * r);
        break;
      case '3': // triangulo
        g.fillPolygon(new Polygon(new int[] { cx, cx - r, cx + r }, new int[] { cy - r, cy + r, cy + r }, 3));
        break;
      default: // cruz
        g.fillRect(cx - r, cy - r / 3, 2 * r, 2 * r / 3);
        g.fillRect(cx - r / 3, cy - r, 2 * r / 3, 2 * r);
    }
    g.dispose();
    if (formato.equals("BLANCOYNEGRO"))
    {
      BufferedImage gris = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
      gris.getGraphics().drawImage(im, 0, 0, null);
      return gris;
    }
    if (formato.equals("RGB16")) // 5 bits de rojo, 6 de verde, 5 de azul
      for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++)
          im.setRGB(x, y, im.getRGB(x, y) & 0xF8FCF8);
    return im;
  }

  // ---- Ficheros de la pagina, de los usuarios y de la camara

  void fichero(OutputStream out, boolean http, String ruta) throws Exception
  {
    File base = null, f = null;
    if (ruta.equals(PAGINA + "titere.html"))
      base = f = pagina;
    else if (ruta.startsWith(PAGINA))
      f = new File(base = datos, ruta.substring(PAGINA.length()));
    else if (ruta.startsWith(USUARIOS))
      f = new File(base = new File(carpeta, "users"), ruta.substring(USUARIOS.length()));
    else if (ruta.startsWith(IMAGENES))
      f = new File(base = new File(carpeta, "imagenes"), ruta.substring(IMAGENES.length()));
    // Nada fuera de su carpeta
    if (f != null && !(f.getCanonicalPath() + File.separator).startsWith(base.getCanonicalPath() + File.separator))
      f = null;
    byte[] cuerpo = null;
    if (f != null && f.isFile())
      cuerpo = Files.readAllBytes(f.toPath());
    else if (f != null && f.getName().equals("listado.txt") && f.getParentFile().isDirectory())
    {
      StringBuilder l = new StringBuilder();
      String nombres[] = f.getParentFile().list();
      Arrays.sort(nombres);
      for (String n : nombres)
        if (new File(f.getParentFile(), n).isFile())
          l.append(n).append('\n');
      cuerpo = l.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
    if (cuerpo == null)
    {
      responde(out, http, 404, "text/plain", ("ERROR no existe " + ruta + "\n").getBytes(StandardCharsets.UTF_8));
      return;
    }
    String n = f.getName().toLowerCase();
    String tipo = n.endsWith(".html") ? "text/html" : n.endsWith(".jpg") ? "image/jpeg" : n.endsWith(".gif") ? "image/gif"
        : n.endsWith(".png") ? "image/png" : "text/plain";
    responde(out, http, 200, tipo, cuerpo);
  }
}
