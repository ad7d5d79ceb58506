/*
 * A text console window for the applet. print and println insert text at a tracked end offset in
 * an editable text area. Showing and hiding consult the applet's consolaVisible flag. Closing the
 * window hides it, clears that flag and unselects the panel's Consola button.
 */
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.TextArea;

class Consola extends Frame{
    Titere applet;
    /**
     * Insert offset for the next text. It grows by exactly the length inserted.
     */
    int posicionFinal=0;
    private TextArea areaTexto=null;

    public Consola(Titere nuevoApplet)
	{
	    super("Titere: Consola");
	    applet=nuevoApplet;
	    setFont(new Font("Courier",Font.PLAIN,12));
	    setBackground(Color.white);
	    setForeground(Color.black);
	    areaTexto=new TextArea("",80,250);
	    areaTexto.setEditable(true);
	    posicionFinal=0;
	    add("Center",areaTexto);
	    resize(300,300);
	    pack();
	    resize(300,300);
	}

    public void print(String texto)
	{
	    areaTexto.insertText(texto,posicionFinal);
	    posicionFinal+=texto.length();
	}

    public void println(String texto)
	{
	    areaTexto.insertText(texto+"\n",posicionFinal);
	    // The extra one counts the appended newline, so "ab" moves the offset from 0 to 3.
	    posicionFinal+=texto.length()+1;
	}

    public boolean seHaceVisible()
	{
	    if(!applet.consolaVisible){
		show();
		return true;
	    }
	    else return false;
	}

    public boolean seHaceInvisible()
	{
	    if(applet.consolaVisible){
		hide();
		return true;
	    }
	    else return false;
	}

    public boolean handleEvent(Event event){
	if(event.id==Event.WINDOW_DESTROY){
	    hide();
	    applet.MyControlPanel.UnselectButton("Consola");
	    applet.consolaVisible=false;
	    return true;
	}
	return super.handleEvent(event);
    }

}
