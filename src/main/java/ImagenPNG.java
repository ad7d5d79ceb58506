/*
 * Loads a user-chosen picture file from a directory and file name into the framework's pixel
 * buffers. ValorInicialParametros turns on a load-mode file dialog, and readAlgorithmValues
 * restores the saved name and directory, checking them against the file system. SimulateSetUp
 * needs both strings to be non-null. It loads and grabs the pixels, then stores them as RGB or
 * single-channel data the same way as the sample-image classes. Every load failure shows an error
 * dialog and returns false.
 */
import java.awt.FileDialog;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.util.Vector;

class ImagenPNG extends IPAlgorithm
{
	boolean color=false;   
	
	public ImagenPNG(Pin[][] registroPin, int x, int y, Titere titere) {
		super(titere, x, y, 8, 6, 2, 0, 4, 5, 0, 1);
		setName("ImagenPNG");
		CreaPinSalida();
		DefineTipoImagen(0);
		ValorInicialParametros();   
		RegisterPins(registroPin, x, y);
	}
	
	public ImagenPNG(IPAlgorithm original, int x, int y) {
		super(original, x, y);
	}
	
	public  IPAlgorithm  Copy(int algClase, int algTipo)
	{
		return new ImagenPNG(this, algClase, algTipo);
	}
	
public boolean SimulateSetUp()
	{
		Image img=null;
		// If either the directory or the file name is still null, nothing is loaded and the method
		// returns false.
		if (directorioFichero!=null)
		if (nombreFichero!=null)
		{
			// quita el sufijo ".*.*" que puede dejar el dialogo de ficheros
			if (nombreFichero.endsWith(".*"+".*")) nombreFichero=nombreFichero.substring(0,nombreFichero.length()-4);
			// The path is plain concatenation, so directorioFichero must already end with a
			// separator; an empty directory resolves the name against the working directory.
			try {
				img = Toolkit.getDefaultToolkit().getImage(directorioFichero+nombreFichero);
			} catch (Exception e) {
				String[] b={"OK"};
				new SimpleDialog(applet.frame,"ERROR","Error al acceder a la imagen",b,1,0,0,1);
				return false;
			}
			MediaTracker tracker = new MediaTracker(applet);
			tracker.addImage(img, 0);
			try {
				tracker.waitForID(0);
			} catch (InterruptedException e) {
				String[] b={"OK"};
				new SimpleDialog(applet.frame,"ERROR","Error al acceder a la imagen",b,1,0,0,1);
				return false;
			}
			// An error reported by the tracker shows the same dialog as the other load failures
			// before returning false.
			if (tracker.isErrorID(0)) {
				String[] b={"OK"};
				new SimpleDialog(applet.frame,"ERROR","Error al acceder a la imagen",b,1,0,0,1);
				return false;
			}
        
			w =img.getWidth(applet);
			h=img.getHeight(applet);
			int[] isalida;
			isalida = new int[w * h];
			PixelGrabber pg = new PixelGrabber(img, 0, 0, w, h, isalida, 0, w);
			try{
				pg.grabPixels();
			} catch(InterruptedException e){ 
				String[] b={"OK"};
				new SimpleDialog(applet.frame,"ERROR","Error en la lectura de la imagen",b,1,0,0,1);
				return false;
			} 
	    
			// CheckColor picks the output, as in the sample-image classes: interleaved RGB in
			// imagenColor, or the red byte alone in imagenBN.
			if (CheckColor(isalida,w,h)==true)
			{
				tipoImagen=0;
				imagenColor=new char[3*w*h];
				imagenColor=ConvertColorArray(isalida,w,h);
			}
			else
			{
				tipoImagen=1;
				imagenBN=new char[w*h];
				imagenBN=ConvertBNArray(isalida,w,h);
			}
			return true;
		}
	return false;
    }
    
public void readAlgorithmValues(Vector valoresLeidos)
	{
		// The first value is the file name and the second is the directory, in the order
		// saveAlgorithmValues writes them.
		if (valoresLeidos.size() > 0)
			nombreFichero = ((String)valoresLeidos.elementAt(0));
		if (valoresLeidos.size() > 1)
			directorioFichero = ((String)valoresLeidos.elementAt(1));
		if (nombreFichero!=null) 
		{
			// A missing, nonexistent or non-directory path is reduced to "", so the name is then
			// looked up on its own.
			if (directorioFichero==null) directorioFichero="";
			File f = new File(directorioFichero);
			if (!f.exists()) directorioFichero="";
			else
			if (!f.isDirectory()) directorioFichero="";
			f = new File(directorioFichero+nombreFichero);
			// If the combined path does not exist, both fields are cleared and SimulateSetUp will
			// return false.
			if (!f.exists()) 
			{
				nombreFichero=null;
				directorioFichero=null;
			}
		}
	}
 
	public String saveAlgorithmValues()
	{
		StringBuffer string = new StringBuffer();
		string.append(" param ");
		// Writes the name and then the directory, each in single quotes. The directory is first
		// passed through pathRelativo.
		if (nombreFichero!=null) 
		{
			string.append(" '"+nombreFichero+"'");
			if (directorioFichero!=null)
			{
				String directorio = pathRelativo(directorioFichero);
				string.append(" '"+directorio+"'");
			}
		}
		string.append("\n");
		return string.toString();
	}
	
	public void ValorInicialParametros()
	{
		// Turns on a file dialog in load mode with this title, which is how nombreFichero and
		// directorioFichero get set interactively.
		dialogoDeFicheros = true;
		modoDialogoDeFicheros = FileDialog.LOAD;
		cadenaDialogo="Carga imagen como PNG";
	}
}
