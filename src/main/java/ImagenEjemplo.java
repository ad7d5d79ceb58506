/*
 * Loads one of sixteen bundled sample pictures, picked by a single menu index, into the pixel
 * buffer the algorithm framework reads. SimulateSetUp builds the file location from the chosen
 * name and waits for the picture with a MediaTracker. It then grabs the packed pixels and lets
 * CheckColor choose between an interleaved RGB char array and a one-channel char array.
 * readAlgorithmValues and saveAlgorithmValues keep the menu index in step with one saved text
 * line.
 */
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

class ImagenEjemplo extends IPAlgorithm {  

    public ImagenEjemplo(Pin[][] registroPin, int x, int y, Titere applet) {
	  super(applet, x, y, 8, 6, 2, 0, 4, 5, 0, 1);
	  setName("ImagenEjemplo");
      CreaPinSalida();
      DefineTipoImagen(0);
	  this.applet = applet;
	  // Fills choice_id and choice_activo here, because SimulateSetUp indexes both of them.
	  ValorInicialParametros();   
	  RegisterPins(registroPin, x, y);
    }
    public ImagenEjemplo(IPAlgorithm original, int x, int y) {
        super(original, x, y);
    }

    public  IPAlgorithm  Copy(int algClase, int algTipo)
     {
       return new ImagenEjemplo(this, algClase, algTipo);
     }

    public boolean SimulateSetUp() {
		Image img=null;
		try {
			// Run as an application, the picture comes from the fotos folder under titereLocation.
			// Otherwise it is fetched relative to the applet's document base. With the default
			// index 0 the name is Lena.jpg.
			if (applet.aplicacion == true)
				img = Toolkit.getDefaultToolkit().getImage(new URL("file:///"+ applet.titereLocation + "/fotos/" + choice_id[ choice_activo[0] ] + ".jpg"));
			else
				img = applet.getImage(applet.getDocumentBase(), "./fotos/" + choice_id[ choice_activo[0] ] + ".jpg");
		} 
		
		catch (MalformedURLException e) 
		{
			String [] b = {"OK"};
			new SimpleDialog(applet.frame,"ERROR","Error al acceder a la imagen",b,1,0,0,1);
		}
		
		
	    MediaTracker tracker = new MediaTracker(applet);
        tracker.addImage(img, 0);
        try {
	    tracker.waitForID(0);
        } 
        catch (InterruptedException e) {
	    ;
        }
        if (tracker.isErrorID(0)) return false;
        w =img.getWidth(applet);
	h=img.getHeight(applet);
        int[] isalida;
        isalida = new int[w * h];
        // The scan width equals w, so the pixel at column j, row i lands at index j + i*w. The
        // helpers below rely on that layout.
        PixelGrabber pg = new PixelGrabber(img, 0, 0, w, h, isalida, 0, w);
	try{
	    pg.grabPixels();
	}
	    catch(InterruptedException e){ return false;} 
	    
        // One pixel with unequal channels makes the whole image color (tipoImagen 0). Otherwise it
        // is stored as one channel (tipoImagen 1).
        if (CheckColor(isalida,w,h)==true)
            {
             tipoImagen=0;
             imagenColor=ConvertColorArray(isalida,w,h);
            }
        else
            {
             tipoImagen=1;
             imagenBN=ConvertBNArray(isalida,w,h);
            }

	return true;
    }

protected boolean CheckColor(int[] array, int x, int y)
    {
     int R,G,B;
     for( int i=0; i < y; i++)
	      for( int j=0; j < x; j++)
	      {
	       R=(array[j+ (i*x)] & 0x00ff0000) >> 16;
	       G=(array[j+ (i*x)] & 0x0000ff00) >> 8;
	       B=(array[j+ (i*x)] & 0x000000ff);
           if ((R!=G) || (R!=B) || (G!=B))
             {
              return true;
             }
	      }
     return false;
    }

protected char[] ConvertBNArray(int[] array, int x, int y)
{
 char[] arrayx = new char[x*y];
 for (int i=0; i < y; i++) 
		for (int j=0; j < x; j++)                  
               arrayx[j+i*x]=(char)((array[j+ (i*x)] & 0x00ff0000) >> 16);    
 return arrayx;
}

protected char[] ConvertColorArray(int[] array, int x, int y)
{
 int R,G,B;
 char[] arrayx = new char[3*x*y];
 for (int i=0; i < y; i++) 
		for (int j=0; j < x; j++) 
		{
		 R=(array[j + (i*x)] & 0x00ff0000) >> 16;
		 G=(array[j + (i*x)] & 0x0000ff00) >> 8;
		 B=(array[j + (i*x)] & 0x000000ff);
         // Channels are interleaved three per pixel. Pixel 6 with R=128, G=64, B=32 fills slots
         // 18, 19 and 20 with 128, 64 and 32.
         arrayx[3*(j+i*x)]=(char)R;
         arrayx[3*(j+i*x)+1]=(char)G;
         arrayx[3*(j+i*x)+2]=(char)B;
		} 
  return arrayx;
}

public void readAlgorithmValues(Vector valoresLeidos)
	{
		// Only a list of exactly one value is accepted; any other count keeps the current
		// selection. The value arrives as a Double and is truncated to an index.
		if (valoresLeidos.size() == 1)
			choice_activo[0] =((Double)valoresLeidos.elementAt(0)).intValue();
	}
 
	public String saveAlgorithmValues()
	{
		StringBuffer string = new StringBuffer();
		// Writes the single index that readAlgorithmValues reads back, for example " param 3" for
		// Delco.
		string.append(" param " + choice_activo[0] + "\n");
		return string.toString();
	}
 
	public void ValorInicialParametros()
	{
		choice_param = 1;
		choice_elem = 16;
		choice_elem_cada_menu = new int[choice_param];
		choice_elem_cada_menu[0] = choice_elem;
		choice_id = new String[choice_elem];
		choice_id[0] = "Lena";
		choice_id[1] = "Figura";
        choice_id[2] = "ArandelaBN";
        choice_id[3] = "Delco";
        choice_id[4] = "PinzaRobot";
        choice_id[5] = "Flor";
        choice_id[6] = "Lacasitos";
        choice_id[7] = "Toucan";
        choice_id[8] = "PiezasColor";
        choice_id[9] = "Nebulosa";
        choice_id[10] = "ArandelaColor";
        choice_id[11] = "Imrgb24";
        choice_id[12] = "DelcoColor";
        choice_id[13] = "Placa";
        choice_id[14] = "Desierto";
        choice_id[15] = "Dunas";

		choice_activo = new int[choice_param];
		choice_activo[0] = 0;
	}

 


}
