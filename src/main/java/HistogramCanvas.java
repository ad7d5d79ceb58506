/*
 * Draws one 256-bin histogram channel as vertical bars inside a yellow frame, with linear or
 * logarithmic height scaling taken from the Histograma settings. Mouse movement and marking report
 * the bin under the cursor back to the owning HistogramPanel through newFreq and noFreq. At most
 * one bin is marked at a time: markValue draws it and unmarkValue must clear it before another can
 * be marked.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;

class HistogramCanvas extends Canvas {
    protected static final int WIDTH = 258;
    protected static final int HEIGHT = 92;
    protected HistogramPanel controller;
    protected int[] data;
    protected int channel;
    protected float scaling;
    protected Color color;
    protected int marker;
    /**
     * Largest bin count for this channel; the scaling factor is derived from it so that the
     * tallest bar is about 82 pixels high.
     */
    int maxfreq = 0;
    protected int tipo_escalado = 0;
    protected int factor_red_log = 100;

    /**
     * Builds an empty canvas with no data and no controller; paint and the mouse handlers need the
     * data array and controller that the other constructor sets.
     */
    public HistogramCanvas() {
	super();
	controller = null;
	data = null;
	channel = -1;
	scaling = (float)(0.0);
	color = Color.black;
	marker = -1;
    }

    public HistogramCanvas(Histograma h,int c,Color col,
			   HistogramPanel con) {
        if (h.samples() > 0) {
	    resize(WIDTH,HEIGHT);
	    controller = con;
	    data = new int [256];	
	    channel = c;
	    tipo_escalado = h.choice_activo[0];
	    factor_red_log = h.int_param[0];
	    // When tipoImagen is 1, channel 0's maximum and bins are used whatever c is. Element 0 of
	    // histData holds the per-channel maxima and element 1 + c holds channel c's 256 counts.
	    if (h.tipoImagen == 1) {
		int [] freq = new int [1];
		maxfreq = ((int [])h.histData.elementAt(0))[0];
		data = (int []) h.histData.elementAt(1 + 0);
	    }
	    else {
		int [] freq = new int [3];
		maxfreq = ((int [])h.histData.elementAt(0))[c];
		data = (int []) h.histData.elementAt(1 + c);
	    }
            // Example, linear: maxfreq 1000 gives a scaling of 0.0828, so a bin of 500 draws 41
            // pixels high. Log: the height is scaling times log(1 + count / factor_red_log).
            if (tipo_escalado == 1)
		scaling = (float)(82.8/Math.log(1.0+((double)maxfreq)/((double)factor_red_log)));
            else
		scaling = 82.8f/maxfreq;
	    color = col;
	    marker = -1;
	}
	else {
	    controller = null;
	    data = null;
	    channel = -1;
	    scaling = (float)(0.0);
	    color = Color.black;
	    marker = -1;
	}
    }

    public Dimension minimumSize() {
	return new Dimension(WIDTH,HEIGHT);
    }

    public Dimension preferredSize() {
	return new Dimension(WIDTH,HEIGHT);
    }

    public void paint (Graphics g) {
	g.setColor(Color.yellow);
	g.drawRect(0,0,WIDTH-1,HEIGHT-1);
	int x,y;
	g.setColor(color);
	// The baseline is HEIGHT - 2 and bar x is drawn at column x + 1, which keeps all 256 bars
	// inside the one-pixel border.
	y = HEIGHT - 2;
        for(x = 0;x < 256;x++) {
            int coord = (tipo_escalado == 1) ? (int)(scaling * Math.log(1.0+((double)data[x])/((double)factor_red_log))):
                                                     (int)(scaling * data[x]);
	    g.drawLine(x+1,y,x+1,y-coord);
	}
    }
    
    public void markValue (int value,Color c) {
	// A new value is ignored while a marker is shown or when it falls outside 0 to 255.
	if ( marker < 0 && value >= 0 && value <= 255 ) {
	    marker = value;
	    Graphics g = getGraphics();
	    g.setColor(c);
	    g.drawLine(marker + 1,1,marker + 1,HEIGHT - 2);
	    controller.newFreq(channel,marker,data[marker]);
	}
    }

    public void unmarkValue () {
	if (marker >= 0) {
	    int y = HEIGHT - 2;
	    Graphics g = getGraphics();
            int coord = (tipo_escalado == 1) ? (int)(scaling * Math.log(1.0+((double)data[marker])/((double)factor_red_log))):
                                                     (int)(scaling * data[marker]);
	    // Repaints the marked bar in its own colour, then paints background over the column above
	    // it, which restores the column as paint drew it.
	    g.setColor(color);
	    g.drawLine(marker + 1,y,marker + 1,y - coord);
	    g.setColor(getBackground());
	    g.drawLine(marker + 1,1,marker + 1,y - coord - 1);
	    controller.noFreq(channel);
	    marker = -1;
	}
    }

    public boolean mouseMove(Event ev,int x,int y) {
	// Only interior pixels count: x from 1 to 256 maps to bin x - 1. Returns true when the move
	// was handled.
	if (x > 0 && x < WIDTH-1 && y > 0 && y < HEIGHT-1) {
	    controller.newFreq(channel,x-1,data[x-1]);
	    return true;
	}
	else return false;
    }
}
