/*
 * Loads one of 12 fixed GIF texture images from the practica24 folder and stores the pixels in the
 * IPAlgorithm base as colour or grey-level data. ValorInicialParametros fills the single menu of
 * file names, and choice_activo[0] selects one, with its index carried by the save and read
 * methods. SimulateSetUp builds the path, waits for loading, grabs the pixels and records the
 * image type.
 */
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

class ImagenPractica24 extends IPAlgorithm
{
	
	/*****************************/
	
	public ImagenPractica24(Pin [][] pins, int x, int y, Titere applet) 
	{
		super(applet,x,y,8,6,2,0,4,5,0,1);
		setName("ImagenPractica24");
		CreaPinSalida();  // Crea el pin de salida
		DefineTipoImagen(0); // Define el tipo de imagen
		this.applet=applet;
		ValorInicialParametros();
		RegisterPins(pins,x,y);  // Registra los pines
	}
	
	/*****************************/
	
	public ImagenPractica24(IPAlgorithm algorithm, int x, int y)
	{
		super(algorithm,x,y);
	}
	
	/*****************************/
	
	public IPAlgorithm Copy(int algorithmId, int maxDelay)
	{
		return new ImagenPractica24(this,algorithmId,maxDelay);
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
				// Every entry is a .gif, so index 3 gives Grass.gif in the practica24 folder under
				// titereLocation.
				img = Toolkit.getDefaultToolkit().getImage(new URL("file:///"+applet.titereLocation+"/practicas"+"/imagenes"+"/practica24"+"/" +choice_id[choice_activo[0]]+".gif"));
            }
			else // Applet (web)
			{
				// Outside application mode the relative path is resolved against the document
				// base.
				img =applet.getImage(applet.getDocumentBase(),"./practicas/imagenes/practica24/"+choice_id[choice_activo[0]]+".gif");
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
			mediaTracker.waitForID(0);
		}catch(InterruptedException e){}
		// A load error ends setup with false before any size or pixel is read.
		if(mediaTracker.isErrorID(0))
			return false;
		
		// Guardamos la imagen en imagenBN/Color
		w = img.getWidth(applet);
		h = img.getHeight(applet);
		int[] imgArray = new int[w*h];
		// The array is filled row by row with scan width w, so in a 5 by 2 image pixel (4, 1) is
		// index 1*5+4 = 9.
		PixelGrabber mygrabber = new PixelGrabber(img, 0, 0, w, h, imgArray, 0, w);
		
		try
		{
			mygrabber.grabPixels();
		}catch(InterruptedException e){return false;}
		
		// The colour check chooses between imagenColor with tipoImagen 0 and imagenBN with
		// tipoImagen 1.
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
		   // Accepted only when the line carries exactly one value, and the truncated Double must
		   // be 0 to 11 to index choice_id.
		   choice_activo[0]=((Double)lineaPartida.elementAt(0)).intValue();
		}
	}
	
	/*****************************/
	
	public  String saveAlgorithmValues()
	{
		StringBuffer line = new StringBuffer();
		// Writes " param N" and a newline, the form readAlgorithmValues restores.
		line.append(" param "+choice_activo[0]+"\n");
		return line.toString();
	}
	
	/*****************************/
	
	public void ValorInicialParametros()
	{
		choice_param=1;
		choice_elem=12;
	
		choice_elem_cada_menu=new int [choice_param];
		choice_elem_cada_menu[0]=choice_elem;
	
		// Names must match the texture file base names exactly, including case, and Bark at index
		// 0 is the default.
		choice_id=new String[choice_elem];
		choice_id[0]="Bark";
		choice_id[1]="BeachSand";
		choice_id[2]="BrickWall";
		choice_id[3]="Grass";
		choice_id[4]="HerringboneWeave";
		choice_id[5]="PlasticBubbles";
		choice_id[6]="PressedCalfLeather";
		choice_id[7]="Raffia";
		choice_id[8]="Straw";
		choice_id[9]="Water";
		choice_id[10]="WoodGrain";
		choice_id[11]="WoolenCloth";
	
		choice_activo=new int [choice_param];
		choice_activo[0]=0;
	}
	
	/*****************************/
}
