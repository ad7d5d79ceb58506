/*
 * Drives the schematic editor with synthetic AWT events, as a user would. Menu labels go to the
 * frame's action handler, and mouse events go to the SchematicPanel in grid units scaled by
 * SchematicPanel.ESCALA. coloca chains a menu choice and a click to drop a block, then returns the
 * last component added. The tests place and wire blocks, then run, save and reload the schematic.
 * They also select, copy, paste, drag and cut; copy calibration blocks that read and write real
 * files; and toggle toolbar buttons. Each test starts a new Titere and destroys its frame
 * afterwards.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Event;
import java.awt.MenuItem;
import java.io.File;
import java.io.FileInputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// El editor de esquemas manejado con el raton y los menus, como lo usa una persona
public class EditorTest
{
  Titere titere;
  SchematicPanel panel;

  @Before
  public void arranca()
  {
    titere = new EsquemaPrueba().t;
    panel = titere.MySchematicPanel;
  }

  @After
  public void cierra()
  {
    titere.destroyFrame();
  }

  void menu( String label )
  {
    // The target is a new MenuItem rather than a real one from the menu bar, so the frame must
    // dispatch on the label argument alone.
    titere.frame.action( new Event( new MenuItem( label ), Event.ACTION_EVENT, label ), label );
  }

  void raton( int id, int gx, int gy )
  {
    // Grid coordinates are multiplied by ESCALA to get pixels; the when, key and modifier fields
    // are all 0.
    panel.handleEvent( new Event( panel, 0, id, gx * SchematicPanel.ESCALA, gy * SchematicPanel.ESCALA, 0, 0 ) );
  }

  void pulsa( int gx, int gy )
  {
    // A press and a release at the same point act as a click: it drops a pending block, hits a
    // block button or sets the paste point.
    raton( Event.MOUSE_DOWN, gx, gy );
    raton( Event.MOUSE_UP, gx, gy );
  }

  void arrastra( int ax, int ay, int bx, int by )
  {
    raton( Event.MOUSE_DOWN, ax, ay );
    // A single drag event at the end point, with no intermediate positions.
    raton( Event.MOUSE_DRAG, bx, by );
    raton( Event.MOUSE_UP, bx, by );
  }

  IPAlgorithm coloca( String nombre, int gx, int gy )
  {
    menu( nombre );
    pulsa( gx, gy );
    // This relies on a newly placed block being appended at the end of Components.
    return (IPAlgorithm) titere.MySchematic.Components.lastElement();
  }

  @Test
  public void colocaUneEjecutaGuardaYAbre() throws Exception
  {
    IPAlgorithm cte = coloca( "ImagenCte", 10, 10 );
    IPAlgorithm sobel = coloca( "Sobel", 30, 10 );
    assertEquals( "Sobel", sobel.ClassName );
    assertEquals( 30, sobel.Pos.x );
    // Once a block is dropped the pending block is cleared, so the next click does not place
    // another.
    assertNull( panel.ComponenteNuevo );

    // Conexion: de la salida de ImagenCte (18,13) a la entrada de Sobel (30,13), hasta volver al Puntero
    menu( "Conexion" );
    arrastra( 18, 13, 30, 13 );
    arrastra( 30, 13, 18, 13 );   // de entrada a salida ya ocupada: la entrada solo admite una
    menu( "Puntero" );
    // Two blocks plus one connection: the second drag added nothing.
    assertEquals( 3, titere.MySchematic.size() );
    Conexion c = (Conexion) titere.MySchematic.Components.lastElement();
    assertSame( cte, c.ConnComps1 );
    assertSame( sobel, c.ConnComps2 );
    // An input pin holds one wire in tempWire, while an output pin holds a collection that can
    // contain several.
    assertSame( c, sobel.IPin[0].tempWire );
    assertTrue( cte.OPin[0].tempWire.contains( c ) && sobel.IPin[0].connected );
    // A connection is red until its source block has been processed, and turns green afterwards.
    assertEquals( Color.red, c.ComponentColor );

    // Boton de ejecutar de cada bloque (fila 4 del bloque, columna 4)
    pulsa( 14, 14 );
    assertTrue( cte.ImageProcessed );
    assertEquals( Color.green, c.ComponentColor );
    // Sobel's run button is at its position (30,10) plus (4,4).
    pulsa( 34, 14 );
    assertTrue( sobel.ImageProcessed );
    // Boton de resultados (fila 0, columna 5): ventana de la imagen
    pulsa( 35, 10 );
    assertTrue( sobel.ParameterWindow && sobel.imagenT.isShowing() );

    // Guarda y vuelve a abrir: mismos bloques y la conexion enlazada
    File f = File.createTempFile( "esquema", ".tit" );
    f.deleteOnExit();
    // FileDir is set with a trailing separator and FileName without a path.
    titere.MySchematic.FileDir = f.getParent() + File.separator;
    titere.MySchematic.FileName = f.getName();
    titere.UserWantsSaveSchematic();
    // The old components are destroyed against the same PinGrid before the saved file is parsed
    // into a new Schematic.
    titere.MySchematic.DestroyComponents( titere.PinGrid );
    titere.MySchematic = new Schematic( titere.PinGrid, new FileInputStream( f ), titere );
    assertEquals( 3, titere.MySchematic.size() );
    // Order is kept on reload: 0 is ImagenCte, 1 is Sobel and 2 is the connection.
    IPAlgorithm sobel2 = (IPAlgorithm) titere.MySchematic.Components.elementAt( 1 );
    Conexion c2 = (Conexion) titere.MySchematic.Components.elementAt( 2 );
    assertEquals( "Sobel", sobel2.ClassName );
    assertSame( sobel2, c2.ConnComps2 );
    assertEquals( "ImagenCte", c2.ConnComps1.ClassName );
    assertTrue( titere.MySchematic.Run() );
  }

  @Test
  public void seleccionaCopiaPegaYMueve()
  {
    IPAlgorithm cte = coloca( "ImagenCte", 10, 10 );
    IPAlgorithm sobel = coloca( "Sobel", 30, 10 );
    menu( "Conexion" );
    arrastra( 18, 13, 30, 13 );
    menu( "Puntero" );
    // Copy stays disabled while nothing is selected.
    assertFalse( titere.frame.CopyMenuItem.isEnabled() );

    // Caja de seleccion alrededor de los dos bloques
    arrastra( 5, 5, 45, 25 );
    assertTrue( cte.Selected && sobel.Selected );
    assertTrue( titere.frame.CopyMenuItem.isEnabled() );
    menu( "Copiar" );
    assertTrue( titere.frame.PasteMenuItem.isEnabled() );
    assertTrue( titere.MyControlPanel.Boton( "Pegar" ).isEnabled() );

    pulsa( 10, 50 );   // punto donde se pega
    menu( "Pegar" );
    // The pasted copies are appended in the original order: 3 originals + 3 copies = 6.
    assertEquals( 6, titere.MySchematic.size() );
    IPAlgorithm cte2 = (IPAlgorithm) titere.MySchematic.Components.elementAt( 3 );
    IPAlgorithm sobel2 = (IPAlgorithm) titere.MySchematic.Components.elementAt( 4 );
    Conexion c2 = (Conexion) titere.MySchematic.Components.elementAt( 5 );
    // After the paste, the selection moves from the originals to the copies.
    assertTrue( cte2.Selected && !cte.Selected );
    assertSame( cte2, c2.ConnComps1 );
    assertSame( sobel2, c2.ConnComps2 );
    // The copied connection is rewired to the copies, not to the originals.
    assertSame( c2, sobel2.IPin[0].tempWire );
    assertTrue( cte2.realizaProcesamiento() && sobel2.realizaProcesamiento() );
    // tipoImagen 1 means the output is read from imagenBN.
    assertEquals( 1, sobel2.tipoImagen );

    // Arrastra la seleccion pegada: la conexion va con ella
    int x = cte2.Pos.x, y = cte2.Pos.y;
    // Pressing inside cte2 at offset (3,2) and releasing at (13,7) moves the whole selection by
    // (10,5); both connection ends follow the blocks.
    arrastra( x + 3, y + 2, x + 13, y + 7 );
    assertEquals( x + 10, cte2.Pos.x );
    assertEquals( y + 5, sobel2.Pos.y );
    assertEquals( cte2.Pos.x + cte2.Dim.width, c2.x1 );
    assertEquals( sobel2.Pos.x, c2.x2 );
    // The grid cell under the connection's new start must report a GetSize of 2.
    assertEquals( 1, titere.PinGrid[c2.x1][c2.y1].GetSize() - 1 );

    // Cortar quita la seleccion del esquema
    menu( "Cortar" );
    // Cut removes the three selected copies and leaves the originals; with nothing selected
    // afterwards, Cut is disabled again.
    assertEquals( 3, titere.MySchematic.size() );
    assertFalse( titere.frame.CutMenuItem.isEnabled() );
  }

  @Test
  public void copiaYPegaLaCalibracion() throws Exception
  {
    // CargaFicheroCalib -> GuardaFicheroCalib copiados y pegados: las copias leen y guardan su fichero
    File cal = File.createTempFile( "calib", ".dat" ), copia = File.createTempFile( "calib", ".dat" );
    cal.deleteOnExit();
    copia.deleteOnExit();
    // The file holds 19 identical lines, each starting with the value 1.5.
    java.nio.file.Files.write( cal.toPath(), "1.5 # dato\n".repeat( 19 ).getBytes() );
    IPAlgorithm carga = coloca( "CargaFicheroCalib", 10, 10 );
    IPAlgorithm guarda = coloca( "GuardaFicheroCalib", 30, 10 );
    menu( "Conexion" );
    // The end points come from each block's position plus its pin offset; the target x is 30,
    // guarda's left edge.
    arrastra( carga.Pos.x + carga.Dim.width, carga.Pos.y + carga.OPin[0].PinPos.y, 30, guarda.Pos.y + guarda.IPin[0].PinPos.y );
    menu( "Puntero" );
    arrastra( 5, 5, 45, 25 );
    menu( "Copiar" );
    pulsa( 10, 50 );
    menu( "Pegar" );
    // The copies follow the three originals, at indexes 3 and 4.
    IPAlgorithm carga2 = (IPAlgorithm) titere.MySchematic.Components.elementAt( 3 );
    IPAlgorithm guarda2 = (IPAlgorithm) titere.MySchematic.Components.elementAt( 4 );
    carga2.directorioFichero = guarda2.directorioFichero = cal.getParent();
    carga2.nombreFichero = cal.getName();
    guarda2.nombreFichero = copia.getName();
    // The copied loader reads cal and the copied saver writes copia; copia's first line must start
    // with the first value read.
    assertTrue( carga2.realizaProcesamiento() && guarda2.realizaProcesamiento() );
    assertTrue( new String( java.nio.file.Files.readAllBytes( copia.toPath() ) ).startsWith( "1.5 #" ) );
  }

  @Test
  public void botonesDeLaBarra()
  {
    ControlPanel barra = titere.MyControlPanel;
    // The first press shows the console and marks its button with the PULSADO background.
    barra.action( new Event( barra.Boton( "Consola" ), Event.ACTION_EVENT, "Consola" ), "Consola" );
    assertTrue( titere.consolaVisible && titere.consola.isShowing() );
    assertEquals( ControlPanel.PULSADO, barra.Boton( "Consola" ).getBackground() );
    // A second press on the same button hides the console and clears the mark.
    barra.action( new Event( barra.Boton( "Consola" ), Event.ACTION_EVENT, "Consola" ), "Consola" );
    assertFalse( titere.consolaVisible || titere.consola.isShowing() );
    assertNotEquals( ControlPanel.PULSADO, barra.Boton( "Consola" ).getBackground() );

    // Boton de parametros de un bloque: su ventana de parametros
    IPAlgorithm sobel = coloca( "Sobel", 30, 10 );
    // The parameters button is at Sobel's position (30,10) plus three columns.
    pulsa( 33, 10 );
    assertTrue( sobel.ventana != null && sobel.ventana.isShowing() );
  }
}
