/*
 * Toolbar that mirrors the main menu. The constructor adds one button per label in etiquetas, in
 * that order. action sends each click either straight to the Titere object or to the frame as a
 * menu event. Afterwards the Consola and Reconocimiento buttons are tinted grey while their window
 * is open and reset otherwise.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.MenuItem;
import java.awt.Panel;

/***
  * Barra de botones con las acciones principales. Cada boton hace lo mismo
  * que la opcion del menu del mismo nombre.
  */
class ControlPanel extends Panel
{
    Titere applet;
    static final Color PULSADO = Color.gray;
    String etiquetas[] = { "Nuevo", "Abrir", "Save", "Puntero", "Conexion", "Cortar", "Copiar", "Pegar",
                           "Ejecutar Esquema", "Consola", "Reconocimiento" };

    public ControlPanel(Titere applet)
    {
        this.applet = applet;
        setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        for (int i = 0; i < etiquetas.length; i++)
            add(new Button(etiquetas[i]));
    }

    /**
     * Searches every child by label. The casts hold because the constructor adds only buttons. An
     * unknown label returns null, so the three methods below need a label taken from etiquetas.
     */
    Button Boton(String label)
    {
        Component c[] = getComponents();
        for (int i = 0; i < c.length; i++)
            if (((Button) c[i]).getLabel().equals(label))
                return (Button) c[i];
        return null;
    }

    public void DisableButton(String label)
    {
        Boton(label).disable();
    }

    public void EnableButton(String label)
    {
        Boton(label).enable();
    }

    public void UnselectButton(String label)
    {
        Boton(label).setBackground(null);
    }

    public boolean action(Event evt, Object arg)
    {
        if (!(evt.target instanceof Button))
            return false;
        // Any label other than Abrir and Save is wrapped in an Event whose target is a MenuItem
        // with that label, so the frame handles it as if the menu option of the same name had been
        // chosen.
        String label = (String) arg;
        // Abrir y Save tambien sirven en el applet (servidor)
        if (label.equals("Abrir"))
            applet.UserWantsOpenSchematic();
        else if (label.equals("Save"))
            applet.UserWantsSaveSchematic();
        else
            applet.frame.action(new Event(new MenuItem(label), Event.ACTION_EVENT, label), label);
        // Consola y Reconocimiento quedan pulsados mientras su ventana esta abierta
        if (label.equals("Consola") && applet.consolaVisible || label.equals("Reconocimiento") && applet.reconocimientoVisible)
            Boton(label).setBackground(PULSADO);
        else if (label.equals("Consola") || label.equals("Reconocimiento"))
            UnselectButton(label);
        return true;
    }
}
