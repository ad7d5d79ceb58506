import java.awt.Button;
import java.awt.Event;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.net.URLEncoder;

class UserID { 
  Titere applet = null; // Puntero al TitereApplet, para poder escribir los resultados a la consola. 
  UserIDFrame frame; 
  String cadenaRecibida = null; 
  /* Datos para la conexion por CGI con el servidor */ 
  private String serverAddress = System.getProperty("titere.servidor", "203.0.113.10"); // maquina[:puerto] del servidor: -Dtitere.servidor=...
  public static final String cgiLocation = "/cgi-bin/CheckID.cgi?"; 

  String loginVal = null, passwdVal = null; 
  static final int MANDAR_CORREO = 0; 
  static final int GUARDAR_ENTORNO = 1; 
  static final int LEER_ENTORNO = 2; 
  static final int ESCRIBIR_DATOS = 3; 

  int tipoOperacion = -1; 

  public UserID(Titere tt,int tipoOperacion) 
    { 
    applet = tt; 
    loginVal = new String(); 
    passwdVal = new String(); 
    this.tipoOperacion = tipoOperacion; 
    doFrame(); 
    } 

  void doFrame() { frame = new UserIDFrame(this); } 
  public void destroyFrame() 
    { 
    if (frame!=null) 
      { 
      applet.ventanaIDVisible = false; 
      frame.dispose(); 
      frame = null; 
      } 
    } 
  
  /* Este metodo manda la cadena de caracteres con los datos a procesar por el CGI en el servidor. 
     Esperara una respuesta y concluira con exito o fracaso en la lectura remota. 
  */ 
  public boolean mandaParametrosAlServidor(String paramCGI, String localizacionCGI) 
    { 
    Socket clientSocket = null; // El socket propiamente dicho 
    DataOutputStream paramCGIData = null; // Flujo para mandar la peticion al CGI 
    DataInputStream cgiResultReadData = null; 

    try 
      { 
      /* El numero 80 que aparece en el metodo de abajo es el puerto en el que el CGI escucha peticiones de clientes */ 
      clientSocket = new Socket(serverAddress.split(":")[0], serverAddress.indexOf(':') < 0 ? 80 : Integer.parseInt(serverAddress.split(":")[1])); // Abre socket para la conexion 
      paramCGIData = new DataOutputStream(clientSocket.getOutputStream());// El canal de I/O para el CGI 
      cgiResultReadData = new DataInputStream(clientSocket.getInputStream()); 

      /* Se establece contacto con el CGI */ 
      paramCGIData.writeBytes("GET " + localizacionCGI + paramCGI + "\n"); // Manda parametro al servidor (transferencia por el socket) 
      cadenaRecibida = ""; 

      /* Analisis de lo que ha contestado el servidor */ 
      String s = ""; 
      while ((s = cgiResultReadData.readLine()) != null) 
        { 
        cadenaRecibida += (s+"\n"); 
        
        } 
      paramCGIData.close(); 
      cgiResultReadData.close(); 
      } 
    catch(Exception e) 
      { 
      System.out.println(e); 
      e.printStackTrace(); 
      } // Muestra en la consola cualquier error que tenga lugar en la conexion via Socket. 
    
    if (cadenaRecibida == null || cadenaRecibida.startsWith("ERROR")) 
      { 
      applet.escribeConsola( "Usuario invalido"); 
      return false; 
      } 
    else 
      { 
      if (applet.directorio == null) 
        { 
        applet.escribeConsola("Usuario validado"); 
        applet.directorio = new String(cadenaRecibida.trim()); 
        applet.escribeConsola("Directorio"+applet.directorio); 
        return true; 
        } 
      else return false; 
      } 
    } 

  public boolean action(Event evt, Object arg) 
    { 
    if (evt.target instanceof Button) 
      { 
      String btnlabel = (String)arg; 
      if (btnlabel.equals("Visualiza ENTRADA")) 
        doFrame(); 
      else if (btnlabel.equals("Oculta ENTRADA")) 
        destroyFrame(); 
      return true; 
      } 
    else 
      return false; 
    } 
  
  /* Este metodo lee los parametros NOMBRE y PASSWD que se escriben en las cajas de texto */ 
  public String LeeParametros() 
    { 
    loginVal = frame.login.getText(); 
    passwdVal = frame.passwd.getText(); 

    String s = "nombre="+URLEncoder.encode(loginVal)+"&passwd="+URLEncoder.encode(passwdVal); 
    
    return s; 
    } 
}
