/*
 * Modeless help window for one topic. The constructor loads the topic's text through LeeAyuda and
 * shows it read-only with an OK button. It also clears the applet's help mode, so the next menu
 * choice acts normally instead of opening more help. Closing the window or pressing the button
 * only disposes the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Panel;
import java.awt.TextArea;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

//////////////////////////////////////
// HelpDialog: muestra la ayuda de un tema (una opcion de menu o un bloque).
// Los textos estan en ayuda.txt, en el directorio de datos: cada tema empieza
// con una linea "== tema"
////////////////////////////////
class HelpDialog extends Dialog
{
   TitereFrame frame;

   HelpDialog(TitereFrame TmpFrame, String tema)
      {
      super(TmpFrame, "Ayuda: " + tema, false);
      frame = TmpFrame;
      frame.applet.HelpWanted = false;

      setFont(new Font("TimesRoman", Font.PLAIN, 14));
      setLayout(new BorderLayout());
      TextArea texto = new TextArea(LeeAyuda(tema), 12, 50);
      texto.setEditable(false);
      add("Center", texto);
      Panel buttonPanel = new Panel();
      buttonPanel.setLayout(new FlowLayout());
      buttonPanel.add(new Button("OK"));
      add("South", buttonPanel);

      pack();
      move(150, 100);
      show();
      frame.applet.StatusMessage("Ayuda: " + tema);
      }

   // Busca el texto del tema en ayuda.txt
   String LeeAyuda(String tema)
      {
      StringBuffer texto = new StringBuffer();
      boolean dentro = false;
      try
         {
         URL url;
         // As an application, the file is read from the data folder given by titereLocation; as an
         // applet, it is resolved relative to the page's document base.
         if (frame.applet.aplicacion)
            url = new URL("file:///" + frame.applet.titereLocation + "/ayuda.txt");
         else
            url = new URL(frame.applet.getDocumentBase(), "ayuda.txt");
         BufferedReader is = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
         String linea;
         while ((linea = is.readLine()) != null)
            {
            // Each "== " line starts a topic and turns collecting on only if its trimmed title
            // equals tema, so lines are gathered until the next header. For example, with "==
            // Abrir", two lines, then "== Nuevo", asking for Abrir returns just those two lines.
            // If a title appears twice, both texts are joined.
            if (linea.startsWith("== "))
               dentro = linea.substring(3).trim().equals(tema);
            else if (dentro)
               texto.append(linea + "\n");
            }
         is.close();
         }
      catch (Exception e)
         {
         // Any failure to open or read the file becomes the text shown, so the dialog still opens.
         return "No se puede leer la ayuda: " + e;
         }
      // No matching header, or a matching header with no lines after it, gives this message.
      if (texto.length() == 0)
         return "No hay ayuda sobre " + tema;
      return texto.toString();
      }

   public boolean handleEvent(Event evt)
      {
      if (evt.id == Event.WINDOW_DESTROY)
         {
         dispose();
         return true;
         }
      return super.handleEvent(evt);
      }

   public boolean action(Event evt, Object arg)
      {
      if (evt.target instanceof Button)
         {
         dispose();
         return true;
         }
      return false;
      }

} // end clase HelpDialog
