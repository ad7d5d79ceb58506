/*
 * Shows a small AWT window for sending the current environment to a server. The constructor reads
 * writeControl.modoOperacion once and builds the form from it: mode 0 gets a file-name text field,
 * and any other mode gets a choice of seven practice entries. Pressing ENVIAR turns the
 * environment into a string through writeControl, posts it to cgiLocation2 and reports the outcome
 * on the applet console. Every way out (ENVIAR, CANCELAR or closing the window) ends with
 * writeControl.destroyFrame.
 */
import java.awt.Button;
import java.awt.Choice;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

class WriteToServerFrame extends Frame{
    WriteToServer writeControl;
    /**
     * Copied from writeControl once in the constructor, so changing modoOperacion later does not
     * change which control this frame holds.
     */
    int modo=-1;
    /**
     * Only created when modo is 0; practicas is only created otherwise, so exactly one of the two
     * stays null.
     */
    TextField nombreFichero=null;
    Choice practicas=null;
    String cadena=null;

    public WriteToServerFrame(WriteToServer wtsc){
        super("Proyecto Titere. Escribe en el servidor");
        writeControl=wtsc;
        modo=writeControl.modoOperacion;
        Panel midpanel=new Panel();
        Panel buttons=new Panel();
        midpanel.setLayout(new FlowLayout());
        buttons.setLayout(new GridLayout(1,2));
        add("Center",midpanel);
        add("South",buttons);
        if(modo==0){
            nombreFichero=new TextField(10);
            Label labelfichero=new Label("FICHERO");
            midpanel.add(nombreFichero);
            midpanel.add(labelfichero);
        }
        else{
            practicas=new Choice();
            practicas.addItem("PRACTICA1");
            practicas.addItem("PRACTICA2");
            practicas.addItem("PRACTICA3");
            practicas.addItem("PRACTICA4");
            practicas.addItem("PRACTICA5");
            practicas.addItem("PRACTICA6");
            practicas.addItem("PRACTICA7");
            Label labeladivinar=new Label("PRACTICA");
            midpanel.add(practicas);
            midpanel.add(labeladivinar);
        }
        Button enviar=new Button("ENVIAR");
        Button cancelar=new Button("CANCELAR");
        buttons.add(enviar);
        buttons.add(cancelar);
        resize(190,140);
        show();
        resize(190,140);
    }

    public boolean action(Event evt,Object arg){
        String cadenaSalvar=new String();
        int intentos=0;
        // arg is the label of the clicked button, so dispatch relies on the exact texts "ENVIAR"
        // and "CANCELAR" used at construction.
        if(arg.equals("ENVIAR")){
            cadenaSalvar=writeControl.ConvierteEntornoACadena();
            if(writeControl.mandaDatosAlServidor(cadenaSalvar,writeControl.cgiLocation2)==true){
                writeControl.applet.escribeConsola("La escritura se realizo correctamente");
		writeControl.applet.frame.setTitle("Proyecto TITERE ["+writeControl.nombreFicheroVal+"]");
                writeControl.destroyFrame();
                return(true);
            }
            else{
                writeControl.applet.escribeConsola("La escritura se realizo de forma incorrecta");
                writeControl.destroyFrame();
                // The frame is closed on failure too; returning false marks the event as not
                // handled.
                return(false);
            }
        }
        else if(arg.equals("CANCELAR")){
            writeControl.destroyFrame();
            return(true);
        }
        // Other actions are passed to the superclass, but false is returned whatever it answers.
        super.action(evt,arg);
        return(false);
    }

    public boolean handleEvent(Event evt){
        // Closing the window behaves like CANCELAR.
        if(evt.id==Event.WINDOW_DESTROY){
            writeControl.destroyFrame();
            return(true);
        }
        return(super.handleEvent(evt));
    }
}
