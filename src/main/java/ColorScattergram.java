import java.util.Vector;

/**
 * Histograma bidimensional de dos canales de color de la imagen de entrada,
 * opcionalmente restringido a los pixeles marcados en la imagen de referencia.
 *
 */


class ColorScattergram extends IPAlgorithm {



	public ColorScattergram(Pin[][] pins, int x, int y, Titere titere)
	{
		super(titere, x, y, 8, 6,
					2, 0, 4, 5, 2, 1);

		super.setName("ColorScattergram");
		CreaPinsEntrada(2);
		CreaPinSalida();

		/* define cual va a ser el tipo de imagen que va a mostrar */
		DefineTipoImagen(1);
		ValorInicialParametros();

		RegisterPins(pins,x,y);
	}


	public ColorScattergram(IPAlgorithm original, int x,int y)
	{
		super(original,x, y);

	}






	public IPAlgorithm Copy(int width,int height) {

		return new ColorScattergram(this,width,height);

	}


	public boolean SimulateSetUp() {
		char[] imagenColorA = null;
		char[] imagenColorB = null;
		char[] imagenBN2 = null;

		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;

		// The output is always a 256x256 grid, one cell per pair of 8-bit values, whatever the
		// input size.
		int mtx = 256;
		int mty = 256;
		imagenBN = new char[mtx*mty];

		char imagenEntrada[] = null;
		char imagenReferencia[] = null;
		int mat[] = new int[mtx*mty];

		if(IPin[0].tempWire.ConnComps1.tipoImagen == 0)
			imagenEntrada = CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		else
			imagenEntrada = CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
		// The reference must match the input size; otherwise the step fails with no image.
		if(IPin[1].tempWire.ConnComps1.w != w || IPin[1].tempWire.ConnComps1.h != h )
			return false;

		if(IPin[1].tempWire.ConnComps1.tipoImagen == 0)
			imagenReferencia = CopyColorArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h);
		else
			imagenReferencia = CopyBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h);
		int escalado = int_param[0];
		int colores = choice_activo[0];
		boolean conReferencia = choice_activo[1] != 0;
		boolean escalaManual = choice_activo[2] == 1;
		int escalar = 255;
		for (int j=0;j<mty;j++)
			for (int i=0;i<mtx;i++)
				mat[j*mtx + i] = 0;
		for (int j=0;j<h;j++)
			for (int i=0;i<w;i++)
				if(conReferencia == false || imagenReferencia[j*w*3 + i*3] > 128){
					// Row is the first chosen channel and column the second: channels 1 and 2 with
					// values 10 and 3 add one to cell 10*256+3 = 2563.
					if(colores == 0) mat[imagenEntrada[j*w*3 + i * 3 + 0] * 256 + imagenEntrada[j*w*3 + i * 3 + 1]] ++;
					if(colores == 1) mat[imagenEntrada[j*w*3 + i * 3 + 0] * 256 + imagenEntrada[j*w*3 + i * 3 + 2]] ++;
					if(colores == 2) mat[imagenEntrada[j*w*3 + i * 3 + 1] * 256 + imagenEntrada[j*w*3 + i * 3 + 2]] ++;
				}

		h = mty;
		w = mtx;
		int max = 0;
		for (int j=0;j<mty;j++)
			for (int i=0;i<mtx;i++)
				if(mat[j*mtx + i] > max) max = mat[j*mtx + i];
		// A manual scale replaces the peak count with the parameter, which defaults to 1000.
		if(escalaManual == true) max = escalado;
		// This avoids dividing by zero for an empty histogram or a manual scale below 1.
		if(max < 1) max = 1;
		for (int j=0;j<mty;j++)
			for (int i=0;i<mtx;i++){
				// For example, 500 hits with max 1000 give 127, and 2000 hits give 510, which is
				// clipped to 255 below.
				int valor = (mat[j*mtx + i] * escalar)/max;
				if(valor > 255) valor = 255;
				imagenBN[j*mtx + i] = (char) valor;
			}
		return true;
	}

	/* Metodo que exporta los parametros del algoritmo para quedar guardados en el fichero */
	public String saveAlgorithmValues()
	{
		StringBuffer fichero =  new StringBuffer();

		// The order is three choices and then the scale; readAlgorithmValues expects the same four
		// values in that order.
		fichero.append(" param " + choice_activo[0] + " " +
				choice_activo[1] + " " + choice_activo[2] + " " +  int_param[0] + "\n");
		return fichero.toString();
	}

	/* Metodo que importa los parametros desde el fichero */
	public void readAlgorithmValues(Vector parametros)
	{
		// Any other count is ignored, and the current values stay.
		if(parametros.size() == 4)
			{
				choice_activo[0] = ((Double)parametros.elementAt(0)).intValue();
				choice_activo[1] = ((Double)parametros.elementAt(1)).intValue();
				choice_activo[2] = ((Double)parametros.elementAt(2)).intValue();
				int_param[0] = ((Double)parametros.elementAt(3)).intValue();
			}
	}




	public void ValorInicialParametros() {
		// choice_elem must equal the sum of choice_elem_cada_menu (3+2+2), and choice_id lists
		// each menu's entries one after another.
		choice_param=3;
		choice_elem=7;

		choice_elem_cada_menu = new int[choice_param];
			choice_elem_cada_menu[0] = 3;
			choice_elem_cada_menu[1] = 2;
			choice_elem_cada_menu[2] = 2;


		choice_id = new String[choice_elem]; // id es el mensaje a escribir en cada lista
			choice_id[0] = "Canal_1_2";
			choice_id[1] = "Canal_1_3";
			choice_id[2] = "Canal_2_3";
			choice_id[3] = "Sin referencia";
			choice_id[4] = "Con referencia";
			choice_id[5] = "Escalado Automatico";
			choice_id[6] = "Escalado Manual";


		choice_activo = new int[choice_param]; // activo cuál es el elemento seleccionado
			choice_activo[0] = 0;
			choice_activo[1] = 0;
			choice_activo[2] = 0;

		int_param = new int[1];
			int_param[0] = 1000;
		int_id = new String[1]; // id es el mensaje a escribir en cada lista
			int_id[0] = "Escalado: Puntos equivalentes a 255 de representacion";
	}


}
