/*
 * Base block of an image-processing schematic. Each instance keeps its grid position, hit box,
 * pins, parameters and optional mask. It also keeps its result, either as an interleaved colour
 * buffer or as a grey buffer. AdjustPosition clamps a move and then drags attached wire ends from
 * PosOld to Pos, while clicks on the drawn buttons only raise request flags. realizaProcesamiento
 * calls ExecuteAlgorithm, which requires every needed upstream block to be processed before it
 * calls the SimulateSetUp hook; on success it turns the outgoing wires green and clears
 * ImageProcessed on the blocks they feed. Save wraps the saveAlgorithmValues hook, and protected
 * helpers convert pixel layouts or convolve grey images.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.lang.reflect.Array;
import java.util.StringTokenizer;
import java.util.Vector;

class IPAlgorithm      // Clase de la que derivaran los algoritmos
{
    /**
     * Host applet, shared with copies. It supplies titereLocation for relative paths, the
     * errorMessage slot that ExecuteAlgorithm fills, the schematic panel repainted after runs, and
     * the frame used for error dialogs.
     */
    Titere applet;
	
    //Variables y constantes
    protected Point Pos;        // Top-left corner of the Component
    /**
     * Grid position the block had when its wires were last updated. InformConnectedComponents
     * looks wires up here, moves their ends to Pos and only then copies Pos into it, so it must
     * stay at the old value until that call.
     */
    protected Point PosOld;          // Antes
    /**
     * Size in grid cells. CheckPosition keeps Pos.x no greater than ANCHO_REJILLA - width - 2, and
     * output wires are looked up in the column Pos.x + width.
     */
    protected Dimension Dim;    // Dimension of the Component
    protected String ComponentName; // Name of the Component
    /**
     * Both names are set together by setName. ExecuteAlgorithm and InfoBloqueAdicional compare
     * ClassName against fixed names to choose behaviour and label format, and draw prints it under
     * the block.
     */
    protected String ClassName; // Name of the Class
    // protected so that they can be accessed from the classes derived from this one
    protected Point HitBox;        // Top-left corner of the HitBox
    /**
     * HitBox and HitBoxSize are offsets from Pos. Selection, clicking and the corner marks all use
     * the span from Pos + HitBox to Pos + HitBox + HitBoxSize.
     */
    protected Dimension HitBoxSize;    // Dimension of the HitBox
    /**
     * The constructors size these arrays from Inputs and Outputs, but the entries stay null until
     * CreaPinsEntrada, CreaPinSalida or the copy constructor fills them. Every pin loop walks
     * indexes 0..Inputs-1 and 0..Outputs-1.
     */
    protected InputPin[] IPin;      // Array of input pins available
    protected OutputPin[] OPin;      // Array of output pins available
    /**
     * Inputs and Outputs fix the pin array lengths and bound every pin loop in the class. The copy
     * constructor carries both over unchanged.
     */
    protected int Inputs;        // Number of input pins
    protected int Outputs;        // Number of output pins


    /**
     * CheckIfComponentInSelectBox overwrites this flag on every call. When it is true, draw adds
     * four corner marks around the hit box.
     */
    public boolean Selected = false;
    protected static final Color ComponentColor = Color.yellow; //same color for all components


    boolean ParameterWindow = false; // Indica si tiene abierta la ventana de resultados
    protected boolean ImageProcessed = false; // indica si el algoritmo contiene una imagen ya procesada
    protected ImagenTitere imagenT = null; //variable para Contener la ventana con una imagen para verse como resultado del algoritmo
    protected HistogramFrame histoT = null; //variable para Contener la ventana del histograma
    protected TextoFrame textoT = null; //variable para Contener la ventana del fichero de texto
    boolean texto = false;
    String cadenaTexto = null;

    /**
     * imagenColor holds three chars per pixel in r, g, b order (length 3*w*h), and imagenBN holds
     * one char per pixel (w*h). tipoImagen decides which one CreateImageTitereWindow shows and
     * which one conservaImagen drops.
     */
    protected char[] imagenColor; // imagen en color
    protected char[] imagenBN;
    int tipoImagen = 0; // 0= color 1= b/n
    /**
     * Size of the result image. realizaProcesamiento compares it with an open result window to
     * decide between refreshing that window and rebuilding it.
     */
    protected int w, h;

    //Parametros para los algoritmos
    Parameters ventana = null; //venta de entrada de parametros
    /**
     * Parallel arrays: int_id[i] names int_param[i]. The copy constructor copies both using
     * int_param's length, so int_id must be at least as long. The same rule holds for the string
     * and double pairs.
     */
    int[] int_param = null; // lista de parametros de tipo entero int
    String[] int_id = null;   // identificacion del parametro
    String[] string_param = null; // lista de parametros de tipo cadena de caracteres String
    String[] string_id = null;
    double[] double_param = null; // lista de parametros de tipo "realito largo" Double
    String[] double_id = null;
    int choice_param = 0;     // numero de listas de seleccion dentro de la ventana de parametros
    int choice_elem = 0;     // numero de elementos en cada una las listas de seleccion de elementos en la ventana de parametros
    /**
     * Active entry of each choice list. InfoBloqueAdicional uses choice_activo[i] directly as an
     * index into choice_id, and ExecuteAlgorithm uses choice_activo[0] as an input pin index for
     * Seleccion.
     */
    int choice_activo[] = null;  // columna activa de cada una las listas activas dentro de la ventana de parametros
    int choice_elem_cada_menu[];
    /**
     * The copy constructor gives this array choice_elem entries, while choice_activo and
     * choice_elem_cada_menu get one entry per list.
     */
    String[] choice_id = null;  // identificaciones de las columnas de cada una de las listas activas
    boolean mascara = false;     // indica si es un algoritmo que contiene una mascara o no
    boolean mascara_fija = false;   // indica si la mascara puede ser editada o no
    String mascara_boton = "Mascara"; // texto del boton de la mascara

    /**
     * The copy constructor copies the kernel only when mascara is true, and in that case the
     * kernel must be non-null. n_filas, n_columnas, x_or, y_or, offset and gain are copied
     * together with it.
     */
    double[] kernel = null;  // valores de la mascara si los hubiera
    int n_filas = 3;         // tamaño de mask (filas) (3 x 3 por defecto)
    int n_columnas = 3;      // tamaño de mask (columnas) (3 x 3 por defecto)
    int x_or = 1;         // posicin x del origen de referenca en la mascara (1 x 1 por defecto)
    int y_or = 1;         // posicin y del origen de referenca en la mascara (1 x 1 por defecto)
    double offset = 0.0;        // valor de offset que se aade al resultado final para no obtener negativos (optativo) 0 por defecto
    double gain = 1.0;        // valor por el que se multiplica el resultado final 1 por defecto

    /**
     * Starts null. The readValue methods append to it, so a Vector must be assigned before they
     * are called. readNullValue can store null entries.
     */
    Vector algorithmData = null; //variable para leer los datos de una descripcion
    //de un componente algoritmo
    boolean procesaAlgoritmo = false;
    /**
     * Request flags raised by CheckIfComponentClicked. This class sets procesaAlgoritmo only to
     * true. It clears visualizaParametros and visualizaResultados only when the run button closes
     * the open windows.
     */
    boolean visualizaParametros = false;
    boolean visualizaResultados = false;
    boolean morfoMascara = false;    // caso particular algoritmo de Morfologia
    // mascara especifica - sin editar
    boolean hitOrMissMascara = false;  // caso particular algoritmo de Morfologia
    // mascara especifica - sin editar

    // dialogo para la carga o grabacion de un fichero
    boolean dialogoDeFicheros = false;
    boolean dialogoDeFicherosPlus = false;
    int modoDialogoDeFicheros = 0;         // modo de actuar del dialogo de ficheros
    String directorioFichero = null;
    /**
     * Shown in parentheses as the label of the image reading and saving blocks by
     * InfoBloqueAdicional. The copy constructor does not carry it over.
     */
    String nombreFichero = null;
    String cadenaDialogo = null;

    static final char UMBRAL_REFERENCIA = 'd';
    /**
     * Highest 8-bit grey level, 255.
     */
    static final char NIVEL1_SEGMENTADO = (char) 255;

    // si es un pin input optativo para operaciones
    boolean optInput = false;


    //Funciones de IPAlgorithm

    //Constructor
    public IPAlgorithm()
    {
    }

    //Constructor
    public IPAlgorithm(Titere titere, int Postx, int Posty, int DimX, int DimY, int HBPostx, int HBPosty, int HBDimX, int HBDimY, int Ins, int Outs)
    {

        // Pos and PosOld start at the same cell, so the first wire update looks wires up where the
        // block really is.
        Pos = new Point(Postx, Posty);
        PosOld = new Point(Postx, Posty);
        Dim = new Dimension(DimX, DimY);
        HitBox = new Point(HBPostx, HBPosty);
        HitBoxSize = new Dimension(HBDimX, HBDimY);
        Inputs = Ins;
        Outputs = Outs;
        // Pins are only allocated here. A subclass must fill both arrays, for example with
        // CreaPinsEntrada and CreaPinSalida, before any method walks them.
        IPin = new InputPin[Inputs];
        OPin = new OutputPin[Outputs];
        applet = titere;

    }

    //Constructor copia
    public IPAlgorithm(IPAlgorithm componenta, int despX, int despY)
    {
        int i;

        // copia todo de la componenta y desplaza el componente despX y despY despues de copiar
        Pos = new Point(componenta.Pos.x - despX, componenta.Pos.y - despY);
        // Pos and PosOld shift by the same offset, which is subtracted rather than added: despX =
        // 3 places the copy three cells left of the source. The source's gap between Pos and
        // PosOld is kept.
        PosOld = new Point(componenta.PosOld.x - despX, componenta.PosOld.y - despY);
        Dim = new Dimension(componenta.Dim.width, componenta.Dim.height);
        HitBox = new Point(componenta.HitBox.x, componenta.HitBox.y);
        HitBoxSize = new Dimension(componenta.HitBoxSize.width, componenta.HitBoxSize.height);
        Inputs = componenta.Inputs;
        Outputs = componenta.Outputs;
        ComponentName = componenta.ComponentName;
        ClassName = componenta.ClassName;

        // Pins are rebuilt through the pin copy constructors instead of sharing the source's pin
        // objects. Every source pin must therefore be filled.
        IPin = new InputPin[Inputs];
        OPin = new OutputPin[Outputs];
        for (i = 0; i < Inputs; i++)
        {
            IPin[i] = new InputPin(componenta.IPin[i]);
        }
        for (i = 0; i < Outputs; i++)
        {
            OPin[i] = new OutputPin(componenta.OPin[i]);
        }

        // Parameter arrays are copied element by element into fresh arrays, so editing the copy's
        // parameters leaves the source untouched. A null source array stays null in the copy.
        if (componenta.int_param != null)
        {
            int_param = new int[componenta.int_param.length];
            int_id = new String[componenta.int_param.length];
            for (i = 0; i < componenta.int_param.length; i++)
            {
                int_param[i] = componenta.int_param[i];
                int_id[i] = componenta.int_id[i];
            }
        }

        if (componenta.string_param != null)
        {
            string_param = new String[componenta.string_param.length];
            string_id = new String[componenta.string_param.length];
            for (i = 0; i < componenta.string_param.length; i++)
            {
                string_param[i] = componenta.string_param[i];
                string_id[i] = componenta.string_id[i];
            }
        }

        if (componenta.double_param != null)
        {
            double_param = new double[componenta.double_param.length];
            double_id = new String[componenta.double_param.length];
            for (i = 0; i < componenta.double_param.length; i++)
            {
                double_param[i] = componenta.double_param[i];
                double_id[i] = componenta.double_id[i];
            }
        }

        if (componenta.mascara)
        {
            mascara = true;
            kernel = new double[componenta.kernel.length];
            for (i = 0; i < componenta.kernel.length; i++)
            {
                kernel[i] = componenta.kernel[i];
            }

            n_filas = componenta.n_filas;
            n_columnas = componenta.n_columnas;
            x_or = componenta.x_or;
            y_or = componenta.y_or;
            offset = componenta.offset;
            gain = componenta.gain;
        }

        // Choice state is copied only when the source has at least one choice list. Otherwise the
        // copy keeps choice_param 0 and null arrays.
        if (componenta.choice_param != 0)
        {
            choice_param = componenta.choice_param;
            choice_elem = componenta.choice_elem;

            choice_elem_cada_menu = new int[choice_param];
            choice_activo = new int[choice_param];
            choice_id = new String[choice_elem];
            for (i = 0; i < choice_param; i++)
            {
                choice_activo[i] = componenta.choice_activo[i];
                choice_elem_cada_menu[i] = componenta.choice_elem_cada_menu[i];
            }
            for (i = 0; i < choice_elem; i++)
            {
                choice_id[i] = componenta.choice_id[i];
            }
        }

        // Image buffers, result windows, w and h, the file name and directory, algorithmData and
        // Selected are not copied. The copy starts with them at their field defaults.
        tipoImagen = componenta.tipoImagen;
        optInput = componenta.optInput;
        dialogoDeFicheros = componenta.dialogoDeFicheros;
        dialogoDeFicherosPlus = componenta.dialogoDeFicherosPlus;
        modoDialogoDeFicheros = componenta.modoDialogoDeFicheros;
        cadenaDialogo = componenta.cadenaDialogo;

        // la copia empieza sin ventana de resultados ni imagen procesada
        ParameterWindow = false;
        ImageProcessed = false;

        // cojo la propia instancia de Titere
        applet = componenta.applet;
    }

    /**
     * This base version ignores both offsets and returns this same block, not a new one.
     */
    public IPAlgorithm Copy(int despX, int despY)
    {
        // devuelve la propia instancia
        return this;
    }

    public String getName()
    {
        return ComponentName;
    }

    /**
     * Sets both the display name and the class name. Later name checks in InfoBloqueAdicional and
     * ExecuteAlgorithm see the new value.
     */
    public void setName(String Name)
    {
        ComponentName = Name;
        ClassName = Name;
    }

    /**
     * Empty hook in the base class.
     */
    public void ValorInicialParametros()
    {
        // cuando se crea la caja de parametros inicializamos los valores que no
        // sean los valores por defecto
    }

    // Para mantener el path relativo
    public String pathRelativo(String dir)
    {
        // prueba is a local switch that is false here, so every diagnostic print in this method is
        // skipped.
        boolean prueba = false;
        String dirFich = dir;

        // A null directory is returned as null at once.
        if (dirFich == null)
        {
            return dirFich;
        }

        // en windows el path viene con divisor backslash
        dirFich = dirFich.replace('\\', '/');

        // The relative path is computed against the host's titereLocation.
        String dirActual = applet.titereLocation;

        if (prueba)
        {
            System.out.println("Bloque: " + ComponentName);
            System.out.println("Directorio Actual = " + dirActual);
            System.out.println("Directorio Fichero = " + dirFich);

        }

        // Both paths are split on backslash, colon and slash, so a drive letter becomes its own
        // token: C:/app/bin gives C, app, bin. Empty segments from doubled separators disappear.
        StringTokenizer linea = new StringTokenizer(dirActual, "\\:/");
        Vector digitos = new Vector();
        int numDigitos = linea.countTokens();

        if (prueba)
        {
            System.out.println("Directorio Actual: #Tokens: " + numDigitos);
        }

        for (int i = 0; i < numDigitos; i++)
        {
            digitos.addElement(linea.nextToken());
            if (prueba)
            {
                System.out.println("Directorio Actual: Token("
                        + i + ") " + digitos.lastElement());
            }
        }

        StringTokenizer linea2 = new StringTokenizer(dirFich, "\\:/");
        Vector digitos2 = new Vector();
        int numDigitos2 = linea2.countTokens();

        if (prueba)
        {
            System.out.println("Directorio Fichero: #Tokens: " + numDigitos2);
        }

        for (int i = 0; i < numDigitos2; i++)
        {
            digitos2.addElement(linea2.nextToken());
            if (prueba)
            {
                System.out.println("Directorio Fichero: Token("
                        + i + ") " + digitos2.lastElement());
            }
        }

        if (prueba)
        {
            System.out.println("#Tokens max: " + Math.min(numDigitos2, numDigitos));
        }

        // n ends as the length of the common leading run of tokens, bounded by the shorter path.
        int n;
        for (n = 0; n < Math.min(numDigitos2, numDigitos)
                && (digitos2.elementAt(n)).equals(digitos.elementAt(n)); n++)
        {
        }

        if (prueba)
        {
            System.out.println("#Tokens comunes: " + n);
        }

        // Identical directories give an empty string. With location C:/app/bin and file directory
        // C:\app\img, n is 2, so one "../" for bin is followed by "img/", giving "../img/". Every
        // result built in the n > 0 branch ends with '/'.
        if (n == numDigitos2 && n == numDigitos)
        {
            dirFich = "";
        } else if (n > 0)
        {
            dirFich = "";
            for (int i = 0; i < numDigitos - n; i++)
            {
                dirFich = dirFich + "../";
            }
            for (int j = 0; j < numDigitos2 - n; j++)
            {
                dirFich = dirFich + digitos2.elementAt(n + j) + "/";
            }
        }
        // sin directorios comunes se mantiene el path con divisores '/'

        if (prueba)
        {
            System.out.println("Directorio Fichero Rel= " + dirFich);
        }

        return dirFich;
    }


    // los algoritmos pueden definir si la imagen que devuelven es de color o blanco y negro
    // llamo a este metodo siempre al inicio del algoritmo
    public void DefineTipoImagen(int i)
    {
        // 0 = color 1 = blanco y negro
        if (i == 0)
        {
            tipoImagen = 0;
        } else
        {
            // Every nonzero argument, negatives included, selects grey mode 1.
            tipoImagen = 1;
        }
    }


    /**
     * Handles only n from 1 to 4, and other values leave IPin untouched; n must not exceed the
     * IPin length. The second constructor argument is spaced two apart and centred on 3, the value
     * the single output pin uses: n = 3 gives 1, 3 and 5.
     */
    public void CreaPinsEntrada(int n)
    {
        // colocamos los pines de entrada
        // los pines de entrada de los algoritmos siempre se encontraran en el lado
        // izquierdo
        if (n == 1)
        {
            IPin[0] = new InputPin(0, 3, 2, 0);
        } else if (n == 2)
        {
            IPin[0] = new InputPin(0, 2, 2, 0);
            IPin[1] = new InputPin(0, 4, 2, 0);
        } else if (n == 3)
        {
            IPin[0] = new InputPin(0, 1, 2, 0);
            IPin[1] = new InputPin(0, 3, 2, 0);
            IPin[2] = new InputPin(0, 5, 2, 0);
        } else if (n == 4)
        {
            IPin[0] = new InputPin(0, 0, 2, 0);
            IPin[1] = new InputPin(0, 2, 2, 0);
            IPin[2] = new InputPin(0, 4, 2, 0);
            IPin[3] = new InputPin(0, 6, 2, 0);
        }
    }

    /**
     * Fills only OPin[0], so it requires Outputs to be at least 1. Its first argument is 8, where
     * the input pins use 0.
     */
    public void CreaPinSalida()
    {
        // colocamos el pin de Salida
        // el pin de salida del algoritmo se encuentra siempre en el lado derecho
        OPin[0] = new OutputPin(8, 3, -2, 0);
    }


    /**
     * Must run after Pos changes and before PosOld is updated, and the method updates PosOld
     * itself at the end. Wire ends are searched for in the grid at the old position and moved to
     * the same pin row at the new position.
     */
    public void InformConnectedComponents(Pin[][] Grid)
    {
        int i, j;
        int connectionSize;
        boolean check;

        // mueve la componente Pin/Wire a la posición nueva

        //Nos recorremos los pins de entrada
        for (i = 0; i < Inputs; i++)
        {
            connectionSize = TamanoGridPosicionPinEntradaI(Grid, i);
            if (connectionSize != 0)
            {
                // Cell entries are gathered into ListaAux first. An entry that is not a Conexion
                // leaves a null slot, which the second loop skips through instanceof.
                Conexion ListaAux[] = new Conexion[connectionSize];
                for (int k = 0; k < connectionSize; k++)
                {
                    if (ComponenteIIEnGridPosicionPinEntradaI(Grid, i, k) instanceof Conexion)
                    {
                        ListaAux[k] = (Conexion) ComponenteIIEnGridPosicionPinEntradaI(Grid, i, k);
                    }
                }
                for (int j2 = 0; j2 < connectionSize; j2++)
                {
                    if (ListaAux[j2] instanceof Conexion)
                    {
                        // Entrada 1 asks whether this wire ends on this block's input pin i. Only
                        // such wires have their end moved from the old row to the new one, and 1
                        // is passed on to ChangeOnePoint.
                        check = CompruebaConexionWireAlgoritmo(ListaAux[j2], this, 1, i);
                        if (check)
                        {
                            ListaAux[j2].ChangeOnePoint(Grid, PosOld.x, PosOld.y + IPin[i].PinPos.y, Pos.x, Pos.y + IPin[i].PinPos.y, 1);
                        }
                    }
                }
            }
        }

        //Ahora cambiamos todas las posiciones de los wire enganchados a las salidas
        for (i = 0; i < Outputs; i++)
        {
            // Output wires are found in the column at the block's old right edge, PosOld.x +
            // Dim.width, on the row of each output pin.
            connectionSize = Grid[PosOld.x + Dim.width][PosOld.y + OPin[i].PinPos.y].GetSize();

            if (connectionSize != 0)
            {
                Conexion ListaAux[] = new Conexion[connectionSize];
                for (int k = 0; k < connectionSize; k++)
                {
                    if (Grid[PosOld.x + Dim.width][PosOld.y + OPin[i].PinPos.y].Components.elementAt(k) instanceof Conexion)
                    {
                        ListaAux[k] = (Conexion) Grid[PosOld.x + Dim.width][PosOld.y + OPin[i].PinPos.y].Components.elementAt(k);
                    }
                }

                for (j = 0; j < connectionSize; j++)
                {
                    if (ListaAux[j] instanceof Conexion)
                    {
                        // Entrada 0 accepts any wire whose first component is this block. Its end
                        // moves to Pos.x + Dim.width on the same pin row.
                        check = CompruebaConexionWireAlgoritmo(ListaAux[j], this, 0, i);
                        if (check)
                        {
                            ListaAux[j].ChangeOnePoint(Grid, PosOld.x + Dim.width, PosOld.y + OPin[i].PinPos.y, Pos.x + Dim.width, Pos.y + OPin[i].PinPos.y, 0);
                        }
                    }
                }
            }
        }

        // The new position is recorded last so the next call starts from here. Updating it earlier
        // would make the lookups above use the new cells.
        PosOld.x = Pos.x;
        PosOld.y = Pos.y;

    }

    /**
     * With Entrada 0 the result is true when the wire's ConnComps1 equals aux. With Entrada 1 the
     * wire's ConnComps2 must equal aux, and input pin numAlgCompareIn of aux must hold this very
     * wire in tempWire. A wire ending on a different pin of the same block is therefore rejected,
     * and any other Entrada value yields false.
     */
    public boolean CompruebaConexionWireAlgoritmo(Conexion ListaAuxTmp, IPAlgorithm aux, int Entrada, int numAlgCompareIn)
    {
        if (ListaAuxTmp.ConnComps1.equals(aux) && Entrada == 0)
        {

            return true;
        }
        if (ListaAuxTmp.ConnComps2.equals(aux) && Entrada == 1)
        {

            if (aux.IPin[numAlgCompareIn].tempWire.equals(ListaAuxTmp))
            {
                return true;
            }
        }
        else return false;

        return false;
    }

    /**
     * Returns true exactly when the wire's own CompruebaDistanciaCero check reports true.
     */
    public boolean EvitaMismoWireAlgoritmo(Conexion ListaAuxTmp, IPAlgorithm aux)
    {
        if (ListaAuxTmp.CompruebaDistanciaCero())
        {
            return true;
        }
        return false;
    }


    /**
     * Coordinates are grid cells relative to the viewport corner (CoordrectX, CoordrectY) and are
     * scaled by grid_size only when drawing. The drawing order is pins, body, buttons, button
     * frames, then the two text lines.
     */
    public void draw(Graphics g, int CoordrectX, int CoordrectY, int grid_size)
    {
        int CoordX, CoordY;

        if (Selected)
        {
            CoordX = Pos.x - CoordrectX;
            CoordY = Pos.y - CoordrectY;

            // marcas en las esquinas del hitbox
            g.setColor(Color.white);
            // Each mark is a half-cell square starting a quarter cell before the corner, so it is
            // centred on the corner. With grid_size 8 and the corner at cell 10, the square spans
            // pixels 78 to 82.
            g.drawRect((int) ((CoordX + HitBox.x - 0.25) * grid_size), (int) ((CoordY + HitBox.y - 0.25) * grid_size), grid_size / 2, grid_size / 2);
            g.drawRect((int) ((CoordX + HitBox.x + HitBoxSize.width - 0.25) * grid_size), (int) ((CoordY + HitBox.y - 0.25) * grid_size), grid_size / 2, grid_size / 2);
            g.drawRect((int) ((CoordX + HitBox.x - 0.25) * grid_size), (int) ((CoordY + HitBox.y + HitBoxSize.height - 0.25) * grid_size), grid_size / 2, grid_size / 2);
            g.drawRect((int) ((CoordX + HitBox.x + HitBoxSize.width - 0.25) * grid_size), (int) ((CoordY + HitBox.y + HitBoxSize.height - 0.25) * grid_size), grid_size / 2, grid_size / 2);

        }

        CoordX = Pos.x - CoordrectX;
        CoordY = Pos.y - CoordrectY;

        // Dibuja los Pines de Salida y Entrada
        DrawOutputPins(g, CoordX, CoordY, grid_size);
        DrawInputPins(g, CoordX, CoordY, grid_size);

        // Cuerpo del Algoritmo
        g.setColor(Color.gray);
        // The body is a 4 by 4 cell square starting two cells right of and one cell below Pos. The
        // parameter and result buttons sit in row 0 above it, and the run button sits in the
        // body's bottom row.
        g.fill3DRect((CoordX + 2) * grid_size, (CoordY + 1) * grid_size, 4 * grid_size, 4 * grid_size, true);

        g.setColor(ComponentColor);
        g.draw3DRect((CoordX + 2) * grid_size, (CoordY + 1) * grid_size, 4 * grid_size, 4 * grid_size, true);

        // Botones del Algoritmo
        DrawButtons(g, CoordX, CoordY, grid_size);

        // Marcos de los botones
        g.setColor(Color.lightGray);
        g.draw3DRect((CoordX + 2) * grid_size, (CoordY) * grid_size, 4 * grid_size, grid_size, true); // cuboParti
        g.draw3DRect((CoordX + 3) * grid_size, (CoordY + 4) * grid_size, 2 * grid_size, grid_size, true); // cuboCent

        // Escribimos nombre del algoritmo
        g.setColor(Color.yellow);
        g.setFont(new Font("TimesRoman", Font.PLAIN, 12));
        // The name is roughly centred on cell 3 by shifting it a quarter cell left per character.
        // "Sobel" gives 3 - 5/4 = 1.75, so it starts at (CoordX + 1.75) * grid_size on row 7.
        double despEnvio = 3 - ClassName.length() / 4.0;
        g.drawString(ClassName, (int) ((CoordX + despEnvio) * grid_size), (CoordY + 7) * grid_size);

        // The extra label is capped at 21 characters and centred on cell 4 using length / 2.8. A
        // 14-character label starts at 4 - 5 = -1, one cell left of Pos, on row 9.
        String info = InfoBloqueAdicional(22);

        despEnvio = 4.0 - info.length() / 2.8;
        g.setColor(Color.white);
        g.setFont(new Font("TimesRoman", Font.PLAIN, 12));
        g.drawString(info, (int) ((CoordX + despEnvio) * grid_size), (CoordY + 9) * grid_size);
    }

    public String InfoBloqueAdicional()
    {
        return InfoBloqueAdicional(this, 0);
    }

    /**
     * numMax 0 turns off truncation.
     */
    public String InfoBloqueAdicional(int numMax)
    {
        return InfoBloqueAdicional(this, numMax);
    }

    /**
     * Only the first branch whose name and null checks match adds text, so branch order matters.
     * ImagenCte with fewer than six int parameters fails its own test and falls through to the
     * generic branch for names starting with "Imagen", which shows only the active choice id.
     */
    public String InfoBloqueAdicional(IPAlgorithm ta, int numMax)
    {
        // The three lookup tables turn choice_activo[0] into a label for Sobel/Prewitt,
        // Diagonal/Roberts and SobelColor. That index must stay below their 6, 5 or 2 entries.
        String[] Suma_abs = new String[6];
        Suma_abs[0] = "Suma Abs";
        Suma_abs[1] = "Modulo";
        Suma_abs[2] = "Maximo";
        Suma_abs[3] = "G.Horizontal";
        Suma_abs[4] = "G.Vertical";
        Suma_abs[5] = "Canal Hue";

        String[] Suma_abs_B = new String[5];
        Suma_abs_B[0] = "Suma Abs";
        Suma_abs_B[1] = "Modulo";
        Suma_abs_B[2] = "Maximo";
        Suma_abs_B[3] = "Diag.\\-45";
        Suma_abs_B[4] = "Diag./+45";

        String[] Suma_abs_Color = new String[2];
        Suma_abs_Color[0] = "Modulo";
        Suma_abs_Color[1] = "Argumento";

        String info = "";
        if (ta.ClassName.equals("Blobs") && ta.choice_activo != null)
        {
            // Blobs shows its second and third choices counted from one, so active indexes 0 and 2
            // display as Exp:1 Pie:3.
            info += "(Exp:" + (1 + ta.choice_activo[1]) + " Pie:" + (1 + ta.choice_activo[2]) + ")";
        } else if ((ta.ClassName.equals("LeeDeBuff") || ta.ClassName.equals("GuardaEnBuff")) && ta.choice_activo != null)
        {
            info += "(" + ta.choice_activo[0] + ")";
        } else if ((ta.ClassName.equals("SeparaCanales") || ta.ClassName.equals("Seleccion")) && ta.choice_activo != null)
        {
            info += "(" + (1 + ta.choice_activo[0]) + ")";
        } else if (ta.ClassName.equals("ImgJpegGif") || ta.ClassName.equals("ImagenRAW")
                || ta.ClassName.equals("ImagenPNG") || ta.ClassName.equals("SalvaJPEG")
                || ta.ClassName.equals("SalvaGIF") || ta.ClassName.equals("SalvaRAW") || ta.ClassName.equals("SalvaPNG"))
        {
            if (ta.nombreFichero != null)
            {
                info += "(" + ta.nombreFichero + ")";
            }
        } else if (ta.ClassName.equals("ImagenCte") && ta.choice_activo != null
                && ta.int_param != null && Array.getLength(ta.int_param) > 5)
        {
            if (ta.choice_activo[0] == 0)
            {
                // Choice 0 shows the int parameters at indexes 3 to 5, and any other choice shows
                // index 2. The circular variant below also prefixes int_param[8].
                info += "(" + ta.choice_id[ta.choice_activo[0]] + ": " + ta.int_param[3] + "," + ta.int_param[4] + "," + ta.int_param[5] + ")";
            } else
            {
                info += "(" + ta.choice_id[ta.choice_activo[0]] + ": " + ta.int_param[2] + ")";
            }
        } else if (ta.ClassName.equals("ImagenCteCircular") && ta.choice_activo != null
                && ta.int_param != null && Array.getLength(ta.int_param) > 5)
        {
            info += "(R:" + ta.int_param[8];
            if (ta.choice_activo[0] == 0)
            {
                info += "-" + ta.choice_id[ta.choice_activo[0]] + ": " + ta.int_param[3] + "," + ta.int_param[4] + "," + ta.int_param[5] + ")";
            } else
            {
                info += "-" + ta.choice_id[ta.choice_activo[0]] + ": " + ta.int_param[2] + ")";
            }
        } else if ((ta.ClassName.equals("Sobel") || ta.ClassName.equals("Prewitt"))
                && ta.choice_activo != null)
        {
            info += "(" + Suma_abs[ta.choice_activo[0]] + ")";
        } else if ((ta.ClassName.equals("Diagonal") || ta.ClassName.equals("Roberts"))
                && ta.choice_activo != null)
        {
            info += "(" + Suma_abs_B[ta.choice_activo[0]] + ")";
        } else if (ta.ClassName.equals("Susan") && ta.int_param != null
                && Array.getLength(ta.int_param) > 1 && ta.double_param != null)
        {
            info += "(U:" + ta.int_param[0] + ", R:" + ta.int_param[1] + ", UG" + ta.double_param[0] + ")";
        } else if (ta.ClassName.equals("LapGaussiana") && ta.int_param != null
                && ta.double_param != null)
        {
            info += "(Sig:" + ta.double_param[0] + ", U:" + ta.int_param[0] + ")";
        } else if ((ta.ClassName.equals("RGaussiano") || ta.ClassName.equals("RGaussianoColor")
                || ta.ClassName.equals("Gaussiana")) && ta.double_param != null)
        {
            info += "(Sig:" + ta.double_param[0] + ")";
        } else if (ta.ClassName.equals("Sharpening") && ta.double_param != null)
        {
            info += "(A:" + ta.double_param[0] + ")";
        } else if (ta.ClassName.equals("GirarImagen") && ta.double_param != null)
        {
            info += "(Ang:" + ta.double_param[0] + ")";
        } else if (ta.ClassName.equals("NumeroWolf") && ta.int_param != null)
        {
            info += "(Val:" + ta.int_param[0] + ")";
        } else if (ta.ClassName.equals("FocoInteres") && ta.int_param != null)
        {
            info += "(Borde:" + ta.int_param[0] + ")";
        } else if ((ta.ClassName.equals("OtsuMulti") || ta.ClassName.equals("Kmedias")) && ta.int_param != null)
        {
            info += "(Clases:" + ta.int_param[0] + ")";
        } else if ((ta.ClassName.equals("Aleatorio") || ta.ClassName.equals("AleatorioColor")) && ta.int_param != null)
        {
            info += "(%:" + ta.int_param[0] + ")";
        } else if ((ta.ClassName.equals("Umbralizacion") || ta.ClassName.equals("ColorMetalo")) && ta.int_param != null)
        {
            info += "(U:" + ta.int_param[0] + ")";
        } else if (ta.ClassName.equals("UmbralizacionLocal") && ta.int_param != null
                && ta.double_param != null)
        {
            info += "(U:" + ta.int_param[0] + ", %:" + ta.double_param[0] + ")";
        } else if ((ta.ClassName.equals("UmbralizacionBinivel") || ta.ClassName.equals("UmbrHisteresis")) && ta.int_param != null
                && Array.getLength(ta.int_param) > 1)
        {
            info += "(U1:" + ta.int_param[0] + ", U2:" + ta.int_param[1] + ")";
        } else if (ta.ClassName.equals("ColorDisparidad") && ta.int_param != null
                && Array.getLength(ta.int_param) > 1)
        {
            info += "(D1:" + ta.int_param[0] + ", D2:" + ta.int_param[1] + ")";
        } else if (ta.ClassName.equals("DesplazaImagen") && ta.int_param != null
                && Array.getLength(ta.int_param) > 1)
        {
            info += "(F:" + ta.int_param[0] + ", C:" + ta.int_param[1] + ")";
        } else if (ta.ClassName.equals("DivisionUnion") && ta.int_param != null
                && Array.getLength(ta.int_param) > 3)
        {
            info += "(U1:" + ta.int_param[0] + ", U2:" + ta.int_param[1] + ", U3:" + ta.int_param[2] + ", U4:" + ta.int_param[3] + ")";
        } else if ((ta.ClassName.equals("Adelgazamiento") || ta.ClassName.equals("Podamiento")) && ta.int_param != null)
        {
            if (ta.choice_activo[0] == 0)
            {
                info += "(" + ta.int_param[0] + " Iter)";
            }
        } else if ((ta.ClassName.equals("Erosion") || ta.ClassName.equals("Dilatacion") || ta.ClassName.equals("Opening")
                || ta.ClassName.equals("Closing") || ta.ClassName.equals("DistanciaBorde")) && ((Morfologia) ta).morf_iteraciones > 1)
        {
            // Erosion-family names are cast to Morfologia to read morf_iteraciones, so a block
            // with one of these names must be a Morfologia. The iteration count appears only when
            // it is above 1.
            info += "(" + ((Morfologia) ta).morf_iteraciones + " Iter)";
        } else if (ta.ClassName.equals("AritmeticoCteColor") && ta.choice_activo != null && ta.double_param != null)
        {
            // AritmeticoCteColor reads its label from choice_id at choice_activo[3] + 9: active
            // index 2 reads entry 11.
            info += "(" + ta.choice_id[ta.choice_activo[3] + 9] + ": " + ta.double_param[0] + ")";
        } else if (ta.ClassName.equals("AritmeticoCte") && ta.choice_activo != null && ta.double_param != null)
        {
            info += "(" + ta.choice_id[ta.choice_activo[0]] + ": " + ta.double_param[0] + ")";
        } else if ((ta.ClassName.equals("AND") || ta.ClassName.equals("ANDColor")) && ta.choice_activo != null)
        {
            // Choice 0 adds nothing, while choices 1 and 2 mark which input is the reference.
            if (ta.choice_activo[0] == 1)
            {
                info += "(E1 Ref)";
            } else if (ta.choice_activo[0] == 2)
            {
                info += "(E2 Ref)";
            }
        } else if (ta.ClassName.equals("AdaptarCanalHue") && ta.choice_activo != null)
        {
            info += "(C:" + (ta.choice_activo[0] + 1) + ")";
            if (ta.choice_activo[1] > 0)
            {
                info += "(Ref)";
            }
        } else if (ta.ClassName.equals("MorfologiaVectorial") && ta.choice_activo != null)
        {
            info += "(C:" + (ta.choice_activo[0] + 1) + ")";
            if (ta.choice_activo[3] > 0)
            {
                info += "(Ref)";
            }
        } else if (ta.ClassName.equals("SobelColor") && ta.choice_activo != null)
        {
            info += "(" + Suma_abs_Color[ta.choice_activo[0]] + ")";
        } else if (((ta.ClassName.indexOf("Imagen") == 0)
                || ta.ClassName.equals("Composicion") || ta.ClassName.equals("FourierDir"))
                && ta.choice_activo != null)
        {
            // indexOf(...) == 0 matches any name beginning with "Imagen" that no earlier branch
            // took.
            info += "(" + ta.choice_id[ta.choice_activo[0]] + ")";
        }
        // After the per-name text, each choice list whose active id equals "Con referencia",
        // ignoring letter case, appends "(Ref)".
        for (int i = 0; i < ta.choice_param; i++)
        {
            if (ta.choice_activo != null && ta.choice_id[ta.choice_activo[i]].equalsIgnoreCase("Con referencia"))
            {
                info += "(Ref)";
            }
        }
        // Truncation keeps numMax - 1 characters, so with numMax 22 a 30-character label becomes
        // its first 21 characters.
        if (numMax > 0 && info.length() > numMax)
        {
            info = info.substring(0, numMax - 1);
        }

        return info;
    }


    /**
     * Outlines at a caller-given origin: gray for the hit box and pink for the full Dim rectangle,
     * both in cells scaled by grid_size.
     */
    public void DrawHitBox(Graphics g, int OrigenX, int OrigenY, int grid_size)
    {

        // Draw the HitBox
        g.setColor(Color.gray);
        g.drawRect((OrigenX + HitBox.x) * grid_size, (OrigenY + HitBox.y) * grid_size, HitBoxSize.width * grid_size, HitBoxSize.height * grid_size);
        // Draw the component
        g.setColor(Color.pink);
        g.drawRect(OrigenX * grid_size, OrigenY * grid_size, Dim.width * grid_size, Dim.height * grid_size);
    }

    /**
     * Moves by a relative cell offset, clamps the result, and then updates the wires. The order
     * matters because InformConnectedComponents needs the final clamped Pos. Always returns true,
     * even when clamping cancels the move.
     */
    public boolean AdjustPosition(Pin[][] Grid, int IncX, int IncY)
    {
        Pos.x += IncX;
        Pos.y += IncY;

        // Check for Grid Boundaries
        CheckPosition();

        // mueve la componente Pin/Wire a la posición nueva
        InformConnectedComponents(Grid);

        return true;
    }

    /**
     * Keeps the block inside the grid with a two-cell margin on the right and bottom. With
     * Dim.width 8, Pos.x can be at most ANCHO_REJILLA - 10, and negative values are pulled to 0.
     */
    public void CheckPosition()
    {
        // todas las comprobaciones en la nueva posicion
        if (Pos.x < 0)
        {
            Pos.x = 0;
        }
        if (Pos.y < 0)
        {
            Pos.y = 0;
        }
        if (Pos.x > Titere.ANCHO_REJILLA - Dim.width - 2)
        {
            Pos.x = Titere.ANCHO_REJILLA - Dim.width - 2;
        }
        if (Pos.y > (Titere.ALTO_REJILLA - Dim.height - 2))
        {
            Pos.y = (Titere.ALTO_REJILLA - Dim.height - 2);
        }
    }

    /**
     * c1 must be the top-left corner and c2 the bottom-right corner, and the whole hit box must
     * lie inside, edges included. Selected is also overwritten, so a box that misses the block
     * deselects it.
     */
    public boolean CheckIfComponentInSelectBox(int c1x, int c1y, int c2x, int c2y)
    {
        int Ax, Ay, Bx, By;

        Ax = Pos.x + HitBox.x;
        Ay = Pos.y + HitBox.y;
        Bx = Pos.x + HitBox.x + HitBoxSize.width;
        By = Pos.y + HitBox.y + HitBoxSize.height;

        // checks every corner of the component
        if ((c1x <= Ax) && (Bx <= c2x) && (c1y <= Ay) && (By <= c2y))
        {
            Selected = true;
        } else
        {
            Selected = false;
        }
        return Selected;
    }

    /**
     * Tests three button zones inside the top and bottom strips of the hit box, then separately
     * returns whether the point is in the hit box. With integer points, Pos (10, 5), HitBox.x 2
     * and width 4 give Ax 12, Bx 16 and centroX 14. On the top two rows, x = 13 requests
     * parameters and x = 15 requests results (only with no result window open and an image
     * present). On rows Ay+4 to Ay+5, x = 14 requests a run.
     */
    public boolean CheckIfComponentClicked(int c1x, int c1y)
    {
        int centroX;
        centroX = Pos.x + HitBox.x + HitBoxSize.width / 2;

        int Ax, Ay, Bx, By;

        Ax = Pos.x + HitBox.x;
        Ay = Pos.y + HitBox.y;
        Bx = Pos.x + HitBox.x + HitBoxSize.width;
        By = Pos.y + HitBox.y + HitBoxSize.height;

        if (c1x >= (centroX + 0.5) && (Bx - 0.5) >= c1x && c1y >= Ay && (Ay + 1) >= c1y && ParameterWindow == false && ImageProcessed == true)
        {
            visualizaResultados = true;
        }

        if (c1x >= (Ax + 0.5) && (centroX - 0.5) >= c1x && c1y >= Ay && (Ay + 1) >= c1y && (ventana == null || ventana.visible == false))
        {
            visualizaParametros = true;
        }

        if (c1x >= (Ax + 1.5) && (Bx - 1.5) >= c1x && c1y >= (Ay + 4) && (Ay + 5) >= c1y)
        {
            // Pressing run with the parameter box or histogram open first closes them through
            // aceptarCerrar and dispose, and clears the matching request flags.
            if (ventana != null)
            {
                // esto es por si queremos oprimir el boton con la caja de parametros abiertas
                visualizaParametros = false;
                ventana.aceptarCerrar();
            }
            if (histoT != null)
            {
                // esto es por si queremos oprimir el boton con la caja de resultados y/o grafica abiertas
                visualizaResultados = false;
                ParameterWindow = false;
                histoT.visible = false;
                histoT.dispose();
            }
            // This is checked after aceptarCerrar, so the run is requested only if the parameter
            // window reports not visible by then.
            if (ventana == null || ventana.visible == false)
            {
                // esto es siempre para lanzar el algoritmo
                procesaAlgoritmo = true;
            }
        }

        // The return value ignores the button zones: any point inside the hit box, edges included,
        // counts as a hit.
        if ((Pos.x + HitBox.x <= c1x) && (c1x <= Pos.x + HitBox.x + HitBoxSize.width)
                && (Pos.y + HitBox.y <= c1y) && (c1y <= Pos.y + HitBox.y + HitBoxSize.height))
        {
            return true;
        } else
        {
            return false;
        }

    }

    protected void RegisterPin(Pin pin)
    {
        pin.AddComponent(this);
    }

    /**
     * Registers this block in the grid cell of each pin, located at the given reference plus the
     * pin's PinPos. A null grid does nothing, and every such cell must lie inside Grid.
     */
    public void RegisterPins(Pin[][] Grid, int gridrefX, int gridrefY)
    {
        // gridrefX gridrefY are the position in the grid for point 0,0
        int k, ii, jj;
        int i = 0;
        int j = 0;
        if (Grid == null)
        {
            return;
        }
        // registra todos los pin que tiene el componente en su Pin[][]
        for (k = 0; k < Inputs; k++)
        {
            ii = gridrefX + IPin[k].PinPos.x;
            jj = gridrefY + IPin[k].PinPos.y;
            RegisterPin(Grid[ii][jj]);
        }
        for (k = 0; k < Outputs; k++)
        {
            ii = gridrefX + OPin[k].PinPos.x;
            jj = gridrefY + OPin[k].PinPos.y;
            RegisterPin(Grid[ii][jj]);
        }
    }

    protected void RemovePin(Pin pin)
    {
        pin.RemoveComponent(this);
    }

    /**
     * Uses the current Pos, so it must run before Pos changes in order to clear the cells that
     * PlacePinsHere registered.
     */
    public void RemovePinsGrid(Pin[][] Grid)
    {
        int k, ii, jj;

        // remove all the pins in the pin[][] for the Component
        for (k = 0; k < Inputs; k++)
        {
            ii = Pos.x + IPin[k].PinPos.x;
            jj = Pos.y + IPin[k].PinPos.y;
            RemovePin(Grid[ii][jj]);
        }
        for (k = 0; k < Outputs; k++)
        {
            ii = Pos.x + OPin[k].PinPos.x;
            jj = Pos.y + OPin[k].PinPos.y;
            RemovePin(Grid[ii][jj]);
        }
    }

    /**
     * Same as RegisterPins, anchored at the current Pos.
     */
    public void PlacePinsHere(Pin[][] Grid)
    {
        // registra los pines en la posicion actual
        RegisterPins(Grid, Pos.x, Pos.y);
    }

    public void DrawInputPins(Graphics g, int OrigenX, int OrigenY, int grid_size)
    {
        int k;

        // dibuja los pines de entrada
        for (k = 0; k < Inputs; k++)
        {
            IPin[k].draw(g, OrigenX, OrigenY, grid_size);
        }
    }

    public void DrawOutputPins(Graphics g, int OrigenX, int OrigenY, int grid_size)
    {
        int k;

        // dibuja los pines de salida
        for (k = 0; k < Outputs; k++)
        {
            OPin[k].draw(g, OrigenX, OrigenY, grid_size);
        }
    }

    /**
     * Button colours reflect state: the results button is blue while ParameterWindow is set, the
     * parameters button is blue while the parameter window is visible, and the run button is green
     * once ImageProcessed is true. Otherwise each button is light gray.
     */
    public void DrawButtons(Graphics g, int CoordX, int CoordY, int grid_size)
    {
        // boton resultados
        if (ParameterWindow == false)
        {
            g.setColor(Color.lightGray);
        } else
        {
            g.setColor(Color.blue);
        }
        g.fill3DRect((CoordX + 4) * grid_size, (CoordY) * grid_size, 2 * grid_size, grid_size, true); // cuboParti

        // boton parametros
        if (ventana == null)
        {
            g.setColor(Color.lightGray);
        } else
        {
            if (ventana.visible)
            {
                g.setColor(Color.blue);
            } else
            {
                g.setColor(Color.lightGray);
            }
        }

        g.fill3DRect((CoordX + 2) * grid_size, (CoordY) * grid_size, 2 * grid_size, grid_size, true); // cuboParti

        //ejecutar algoritmo
        if (ImageProcessed == false)
        {
            g.setColor(Color.lightGray);
        } else
        {
            g.setColor(Color.green);
        }

        g.fill3DRect((CoordX + 3) * grid_size, (CoordY + 4) * grid_size, 2 * grid_size, grid_size, true); // cuboCent

    }

    /**
     * Writes "describe component Sobel", then " pos 12 7", then whatever saveAlgorithmValues
     * returns (skipped when null), then "end describe", each ending with a newline. The saved
     * position is Pos, not PosOld.
     */
    public String Save()
    {
        StringBuffer ComponentString = new StringBuffer();
        String textoFichero = new String();

        // graba los datos del componente AL COMPLETO
        ComponentString.append("describe component " + ClassName + "\n");
        ComponentString.append(" pos " + Pos.x + " " + Pos.y + "\n");

        textoFichero = saveAlgorithmValues(); // graba los valores de los parametros del algoritmo
        if (textoFichero != null)
        {
            ComponentString.append(textoFichero);
        }

        ComponentString.append("end describe\n");

        return ComponentString.toString();

    }


    /**
     * A point is a pin of this block when it equals Pos plus that pin's PinPos. The first match
     * returns.
     */
    public boolean CheckInputPin(int PinX, int Pinj)
    {
        // comprueba si x,j es un pin del componente
        int k, ii, jj;

        for (k = 0; k < Inputs; k++)
        {
            ii = IPin[k].PinPos.x + Pos.x;
            jj = IPin[k].PinPos.y + Pos.y;

            if (ii == PinX && jj == Pinj)
            {
                return true;
            }
        }
        return false;
    }

    public boolean CheckOutputPin(int PinX, int Pinj)
    {
        // comprueba si x,j es un pin del componente
        int k, ii, jj;

        for (k = 0; k < Outputs; k++)
        {
            ii = OPin[k].PinPos.x + Pos.x;
            jj = OPin[k].PinPos.y + Pos.y;

            if (ii == PinX && jj == Pinj)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks every matching pin as connected. This method never clears the flag.
     */
    public void ValidateInputPin(int PinX, int Pinj)
    {
        int k, ii, jj;

        for (k = 0; k < Inputs; k++)
        {
            ii = IPin[k].PinPos.x + Pos.x;
            jj = IPin[k].PinPos.y + Pos.y;

            if (ii == PinX && jj == Pinj)
            {
                IPin[k].connected = true;
            }
        }
    }

    public void ValidateOutputPin(int PinX, int Pinj)
    {
        int k, ii, jj;

        for (k = 0; k < Outputs; k++)
        {
            ii = OPin[k].PinPos.x + Pos.x;
            jj = OPin[k].PinPos.y + Pos.y;

            if (ii == PinX && jj == Pinj)
            {
                OPin[k].connected = true;
            }
        }
    }

    /**
     * Hands the wire to each input pin at that grid point through the pin's getWire.
     */
    public void setWireToInputPin(int PinX, int Pinj, Conexion aux)
    {
        // asigna la conexion al pin de entrada en x,j
        int k, ii, jj;

        for (k = 0; k < Inputs; k++)
        {
            ii = IPin[k].PinPos.x + Pos.x;
            jj = IPin[k].PinPos.y + Pos.y;

            if (ii == PinX && jj == Pinj)
            {
                IPin[k].getWire(aux);
            }
        }
    }

    public void setWireToOutputPin(int PinX, int Pinj, Conexion aux)
    {
        int k, ii, jj;

        for (k = 0; k < Outputs; k++)
        {
            ii = OPin[k].PinPos.x + Pos.x;
            jj = OPin[k].PinPos.y + Pos.y;

            if (ii == PinX && jj == Pinj)
            {
                OPin[k].getWire(aux);
            }
        }
    }

    /**
     * Returns the host applet whatever the argument is.
     */
    public Titere GetTitereInstance(IPAlgorithm aux)
    {
        // cojo la propia instancia de Titere
        return applet;
    }

    /**
     * Hook for the actual processing. This base version does nothing and reports success.
     * ExecuteAlgorithm turns index and null-pointer exceptions thrown here into user messages.
     */
    public boolean SimulateSetUp() throws IndexOutOfBoundsException, NullPointerException
    {
        return true;
    }

    /**
     * Checks the input preconditions, runs SimulateSetUp, and turns every failure into false plus
     * a text in applet.errorMessage for realizaProcesamiento to show. A block with no inputs goes
     * straight to SimulateSetUp.
     */
    public boolean ExecuteAlgorithm()
    {
        int i = 0;
        boolean retValue;

        if (Inputs > 0)
        {
            // Seleccion needs only the input picked by choice_activo[0] to be connected. The
            // source block at that wire's ConnComps1 must also already be processed.
            if (ClassName.equals("Seleccion"))
            {
                if (!IPin[choice_activo[0]].connected)
                {
                    applet.errorMessage = "No se dan las condiciones para ejecutar el algoritmo "
                            + ClassName;
                    return false;
                } else if (!IPin[choice_activo[0]].tempWire.ConnComps1.ImageProcessed)
                {
                    applet.errorMessage = "No se dan las condiciones para ejecutar el algoritmo "
                            + ClassName;
                    return false;
                }
            } else if (optInput && choice_activo[0] == 0)
            // el ultimo pin es optativo
            {
                // With optInput set and choice 0 active, the last input may be left open: with 3
                // inputs only pins 0 and 1 are checked.
                for (i = 0; i < Inputs - 1; i++)
                {
                    if (!IPin[i].connected)
                    {
                        applet.errorMessage = "No se dan las condiciones para ejecutar el algoritmo "
                                + ClassName;
                        return false;
                    } else if (!IPin[i].tempWire.ConnComps1.ImageProcessed)
                    {
                        applet.errorMessage = "No se dan las condiciones para ejecutar el algoritmo "
                                + ClassName;
                        return false;
                    }
                }
            } else
            {
                //compruebo que todos los pines de entrada esten procesados antes de empezar con el procesamiento
                for (i = 0; i < Inputs; i++)
                {
                    // Every input must be connected and its source block must already hold a
                    // processed image, so blocks have to be run from upstream to downstream.
                    if (!IPin[i].connected)
                    {
                        applet.errorMessage = "No se dan las condiciones para ejecutar el algoritmo "
                                + ClassName;
                        return false;
                    } else if (!IPin[i].tempWire.ConnComps1.ImageProcessed)
                    {
                        applet.errorMessage = "No se dan las condiciones para ejecutar el algoritmo "
                                + ClassName;
                        return false;
                    }
                }
            }
        }

        try
        {
            retValue = SimulateSetUp();
            // Garbage collection is requested only after SimulateSetUp returns normally, whether
            // it returned true or false.
            System.gc();
        } catch (IndexOutOfBoundsException f)
        {
            // Index errors are reported as reading outside the image, null pointers as a design
            // error, and OutOfMemoryError as a lack of memory. Any other exception reaches the
            // caller.
            applet.errorMessage = "Error al intentar procesar algun punto fuera de la imagen";
            return false;
        } catch (NullPointerException f)
        {
            applet.errorMessage = "Error en el diseño del algoritmo";
            return false;
        } catch (OutOfMemoryError f)
        {
            applet.errorMessage = "Falta memoria virtual. Libere espacio";
            System.gc();
            return false;
        }

        // A false result from the hook gets the same generic message as a failed input check.
        if (!retValue)
        {
            applet.errorMessage = "No se dan las condiciones para ejecutar el algoritmo "
                    + ClassName;
            return false;
        }
        return retValue;
    }


    /**
     * On success, endProcessing is called, this block is marked processed, and every Conexion
     * leaving an output turns green while its ConnComps2 target is marked unprocessed so that it
     * must run again. Open result or text windows are then refreshed and the schematic repainted.
     * On failure, errorProcessing is called and the message appears in a dialog.
     */
    public boolean realizaProcesamiento()
    {
        Conexion aux = null;
        if (ExecuteAlgorithm() == true)
        {
            // las conexiones de salida se ponen en verde para
            // saber que ya se han plasmado en un resultado
            System.gc();
            applet.endProcessing();
            ImageProcessed = true;
            for (int i = 0; i < Outputs; i++)
            {
                if (OPin[i].tempWire != null)
                {
                    // Output pins keep a list of wires in tempWire, whereas input pins hold a
                    // single wire, so every fan-out target is invalidated.
                    for (int j = 0; j < OPin[i].tempWire.size(); j++)
                    {
                        if (OPin[i].tempWire.elementAt(j) instanceof Conexion)
                        {
                            aux = (Conexion) OPin[i].tempWire.elementAt(j);
                            aux.ComponentColor = Color.green;
                            aux.ConnComps2.ImageProcessed = false;
                        }
                    }
                }
            }
            // si la ventana de resultados esta abierta se actualiza
            if (ParameterWindow == true)
            {
                // The image window is refreshed in place only when width, height and colour mode
                // all match. Otherwise it is disposed and rebuilt, with ParameterWindow cleared
                // during the rebuild and set again afterwards.
                if (imagenT != null)
                {
                    // si la resolucion o el tipo de imagen ha cambiado no podemos
                    // actualizar, hay que crear de nuevo
                    if (imagenT.width == w && imagenT.height == h && imagenT.tipo == tipoImagen)
                    {
                        imagenT.imagenTitereActualizar();
                    } else
                    {
                        ParameterWindow = false;
                        imagenT.visible = false;
                        imagenT.dispose();
                        CreateImageTitereWindow();
                        ParameterWindow = true;
                    }
                }
                if (textoT != null)
                {
                    textoT.textoFrameActualizar();
                }
            }
            // The schematic is repainted so the green wires show.
            applet.MySchematicPanel.repaint();

            return true;
        } else
        {
            System.gc();
            applet.errorProcessing();

            // The message is copied before the dialog is built, and the dialog offers a single OK
            // option.
            String errorMsg = new String(applet.errorMessage);
            String[] options =
            {
                "OK"
            };

            new SimpleDialog(applet.frame, "Error en ejecucion", errorMsg, options, 1,
                    0, 0, 2);

            return false;
        }
    }

    /**
     * The title is the class name plus the extra label capped at 19 characters. The buffer passed
     * follows tipoImagen and must already be filled for that mode.
     */
    public void CreateImageTitereWindow()
    {
        if (tipoImagen == 0)
        {
            imagenT = new ImagenTitere(ClassName + " " + InfoBloqueAdicional(20), imagenColor, w, h, tipoImagen, this);
        } else
        {
            imagenT = new ImagenTitere(ClassName + " " + InfoBloqueAdicional(20), imagenBN, w, h, tipoImagen, this);
        }
    }

    /**
     * Returns true at the first pixel whose red, green and blue differ. Returns false when every
     * pixel is grey or the image is empty. Alpha bits are ignored: 0x00808080 counts as grey and
     * 0x00808081 as colour.
     */
    protected boolean CheckColor(int[] imagenIn, int w, int h)
    {
        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                int r = ((imagenIn[y * w + x] & 0x00ff0000) >> 16);
                int g = ((imagenIn[y * w + x] & 0x0000ff00) >> 8);
                int b = (imagenIn[y * w + x] & 0x000000ff);
                if (r == g && r == b && g == b)
                {
                    ;
                } else
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clamps each value into 0..255 before narrowing it to char: -5 becomes 0, 300 becomes 255 and
     * 128 stays 128.
     */
    protected char[] ConvertSignedBNArray(int[] imagenIn, int w, int h)
    {
        char[] imagenBN = new char[w * h];
        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                if (imagenIn[y * w + x] > 255)
                {
                    imagenBN[y * w + x] = 255;
                } else if (imagenIn[y * w + x] < 0)
                {
                    imagenBN[y * w + x] = 0;
                } else
                {
                    imagenBN[y * w + x] = (char) imagenIn[y * w + x];
                }
            }
        }
        return imagenBN;
    }

    /**
     * Applies the same clamping to short input.
     */
    protected char[] ConvertSignedBNArray(short[] imagenIn, int w, int h)
    {
        char[] imagenBN = new char[w * h];
        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                if (imagenIn[y * w + x] > 255)
                {
                    imagenBN[y * w + x] = (char) 255;
                } else if (imagenIn[y * w + x] < 0)
                {
                    imagenBN[y * w + x] = 0;
                } else
                {
                    imagenBN[y * w + x] = (char) imagenIn[y * w + x];
                }
            }
        }
        return imagenBN;
    }

    /**
     * Copies each char as its unsigned value.
     */
    protected int[] ConvertBNArraytoInt(char[] imagenBN, int w, int h)
    {
        int[] imagenInt = new int[w * h];
        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                imagenInt[y * w + x] = imagenBN[y * w + x];

            }
        }
        return imagenInt;
    }

    protected short[] ConvertBNArraytoShort(char[] imagenBN, int w, int h)
    {
        short[] imagenInt = new short[w * h];
        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                imagenInt[y * w + x] = (short) imagenBN[y * w + x];

            }
        }
        return imagenInt;
    }

    /**
     * Reads each char as a signed byte, so values above 127 wrap by 256: 200 becomes -56 and 127
     * stays 127.
     */
    protected int[] ConvertSignedBNArraytoInt(char[] imagenBN, int w, int h)
    {
        int[] imagenInt = new int[w * h];
        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                if (imagenBN[y * w + x] > (char) 127)
                {
                    imagenInt[y * w + x] = imagenBN[y * w + x] - 256;
                } else
                {
                    imagenInt[y * w + x] = imagenBN[y * w + x];
                }

            }
        }
        return imagenInt;
    }

    /**
     * Applies the same signed-byte reading but stores shorts.
     */
    protected short[] ConvertSignedBNArraytoShort(char[] imagenBN, int w, int h)
    {
        short[] imagenInt = new short[w * h];
        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                if (imagenBN[y * w + x] > (char) 127)
                {
                    imagenInt[y * w + x] = (short) (imagenBN[y * w + x] - 256);
                } else
                {
                    imagenInt[y * w + x] = (short) imagenBN[y * w + x];
                }

            }
        }
        return imagenInt;
    }

    /**
     * Element-by-element copy into a new array of w*h entries, so the source must hold at least
     * that many.
     */
    protected int[] CopyBNArray(int[] imagenBN, int w, int h)
    {
        int[] imagenInt = new int[w * h];
        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                imagenInt[y * w + x] = imagenBN[y * w + x];

            }
        }
        return imagenInt;
    }

    protected short[] CopyBNArray(short[] imagenBN, int w, int h)
    {
        short[] imagenInt = new short[w * h];
        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                imagenInt[y * w + x] = imagenBN[y * w + x];

            }
        }
        return imagenInt;
    }

    /**
     * Takes only the red byte of each packed pixel as grey, matching ConvertBNArray2Int, which
     * writes grey into red: 0x00C81E0A gives 200.
     */
    protected char[] ConvertBNArray(int[] imagenIn, int w, int h)
    {
        char[] imagenBN = new char[w * h];
        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                imagenBN[y * w + x] = (char) ((imagenIn[y * w + x] & 0x00ff0000) >> 16);
            }
        }

        return imagenBN;
    }

    // coloca el valor de gris de cada pixel en el canal rojo de un entero RGB
    protected int[] ConvertBNArray2Int(char[] imagenBN, int w, int h)
    {
        int[] imagenIn = new int[w * h];
        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                // Only the low eight bits survive the mask, so 300 (0x12C) comes back as 44
                // (0x2C). Green, blue and alpha stay 0.
                imagenIn[y * w + x] = (imagenBN[y * w + x] << 16) & 0x00ff0000;
            }
        }

        return imagenIn;
    }

    /**
     * Splits each packed pixel into three consecutive chars r, g, b and drops alpha, so 0xFF102030
     * gives 16, 32, 48.
     */
    protected char[] ConvertColorArray(int[] imagenIn, int w, int h)
    {
        char[] imagenColor = new char[3 * w * h];
        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                int r = ((imagenIn[y * w + x] & 0x00ff0000) >> 16);
                int g = ((imagenIn[y * w + x] & 0x0000ff00) >> 8);
                int b = (imagenIn[y * w + x] & 0x000000ff);

                imagenColor[3 * (y * w + x)] = (char) r;
                imagenColor[3 * (y * w + x) + 1] = (char) g;
                imagenColor[3 * (y * w + x) + 2] = (char) b;
            }
        }
        return imagenColor;
    }

    /**
     * Inverse packing. Because + binds tighter than &, the whole sum is masked to 24 bits and
     * alpha ends up 0: 16, 32, 48 give 0x00102030.
     */
    protected int[] ConvertColorArray2Int(char[] imagenColor, int w, int h)
    {
        int[] imagenIn = new int[w * h];

        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {

                int r = imagenColor[3 * (y * w + x)];
                int g = imagenColor[3 * (y * w + x) + 1];
                int b = imagenColor[3 * (y * w + x) + 2];
                imagenIn[y * w + x] = (r << 16) + (g << 8) + b & 0x00ffffff;
            }
        }

        return imagenIn;
    }

    /**
     * Grey is the truncated mean of the three channels: (10, 20, 31) gives 61 / 3 = 20.
     */
    protected char[] ConvertBNArray(char[] imagenColor, int w, int h)
    {
        char[] imagenBN = new char[w * h];
        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                int r = imagenColor[3 * y * w + 3 * x];
                int g = imagenColor[3 * y * w + 3 * x + 1];
                int b = imagenColor[3 * y * w + 3 * x + 2];
                imagenBN[y * w + x] = (char) ((r + g + b) / 3);
            }
        }
        return imagenBN;
    }

    protected char[] CopyBNArray(char[] imagenBN, int w, int h)
    {
        char[] imagenBN2 = new char[w * h];
        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                imagenBN2[y * w + x] = imagenBN[y * w + x];
            }
        }
        return imagenBN2;
    }

    protected char[] CopyColorArray(char[] imagenColor, int w, int h)
    {
        char[] imagenColor2 = new char[3 * w * h];
        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                imagenColor2[3 * y * w + 3 * x] = imagenColor[3 * y * w + 3 * x];
                imagenColor2[3 * y * w + 3 * x + 1] = imagenColor[3 * y * w + 3 * x + 1];
                imagenColor2[3 * y * w + 3 * x + 2] = imagenColor[3 * y * w + 3 * x + 2];
            }
        }
        return imagenColor2;
    }

    /**
     * Repeats each grey value in all three channels, giving a buffer three times as long.
     */
    protected char[] CopyBNtoColorArray(char[] imagenBN, int w, int h)
    {
        char[] imagenColor2 = new char[3 * w * h];
        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                imagenColor2[3 * (y * w + x)] = imagenBN[y * w + x];
                imagenColor2[3 * (y * w + x) + 1] = imagenBN[y * w + x];
                imagenColor2[3 * (y * w + x) + 2] = imagenBN[y * w + x];
            }
        }
        return imagenColor2;
    }

    /**
     * Crops or pads a colour source of ww by wh pixels into a w by h grey result. The loops walk
     * the source, reading with row stride ww and writing with stride w, and copy only the overlap.
     * Shrinking 4x3 to 2x2 keeps the top-left 2x2, and growing leaves the extra pixels at 0.
     */
    protected char[] ConvertResizeBNArray(char[] imagenColor, int w, int h, int ww, int wh)
    {
        char[] imagenBN = new char[w * h];
        for (int y = 0; y < wh; y++)
        {
            for (int x = 0; x < ww; x++)
            {
                if (x < w && y < h)
                {
                    int r = imagenColor[3 * y * ww + 3 * x];
                    int g = imagenColor[3 * y * ww + 3 * x + 1];
                    int b = imagenColor[3 * y * ww + 3 * x + 2];
                    imagenBN[y * w + x] = (char) ((r + g + b) / 3);
                }
            }
        }
        return imagenBN;
    }

    /**
     * Applies the same cropping and zero padding to a grey buffer without converting it.
     */
    protected char[] CopyResizeBNArray(char[] imagenBN, int w, int h, int ww, int wh)
    {
        char[] imagenBN2 = new char[w * h];
        for (int y = 0; y < wh; y++)
        {
            for (int x = 0; x < ww; x++)
            {
                if (x < w && y < h)
                {
                    imagenBN2[y * w + x] = imagenBN[y * ww + x];
                }
            }
        }
        return imagenBN2;
    }

    /**
     * Applies the same cropping and zero padding to an interleaved colour buffer, three chars per
     * pixel.
     */
    protected char[] CopyResizeColorArray(char[] imagenColor, int w, int h, int ww, int wh)
    {
        char[] imagenColor2 = new char[3 * w * h];
        for (int y = 0; y < wh; y++)
        {
            for (int x = 0; x < ww; x++)
            {
                if (x < w && y < h)
                {
                    imagenColor2[3 * y * w + 3 * x] = imagenColor[3 * y * ww + 3 * x];
                    imagenColor2[3 * y * w + 3 * x + 1] = imagenColor[3 * y * ww + 3 * x + 1];
                    imagenColor2[3 * y * w + 3 * x + 2] = imagenColor[3 * y * ww + 3 * x + 2];
                }
            }
        }
        return imagenColor2;
    }

    /**
     * Applies the same cropping and zero padding while spreading each grey value over three colour
     * channels.
     */
    protected char[] CopyResizeBNtoColorArray(char[] imagenBN, int w, int h, int ww, int wh)
    {
        char[] imagenColor2 = new char[3 * w * h];
        for (int y = 0; y < wh; y++)
        {
            for (int x = 0; x < ww; x++)
            {
                if (x < w && y < h)
                {
                    imagenColor2[3 * (y * w + x)] = imagenBN[y * ww + x];
                    imagenColor2[3 * (y * w + x) + 1] = imagenBN[y * ww + x];
                    imagenColor2[3 * (y * w + x) + 2] = imagenBN[y * ww + x];
                }
            }
        }
        return imagenColor2;

    }


    /**
     * Correlates the row-major mask over every pixel where it fits entirely, with cell (cx, cy) of
     * the mask placed on the output pixel. A factor of exactly 0.0 skips the scaling, and the
     * result's absolute value is capped at 255. A sum of 150 with factor 0.5 and offset -100 gives
     * -25, stored as 25.
     */
    public char[] ConvolveBNArray(char[] imagenBNIn, int w, int h, double[] mask, int mw, int mh, int cx, int cy, double factor, double offset)
    {
        char[] imagenBN = new char[w * h];
        char[] imagenBNLocal = new char[mw * mh];
        // For a 3x3 mask with origin (1, 1), the loops cover y from 1 to h-2 and x from 1 to w-2.
        // If the mask is larger than the image, these ranges are empty.
        for (int y = cy; y < h - (mh - cy - 1); y++)
        {
            for (int x = cx; x < w - (mw - cx - 1); x++)
            {
                //Encuentra rectangulo de imagen que coincide con mascara
                int k = 0;
                for (int fy = 0; fy < mh; fy++)
                {
                    for (int fx = 0; fx < mw; fx++)
                    {
                        //Extraer imagen alrededor
                        imagenBNLocal[k] =
                                imagenBNIn[(y + fy - cy) * w + x + fx - cx];
                        k++;
                    }
                }

                //Calcula valor resultante (suma integral)
                double sum = 0;
                for (int i = 0; i < mw * mh; i++)
                {
                    // The mask and the extracted window share the same row-major index, so mask[0]
                    // weights the top-left neighbour.
                    sum = sum + imagenBNLocal[i] * mask[i];
                }

                double resta = 0;
                if (factor != 0.0)
                {
                    resta = sum * factor + offset;
                } else
                {
                    resta = sum + offset;
                }

                if (resta < 0)
                {
                    resta = -1.0 * resta; // valor absoluto
                }
                //escala si el valor es superior a 255
                if (resta > 255.0)
                {
                    resta = 255.0;
                }

                // replace the pixel of the resulting image with that result
                imagenBN[y * w + x] = (char) resta;
            }
        }

        // The border is filled after the interior. Rows above cy copy row cy, and rows below copy
        // the last computed row h-(mh-cy). Then, for rows 1 to h-2 only, the left columns copy
        // column cx and the right columns copy the last computed column. Rows are filled before
        // columns.
        for (int y = 0; y < cy; y++)
            for (int x = 0; x < w; x++)
            {
                imagenBN[y * w + x] = imagenBN[cy * w + x];
        }

        for (int y = h - (mh - cy - 1); y < h; y++)
            for (int x = 0; x < w; x++)
            {
                imagenBN[y * w + x] = imagenBN[
                        (h - (mh - cy)) * w + x];
        }

        for (int y = 1; y < h - 1; y++)
            for (int x = 0; x < cx; x++)
            {
                imagenBN[y * w + x] = imagenBN[y * w + cx];
        }

        for (int y = 1; y < h - 1; y++)
            for (int x = w - (mw - cx - 1); x < w; x++)
            {
                imagenBN[y * w + x] = imagenBN[
                        y * w + w - (mw - cx)];
        }

        //devuelve imagen ejecutada en blanco y negro
        return imagenBN;
    }

    /**
     * Same sweep and border fill as ConvolveBNArray, but the sign and range are kept: there is no
     * absolute value or cap. The cast to int truncates toward zero, so -25.7 becomes -25.
     */
    public int[] ConvolveSignedBNArray(char[] imagenBNIn, int w, int h, double[] mask, int mw, int mh, int cx, int cy, double factor, double offset)
    {
        int[] imagenBN = new int[w * h];
        char[] imagenBNLocal = new char[mw * mh];
        for (int y = cy; y < h - (mh - cy - 1); y++)
        {
            for (int x = cx; x < w - (mw - cx - 1); x++)
            {
                //Encuentra rectangulo de imagen que coincide con mascara
                int k = 0;
                for (int fy = 0; fy < mh; fy++)
                {
                    for (int fx = 0; fx < mw; fx++)
                    {
                        //Extraer imagen alrededor
                        imagenBNLocal[k] =
                                imagenBNIn[(y + fy - cy) * w + x + fx - cx];
                        k++;
                    }
                }

                //Calcula valor resultante (suma integral)
                double sum = 0;
                for (int i = 0; i < mw * mh; i++)
                {
                    sum = sum + imagenBNLocal[i] * mask[i];
                }

                double resta = 0;
                if (factor != 0.0)
                {
                    resta = sum * factor + offset;
                } else
                {
                    resta = sum + offset;
                }

                // replace the pixel of the resulting image with that result
                imagenBN[y * w + x] = (int) resta;
            }
        }

        for (int y = 0; y < cy; y++)
            for (int x = 0; x < w; x++)
            {
                imagenBN[y * w + x] = imagenBN[cy * w + x];
        }

        for (int y = h - (mh - cy - 1); y < h; y++)
            for (int x = 0; x < w; x++)
            {
                imagenBN[y * w + x] = imagenBN[
                        (h - (mh - cy)) * w + x];
        }

        for (int y = 1; y < h - 1; y++)
            for (int x = 0; x < cx; x++)
            {
                imagenBN[y * w + x] = imagenBN[y * w + cx];
        }

        for (int y = 1; y < h - 1; y++)
            for (int x = w - (mw - cx - 1); x < w; x++)
            {
                imagenBN[y * w + x] = imagenBN[
                        y * w + w - (mw - cx)];
        }

        //devuelve imagen ejecutada en blanco y negro con signos
        return imagenBN;
    }

    /**
     * Same as the char version but reads short input. Products use the signed values, and the
     * result is still folded to its absolute value and capped at 255.
     */
    public char[] ConvolveBNArray(short[] imagenBNIn, int w, int h, double[] mask, int mw, int mh, int cx, int cy, double factor, double offset)
    {
        char[] imagenBN = new char[w * h];
        short[] imagenBNLocal = new short[mw * mh];
        for (int y = cy; y < h - (mh - cy - 1); y++)
        {
            for (int x = cx; x < w - (mw - cx - 1); x++)
            {
                //Encuentra rectangulo de imagen que coincide con mascara
                int k = 0;
                for (int fy = 0; fy < mh; fy++)
                {
                    for (int fx = 0; fx < mw; fx++)
                    {
                        //Extraer imagen alrededor
                        imagenBNLocal[k] =
                                imagenBNIn[(y + fy - cy) * w + x + fx - cx];
                        k++;
                    }
                }

                //Calcula valor resultante (suma integral)
                double sum = 0;
                for (int i = 0; i < mw * mh; i++)
                {
                    sum = sum + imagenBNLocal[i] * mask[i];
                }

                double resta = 0;
                if (factor != 0.0)
                {
                    resta = sum * factor + offset;
                } else
                {
                    resta = sum + offset;
                }

                if (resta < 0)
                {
                    resta = -1.0 * resta; // valor absoluto
                }
                //escala si el valor es superior a 255
                if (resta > 255.0)
                {
                    resta = 255.0;
                }

                // replace the pixel of the resulting image with that result
                imagenBN[y * w + x] = (char) resta;
            }
        }

        for (int y = 0; y < cy; y++)
            for (int x = 0; x < w; x++)
            {
                imagenBN[y * w + x] = imagenBN[cy * w + x];
        }

        for (int y = h - (mh - cy - 1); y < h; y++)
            for (int x = 0; x < w; x++)
            {
                imagenBN[y * w + x] = imagenBN[
                        (h - (mh - cy)) * w + x];
        }

        for (int y = 1; y < h - 1; y++)
            for (int x = 0; x < cx; x++)
            {
                imagenBN[y * w + x] = imagenBN[y * w + cx];
        }

        for (int y = 1; y < h - 1; y++)
            for (int x = w - (mw - cx - 1); x < w; x++)
            {
                imagenBN[y * w + x] = imagenBN[
                        y * w + w - (mw - cx)];
        }

        //devuelve imagen ejecutada en blanco y negro
        return imagenBN;
    }

    /**
     * Same as the char version but reads int input, with the same absolute value and 255 cap.
     */
    public char[] ConvolveBNArray(int[] imagenBNIn, int w, int h, double[] mask, int mw, int mh, int cx, int cy, double factor, double offset)
    {
        char[] imagenBN = new char[w * h];
        int[] imagenBNLocal = new int[mw * mh];
        for (int y = cy; y < h - (mh - cy - 1); y++)
        {
            for (int x = cx; x < w - (mw - cx - 1); x++)
            {
                //Encuentra rectangulo de imagen que coincide con mascara
                int k = 0;
                for (int fy = 0; fy < mh; fy++)
                {
                    for (int fx = 0; fx < mw; fx++)
                    {
                        //Extraer imagen alrededor
                        imagenBNLocal[k] =
                                imagenBNIn[(y + fy - cy) * w + x + fx - cx];
                        k++;
                    }
                }

                //Calcula valor resultante (suma integral)
                double sum = 0;
                for (int i = 0; i < mw * mh; i++)
                {
                    sum = sum + imagenBNLocal[i] * mask[i];
                }

                double resta = 0;
                if (factor != 0.0)
                {
                    resta = sum * factor + offset;
                } else
                {
                    resta = sum + offset;
                }

                if (resta < 0)
                {
                    resta = -1.0 * resta; // valor absoluto
                }
                //escala si el valor es superior a 255
                if (resta > 255.0)
                {
                    resta = 255.0;
                }

                // replace the pixel of the resulting image with that result
                imagenBN[y * w + x] = (char) resta;
            }
        }

        for (int y = 0; y < cy; y++)
            for (int x = 0; x < w; x++)
            {
                imagenBN[y * w + x] = imagenBN[cy * w + x];
        }

        for (int y = h - (mh - cy - 1); y < h; y++)
            for (int x = 0; x < w; x++)
            {
                imagenBN[y * w + x] = imagenBN[
                        (h - (mh - cy)) * w + x];
        }

        for (int y = 1; y < h - 1; y++)
            for (int x = 0; x < cx; x++)
            {
                imagenBN[y * w + x] = imagenBN[y * w + cx];
        }

        for (int y = 1; y < h - 1; y++)
            for (int x = w - (mw - cx - 1); x < w; x++)
            {
                imagenBN[y * w + x] = imagenBN[
                        y * w + w - (mw - cx)];
        }

        //devuelve imagen ejecutada en blanco y negro
        return imagenBN;
    }

    /**
     * Signed variant for int input: no folding or cap, and each result is truncated toward zero.
     */
    public int[] ConvolveSignedBNArray(int[] imagenBNIn, int w, int h, double[] mask, int mw, int mh, int cx, int cy, double factor, double offset)
    {
        int[] imagenBN = new int[w * h];
        int[] imagenBNLocal = new int[mw * mh];
        for (int y = cy; y < h - (mh - cy - 1); y++)
        {
            for (int x = cx; x < w - (mw - cx - 1); x++)
            {
                //Encuentra rectangulo de imagen que coincide con mascara
                int k = 0;
                for (int fy = 0; fy < mh; fy++)
                {
                    for (int fx = 0; fx < mw; fx++)
                    {
                        //Extraer imagen alrededor
                        imagenBNLocal[k] =
                                imagenBNIn[(y + fy - cy) * w + x + fx - cx];
                        k++;
                    }
                }

                //Calcula valor resultante (suma integral)
                double sum = 0;
                for (int i = 0; i < mw * mh; i++)
                {
                    sum = sum + imagenBNLocal[i] * mask[i];
                }

                double resta = 0;
                if (factor != 0.0)
                {
                    resta = sum * factor + offset;
                } else
                {
                    resta = sum + offset;
                }

                // replace the pixel of the resulting image with that result
                imagenBN[y * w + x] = (int) resta;
            }
        }

        for (int y = 0; y < cy; y++)
            for (int x = 0; x < w; x++)
            {
                imagenBN[y * w + x] = imagenBN[cy * w + x];
        }

        for (int y = h - (mh - cy - 1); y < h; y++)
            for (int x = 0; x < w; x++)
            {
                imagenBN[y * w + x] = imagenBN[
                        (h - (mh - cy)) * w + x];
        }

        for (int y = 1; y < h - 1; y++)
            for (int x = 0; x < cx; x++)
            {
                imagenBN[y * w + x] = imagenBN[y * w + cx];
        }

        for (int y = 1; y < h - 1; y++)
            for (int x = w - (mw - cx - 1); x < w; x++)
            {
                imagenBN[y * w + x] = imagenBN[
                        y * w + w - (mw - cx)];
        }

        //devuelve imagen ejecutada en blanco y negro con signos
        return imagenBN;
    }

    /**
     * Signed variant for short input: no folding or cap, and each result is truncated toward zero.
     */
    public int[] ConvolveSignedBNArray(short[] imagenBNIn, int w, int h, double[] mask, int mw, int mh, int cx, int cy, double factor, double offset)
    {
        int[] imagenBN = new int[w * h];
        short[] imagenBNLocal = new short[mw * mh];
        for (int y = cy; y < h - (mh - cy - 1); y++)
        {
            for (int x = cx; x < w - (mw - cx - 1); x++)
            {
                //Encuentra rectangulo de imagen que coincide con mascara
                int k = 0;
                for (int fy = 0; fy < mh; fy++)
                {
                    for (int fx = 0; fx < mw; fx++)
                    {
                        //Extraer imagen alrededor
                        imagenBNLocal[k] =
                                imagenBNIn[(y + fy - cy) * w + x + fx - cx];
                        k++;
                    }
                }

                //Calcula valor resultante (suma integral)
                double sum = 0;
                for (int i = 0; i < mw * mh; i++)
                {
                    sum = sum + imagenBNLocal[i] * mask[i];
                }

                double resta = 0;
                if (factor != 0.0)
                {
                    resta = sum * factor + offset;
                } else
                {
                    resta = sum + offset;
                }

                // replace the pixel of the resulting image with that result
                imagenBN[y * w + x] = (int) resta;
            }
        }

        for (int y = 0; y < cy; y++)
            for (int x = 0; x < w; x++)
            {
                imagenBN[y * w + x] = imagenBN[cy * w + x];
        }

        for (int y = h - (mh - cy - 1); y < h; y++)
            for (int x = 0; x < w; x++)
            {
                imagenBN[y * w + x] = imagenBN[
                        (h - (mh - cy)) * w + x];
        }

        for (int y = 1; y < h - 1; y++)
            for (int x = 0; x < cx; x++)
            {
                imagenBN[y * w + x] = imagenBN[y * w + cx];
        }

        for (int y = 1; y < h - 1; y++)
            for (int x = w - (mw - cx - 1); x < w; x++)
            {
                imagenBN[y * w + x] = imagenBN[
                        y * w + w - (mw - cx)];
        }

        //devuelve imagen ejecutada en blanco y negro con signos
        return imagenBN;
    }

    //lee los datos particulares de cada algoritmo para irse llevando la informacion al leer
    public void readAlgorithmValues(Vector initdata)
    {
    }

    //graba los datos particulares de cada algoritmo
    public String saveAlgorithmValues()
    {
        // This base hook writes nothing, and Save skips a null result.
        return null;
    }

    public void readValue(int value)
    {
        // Appends a boxed value to algorithmData, which must already hold a Vector. The order of
        // calls fixes the order in which values are stored.
        algorithmData.addElement(new Integer(value));
    }

    public void readValue(String value)
    {
        algorithmData.addElement(new String(value));
    }

    public void readValue(double value)
    {
        algorithmData.addElement(new Double(value));
    }

    public void readNullValue()
    {
        // Stores a null placeholder so positions in algorithmData stay aligned.
        algorithmData.addElement(null);
    }

    protected int TamanoGridPosicionPinEntradaI(Pin[][] Grid, int i)
    {
        // Entry count of the grid cell at the block's old left column, on input pin i's row.
        // InformConnectedComponents uses this count to walk that cell.
        return Grid[PosOld.x][PosOld.y + IPin[i].PinPos.y].GetSize();
    }

    protected IPAlgorithm ComponenteIIEnGridPosicionPinEntradaI(Pin[][] Grid, int i, int k)
    {
        // Returns entry k of that cell cast to IPAlgorithm, so every entry there must be an
        // IPAlgorithm or the cast throws ClassCastException.
        return (IPAlgorithm) Grid[PosOld.x][PosOld.y + IPin[i].PinPos.y].Components.elementAt(k);

    }

    /**
     * With conserva false, drops only the buffer of the current colour mode, clears
     * ImageProcessed, turns each outgoing Conexion red and repaints. With conserva true it does
     * nothing. Unlike realizaProcesamiento, it leaves the downstream blocks' ImageProcessed
     * unchanged.
     */
    public void conservaImagen(boolean conserva)
    {
        Conexion aux = null;
        if (!conserva)
        {
            // borramos los valores de las imagenes con estas
            // instrucciones. Queremos ahorrar espacio
            if (tipoImagen == 0)
            {
                imagenColor = null;
            } else
            {
                imagenBN = null;
            }
            // Clearing ImageProcessed makes ExecuteAlgorithm on any block fed by this one fail its
            // input check until this block runs again.
            ImageProcessed = false;
            for (int i = 0; i < Outputs; i++)
            {
                if (OPin[i].tempWire != null)
                {
                    for (int j = 0; j < OPin[i].tempWire.size(); j++)
                    {
                        if (OPin[i].tempWire.elementAt(j) instanceof Conexion)
                        {
                            aux = (Conexion) OPin[i].tempWire.elementAt(j);
                            aux.ComponentColor = Color.red;
                        }
                    }
                }
            }
            applet.MySchematicPanel.repaint();
        }
    }

}
