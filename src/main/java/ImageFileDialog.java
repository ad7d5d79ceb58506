/*
 * Shows an AWT load dialog parented to a new frame that is never made visible, printing console
 * messages, and disposes that frame once the dialog returns.
 */
import java.awt.FileDialog;
import java.awt.Frame;

class ImageFileDialog {

  public ImageFileDialog() {
    Frame framePrincipal = new Frame();

    System.out.println("Antes de crearse");

    FileDialog f = new FileDialog(framePrincipal, 
      "Carga imagen como Jpeg o Gif",FileDialog.LOAD);
    System.out.println("Despues de mostrarse");
    f.show();
    framePrincipal.dispose();

    System.out.println("DESPUES de mostrarse");

  }

}
