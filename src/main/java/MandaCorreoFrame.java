import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.im.InputContext;

//A simple Frame
class MandaCorreoFrame extends Frame
{
    MandaCorreo writeControl;
    TextField login, passwd, nombreFichero;
    TextArea cgiOutput;
    String cadena=null;

    

    public MandaCorreoFrame (MandaCorreo wc)
    {
        super("Proyecto Titere. Escribe en el servidor");
        //Encadenar el applet con el control
        writeControl=wc;

        Panel panel_general=new Panel();
        Panel panel_aux=new Panel();
        
        panel_general.setLayout (new GridLayout(3,2));
        panel_aux.setLayout (new GridLayout(1,2));

        add ("Center", panel_general);
        add ("South", panel_aux);

       
    
         // Create a series of text elds fortheparameters
        login = new TextField(10);
        passwd = new TextField(10);
        // Typed password characters are shown as asterisks.
        passwd.setEchoCharacter('*');
        nombreFichero = new TextField(10);

        //Control
        Label LabelNombre=new Label("NOMBRE");
        Label LabelContrasena=new Label("PASSWD");
        Label LabelNombreFichero=new Label("FICHERO");
        
        
        // GridLayout fills row by row, so each field is added before its label to sit on its left.
        panel_general.add(login);
        panel_general.add(LabelNombre);
        panel_general.add(passwd);
        panel_general.add(LabelContrasena);
        panel_general.add(nombreFichero);
        panel_general.add(LabelNombreFichero);
    

    
        Button button_aux=new Button("ENVIAR");
        cgiOutput = new TextArea(2, 50);

        panel_aux.add(button_aux);
        panel_aux.add(cgiOutput);
    
    
        //Para hacer visible el objeto applet
        resize(450,195);
        show();
        //Se vuelve a fijar el tama~o una vez visible la ventana
        resize(450,195);
        
    }
 
    

    public boolean action(Event evt, Object arg)
    {
        int i=0;
        // The button is recognised by its label text, so renaming the button also requires
        // changing this string.
        if (arg.equals ("ENVIAR"))
        {  
            //Accion a realizar cuando se prime el boton ENVIAR
            //Reset cadena
            cadena=new String(writeControl.LeeParametros());
            
            // Credentials are checked by CheckID.cgi first; the mail data is only built and sent
            // when that check succeeds.
            if (writeControl.mandaParametrosAlServidor(cadena, "/cgi-bin/CheckID.cgi?")==true)
            {
                //Enviar los parametros al servidor
                cadena="";
                String datos=new String(writeControl.ConvierteEntornoACadena());
                
                // ConvierteEntornoACadena reports failure with the literal text ERROR; in that
                // case nothing is sent and false is returned.
                if (!datos.equals("ERROR"))
                {
                    //Mandar datos a ser formateados y enviar el mensaje al servidor
                    if (writeControl.mandaDatosAlServidor(datos,"/cgi-bin/WriteMailToServer.cgi?")==true)
                    return true;
                    return false;
                }
                else
                return false;
            }
            else
            return false;
        }
        else{
            super.action (evt, arg);
            //Evt is a standard event.
            return false;
        }
    }
    
    // Sin metodos de entrada: su contexto pondria un WindowListener en la ventana y ya no llegaria WINDOW_DESTROY
    public InputContext getInputContext ()
    {
        return null;
    }

    public boolean handleEvent (Event evt)
    {
        // Closing the window is handed to the control, and returning true keeps the event from
        // reaching the superclass.
        if (evt.id == Event.WINDOW_DESTROY)
        {
            //Give the applet a chance to clean up before destroying the frame.
            writeControl.destroyFrame();
            return true;
        }
        else
        return super.handleEvent (evt);
    }  
}
