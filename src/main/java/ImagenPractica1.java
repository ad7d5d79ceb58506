/*
 * Loads one of 42 fixed sample images and stores its pixels in the IPAlgorithm base as colour or
 * grey-level data. ValorInicialParametros builds a one-menu table of image base names.
 * choice_activo[0] picks an entry, which readAlgorithmValues restores and saveAlgorithmValues
 * writes out. SimulateSetUp turns that entry into a path, waits for the image to load, grabs its
 * pixels and sets tipoImagen to match the array it filled.
 */
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

class ImagenPractica1 extends IPAlgorithm
{
	
	/*****************************/
	
	public ImagenPractica1(Pin [][] pins, int x, int y, Titere applet) 
	{
		super(applet,x,y,8,6,2,0,4,5,0,1);
		setName("ImagenPractica1");
		CreaPinSalida();  // Crea el pin de salida
		DefineTipoImagen(0); // Define el tipo de imagen
		// SimulateSetUp later reads aplicacion, titereLocation, frame and the document base from
		// this applet.
		this.applet=applet;
		ValorInicialParametros();
		RegisterPins(pins,x,y);  // Registra los pines
	}
	
	/*****************************/
	
	public ImagenPractica1(IPAlgorithm algorithm, int x, int y)
	{
		super(algorithm,x,y);
	}
	
	/*****************************/
	
	public IPAlgorithm Copy(int algorithmId, int maxDelay)
	{
		return new ImagenPractica1(this,algorithmId,maxDelay);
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
				// Indices 0 to 11 load a .jpg and the rest a .gif, so index 11 gives ruido_10.jpg
				// while index 12 gives ruido_11.gif.
				if(choice_activo[0]<12) // imagen .jpg
				{
					img = Toolkit.getDefaultToolkit().getImage(new URL("file:///"+applet.titereLocation+"/practicas"+"/imagenes"+"/practica1"+"/" +choice_id[choice_activo[0]]+".jpg"));
				}
				else // imagen .gif
				{
					img = Toolkit.getDefaultToolkit().getImage(new URL("file:///"+applet.titereLocation+"/practicas"+"/imagenes"+"/practica1"+"/" +choice_id[choice_activo[0]]+".gif"));
				}
			}
			else // Applet (web)
			{
				if(choice_activo[0]<12) // imagen .jpg
					img =applet.getImage(applet.getDocumentBase(),"./practicas/imagenes/practica1/"+choice_id[choice_activo[0]]+".jpg");
				else// imagen .gif
					img =applet.getImage(applet.getDocumentBase(),"./practicas/imagenes/practica1/"+choice_id[choice_activo[0]]+".gif");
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
			// Blocks until the image has either loaded or failed, so the size and pixels read
			// below come from the complete image.
			mediaTracker.waitForID(0);
		}catch(InterruptedException e){}
		
		if(mediaTracker.isErrorID(0))
			return false;
		
		// Guardamos la imagen en imagenBN/Color
		w = img.getWidth(applet);
		h = img.getHeight(applet);
		// PixelGrabber fills the array row by row with scan width w, so in a 4 by 3 image pixel
		// (1, 2) lands at index 2*4+1 = 9.
		int[] imgArray = new int[w*h];
		PixelGrabber mygrabber = new PixelGrabber(img, 0, 0, w, h, imgArray, 0, w);
		
		try
		{
			mygrabber.grabPixels();
		}catch(InterruptedException e){return false;}
		
		// CheckColor's answer picks tipoImagen 0 with imagenColor, or tipoImagen 1 with imagenBN.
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
		// Only a line holding exactly one value is used, and the Double is truncated, so 3.0
		// selects entry 3. The index must lie in 0 to 41 because SimulateSetUp indexes choice_id
		// with it.
		if(lineaPartida.size()==1)
		{
		   choice_activo[0]=((Double)lineaPartida.elementAt(0)).intValue();
		}
	}
	
	/*****************************/
	
	public  String saveAlgorithmValues()
	{
		StringBuffer line = new StringBuffer();
		// Writes the index in the form readAlgorithmValues takes back, for example " param 13"
		// plus a newline.
		line.append(" param "+choice_activo[0]+"\n");
		return line.toString();
	}
	
	/*****************************/
	
	public void ValorInicialParametros()
	{
		// Each name is an image base name in the practica1 folder, and its position is the value
		// kept in choice_activo[0], which starts at 0.
		choice_param=1;//numero de parametros
		choice_elem=42;//numero de elementos para cada parametro
	
		choice_elem_cada_menu=new int [choice_param];
		choice_elem_cada_menu[0]=choice_elem;
	
		choice_id=new String[choice_elem];
		choice_id[0]="inicial";//nombres de los elementos del primer menu..
		choice_id[1]="bordes";
		choice_id[2]="ruido_1";
		choice_id[3]="ruido_2";
		choice_id[4]="ruido_3";
		choice_id[5]="ruido_4";
		choice_id[6]="ruido_5";
		choice_id[7]="ruido_6";
		choice_id[8]="ruido_7";
		choice_id[9]="ruido_8";
		choice_id[10]="ruido_9";
		choice_id[11]="ruido_10";
		choice_id[12]="ruido_11";
		choice_id[13]="ruido_12";
		choice_id[14]="Cuad_i";
		choice_id[15]="Cuad_b";
		choice_id[16]="Cuad_1";
		choice_id[17]="Cuad_2";
		choice_id[18]="Cuad_3";
		choice_id[19]="Cuad_4";
		choice_id[20]="Cuad_5";
		choice_id[21]="Cuad_6";
		choice_id[22]="Cuad_7";
		choice_id[23]="Cuad_8";
		choice_id[24]="Cuad_9";
		choice_id[25]="Cuad_10";
		choice_id[26]="C5_mat";
		choice_id[27]="C5_mca";
		choice_id[28]="C5_mg";
		choice_id[29]="C5_pm";
		choice_id[30]="C6_mat";
		choice_id[31]="C6_mca";
		choice_id[32]="C6_mg";
		choice_id[33]="C6_pm";
		choice_id[34]="R5_mat";
		choice_id[35]="R5_mca";
		choice_id[36]="R5_mg";
		choice_id[37]="R5_pm";
		choice_id[38]="R6_mat";
		choice_id[39]="R6_mca";
		choice_id[40]="R6_mg";
		choice_id[41]="R6_pm";
	
		choice_activo=new int [choice_param];
		choice_activo[0]=0;
	}
	
	/*****************************/
}
