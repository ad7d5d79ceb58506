/*
 * Window that lists the files of one user directory and loads the chosen one. The constructor
 * builds a list showing a wait message, then blocks while LeeDirectorio requests a listing through
 * the applet's shared request fields and splits it into lines. MuestraFicheros then puts those
 * names in the list. Choosing OK or activating a list item hides the window and passes
 * DIRECCION_BASE, directorio and the name to applet.frame.LoadFile. ventanaEscrituraVisible is
 * true from construction until the window is closed by any path.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.Panel;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.StringBufferInputStream;
import java.util.Vector;

class LeerFicheroFrame extends Frame{
	Titere applet;
	List l;
	Vector FicherosVector;
	String WaitMessage=
		new String("Por favor espere.Se están cargando los ficheros disponibles");
	static final String DIRECCION_BASE=new String("../users/");
	String directorio=null;

	public LeerFicheroFrame(Titere titere, String cadena){
		super("Titere: abrir fichero");
		applet = titere;
		applet.ventanaEscrituraVisible=true;
		directorio=cadena;

		Button ok_button=new Button("OK"),
			   cancel_button=new Button("Cancel");
		// OK stays disabled until the listing has been read and the first item selected.
		ok_button.disable();
		FicherosVector =new Vector();
		Panel grid_panel=new Panel();
		grid_panel.setLayout(new FlowLayout());
		grid_panel.add(ok_button);
		grid_panel.add(cancel_button);

		Panel listpanel=new Panel();
		listpanel.setLayout(new GridLayout(0,1));
		l=new List(10,false);
		l.addItem(WaitMessage);
		listpanel.add(l);

		setLayout(new BorderLayout());
		add("North",listpanel);
		add("South",grid_panel);
		resize(400,275);
		show();
		resize(400,275);
		LeeDirectorio();
		MuestraFicheros();
		// Selects the first entry, which is still the wait message when no names were read.
		l.select(0);
		ok_button.enable();
		grid_panel.layout();
	}

	public void MuestraFicheros(){
		// si no se ha podido leer ningun fichero del directorio solicitado
		if (FicherosVector.size()==0) return;
		String s;
		// Removes the wait message before adding the names.
		l.delItems(0,l.countItems()-1);
		for (int i=0;i < FicherosVector.size();++i){
			s=(String)FicherosVector.elementAt(i);
			l.addItem(s);
		}
	}

	public void LeeDirectorio(){
		String line=null,requestedText=null;
		// se lee el listado de ficheros del directorio solicitado
		// protocolo de uso de applet.RequestedTextFile.....
		while (applet.TextFileRequested!=null){ //se espera a que nadie este usando applet.TextFileRequested y applet.RequestedText
			try{Thread.currentThread().sleep(250);}catch(Exception e){}
		}						
		// Both flags are cleared before the request is posted, so a result left from an earlier
		// request is not taken for this one.
		applet.RequestedTextFileRead=false;
		applet.RequestedTextFileError=false;
			// As an applet the listing is listado.txt under ../users/directorio; as an application
			// it is description.txt in the local Titere location, read through a file URL.
			if (applet.aplicacion==false) {		
			//Lectura de ../users/
			applet.TextFileRequested=new String("../users/"+directorio+"/"+"listado.txt");
			}
		else applet.TextFileRequested="file:///"+applet.titereLocation+"/"+"description.txt";
		show();
		// Blocks the calling thread, and so the constructor, until the read or error flag is set
		// elsewhere.
		do{
			try{Thread.currentThread().sleep(250);}catch(Exception e){}
		}while ((applet.RequestedTextFileRead!=true) && (applet.RequestedTextFileError!=true));
		if ((applet.RequestedText==null)||(applet.RequestedTextFileError)){
				// The request field is reset on both paths, so later callers waiting in the loop
				// above can proceed.
				applet.TextFileRequested=null;
					String NombreBotones[]={"OK"};
				SimpleDialog d = new SimpleDialog(null,"Cargando ejemplos...","No se puede leer el contenido del directorio",NombreBotones,1,0,0,1);		
		}
		else{
		requestedText=applet.RequestedText;
		applet.TextFileRequested=null;		
		StringBufferInputStream sbi=new StringBufferInputStream(requestedText);
		DataInputStream is=new DataInputStream(sbi); 
		boolean flag=true;
		// One list entry per line; the loop ends at the end of the text or on a read error, and
		// empty lines are kept as entries.
		do{
		 	try{line=is.readLine();}catch (IOException e) {flag=false;}
					  	
		 	if (line!=null) {			 	
				FicherosVector.addElement(line); 
		 	}
		}while((line!=null)&&(flag==true));						
		}
	}	
	public boolean handleEvent(Event evt) {
		if (evt.id == Event.WINDOW_DESTROY) {
			hide();
			applet.ventanaEscrituraVisible=false;
			return true;
		}
		return super.handleEvent(evt);
	}
	
	public boolean action(Event evt, Object arg) {
		if (evt.target instanceof Button) {
			String label = (String)arg;
			if (label.equals("Cancel")) {
				hide();
				applet.ventanaEscrituraVisible=false;
				return true;
			}
			if (label.equals("OK")) {		
				// With nothing selected, OK does nothing and the window stays open.
				if (l.getSelectedIndex() ==  -1) return true;
				String Fichero=l.getSelectedItem();
				hide();
				applet.frame.LoadFile(DIRECCION_BASE+directorio+"/"+Fichero);
				applet.ventanaEscrituraVisible=false;				
				return true;
			}
		}
		if (evt.target instanceof List) {
			// Activating the wait message, which remains when the listing could not be read, is
			// ignored.
			if (WaitMessage.equals((String)arg)) return true;
			String Fichero=(String)arg;
			hide();
			applet.frame.LoadFile(DIRECCION_BASE+directorio+"/"+Fichero);
			applet.ventanaEscrituraVisible=false;			
		
			return true;
		}
		return false;		
    	}
}
