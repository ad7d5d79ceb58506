/*
 * Builds the main window of the Titere program, places the applet's control, schematic and status
 * panels in it, creates the whole menu bar, and turns menu picks and dialog replies into calls on
 * the shared applet object. Every menu item that can be switched off is recorded in
 * MenuItemsToDisable as it is built, so DisableAllMenus and EnableAllMenus can toggle them as a
 * group. action is the single entry point for menu and dialog events: labels prefixed
 * SIMPLEDIALOG_ or TEXTDIALOG_ are parsed by their handlers, fixed labels call applet methods, and
 * any label found in AvailableComponents adds that component to the schematic. Loading replaces
 * applet.MySchematic after emptying the old one on applet.PinGrid, and saving writes through
 * Schematic.Save.
 */
import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

/**
 * A top-level AWT Frame that works only through its applet reference: it writes the three panel
 * fields of the applet in its constructor and later reads the applet's schematic, pin grid, mode
 * flags and help flag. It uses the older AWT event model, where handleEvent and action return true
 * when an event is consumed.
 */
class TitereFrame extends Frame
{
  // Applet pai
  Titere applet;

  // Todos os menus
  Vector AvailableComponents;
  /**
   * Built and filled by TitereMenuBar, which the constructor installs with setMenuBar; the field
   * keeps a reference to the same bar.
   */
  MenuBar MyMenuBar;
  /**
   * Top-level menus are created in the order they appear on the bar, and each is added to
   * MyMenuBar only after all of its items exist.
   */
  Menu FileMenu, EditMenu, ConstruccionMenu, ImagenesMenu;
  Menu AlgoritmosMenu, ColorMenu, ExtraMenu;
  Menu PracticasMenu, HelpMenu;
  /**
   * Image submenus; the contents of ImCargarMenu and ImSalvarMenu depend on applet.aplicacion, and
   * in applet mode ImSalvarMenu is added to the Images menu with no items at all.
   */
  Menu ImCargarMenu, ImSalvarMenu, ImPracticaMenu, ManipulacionMenu, RealceMenu, TransformacionMenu, RuidoMenu, GeneracionMenu, ReduccionMenu, MorfoMenu, MorfoBinMenu, SegmentacionMenu, BordesMenu;
  Menu PPMenu, AritmeticMenu, AritmeticTresMenu, CaracteristicasMenu, FeaturesMenu, FourierMenu, TridiMenu, SolarMenu;  
  Menu CanalesMenu, ConversionesMenu, UnaImagenColorMenu, DosImagenesColorMenu, PseudoColorMenu;
  Menu RealceColorMenu, RuidoColorMenu, GeneracionRuidoColorMenu, ReduccionRuidoColorMenu, MorfoColorMenu, SegmentacionColorMenu, BordesColorMenu;
  Menu CaracteristicasColorMenu;  
  Menu ProyectoSBMenu;
  /**
   * CutMenuItem, CopyMenuItem and PasteMenuItem are kept as fields because EnableAllMenus has to
   * override their state after the general enable loop.
   */
  MenuItem StartMenuItem, StopMenuItem, CutMenuItem, CopyMenuItem, PasteMenuItem, CopyDiskMenuItem, PasteDiskMenuItem;

  // Todos os elementos que poden desactivarse por un momento
  Vector MenuItemsToDisable;

  // Dialogos e Frames
  SimpleDialog ExitDialog = null;
  /**
   * While a dialog is open its field may refer to it; each branch of SimpleDialogHandler sets its
   * field back to null as soon as a reply arrives, whichever button was pressed, so a new dialog
   * of that kind can be created later.
   */
  SimpleDialog NewDialog = null;
  SimpleDialog OpenDialog = null;
  SimpleDialog OpenExampleDialog = null;
  SimpleDialog OpenPracticaDialog = null;
  /**
   * Cleared by TextDialogHandler when the matching text dialog answers, whatever the button.
   */
  TextDialog MyTextDialog = null;
  TextDialog MyTextChangeDialog = null;

  // Constantes IDs para eses dialogos e Frames
  static final int EXITDIALOG_ID = 1;
  /**
   * These IDs are the numeric tail of the action label a dialog sends back, such as the 1 in
   * SIMPLEDIALOG_OK_1; the two handlers switch on them, and an ID that no case matches makes the
   * handler return false.
   */
  static final int NEWDIALOG_ID = 2;
  static final int OPENDIALOG_ID = 3;
  static final int SAVEDIALOG_ID = 4;
  static final int MAILDIALOG_ID = 5;
  static final int NEWTEXTDIALOG_ID = 6;
  static final int CHANGETEXTDIALOG_ID = 7;
  static final int OPENEXAMPLE_ID = 8;
  /**
   * For this ID the handler loads applet.PracticaFileName, not ExampleFileName.
   */
  static final int OPENPRACTICA_ID = 9;

  // Variables para gardar información cando o usuario garda un esquema
  String SaveFileDirectory = null;
  /**
   * Overwritten on every call of DoFileSaveDialog, either from the file dialog or from the
   * schematic, and left null when the user cancels the save dialog.
   */
  String SaveFileName = null;
  /**
   * Passed to LoadExample when the open-example dialog answers OK; if it is null at that point the
   * URL built in LoadExample ends in the text "null".
   */
  String ExampleFileName = null;

/**
 * The order matters: MenuItemsToDisable must exist before TitereMenuBar appends to it, and the
 * panels are created and stored in the applet first because EnableAllMenus and the loaders reach
 * them through the applet fields. The frame appears with every registered item disabled.
 */
public TitereFrame ( Titere applet )
  {
    // The title is replaced later with the schematic file name in brackets by the load, new and
    // save paths.
    super( "Proyecto Titere" );

    // Inicializa as variables
    this.MenuItemsToDisable = new Vector();
    this.applet = applet;

    // Establece o Layout
    setLayout( new BorderLayout() );
    // Each panel is stored in the applet at the moment it is added, so other classes find it
    // through applet.MyControlPanel, applet.MySchematicPanel and applet.MyStatusPanel.
    add( "North", applet.MyControlPanel = new ControlPanel( applet ) );
    add( "Center", applet.MySchematicPanel = new SchematicPanel( applet ) );
    add( "South", applet.MyStatusPanel = new StatusPanel( applet ) );

    // Rexistra os nomes de todos os componentes dispoñibles
    RegisterComponentNames();

    // Crea o menú da aplicación
    setMenuBar( TitereMenuBar() );

    // Desactiva todos os menús
    DisableAllMenus();

    // The size is set both before and after show; showing the frame can change its size, and the
    // second call brings it back to 780 by 570.
    resize( 780, 570 );
    show();
    resize( 780, 570 );
  }

/**
 * Only items recorded in MenuItemsToDisable are affected. Cerrar, Salir and the three help items
 * were never recorded, so they stay usable even when everything else is switched off.
 */
public void DisableAllMenus()
  {
    // Each element was added as a MenuItem in TitereMenuBar, so the cast holds for every element.
    for ( int i = 0; i < this.MenuItemsToDisable.size(); ++i )
      ((MenuItem) this.MenuItemsToDisable.elementAt( i )).disable();
  }

/**
 * Re-enables every recorded item and then corrects the edit commands, so the result does not
 * depend on their state before the call. Cut and Copy always end up disabled, both in the menu and
 * as control-panel buttons, and Paste is enabled only when the schematic panel's copy buffer holds
 * something.
 */
public void EnableAllMenus()
  {
    // This loop also enables Cortar, Copiar and Pegar, because they are in the list; the lines
    // that follow switch them back off as needed.
    for ( int i = 0; i < this.MenuItemsToDisable.size(); ++i )
      ((MenuItem) this.MenuItemsToDisable.elementAt( i )).enable();

    // Cut and Copy come back disabled after every call, whatever is currently selected on the
    // panel.
    this.CutMenuItem.disable();
    this.CopyMenuItem.disable();
    // The control panel has its own buttons with the same labels, and they are kept in step with
    // the menu items.
    this.applet.MyControlPanel.DisableButton( "Cortar" );
    this.applet.MyControlPanel.DisableButton( "Copiar" );

    // Both tests are needed: a null buffer and an empty one both leave Paste off. For example, a
    // buffer holding three elements turns Paste on, while a null buffer or one of size 0 turns it
    // off.
    if ( (this.applet.MySchematicPanel.CopySchematic != null) &&
      (this.applet.MySchematicPanel.CopySchematic.size() > 0) )
    {
      // Both the menu item and the control-panel button named Pegar are switched on together.
      this.PasteMenuItem.enable();
      this.applet.MyControlPanel.EnableButton( "Pegar" );
    }
    else
    {
      // The same pair is switched off together, so the menu and the button never disagree after
      // this call.
      this.PasteMenuItem.disable();
      this.applet.MyControlPanel.DisableButton( "Pegar" );
    }
  }

// Rexistra todos os componentes dispoñibles para que existen algoritmos para eles
public void RegisterComponentNames()
  {
    // A fresh Vector is built on every call, so calling this again does not create duplicates.
    // These strings must match the menu labels exactly, because action passes a clicked label to
    // IsComponentName and then passes the same label to applet.addComponent. Labels that are
    // handled by earlier branches in action, such as Estado del buffer or Practica1, are not in
    // this list.
    AvailableComponents = new Vector();
    // Conexion is also an entry of the Construction menu; because action has no explicit branch
    // for it, a click on it ends up here and adds it as a component.
    AvailableComponents.addElement( "Conexion" );
    // Names are registered here whether or not the current mode shows their menu item; for
    // example, ImagenPNG appears only in application mode and ImagenCamara only in applet mode,
    // but both are recognised.
    AvailableComponents.addElement( "ImagenPNG" );
    AvailableComponents.addElement( "ImgJpegGif" );
    AvailableComponents.addElement( "ImagenRAW" );
    AvailableComponents.addElement( "ImagenCte" );
    AvailableComponents.addElement( "ImagenCteCircular" );
    AvailableComponents.addElement( "ImagenEjemploBN" );
    AvailableComponents.addElement( "ImagenEjemploColor" );
    AvailableComponents.addElement( "ImagenEjemplo" );
    AvailableComponents.addElement( "ImagenCamara" );
    AvailableComponents.addElement( "ImagenPractica1" );
    AvailableComponents.addElement( "ImagenPractica2" );
    AvailableComponents.addElement( "ImagenPractica3" );
    AvailableComponents.addElement( "ImagenPractica4" );
    AvailableComponents.addElement( "ImagenPractica5" );
    AvailableComponents.addElement( "ImagenPractica6" );
    AvailableComponents.addElement( "ImagenPractica7" );
    AvailableComponents.addElement( "ImagenPractica8" );
    AvailableComponents.addElement( "ImagenPractica9" );
    AvailableComponents.addElement( "ImagenPractica16" );
    AvailableComponents.addElement( "ImagenPractica23" );
    AvailableComponents.addElement( "ImagenPractica24" );
    AvailableComponents.addElement( "ImagenPractica27" );
    AvailableComponents.addElement( "SalvaPNG" );
    AvailableComponents.addElement( "SalvaRAW" );
    AvailableComponents.addElement( "SalvaJPEG" );
    AvailableComponents.addElement( "SalvaGIF" );
    AvailableComponents.addElement( "Histograma" );
    AvailableComponents.addElement( "ColorScattergram" );
    AvailableComponents.addElement( "Seleccion" );
    AvailableComponents.addElement( "AreaInteres" );
    AvailableComponents.addElement( "FocoInteres" );
    AvailableComponents.addElement( "CopiarArea" );
    AvailableComponents.addElement( "Zoom" );
    AvailableComponents.addElement( "GirarImagen" );
    AvailableComponents.addElement( "Expansion2x2" );
    AvailableComponents.addElement( "Reduccion2x2" );
    AvailableComponents.addElement( "Muestreo2x2" );
    AvailableComponents.addElement( "GuardaEnBuff" );
    AvailableComponents.addElement( "LeeDeBuff" );
    AvailableComponents.addElement( "RaizCuadrada" );
    AvailableComponents.addElement( "Cuadrado" );
    AvailableComponents.addElement( "Ecualizacion" );
    AvailableComponents.addElement( "Sharpening" );
    AvailableComponents.addElement( "Stretching" );
    AvailableComponents.addElement( "Aleatorio" );
    AvailableComponents.addElement( "RGaussiano" );
    AvailableComponents.addElement( "Media" );
    AvailableComponents.addElement( "MedGeometrica" );
    AvailableComponents.addElement( "MedArmonica" );
    AvailableComponents.addElement( "MedContraArm" );
    AvailableComponents.addElement( "AlfaMediaRec" );
    AvailableComponents.addElement( "MediaRecModif" );
    AvailableComponents.addElement( "PuntoMedio" );
    AvailableComponents.addElement( "Mediana" );
    AvailableComponents.addElement( "MedianaPonderada" );
    AvailableComponents.addElement( "Gaussiana" );
    AvailableComponents.addElement( "Dilatacion" );
    AvailableComponents.addElement( "Erosion" );
    AvailableComponents.addElement( "Opening" );
    AvailableComponents.addElement( "Closing" );
    AvailableComponents.addElement( "DistanciaBorde" );
    AvailableComponents.addElement( "HitOrMiss" );
    AvailableComponents.addElement( "Adelgazamiento" );
    AvailableComponents.addElement( "Podamiento" );
    AvailableComponents.addElement( "Umbralizacion" );
    AvailableComponents.addElement( "UmbralizacionBinivel" );
    AvailableComponents.addElement( "UmbrHisteresis" );
    AvailableComponents.addElement( "UmbralizacionLocal" );
    AvailableComponents.addElement( "Concavidad" );
    AvailableComponents.addElement( "ConcavidadPonderada" );
    AvailableComponents.addElement( "Otsu" );
    AvailableComponents.addElement( "Momento" );
    AvailableComponents.addElement( "Entropia" );
    AvailableComponents.addElement( "DivisionUnion" );
    AvailableComponents.addElement( "OtsuMulti" );
    AvailableComponents.addElement( "Kmedias" );
    AvailableComponents.addElement( "Sobel" );
    AvailableComponents.addElement( "Prewitt" );
    AvailableComponents.addElement( "Horizontal" );
    AvailableComponents.addElement( "Vertical" );
    AvailableComponents.addElement( "Diagonal" );
    AvailableComponents.addElement( "Argumento" );
    AvailableComponents.addElement( "Roberts" );
    AvailableComponents.addElement( "Laplaciana" );
    AvailableComponents.addElement( "LapGaussiana" );
    AvailableComponents.addElement( "NMS" );
    AvailableComponents.addElement( "Susan" );
    AvailableComponents.addElement( "Inversa" );
    // DesplazaImagen, RaizCuadrada and Cuadrado each appear in two different menus; both items
    // carry the same label and so lead to the same component.
    AvailableComponents.addElement( "DesplazaImagen" );
    AvailableComponents.addElement( "AritmeticoCte" );
    AvailableComponents.addElement( "Convolucion" );
    AvailableComponents.addElement( "Suma" );
    AvailableComponents.addElement( "Diferencia" );
    AvailableComponents.addElement( "Multiplica" );
    AvailableComponents.addElement( "Maximo" );
    AvailableComponents.addElement( "Minimo" );
    AvailableComponents.addElement( "AND" );
    AvailableComponents.addElement( "OR" );
    AvailableComponents.addElement( "Composicion" );
    AvailableComponents.addElement( "ComparaBordes" );
    AvailableComponents.addElement( "ErrorCuadratico" );
    AvailableComponents.addElement( "BrilloContraste" );
    AvailableComponents.addElement( "Nitidez" );
    AvailableComponents.addElement( "Estadisticos" );
    AvailableComponents.addElement( "Blobs" );
    AvailableComponents.addElement( "Etiquetado" );
    AvailableComponents.addElement( "DetecTransicion" );
    AvailableComponents.addElement( "EsquinasHarris" );
    AvailableComponents.addElement( "DetecEsquina" );
    AvailableComponents.addElement( "EsquinasHarrisSub" );
    AvailableComponents.addElement( "CalculoCDG" );
    AvailableComponents.addElement( "FourierDir" );
    AvailableComponents.addElement( "FourierInv" );
    AvailableComponents.addElement( "Multiplica3Bytes" );
    AvailableComponents.addElement( "CompararFirma" );
    AvailableComponents.addElement( "EstadisticosFourier" );
    AvailableComponents.addElement( "Marr" );
    AvailableComponents.addElement( "ZeroCrossing" );
    AvailableComponents.addElement( "MapaDisparidad" );
    AvailableComponents.addElement( "MatrizFundamental" );
    AvailableComponents.addElement( "CargaFicheroCalib" );
    AvailableComponents.addElement( "GuardaFicheroCalib" );
    AvailableComponents.addElement( "Correlacion" );
    AvailableComponents.addElement( "BinarizarManchasSol" );
    AvailableComponents.addElement( "NumeroWolf" );
    AvailableComponents.addElement( "ConvertirBN" );
    AvailableComponents.addElement( "UneCanales" );
    AvailableComponents.addElement( "SeparaCanales" );
    AvailableComponents.addElement( "RGBaHSI" );
    AvailableComponents.addElement( "HSIaRGB" );
    AvailableComponents.addElement( "RGBaHSV" );
    AvailableComponents.addElement( "HSVaRGB" );
    AvailableComponents.addElement( "RGBaHLS" );
    AvailableComponents.addElement( "HLSaRGB" );
    AvailableComponents.addElement( "RGBaCY" );
    AvailableComponents.addElement( "CYaRGB" );
    AvailableComponents.addElement( "RGBaLAB" );
    AvailableComponents.addElement( "LABaRGB" );
    AvailableComponents.addElement( "RGBaLCrHue" );
    AvailableComponents.addElement( "LCrHueaRGB" );
    AvailableComponents.addElement( "AdaptarCanalHue" );
    AvailableComponents.addElement( "ColorMetalo" );
    AvailableComponents.addElement( "Overlay" );
    AvailableComponents.addElement( "ColorDisparidad" );
    AvailableComponents.addElement( "EcualizaFactor" );
    AvailableComponents.addElement( "AlargaFactor" );
    AvailableComponents.addElement( "Homogeniza" );
    AvailableComponents.addElement( "AleatorioColor" );
    AvailableComponents.addElement( "RGaussianoColor" );
    AvailableComponents.addElement( "FiltroVectorial" );
    AvailableComponents.addElement( "MorfologiaVectorial" );
    AvailableComponents.addElement( "ProyeccionRecta" );
    AvailableComponents.addElement( "SobelColor" );
    AvailableComponents.addElement( "TensorColor" );
    AvailableComponents.addElement( "AritmeticoCteColor" );
    AvailableComponents.addElement( "InversaColor" );
    AvailableComponents.addElement( "SumaColor" );
    AvailableComponents.addElement( "DiferenciaColor" );
    AvailableComponents.addElement( "MultiplicaColor" );
    AvailableComponents.addElement( "MaximoColor" );
    AvailableComponents.addElement( "MinimoColor" );
    AvailableComponents.addElement( "ANDColor" );
    AvailableComponents.addElement( "ORColor" );
    AvailableComponents.addElement( "ErrorCuadraticoColor" );
    AvailableComponents.addElement( "BlancoFrontal" );
    AvailableComponents.addElement( "BlancoContraluz" );
    // "Algoritmo1-10" son os algoritmos de usuario
    AvailableComponents.addElement( "Algoritmo1" );
    AvailableComponents.addElement( "Algoritmo2" );
    AvailableComponents.addElement( "Algoritmo3" );
    AvailableComponents.addElement( "Algoritmo4" );
    AvailableComponents.addElement( "Algoritmo5" );
    AvailableComponents.addElement( "Algoritmo6" );
    AvailableComponents.addElement( "Algoritmo7" );
    AvailableComponents.addElement( "Algoritmo8" );
    AvailableComponents.addElement( "Algoritmo9" );
    AvailableComponents.addElement( "Algoritmo10" );
  }

// Crea o menú da aplicación
public MenuBar TitereMenuBar ()
  {
    // Create MenuBar
    this.MyMenuBar = new MenuBar();

    // Create the menu elements
    this.FileMenu = new Menu( " Archivo ", false );
    // The single variable mi holds each newly created item just long enough for it to be added
    // both to its menu and to MenuItemsToDisable; that second step decides whether DisableAllMenus
    // can reach the item.
    MenuItem mi;
    FileMenu.add( mi = new MenuItem( "Nuevo" ) );
    MenuItemsToDisable.addElement( mi );
    FileMenu.addSeparator();
    // Opening a schematic from the local disk is offered only when running as an application; in
    // applet mode loading goes through the server-side dialog instead.
    if ( applet.aplicacion )
      {
        FileMenu.add( mi = new MenuItem( "Abrir" ) );
        MenuItemsToDisable.addElement( mi );
      }

    // Abrir ejemplo is offered in both modes, because LoadExample can read either from a local
    // file URL or from the document base.
    FileMenu.add( mi = new MenuItem( "Abrir ejemplo" ) );
    MenuItemsToDisable.addElement( mi );
    FileMenu.addSeparator();

    if ( applet.aplicacion )
      {
      // Guardar and Guardar como are offered only in application mode; action checks
      // applet.aplicacion again before acting on them.
      FileMenu.add( mi = new MenuItem( "Guardar" ) );
      MenuItemsToDisable.addElement( mi );
      FileMenu.add( mi = new MenuItem( "Guardar como" ) );
      MenuItemsToDisable.addElement( mi );
      }
    FileMenu.addSeparator();

    // Cerrar and Salir are added without being recorded, so DisableAllMenus never greys them out
    // and the user can always close or exit.
    FileMenu.add( new MenuItem( "Cerrar" ) );
    FileMenu.add( new MenuItem( "Salir" ) );
    MyMenuBar.add( FileMenu );

    this.EditMenu = new Menu( " Edición ", false );
    // The three edit items are stored in fields before being recorded, so EnableAllMenus can later
    // set their state one by one.
    EditMenu.add( CutMenuItem = new MenuItem( "Cortar" ) );
    MenuItemsToDisable.addElement( CutMenuItem );
    EditMenu.add( CopyMenuItem = new MenuItem( "Copiar" ) );
    MenuItemsToDisable.addElement( CopyMenuItem );
    EditMenu.add( PasteMenuItem = new MenuItem( "Pegar" ) );
    MenuItemsToDisable.addElement( PasteMenuItem );
    EditMenu.add( mi = new MenuItem( "Seleccionar Todo" ) );
    MenuItemsToDisable.addElement( mi );
    // All three start disabled; the constructor's DisableAllMenus would do the same, and
    // EnableAllMenus recomputes them later.
    CutMenuItem.disable();
    CopyMenuItem.disable();
    PasteMenuItem.disable();
    MyMenuBar.add( EditMenu );

    this.ConstruccionMenu = new Menu( " Construcción ", false );
    ConstruccionMenu.add( mi = new MenuItem( "Puntero" ) );
    MenuItemsToDisable.addElement( mi );
    // This item's label is a registered component name and is not special-cased in action, so
    // choosing it adds a connection component.
    ConstruccionMenu.add( mi = new MenuItem( "Conexion" ) );
    MenuItemsToDisable.addElement( mi );
    ConstruccionMenu.addSeparator();
    ConstruccionMenu.add( mi = new MenuItem( "Reconocimiento" ) );
    MenuItemsToDisable.addElement( mi );
    ConstruccionMenu.add( mi = new MenuItem( "Consola" ) );
    MenuItemsToDisable.addElement( mi );
    // Correo exists only in applet mode; action also ignores it unless applet.aplicacion is false.
    if ( !applet.aplicacion )
      {
      ConstruccionMenu.add( mi = new MenuItem( "Correo" ) );
      MenuItemsToDisable.addElement( mi );
      }
    ConstruccionMenu.addSeparator();
    ConstruccionMenu.add( mi = new MenuItem("Liberar Memoria") );
    MenuItemsToDisable.addElement( mi );
    ConstruccionMenu.add( mi = new MenuItem( "Ejecutar Esquema" ) );
    MenuItemsToDisable.addElement( mi );
    MyMenuBar.add( ConstruccionMenu );

    this.ImagenesMenu = new Menu( " Imágenes ", false );
    // Menu(String, boolean) with false creates an ordinary, non-tear-off menu; the true value used
    // for some submenus below asks AWT for a tear-off menu where the platform supports it.
    this.ImCargarMenu = new Menu("Cargar Imagenes", false); //leer una imagen
    // The file-format loaders are application-only, while the applet build gets the camera source
    // instead.
    if(applet.aplicacion)
    {
      ImCargarMenu.add( mi = new MenuItem( "ImagenPNG" ) );
      MenuItemsToDisable.addElement( mi );
      ImCargarMenu.add( mi = new MenuItem( "ImgJpegGif" ) );
      MenuItemsToDisable.addElement( mi );
      ImCargarMenu.add( mi = new MenuItem( "ImagenRAW" ) );
      MenuItemsToDisable.addElement( mi );
    }
    else //si es un applet
    {
      ImCargarMenu.add( mi = new MenuItem( "ImagenCamara" ) );
      MenuItemsToDisable.addElement( mi );
    }

    ImCargarMenu.addSeparator();
    ImCargarMenu.add( mi = new MenuItem( "ImagenCte" ) );
    MenuItemsToDisable.addElement( mi );
    ImCargarMenu.add( mi = new MenuItem( "ImagenCteCircular" ) );
    MenuItemsToDisable.addElement( mi );
    ImCargarMenu.addSeparator();
    ImCargarMenu.add( mi = new MenuItem( "ImagenEjemploBN" ) );
    MenuItemsToDisable.addElement( mi );
    ImCargarMenu.add( mi = new MenuItem( "ImagenEjemploColor" ) );
    MenuItemsToDisable.addElement( mi );
    ImCargarMenu.add( mi = new MenuItem( "ImagenEjemplo" ) );
    MenuItemsToDisable.addElement( mi );
    ImagenesMenu.add(ImCargarMenu);

    // Every label here is also a registered component name, so choosing one adds that image source
    // to the schematic.
    this.ImPracticaMenu = new Menu("Cargar Practicas", false);
    ImPracticaMenu.add( mi = new MenuItem( "ImagenPractica1" ) );
    MenuItemsToDisable.addElement( mi );
    ImPracticaMenu.add( mi = new MenuItem( "ImagenPractica2" ) );
    MenuItemsToDisable.addElement( mi );
    ImPracticaMenu.add( mi = new MenuItem( "ImagenPractica3" ) );
    MenuItemsToDisable.addElement( mi );
    ImPracticaMenu.add( mi = new MenuItem( "ImagenPractica4" ) );
    MenuItemsToDisable.addElement( mi );
    ImPracticaMenu.add( mi = new MenuItem( "ImagenPractica5" ) );
    MenuItemsToDisable.addElement( mi );
    ImPracticaMenu.add( mi = new MenuItem( "ImagenPractica6" ) );
    MenuItemsToDisable.addElement( mi );
    ImPracticaMenu.add( mi = new MenuItem( "ImagenPractica7" ) );
    MenuItemsToDisable.addElement( mi );
    ImPracticaMenu.add( mi = new MenuItem( "ImagenPractica8" ) );
    MenuItemsToDisable.addElement( mi );
    ImPracticaMenu.add( mi = new MenuItem( "ImagenPractica9" ) );
    MenuItemsToDisable.addElement( mi );
    ImPracticaMenu.add( mi = new MenuItem( "ImagenPractica16" ) );
    MenuItemsToDisable.addElement( mi );
    ImPracticaMenu.add( mi = new MenuItem( "ImagenPractica23" ) );
    MenuItemsToDisable.addElement( mi );
    ImPracticaMenu.add( mi = new MenuItem( "ImagenPractica24" ) );
    MenuItemsToDisable.addElement( mi );
    ImPracticaMenu.add( mi = new MenuItem( "ImagenPractica27" ) );
    MenuItemsToDisable.addElement( mi );
    ImagenesMenu.add(ImPracticaMenu);

    // This submenu is attached to the Images menu in both modes, even though it receives items
    // only in application mode.
    ImSalvarMenu = new Menu("Guardar Imagenes", false);

    if(applet.aplicacion)
    {
      ImSalvarMenu.add( mi = new MenuItem( "SalvaPNG" ) );
      MenuItemsToDisable.addElement( mi );
      ImSalvarMenu.add( mi = new MenuItem( "SalvaJPEG" ) );
      MenuItemsToDisable.addElement( mi );
      ImSalvarMenu.add( mi = new MenuItem( "SalvaGIF" ) );
      MenuItemsToDisable.addElement( mi );
      ImSalvarMenu.add( mi = new MenuItem( "SalvaRAW" ) );
      MenuItemsToDisable.addElement( mi );
    }
    ImagenesMenu.add(ImSalvarMenu);
    ImagenesMenu.addSeparator();

    ImagenesMenu.add( mi = new MenuItem( "Histograma" ) );
    MenuItemsToDisable.addElement( mi );
    ImagenesMenu.add( mi = new MenuItem( "ColorScattergram" ) );
    MenuItemsToDisable.addElement( mi );

    // This uses the one-argument constructor, which is not a tear-off menu.
    this.ManipulacionMenu = new Menu("Manipulacion");
    ManipulacionMenu.add( mi = new MenuItem( "Seleccion" ) );
    MenuItemsToDisable.addElement( mi );
    ManipulacionMenu.add( mi = new MenuItem( "AreaInteres" ) );
    MenuItemsToDisable.addElement( mi );
    ManipulacionMenu.add( mi = new MenuItem( "FocoInteres" ) );
    MenuItemsToDisable.addElement( mi );
    ManipulacionMenu.add( mi = new MenuItem( "CopiarArea" ) );
    MenuItemsToDisable.addElement( mi );
    ManipulacionMenu.add( mi = new MenuItem( "Zoom" ) );
    MenuItemsToDisable.addElement( mi );
    ManipulacionMenu.add( mi = new MenuItem( "DesplazaImagen" ) );
    MenuItemsToDisable.addElement( mi );
    ManipulacionMenu.add( mi = new MenuItem( "GirarImagen" ) );
    MenuItemsToDisable.addElement( mi );
    ManipulacionMenu.addSeparator();
    ManipulacionMenu.add( mi = new MenuItem( "Expansion2x2" ) );
    MenuItemsToDisable.addElement( mi );
    ManipulacionMenu.add( mi = new MenuItem( "Reduccion2x2" ) );
    MenuItemsToDisable.addElement( mi );
    ManipulacionMenu.add( mi = new MenuItem( "Muestreo2x2" ) );
    MenuItemsToDisable.addElement( mi );
    ImagenesMenu.add(ManipulacionMenu);
    ImagenesMenu.addSeparator();

    ImagenesMenu.add( mi = new MenuItem( "GuardaEnBuff" ) );
    MenuItemsToDisable.addElement( mi );
    ImagenesMenu.add( mi = new MenuItem( "LeeDeBuff" ) );
    MenuItemsToDisable.addElement( mi );
    // Estado del buffer is not a component name; action sends it to
    // applet.UserWantsReadImageBuffer through an explicit branch.
    ImagenesMenu.add( mi = new MenuItem( "Estado del buffer" ) );
    MenuItemsToDisable.addElement( mi );
    MyMenuBar.add( ImagenesMenu );

    this.AlgoritmosMenu = new Menu(" AlgoritmosB/N " , false);
    this.RealceMenu = new Menu("Realce",false);
    // TransfoHisto is a tear-off submenu nested inside Realce.
    this.TransformacionMenu = new Menu("TransfoHisto",true);
    this.TransformacionMenu.add( mi = new MenuItem("Ecualizacion") );
    MenuItemsToDisable.addElement( mi );
    this.TransformacionMenu.add( mi = new MenuItem("Stretching") );
    MenuItemsToDisable.addElement( mi );
    this.RealceMenu.add(TransformacionMenu);
    this.RealceMenu.addSeparator();
    this.RealceMenu.add( mi = new MenuItem( "Sharpening" ) );
    MenuItemsToDisable.addElement( mi );
    this.RealceMenu.add( mi = new MenuItem( "RaizCuadrada" ) );
    MenuItemsToDisable.addElement( mi );
    this.RealceMenu.add( mi = new MenuItem( "Cuadrado" ) );
    MenuItemsToDisable.addElement( mi );
    this.AlgoritmosMenu.add( RealceMenu );

    this.RuidoMenu = new Menu("Ruido",false);
    // The noise generation and noise reduction submenus are both tear-off menus.
    GeneracionMenu = new Menu("Generación",true);
    this.GeneracionMenu.add(mi = new MenuItem("Aleatorio"));
    MenuItemsToDisable.addElement( mi );
    this.GeneracionMenu.add(mi = new MenuItem("RGaussiano"));
    MenuItemsToDisable.addElement( mi );
    this.RuidoMenu.add(GeneracionMenu);
    this.RuidoMenu.addSeparator();
    this.ReduccionMenu = new Menu("Reducción",true);
    this.ReduccionMenu.add(mi = new MenuItem("Media")); //convolucion
    MenuItemsToDisable.addElement( mi );
    this.ReduccionMenu.add(mi = new MenuItem("MedGeometrica"));
    MenuItemsToDisable.addElement( mi );
    this.ReduccionMenu.add(mi = new MenuItem("MedArmonica"));
    MenuItemsToDisable.addElement( mi );
    this.ReduccionMenu.add(mi = new MenuItem("MedContraArm"));
    MenuItemsToDisable.addElement( mi );
    this.ReduccionMenu.add(mi = new MenuItem("AlfaMediaRec"));
    MenuItemsToDisable.addElement( mi );
    this.ReduccionMenu.add(mi = new MenuItem("MediaRecModif"));
    MenuItemsToDisable.addElement( mi );
    this.ReduccionMenu.add(mi = new MenuItem("PuntoMedio"));
    MenuItemsToDisable.addElement( mi );
    this.ReduccionMenu.addSeparator();
    this.ReduccionMenu.add( mi = new MenuItem( "Mediana" ) ); //mediana
    MenuItemsToDisable.addElement( mi );
    this.ReduccionMenu.add( mi = new MenuItem( "MedianaPonderada" ) ); //mediana
    MenuItemsToDisable.addElement( mi );
    this.ReduccionMenu.add( mi = new MenuItem( "Gaussiana" ) ); //gaussiana
    MenuItemsToDisable.addElement( mi );
    this.RuidoMenu.add(ReduccionMenu);
    this.AlgoritmosMenu.add(RuidoMenu);

    this.MorfoMenu = new Menu("Morfología", false);
    this.MorfoMenu.add( mi = new MenuItem( "Dilatacion" ) ); //Dilatacion
    MenuItemsToDisable.addElement( mi );
    this.MorfoMenu.add( mi = new MenuItem( "Erosion" ) ); //Erosion
    MenuItemsToDisable.addElement( mi );
    this.MorfoMenu.add( mi = new MenuItem( "Opening" ) ); //Opening
    MenuItemsToDisable.addElement( mi );
    this.MorfoMenu.add( mi = new MenuItem( "Closing" ) ); //Closing
    MenuItemsToDisable.addElement( mi );
    this.MorfoMenu.add( mi = new MenuItem( "DistanciaBorde" ) );
    MenuItemsToDisable.addElement( mi );
    this.MorfoMenu.addSeparator();
    // Binary morphology is a tear-off submenu nested under Morfología.
    this.MorfoBinMenu = new Menu("Binaria",true);
    this.MorfoBinMenu.add( mi = new MenuItem( "HitOrMiss" ) );
    MenuItemsToDisable.addElement( mi );
    this.MorfoBinMenu.add( mi = new MenuItem( "Adelgazamiento" ) );
    MenuItemsToDisable.addElement( mi );
    this.MorfoBinMenu.add( mi = new MenuItem( "Podamiento" ) );
    MenuItemsToDisable.addElement( mi );
    this.MorfoMenu.add(MorfoBinMenu);
    this.AlgoritmosMenu.add( MorfoMenu );

    this.SegmentacionMenu = new Menu("Segmentación", false);
    this.SegmentacionMenu.add( mi = new MenuItem( "Umbralizacion" ) ); //Umbralizacion
    MenuItemsToDisable.addElement( mi );
    this.SegmentacionMenu.add( mi = new MenuItem( "UmbralizacionBinivel" ) ); //UmbralizacionBinivel
    MenuItemsToDisable.addElement( mi );
    this.SegmentacionMenu.add( mi = new MenuItem( "UmbrHisteresis" ) );
    MenuItemsToDisable.addElement( mi );
    this.SegmentacionMenu.add( mi = new MenuItem( "UmbralizacionLocal" ) );
    MenuItemsToDisable.addElement( mi );
    this.SegmentacionMenu.addSeparator();
    this.SegmentacionMenu.add( mi = new MenuItem( "Concavidad" ) ); //Umbralizacion por curva de concavidad
    MenuItemsToDisable.addElement( mi );
    this.SegmentacionMenu.add( mi = new MenuItem( "ConcavidadPonderada" ) );
    MenuItemsToDisable.addElement( mi );
    this.SegmentacionMenu.add( mi = new MenuItem( "Otsu" ) ); //UmbralizaByOtsus
    MenuItemsToDisable.addElement( mi );
    this.SegmentacionMenu.add( mi = new MenuItem( "Momento" ) );
    MenuItemsToDisable.addElement( mi );
    this.SegmentacionMenu.add( mi = new MenuItem( "Entropia" ) );
    MenuItemsToDisable.addElement( mi );
    this.SegmentacionMenu.addSeparator();
    this.SegmentacionMenu.add( mi = new MenuItem( "OtsuMulti" ) );
    MenuItemsToDisable.addElement( mi );
    this.SegmentacionMenu.add( mi = new MenuItem( "Kmedias" ) );
    MenuItemsToDisable.addElement( mi );
    this.SegmentacionMenu.addSeparator();
    this.SegmentacionMenu.add( mi = new MenuItem( "DivisionUnion" ) ); //RecursiveDivideAndMerge
    MenuItemsToDisable.addElement( mi );
    this.AlgoritmosMenu.add( SegmentacionMenu );

    this.BordesMenu = new Menu("Bordes", false);
    this.BordesMenu.add( mi = new MenuItem( "Sobel" ) ); //sobel
    MenuItemsToDisable.addElement( mi );
    this.BordesMenu.add( mi = new MenuItem( "Prewitt" ) ); //prewitt
    MenuItemsToDisable.addElement( mi );
    this.BordesMenu.add( mi = new MenuItem( "Roberts" ) ); //Roberts
    MenuItemsToDisable.addElement( mi );
    this.BordesMenu.add( mi = new MenuItem( "Laplaciana" ) ); //laplaciana
    MenuItemsToDisable.addElement( mi );
    this.BordesMenu.add( mi = new MenuItem( "LapGaussiana" ) ); //LapGauss
    MenuItemsToDisable.addElement( mi );
    this.BordesMenu.addSeparator();
    this.BordesMenu.add( mi = new MenuItem( "Horizontal" ) ); //horizontal
    MenuItemsToDisable.addElement( mi );
    this.BordesMenu.add( mi = new MenuItem( "Vertical" ) ); //vertical
    MenuItemsToDisable.addElement( mi );
    this.BordesMenu.add( mi = new MenuItem( "Diagonal" ) ); //diagonal
    MenuItemsToDisable.addElement( mi );
    this.BordesMenu.add( mi = new MenuItem( "Argumento" ) ); //orientacion
    MenuItemsToDisable.addElement( mi );
    this.BordesMenu.addSeparator();
    this.BordesMenu.add( mi = new MenuItem( "NMS" ) ); //nonMaxSupre
    MenuItemsToDisable.addElement( mi );
    this.BordesMenu.add( mi = new MenuItem( "Susan" ) ); //susan
    MenuItemsToDisable.addElement( mi );
    this.AlgoritmosMenu.add( BordesMenu );
    this.AlgoritmosMenu.addSeparator();

    this.PPMenu = new Menu("Una Imagen",false);
    this.PPMenu.add(mi = new MenuItem("AritmeticoCte"));
    MenuItemsToDisable.addElement( mi );
    this.PPMenu.add(mi = new MenuItem("Inversa"));
    MenuItemsToDisable.addElement( mi );
    // The same label is also in Manipulacion; both items route to the one component of that name.
    this.PPMenu.add( mi = new MenuItem( "DesplazaImagen" ));
    MenuItemsToDisable.addElement( mi );
    // RaizCuadrada and Cuadrado also appear under Realce, with the same effect.
    this.PPMenu.add(mi = new MenuItem("RaizCuadrada"));
    MenuItemsToDisable.addElement( mi );
    this.PPMenu.add(mi = new MenuItem("Cuadrado"));
    MenuItemsToDisable.addElement( mi );
    this.PPMenu.addSeparator();
    this.PPMenu.add(mi = new MenuItem("Convolucion"));
    MenuItemsToDisable.addElement( mi );
    this.AlgoritmosMenu.add( PPMenu );

    this.AritmeticMenu = new Menu("Dos Imágenes",false);
    this.AritmeticMenu.add(mi = new MenuItem("Suma"));
    MenuItemsToDisable.addElement( mi );
    this.AritmeticMenu.add(mi = new MenuItem("Diferencia"));
    MenuItemsToDisable.addElement( mi );
    this.AritmeticMenu.add(mi = new MenuItem("Multiplica"));
    MenuItemsToDisable.addElement( mi );
    this.AritmeticMenu.addSeparator();
    this.AritmeticMenu.add(mi = new MenuItem("Maximo"));
    MenuItemsToDisable.addElement( mi );
    this.AritmeticMenu.add(mi = new MenuItem("Minimo"));
    MenuItemsToDisable.addElement( mi );
    this.AritmeticMenu.addSeparator();
    this.AritmeticMenu.add(mi = new MenuItem("AND"));
    MenuItemsToDisable.addElement( mi );
    this.AritmeticMenu.add(mi = new MenuItem("OR"));
    MenuItemsToDisable.addElement( mi );
    this.AlgoritmosMenu.add( AritmeticMenu );

    this.AritmeticTresMenu = new Menu("Tres Imágenes", false);
    this.AritmeticTresMenu.add(mi = new MenuItem("Composicion"));
    MenuItemsToDisable.addElement( mi );
    this.AlgoritmosMenu.add( AritmeticTresMenu );
    this.AlgoritmosMenu.addSeparator();

    this.CaracteristicasMenu = new Menu("Características",false);

    this.CaracteristicasMenu.add(mi = new MenuItem("BrilloContraste"));
    MenuItemsToDisable.addElement( mi );
    this.CaracteristicasMenu.add(mi = new MenuItem("Nitidez"));
    MenuItemsToDisable.addElement( mi );
    this.CaracteristicasMenu.add(mi = new MenuItem("Estadisticos"));
    MenuItemsToDisable.addElement( mi );
    this.CaracteristicasMenu.add(mi = new MenuItem("ErrorCuadratico"));
    MenuItemsToDisable.addElement( mi );
    this.CaracteristicasMenu.add(mi = new MenuItem("ComparaBordes"));
    MenuItemsToDisable.addElement( mi );
    this.AlgoritmosMenu.add( CaracteristicasMenu );
    this.FeaturesMenu = new Menu("Features",false);
    this.FeaturesMenu.add(mi = new MenuItem("DetecTransicion"));
    MenuItemsToDisable.addElement( mi );
    this.FeaturesMenu.add(mi = new MenuItem("EsquinasHarris"));
    MenuItemsToDisable.addElement( mi );
    this.FeaturesMenu.add(mi = new MenuItem("DetecEsquina"));
    MenuItemsToDisable.addElement( mi );
    this.FeaturesMenu.add(mi = new MenuItem("EsquinasHarrisSub"));
    MenuItemsToDisable.addElement( mi );
    this.FeaturesMenu.add(mi = new MenuItem("CalculoCDG"));
    MenuItemsToDisable.addElement( mi );
    this.AlgoritmosMenu.add( FeaturesMenu );
    this.AlgoritmosMenu.add(mi = new MenuItem("Blobs"));
    MenuItemsToDisable.addElement( mi );
    this.AlgoritmosMenu.add(mi = new MenuItem("Etiquetado"));
    MenuItemsToDisable.addElement( mi );
    this.AlgoritmosMenu.addSeparator();

    this.FourierMenu = new Menu("Fourier",false);
    this.FourierMenu.add(mi = new MenuItem("FourierDir"));
    MenuItemsToDisable.addElement( mi );
    this.FourierMenu.add(mi = new MenuItem("FourierInv"));
    MenuItemsToDisable.addElement( mi );
    this.FourierMenu.add(mi = new MenuItem("Multiplica3Bytes"));
    MenuItemsToDisable.addElement( mi );
    this.FourierMenu.add(mi = new MenuItem("CompararFirma"));
    MenuItemsToDisable.addElement( mi );
    this.FourierMenu.add(mi = new MenuItem("EstadisticosFourier"));
    MenuItemsToDisable.addElement( mi );
    this.AlgoritmosMenu.add( FourierMenu );
    this.AlgoritmosMenu.addSeparator();

    this.TridiMenu = new Menu("3D",false);
    this.TridiMenu.add(mi = new MenuItem("Marr"));
    MenuItemsToDisable.addElement( mi );
    this.TridiMenu.add(mi = new MenuItem("ZeroCrossing"));
    MenuItemsToDisable.addElement( mi );
    this.TridiMenu.add(mi = new MenuItem("MapaDisparidad"));
    MenuItemsToDisable.addElement( mi );
    this.TridiMenu.add(mi = new MenuItem("MatrizFundamental"));
    MenuItemsToDisable.addElement( mi );
    this.TridiMenu.add(mi = new MenuItem("Correlacion"));
    MenuItemsToDisable.addElement( mi );
    this.TridiMenu.addSeparator();
    this.TridiMenu.add(mi = new MenuItem("CargaFicheroCalib"));
    MenuItemsToDisable.addElement( mi );
    this.TridiMenu.add(mi = new MenuItem("GuardaFicheroCalib"));
    MenuItemsToDisable.addElement( mi );
    this.AlgoritmosMenu.add( TridiMenu );
    this.AlgoritmosMenu.addSeparator();

    this.SolarMenu = new Menu("Practica Solar",false);
    this.SolarMenu.add(mi = new MenuItem("BinarizarManchasSol"));
    MenuItemsToDisable.addElement( mi );
    this.SolarMenu.add(mi = new MenuItem("NumeroWolf"));
    MenuItemsToDisable.addElement( mi );
    this.AlgoritmosMenu.add( SolarMenu );

    // The black-and-white algorithms menu is attached only after all of its nested submenus are
    // complete.
    this.MyMenuBar.add( AlgoritmosMenu );

    this.ColorMenu = new Menu(" AlgoritmosColor ", false);

    this.CanalesMenu = new Menu("Canales Color", false);
    this.CanalesMenu.add(mi = new MenuItem( "ConvertirBN" ));
    MenuItemsToDisable.addElement( mi );
    this.CanalesMenu.add(mi = new MenuItem( "SeparaCanales" ));
    MenuItemsToDisable.addElement( mi );
    this.CanalesMenu.add(mi = new MenuItem( "UneCanales" ));
    MenuItemsToDisable.addElement( mi );
    this.ColorMenu.add(CanalesMenu);

    this.ConversionesMenu = new Menu("Conversiones Color", false);
    this.ConversionesMenu.add(mi = new MenuItem( "RGBaHSI" ));
    MenuItemsToDisable.addElement( mi );
    this.ConversionesMenu.add(mi = new MenuItem( "HSIaRGB" ));
    MenuItemsToDisable.addElement( mi );
    this.ConversionesMenu.addSeparator();
    this.ConversionesMenu.add(mi = new MenuItem( "RGBaHSV" ));
    MenuItemsToDisable.addElement( mi );
    this.ConversionesMenu.add(mi = new MenuItem( "HSVaRGB" ));
    MenuItemsToDisable.addElement( mi );
    this.ConversionesMenu.addSeparator();
    this.ConversionesMenu.add(mi = new MenuItem( "RGBaHLS" ));
    MenuItemsToDisable.addElement( mi );
    this.ConversionesMenu.add(mi = new MenuItem( "HLSaRGB" ));
    MenuItemsToDisable.addElement( mi );
    this.ConversionesMenu.addSeparator();
    this.ConversionesMenu.add(mi = new MenuItem( "RGBaCY" ));
    MenuItemsToDisable.addElement( mi );
    this.ConversionesMenu.add(mi = new MenuItem( "CYaRGB" ));
    MenuItemsToDisable.addElement( mi );
    this.ConversionesMenu.addSeparator();
    this.ConversionesMenu.add(mi = new MenuItem( "RGBaLAB" ));
    MenuItemsToDisable.addElement( mi );
    this.ConversionesMenu.add(mi = new MenuItem( "LABaRGB" ));
    MenuItemsToDisable.addElement( mi );
    this.ConversionesMenu.addSeparator();
    this.ConversionesMenu.add(mi = new MenuItem( "RGBaLCrHue" ));
    MenuItemsToDisable.addElement( mi );
    this.ConversionesMenu.add(mi = new MenuItem( "LCrHueaRGB" ));
    MenuItemsToDisable.addElement( mi );
    this.ConversionesMenu.addSeparator();
    this.ConversionesMenu.add(mi = new MenuItem( "AdaptarCanalHue" ));
    MenuItemsToDisable.addElement( mi );
    this.ColorMenu.add(ConversionesMenu);

    this.PseudoColorMenu = new Menu("PseudoColor", false);
    this.PseudoColorMenu.add(mi = new MenuItem( "Overlay" ));
    MenuItemsToDisable.addElement( mi );
    this.PseudoColorMenu.add(mi = new MenuItem( "ColorMetalo" ));
    MenuItemsToDisable.addElement( mi );
    this.PseudoColorMenu.add(mi = new MenuItem( "ColorDisparidad" ));
    MenuItemsToDisable.addElement( mi );
    this.ColorMenu.add(PseudoColorMenu);
    this.ColorMenu.addSeparator();

    this.RealceColorMenu = new Menu("Realce Color", false);
    this.RealceColorMenu.add(mi = new MenuItem( "EcualizaFactor" ));
    MenuItemsToDisable.addElement( mi );
    this.RealceColorMenu.add(mi = new MenuItem( "AlargaFactor" ));
    MenuItemsToDisable.addElement( mi );
    this.RealceColorMenu.add(mi = new MenuItem( "Homogeniza" ));
    MenuItemsToDisable.addElement( mi );
    this.ColorMenu.add(RealceColorMenu);

    this.RuidoColorMenu = new Menu("Ruido Color", false);
    // Inside the colour noise menu, generation and reduction are both tear-off submenus.
    this.GeneracionRuidoColorMenu = new Menu("Generacion", true);
    this.GeneracionRuidoColorMenu.add(mi = new MenuItem( "AleatorioColor" ));
    MenuItemsToDisable.addElement( mi );
    this.GeneracionRuidoColorMenu.add(mi = new MenuItem( "RGaussianoColor" ));
    MenuItemsToDisable.addElement( mi );
    this.RuidoColorMenu.add(GeneracionRuidoColorMenu);
    this.RuidoColorMenu.addSeparator();
    this.ReduccionRuidoColorMenu = new Menu("Reduccion", true);
    this.ReduccionRuidoColorMenu.add(mi = new MenuItem( "FiltroVectorial" ));
    MenuItemsToDisable.addElement( mi );
    this.RuidoColorMenu.add(ReduccionRuidoColorMenu);
    this.ColorMenu.add(RuidoColorMenu);

    this.MorfoColorMenu = new Menu("Morfología Color", false);
    this.MorfoColorMenu.add(mi = new MenuItem( "MorfologiaVectorial" ));
    MenuItemsToDisable.addElement( mi );
    this.ColorMenu.add(MorfoColorMenu);

    this.SegmentacionColorMenu = new Menu("Segmentación Color", false);
    this.SegmentacionColorMenu.add(mi = new MenuItem( "ProyeccionRecta" ));
    MenuItemsToDisable.addElement( mi );
    this.ColorMenu.add(SegmentacionColorMenu);

    this.BordesColorMenu = new Menu("Bordes Color", false);
    this.BordesColorMenu.add(mi = new MenuItem( "SobelColor" ));
    MenuItemsToDisable.addElement( mi );
    this.BordesColorMenu.add(mi = new MenuItem( "TensorColor" ));
    MenuItemsToDisable.addElement( mi );
    this.ColorMenu.add(BordesColorMenu);
    this.ColorMenu.addSeparator();

    this.UnaImagenColorMenu = new Menu("Una Imagen Color", false);
    this.UnaImagenColorMenu.add(mi = new MenuItem( "AritmeticoCteColor" ));
    MenuItemsToDisable.addElement( mi );
    this.UnaImagenColorMenu.add(mi = new MenuItem( "InversaColor" ));
    MenuItemsToDisable.addElement( mi );
    this.ColorMenu.add(UnaImagenColorMenu);

    this.DosImagenesColorMenu = new Menu("Dos Imágenes Color", false);
    this.DosImagenesColorMenu.add(mi = new MenuItem( "SumaColor" ));
    MenuItemsToDisable.addElement( mi );
    this.DosImagenesColorMenu.add(mi = new MenuItem( "DiferenciaColor" ));
    MenuItemsToDisable.addElement( mi );
    this.DosImagenesColorMenu.add(mi = new MenuItem( "MultiplicaColor" ));
    MenuItemsToDisable.addElement( mi );
    this.DosImagenesColorMenu.addSeparator();
    this.DosImagenesColorMenu.add(mi = new MenuItem( "MaximoColor" ));
    MenuItemsToDisable.addElement( mi );
    this.DosImagenesColorMenu.add(mi = new MenuItem( "MinimoColor" ));
    MenuItemsToDisable.addElement( mi );
    this.DosImagenesColorMenu.addSeparator();
    this.DosImagenesColorMenu.add(mi = new MenuItem( "ANDColor" ));
    MenuItemsToDisable.addElement( mi );
    this.DosImagenesColorMenu.add(mi = new MenuItem( "ORColor" ));
    MenuItemsToDisable.addElement( mi );
    this.ColorMenu.add(DosImagenesColorMenu);
    this.ColorMenu.addSeparator();

    this.CaracteristicasColorMenu = new Menu("Características Color",false);
    this.CaracteristicasColorMenu.add(mi = new MenuItem( "ErrorCuadraticoColor" ));
    MenuItemsToDisable.addElement( mi );
    this.ColorMenu.add(CaracteristicasColorMenu);
    this.ColorMenu.addSeparator();

    this.ProyectoSBMenu = new Menu("ProyectoSB",false);
    this.ProyectoSBMenu.add(mi = new MenuItem("BlancoFrontal"));
    MenuItemsToDisable.addElement( mi );
    this.ProyectoSBMenu.add(mi = new MenuItem("BlancoContraluz"));
    MenuItemsToDisable.addElement( mi );
    this.ColorMenu.add(ProyectoSBMenu);

    this.MyMenuBar.add(ColorMenu);

    // These ten labels match the ten user algorithm names at the end of RegisterComponentNames.
    this.ExtraMenu = new Menu(" AlgoritmosUsuario ",false);

    this.ExtraMenu.add(mi = new MenuItem("Algoritmo1"));
    MenuItemsToDisable.addElement( mi );
    this.ExtraMenu.add(mi = new MenuItem("Algoritmo2"));
    MenuItemsToDisable.addElement( mi );
    this.ExtraMenu.add(mi = new MenuItem("Algoritmo3"));
    MenuItemsToDisable.addElement( mi );
    this.ExtraMenu.add(mi = new MenuItem("Algoritmo4"));
    MenuItemsToDisable.addElement( mi );
    this.ExtraMenu.add(mi = new MenuItem("Algoritmo5"));
    MenuItemsToDisable.addElement( mi );
    this.ExtraMenu.add(mi = new MenuItem("Algoritmo6"));
    MenuItemsToDisable.addElement( mi );
    this.ExtraMenu.add(mi = new MenuItem("Algoritmo7"));
    MenuItemsToDisable.addElement( mi );
    this.ExtraMenu.add(mi = new MenuItem("Algoritmo8"));
    MenuItemsToDisable.addElement( mi );
    this.ExtraMenu.add(mi = new MenuItem("Algoritmo9"));
    MenuItemsToDisable.addElement( mi );
    this.ExtraMenu.add(mi = new MenuItem("Algoritmo10"));
    MenuItemsToDisable.addElement( mi );
    this.MyMenuBar.add(this.ExtraMenu);

    // Practica labels are not component names; action maps each one to
    // applet.UserWantsOpenPractica with the matching number.
    this.PracticasMenu = new Menu("  Prácticas  ", false);
    this.PracticasMenu.add(mi = new MenuItem("Practica1"));
    MenuItemsToDisable.addElement( mi );
    this.PracticasMenu.add(mi = new MenuItem("Practica2"));
    MenuItemsToDisable.addElement( mi );
    this.PracticasMenu.add(mi = new MenuItem("Practica3"));
    MenuItemsToDisable.addElement( mi );
    this.PracticasMenu.add(mi = new MenuItem("Practica4"));
    MenuItemsToDisable.addElement( mi );
    this.PracticasMenu.add(mi = new MenuItem("Practica5"));
    MenuItemsToDisable.addElement( mi );
    this.PracticasMenu.add(mi = new MenuItem("Practica6"));
    MenuItemsToDisable.addElement( mi );
    this.PracticasMenu.add(mi = new MenuItem("Practica7"));
    MenuItemsToDisable.addElement( mi );
    this.PracticasMenu.add(mi = new MenuItem("Practica8"));
    MenuItemsToDisable.addElement( mi );
    this.MyMenuBar.add(this.PracticasMenu);

    // The help items are not recorded, so they stay enabled in every state.
    this.HelpMenu = new Menu("  Ayuda  ", false);
    HelpMenu.add( new MenuItem( "Ayuda" ) );
    HelpMenu.add( new MenuItem( "Acerca de TITERE" ) );
    HelpMenu.add( new MenuItem( "Preguntas más frecuentes" ) );
    MyMenuBar.add( HelpMenu );
    // setHelpMenu marks this menu as the bar's help menu, which some platforms place apart from
    // the others.
    MyMenuBar.setHelpMenu( HelpMenu );

    return MyMenuBar;
  }

// Comprueba se é o nome dun componente
public boolean IsComponentName( String name )
  {
    // This is a linear scan that uses String equality, so the match is case-sensitive and exact,
    // and a null name returns false. It depends on RegisterComponentNames having run, which the
    // constructor makes sure of before any event can arrive.
    for (int i = 0; i < this.AvailableComponents.size(); ++i )
      if ( this.AvailableComponents.elementAt( i ).equals( name ) )
        return true;
    return false;
  }

// Captura o evento de peche da xanela
public boolean handleEvent ( Event evt )
  {
    // Closing the window is handed to the applet instead of being handled here; returning true
    // stops further processing of the event.
    if ( evt.id == Event.WINDOW_DESTROY )
    {
      applet.destroyFrame();
      return true;
    }
    else
      return super.handleEvent(evt);
  }

// Captura as accións dos dialogos
public boolean SimpleDialogHandler ( String label )
  {
    // Action labels have the form SIMPLEDIALOG_button_id. For example, SIMPLEDIALOG_OK_1 becomes
    // OK_1 after the prefix is removed, giving which = OK and MyID = 1, so the exit branch runs.
    // The button text cannot contain an underscore, because the first underscore ends it, and an
    // id that is not a number makes parseInt throw.
    String which;
    int MyID;
    // The prefix is removed by its length, which is safe because action only calls this method
    // after startsWith has matched that prefix.
    label = label.substring( "SIMPLEDIALOG_".length() );
    which = label.substring( 0, label.indexOf("_") );
    label = label.substring( label.indexOf("_") + 1, label.length() );
    MyID = Integer.parseInt( label );  
    // A branch returns true only when the button was OK or Cancel and the action finished; any
    // other button text, any unmatched ID and the paths that fall through to break return false.
    switch ( MyID )
    {
      // The dialog field is cleared before the button is checked, so it is reset whichever button
      // was pressed.
      case OPENEXAMPLE_ID:
        OpenExampleDialog = null;
        if ( which.equals("OK") )
        {
          LoadExample( ExampleFileName );
          return true;
        }
        else if ( which.equals("Cancel") )
          return true;
       break;

  	  // This loads the practice file name held by the applet, set before the dialog was shown.
  	  case OPENPRACTICA_ID:
        OpenPracticaDialog = null;
        if ( which.equals("OK") )
        {
          LoadPractica( applet.PracticaFileName );
          return true;
        }
        else if ( which.equals("Cancel") )
          return true;
       break;
  
      // OK ends the whole Java process with exit status 1, so the following return is never
      // reached.
      case EXITDIALOG_ID:
        ExitDialog = null;
        if ( which.equals("OK") )
        {
           System.exit( 1 );
          return true;
        }
        else if ( which.equals("Cancel") )
          return true;
        break;
  
      // OK empties the current schematic in place on the shared pin grid and resets its file name
      // and modified flag; the Schematic object itself is kept, and only its components are
      // destroyed.
      case NEWDIALOG_ID:
        this.NewDialog = null;
        if ( which.equals("OK") )
        {
          applet.MySchematic.DestroyComponents( applet.PinGrid );
          this.setTitle( "Proyecto Titere [untitled]" );
          applet.MySchematic.FileName = null;
          applet.MySchematic.Modified = false;
          applet.MySchematicPanel.repaint();
          return true;
        }
        else if ( which.equals("Cancel") )
          return true;
        break;
  
      // In application mode OK shows a local file dialog and returns true only when a schematic
      // was loaded; if the user cancelled or the load failed, control reaches the final break and
      // the method returns false.
      case OPENDIALOG_ID:
        OpenDialog = null;
        if ( which.equals("OK") )
        {
          if ( applet.aplicacion == true )
          {            
            // The pin grid passed here is not null, so DoFileOpenDialog empties the current
            // schematic before it reads the file; if reading then fails, the old schematic stays
            // empty.
            Schematic loadedschematic = DoFileOpenDialog( applet.PinGrid, "Carga entorno" );
            if ( loadedschematic != null )
            {
              // Substitui o esquema actual por o esquema recentemente cargado
              applet.MySchematic = loadedschematic;
              // Actualiza o título co nome do esquema
              this.setTitle( "Proyecto Titere [" + applet.MySchematic.FileName + "]" );
              // Vólvedo a pintar o schematicpanel
              applet.MySchematicPanel.repaint();
              // Indica que se fixo ben
              return true;
            }
          }
          else
          {
            // In applet mode an unvalidated user gets an identification window in read-schematic
            // mode, and only one while that window is visible; a validated user goes straight to
            // the server file reader.
            if(!applet.usuarioValidado)
            {
              if(!applet.ventanaIDVisible)
              {
                applet.compruebaID = new UserID(applet,UserID.LEER_ENTORNO);
              }
            }
            else
            {
              DoFileOpenDialog();
            }
            // Every applet-mode path leaves through this break and returns false, even after it
            // has opened a window.
            break;
          }
        }
        else if ( which.equals("Cancel") )
          return true;
        break;
    }
    return false;
  }

// Captura as accións dos diálogos de texto
public boolean TextDialogHandler ( String label )
  {
    // Labels have the form TEXTDIALOG_button_message_id. The button ends at the first underscore
    // and the id begins after the last one, so the message may itself contain underscores; for
    // example, TEXTDIALOG_OK_a_b_6 gives which = OK, msg = a_b and MyID = 6.
    String which, msg;
    int MyID;
    label = label.substring( "TEXTDIALOG_".length() );
    which = label.substring( 0, label.indexOf("_") );
    msg = label.substring( label.indexOf("_") + 1, label.lastIndexOf("_") );
    label = label.substring( label.lastIndexOf("_") + 1, label.length() );
    // An id that is not numeric makes parseInt throw a NumberFormatException out of action.
    MyID = Integer.parseInt( label );
    switch ( MyID )
    {
      // OK on the new-text dialog repaints the schematic panel; Cancel only reports that the reply
      // was handled.
      case NEWTEXTDIALOG_ID:
        this.MyTextDialog = null;
        if ( which.equals("OK") )
        {
          applet.MySchematicPanel.repaint();
          return true;
        }
        else if ( which.equals("Cancel") )
          return true;
          break;
  
      // Here the two buttons are reversed: Cancel repaints and OK only returns true.
      case CHANGETEXTDIALOG_ID:
        this.MyTextChangeDialog = null;
        if ( which.equals("OK") )
          return true;
        else if ( which.equals("Cancel") )
        {
          applet.MySchematicPanel.repaint();
          return true;
        }
        break;
    }
    return false;
}

// Diálogo de apertura de ficheiros de esquema
public Schematic DoFileOpenDialog ( Pin[][] PinGrid, String description )
  {
    // FileDialog is modal, so show blocks until the user picks a file or cancels. A cancel leaves
    // the directory or the file null, and the method then returns null without touching the
    // current schematic. On success the new Schematic gets its directory, name and a cleared
    // modified flag; the caller decides whether to install it.
    Schematic loadedschematic = null;
    FileInputStream fis = null;
    FileDialog fd = new FileDialog( this, description, FileDialog.LOAD );
    fd.show();
    // Obtemos la información del archivo que se indicò
    String foldername = fd.getDirectory();
    String filename = fd.getFile();
    if ( ( foldername != null ) && ( filename != null ) )
    {
      // A null pin grid skips the destruction step; the shown caller always passes applet.PinGrid.
      if ( PinGrid != null )
        applet.MySchematic.DestroyComponents( applet.PinGrid );
      try
      {
        // The path is plain concatenation, so it depends on the directory string from FileDialog
        // ending with a separator.
        fis = new FileInputStream( foldername + filename );
        // Any exception thrown while opening or parsing the file, including a runtime one, is
        // caught by the catch below.
        loadedschematic = new Schematic( PinGrid, fis, applet );
      }
      catch ( Exception e )
      {
        // The error dialog shows the exception's toString, meaning the class name followed by its
        // message.
        String msg = e.toString();
        // Cria e presenta unha caixa de diálogo co erro
        String title = description;
        String buttons[] = new String[1];
        buttons[0] = new String("OK");
        // The dialog object is not stored; it is created only to show the error to the user.
        SimpleDialog newdialog = new SimpleDialog( this, title, msg, buttons, 1, 0, 0, 1 );
        applet.MySchematicPanel.repaint();
        return null;
      }
      // Errors while closing are ignored, because the schematic has already been read in full by
      // the time close runs.
      try { if(fis!=null) fis.close(); }
      catch ( Exception e ) {}

      // Indica o nome do ficheiro e o directorio
      loadedschematic.FileDir = foldername;
      // Setting the name here lets a later plain Guardar write back to the same file without
      // asking again.
      loadedschematic.FileName = filename;
      // Inicializa o estado do leitor de esquemas onde non se modificou
      loadedschematic.Modified = false;
    }
    // Null means the dialog was cancelled or loading failed; a non-null result is a fully read
    // schematic.
    return loadedschematic;
  }

// Diálogo de ficheiros para os parámetros dun algoritmo
public void DoViewFileDialog (  IPAlgorithm MyAlgorithm )
  {
    // Lets the user choose the file that an algorithm will read from or write to. The applet's
    // dialog flags are cleared around the modal dialog, and the algorithm's file fields change
    // only when the user confirms a file.
    FileDialog fd = null;
    // The flag is cleared before the modal dialog blocks, so the applet no longer sees a file
    // dialog as pending while it is showing.
    applet.dialogoArchivo = false;

    // Mode 0 opens a load dialog; any other value opens a save dialog with the same title text.
    if(MyAlgorithm.modoDialogoDeFicheros==0)
    {
      fd = new FileDialog( this, MyAlgorithm.cadenaDialogo, FileDialog.LOAD );
    }
    else
    {
      fd = new FileDialog( this, MyAlgorithm.cadenaDialogo, FileDialog.SAVE );
    }

    fd.show();

    // This runs right after the modal dialog closes, before the chosen path is examined.
    applet.ventanaParametrosVisible();

    String foldername = fd.getDirectory();
    String filename = fd.getFile();
    // On cancel the previous directory, name and ImageProcessed value all stay as they were;
    // choosing a file sets ImageProcessed to false.
    if ( ( foldername != null ) && ( filename != null ) )
    {
      MyAlgorithm.directorioFichero = foldername;
      MyAlgorithm.nombreFichero = filename;
      MyAlgorithm.ImageProcessed = false;
    }
    // These last three steps run whether or not a file was chosen, so the parameter view is always
    // closed and the applet's pending algorithm dialog reference is released.
    MyAlgorithm.visualizaParametros = false;
    applet.MySchematicPanel.repaint();
    applet.algoritmoDialogo = null;
  } 

// Abre a xanela de lectura de ficheiros do servidor
public void DoFileOpenDialog()
{
  // Opens the server-side file reader only when no server write window is visible, so the two
  // windows are never open together through this path.
  String directorio = applet.directorio; 
  if(!applet.ventanaEscrituraVisible)
    new LeerFicheroFrame(applet,applet.directorio);
} 

/**
 * Empties the current schematic first, then reads the named file as a URL: in application mode it
 * is a file URL under applet.titereLocation, and in applet mode it is resolved against the
 * applet's document base. On success the new schematic becomes applet.MySchematic, with an empty
 * directory, the given name and the modified flag cleared.
 */
public void LoadExample ( String filename )
  {
    // Destrúe o esquema actual
    applet.MySchematic.DestroyComponents( applet.PinGrid );

    InputStream is;
    // Carga o esquema solicitado pola usaria
    try
    {
      // The application branch joins titereLocation and filename with a single slash; the applet
      // branch resolves filename relative to the page that loaded the applet.
      if (applet.aplicacion)
        is = ( new URL( "file:///"+applet.titereLocation + "/" + filename) ).openStream();
      else
        is = ( new URL( applet.getDocumentBase(), filename ) ).openStream();
      // The new Schematic is assigned only if construction succeeds; on failure applet.MySchematic
      // keeps the object that was emptied above.
      applet.MySchematic = new Schematic( applet.PinGrid, is,applet);
    }
    catch ( Exception e )
    {
      // On failure the user sees the exception text, the panel is repainted to show the now-empty
      // schematic, and the method returns early without changing the title.
      String msg = e.toString();
      // Crea unha caixa de diálogo simple para indicar o erro ao usuario
      String title = "Carga ejemplo";
      String buttons[] = new String[1];
      buttons[0] = new String("OK");
      SimpleDialog newdialog = new SimpleDialog( this, title, msg, buttons, 1, 0, 0, 1 );
      applet.MySchematicPanel.repaint();
      return;
    }
    // Fecha la entrada de datos
    try { if(is!=null)is.close(); }
    catch ( Exception e )
    {}
    // Indica o nome do ficheiro e o directorio
    applet.MySchematic.FileDir = "";
    // FileDir is set to the empty string because the source was a URL, not a directory; a later
    // plain save would then write filename relative to the working directory.
    applet.MySchematic.FileName = filename;
    // Non se fixeron cambios aínda
    applet.MySchematic.Modified = false;
    // Cambia o nome do esquema que se esta a mostrar
    this.setTitle( "Proyecto Titere [" + filename + "]" );
    // Fai repaint
    applet.MySchematicPanel.repaint();
  }

/**
 * Loads a practice schematic and follows the same steps as LoadExample, except that the error
 * dialog is titled Carga Practica; SimpleDialogHandler calls it with applet.PracticaFileName.
 */
public void LoadPractica ( String filename )
  {
    // Destrúe o esquema actual
    applet.MySchematic.DestroyComponents( applet.PinGrid );

    InputStream is;
    // Carga o esquema solicitado pola usaria
    try
    {
      // The same two URL forms as in LoadExample: a file URL under titereLocation for the
      // application, a document-relative URL for the applet.
      if (applet.aplicacion)
        is = ( new URL( "file:///"+applet.titereLocation + "/" + filename) ).openStream();
      else
        is = ( new URL( applet.getDocumentBase(), filename ) ).openStream();
      // Only a successful read replaces applet.MySchematic; on failure the emptied previous
      // schematic stays in place.
      applet.MySchematic = new Schematic( applet.PinGrid, is,applet);
    }
    catch ( Exception e )
    {
      String msg = e.toString();
      // Crea unha caixa de diálogo simple para indicar o erro ao usuario
      String title = "Carga Practica";
      String buttons[] = new String[1];
      buttons[0] = new String("OK");
      SimpleDialog newdialog = new SimpleDialog( this, title, msg, buttons, 1, 0, 0, 1 );
      applet.MySchematicPanel.repaint();
      return;
    }
    // Fecha la entrada de datos
    try { if(is!=null)is.close(); }
    catch ( Exception e )
    {}
    // Indica o nome do ficheiro e o directorio
    applet.MySchematic.FileDir = "";
    // The empty FileDir means that a plain save of a practice schematic uses only its file name as
    // the path.
    applet.MySchematic.FileName = filename;
    // Non se fixeron cambios aínda
    applet.MySchematic.Modified = false;
    // Cambia o nome do esquema que se esta a mostrar
    this.setTitle( "Proyecto Titere [" + filename + "]" );
    // Fai repaint
    applet.MySchematicPanel.repaint();
  }

/**
 * Loads a schematic by name and follows the same steps as LoadExample and LoadPractica, with
 * errors reported under the title Carga Entorno.
 */
public void LoadFile ( String filename )
  {
    // Destrúe o esquema actual
    applet.MySchematic.DestroyComponents( applet.PinGrid );

    InputStream is;
    // Carga o esquema solicitado pola usaria
    try
    {
      // The same two URL forms as in the other loaders, chosen by applet.aplicacion.
      if (applet.aplicacion)
        is = ( new URL( "file:///"+applet.titereLocation + "/" + filename) ).openStream();
      else
        is = ( new URL( applet.getDocumentBase(), filename ) ).openStream();
      // As in the other loaders, a read failure leaves the previous schematic emptied but still
      // installed.
      applet.MySchematic = new Schematic( applet.PinGrid, is,applet);
    }
    catch ( Exception e )
    {
      String msg = e.toString();
      // Crea unha caixa de diálogo simple para indicar o erro ao usuario
      String title = "Carga Entorno";
      String buttons[] = new String[1];
      buttons[0] = new String("OK");
      SimpleDialog newdialog = new SimpleDialog( this, title, msg, buttons, 1, 0, 0, 1 );
      applet.MySchematicPanel.repaint();
      return;
    }
    // Fecha la entrada de datos
    try { if(is!=null)is.close(); }
    catch ( Exception e )
    {}
    // Indica o nome do ficheiro e o directorio
    applet.MySchematic.FileDir = "";
    // After success the window title shows this file name and the schematic is marked unmodified.
    applet.MySchematic.FileName = filename;
    // Non se fixeron cambios aínda
    applet.MySchematic.Modified = false;
    // Cambia o nome do esquema que se esta a mostrar
    this.setTitle( "Proyecto Titere [" + filename + "]" );
    // Fai repaint
    applet.MySchematicPanel.repaint();
  }

/**
 * With saveas true, the target comes from a modal save dialog; otherwise it comes from the
 * schematic's stored directory and name. Nothing is written if either part is null, so a plain
 * save of a never-saved schematic does nothing without any message. On success the schematic's
 * location fields are updated and its modified flag is cleared.
 */
public void DoFileSaveDialog ( Schematic savedschematic, boolean saveas, String description )
  {
    FileOutputStream fos = null;
    // Only the save-as path asks the user; the plain path reuses the stored location, so the
    // schematic must already have a name for anything to be written.
    if ( saveas == true )
    {
      FileDialog fd = new FileDialog( this, description, FileDialog.SAVE );
      fd.show();
      // Get information about where the user wants to save this file
      this.SaveFileDirectory = fd.getDirectory();
      // Both fields are null if the user cancels, which skips the whole write below.
      this.SaveFileName = fd.getFile();
    }
    else
    {
      // For a schematic loaded with LoadExample, LoadPractica or LoadFile the directory is the
      // empty string, so the file is written relative to the current working directory.
      this.SaveFileDirectory = savedschematic.FileDir;
      this.SaveFileName = savedschematic.FileName;
    }
    // A trailing .*.* is cut off the name: for example foo.*.* has length 7, and removing 4
    // characters leaves foo.
    if ( ( this.SaveFileDirectory != null ) && ( this.SaveFileName != null ) )
    {
      // Elimina o sufixo ".*.*" do nome do ficheiro
      if ( this.SaveFileName.endsWith( ".*.*" ) )
         this.SaveFileName = this.SaveFileName.substring( 0, this.SaveFileName.length() - 4 );

      // Indica o directorio e nome do ficheiro
      savedschematic.FileDir = this.SaveFileDirectory;
      // The location is stored in the schematic before writing, so it changes even if the write
      // then fails.
      savedschematic.FileName = this.SaveFileName;
      // Crea os ficheiros
      try
      {
        // As when opening, the path is the plain concatenation of the directory and the file name.
        fos = new FileOutputStream( this.SaveFileDirectory + this.SaveFileName );
        // The schematic writes itself to the stream; any exception here goes to the error dialog
        // below.
        savedschematic.Save( fos );
      }
      catch ( Exception e )
      {
        // On failure the modified flag is left unchanged, so the schematic still counts as
        // unsaved.
        String msg = e.toString();
        // Crea unha caixa de diálogo simple para indicar o erro ao usuario
        String title = description;
        String buttons[] = new String[1];
        buttons[0] = new String("OK");
        SimpleDialog newdialog = new SimpleDialog( this, title, msg, buttons, 1, 0, 0, 1 );
        // This early return also skips closing the stream.
        return;
      }
      // Close file stream
      try { if(fos!=null)fos.close(); }
      catch ( Exception e )
      {}
      // Non se modificou aínda
      savedschematic.Modified = false;
    }
} 

/**
 * Saves through the server: it opens a WriteToServer window with code 4, the same value as
 * SAVEDIALOG_ID, and only when no server write window is already visible.
 */
public void DoFileSaveDialog()
{
  if(!applet.ventanaEscrituraVisible)
  {
    new WriteToServer(applet,4);
  }
}

// Comproba as accións dos menús
public boolean action ( Event evt, Object o )
  {
    // For menu and dialog events the argument is the label string, so the cast assumes that; a
    // non-String argument would throw ClassCastException. Dialog replies are checked first because
    // their labels carry the SIMPLEDIALOG_ or TEXTDIALOG_ prefix. Menu labels are compared
    // exactly, from top to bottom, and the component-name lookup comes last, so a label that
    // matches an explicit branch never becomes a component.
    String label = (String) o;
    // The handler's result is returned as is, so an unrecognised dialog reply is reported as not
    // handled.
    if ( label.startsWith( "SIMPLEDIALOG_" ) )
       return SimpleDialogHandler( label );
   
    if ( label.startsWith( "TEXTDIALOG_" ) )
      return TextDialogHandler( label );
   
    // Only menu items reach the label checks; events from other targets return false and are left
    // to other handlers.
    if ( evt.target instanceof MenuItem )
    {
      // Opening an example is delegated to the applet in both modes.
      if(label.equals("Abrir ejemplo"))
      {
        applet.UserWantsOpenExample();
      }        
      else if(label.equals("Abrir"))
      {
        // The mode is checked again here, even though the Abrir item exists only in application
        // mode.
        if ( applet.aplicacion == true )
          applet.UserWantsOpenSchematic();
      }
      else if(label.equals("Guardar"))
      {
        if ( applet.aplicacion == true )
          applet.UserWantsSaveSchematic();
      }
      else if(label.equals("Guardar como"))
      {
        if ( applet.aplicacion == true )
        {
          // When help mode is on, several items open their help page instead of acting.
          if(applet.HelpWanted==true)
            new HelpDialog( this, "Guardar como" );
          else
          {
            // Always asks for a location; the title is then rebuilt from FileName, which keeps its
            // old value when the dialog was cancelled.
            DoFileSaveDialog( applet.MySchematic, true, "Guarda entorno" );
            // The title reflects whatever name the schematic holds after the save attempt,
            // including a name set just before a failed write.
            this.setTitle( "Proyecto Titere [" + applet.MySchematic.FileName + "]" );
            applet.MySchematicPanel.repaint();
          }
        }
      }
      else if(label.equals("Cerrar"))
      {
        // Cerrar hands off to the same applet method that the window close event uses.
        if(applet.HelpWanted==true)
          new HelpDialog( this, "Cerrar" );
        else
          applet.destroyFrame();
      }
      else if(label.equals("Nuevo"))
        applet.UserWantsNewSchematic();
      else if(label.equals("Salir"))
      {
        // Salir never exits directly; it opens a confirmation dialog, and the exit happens in
        // SimpleDialogHandler when OK comes back.
        if(applet.HelpWanted==true)
            new HelpDialog( this, "Salir" );
        else
        {
          // This null check stops a second confirmation dialog while one is open; the handler
          // clears the field once the reply arrives.
          if ( this.ExitDialog == null )
          {
            // Cria unha caixa de diálogo que lle pregunte ao usuario se está seguro
            String buttons[] = new String[2];
            // The button texts OK and Cancel must match the strings SimpleDialogHandler compares
            // against.
            buttons[0] = new String("OK");
            buttons[1] = new String("Cancel");
            // EXITDIALOG_ID is passed so that the reply label ends with 1 and is routed to the
            // exit branch.
            this.ExitDialog = new SimpleDialog( this, "Salir de Titere", "¿Esta seguro de que desea abandonar la aplicacion?", buttons, 2, 1, EXITDIALOG_ID, 2 );
          }
        }
      }
      else if(label.equals("Acerca de TITERE"))
      {
        // The about and FAQ entries always show their help page, whatever the help flag says.
        new HelpDialog( this, "Acerca de TITERE" );
      }  
      else if(label.equals("Preguntas más frecuentes"))
      {
        new HelpDialog( this, "FAQ" );
      }  
      else if(label.equals("Ayuda"))     
        applet.UserWantsHelp();  
      else if(label.equals("Cortar"))      
         applet.UserWantsCutSchematic();
      else if(label.equals("Copiar"))      
        applet.UserWantsCopySchematic();
      else if(label.equals("Pegar"))
        applet.UserWantsPasteSchematic();
      else if(label.equals("Correo"))
      {
        // Correo acts only in applet mode, matching where the item is created.
        if ( applet.aplicacion == false )
          applet.UserWantsSendMail();
      }    
      else if(label.equals("Reconocimiento"))
        applet.UserWantsViewRecognitionPanel(); 
      else if(label.equals("Consola"))
        applet.UserWantsViewConsole();
      else if(label.equals("Puntero"))
        applet.UserWantsPointer();
      else if(label.equals("Estado del buffer"))
        applet.UserWantsReadImageBuffer();
      else if(label.equals("Liberar Memoria"))
        applet.UserWantsFreeMemory();
      else if(label.equals("Ejecutar Esquema"))
        applet.UserWantsRunSchematic();
      else if(label.equals("Practica1"))
        applet.UserWantsOpenPractica(1);
      else if(label.equals("Practica2"))
        applet.UserWantsOpenPractica(2);
      else if(label.equals("Practica3"))
        applet.UserWantsOpenPractica(3);
      else if(label.equals("Practica4"))
        applet.UserWantsOpenPractica(4);
      else if(label.equals("Practica5"))
        applet.UserWantsOpenPractica(5);
      else if(label.equals("Practica5"))
        applet.UserWantsOpenPractica(5);
      else if(label.equals("Practica6"))
        applet.UserWantsOpenPractica(6);
      else if(label.equals("Practica7"))
        applet.UserWantsOpenPractica(7);
      else if(label.equals("Practica8"))
        applet.UserWantsOpenPractica(8);
      else if(label.equals("Seleccionar Todo"))
      {
        if(applet.HelpWanted==true)
          new HelpDialog( this, "Seleccionar Todo" );
        else
          applet.MySchematicPanel.SelectAll();
      }
      else if ( this.IsComponentName( label ) )
      {
        // A component label either shows the help page for that component or adds it to the
        // schematic, depending on the applet's help flag.
        if(applet.HelpWanted==true)
          new HelpDialog( this, label );
        else
          applet.addComponent( label );
      }
      // Any menu item counts as handled, even one whose label matched no branch.
      return true;
    }
    // Reached only for events whose target is not a MenuItem.
    return false;
  }

/**
 * Opens a WriteToServer window with code 5, the same value as MAILDIALOG_ID, and only when no
 * server write window is visible; the Correo item is routed to the applet, not directly here.
 */
public void DoMailSendDialog()
{
  if(!applet.ventanaEscrituraVisible)
  {
    new WriteToServer(applet,5);
  }
}

}
