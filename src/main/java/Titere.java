import java.applet.Applet;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.DataInputStream;
import java.io.File;
import java.net.URL;

/***
  * Proyecto Titere: clase principal. Arranca como aplicacion (main) o como
  * applet dentro de una pagina web (init). Es el "applet" de todos los bloques.
  */
public class Titere extends Applet implements Runnable
{
  // Ventana principal y sus paneles (los asigna el constructor de TitereFrame)
  TitereFrame frame = null;
  SchematicPanel MySchematicPanel = null;
  ControlPanel MyControlPanel = null;
  StatusPanel MyStatusPanel = null;

  // true: aplicacion de escritorio; false: applet en una pagina
  boolean aplicacion = false;
  // directorio de los datos del programa (modo aplicacion)
  String titereLocation = null;

  // Esquema actual y rejilla de pines
  Schematic MySchematic = null;
  Pin[][] PinGrid = null;
  static final int ANCHO_REJILLA = 250;
  static final int ALTO_REJILLA = 220;

  String errorMessage = "";
  Consola consola = null;
  BufferImg bufferImagenes = null;
  Reconocimiento MyTablaReconocimiento = null;
  ReconocimientoFrame ventanaReconocimiento = null;

  // Usuario del servidor (modo applet)
  String directorio = null;
  boolean usuarioValidado = false;
  UserID compruebaID = null;

  // Estado de las ventanas
  boolean ventanaEscrituraVisible = false;
  boolean ventanaIDVisible = false;
  boolean consolaVisible = false;
  boolean reconocimientoVisible = false;
  boolean HelpWanted = false;

  // Dialogo de ficheros pedido por la ventana de parametros de un algoritmo
  boolean dialogoArchivo = false;
  IPAlgorithm algoritmoDialogo = null;

  // Lectura de ficheros de texto para LeerFicheroFrame
  String TextFileRequested = null;
  String RequestedText = null;
  boolean RequestedTextFileRead = false;
  boolean RequestedTextFileError = false;

  String PracticaFileName = null;
  Thread lector = null;

public static void main ( String args[] )
  {
    Titere titere = new Titere();
    titere.aplicacion = true;
    // Arranca en la carpeta de datos: los bloques leen sus ficheros relativos a la carpeta actual (pathRelativo)
    titere.titereLocation = System.getProperty( "user.dir" );
    titere.init();
  }

public void init()
  {
    PinGrid = new Pin[ANCHO_REJILLA][ALTO_REJILLA];
    for ( int i = 0; i < ANCHO_REJILLA; i++ )
      for ( int j = 0; j < ALTO_REJILLA; j++ )
        PinGrid[i][j] = new Pin();
    MySchematic = new Schematic( this );
    consola = new Consola( this );
    bufferImagenes = new BufferImg( this );
    MyTablaReconocimiento = new Reconocimiento();

    frame = new TitereFrame( this );
    // Ancho suficiente para que todos los menus quepan en la barra
    frame.resize( 1000, 640 );
    frame.setMenuBar( null );
    frame.setMenuBar( frame.MyMenuBar );
    frame.EnableAllMenus();
    StatusMessage( "Titere preparado" );

    // Hilo que atiende las peticiones de ficheros de texto y de dialogos de ficheros
    lector = new Thread( this );
    lector.setDaemon( true );
    lector.start();
  }

public void run()
  {
    while ( frame != null )
    {
      if ( TextFileRequested != null && !RequestedTextFileRead && !RequestedTextFileError )
        LeeFicheroTexto( TextFileRequested );
      if ( dialogoArchivo && algoritmoDialogo != null )
        frame.DoViewFileDialog( algoritmoDialogo );
      try { Thread.sleep( 100 ); }
      catch ( InterruptedException e ) {}
    }
  }

// Lee un fichero de texto (relativo a la pagina en modo applet) para LeerFicheroFrame
public void LeeFicheroTexto ( String nombre )
  {
    StringBuffer texto = new StringBuffer();
    try
    {
      DataInputStream is = new DataInputStream( new URL( aplicacion ? null : getDocumentBase(), nombre ).openStream() );
      String linea;
      while ( (linea = is.readLine()) != null )
        texto.append( linea + "\n" );
      is.close();
      RequestedText = texto.toString();
      RequestedTextFileRead = true;
    }
    catch ( Exception e )
    {
      escribeConsola( "No se puede leer " + nombre + ": " + e );
      RequestedText = null;
      RequestedTextFileError = true;
    }
  }

public void escribeConsola ( String s )
  {
    consola.println( s );
  }

public void StatusMessage ( String s )
  {
    if ( MyStatusPanel != null )
      MyStatusPanel.StatusMessage( s );
  }

public void endProcessing()
  {
    StatusMessage( "Procesamiento terminado" );
  }

public void errorProcessing()
  {
    StatusMessage( errorMessage );
    escribeConsola( errorMessage );
  }

public void ventanaResultadosVisible()
  {
    MySchematicPanel.repaint();
  }

public void ventanaParametrosVisible()
  {
    MySchematicPanel.repaint();
  }

// En modo ayuda la opcion elegida abre su ayuda en lugar de actuar
boolean Ayuda ( String tema )
  {
    if ( !HelpWanted )
      return false;
    new HelpDialog( frame, tema );
    return true;
  }

public void addComponent ( String nombre )
  {
    MySchematicPanel.ComponenteNuevo = nombre;
    StatusMessage( "Pulse en el esquema para colocar " + nombre );
  }

public void UserWantsPointer()
  {
    if ( Ayuda( "Puntero" ) ) return;
    MySchematicPanel.ComponenteNuevo = null;
    StatusMessage( "Puntero" );
  }

public void destroyFrame()
  {
    Frame ventanas[] = Frame.getFrames();
    if ( frame != null )
      frame.dispose();
    frame = null;
    consola.dispose();
    // La aplicacion termina cuando se cierran todas sus ventanas
    if ( aplicacion )
      for ( int i = 0; i < ventanas.length; i++ )
        ventanas[i].dispose();
  }

public void UserWantsNewSchematic()
  {
    if ( Ayuda( "Nuevo" ) ) return;
    if ( frame.NewDialog == null )
      frame.NewDialog = new SimpleDialog( frame, "Nuevo", "¿Desea abandonar el esquema actual?", Botones(), 2, 1, TitereFrame.NEWDIALOG_ID, 2 );
  }

public void UserWantsOpenSchematic()
  {
    if ( Ayuda( "Abrir" ) ) return;
    if ( frame.OpenDialog == null )
      frame.OpenDialog = new SimpleDialog( frame, "Abrir", "¿Desea abandonar el esquema actual?", Botones(), 2, 1, TitereFrame.OPENDIALOG_ID, 2 );
  }

public void UserWantsSaveSchematic()
  {
    if ( Ayuda( "Guardar" ) ) return;
    if ( aplicacion )
    {
      frame.DoFileSaveDialog( MySchematic, MySchematic.FileName == null, "Guarda entorno" );
      frame.setTitle( "Proyecto Titere [" + MySchematic.FileName + "]" );
    }
    else if ( !usuarioValidado )
    {
      if ( !ventanaIDVisible )
        compruebaID = new UserID( this, UserID.GUARDAR_ENTORNO );
    }
    else
      frame.DoFileSaveDialog();
  }

public void UserWantsOpenExample()
  {
    if ( Ayuda( "Abrir ejemplo" ) ) return;
    if ( frame.OpenExampleDialog != null )
      return;
    // Applet: la lista de LeerFicheroFrame (lee ../users/<d>/listado.txt); con d = ../<carpeta de la pagina>/ejemplos da ejemplos/ de la pagina
    if ( !aplicacion && !ventanaEscrituraVisible )
      new LeerFicheroFrame( this, "../" + new File( new File( getDocumentBase().getPath() ).getParent() ).getName() + "/ejemplos" );
    if ( !aplicacion )
      return;
    FileDialog fd = new FileDialog( frame, "Abrir ejemplo", FileDialog.LOAD );
    fd.setDirectory( titereLocation + File.separator + "ejemplos" );
    fd.show();
    if ( fd.getFile() == null )
      return;
    frame.ExampleFileName = "ejemplos/" + fd.getFile();
    frame.OpenExampleDialog = new SimpleDialog( frame, "Abrir ejemplo", "¿Desea abandonar el esquema actual?", Botones(), 2, 1, TitereFrame.OPENEXAMPLE_ID, 2 );
  }

public void UserWantsOpenPractica ( int n )
  {
    if ( Ayuda( "Practica" + n ) ) return;
    PracticaFileName = "practicas/practica" + n + ".tit";
    if ( frame.OpenPracticaDialog == null )
      frame.OpenPracticaDialog = new SimpleDialog( frame, "Abrir Practica" + n, "¿Desea abandonar el esquema actual?", Botones(), 2, 1, TitereFrame.OPENPRACTICA_ID, 2 );
  }

public void UserWantsCutSchematic()
  {
    if ( Ayuda( "Cortar" ) ) return;
    MySchematicPanel.Cortar();
  }

public void UserWantsCopySchematic()
  {
    if ( Ayuda( "Copiar" ) ) return;
    MySchematicPanel.Copiar();
  }

public void UserWantsPasteSchematic()
  {
    if ( Ayuda( "Pegar" ) ) return;
    MySchematicPanel.Pegar();
  }

public void UserWantsHelp()
  {
    HelpWanted = true;
    StatusMessage( "Ayuda: elija una opcion del menu" );
  }

public void UserWantsSendMail()
  {
    if ( Ayuda( "Correo" ) ) return;
    if ( !ventanaEscrituraVisible )
      new MandaCorreo( this );
  }

public void UserWantsViewRecognitionPanel()
  {
    if ( Ayuda( "Reconocimiento" ) ) return;
    if ( ventanaReconocimiento == null )
      ventanaReconocimiento = new ReconocimientoFrame( this );
    if ( ventanaReconocimiento.seHaceVisible() )
      reconocimientoVisible = true;
    else if ( ventanaReconocimiento.seHaceInvisible() )
    {
      reconocimientoVisible = false;
      MyControlPanel.UnselectButton( "Reconocimiento" );
    }
  }

public void UserWantsViewConsole()
  {
    if ( Ayuda( "Consola" ) ) return;
    if ( consola.seHaceVisible() )
      consolaVisible = true;
    else if ( consola.seHaceInvisible() )
    {
      consolaVisible = false;
      MyControlPanel.UnselectButton( "Consola" );
    }
  }

public void UserWantsReadImageBuffer()
  {
    if ( Ayuda( "Estado del buffer" ) ) return;
    bufferImagenes.leeOcupacionBuffer();
  }

public void UserWantsFreeMemory()
  {
    if ( Ayuda( "Liberar Memoria" ) ) return;
    for ( int i = 0; i < MySchematic.size(); i++ )
      if ( !(MySchematic.Components.elementAt( i ) instanceof Conexion) )
        ((IPAlgorithm) MySchematic.Components.elementAt( i )).conservaImagen( false );
    System.gc();
    StatusMessage( "Memoria liberada" );
  }

public void UserWantsRunSchematic()
  {
    if ( Ayuda( "Ejecutar Esquema" ) ) return;
    MySchematic.Run();
  }

String[] Botones()
  {
    String botones[] = { "OK", "Cancel" };
    return botones;
  }
}
