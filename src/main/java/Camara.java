/*
 * Runs an applet that sends a one-line GET to a CGI script on a configured server and reads the
 * reply. The reply is an image path, optionally followed by camera settings, and the applet shows
 * the fetched image in a CamaraFrame window. A background thread waits until the first press of
 * the display button clears primeraVez, then makes the first request once; later presses only
 * reopen the frame. The setting values live in fields shared with the frame's controls:
 * LeeParametros copies them out before the frame closes and ActualizaParametros writes them back.
 * Loaded images can also be copied into an in-memory list.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.StringTokenizer;
import java.util.Vector;

public class Camara extends Applet implements Runnable {
	/**
	 * Handle of the polling thread; stop sets it to null, which ends the loop in run and lets a
	 * later start create a new thread.
	 */
	Thread killme = null;
	CamaraFrame frame;
	Button displayb;
	Button disposeb;
	/**
	 * primeraVez is cleared by the first display press; primeraVezHecho is set once the first
	 * request has completed, which ends the polling loop.
	 */
	boolean primeraVez = true;
	boolean primeraVezHecho = false;
	String cadenaRecibida = null;
	private static final String cgiLocation = "/cgi-bin/camara2.cgi?";
	/**
	 * Holds host or host:port; the same string is the host part of every image URL built below.
	 */
	private String serverAddress = System.getProperty("titere.servidor", "203.0.113.10"); // maquina[:puerto] del servidor: -Dtitere.servidor=...
	private static final String IMAGEN_ERROR = "/public_html/java/fotos/camara.jpg";
	private static final String IMAGEN_DIR = "public_html/images/titere";
	Image imagenTitere = null;
	MediaTracker tracker;
	int giroVal = 0;
	int elevacionVal = 0;
	int zoomVal = 0;
	String tipoImagenVal = "BLANCOYNEGRO";
	String tamImagenVal = "640x480"; 
	String piezaVal = "PIEZA 1";
	String iluminacionVal = "ILUMINACION OFF";

	Vector bufferImagenes;
	int nImagenesEnBuffer=0;

	public void init ()
	{
		setLayout (new FlowLayout ());
		add (displayb = new Button ("Visualiza CAPTADOR DE IMAGENES"));
		add (disposeb = new Button ("Oculta CAPTADOR DE IMAGENES"));
		displayb.enable (true);
		disposeb.enable (false);
		bufferImagenes = new Vector ();
	}

	public void start ()
	{		
		if (killme == null)
		{
			killme = new Thread (this);
			killme.start ();
		}
	}
	public void stop ()
	{
		killme = null;
	}

	public void run ()
	{	

		// Polls every 250 ms, so the first request runs on this thread rather than on the event
		// thread that handled the button.
		while ((killme != null)  && (!primeraVezHecho))
		{			
			try {
				Thread.currentThread ().sleep (250);
			} catch (Exception e) {}

			if ((!primeraVez) && (!primeraVezHecho))
			{			
				try
				{					
					Thread.currentThread ().setPriority (Thread.MIN_PRIORITY);								
					// Reply handling opens the frame if needed before it can return normally, so
					// the repaint and ActualizaParametros below find frame set.
					mandaParametrosAlServidor ("order=" + URLEncoder.encode("PROYECTO TITERE")); 
					frame.areaGrafica.repaint ();
					ActualizaParametros();
					primeraVezHecho = true;
				}
				catch (Exception e)
				{
					ImprimeMensaje ("Error en la primera conexion");
				}
			}
		}
	}

	void doFrame()
	{		
		displayb.enable (false);
		disposeb.enable (true);
		frame = new CamaraFrame (this);
		if (imagenTitere != null)
		{
			DibujaImagen (imagenTitere);
		}
	}

	public void destroyFrame ()
	{
		if (frame != null)
		{   
			LeeParametros();
			frame.dispose ();
			frame = null;
			displayb.enable (true);
			disposeb.enable (false);
		}
	}

	public void mandaParametrosAlServidor (String cadenaParametros)
	{
		try
		{
			// For "host:8080" this connects to host on port 8080; for a plain "host" it uses port
			// 80.
			Socket ss = new Socket (serverAddress.split(":")[0], serverAddress.indexOf(':') < 0 ? 80 : Integer.parseInt(serverAddress.split(":")[1]));
			DataOutputStream salida = new DataOutputStream (ss.getOutputStream ());
			DataInputStream entrada = new DataInputStream (ss.getInputStream ());
			// Reads lines until the server closes the stream; any exception leaves cadenaRecibida
			// empty, which sends control to the error image below.
			salida.writeBytes ("GET " + cgiLocation + cadenaParametros + "\n");									
							
		
			cadenaRecibida = "";
			String l="";
			
			while ((l = entrada.readLine ()) != null)
			{				
				cadenaRecibida += l+"\n";				
			}
			showStatus (cadenaRecibida.trim());	
			salida.close ();
			entrada.close ();
			
		}catch (Exception e)
		{
			cadenaRecibida = "";
			ImprimeMensaje ("Error con la conexion: " + e);	
			e.printStackTrace ();
		}

		// A reply counts as an image only when it starts with IMAGEN_DIR; any settings after the
		// path are removed later by CargaImagen.
		if (cadenaRecibida.startsWith (IMAGEN_DIR))
		{
			CargaImagen ();
		}
		else
		{
			ImprimeMensaje ("Error con la recepcion de la imagen");
			CargaImagenError ();
		}
	}

	public boolean action (Event e, Object o)
	{ 
		if(e.target instanceof Button)
		{          
			String s = (String)o;
			if (s.equals ("Visualiza CAPTADOR DE IMAGENES"))
			{
				displayb.enable (false);
				// The first press only clears the flag, so the polling thread makes the first
				// request and opens the frame; later presses open it directly.
				if (primeraVez)
				{
					primeraVez = false;					
				}
				else 
					doFrame ();
			}
			else if (s.equals ("Oculta CAPTADOR DE IMAGENES"))
			{
				destroyFrame ();
			}
			return true;
		}
		return false;
	}

	public void ImprimeMensaje (String s)
	{
		if (frame != null)
			frame.cgiOutput.setText (s);
	}

	public boolean CargaImagen ()
	{
		// Applies and strips any trailing settings so that only the path goes into the URL.
		String s1 = new String (CompruebaCadena (cadenaRecibida.trim()));
		
		tracker = new MediaTracker (this);
		if (frame == null)
			doFrame ();			
		try
		{

			imagenTitere = getImage (new URL ("http://" + serverAddress +"/" + s1));
			tracker.addImage (imagenTitere, 0);
		}
		catch (MalformedURLException mu)
		{
			ImprimeMensaje ("Ha habido un error con la direccion");
			return false;
		}

		try
		{
			// Blocks until the image has loaded or failed; isErrorID then decides whether it is
			// drawn.
			tracker.waitForID (0);
		}
		catch (InterruptedException ie)
		{
			ImprimeMensaje ("Algo falla al cargar la imagen");
			return false;
		}

		if (!tracker.isErrorID (0))
		{
			DibujaImagen (imagenTitere);
			ImprimeMensaje ("Imagen recibida correctamente");
			return true;
		}
		return false;
	}

	public boolean CargaImagenError ()
	{
		if (frame == null)
			doFrame ();	
		ImprimeMensaje ("LA CAMARA SE ENCUENTRA APAGADA");			
		tracker = new MediaTracker (this);
		try
		{
			// IMAGEN_ERROR already begins with '/', so no separator is added here, unlike in
			// CargaImagen.
			imagenTitere = getImage (new URL ("http://" + serverAddress + IMAGEN_ERROR));
			tracker.addImage (imagenTitere, 0);
		} catch (MalformedURLException mu)
		{
			ImprimeMensaje ("Error con la direccion");
			return false;
		}
		try
		{
			tracker.waitForID (0);
		} catch (InterruptedException ie)
		{
			ImprimeMensaje ("Algo falla al cargar la imagen de error");
			return false;
		}

		if (!tracker.isErrorID (0))
		{
			DibujaImagen (imagenTitere);
			return true;
		}
		return false;
	}

	public void DibujaImagen (Image i)
	{
		// Needs an open frame; every caller either has just created it or has called doFrame
		// first.
		frame.areaGrafica.image = i;
		frame.areaGrafica.definePanel ();
		frame.areaGrafica.trueSizeKnown = false; 	
		frame.areaGrafica.repaint ();
	}

	public void LeeParametros ()
	{
		// Text that does not parse as an integer keeps the previous value; this runs before
		// dispose so the settings carry over to the next frame.
		giroVal = leeEntero (frame.giro.getText (), giroVal);
		elevacionVal = leeEntero (frame.elevacion.getText (), elevacionVal);
		zoomVal = leeEntero (frame.zoom.getText (), zoomVal);
		tipoImagenVal = frame.tipoImagenValue [frame.tipoImagen.getSelectedIndex ()];
		tamImagenVal = frame.tamImagenValue [frame.tamImagen.getSelectedIndex ()];
		piezaVal = frame.piezaValue [frame.pieza.getSelectedIndex ()];
		iluminacionVal = frame.iluminacionValue [frame.iluminacion.getSelectedIndex ()];

	}
	private int leeEntero (String s, int actual)
	{
		try
		{
			return Integer.valueOf (s).intValue ();
		}
		catch (NumberFormatException nfe)
		{
			return actual;
		}
	}
	public void ActualizaParametros ()
	{
		frame.giro.setText (Integer.toString (giroVal));
		frame.elevacion.setText (Integer.toString (elevacionVal));
		frame.zoom.setText (Integer.toString (zoomVal));
		frame.tipoImagen.select (tipoImagenVal);
		frame.tamImagen.select (tamImagenVal);
		frame.pieza.select (piezaVal);
		frame.iluminacion.select (iluminacionVal);
	}
	// The reply is the image path, optionally followed by '+'-separated camera parameters
	public String CompruebaCadena (String s)
	{
		// For "path+10+5+2+T+S+P+I" the path is returned and the seven values after it are stored
		// in order. A reply with more than one token needs all eight tokens and integers in the
		// second to fourth; otherwise nextToken or valueOf throws to the caller.
		StringTokenizer separador = new StringTokenizer (s, "+");
		String cad = new String ();
		if (separador.countTokens () == 1)
			return s;
		else
		{
			cad = new String (separador.nextToken ());
			giroVal = Integer.valueOf (separador.nextToken ()).intValue ();
			elevacionVal = Integer.valueOf (separador.nextToken ()).intValue ();
			zoomVal = Integer.valueOf (separador.nextToken ()).intValue ();
			tipoImagenVal = separador.nextToken ().toString ();
			tamImagenVal = separador.nextToken ().toString ();
			piezaVal = separador.nextToken ();
			iluminacionVal = separador.nextToken ();
			return cad;
		}
	}
	
	public void anadeImagenABuffer()
	{
		// Builds a new image from the current image's producer, so imagenTitere must already be
		// set; the counter counts only additions made through this method.
		anadeImagen(createImage(imagenTitere.getSource()));
		nImagenesEnBuffer++;
	}
	public void anadeImagen (Image im)
	{
		bufferImagenes.addElement (im); 
		ImprimeMensaje ("Imagen añadida al buffer correctamente");			
	}
}
