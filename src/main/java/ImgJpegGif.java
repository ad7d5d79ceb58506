import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

/***
  *Algoritmo de entrada de imagenes GIF y JPEG.
  */
class ImgJpegGif extends IPAlgorithm{
    boolean color=false;

    /***
      *Da valores iniciales al algoritmos y crea los pines
      *válidos para este algoritmo. 
      *@param op referencia a los operadores 
      *@param x posición del bloque en el eje de las x
      *@param y posición del bloque en el eje de las y 
      */
  public ImgJpegGif(Pin op[][],int x,int y,Titere titere){		
		   super(titere,x,y,
				8,
				6,
		2,
		0,
		4,
		5,
		0,
      1);
			
		setName("ImgJpegGif");
				
		CreaPinSalida();                // creamos un pin de salida
       	DefineTipoImagen(0);   	// imagen en color
       	ValorInicialParametros();   	// Valores iniciales de los parametros
       	RegisterPins(op,x,y); 	// Registramos los pins
    }
    
  
  public ImgJpegGif(IPAlgorithm a, int x,int y){
      super(a,x,y);
  } 

/***
  *Copia el algoritmo
  *@param p recuadro en el eje y en el que estará situado el algoritmo.
  *@param panel_algo panel en el que estará situado el algoritmo.
  */
  public IPAlgorithm Copy(int p,int panel_algo){
    	return new ImgJpegGif(this,p,panel_algo);
  }
  
 /** 
  *Acciones que tiene que realizar antes de comenzar a procesar la imagen. 
  *En este caso debe cargar la imagen en memoria. 
  *@return <CODE>true</CODE> si todo ha ido bien, <CODE>false</CODE> si ha dado error.
  */
  public boolean SimulateSetUp(){
  	int i=0;
  	try{
  		// Any exception during loading is reported as a failed setup.
  		if (cargaJpegGif())return true;
    		else return false;
  	}
  	catch(Exception e){
  		return false;
  	}

  }

/** 
  *Carga la imagen en formato JPEG o GIF
  *@exception FileFormatException Falla el formato del fichero
  *@return <CODE>true</CODE> si todo ha ido bien, <CODE>false</CODE> si ha dado error.
 */
public boolean cargaJpegGif() throws IOException, FileFormatException{
	Image Img;	//Objeto que contendra la imagen leida del fichero
	PixelGrabber pg;	//Objeto que extrae los pixeles de la imagen
	int[] pixeles;	//Almacen de los pixeles de la imagen
	MediaTracker m;
	Object aux = null;
	
	// Loading needs both a directory and a file name. readAlgorithmValues clears both when the
	// file is not found, so a missing file makes this return false. A trailing ".*.*" is cut by
	// its four characters, e.g. "foto.gif.*.*" becomes "foto.gif".
	if(directorioFichero!=null && nombreFichero!=null)	{
		// elimina el sufijo ".*.*" del nombre del fichero
		if(nombreFichero.endsWith(".*.*"))
			nombreFichero = nombreFichero.substring(0,nombreFichero.length()-4); 			
		
		
		try	{
			// The path is plain concatenation, so the directory must end in a separator or be "".
			// getImage only starts loading, so a bad file is reported by the tracker below rather
			// than by an exception here.
			Img=Toolkit.getDefaultToolkit().getImage(directorioFichero+nombreFichero);
			}
		catch(Exception e){
			String opciones[]={"OK"};
			SimpleDialog dialog;
			dialog=new SimpleDialog(applet.frame,"ERROR","Error al acceder a la imagen",opciones,1,0,0,1);
			return false;
			}
		m=new MediaTracker(applet);
		m.addImage(Img,0);
		try	{
			// Blocks until the image has finished loading. Without this wait the width and height
			// read below may not be known yet.
			m.waitForID(0);
			}
		catch(InterruptedException e){
			String opciones[]={"OK"};
			SimpleDialog dialog;
			dialog=new SimpleDialog(applet.frame,"ERROR","Error al acceder a la imagen",opciones,1,0,0,1);
			return false;
			}
		// Catches files that exist but could not be decoded or read.
		if(m.isErrorID(0)){
			String opciones[]={"OK"};
			SimpleDialog dialog;
			dialog=new SimpleDialog(applet.frame,"ERROR","Error al acceder a la imagen",opciones,1,0,0,1);
			return false;
			}
		w=Img.getWidth(applet);
		h=Img.getHeight(applet);
		// One packed ARGB int per pixel, e.g. 640x480 needs 307200 ints.
		pixeles=new int[w*h];
		// Offset 0 and scan size w give row-major order, with pixel (x,y) at index y*w+x.
		pg=new PixelGrabber(Img,0,0,w,h,pixeles,0,w);
		try{
			pg.grabPixels();
			}
		catch(InterruptedException e){
			String opciones[]={"OK"};
			SimpleDialog dialog;
			dialog=new SimpleDialog(applet.frame,"ERROR","Error en la lectura de la imagen",opciones,1,0,0,1);
			return false;
			}
		// tipoImagen 0 stores three chars per pixel in imagenColor. tipoImagen 1 stores one char
		// per pixel in imagenBN.
		if(CheckColor(pixeles,w,h)){
			tipoImagen=0;
			imagenColor=new char[w*h*3];		
			imagenColor=ConvertColorArray(pixeles,w,h);
		} else {
			tipoImagen=1;
			imagenBN=new char[w*h];
			imagenBN=ConvertBNArray(pixeles,w,h);
			}	
		return true;
  }        
else return false;
}

/***
  *Función llamada para modificar los valores del algoritmo a partir de un vector con los nombres
  *de las componentes.
  *@param aux Vector de parámetros del algoritmo.  
  */
  public void readAlgorithmValues(Vector aux){
    // Element 0 is the file name and element 1 the directory. A missing element keeps the previous
    // value.
    if (aux.size()>0)
      {nombreFichero=(String) aux.elementAt(0);}
    if (aux.size()>1)
      {directorioFichero=(String) aux.elementAt(1);}
    //comprobación
    if (nombreFichero!=null)
    	{
       if (directorioFichero==null)
       	{directorioFichero="";} 
       File newdir=new File(directorioFichero);
		// A directory that does not exist falls back to "", which resolves the name against the
		// working directory.
		if (newdir.exists()&&newdir.isDirectory())
			{;}
		else {directorioFichero="";}	 
       File newfile=new File(directorioFichero+nombreFichero);
       if(newfile.exists())
       	{;}
       else {nombreFichero=null;directorioFichero=null;}	
       }
  }

  /***
    *Función llamada para guardar en un String las propiedades del algoritmo.
    *@return String con los parámetros del algoritmo.
    */
  public String saveAlgorithmValues(){
    StringBuffer s=new StringBuffer();
    // Produces " param 'name' 'dir'\n". The directory is written only together with a name, and
    // with no name the line is just " param \n".
    s.append(" param ");
    if (nombreFichero!=null)
	{
      s.append("'"+nombreFichero+"'");
      if (directorioFichero!=null)
	{
      String pathrel=pathRelativo(directorioFichero);
      s.append(" '"+pathrel+"'");
	}
    }
    s.append("\n");
    return s.toString(); 
  }

/***
  *Asigna valores iniciales a los parametros del algoritmo.
  */
 public void ValorInicialParametros(){
    dialogoDeFicheros=true;
    modoDialogoDeFicheros=0;
    cadenaDialogo="Carga imagen como JPEG o GIF";
 }


}
