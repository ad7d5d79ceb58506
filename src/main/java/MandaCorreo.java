/*
 * Uploads the current schematic to a remote server through two CGI requests sent over a raw
 * socket. MandaCorreoFrame collects a login, a password and a file name, which LeeParametros reads
 * into fields and turns into a query string. mandaParametrosAlServidor sends that query and, on
 * success, keeps the server's reply as the target directory. ConvierteEntornoACadena then packs
 * that directory, the file name and the saved schematic into a second query for
 * mandaDatosAlServidor, so it must run only after a successful first request. The Save button
 * stays disabled from construction until destroyFrame.
 */
import java.awt.Button;
import java.awt.Event;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URLEncoder;

class MandaCorreo {

	Titere applet=null;

	MandaCorreoFrame frame=null;

	boolean accesoOK=false;
	String cadenaRecibida=null;
	String directorio=null;

	/**
	 * The value is "host[:port]", taken from the titere.servidor system property; with no colon
	 * the port is 80, so "maquina:8080" connects to maquina on port 8080.
	 */
	private String serverAddress = System.getProperty("titere.servidor", "servidor.example"); // maquina[:puerto] del servidor: -Dtitere.servidor=...

	public static final String cgiLocation =
		"/cgi-bin/CheckID.cgi?";

	public static final String cgiLocation3 =
		"/cgi-bin/WriteMailToServer.cgi?";

	String loginVal=null;

	String passwdVal=null;

	String nombreFicheroVal=null;

	public MandaCorreo(Titere applet){
		super();
		this.applet = applet;
		loginVal=new String();
		passwdVal=new String();
		nombreFicheroVal=new String();
		doFrame();
		this.applet.MyControlPanel.DisableButton("Save");
	}

	void doFrame() {
		frame=new MandaCorreoFrame(this);
	}

	// -- END doFrame()

	public void destroyFrame() {
		if (frame!=null) {
			frame.dispose();
			frame=null;			
			// This runs only while a frame exists, so a second call does nothing; the typed file
			// name becomes the schematic's name and appears in the window title.
			applet.MySchematic.FileName=nombreFicheroVal;
			applet.frame.setTitle("Proyecto Titere"+" ["+applet.MySchematic.FileName+"]");
			applet.MySchematicPanel.repaint();
			applet.MyControlPanel.EnableButton("Save");
			applet.UserWantsPointer();
		}
	}

	public boolean mandaParametrosAlServidor(String stringEntrada, String cgiDir) {
		try{
			Socket so = new Socket(serverAddress.split(":")[0], serverAddress.indexOf(':') < 0 ? 80 : Integer.parseInt(serverAddress.split(":")[1]));
			DataOutputStream output = new DataOutputStream(so.getOutputStream());
			DataInputStream input = new DataInputStream(so.getInputStream());
			// Only a bare GET line is sent, and the reply is read line by line until the server
			// closes the connection.
			output.writeBytes("GET "+ cgiDir + stringEntrada + "\n");

			cadenaRecibida = new String();
			String auxLinea = new String();			
			while ( ( auxLinea = input.readLine() ) != null ){
				cadenaRecibida+=(auxLinea+"\n");
			}
			
			ImprimeMensaje(cadenaRecibida.trim());

			output.close();
			input.close();
		}
		catch(Exception e){
			System.out.println("Error="+e);e.printStackTrace();
			return false;
		}

		// A reply starting with ERROR counts as failure; otherwise its trimmed text becomes
		// directorio, which ConvierteEntornoACadena needs.
		if (cadenaRecibida.startsWith("ERROR")){
			ImprimeMensaje("ERROR "+cadenaRecibida);
			return false;
		}
		directorio=new String(cadenaRecibida.trim());
		accesoOK=true;
		return true;
	}

	public boolean action(Event evt, Object arg) {
		if (evt.target instanceof Button) {
			String label = (String) arg;
			if (label.equals("Visualiza ENTRADA")) {
				doFrame();
				return true;
			}
			if (label.equals("Oculta ENTRADA")) {
				destroyFrame();
				return true;
			}
			// Any other button is still reported as handled.
			return true;
		}
		return false;
    	}

	public void ImprimeMensaje(String mensaje) {
		// Needs the frame to exist; after destroyFrame, frame is null.
		frame.cgiOutput.setText(mensaje);
	}

	public String LeeParametros() {
		String stringEntrada;
		loginVal=frame.login.getText();
		passwdVal=frame.passwd.getText();
		nombreFicheroVal=frame.nombreFichero.getText();
		// Encoding keeps characters such as & or = in the typed values from splitting the query.
		stringEntrada="nombre="+URLEncoder.encode(loginVal)+"&passwd="+URLEncoder.encode(passwdVal);
		return stringEntrada;
	}

	public boolean mandaDatosAlServidor(String stringEntrada, String cgiDir){
	try{
		Socket so = new Socket(serverAddress.split(":")[0], serverAddress.indexOf(':') < 0 ? 80 : Integer.parseInt(serverAddress.split(":")[1]));
		DataOutputStream output = new DataOutputStream(so.getOutputStream());
		DataInputStream input = new DataInputStream(so.getInputStream());
		try{
			output.writeBytes("GET "+ cgiDir + stringEntrada + "\n");
		}
		catch (IOException a) {
		  // A failed write is ignored, and the reply is still read.
		  ;}
		 
		this.cadenaRecibida = new String();
		String auxLinea = new String();
		while ( ( auxLinea = input.readLine() ) != null ){
			cadenaRecibida+=(auxLinea+"\n");
		}
		ImprimeMensaje(cadenaRecibida.trim());
		output.close();
		input.close();
	}
	catch(Exception e){
			  e.printStackTrace();
			  return false;
	}
	if (cadenaRecibida.startsWith("ERROR")){
		ImprimeMensaje("ERROR "+cadenaRecibida);
		return false;
	}
	return true;	
	}

	public String ConvierteEntornoACadena(){
		String cadena,cadenaConvertida;
		cadena=applet.MySchematic.Save();
		// directorio is set only by a successful mandaParametrosAlServidor, and nombreFicheroVal
		// only by LeeParametros.
		cadenaConvertida="directorio="+URLEncoder.encode(directorio)+"&n_fichero="+URLEncoder.encode(nombreFicheroVal)+"&tamano=";
		// se debe tambien mandar el tamaño del texto que se va a mandar
		String aux=new String();	
		// tamano is the length of the unencoded saved text, so a 1200-character schematic sends
		// tamano=1200.
		cadenaConvertida+=URLEncoder.encode(aux.valueOf(cadena.length()))+"&datos="+URLEncoder.encode(cadena);
		return cadenaConvertida;
	       }
}
