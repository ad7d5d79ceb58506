import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/* Se crea una pantalla para validar el usuario anyadiendo sus datos a las cajas de texto
   El parametro writeControl será el objeto que se encargue de la validacion de esos datos
*/

class UserIDFrame extends Frame
{
	UserID writeControl;
	TextField login,passwd;
	String cadena=null;

	public UserIDFrame(UserID whichControl)
	{	
	/* Esta ventana se emplea para que los usuarios puedan introducir su nombre y clave para validacion. */
    	super("Proyecto Titere. Comprueba usuario");
    	writeControl = whichControl;
    	Panel idWin = new Panel();
    	// Filled row by row: each text field is followed by its label, and the two buttons share
    	// the last row.
    	idWin.setLayout(new GridLayout(3,2));
    	add("Center",idWin);
    
	login  = new TextField(10); 
	passwd = new TextField(10);
	passwd.setEchoCharacter('*');
	Label l2 = new Label("NOMBRE"); 
	Label l3 = new Label("PASSWD");

	idWin.add(login);     
	idWin.add(l2);      
	idWin.add(passwd);   
	idWin.add(l3);      
    	Button resetBtn = new Button("ENVIAR");    
	Button quitBtn    = new Button("CANCELAR");
	idWin.add(resetBtn);
	idWin.add(quitBtn);
	resize(290, 120);  
	show();
	resize(290, 120);
    	writeControl.applet.ventanaIDVisible = true; 
	}

	/* Este metodo se limita a agregar los datos introducidos en las cajas de texto y pasarlos
	   a la clase asociada para que los trate
	*/
   	public boolean action(Event evt, Object arg)
	{
		// Every way out of this window goes through writeControl.destroyFrame.
		boolean error = false;

		// AWT passes a button's label as arg, so these strings must match the labels "ENVIAR" and
		// "CANCELAR" exactly.
		if (arg.equals("ENVIAR")) 
	    		{
	    		writeControl.applet.escribeConsola("Comprobando usuario");
	    		cadena = new String(writeControl.LeeParametros());
	    		// Validation succeeds only when the server call returns true. On failure,
	    		// usuarioValidado is left as it was.
	    		if ((writeControl.mandaParametrosAlServidor(cadena, writeControl.cgiLocation)) ==true)
	    	  		{
	    	  		writeControl.applet.usuarioValidado = true;

	    			// Resumes the operation that asked for validation. An unknown tipoOperacion
	    			// opens nothing but still closes the window.
	    			switch (writeControl.tipoOperacion)
	    			{
				case UserID.MANDAR_CORREO: 
	    	    			writeControl.applet.escribeConsola("Funcion mandaCorreo de TitereFrame");
	    				writeControl.applet.frame.DoMailSendDialog();
	    				break;

	    			case UserID.GUARDAR_ENTORNO:
	    	    			writeControl.applet.escribeConsola("Funcion DoFileSaveDialog de TitereFrame");
	    				writeControl.applet.frame.DoFileSaveDialog();
	    				break;

	    			case UserID.LEER_ENTORNO: 
	    	    			writeControl.applet.escribeConsola("Funcion DoFileOpenDialog de TitereFrame");
	    				writeControl.applet.frame.DoFileOpenDialog(); 
	    				break;

				case UserID.ESCRIBIR_DATOS:
			    		writeControl.applet.escribeConsola( "Usuario validado");
				    	String msg = new String("Usuario validado. Ejecute de nuevo el algoritmo");
					String buttonLabels[] = { "OK" };
                                        new SimpleDialog(writeControl.applet.frame, "ESCRITURA EN EL SERVIDOR", msg, buttonLabels, 1, 0, 0, 2);
									
  	                	writeControl.applet.MySchematicPanel.repaint();
		    			break;
	    		}
  	     		writeControl.destroyFrame(); 
		} 
		else 		/* Comprobacion de usuario incorrecta. Se destruye la pantalla de validacion de usuario */
	  	writeControl.destroyFrame();
		} 
          else if (arg.equals("CANCELAR")) 
		writeControl.destroyFrame(); 
     	else 
		{
		// Events other than the two buttons are passed on and not consumed.
		super.action(evt, arg);
		return false;
		}

	return true; 
   	}


    // ----- Handle window events ----

    public boolean handleEvent(Event e)
    {
	boolean processed = true;
	switch( e.id )
	{
	// Closing the window behaves like CANCELAR.
	case Event.WINDOW_DESTROY:
		writeControl.destroyFrame();
	break;
	default:
	processed=super.handleEvent(e);
	break;
	}
	return processed;
    }

}
