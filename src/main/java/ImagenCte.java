/*
 * Builds an image in which every pixel has the same value, either three colour components or one
 * grey level. ValorInicialParametros allocates the six integer parameters and the single Color/B-N
 * choice. readAlgorithmValues and saveAlgorithmValues carry those seven values in one fixed order.
 * SimulateSetUp corrects out-of-range parameters, then fills imagenColor or imagenBN and records
 * which one in tipoImagen.
 */
import java.util.Vector;

class ImagenCte extends IPAlgorithm {

	public ImagenCte(Pin[][] pins, int x, int y, Titere cliente) {
    super(cliente, x, y, 8, 6,2, 0, 4, 5, 0, 1);
		setName("ImagenCte");
  	CreaPinSalida();
		DefineTipoImagen(0);
		ValorInicialParametros();   
		RegisterPins(pins, x, y);
	}

	public ImagenCte(IPAlgorithm algUnitario, int xPos, int yPos) {
		super (algUnitario, xPos, yPos);
	}

  public IPAlgorithm Copy(int xPos, int yPos) {
		return new ImagenCte(this, xPos, yPos);
	}

  public boolean SimulateSetUp() {
		int test=1;
		int k=0;
		int j=0;
		boolean color=false;
		int nivel;
		char nivelgrisC,componente1C,componente2C,componente3C;
		// Choice index 0 is "Color" and index 1 is "B/N", as set in ValorInicialParametros, so any
		// value other than 0 yields a grey image.
		if (choice_activo[0]==0) {
			color = true;
    }

		/* Construye la imagen aqui */
		w= int_param[0];
		h= int_param[1];

		// Comprobacion de parametros (queremos imagenes de tamanio > 0 )
		if (int_param[0] < 0) {
			int_param[0] = 100;
		}
		if (int_param[1] < 0) {
			int_param[1] = 100;
		}

		// Comprobacion de parametros (queremos niveles de gris entre 0 y 255
		if ((int_param[2] < 0) || (int_param[2]>255))	 {
			int_param[2] = 0;
		}
		if ((int_param[3] < 0) || (int_param[3]>255)) {
			int_param[3] = 0;
		}
		if ((int_param[4] < 0) || (int_param[4]>255)) {
			int_param[4] = 0;
		}
		if ((int_param[5] < 0) || (int_param[5]>255)) {
			int_param[5] = 0;
		}
		// These are read again after the corrections, so a negative size never reaches the array
		// allocation.
		w= int_param[0];
		h= int_param[1];
			
		nivel = int_param[2];
		nivelgrisC = (char)nivel;
		componente1C = (char)int_param[3];
		componente2C = (char)int_param[4];
		componente3C = (char)int_param[5];
		if (color==true) {
			tipoImagen = 0;
			imagenColor = new char[3*w*h];
			for (j=0; j<h; j++) {
	    	for (k=0; k<w; k++) {
					// Pixels are interleaved three chars each, row by row: with w=100, the pixel
					// at row 2, column 5 starts at 3*2*100 + 3*5 = 615.
					imagenColor[3*j*w + 3*k] = componente1C;
					imagenColor[3*j*w + 3*k+1] = componente2C;
					imagenColor[3*j*w + 3*k+2] = componente3C;
				}
			}
		}
		else {
			tipoImagen = 1;
			imagenBN = new char[w*h];
			for (j=0; j<h; j++) {
        for (k=0; k<w; k++) {
          imagenBN[j*w + k] = nivelgrisC;
        }
      }
		}
	  return true;
	}

	public void readAlgorithmValues(Vector ascii_buffer) {
		// A vector whose size is not seven is ignored, and the current parameters stay unchanged.
		// Element 0 is the choice and elements 1 to 6 are int_param[0..5].
		if (ascii_buffer.size()==7) {
			choice_activo[0]=((Double)ascii_buffer.elementAt(0)).intValue();
			int_param[0]=((Double)ascii_buffer.elementAt(1)).intValue();
			int_param[1]=((Double)ascii_buffer.elementAt(2)).intValue();
			int_param[2]=((Double)ascii_buffer.elementAt(3)).intValue();
			int_param[3]=((Double)ascii_buffer.elementAt(4)).intValue();
			int_param[4]=((Double)ascii_buffer.elementAt(5)).intValue();
			int_param[5]=((Double)ascii_buffer.elementAt(6)).intValue();
		}	
	}

 public String saveAlgorithmValues() {
		StringBuffer result = new StringBuffer();
		// Writes the seven values in the same order readAlgorithmValues reads them.
		result.append(" param "+choice_activo[0]+" "+ int_param[0]+" "+
		int_param[1]+" "+
		int_param[2]+" "+
		int_param[3]+" "+
		int_param[4]+" "+
		int_param[5]+"\n");
		return result.toString();
  }

	 public void ValorInicialParametros() {
  	int_param= new int [6];
  	int_id = new String [6];
  	int_param[0]=100;  	  	
  	int_param[1]=100;  	  	
  	int_param[2]=0;
  	int_param[3]=0;
  	int_param[4]=0;
  	int_param[5]=0;
  	int_id[0]="Ancho";
  	int_id[1]="Alto";
  	int_id[2]="Nivel de gris";
  	int_id[3]="Componente 1";
  	int_id[4]="Componente 2";
  	int_id[5]="Componente 3";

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
