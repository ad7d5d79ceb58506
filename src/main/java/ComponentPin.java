/*
 * Yellow component pin kept as an offset and extent relative to its component; the copy
 * constructor allocates a fresh Point and Dimension so copies share no geometry.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

class ComponentPin { 
	
	protected Point PinPos;
	protected Dimension PinDim;
	final static Color PinColor = Color.yellow;

	//especifica si el pin esta conectado
	public boolean connected = false;

	public ComponentPin(ComponentPin p){
		PinPos = new Point(p.PinPos.x, p.PinPos.y);
		PinDim = new Dimension(p.PinDim.width, p.PinDim.height);
		connected = p.connected;
	}

	public ComponentPin(int px, int py, int pw, int ph){
		PinPos = new Point(px, py);
		PinDim = new Dimension(pw, ph);
		connected = false;
	}

	/**
	 * Zoom multiplies after adding x and y to the pin offset, e.g. offset 2 at x 3 with zoom 4
	 * gives 20.
	 */
	public void draw(Graphics g, int x, int y, int fZoom) {
		g.setColor(PinColor);
		//lineas del pin
		g.drawLine((x+PinPos.x)*fZoom, (y+PinPos.y)*fZoom,
			(x+PinPos.x+PinDim.width)*fZoom, (y+PinPos.y+PinDim.height)*fZoom);
	}

}
