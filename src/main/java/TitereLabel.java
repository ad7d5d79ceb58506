/*
 * An AWT Label whose constructors pass straight through to Label's and which differs from it only
 * in how it updates.
 */
import java.awt.Graphics;
import java.awt.Label;

//////////////////////////////////////
// TitereLabel
////////////////////////////////
class TitereLabel extends Label
   {
public TitereLabel()
   {
   super();   
   }   
public TitereLabel(String mensaje)
   {
   super(mensaje);   
   }   
public TitereLabel(String mensaje, int tipoAlineamiento)
   {
   super(mensaje, tipoAlineamiento);   
   }   

/**
 * Calls paint directly and skips the default update's background clear, which reduces flicker on
 * repaint.
 */
public void update(Graphics g)
   {
   paint(g);
   }

}  // end class TitereLabel
