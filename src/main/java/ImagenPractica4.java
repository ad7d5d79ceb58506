import java.awt.MediaTracker;
import java.awt.image.PixelGrabber;
import java.util.Vector;

/** Imagen para la practica 4
 */

class ImagenPractica4 extends IPAlgorithm {

	public ImagenPractica4(Pin[][] pins, int old_x, int old_y, Titere applet) {

        super(applet,  old_x,  old_y, 8, 6, 2, 0, 4, 5, 0, 1);

        setName("ImagenPractica4");

        CreaPinSalida();
        DefineTipoImagen(0); //Color

        this.applet = applet;
        ValorInicialParametros();
        RegisterPins(pins, old_x, old_y);
     }

     /** Construye un duplicado a partir de IPAlgorithm
      *  Necesario definirlo en las clases derivadas
      */
     public ImagenPractica4(IPAlgorithm a, int new_x, int new_y) {
        super(a,new_x,new_y);
     }

     /** Genera una copia de este algoritmo
      *  Necesario definirlo en las clases derivadas
      */
     public IPAlgorithm Copy(int new_x, int new_y) {
        return new ImagenPractica4(this, new_x, new_y);
     }


     public boolean SimulateSetUp() {

        java.awt.Image img =null;
        java.net.URL url;

        try {
        	if (applet.aplicacion) {
            	// In application mode the file is read from the local install directory;
            	// choice_activo[0] must be below choice_elem or the lookup throws here.
            	url = new java.net.URL("file:///"+applet.titereLocation+"/practicas/imagenes/practica4/" + choice_id[choice_activo[0]] + ".jpg");
	            img = java.awt.Toolkit.getDefaultToolkit().getImage(url);
        	} else {
	            // As an applet the same relative path is resolved against the document base
	            // instead.
	            img = applet.getImage(applet.getDocumentBase(), "./practicas/imagenes/practica4/" + choice_id[choice_activo[0]] + ".jpg");
        	}
        } catch(java.net.MalformedURLException e) {
			String[] boton = new String[1];
			boton[0] = "OK";
			new SimpleDialog(applet.frame, "ERROR", "Error al acceder a la imagen",boton, 1, 0, 0, 1);
        }

        MediaTracker tr = new MediaTracker(applet);
        tr.addImage(img, 0);
        try {
            tr.waitForID(0);
        } catch (java.lang.InterruptedException e) {}
        // If the image could not be loaded the caller gets false, and w, h and the image arrays
        // keep their previous values.
        if (tr.isErrorID(0)) {
            return false;
        }

        w = img.getWidth(applet);
	    h = img.getHeight(applet);

        // Flat array that receives the image pixels
        int[] pixel = new int[w*h];

        // Define the grabber related to the image
        PixelGrabber pixgrab = new PixelGrabber(img, 0, 0, w, h, pixel, 0, w);

        // The buffer is filled row-major with scan width w, so (x, y) is pixel[y*w + x]; a
        // 480-wide image puts (10, 1) at 490.
        try {
            pixgrab.grabPixels();
        } catch ( InterruptedException e) {
            return false;
        }

        // Only one of imagenColor and imagenBN is refreshed per call; tipoImagen tells which is
        // current and can become 1 for a grey image.
        if (CheckColor(pixel,w,h)) {
            tipoImagen=0;
            imagenColor = ConvertColorArray(pixel,w,h);
        }
        else {
            tipoImagen=1;
            imagenBN = ConvertBNArray(pixel,w,h);
        }

        return true;
     }



    /** Lee los valores de los elementos del algoritmo a partir de un vector
     *  de Double.
     */

    public void readAlgorithmValues(Vector pin_valores) {
        // A vector of any other size leaves the selection unchanged; the value is truncated to an
        // int and not range checked.
        if (pin_valores.size() == 1) {
	      		choice_activo[0] = ((Double) pin_valores.elementAt(0)).intValue();
        }
    }

    /** Devuelve la lista de string correspondiente a los componentes internos
     *  de este algoritmo
     */

 	public String saveAlgorithmValues() {

 		// One index is written, matching the single value readAlgorithmValues takes back.
 		StringBuffer sb = new StringBuffer();

    	// Primera linea para los choice
    	sb.append(" param " + choice_activo[0] + "\n");

    	return sb.toString();
    }

    /** Inicializa los parametros ajustables del algoritmo.
     *  Deben existir tantos parametros como elemento por menu tengan. Cada
     *  parametro se almacena como un String
     */
    public void ValorInicialParametros() {
        choice_param = 1;
        // Sizes choice_id, so it must match the 24 names listed; saves keep positions, not names.
        choice_elem = 24;

        choice_elem_cada_menu =  new int[choice_param];
        choice_elem_cada_menu[0] = choice_elem;

        choice_id =  new String[choice_elem];
      	choice_id[0] = "tornillo1_320_1";
      	choice_id[1] = "tornillo1_480_1";
      	choice_id[2] = "tornillo1_480_2";
      	choice_id[3] = "tornillo1_480_3";
      	choice_id[4] = "tornillo1_480_4";
      	choice_id[5] = "tornillo1_640_1";
      	choice_id[6] = "arandela2_320_1";
      	choice_id[7] = "arandela2_480_1";
      	choice_id[8] = "arandela2_480_2";
      	choice_id[9] = "arandela2_480_3";
      	choice_id[10] = "arandela2_480_4";
      	choice_id[11] = "arandela2_640_1";
      	choice_id[12] = "tornillolargo3_320_1";
      	choice_id[13] = "tornillolargo3_480_1";
      	choice_id[14] = "tornillolargo3_480_2";
      	choice_id[15] = "tornillolargo3_480_3";
      	choice_id[16] = "tornillolargo3_480_4";
      	choice_id[17] = "tornillolargo3_640_1";
      	choice_id[18] = "tuerca4_320_1";
      	choice_id[19] = "tuerca4_480_1";
      	choice_id[20] = "tuerca4_480_2";
      	choice_id[21] = "tuerca4_480_3";
      	choice_id[22] = "tuerca4_480_4";
      	choice_id[23] = "tuerca4_640_1";

		choice_activo =  new int[choice_param];
        choice_activo[0] = 0;
	}
}
