import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.util.Vector;

/** Imagen para la practica 3
 */

class ImagenPractica3 extends IPAlgorithm {

	public ImagenPractica3(Pin[][] pins, int old_x, int old_y, Titere applet) {

        super(applet,  old_x,  old_y, 8, 6, 2, 0, 4, 5, 0, 1);

        setName("ImagenPractica3");

        CreaPinSalida();
        DefineTipoImagen(0); //Color

        this.applet = applet;
        ValorInicialParametros();
        RegisterPins(pins, old_x, old_y);
     }

     /** Construye un duplicado a partir de IPAlgorithm
      *  Necesario definirlo en las clases derivadas
      */
     public ImagenPractica3(IPAlgorithm a, int new_x, int new_y) {
        super(a,new_x,new_y);
     }

     /** Genera una copia de este algoritmo
      *  Necesario definirlo en las clases derivadas
      */
     public IPAlgorithm Copy(int new_x, int new_y) {
        return new ImagenPractica3(this, new_x, new_y);
     }


     public boolean SimulateSetUp() {

        java.awt.Image img = null;
        java.net.URL url;

        try {
        	if (applet.aplicacion){
            	// In application mode the image comes from the local install directory;
            	// choice_activo[0] must index into choice_id or this line throws.
            	url = new java.net.URL("file:///"+applet.titereLocation+"/practicas/imagenes/practica3/" + choice_id[choice_activo[0]] + ".jpg");
	            img = Toolkit.getDefaultToolkit().getImage(url);
	        }
			else {
                img = applet.getImage(applet.getDocumentBase(), "./practicas/imagenes/practica3/" + choice_id[choice_activo[0]] + ".jpg");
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

        // A failed load returns false before w, h or either image array is touched.
        if (tr.isErrorID(0)) {
            return false;
        }

        w = img.getWidth(applet);
	h = img.getHeight(applet);

        // Flat array that receives the image pixels
        int[] pixel = new int[w*h];

        // Define the grabber related to the image
        PixelGrabber pixgrab = new PixelGrabber(img, 0, 0, w, h, pixel, 0, w);

        // Pixels arrive row by row with scan width w, so (x, y) is at y*w + x; in a 640-wide
        // image, (3, 2) is index 1283.
        try {
            pixgrab.grabPixels();
        } catch ( InterruptedException e) {
            return false;
        }

        // Only the array matching the detected type is rebuilt; the other keeps its earlier
        // content, and tipoImagen may become 1 despite the constructor's colour setting.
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

        // Any other size is ignored and the selection stays. The Double is truncated, so 2.9
        // selects entry 2, with no range check.
        if (pin_valores.size() == 1) {
	      		choice_activo[0] = ((Double) pin_valores.elementAt(0)).intValue();
        }
    }

    /** Devuelve la lista de string correspondiente a los componentes internos
     *  de este algoritmo
     */

 	public String saveAlgorithmValues() {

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
        // Must equal the number of names below. Saves store the index, so reordering entries
        // changes what existing saves load.
        choice_elem = 12;

        choice_elem_cada_menu =  new int[choice_param];
        choice_elem_cada_menu[0] = choice_elem;

        choice_id =  new String[choice_elem];
      	choice_id[0] = "manzana";
      	choice_id[1] = "manzana1";
      	choice_id[2] = "manzana2";
      	choice_id[3] = "manzana3";
      	choice_id[4] = "manzana4";
      	choice_id[5] = "manzana5";
      	choice_id[6] = "manzana6";
      	choice_id[7] = "Pieza_950_480";
      	choice_id[8] = "Pieza_900_480";
      	choice_id[9] = "Pieza_850_480";
      	choice_id[10] = "Pieza_800_480";
      	choice_id[11] = "Pieza_750_480";

		choice_activo =  new int[choice_param];
        choice_activo[0] = 0;
	}
}
