/*
 * Opens a window holding a HistogramPanel with a centred label below it, sized for one histogram
 * when tipo is 1 and for three otherwise. Closing the window clears the algorithm's
 * ParameterWindow flag and repaints its schematic panel before disposing.
 */
import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;

class HistogramFrame extends Frame {
    boolean visible = true;
    IPAlgorithm algorithm;
    Histograma histogram;
    int tipo;
    HistogramPanel histogram_panel;
    Label sample_info;

    public HistogramFrame(Histograma h,int tipo,IPAlgorithm p) {
	super("HISTOGRAMA");
	this.histogram = h; algorithm = p; this.tipo = tipo;
	sample_info = new Label();
	sample_info.setAlignment(Label.CENTER);
	histogram_panel = new HistogramPanel(this.histogram);
	setLayout(new BorderLayout());
	add("Center", histogram_panel);
	add("South",sample_info);
        if (tipo == 1) {
            resize(275, 200);
	    show();
            resize(275, 200);
        }
        else {
            resize(275, 450);
	    show();
            resize(275, 450);
        }
        algorithm.applet.ventanaResultadosVisible();
    }

    public boolean handleEvent(Event e) {
	// The event still goes to Frame.handleEvent after disposal.
	if (e.id == Event.WINDOW_DESTROY) {
	   visible = false;
           algorithm.ParameterWindow = false;
           algorithm.applet.MySchematicPanel.repaint();
	   dispose();
        }
	return super.handleEvent(e);
    }	
}
