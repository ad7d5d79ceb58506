/*
 * An output pin that draws just as its parent pin does and gathers the Conexion objects passed to
 * getWire in a list.
 */
import java.awt.Graphics;
import java.util.Vector;

class OutputPin extends ComponentPin{
    Vector tempWire=null;
	public OutputPin(int x,int y, int dx,int dy){
	   super(x,y,dx,dy);
    }
    
    public OutputPin(OutputPin pin){
	   super(pin);
    }
    
    public void draw(Graphics g,int XOffset,int YOffset,int zoom){
        super.draw(g,XOffset,YOffset,zoom);
       
    }

    public void getWire(Conexion linea){
        // The list stays null until the first Conexion arrives, and repeated calls append
        // duplicates too.
        if(tempWire==null)tempWire=new Vector();
        tempWire.addElement(linea);
    }
}
