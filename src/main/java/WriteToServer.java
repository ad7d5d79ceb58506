/*
 * Uploads the applet's saved schematic to a server CGI over a plain socket. The constructor picks
 * a mode from the event (4 means a file name, anything else means a practice), marks the applet's
 * write window visible and opens a WriteToServerFrame. ConvierteEntornoACadena reads that frame's
 * fields, so the frame must exist first; its query string goes to mandaDatosAlServidor as a GET
 * line. destroyFrame closes the window and clears the flag.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URLEncoder;

class WriteToServer{
    Titere applet = null;
    WriteToServerFrame frame;
    boolean accesoOK=false;
    String cadenaRecibida=null;
    String directorio = null;
    private String serverAddress = System.getProperty("titere.servidor", "203.0.113.10"); // maquina[:puerto] del servidor: -Dtitere.servidor=...
    public static final String cgiLocation2="/cgi-bin/WriteEnvironToServer.cgi?";
    String nombreFicheroVal=null;
    String practicasVal=null;
    // 0-->FICHERO
    // 1-->PRACTICA
    int modoOperacion=-1;

    public WriteToServer(Titere applet,int evento){
        this.applet = applet;
	this.applet.ventanaEscrituraVisible=true;
	TitereFrame frame = this.applet.frame;
        if(evento==4){
            modoOperacion=0;
            nombreFicheroVal=new String();
        }
        else{
            modoOperacion=1;
            practicasVal=new String();
        }
        doFrame();
    }

    void doFrame(){
        frame=new WriteToServerFrame(this);
    }

    /**
     * The null check makes repeated calls do nothing after the first.
     */
    public void destroyFrame(){
        if(frame!=null){
            frame.dispose();
            frame=null;
	    applet.ventanaEscrituraVisible=false;
	    applet.UserWantsPointer();
        }
    }



    public boolean mandaDatosAlServidor(String daparacgi,String cgilocation) {
        try{
            // Host is the text before ':'; the port is the text after it, or 80 when there is no
            // colon, so "x:8080" connects to port 8080.
            Socket s = new Socket(serverAddress.split(":")[0], serverAddress.indexOf(':') < 0 ? 80 : Integer.parseInt(serverAddress.split(":")[1]));
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            DataInputStream in = new DataInputStream(s.getInputStream());
            try
            {

		// Only a bare request line is sent; cgiLocation2 ends in '?', so the query appends
		// directly.
		out.writeBytes("GET "+cgilocation+daparacgi+"\n");

            }catch (IOException e)
		{
		    System.out.println("Error al enviar. Bytes escritos="+out.size());
		}

            cadenaRecibida="";
            String input="";
            // Reads until the server closes the connection, rejoining each line with "\n".
            while ((input=in.readLine())!=null)
                cadenaRecibida=cadenaRecibida+input+"\n";
            cadenaRecibida.trim();
            out.close();
            in.close();
        }   catch (Exception e)   { System.out.println(e);e.printStackTrace();}
        // A failed connection leaves cadenaRecibida as before, so it is null only if no earlier
        // call set it.
        if(cadenaRecibida==null || cadenaRecibida.startsWith("ERROR")==true)
            return(false);
        else
            return(true);
    }


    public String ConvierteEntornoACadena(){
        String cadenaEntorno=new String();
	// Save reads FileDir and FileName, so they are set before it runs.
	applet.MySchematic.FileDir=applet.directorio;
	applet.MySchematic.FileName=nombreFicheroVal;
	cadenaEntorno=applet.MySchematic.Save();
        if(modoOperacion==0){
            nombreFicheroVal=frame.nombreFichero.getText();
            // tamano is the length of the unencoded save string, not of its encoded form.
            return("directorio="+URLEncoder.encode(applet.directorio)+
		   "&n_fichero="+URLEncoder.encode(nombreFicheroVal)+
		   "&tamano="+URLEncoder.encode(new Integer(cadenaEntorno.length()).toString())+
		   "&datos="+URLEncoder.encode(cadenaEntorno));
        }
        else{
            practicasVal=frame.practicas.getSelectedItem();
            return("directorio="+URLEncoder.encode(applet.directorio)+
		   "&n_practica="+URLEncoder.encode(practicasVal)+
		   "&tamano="+URLEncoder.encode(new Integer(cadenaEntorno.length()).toString())+
		   "&datos="+URLEncoder.encode(cadenaEntorno));
        }
    }
}
