/*
 * Loads one of 4 fixed JPEG sample images from the practica2 folder and keeps its pixels in the
 * IPAlgorithm base as colour or grey-level data. The single menu built by ValorInicialParametros
 * names the files. choice_activo[0] selects one, and that index is persisted by
 * saveAlgorithmValues and readAlgorithmValues. SimulateSetUp loads the chosen file, waits for it,
 * grabs the pixels and sets tipoImagen.
 */
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

class ImagenPractica2 extends IPAlgorithm
{
	
	/*****************************/
	
	public ImagenPractica2(Pin [][] pins, int x, int y, Titere applet) 
	{
		super(applet,x,y,8,6,2,0,4,5,0,1);
		setName("ImagenPractica2");
		CreaPinSalida();  // Crea el pin de salida
		DefineTipoImagen(0); // Define el tipo de imagen
		this.applet=applet;
		ValorInicialParametros();
		RegisterPins(pins,x,y);  // Registra los pines
	}
	
	/*****************************/
	
	public ImagenPractica2(IPAlgorithm algorithm, int x, int y)
	{
		super(algorithm,x,y);
	}
	
	/*****************************/
	
	public IPAlgorithm Copy(int algorithmId, int maxDelay)
	{
		return new ImagenPractica2(this,algorithmId,maxDelay);
	}
	
	/*****************************/
	
	public boolean SimulateSetUp()
	{
		Image img=null;
		//Leemos la imagen de entrada
  		try
		{
			if(applet.aplicacion) // Aplicacion
			{
				// All entries are .jpg files, so index 3 resolves to ruido_6.jpg in the practica2
				// folder under titereLocation.
				img = Toolkit.getDefaultToolkit().getImage(new URL("file:///"+applet.titereLocation+"/practicas"+"/imagenes"+"/practica2"+"/" +choice_id[choice_activo[0]]+".jpg"));
			}
			else // Applet (web)
			{
				// Web mode resolves the same relative path against the document base rather than a
				// file URL.
				img =applet.getImage(applet.getDocumentBase(),"./practicas/imagenes/practica2/"+choice_id[choice_activo[0]]+".jpg");
			}
		}
		catch(MalformedURLException e1)
		{
			String[] dialogBOverride = {"OK"};
			new SimpleDialog(applet.frame, "ERROR", "Error al acceder a la imagen", dialogBOverride, 1, 0, 0, 1);
		}
		
		// Esperamos a que el objeto Image esté completo
		MediaTracker mediaTracker = new MediaTracker(applet);
		mediaTracker.addImage(img,0);
		try
		{
			// Waiting here makes the width, height and pixel grab below see the fully loaded
			// image.
			mediaTracker.waitForID(0);
		}catch(InterruptedException e){}
		
		if(mediaTracker.isErrorID(0))
			return false;
		
		// Guardamos la imagen en imagenBN/Color
		w = img.getWidth(applet);
		h = img.getHeight(applet);
		// One int per pixel, so a 6 by 4 image needs 24 entries, filled row by row with scan width
		// w.
		int[] imgArray = new int[w*h];
		PixelGrabber mygrabber = new PixelGrabber(img, 0, 0, w, h, imgArray, 0, w);
		
		try
		{
			mygrabber.grabPixels();
		}catch(InterruptedException e){return false;}
		
		// The colour test decides which array receives the pixels and which tipoImagen value is
		// recorded.
		if(CheckColor(imgArray,w,h))
		{
			tipoImagen=0;
			imagenColor=ConvertColorArray(imgArray,w,h);
		}
		else
		{
			tipoImagen=1;
		  	imagenBN=ConvertBNArray(imgArray,w,h);
		}
		return true;
	}
	
	/*****************************/
	
	public void readAlgorithmValues(Vector lineaPartida)
	{
		if(lineaPartida.size()==1)
		{
		   // Lines with any count other than one are ignored, and a restored index must be 0 to 3.
		   choice_activo[0]=((Double)lineaPartida.elementAt(0)).intValue();
		}
	}
	
	/*****************************/
	
	public  String saveAlgorithmValues()
	{
		StringBuffer line = new StringBuffer();
		// The written index is the same value readAlgorithmValues puts back into choice_activo[0].
		line.append(" param "+choice_activo[0]+"\n");
		return line.toString();
	}
	
	/*****************************/
	
	public void ValorInicialParametros()
	{
		choice_param=1;//numero de parametros
		choice_elem=4;//numero de elementos para cada parametro
	
		choice_elem_cada_menu=new int [choice_param];
		choice_elem_cada_menu[0]=choice_elem;
	
		// Four names, with index 0, inicial, selected by default.
		choice_id=new String[choice_elem];
		choice_id[0]="inicial";//nombres de los elementos del primer menu..
		choice_id[1]="bordes";
		choice_id[2]="ruido_5";
		choice_id[3]="ruido_6";
	
		choice_activo=new int [choice_param];
		choice_activo[0]=0;
	}
	
	/*****************************/
}
