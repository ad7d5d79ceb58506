/*
 * NavegadorTitere: SUSTITUTO del navegador que alojaba los applets de TITERE (stubs/).
 * No hay navegador con applets; esta ventana hace su parte: lee la pagina, crea cada
 * <applet code=... name=... width=... height=...> con sus <param>, le da un AppletStub
 * (getDocumentBase: la pagina; getCodeBase; getParameter) y un AppletContext comun
 * (getApplet por nombre, asi ImagenCamara encuentra Camara como "servidor"; getImage;
 * showStatus en la linea de abajo) y llama a init() y start().
 *
 * Arranque, desde la carpeta del proyecto, con el servidor ya en marcha:
 *   java -cp target/classes -Dtitere.servidor=127.0.0.1:8080 stubs/NavegadorTitere.java \
 *        http://127.0.0.1:8080/public_html/java/titere.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings({ "removal", "deprecation" })
public class NavegadorTitere extends Frame implements AppletContext
{
  URL pagina;
  Vector<Applet> applets = new Vector<>();
  Map<String, Applet> porNombre = new HashMap<>();
  Map<String, InputStream> flujos = new HashMap<>();
  Label estado = new Label();

  public static void main(String[] args) throws Exception
  {
    new NavegadorTitere(new URL(args[0])).arranca();
  }

  public NavegadorTitere(URL pagina) throws Exception
  {
    super("Navegador Titere: " + pagina);
    this.pagina = pagina;
    String html;
    try (InputStream in = pagina.openStream())
    {
      html = new String(in.readAllBytes(), "ISO-8859-1");
    }
    Panel applet = new Panel(new FlowLayout(FlowLayout.LEFT));
    Matcher m = Pattern.compile("(?is)<applet\\b(.*?)>(.*?)</applet>").matcher(html);
    while (m.find())
    {
      Map<String, String> atributos = atributos(m.group(1));
      Map<String, String> parametros = new HashMap<>(atributos);
      Matcher p = Pattern.compile("(?is)<param\\b(.*?)>").matcher(m.group(2));
      while (p.find())
      {
        Map<String, String> param = atributos(p.group(1));
        parametros.put(param.get("name").toLowerCase(), param.get("value"));
      }
      Applet a = (Applet) Class.forName(atributos.get("code").replaceAll("\\.class$", "")).getDeclaredConstructor().newInstance();
      a.setStub(new Stub(a, parametros));
      a.setPreferredSize(new Dimension(Integer.parseInt(atributos.get("width")), Integer.parseInt(atributos.get("height"))));
      applets.addElement(a);
      if (atributos.get("name") != null)
        porNombre.put(atributos.get("name"), a);
      applet.add(a);
    }
    add("Center", applet);
    add("South", estado);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        System.exit(0);
      }
    });
  }

  // Muestra la pagina y arranca sus applets, como un navegador
  public void arranca()
  {
    pack();
    setVisible(true);
    for (Applet a : applets)
      a.init();
    pack();
    for (Applet a : applets)
      a.start();
  }

  static Map<String, String> atributos(String texto)
  {
    Map<String, String> a = new LinkedHashMap<>();
    Matcher m = Pattern.compile("(\\w+)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)").matcher(texto);
    while (m.find())
      a.put(m.group(1).toLowerCase(), m.group(2).replaceAll("^[\"']|[\"']$", ""));
    return a;
  }

  class Stub implements AppletStub
  {
    Applet applet;
    Map<String, String> parametros;

    Stub(Applet applet, Map<String, String> parametros)
    {
      this.applet = applet;
      this.parametros = parametros;
    }

    /**
     * Always true in this stub, unlike the Java applet runtime, where an applet becomes active
     * just before its start is called and inactive just before its stop is called.
     */
    public boolean isActive()
    {
      return true;
    }

    public URL getDocumentBase()
    {
      return pagina;
    }

    public URL getCodeBase()
    {
      try
      {
        return new URL(pagina, parametros.containsKey("codebase") ? parametros.get("codebase") : ".");
      }
      catch (Exception e)
      {
        return pagina;
      }
    }

    public String getParameter(String nombre)
    {
      return parametros.get(nombre.toLowerCase());
    }

    public AppletContext getAppletContext()
    {
      return NavegadorTitere.this;
    }

    public void appletResize(int ancho, int alto)
    {
      applet.setPreferredSize(new Dimension(ancho, alto));
      pack();
    }
  }

  // ---- AppletContext

  public AudioClip getAudioClip(URL url)
  {
    return Applet.newAudioClip(url);
  }

  public Image getImage(URL url)
  {
    return Toolkit.getDefaultToolkit().createImage(url);
  }

  public Applet getApplet(String nombre)
  {
    return porNombre.get(nombre);
  }

  public Enumeration<Applet> getApplets()
  {
    return applets.elements();
  }

  // Only writes the URL into the status line at the bottom of the window, where a browser would
  // load and show that document.
  public void showDocument(URL url)
  {
    showStatus("Documento: " + url);
  }

  // The target frame name is ignored, unlike a browser, which honors names such as "_blank" or
  // "_top"; the call falls through to the one-argument version.
  public void showDocument(URL url, String destino)
  {
    showDocument(url);
  }

  public void showStatus(String texto)
  {
    estado.setText(texto);
  }

  public void setStream(String clave, InputStream flujo)
  {
    flujos.put(clave, flujo);
  }

  public InputStream getStream(String clave)
  {
    return flujos.get(clave);
  }

  public Iterator<String> getStreamKeys()
  {
    return Collections.unmodifiableSet(flujos.keySet()).iterator();
  }
}
