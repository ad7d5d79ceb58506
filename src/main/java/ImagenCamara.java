import java.applet.Applet;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.util.Vector;

class ImagenCamara extends IPAlgorithm {

  Applet servidorImagenes; // Referencia al applet servidor de Imagenes
  Titere clienteImagenes; // Referencia al cliente, usado como ImageObserver al acceder a las imagenes
  
	public ImagenCamara(Pin[][] entrada, int x, int y, Titere cliente) {
    super(cliente, x, y, 8, 6,2, 0, 4, 5, 0, 1);
		setName("ImagenCamara");
    CreaPinSalida();
		DefineTipoImagen(0);
    clienteImagenes = cliente; // Debe asignarse antes de ValorInicialParametros, que lo usa
		ValorInicialParametros();   
		RegisterPins(entrada, x, y);
	}

	public ImagenCamara(IPAlgorithm algUnitario, int xPos, int yPos) {
		super (algUnitario, xPos, yPos);
		if (algUnitario instanceof ImagenCamara) {
			servidorImagenes = ((ImagenCamara)algUnitario).servidorImagenes;
			clienteImagenes = ((ImagenCamara)algUnitario).clienteImagenes;
		}
	}

  public IPAlgorithm Copy(int xPos, int yPos) {
		return new ImagenCamara(this, xPos, yPos);
	}

  public boolean SimulateSetUp() {
    Image im = null;
    boolean check = true; // check sera true si alguna componente R, G o B difiere en algun pixel (imagen en color)
    int buffer2[], xx, yy;
		// Se obtiene la imagen del servidor
		im = recuperaImagen(choice_activo[0]);
   	w = im.getWidth(clienteImagenes);
    h = im.getHeight(clienteImagenes);
		// A size of -1 means the image is not ready yet, and setup fails.
		if ((w == -1) || (h == -1)) {
			return false;
		}
		// Se va a recuperar la imagen del sevidor
    buffer2 = new int[w*h];

		// Se carga el buffer auxiliar con la imagen obtenida del sevidor.
		xx = 0;
		yy = 0;
		// With scansize w, rows are packed back to back, so pixel (x, y) is at y*w+x in default
		// ARGB.
		PixelGrabber pg = new PixelGrabber(im, xx, yy, w, h, buffer2, 0, w);
		try {
			pg.grabPixels();
		}
		catch (InterruptedException e) {
			return false;
		}
		// Se rellena el buffer para obtener el array final
		check = CheckColor(buffer2,w,h);
		if (check) {
			tipoImagen = 0;
			imagenColor = new char[3 * w * h];
			imagenColor = ConvertColorArray(buffer2,w,h);
		}
		else {
			tipoImagen = 1;
			imagenBN = new char[ w * h];
			imagenBN = ConvertBNArray(buffer2,w,h);
		}
    return true;
	}

	public void readAlgorithmValues(Vector ascii_buffer) {
		// Any other size leaves the current selection unchanged.
		if (ascii_buffer.size()==1) {
			choice_activo[0] = ((Number)ascii_buffer.elementAt(0)).intValue();
		}	
	}

	public Image recuperaImagen(int nImagen) {
		int contador = 0;
    boolean sigue = true;
    int anchoImagen = -1;
    int altoImagen = -1;
		Image im = null;
		// The counter only advances when checkImage reports ERROR, so while the image is still
		// loading this loop keeps polling. After five errors the image is returned with its size
		// still unknown.
		while ((contador<5) && (sigue)){ // Esto es para ver si cogemos bien la imagen
			im = (Image)((Camara)servidorImagenes).bufferImagenes.elementAt(nImagen);
			anchoImagen = im.getWidth(clienteImagenes);
    	altoImagen = im.getHeight(clienteImagenes);
			if ((anchoImagen!=-1) && (altoImagen!=-1)) {
				sigue = false; 
			}
			else if ((clienteImagenes.checkImage(im, clienteImagenes) & ImageObserver.ERROR) != 0) {
				contador++;
			}
		}
		return im;
	}

protected boolean CheckColor(int[] buffer,int ancho,int alto) {
  	int j,k,valor,r,g,b;
		boolean color = false;

  	for (j=0;j<alto;j++) {
    	for (k=0;k<ancho;k++) {
      	valor = buffer[j*ancho+k];               
      	r=(valor&0x00ff0000)>>16;
      	g=(valor&0x0000ff00)>>8;
      	b=(valor&0x000000ff);

				// One pixel with unequal channels is enough to treat the whole image as colour.
				// Alpha is ignored.
				if ((r!=g) || (r!=b) ||(g!=b)) {
          color = true;
					return color;
        }
      }
	  }
		return color;
	}  


protected char[] ConvertBNArray(int[] buffer,int ancho, int alto) {
  int j,k,valor,r;
	char[] cBN = new char[ancho*alto];

  	for (j=0;j<alto;j++) {
    	for (k=0;k<ancho;k++) {
      	valor = buffer[j*ancho+k];               
				// Se toma la componente roja como nivel de gris
				r  = (int)((valor >> 16) & 0xFF );
				cBN[j*ancho+k] = (char)r;
      }
	  }
		return cBN;
	}

protected char[] ConvertColorArray(int[] buffer,int ancho, int alto) {
  	int j,k,valor,r,g,b;
		char[] cC = new char[3 * ancho*alto];

  	for (j=0;j<alto;j++) {
    	for (k=0;k<ancho;k++) {
      	valor = buffer[j*ancho+k];               
				r=(valor&0x00ff0000)>>16;
      	g=(valor&0x0000ff00)>>8;
      	b=(valor&0x000000ff);
				// Channels are interleaved per pixel, e.g. with ancho 4, pixel (1, 2) has index 9
				// and goes to 27, 28, 29.
				cC[(3*(j*ancho+k))] = (char)r;
				cC[(3*(j*ancho+k)+1)] = (char)g;
				cC[(3*(j*ancho+k)+2)] = (char)b;
      }
	  }
		return cC;
	}

 public String saveAlgorithmValues() {
		StringBuffer result = new StringBuffer();
		result.append(" param "+choice_activo[0]+"\n"); // Guardo el indice de la imagen seleccionada
		return result.toString();
  }

	public void ValorInicialParametros() {
		int i;
		choice_param = 1;
    // The applet named "servidor" must be a Camara, or the cast fails.
    servidorImagenes = clienteImagenes.getAppletContext().getApplet("servidor");
    choice_elem = ((Camara)servidorImagenes).nImagenesEnBuffer;
    choice_elem_cada_menu = new int[choice_param];
		if (choice_elem > 0) {
    	choice_elem_cada_menu[0] = choice_elem;
    	choice_id = new String[choice_elem];
    	for (i=1; i<=choice_elem; i++) {
      	choice_id[i-1] = "Imagen"+i;
    	}
		}
		else {
			// With no images, one placeholder entry keeps the menu from being empty.
			choice_elem_cada_menu[0] = 1;
			choice_id = new String[1];
    	choice_id[0] = "No hay imagenes";
		}
    choice_activo = new int[choice_param];
    choice_activo[0] = 0;
	}
}
