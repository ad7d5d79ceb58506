/*
 * Starts the program through main with no arguments and finds the showing TitereFrame. It checks
 * that the program runs as an application, with its title, the nine top menus in order, the
 * initial enabled states, its panels shown, an empty schematic and the ready message, then
 * destroys the frame.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.MenuBar;
import org.junit.Test;

// El programa, arrancado como lo arranca main, muestra su ventana con los menus activos
public class TitereTest
{
  @Test
  public void arrancaConSuVentanaYMenus() throws Exception
  {
    Titere.main( new String[0] );
    TitereFrame frame = null;
    Frame ventanas[] = Frame.getFrames();
    for ( int i = 0; i < ventanas.length; i++ )
      if ( ventanas[i] instanceof TitereFrame && ventanas[i].isShowing() )
        frame = (TitereFrame) ventanas[i];
    assertNotNull( frame );
    Titere titere = frame.applet;
    assertTrue( titere.aplicacion );
    assertEquals( "Proyecto Titere", frame.getTitle() );

    MenuBar barra = frame.getMenuBar();
    String menus[] = { "Archivo", "Edición", "Construcción", "Imágenes", "AlgoritmosB/N", "AlgoritmosColor",
                       "AlgoritmosUsuario", "Prácticas", "Ayuda" };
    assertEquals( menus.length, barra.getMenuCount() );
    // Labels are trimmed because menu labels may carry padding spaces.
    for ( int i = 0; i < menus.length; i++ )
      assertEquals( menus[i], barra.getMenu( i ).getLabel().trim() );
    // EnableAllMenus: Nuevo activo; Cortar, Copiar y Pegar no, sin seleccion ni portapapeles
    assertTrue( barra.getMenu( 0 ).getItem( 0 ).isEnabled() );
    // With no selection and an empty clipboard, Cut and Paste start disabled, both in the menu and
    // on the control panel button.
    assertFalse( frame.CutMenuItem.isEnabled() );
    assertFalse( frame.PasteMenuItem.isEnabled() );
    assertFalse( titere.MyControlPanel.Boton( "Pegar" ).isEnabled() );

    assertTrue( titere.MySchematicPanel.isShowing() && titere.MyStatusPanel.isShowing() );
    assertEquals( 0, titere.MySchematic.size() );
    assertEquals( "Titere preparado", titere.MyStatusPanel.ActMessage );
    titere.destroyFrame();
    assertFalse( frame.isDisplayable() );
  }
}
