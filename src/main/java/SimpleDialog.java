/*
 * Modeless message box. Its buttons and its window close report back to the parent frame's action
 * method as "SIMPLEDIALOG_<button>_<id>" strings, disposing the dialog first. Titere uses it for
 * its confirmations before leaving the current schematic.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

//////////////////////////////////////
// SimpleDialog: mensaje con botones. Cada boton avisa a la ventana padre
// con "SIMPLEDIALOG_<boton>_<id>", como TextDialog con "TEXTDIALOG_"
////////////////////////////////
class SimpleDialog extends Dialog
{
   Frame frame;
   int DialogID;

   SimpleDialog(Frame TmpFrame, String title, String message, String buttons[], int nbuttons, int defaultbutton, int id, int tipo)
      {
      // A Dialog needs an owner, so a new Frame is created when none is given. In that case frame
      // stays null and nothing is reported back.
      super(TmpFrame != null ? TmpFrame : new Frame(), title, false);
      frame = TmpFrame;
      DialogID = id;

      setFont(new Font("TimesRoman", Font.PLAIN, 14));
      setLayout(new BorderLayout());
      add("Center", new Label(message, Label.CENTER));

      Panel buttonPanel = new Panel();
      buttonPanel.setLayout(new FlowLayout());
      add("South", buttonPanel);
      Button boton = null;
      // Buttons appear in array order, and the one at index defaultbutton requests focus.
      for (int i = 0; i < nbuttons; i++)
         {
         buttonPanel.add(boton = new Button(buttons[i]));
         if (i == defaultbutton)
            boton.requestFocus();
         }

      pack();
      move(200, 150);
      show();
      }

   public boolean handleEvent(Event evt)
      {
      // Closing the window counts as Cancel, for example "SIMPLEDIALOG_Cancel_3" for id 3.
      if (evt.id == Event.WINDOW_DESTROY)
         {
         dispose();
         if (frame != null)
            return frame.action(evt, "SIMPLEDIALOG_Cancel_" + DialogID);
         return true;
         }
      return super.handleEvent(evt);
      }

   public boolean action(Event evt, Object arg)
      {
      // arg is the button label, so OK on id 3 sends "SIMPLEDIALOG_OK_3"; the parent's return
      // value is passed back.
      if (evt.target instanceof Button)
         {
         dispose();
         if (frame != null)
            return frame.action(evt, "SIMPLEDIALOG_" + arg + "_" + DialogID);
         return true;
         }
      return false;
      }

} // end clase SimpleDialog
