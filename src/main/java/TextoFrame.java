import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.TextArea;
import java.awt.im.InputContext;

//////////////////////////////////////
// TextoFrame - Para la ventana del texto de los resultados 
////////////////////////////////
class TextoFrame extends Frame
{

    protected Font TextoFrameFont;                // Font for Frame display
    protected FontMetrics TextoFrameFontMetrics;  // Font Metrics for Frame Font
    boolean visible = true;   // Indica si la ventana sigue visible o no
    TextArea infoTextArea;  // Pone en una ventana los resultados del algoritmo
    IPAlgorithm algoritmo;   // Algoritmo al que se le puede cambiar el parametro activo
        
    
// Constructor de la clase. Si no se desea poner valor inicial, poner nulo. Puede ser
// util para abrir el frame y luego ponerle valor mediante la funcion textoFrameActualizar(String contenido)
   public TextoFrame(IPAlgorithm algoritmo, String contenido, String titulo)
      {
      super("Resultados "+titulo);
      this.algoritmo = algoritmo;
      TextoFrameFont = new Font("TimesRoman", Font.PLAIN, 14);
      TextoFrameFontMetrics = getFontMetrics(TextoFrameFont);

      setFont(TextoFrameFont);

      setBackground(Color.white);
      setForeground(Color.black);
            
      add("North", infoTextArea = new TextArea(contenido,15,40));
      infoTextArea.setEditable(false);
      
      reshape(200,100,400,350);
      setResizable(false);
      show();

      this.algoritmo.applet.ventanaResultadosVisible();
      } // Fin del constructor de la clase

   // Actualiza el TextArea de la ventana con el string que tiene su algoritmo "cadenaTexto"
   public void textoFrameActualizar()
      {
      infoTextArea.setText(algoritmo.cadenaTexto);
      }

   // Actualiza el TextArea con el string que se le pasa
   public void textoFrameActualizar(String newstring)
      {
      infoTextArea.setText(newstring);
      }

    
// Heredada de Frame
   public void paint(Graphics g)
      {
        
      } // Fin del paint

// Sin metodos de entrada: su contexto pondria un WindowListener en la ventana y ya no llegaria WINDOW_DESTROY
   public InputContext getInputContext()
      {
      return null;
      }

// Al cerrar la ventana se avisa al algoritmo y se repinta el esquema
   public boolean handleEvent(Event evt) 
      {
      if (evt.id == Event.WINDOW_DESTROY)
         {
         visible = false;
         algoritmo.ParameterWindow = false;
         algoritmo.applet.MySchematicPanel.repaint();
         dispose();
         return true;
         }
      else
         return super.handleEvent(evt);
      };
   
   
   

} // Fin de clase
