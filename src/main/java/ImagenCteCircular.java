/*
 * Builds an image with a zero-valued background and a filled disc in one constant colour or grey
 * level. Its nine integer parameters add the disc's centre and radius to the size and level
 * settings. readAlgorithmValues and saveAlgorithmValues carry these, together with the Color/B-N
 * choice, as ten values. SimulateSetUp corrects negative or out-of-range parameters, clears the
 * chosen buffer to zero, then overwrites every pixel that lies inside the disc.
 */
import java.util.Vector;

class ImagenCteCircular extends IPAlgorithm {

	public ImagenCteCircular(Pin[][] pins, int x, int y, Titere cliente) {
    super(cliente, x, y, 8, 6,2, 0, 4, 5, 0, 1);
		setName("ImagenCteCircular");
  	CreaPinSalida();
		DefineTipoImagen(0);
		ValorInicialParametros();   
		RegisterPins(pins, x, y);
	}

	public ImagenCteCircular(IPAlgorithm algUnitario, int xPos, int yPos) {
		super (algUnitario, xPos, yPos);
	}

  public IPAlgorithm Copy(int xPos, int yPos) {
		return new ImagenCteCircular(this, xPos, yPos);
	}

  public boolean SimulateSetUp() {
		int test=1;
		int k=0;
		int j=0;
		boolean color=false;
		int Xcentro,Ycentro,Radio;
		boolean estaEn;
		char nivelgrisC,componente1C,componente2C,componente3C;
		if (choice_activo[0]==0) {
			color = true;
    }

		// Comprobacion de parametros (queremos imagenes de tamanio > 0 )
		if (int_param[0] < 0) {
			// Negative sizes fall back to 768 by 576, the same as the initial defaults; zero is
			// kept.
			int_param[0] = 768;
		}
		if (int_param[1] < 0) {
			int_param[1] = 576;
		}

		// Comprobacion de parametros (queremos niveles de gris entre 0 y 255
		if ((int_param[2] < 0) || (int_param[2]>255))	 {
			// Out-of-range levels become 255 here, not 0 as in the plain constant image.
			int_param[2] = 255;
		}
		if ((int_param[3] < 0) || (int_param[3]>255)) {
			int_param[3] = 255;
		}
		if ((int_param[4] < 0) || (int_param[4]>255)) {
			int_param[4] = 255;
		}
		if ((int_param[5] < 0) || (int_param[5]>255)) {
			int_param[5] = 255;
		}
		
		// Comprobacion de parametros (queremos centro y radio del circulo no negativos)
		if ((int_param[6] < 0)) {
			// The centre may lie beyond the image, because pixels are only visited inside the
			// image and the disc is simply clipped. These fallbacks differ from the initial values
			// of 351, 278 and 230.
			int_param[6] = 300;
		}
		if ((int_param[7] < 0)) {
			int_param[7] = 300;
		}
		if ((int_param[8] < 0)) {
			int_param[8] = 200;
		}

		/* Construye la imagen aqui */
		w= int_param[0];
		h= int_param[1];
			
		nivelgrisC = (char)int_param[2];
		componente1C = (char)int_param[3];
		componente2C = (char)int_param[4];
		componente3C = (char)int_param[5];

		// Parametros del circulo
		Xcentro = int_param[6];
		Ycentro = int_param[7];
		Radio 	= int_param[8];

		if (color==true) {
			tipoImagen = 0;
			imagenColor = new char[3*w*h];
			for (j=0; j<h; j++) {
	    	for (k=0; k<w; k++) {
					// Zero in all three components forms the background outside the disc.
					imagenColor[3*j*w + 3*k] = 0;
					imagenColor[3*j*w + 3*k+1] = 0;
					imagenColor[3*j*w + 3*k+2] = 0;
				}
			}

			// Ahora marco el circulo interior en funcion de los parametros seleccionados
			for (j=0; j<h; j++) {
	    	for (k=0; k<w; k++) {
					// A pixel is inside only when its squared distance from the centre is strictly
					// below Radio squared. With centre (351, 278) and radius 230, column 351 row
					// 48 gives 230*230 = 52900, which is not below 52900, so the pixel stays 0.
					// Row 49 gives 52441 and is filled.
					estaEn= (((j-Ycentro)*(j-Ycentro)) + (k-Xcentro)*(k-Xcentro)) < (Radio*Radio)
;
					if (estaEn) {

						imagenColor[3*j*w + 3*k] = componente1C;
						imagenColor[3*j*w + 3*k+1] = componente2C;
						imagenColor[3*j*w + 3*k+2] = componente3C;

					}
				}
			}
		}

		else {
			tipoImagen = 1;
			imagenBN = new char[w*h];
			for (j=0; j<h; j++) {
        for (k=0; k<w; k++) {
          // The grey background is level 0, stored as one char per pixel at index j*w + k.
          imagenBN[j*w + k] = 0;
        }
      }
      // Ahora marco el circulo interior en funcion de los parametros seleccionados
			for (j=0; j<h; j++) {
	    	for (k=0; k<w; k++) {
					estaEn= (((j-Ycentro)*(j-Ycentro)) + (k-Xcentro)*(k-Xcentro)) < (Radio*Radio)
;
					if (estaEn) {

						imagenBN[j*w + k] = nivelgrisC;

					}
				}
			}

		}
	  return true;
	}

	public void readAlgorithmValues(Vector ascii_buffer) {
		// Only a vector of exactly ten values is read: element 0 is the choice and elements 1 to 9
		// are int_param[0..8]. Any other size leaves the parameters as they are.
		if (ascii_buffer.size()==10) {
			choice_activo[0]=((Double)ascii_buffer.elementAt(0)).intValue();
			int_param[0]=((Double)ascii_buffer.elementAt(1)).intValue();
			int_param[1]=((Double)ascii_buffer.elementAt(2)).intValue();
			int_param[2]=((Double)ascii_buffer.elementAt(3)).intValue();
			int_param[3]=((Double)ascii_buffer.elementAt(4)).intValue();
			int_param[4]=((Double)ascii_buffer.elementAt(5)).intValue();
			int_param[5]=((Double)ascii_buffer.elementAt(6)).intValue();
			int_param[6]=((Double)ascii_buffer.elementAt(7)).intValue();
			int_param[7]=((Double)ascii_buffer.elementAt(8)).intValue();
			int_param[8]=((Double)ascii_buffer.elementAt(9)).intValue();
		}
	}

 public String saveAlgorithmValues() {
		StringBuffer result = new StringBuffer();
		// Writes the values in the same order readAlgorithmValues expects them.
		result.append(" param "+choice_activo[0]+" "+ int_param[0]+" "+
		int_param[1]+" "+
		int_param[2]+" "+
		int_param[3]+" "+
		int_param[4]+" "+
		int_param[5]+" "+
		int_param[6]+" "+
		int_param[7]+" "+
		int_param[8]+"\n");
		return result.toString();
  }

	 public void ValorInicialParametros() {
  	int_param= new int [9];
  	int_id = new String [9];
  	int_param[0]=768;  	  	
  	int_param[1]=576;  	  	
  	int_param[2]=255;
  	int_param[3]=255;
  	int_param[4]=255;
  	int_param[5]=255;
  	int_param[6]=351;
  	int_param[7]=278;
  	int_param[8]=230;
  	int_id[0]="Ancho";
  	int_id[1]="Alto";
  	int_id[2]="Nivel de gris";
  	int_id[3]="Componente 1";
  	int_id[4]="Componente 2";
  	int_id[5]="Componente 3";
  	int_id[6]="X Centro circulo";
  	int_id[7]="Y Centro circulo";
  	int_id[8]="Radio";

  	choice_param=1;
  	choice_elem=2;
  	choice_elem_cada_menu= new int [choice_param];
		choice_elem_cada_menu[0]=choice_elem;
  	choice_id= new String[choice_elem];
  	choice_id[0]="Color";
    choice_id[1]="B/N";
  	choice_activo= new int [choice_param];
  	choice_activo[0]=0;
  }

}
