/*
 * Turns mouse events on the schematic into edits of applet.MySchematic and applet.PinGrid.
 * mouseDown picks one mode from ComponenteNuevo and from what lies under the cursor: drawing a
 * wire, placing a block, box selection, or moving the selection and handling a block's buttons.
 * mouseDrag moves the selection, and mouseUp ends the box or the wire. The flags caja, cable and
 * moviendo, together with the press and current pixel positions, carry that mode between the three
 * handlers and tell paint what rubber band to draw. Selecciona keeps the components' Selected
 * flags and the Cut/Copy controls in step with seleccion, and the clipboard methods build on it.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Scrollbar;

/***
  * Panel del esquema: coloca bloques, dibuja conexiones entre pines,
  * selecciona, mueve, corta, copia y pega, y atiende los tres botones de cada bloque.
  */
class SchematicPanel extends Panel
{
    Titere applet;
    Schematic CopySchematic = null;    // portapapeles de Cortar/Copiar
    Schematic seleccion;               // componentes seleccionados
    String ComponenteNuevo = null;     // bloque a colocar, "Conexion" o null (puntero)
    /**
     * Grid coordinate = pixel / ESCALA + scroll offset. For example, x = 85 with xoffset 10 gives
     * 85/8 + 10 = 20.
     */
    static final int ESCALA = 8;       // pixels por punto de la rejilla
    Scrollbar barraH, barraV;
    int xoffset = 0, yoffset = 0;

    // Estado del raton
    int xInicio, yInicio, xActual, yActual;
    /**
     * These flags are set only in mouseDown and are all cleared together in mouseUp.
     */
    boolean moviendo = false, caja = false, cable = false;

    public SchematicPanel(Titere applet)
    {
        this.applet = applet;
        seleccion = new Schematic(applet);
        setBackground(Color.black);
        setLayout(new BorderLayout());
        // The scrollbar values are in grid points and are used directly as xoffset and yoffset.
        add("East", barraV = new Scrollbar(Scrollbar.VERTICAL, 0, 40, 0, Titere.ALTO_REJILLA));
        add("South", barraH = new Scrollbar(Scrollbar.HORIZONTAL, 0, 60, 0, Titere.ANCHO_REJILLA));
    }

    public Dimension preferredSize()
    {
        return new Dimension(760, 440);
    }

    public void paint(Graphics g)
    {
        applet.MySchematic.draw(g, xoffset, yoffset, ESCALA);
        g.setColor(Color.white);
        // The box and the wire are drawn in panel pixels, not in grid points.
        if (caja)
            g.drawRect(Math.min(xInicio, xActual), Math.min(yInicio, yActual),
                       Math.abs(xActual - xInicio), Math.abs(yActual - yInicio));
        if (cable)
            g.drawLine(xInicio, yInicio, xActual, yActual);
    }

    public boolean handleEvent(Event evt)
    {
        if (evt.target == barraH || evt.target == barraV)
        {
            xoffset = barraH.getValue();
            yoffset = barraV.getValue();
            repaint();
            return true;
        }
        return super.handleEvent(evt);
    }

    public boolean mouseDown(Event evt, int x, int y)
    {
        int gx = x / ESCALA + xoffset, gy = y / ESCALA + yoffset;
        xInicio = xActual = x;
        yInicio = yActual = y;

        // In wire mode a press only records the start point; the Conexion is created in mouseUp.
        if ("Conexion".equals(ComponenteNuevo))
        {
            cable = true;
            return true;
        }
        // After a block is placed the applet is asked to go back to pointer mode, so each choice
        // places one block.
        if (ComponenteNuevo != null)
        {
            ColocaBloque(ComponenteNuevo, gx, gy);
            applet.UserWantsPointer();
            return true;
        }

        IPAlgorithm comp = applet.MySchematic.CheckIfComponentClicked(gx, gy);
        if (comp == null)
        {
            caja = true;
            return true;
        }
        // Clicking a block that is not selected makes it the only selection. The first Selecciona
        // clears every Selected flag and makes seleccion a new empty Schematic, which then
        // receives comp. Clicking a block that is already selected keeps the group, so dragging
        // moves all of it.
        if (!comp.Selected)
        {
            Selecciona(new Schematic(applet));
            comp.Selected = true;
            seleccion.addComponent(comp);
            Selecciona(seleccion);
        }
        moviendo = true;

        // Botones del bloque: parametros, resultados y ejecutar
        if (comp.visualizaParametros)
        {
            comp.visualizaParametros = false;
            // Los bloques cuyo unico parametro es un fichero abren directamente el dialogo de ficheros
            if (comp.dialogoDeFicheros)
                applet.frame.DoViewFileDialog(comp);
            else
                comp.ventana = new Parameters(comp);
        }
        if (comp.visualizaResultados)
        {
            comp.visualizaResultados = false;
            comp.ParameterWindow = true;
            comp.CreateImageTitereWindow();
        }
        if (comp.procesaAlgoritmo)
        {
            comp.procesaAlgoritmo = false;
            comp.realizaProcesamiento();
        }
        repaint();
        return true;
    }

    public boolean mouseDrag(Event evt, int x, int y)
    {
        // Moves count in whole grid cells, as the difference of the two truncated cell numbers.
        // For example, xActual 15 (cell 1) to x 17 (cell 2) gives dx = 1 after only 2 pixels.
        int dx = x / ESCALA - xActual / ESCALA, dy = y / ESCALA - yActual / ESCALA;
        if (moviendo && (dx != 0 || dy != 0))
        {
            // Mueve los bloques seleccionados; sus conexiones los siguen
            for (int i = 0; i < seleccion.size(); i++)
            {
                IPAlgorithm comp = (IPAlgorithm) seleccion.Components.elementAt(i);
                // The pins are taken off the grid before the move and registered again after it,
                // so PinGrid never keeps entries at the old position.
                comp.RemovePinsGrid(applet.PinGrid);
                comp.AdjustPosition(applet.PinGrid, dx, dy);
                comp.PlacePinsHere(applet.PinGrid);
            }
            applet.MySchematic.Modified = true;
        }
        // The current position is updated on every drag, even when the cell does not change, so
        // small steps add up against the last position.
        xActual = x;
        yActual = y;
        repaint();
        return true;
    }

    public boolean mouseUp(Event evt, int x, int y)
    {
        if (caja)
        {
            Schematic s = new Schematic(applet);
            applet.MySchematic.CheckIfComponentsInSelectBox(s, xInicio / ESCALA + xoffset, yInicio / ESCALA + yoffset,
                    x / ESCALA + xoffset, y / ESCALA + yoffset);
            Selecciona(s);
        }
        // Wire ends are rounded to the nearest grid point instead of truncated: pixel 13 gives
        // 13/8 = 1.625, which becomes 2.
        if (cable)
            Conecta(Math.round((float) xInicio / ESCALA) + xoffset, Math.round((float) yInicio / ESCALA) + yoffset,
                    Math.round((float) x / ESCALA) + xoffset, Math.round((float) y / ESCALA) + yoffset);
        caja = cable = moviendo = false;
        repaint();
        return true;
    }

    // Crea un bloque de la clase indicada donde se ha pulsado
    public IPAlgorithm ColocaBloque(String nombre, int gx, int gy)
    {
        IPAlgorithm comp = null;
        // Clamps the position so that a block placed near the right or bottom edge of the grid
        // starts no further than 10 or 8 points from it.
        gx = Math.min(gx, Titere.ANCHO_REJILLA - 10);
        gy = Math.min(gy, Titere.ALTO_REJILLA - 8);
        try
        {
            // The named class must have a public (Pin[][], int, int, Titere) constructor, as the
            // blocks do; any failure is reported on the console and null is returned.
            comp = (IPAlgorithm) Class.forName(nombre).getConstructor(Pin[][].class, int.class, int.class, Titere.class)
                    .newInstance(applet.PinGrid, gx, gy, applet);
        } catch (Exception e)
        {
            applet.escribeConsola("No se puede crear el bloque " + nombre + ": " + e);
            return null;
        }
        applet.MySchematic.addComponent(comp);
        repaint();
        return comp;
    }

    // Une el pin de salida de un bloque con el pin de entrada de otro
    public Conexion Conecta(int ax, int ay, int bx, int by)
    {
        // First tries the wire as drawn (output pin to input pin). If that fails it tries the
        // reverse and swaps the ends, so afterwards (ax,ay) is always the output end.
        IPAlgorithm origen = BloqueEnPin(ax, ay, false), destino = BloqueEnPin(bx, by, true);
        if (origen == null || destino == null)
        {
            origen = BloqueEnPin(bx, by, false);
            destino = BloqueEnPin(ax, ay, true);
            int t = ax; ax = bx; bx = t;
            t = ay; ay = by; by = t;
        }
        if (origen == null || destino == null || origen == destino)
        {
            applet.StatusMessage("Una conexion va de un pin de salida a un pin de entrada libre");
            return null;
        }
        // The Conexion constructor registers both ends in PinGrid, so BloqueEnPin will find the
        // wire at those points from then on.
        Conexion c = new Conexion(applet.PinGrid, ax, ay, bx, by);
        c.ConnComps1 = origen;
        origen.ValidateOutputPin(ax, ay);
        origen.setWireToOutputPin(ax, ay, c);
        c.ConnComps2 = destino;
        destino.ValidateInputPin(bx, by);
        destino.setWireToInputPin(bx, by, c);
        // A wire is green if its source block has already processed its image, and red otherwise.
        if (origen.ImageProcessed)
            c.ComponentColor = Color.green;
        applet.MySchematic.addComponent(c);
        repaint();
        return c;
    }

    // Bloque con un pin de entrada libre (o de salida) en ese punto de la rejilla
    IPAlgorithm BloqueEnPin(int px, int py, boolean entrada)
    {
        if (px < 0 || py < 0 || px >= Titere.ANCHO_REJILLA || py >= Titere.ALTO_REJILLA)
            return null;
        Pin pin = applet.PinGrid[px][py];
        for (int i = 0; i < pin.GetSize(); i++)
        {
            IPAlgorithm comp = (IPAlgorithm) pin.Components.elementAt(i);
            if (comp instanceof Conexion)
                continue;
            // The input pin is refused if any connected input of the block lies in row py; only
            // the row is compared, not the column.
            if (entrada && comp.CheckInputPin(px, py))
            {
                for (int k = 0; k < comp.Inputs; k++)
                    if (comp.IPin[k].PinPos.y + comp.Pos.y == py && comp.IPin[k].connected)
                        return null;
                return comp;
            }
            if (!entrada && comp.CheckOutputPin(px, py))
                return comp;
        }
        return null;
    }

    // Cambia la seleccion y activa Cortar/Copiar si hay algo seleccionado
    void Selecciona(Schematic s)
    {
        // Every component in MySchematic gets Selected set by whether it belongs to s, so
        // components that are not in s are deselected.
        for (int i = 0; i < applet.MySchematic.size(); i++)
            ((IPAlgorithm) applet.MySchematic.Components.elementAt(i)).Selected = s.InSchematic((IPAlgorithm) applet.MySchematic.Components.elementAt(i));
        seleccion = s;
        // Without a frame the selection still changes, but the menus and buttons are left as they
        // are.
        if (applet.frame == null)
            return;
        if (s.size() > 0)
        {
            applet.frame.CutMenuItem.enable();
            applet.frame.CopyMenuItem.enable();
            applet.MyControlPanel.EnableButton("Cortar");
            applet.MyControlPanel.EnableButton("Copiar");
        } else
        {
            applet.frame.CutMenuItem.disable();
            applet.frame.CopyMenuItem.disable();
            applet.MyControlPanel.DisableButton("Cortar");
            applet.MyControlPanel.DisableButton("Copiar");
        }
    }

    public void SelectAll()
    {
        applet.MySchematic.SetAllComponentsSelected();
        Selecciona(new Schematic(applet.MySchematic));
        repaint();
    }

    public void Copiar()
    {
        CopySchematic = new Schematic(seleccion);
        applet.frame.EnableAllMenus();
        Selecciona(seleccion);
    }

    public void Cortar()
    {
        Copiar();
        // The removal runs after Copiar, so the clipboard keeps the components that are cut.
        applet.MySchematic.RemoveSameElements(applet.PinGrid, seleccion);
        Selecciona(new Schematic(applet));
        repaint();
    }

    // Pega el portapapeles junto al punto donde se pulso por ultima vez
    public void Pegar()
    {
        if (CopySchematic == null || CopySchematic.size() == 0)
            return;
        // Pastes 2 points right of and below the last press, clamped to at least 40 points from
        // the right and bottom edges of the grid.
        Schematic pegado = applet.MySchematic.PasteSchematic(applet.PinGrid, CopySchematic,
                Math.min(xInicio / ESCALA + xoffset + 2, Titere.ANCHO_REJILLA - 40), Math.min(yInicio / ESCALA + yoffset + 2, Titere.ALTO_REJILLA - 40));
        // Las copias empiezan sin conexiones: se enlazan las conexiones pegadas con ellas
        for (int i = 0; i < pegado.size(); i++)
        {
            IPAlgorithm comp = (IPAlgorithm) pegado.Components.elementAt(i);
            for (int k = 0; k < comp.Inputs; k++)
                comp.IPin[k].connected = false;
            for (int k = 0; k < comp.Outputs; k++)
                comp.OPin[k].connected = false;
        }
        // Looks for the wires pasted with the copied blocks and connects them to the copied
        // blocks.
        pegado.VerificaNuevasConexiones(pegado.Components, applet.PinGrid);
        Selecciona(pegado);
        repaint();
    }
}
