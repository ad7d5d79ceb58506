/*
 * An AWT window that gathers pan, tilt and zoom numbers and four image options, shows an image
 * canvas, and hands the user's requests to the Camara object it was built with. The constructor
 * seeds every input from that object's current values. action turns the capture button into a
 * URL-encoded parameter string for mandaParametrosAlServidor, and the save button into a call to
 * anadeImagenABuffer. handleEvent passes window closing to destroyFrame.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.net.URLEncoder;

class CamaraFrame extends Frame 
{
	Camara applet;
	
	/**
	 * Each array's order matches the order its items are added to the matching Choice, so action
	 * can index it with getSelectedIndex to get the selected text.
	 */
	static final String[] tipoImagenValue = {"BLANCOYNEGRO" , "RGB16", "RGB24"};
	static final String[] tamImagenValue = {"320x240" , "480x360", "640x480"};
	static final String[] piezaValue = {"PIEZA 1" , "PIEZA 2", "PIEZA 3", "PIEZA 4"};
	static final String[] iluminacionValue = {"ILUMINACION ON", "ILUMINACION OFF"};
	TextField giro,elevacion,zoom;
	Choice tipoImagen, tamImagen, iluminacion, pieza;
	ImageCanvas areaGrafica;
	
	Panel entradaDatos,listasDatos,areaMensajes,botones;
	
	TextArea cgiOutput;
	
	static final Color TITULO = Color.blue;
	static final Color FONDO_TITULO = Color.white;
	static final Color FONDO = Color.lightGray;
	static final Color LETRAS = Color.green;
	
	public CamaraFrame (Camara c)
	{
		super ("Proyecto Titere. Captura de imagenes" );
		applet = c;
		
		Panel nwp = new Panel ();		
		
		Label controlTitulo = new Label ("P R O Y E C T O     T I T E R E",Label.CENTER);
		controlTitulo.setFont (new Font ("TimesRoman",Font.PLAIN,24));
		controlTitulo.setBackground (FONDO);
		controlTitulo.setForeground (TITULO);		
		setFont (new Font ("TimesRoman",Font.PLAIN,12));
				
		entradaDatos = new Panel();
		listasDatos = new Panel();
		
		// Kept as a field so that action can repaint it when a Choice or TextField fires.
		areaGrafica = new ImageCanvas (null, this,480,360,applet);
		
		areaMensajes = new Panel();
		
		botones = new Panel();
		
		entradaDatos.setBackground (FONDO);
		listasDatos.setBackground (FONDO);
		areaGrafica.setBackground (FONDO);
		areaMensajes.setBackground (FONDO);
		botones.setBackground (FONDO);	

		Button b1 = new Button ("CAPTURA IMAGEN");
		Button b2 = new Button ("GUARDA IMAGEN EN BUFFER");
		botones.add(b1);
		botones.add(b2);
		setLayout (new BorderLayout());
		
		// The north area is four equal rows: the title, the numeric fields, the option lists and
		// the buttons.
		nwp.setLayout (new GridLayout (4,1,2,2));
		nwp.add (controlTitulo);
		nwp.add (entradaDatos);
		nwp.add (listasDatos);		
		nwp.add (botones);
			
		add ("North",nwp);
		add ("Center",areaGrafica);
		add ("South",areaMensajes);
		
		giro = new TextField (5);
		elevacion = new TextField (5);
		zoom = new TextField (5);
		
		// The ranges appear only in the label text; action encodes whatever the fields hold
		// without checking it.
		Label l1 = new Label ("GIRO (-879,880)");
		Label l2 = new Label ("ELEVACION (-281,283)");
		Label l3 = new Label ("ZOOM (0,1023)");
		
		giro.setBackground (Color.white);
		elevacion.setBackground (Color.white);
		zoom.setBackground (Color.white);
		
		giro.setForeground (Color.black);
		elevacion.setForeground (Color.black);
		zoom.setForeground (Color.black);
		
		l1.setForeground (Color.white);
		l2.setForeground (Color.white);
		l3.setForeground (Color.white);

		
		// The fields start from the applet's stored values, not from fixed defaults.
		giro.setText (Integer.toString(applet.giroVal));
		elevacion.setText (Integer.toString(applet.elevacionVal));
		zoom.setText (Integer.toString(applet.zoomVal));
		
		tipoImagen = new Choice ();
		tamImagen = new Choice ();
		iluminacion = new Choice ();
		pieza = new Choice ();
		
		tipoImagen.addItem (tipoImagenValue [0]);
		tipoImagen.addItem (tipoImagenValue [1]);
		tipoImagen.addItem (tipoImagenValue [2]);
		
		tamImagen.addItem (tamImagenValue [0]);
		tamImagen.addItem (tamImagenValue [1]);
		tamImagen.addItem (tamImagenValue [2]);
		
		pieza.addItem (piezaValue [0]);
		pieza.addItem (piezaValue [1]);
		pieza.addItem (piezaValue [2]);
		pieza.addItem (piezaValue [3]);
		
		iluminacion.addItem (iluminacionValue [0]);
		iluminacion.addItem (iluminacionValue [1]);		
		
		tipoImagen.setBackground (Color.white);
		tamImagen.setBackground (Color.white);
		iluminacion.setBackground (Color.white);
		pieza.setBackground (Color.white);
		
		tipoImagen.setForeground (Color.black);
		tamImagen.setForeground (Color.black);
		iluminacion.setForeground (Color.black);
		pieza.setForeground (Color.black);
		
		tipoImagen.select (applet.tipoImagenVal);
		tamImagen.select (applet.tamImagenVal);
		pieza.select (applet.piezaVal);
		iluminacion.select (applet.iluminacionVal);
		// When the row count is nonzero, GridLayout ignores the column count, so both panels place
		// all their components in one row. That holds whether they have 4 or 6 components.
		listasDatos.setLayout (new GridLayout (1,6));
		entradaDatos.setLayout (new GridLayout (1,4));
		entradaDatos.add (giro);
		entradaDatos.add (l1);
		entradaDatos.add (elevacion);
		entradaDatos.add (l2);
		entradaDatos.add (zoom);
		entradaDatos.add (l3);
		
		listasDatos.add (tipoImagen);
		listasDatos.add (tamImagen);
		listasDatos.add (iluminacion);
		listasDatos.add (pieza);

		cgiOutput = new TextArea (2,50);
		areaMensajes.add (cgiOutput);
		cgiOutput.setBackground (Color.white);
		cgiOutput.setForeground (Color.black);

		resize (900, 700);
		show ();
		// The frame is sized again once it is shown, so it is visible at 900x700.
		resize (900,700);
	}

	/**
	 * Buttons are told apart by their label text in arg, so the strings compared here must match
	 * the Button labels exactly.
	 */
	public boolean action (Event evt, Object arg) {

		String catOrder;
		if (arg.equals("CAPTURA IMAGEN"))
		{
			applet.ImprimeMensaje ("Conectandose al servidor ...");
			// For example, with 10, -5 and 0 typed and the first entry of each list selected, this
			// builds
			// Pan=10&Tilt=-5&Zoom=0&formato=BLANCOYNEGRO&tamano=320x240&pieza=PIEZA+1&ilumin=ILUMINACION+ON&order=Toma_Imagen.
			// URLEncoder turns each space into a plus sign.
			catOrder = "Pan=" +  URLEncoder.encode (giro.getText()) + "&Tilt=" + URLEncoder.encode (elevacion.getText()) + "&Zoom=" + URLEncoder.encode (zoom.getText())+"&formato="+URLEncoder.encode(tipoImagenValue [tipoImagen.getSelectedIndex ()])+"&tamano="+URLEncoder.encode(tamImagenValue [tamImagen.getSelectedIndex ()])+"&pieza="+URLEncoder.encode(piezaValue [pieza.getSelectedIndex ()])+"&ilumin="+URLEncoder.encode(iluminacionValue [iluminacion.getSelectedIndex ()])+"&order=Toma_Imagen";
			applet.mandaParametrosAlServidor (catOrder);
			return true;
		}
		else if (arg.equals ("GUARDA IMAGEN EN BUFFER"))
		{
			applet.anadeImagenABuffer ();			
			return true;
		}
		else if (evt.target instanceof Choice || evt.target instanceof TextField)
		{
			// Selecting a list entry or pressing Enter in a field only redraws the canvas; nothing
			// is sent.
			areaGrafica.repaint ();
			return true;
		}
		else
			super.handleEvent (evt);	
		return false;
	}
	
	public boolean handleEvent (Event evt)
	{		
		// Closing the window is handed to the applet's destroyFrame. Every other event gets the
		// Frame's default handling.
		if (evt.id == Event.WINDOW_DESTROY)
		{
		    applet.destroyFrame ();
		    return true;
		}
		return super.handleEvent (evt);
	}
}
