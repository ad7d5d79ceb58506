/*
 * Colours each pixel of the first input image by a single threshold and writes the RGB result to
 * imagenColor. Zero pixels become black, values above the threshold become green, and values from
 * 1 up to the threshold become red; blue is always 0. The threshold is int_param[0], set by
 * ValorInicialParametros, loaded from a one-element vector and saved as text.
 */
import java.util.Vector;


class ColorMetalo extends IPAlgorithm {

	public ColorMetalo(Pin [][] miPin, int i, int j, Titere rootApplet) {
		super(rootApplet, i, j, 8, 6, 2, 0, 4, 5, 1, 0);
		setName("ColorMetalo");

		CreaPinsEntrada(1);
		DefineTipoImagen(0);
		ValorInicialParametros();
		RegisterPins(miPin,i,j);
	}

	public ColorMetalo(IPAlgorithm instanciaFuente, int i, int j) {
		super(instanciaFuente, i, j);
	}

	public IPAlgorithm Copy(int i, int j) {
		return  new ColorMetalo(this, i, j);
	}

	public boolean SimulateSetUp() {

		char[] imgInterna = null;
		int i, j, k, l;
		int min;
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;

		imagenColor = new char[3 * w * h];

		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
			imgInterna = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
		else
			imgInterna = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);

		// A threshold of 0 is raised to 1, so a pixel of 1 is red rather than green.
		if (int_param[0] == 0)
			min = 1;
		else
			min = int_param[0];

		for (i = 0; i < w * h; i++) {

			if (imgInterna[i] == 0) {
				j = 0;
				k = 0;
			}

			else {

				if (imgInterna[i] > min) {
					j = 0;
					k = 255;
				}
				else {
					j = 255;
					k = 0;
				}
			}

			l = 0;

			imagenColor[3 * i] = (char) j;
			imagenColor[3 * i + 1] = (char) k;
			imagenColor[3 * i + 2] = (char) (l);
		}

		return true;

	}

	public void readAlgorithmValues(Vector v){

		// Only a vector of exactly one Double updates the threshold, truncated to int. A vector of
		// any other size is ignored.
		if (v.size() == 1)
			int_param[0] = ((Double) v.elementAt(0)).intValue();

	}

	public String saveAlgorithmValues() {
		StringBuffer buf= new StringBuffer();

		buf.append(" param " + int_param[0] + "\n");

		return buf.toString();
	}

	public void ValorInicialParametros() {

		int_param = new int[1];
		int_param[0] = 10;

		int_id = new String[1];
		int_id[0] = ("Minima distancia"); 
	}
}
