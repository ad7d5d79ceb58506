/*
 * A non-modal AWT dialog that shows a text field prefilled with the given text, plus OK and Cancel
 * buttons, and reports the result to the owning frame. It does this by calling the frame's action
 * method with a command string that carries the dialog id. Pressing Enter in the field or clicking
 * OK sends "TEXTDIALOG_OK_" plus the text, "_" and the id. Cancel or closing the window sends
 * "TEXTDIALOG_Cancel_" plus the id. Every path hides the dialog before notifying the frame.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.TextField;

//////////////////////////////////////
// TextDialog
////////////////////////////////
class TextDialog extends Dialog
{
   TitereFrame frame;
   String text;
   // Objetos graficos de dialog
   protected Font TextDialogFont;
   protected FontMetrics TextDialogFontMetrics;

   TextField MyTextField = null;
   int DialogID;

   // Constructores
   TextDialog(TitereFrame 
 TmpFrame, String Etext, int id)
      {

    	super(TmpFrame, "Enter new text", false); 
      DialogID = id; 
    	text = Etext;
      frame = TmpFrame;

      // Create fonts and get font metrics for drawing
      TextDialogFont = new Font("TimesRoman", Font.PLAIN, 14);
      TextDialogFontMetrics = getFontMetrics(TextDialogFont);

      setFont(TextDialogFont);
      setLayout(new BorderLayout());  

  	  add("North", MyTextField = new TextField(Etext));       

      Panel buttonPanel = new Panel();
      buttonPanel.setLayout(new FlowLayout());

      add("South", buttonPanel);
      buttonPanel.add(new Button("OK"));
      buttonPanel.add(new Button("Cancel"));

      reshape(200,100,200,125);
      show();
      reshape(200,100,200,125); // Adjust window size
      // Focus goes to the field so the user can type at once, and Enter there arrives as an action
      // from the TextField.
      MyTextField.requestFocus();
      }

   public void paint(Graphics g)
      {
 
      };     
   public boolean handleEvent(Event evt)
       {
       if (evt.id == Event.WINDOW_DESTROY)
          {
      this.hide();
      return frame.action(evt, "TEXTDIALOG_Cancel_"+DialogID);
          }
       else 
          {
      return super.handleEvent(evt);
          }
       }

   public boolean action(Event evt,Object arg)
      {
      if (evt.target instanceof TextField)
          { 
      this.hide();
      // For example, text "abc" in dialog 3 gives "TEXTDIALOG_OK_abc_3".
      return frame.action(evt, "TEXTDIALOG_OK_"+MyTextField.getText()+"_"+DialogID);
          }
      else if (evt.target instanceof Button)
          {
      // The argument is the button label, so any button whose label is not "OK" is handled as
      // Cancel.
      if (((String)arg).equals("OK"))
         {
         this.hide();
         return frame.action(evt, "TEXTDIALOG_OK_"+MyTextField.getText()+"_"+DialogID);
         }
      else
          { 
       this.hide();   
       return frame.action(evt, "TEXTDIALOG_Cancel_"+DialogID);
          }
          
          }
      else
      return false;
      };

} // end clase TextDialog
