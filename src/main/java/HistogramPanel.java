/*
 * Lays out one histogram canvas for a grey image or three red, green and blue canvases otherwise,
 * each with a text label beneath it. Canvases call newFreq and noFreq to show or clear a "f[value]
 * = count" line in their channel's label. markValue splits a packed RGB pixel across the canvases,
 * and unmarkValue clears their markers.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;

class HistogramPanel extends Panel {
    protected static final Color [] COLOR = { Color.red,Color.green,Color.blue };
    protected HistogramCanvas [] hist_canvas;
    protected TitereLabel [] hist_info;
    protected boolean grey;

    /**
     * Leaves hist_canvas null, so markValue and unmarkValue cannot be used on a panel built this
     * way.
     */
    public HistogramPanel() {
	super();
	hist_canvas = null;
	hist_info = null;
	grey = true;
    }

    public HistogramPanel(Histograma h) {
        if (h.samples() > 0) {
            if (h.isGrey()) {
		grey = true;
		hist_canvas = new HistogramCanvas [1];
		hist_info = new TitereLabel [1];
		hist_canvas[0] = new HistogramCanvas(h,0,Color.darkGray,this);
		hist_info[0] = new TitereLabel();
		hist_info[0].setAlignment(Label.CENTER);
		setLayout(new BorderLayout());
		add("Center", hist_canvas[0]);
		add("South", hist_info[0]);
            }
	    else {
		grey = false;
		hist_canvas = new HistogramCanvas [3];
		hist_info = new TitereLabel [3];
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(gb);
		for (int i = 0; i < 3; i++) {
		    hist_canvas[i] = new HistogramCanvas(h,i,COLOR[i],this);
		    hist_info[i] = new TitereLabel();
		    hist_info[i].setAlignment(Label.CENTER);
		    // REMAINDER puts each canvas and each label on its own row; the canvas rows get the
		    // vertical weight, so only they stretch in height.
		    gbc.gridwidth = GridBagConstraints.REMAINDER;
		    gbc.fill = GridBagConstraints.BOTH;
		    gbc.weighty = 1.0;
		    gb.setConstraints(hist_canvas[i],gbc);
		    add(hist_canvas[i]);
		    gbc.fill = GridBagConstraints.HORIZONTAL;
		    gbc.weightx = 1.0;
		    gbc.weighty = 0.0;
		    gb.setConstraints(hist_info[i],gbc);
		    add(hist_info[i]);
		}
	    }
	}
	else {
	    hist_canvas = null;
	    hist_info = null;
	    grey = true;
	}
    }	

    public void newFreq(int channel,int value,int f) {
        // Channels that have no canvas, such as 1 or 2 on a grey panel, are ignored.
        if ((grey && channel == 0) || 
            (!grey && (channel >= 0 && channel <= 2))) {
            hist_info[channel].setText("f[" + value + "] = " + f);
	    hist_info[channel].repaint();
        }
    }

    public void noFreq(int channel) {
	if ((grey && channel == 0) || 
	    (!grey && (channel >= 0 && channel <= 2))) {
            hist_info[channel].setText("");
            hist_info[channel].repaint();
	}
    }

    public void markValue(int p) {
	int g,b;
	// Red is bits 16 to 23 and goes to canvas 0, the only canvas on a grey panel. Example:
	// 0x00FF8000 marks 255 in red, 128 in green and 0 in blue.
	hist_canvas[0].markValue((p & 0x00ff0000) >> 16,Color.black);
        if (!grey) {
            g = (p & 0x0000ff00) >> 8;
            b = p & 0x000000ff;
            hist_canvas[1].markValue(g,Color.black);
            hist_canvas[2].markValue(b,Color.black);
	}
    }

    public void unmarkValue() {
	hist_canvas[0].unmarkValue();
        if (!grey) {
            hist_canvas[1].unmarkValue();
            hist_canvas[2].unmarkValue();
	}
    }
}
