/*
 * Drives the desktop frame's menus as a user would. menu sends an ACTION_EVENT carrying the item
 * label to the frame's action. responde presses a button on a showing SimpleDialog. eligeFichero
 * starts a thread that waits for the next visible FileDialog, fills it in and hides it. Each test
 * gets a fresh Titere before it runs and destroys the frame afterwards unless the test already
 * did. The tests cover new, save as and open, examples and practices, windows, help mode, the
 * text-file lister and exit.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Los trabajos de los menus de Titere en la aplicacion de escritorio
public class MenusTest
{
  Titere titere;
  TitereFrame frame;

  @Before
  public void arranca()
  {
    titere = new EsquemaPrueba().t;
    frame = titere.frame;
  }

  @After
  public void cierra()
  {
    // cerrarYSalir leaves titere.frame null, so this check avoids destroying the frame twice.
    if ( titere.frame != null )
      titere.destroyFrame();
  }

  void menu( String label )
  {
    // The event's target is a MenuItem and its argument is the label, and the label alone selects
    // the job.
    frame.action( new Event( new MenuItem( label ), Event.ACTION_EVENT, label ), label );
  }

  // Pulsa un boton de un SimpleDialog, como la usuaria
  void responde( SimpleDialog d, String boton )
  {
    assertTrue( d.isShowing() );
    d.action( new Event( new Button( boton ), Event.ACTION_EVENT, boton ), boton );
  }

  // Elige un fichero en el siguiente dialogo de ficheros que se abra
  void eligeFichero( final File f )
  {
    // The thread polls every 100 ms up to 100 times, about ten seconds in all. It has to be
    // running before the step that shows the file dialog, because that dialog is modal and blocks
    // the calling thread until it is hidden.
    new Thread() {
      public void run() {
        for ( int i = 0; i < 100; i++ ) {
          try { Thread.sleep( 100 ); } catch ( InterruptedException e ) {}
          Window w[] = Window.getWindows();
          for ( int k = 0; k < w.length; k++ )
            if ( w[k] instanceof FileDialog && w[k].isShowing() ) {
              ((FileDialog) w[k]).setDirectory( f.getParent() + File.separator );
              ((FileDialog) w[k]).setFile( f.getName() );
              // Hiding the dialog ends its modal wait, so the menu job continues with the chosen
              // directory and file.
              w[k].setVisible( false );
              return;
            }
        }
      }
    }.start();
  }

  String consola()
  {
    // The console's first component is the TextArea that holds its log.
    return ((TextArea) titere.consola.getComponent( 0 )).getText();
  }

  IPAlgorithm bloque( String nombre )
  {
    // ColocaBloque places the block named by its class at (10, 10) and returns it.
    return titere.MySchematicPanel.ColocaBloque( nombre, 10, 10 );
  }

  @Test
  public void nuevoPreguntaAntes()
  {
    // With one block present, Cancel on the confirmation keeps it. OK empties the schematic and
    // resets the title to untitled.
    bloque( "ImagenCte" );
    menu( "Nuevo" );
    responde( frame.NewDialog, "Cancel" );
    assertEquals( 1, titere.MySchematic.size() );
    menu( "Nuevo" );
    responde( frame.NewDialog, "OK" );
    assertEquals( 0, titere.MySchematic.size() );
    assertEquals( "Proyecto Titere [untitled]", frame.getTitle() );
  }

  @Test
  public void guardarComoYAbrir() throws Exception
  {
    // Un ImagenPNG con su imagen fuera de la carpeta de datos (la actual): el esquema la guarda relativa a ella
    File dir = new File( "../target/menus" ).getCanonicalFile();
    dir.mkdirs();
    File png = new File( dir, "cuadro.png" );
    javax.imageio.ImageIO.write( new java.awt.image.BufferedImage( 4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB ), "png", png );
    IPAlgorithm imagen = bloque( "ImagenPNG" );
    imagen.directorioFichero = dir.getPath() + File.separator;
    imagen.nombreFichero = png.getName();
    // For a base two levels above the image folder, the expected relative path is "../".
    assertEquals( "../", imagen.pathRelativo( dir.getParentFile().getParent() ) );
    File f = File.createTempFile( "menus", ".tit" );
    f.deleteOnExit();
    // "Guardar como" shows the file dialog directly, so the chooser starts before the menu. For
    // "Abrir" it starts after the menu and before OK, because the OpenDialog confirmation comes
    // first.
    eligeFichero( f );
    menu( "Guardar como" );
    assertEquals( f.getName(), titere.MySchematic.FileName );
    assertTrue( f.length() > 0 );

    menu( "Abrir" );
    eligeFichero( f );
    responde( frame.OpenDialog, "OK" );
    assertEquals( 1, titere.MySchematic.size() );
    assertEquals( "Proyecto Titere [" + f.getName() + "]", frame.getTitle() );
    imagen = (IPAlgorithm) titere.MySchematic.Components.elementAt( 0 );
    // After reloading, the stored relative path must resolve to the same canonical PNG file.
    assertEquals( png, new File( imagen.directorioFichero + imagen.nombreFichero ).getCanonicalFile() );
    assertTrue( titere.MySchematic.Run() );

    // Un fichero que no es un esquema: dialogo de error y el programa sigue
    File malo = File.createTempFile( "menus", ".png" );
    malo.deleteOnExit();
    FileOutputStream fos = new FileOutputStream( malo );
    // The bytes begin like a PNG signature but are not a schematic. Opening them must show a
    // "Carga entorno" error dialog, and the frame must keep working afterwards.
    fos.write( new byte[] { (byte) 0x89, 'P', 'N', 'G', 0, 1, 2 } );
    fos.close();
    menu( "Abrir" );
    eligeFichero( malo );
    responde( frame.OpenDialog, "OK" );
    boolean error = false;
    Window w[] = Window.getWindows();
    for ( int k = 0; k < w.length; k++ )
      error |= w[k] instanceof SimpleDialog && w[k].isShowing() && ((SimpleDialog) w[k]).getTitle().equals( "Carga entorno" );
    assertTrue( error );
    bloque( "Sobel" );
    assertTrue( frame.isShowing() );
  }

  @Test
  public void abrirEjemploYPractica()
  {
    // The file is chosen by absolute path under titereLocation, but FileName keeps only the part
    // relative to it.
    eligeFichero( new File( titere.titereLocation + "/ejemplos/Bordes.tit" ) );
    menu( "Abrir ejemplo" );
    responde( frame.OpenExampleDialog, "OK" );
    assertEquals( "ejemplos/Bordes.tit", titere.MySchematic.FileName );
    assertTrue( titere.MySchematic.size() > 0 );

    // The Practica3 menu asks for confirmation, then loads practicas/practica3.tit, whose first
    // component is ImagenPractica3.
    menu( "Practica3" );
    responde( frame.OpenPracticaDialog, "OK" );
    assertEquals( "practicas/practica3.tit", titere.MySchematic.FileName );
    assertEquals( "ImagenPractica3", ((IPAlgorithm) titere.MySchematic.Components.elementAt( 0 )).ClassName );
    assertTrue( titere.MySchematic.Run() );
  }

  @Test
  public void ventanasMemoriaBufferYEjecutar()
  {
    // Consola toggles the console window, so the second call hides it again.
    menu( "Consola" );
    assertTrue( titere.consola.isShowing() );
    menu( "Consola" );
    assertFalse( titere.consola.isShowing() );
    menu( "Reconocimiento" );
    assertTrue( titere.reconocimientoVisible && titere.ventanaReconocimiento.isShowing() );

    IPAlgorithm cte = bloque( "ImagenCte" );
    menu( "Ejecutar Esquema" );
    assertTrue( cte.ImageProcessed );
    assertNotNull( cte.imagenColor );
    // Liberar Memoria clears both the processed flag and the image data of the block.
    menu( "Liberar Memoria" );
    assertFalse( cte.ImageProcessed );
    assertNull( cte.imagenColor );

    menu( "Estado del buffer" );
    // No GuardaEnBuff exists, so buffer 5 is reported free.
    assertTrue( consola().contains( "Buffer 5 Libre" ) );
  }

  @Test
  public void ayudaEnLugarDeActuar()
  {
    // Ayuda arms help mode: the next menu choice opens "Ayuda: <label>" instead of placing a
    // block, and clears HelpWanted. The second Sobel then arms ComponenteNuevo for placing.
    menu( "Ayuda" );
    assertTrue( titere.HelpWanted );
    menu( "Sobel" );
    assertEquals( 0, titere.MySchematic.size() );
    assertNull( titere.MySchematicPanel.ComponenteNuevo );
    assertFalse( titere.HelpWanted );
    HelpDialog ayuda = null;
    Window w[] = Window.getWindows();
    for ( int k = 0; k < w.length; k++ )
      if ( w[k] instanceof HelpDialog && w[k].isShowing() )
        ayuda = (HelpDialog) w[k];
    assertEquals( "Ayuda: Sobel", ayuda.getTitle() );
    menu( "Sobel" );
    assertEquals( "Sobel", titere.MySchematicPanel.ComponenteNuevo );
  }

  @Test
  public void lectorDeFicherosDeTexto()
  {
    // With a null second argument, the lister fills its list from the example files, and
    // Bordes.tit comes first.
    LeerFicheroFrame lista = new LeerFicheroFrame( titere, null );
    assertTrue( lista.l.getItemCount() > 0 );
    assertEquals( "Bordes.tit", lista.l.getItem( 0 ) );
    lista.dispose();
  }

  @Test
  public void cerrarYSalir()
  {
    // Cancel on the exit dialog keeps the frame. Cerrar destroys the frame and the console with no
    // confirmation and sets titere.frame to null.
    menu( "Salir" );
    responde( frame.ExitDialog, "Cancel" );
    assertTrue( frame.isShowing() );
    menu( "Cerrar" );
    assertNull( titere.frame );
    assertFalse( frame.isDisplayable() || titere.consola.isDisplayable() );
  }
}
