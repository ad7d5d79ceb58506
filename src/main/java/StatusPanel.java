/*
 * Draws a one-line status bar: a green strip with the current message on the left and three LED
 * circles at the right end, each grey when off and coloured when on. StatusMessage stores the text
 * and requests a repaint, which redraws the strip, clears the LED block to black with a green
 * border, then paints the LEDs.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;

class StatusPanel extends Panel
{

    Titere applet;
    public final static int STATUSPANEL_HEIGHT = 20;
    protected Font StatusFont;
    protected FontMetrics StatusFontMetrics;
    protected final static Color BackGroundColor = Color.green;
    protected final static Color TextColor = Color.black;
    protected String ActMessage = "Por favor, espere";
    protected final static int STATUSLEDS_WIDTH = 20;
    //Flags auxiliares para encender o apagar el led
    boolean StatusLedOn = false;
    boolean StatusLed2On = false;
    boolean StatusLed3On = false;

    public StatusPanel(Titere bapplet)
    {
        applet = bapplet;
        setLayout(new BorderLayout());
        StatusFont = new Font("TimesRoman", Font.PLAIN, 12);
        setFont(StatusFont);
        StatusFontMetrics = getFontMetrics(StatusFont);
        repaint();

    }

    /**
     * Width follows the applet's current width, while height stays fixed at 20 pixels.
     */
    public Dimension preferredSize()
    {
        int aw = applet.size().width;
        return new Dimension(aw, STATUSPANEL_HEIGHT);
    }

    public void DrawStatusLED(Graphics g)
    {
        // Each LED gets a 20-pixel slot counted back from the right edge; with a 200-pixel panel
        // the slots start at 180, 160 and 140, and each 15-pixel oval is inset 3 pixels.
        int rigt = size().width - STATUSLEDS_WIDTH;
        int midd = size().width - STATUSLEDS_WIDTH * 2;
        int lef = size().width - STATUSLEDS_WIDTH * 3;
        if (StatusLedOn == false)
        {
            g.setColor(Color.gray);
        }
        else
        {
            g.setColor(Color.red);
        }
        g.fillOval(rigt + 3, 3, 15, 15); // se pinta el primer led

        if (StatusLed2On == false)
        {
            g.setColor(Color.gray);
        }
        else
        {
            g.setColor(Color.yellow);
        }
        g.fillOval(midd + 3, 3, 15, 15); // se pinta el segundo led
        if (StatusLed3On == false)
        {
            g.setColor(Color.gray);
        }
        else
        {
            g.setColor(Color.blue);
        }
        g.fillOval(lef + 3, 3, 15, 15);
    }

    public synchronized void paint(Graphics g)
    {
        g.setColor(BackGroundColor);
        // Only the area left of the three LED slots is filled, because the LED block is cleared
        // and drawn separately below.
        g.fillRect(0, 0, size().width - 3 * STATUSLEDS_WIDTH, STATUSPANEL_HEIGHT);
        g.setColor(TextColor);
        // The baseline sits 2 pixels above the font height so the text fits inside the 20-pixel
        // bar.
        g.drawString(ActMessage, 2, StatusFontMetrics.getHeight() - 2);
        g.setColor(Color.black);
        g.fillRect(size().width - 3 * STATUSLEDS_WIDTH, 0, 3 * STATUSLEDS_WIDTH, STATUSPANEL_HEIGHT); // se limpia el panel de leds
        g.setColor(BackGroundColor);
        g.drawRect(size().width - 3 * STATUSLEDS_WIDTH, 0, 3 * STATUSLEDS_WIDTH, STATUSPANEL_HEIGHT);// se pone borde de color
        DrawStatusLED(g); // se pintan los nuevos cambios en los leds
    }

    public void StatusMessage(String sm)
    {
        ActMessage = sm;
        repaint();
    }
}
