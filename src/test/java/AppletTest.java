import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * TITERE como applet: el sustituto del servidor (stubs/ServidorTitere.java) en un puerto
 * libre de 127.0.0.1 con su carpeta y usuarios propios, y la pagina abierta por el
 * sustituto del navegador (stubs/NavegadorTitere.java), que crea Titere y Camara ("servidor").
 */
public class AppletTest
{
  static File carpeta;
  static ServerSocket escucha;
  static Frame navegador;
  static Titere t;
  static Camara camara;

  @BeforeClass
  public static void arranca() throws Exception
  {
    // Compila los dos sustitutos y los carga sobre las clases del programa
    File clases = Files.createTempDirectory("stubs").toFile();
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-cp", "../target/classes", "-d",
        clases.getPath(), "../stubs/ServidorTitere.java", "../stubs/NavegadorTitere.java"));
    ClassLoader cl = new URLClassLoader(new URL[] { clases.toURI().toURL() }, AppletTest.class.getClassLoader());

    carpeta = Files.createTempDirectory("servidor").toFile();
    Files.write(new File(carpeta, "usuarios.txt").toPath(), "# nombre:clave:carpeta\nana:secreta:ana\n".getBytes());
    final Class<?> cs = cl.loadClass("ServidorTitere");
    final Object servidor = cs.getConstructor(File.class, File.class, File.class).newInstance(carpeta, new File("."), new File("../stubs/titere.html"));
    escucha = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    Thread hilo = new Thread(() -> {
      try { cs.getMethod("sirve", ServerSocket.class).invoke(servidor, escucha); }
      catch (Exception e) { e.printStackTrace(); }
    });
    hilo.setDaemon(true);
    hilo.start();
    System.setProperty("titere.servidor", "127.0.0.1:" + escucha.getLocalPort());

    navegador = (Frame) cl.loadClass("NavegadorTitere").getConstructor(URL.class)
        .newInstance(new URL("http://127.0.0.1:" + escucha.getLocalPort() + "/public_html/java/titere.html"));
    navegador.getClass().getMethod("arranca").invoke(navegador);
    Component applets[] = ((Container) navegador.getComponent(0)).getComponents();
    t = (Titere) applets[0];
    camara = (Camara) applets[1];
  }

  @AfterClass
  public static void cierra() throws Exception
  {
    camara.stop();
    Frame f[] = Frame.getFrames();
    for (int i = 0; i < f.length; i++)
      f[i].dispose();
    escucha.close();
  }

  @Before
  public void sinUsuario()
  {
    t.usuarioValidado = false;
    t.directorio = null;
  }

  // ---- Ayudas: pulsar botones y menus como el raton, encontrar ventanas

  static Button boton(Container c, String etiqueta)
  {
    Component h[] = c.getComponents();
    for (int i = 0; i < h.length; i++)
    {
      if (h[i] instanceof Button && ((Button) h[i]).getLabel().equals(etiqueta))
        return (Button) h[i];
      if (h[i] instanceof Container && boton((Container) h[i], etiqueta) != null)
        return boton((Container) h[i], etiqueta);
    }
    return null;
  }

  static void pulsa(Container c, String etiqueta)
  {
    Button b = boton(c, etiqueta);
    assertNotNull(etiqueta, b);
    b.postEvent(new Event(b, Event.ACTION_EVENT, etiqueta));
  }

  static void menu(String etiqueta)
  {
    MenuBar barra = t.frame.getMenuBar();
    for (int i = 0; i < barra.getMenuCount(); i++)
    {
      MenuItem item = busca(barra.getMenu(i), etiqueta);
      if (item != null)
      {
        t.frame.postEvent(new Event(item, Event.ACTION_EVENT, etiqueta));
        return;
      }
    }
    fail("No hay menu " + etiqueta);
  }

  static MenuItem busca(Menu m, String etiqueta)
  {
    for (int i = 0; i < m.getItemCount(); i++)
    {
      MenuItem item = m.getItem(i);
      if (item instanceof Menu && busca((Menu) item, etiqueta) != null)
        return busca((Menu) item, etiqueta);
      if (item.getLabel().equals(etiqueta))
        return item;
    }
    return null;
  }

  static Frame ventana(Class<?> clase)
  {
    Frame f[] = Frame.getFrames();
    for (int i = f.length - 1; i >= 0; i--)
      if (clase.isInstance(f[i]) && f[i].isShowing())
        return f[i];
    return null;
  }

  static String consola()
  {
    return ((TextArea) t.consola.getComponent(0)).getText();
  }

  static String fichero(String nombre) throws Exception
  {
    return new String(Files.readAllBytes(new File(carpeta, nombre).toPath()), StandardCharsets.ISO_8859_1);
  }

  // Valida al usuario en la ventana de UserID que ha abierto el applet
  static void entra(String nombre, String clave)
  {
    UserIDFrame v = t.compruebaID.frame;
    v.login.setText(nombre);
    v.passwd.setText(clave);
    pulsa(v, "ENVIAR");
  }

  // Un esquema ImagenEjemplo -> Histograma, colocado y unido como con el raton
  static void esquema()
  {
    t.MySchematic.DestroyComponents(t.PinGrid);
    IPAlgorithm a = t.MySchematicPanel.ColocaBloque("ImagenEjemplo", 10, 10);
    IPAlgorithm b = t.MySchematicPanel.ColocaBloque("Histograma", 40, 10);
    assertNotNull(t.MySchematicPanel.Conecta(a.Pos.x + a.Dim.width, a.Pos.y + a.OPin[0].PinPos.y, b.Pos.x, b.Pos.y + b.IPin[0].PinPos.y));
  }

  // ---- Pruebas

  @Test
  public void menusDelApplet()
  {
    assertFalse(t.aplicacion);
    assertSame(camara, t.getAppletContext().getApplet("servidor"));
    assertNull(busca(t.frame.FileMenu, "Abrir"));
    assertNull(busca(t.frame.FileMenu, "Guardar"));
    assertNotNull(busca(t.frame.ConstruccionMenu, "Correo"));
    assertNotNull(busca(t.frame.ImagenesMenu, "ImagenCamara"));
  }

  @Test
  public void validaUsuarioYRechazaClaveErronea() throws Exception
  {
    pulsa(t.MyControlPanel, "Save");
    // Intro en un campo no es un boton: no hace nada
    t.compruebaID.frame.login.postEvent(new Event(t.compruebaID.frame.login, Event.ACTION_EVENT, "ana"));
    entra("ana", "mala");
    assertFalse(t.usuarioValidado);
    assertNull(t.directorio);
    assertTrue(consola().contains("Usuario invalido"));
    assertNull(ventana(WriteToServerFrame.class));

    pulsa(t.MyControlPanel, "Save");
    entra("ana", "secreta");
    assertTrue(t.usuarioValidado);
    assertEquals("ana", t.directorio);
    assertTrue(new File(carpeta, "users/ana").isDirectory());
    // Validado para guardar: se abre la ventana de escritura en el servidor
    WriteToServerFrame w = (WriteToServerFrame) ventana(WriteToServerFrame.class);
    assertNotNull(w);
    w.nombreFichero.postEvent(new Event(w.nombreFichero, Event.ACTION_EVENT, "x.tit"));
    pulsa(w, "CANCELAR");
  }

  @Test
  public void guardaEnElServidorYLoAbreDeLaLista() throws Exception
  {
    esquema();
    String guardado = t.MySchematic.Save();
    pulsa(t.MyControlPanel, "Save");
    entra("ana", "secreta");
    WriteToServerFrame w = (WriteToServerFrame) ventana(WriteToServerFrame.class);
    w.nombreFichero.setText("prueba.tit");
    pulsa(w, "ENVIAR");
    assertTrue(consola().contains("La escritura se realizo correctamente"));
    assertEquals(guardado, fichero("users/ana/prueba.tit"));
    assertTrue(fichero("users/ana/listado.txt").contains("prueba.tit\n"));

    // Esquema nuevo; Abrir lo trae de la lista del servidor
    t.MySchematic.DestroyComponents(t.PinGrid);
    pulsa(t.MyControlPanel, "Abrir");
    pulsa(t.frame.OpenDialog, "OK");
    LeerFicheroFrame l = (LeerFicheroFrame) ventana(LeerFicheroFrame.class);
    assertEquals("prueba.tit", l.l.getItem(0));
    pulsa(l, "OK");
    assertEquals(guardado, t.MySchematic.Save());
    assertEquals("../users/ana/prueba.tit", t.MySchematic.FileName);
    // El esquema abierto corre: ImagenEjemplo lee su foto de la pagina
    assertTrue(t.MySchematic.Run());
    Histograma h = (Histograma) t.MySchematic.Components.elementAt(1);
    assertTrue(h.samples() > 0);
  }

  @Test
  public void abreUnEjemploDeLaPagina() throws Exception
  {
    menu("Abrir ejemplo");
    LeerFicheroFrame l = (LeerFicheroFrame) ventana(LeerFicheroFrame.class);
    String nombre = l.l.getItem(0);
    assertTrue(new File("ejemplos", nombre).isFile());
    pulsa(l, "OK");
    assertTrue(t.MySchematic.size() > 0);
    assertTrue(t.MySchematic.FileName.endsWith("/ejemplos/" + nombre));
  }

  @Test
  public void mandaElEsquemaPorCorreo() throws Exception
  {
    esquema();
    menu("Correo");
    MandaCorreoFrame c = (MandaCorreoFrame) ventana(MandaCorreoFrame.class);
    c.login.setText("ana");
    c.passwd.setText("secreta");
    c.nombreFichero.setText("correo.tit");
    c.nombreFichero.postEvent(new Event(c.nombreFichero, Event.ACTION_EVENT, "correo.tit"));
    pulsa(c, "ENVIAR");
    assertTrue(c.cgiOutput.getText().startsWith("Correo enviado a ana"));
    String correo = fichero("correo.txt");
    assertTrue(correo.contains("To: ana\nSubject: Proyecto Titere: correo.tit\n"));
    assertTrue(correo.contains(t.MySchematic.Save()));
    // Con el foco en un campo, la ventana se cierra desde su barra de titulo y Save vuelve
    assertFalse(boton(t.MyControlPanel, "Save").isEnabled());
    c.login.dispatchEvent(new FocusEvent(c.login, FocusEvent.FOCUS_GAINED));
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(c, WindowEvent.WINDOW_CLOSING));
    EventQueue.invokeAndWait(() -> {}); // el cierre ha acabado en el hilo de eventos
    assertFalse(c.isShowing());
    assertTrue(boton(t.MyControlPanel, "Save").isEnabled());

    // Con una clave erronea no se manda nada
    menu("Correo");
    c = (MandaCorreoFrame) ventana(MandaCorreoFrame.class);
    c.login.setText("ana");
    c.passwd.setText("otra");
    c.nombreFichero.setText("nada.tit");
    pulsa(c, "ENVIAR");
    assertTrue(c.cgiOutput.getText().startsWith("ERROR"));
    assertFalse(fichero("correo.txt").contains("nada.tit"));
    c.writeControl.destroyFrame();
  }

  @Test
  public void capturaDeLaCamaraAlBufferEImagenCamara() throws Exception
  {
    // Primera vez: el hilo de Camara pide una imagen y abre la ventana de captura
    pulsa(camara, "Visualiza CAPTADOR DE IMAGENES");
    for (int i = 0; i < 100 && !camara.primeraVezHecho; i++)
      Thread.sleep(100);
    assertTrue(camara.primeraVezHecho);
    CamaraFrame f = camara.frame;
    assertEquals("ILUMINACION OFF", f.iluminacion.getSelectedItem()); // el estado que contesta la camara
    f.tamImagen.select("320x240");
    f.tipoImagen.select("RGB24");
    f.pieza.select("PIEZA 2");
    pulsa(f, "CAPTURA IMAGEN");
    assertEquals("Imagen recibida correctamente", f.cgiOutput.getText());
    assertEquals(320, camara.imagenTitere.getWidth(null));
    pulsa(f, "GUARDA IMAGEN EN BUFFER");
    assertEquals(1, camara.nImagenesEnBuffer);

    // ImagenCamara toma la imagen del buffer de "servidor"; su histograma es de color
    t.MySchematic.DestroyComponents(t.PinGrid);
    IPAlgorithm a = t.MySchematicPanel.ColocaBloque("ImagenCamara", 10, 10);
    assertEquals("Imagen1", a.choice_id[0]);
    Histograma h = (Histograma) t.MySchematicPanel.ColocaBloque("Histograma", 40, 10);
    t.MySchematicPanel.Conecta(a.Pos.x + a.Dim.width, a.Pos.y + a.OPin[0].PinPos.y, h.Pos.x, h.Pos.y + h.IPin[0].PinPos.y);
    assertTrue(t.MySchematic.Run());
    assertEquals(320 * 240, h.samples());
    assertFalse(h.isGrey());
    assertEquals(4, h.histData.size());

    // Captura rechazada (giro fuera de rango): la imagen de error va al buffer y ImagenCamara la lee
    f.giro.setText("5000");
    pulsa(f, "CAPTURA IMAGEN");
    assertEquals("LA CAMARA SE ENCUENTRA APAGADA", f.cgiOutput.getText());
    assertEquals(64, camara.imagenTitere.getWidth(null));
    pulsa(f, "GUARDA IMAGEN EN BUFFER");
    a.choice_activo[0] = 1;
    assertTrue(t.MySchematic.Run());
    assertEquals(64 * 48, h.samples());

    // El esquema guardado se vuelve a abrir, y la copia del bloque lee el mismo buffer
    String guardado = t.MySchematic.Save();
    assertEquals(guardado, new Schematic(t.PinGrid, new java.io.ByteArrayInputStream(guardado.getBytes()), t).Save());
    assertEquals(320, ((ImagenCamara) a.Copy(0, 0)).recuperaImagen(0).getWidth(null));
  }
}
