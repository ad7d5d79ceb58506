/*
 * Input pin of an algorithm that hands construction and drawing to ComponentPin and adds only a
 * held connection and a flag.
 */
import java.awt.Graphics;

/***
  *Extensiones para los pines de entrada de un algoritmo.
  */
class InputPin extends ComponentPin
  { Conexion tempWire=null;
	boolean AlreadyInformed=false;

    public InputPin(InputPin o){
    		super(o);
    }

    public InputPin(int y,int px,int width,int height) {
	super(y,px,width,height);
    }

    public void draw(Graphics g,int py,int undo_x,int undo_y) {
	super.draw(g,py,undo_x,undo_y);
    }

    /**
     * Despite its name, this stores the given connection in tempWire and replaces any earlier one.
     */
    public void getWire(Conexion t)
    { tempWire=t;
    }
}
