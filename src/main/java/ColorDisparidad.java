/*
 * Renders the one-channel image on the first input pin as a false-colour RGB disparity map in
 * imagenColor. SimulateSetUp reduces the input to one char per pixel and passes it to
 * convertHSItoRGB. That method clamps each nonzero value between the two user parameters, turns it
 * into a hue and converts fully saturated HSI to RGB. ValorInicialParametros sets the parameters,
 * readAlgorithmValues loads them from a vector, and saveAlgorithmValues writes them as text.
 */
import java.util.Vector;


class ColorDisparidad extends IPAlgorithm {

	static final float UN_TERCIO      = 0.333333333f;
	/**
	 * Turns a 0–255 hue byte into degrees, so 255 gives about 360.
	 */
	static final float NORMA_360	  = 1.4117647f;
	static final float NORMA_SOBRE_255= 0.003921569f;
	static final float GR_A_RAD       = 0.0174532925f;

	public ColorDisparidad(Pin [][] miPin, int i, int j, Titere rootApplet) {
		super(rootApplet, i, j, 8, 6, 2, 0, 4, 5, 1, 0);
		setName("ColorDisparidad");
		CreaPinsEntrada(1);
		DefineTipoImagen(0);
		ValorInicialParametros();
		RegisterPins(miPin,i,j);
	}

	public ColorDisparidad(IPAlgorithm instanciaFuente, int i, int j) {

		super(instanciaFuente, i, j);

	}

	public IPAlgorithm Copy(int i, int j) {
		return  new ColorDisparidad(this, i, j);
	}

	public boolean SimulateSetUp() {

		char[] imgInterna = null;

		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;

		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
			imgInterna = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
		else
			imgInterna = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);

		imagenColor = convertHSItoRGB(imgInterna, w, h);

		return true;
	}

	public void readAlgorithmValues(Vector v){

		// The parameters are replaced only when exactly two Doubles arrive, each truncated to int.
		// A vector of any other size leaves them unchanged.
		if (v.size() == 2) {
			int_param[0] = ((Double) v.elementAt(0)).intValue();
			int_param[1] = ((Double) v.elementAt(1)).intValue();
		}

	}

	public String saveAlgorithmValues() {
		StringBuffer buf= new StringBuffer();

		buf.append(" param " + int_param[0] + " " + int_param[1] + "\n");

		return buf.toString();

	}

	public void ValorInicialParametros() {

		int_param = new int[2];
		// int_param[0] is the upper clamp and int_param[1] the lower. With these defaults, factor
		// is 175/40 = 4.375.
		int_param[0] = 50;
		int_param[1] = 10;

		int_id = new String[2];
		int_id[0] = ("Disparidad Alta (Rojo)");
		int_id[1] = ("Disparidad Baja (Azul)");

	}

	protected char[] convertHSItoRGB(char[] imgIn, int w, int h) {

		int k, l;

		int H;
		int S;
		int I;
		float angulo;
		float saturacion;
		float R;
		float G;
		float B;
		int valorMinimo;
		int valorMaximo;
		double factor;

		char []imagenIntermedia = new char[w * h * 3];

		valorMaximo = int_param[0];
		valorMinimo = int_param[1];

		// factor spreads the clamped range over hues 0 to 175. If the upper bound does not exceed
		// the lower, factor is 0 and every nonzero pixel gets hue 0, which is red.
		if (valorMaximo > valorMinimo)
			factor = (175/(double)(valorMaximo - valorMinimo));
		else factor = 0.0;

		for (k = 0; k < h; k++)
			for (l = 0; l < w; l++) {

				H = (int) imgIn[k * w + l];

				// La disparidad acotada se convierte en tono: alta hacia rojo, baja hacia azul
				if (H != 0) {
					if (H > valorMaximo)
						H = valorMaximo;
					if (H < valorMinimo)
						H = valorMinimo;

					// The scale is inverted, so the upper bound gives hue 0 and the lower gives
					// 175. With the defaults, a pixel of 30 gives (int)(4.375*20) = 87, about 123
					// degrees, in the green sector.
					H = ( (int) (factor * (double) (valorMaximo - H)));
					S = 255;
					I = 765;
				}
				else {
					// A zero pixel gets intensity 0, so each channel is 0.5 before the char cast
					// truncates it to 0, and the pixel comes out black.
					H = 0;
					I = 0;
					S = 0;
				}

				angulo = H * NORMA_360;
				saturacion = S * NORMA_SOBRE_255;

				// Each HSI sector spans 120 degrees. At angle 0 with full saturation, B is 0 and R
				// = (1+1/cos60)/3 = 1, so after scaling red clamps to 255 while green stays 0,
				// giving pure red.
				if ((angulo >= 0) && (angulo < 120)) {
					B = UN_TERCIO * (1 - saturacion);
					R = UN_TERCIO * (1 + (saturacion * (float) Math.cos(angulo * GR_A_RAD) / (float) Math.cos((60 - angulo) * GR_A_RAD)));

					G = 1 - R - B;
				}
				else if ((angulo >= 120) && (angulo < 240)) {
					R = UN_TERCIO * (1 - saturacion);
					G = UN_TERCIO * (1 + (saturacion * (float) Math.cos((angulo - 120) * GR_A_RAD) / (float) Math.cos((180 - angulo) * GR_A_RAD)));
					B = 1 - R - G;
				}
				else {
					G = UN_TERCIO * (1 - saturacion);
					B = UN_TERCIO * (1 + (saturacion * (float) Math.cos((angulo - 240) * GR_A_RAD) / (float) Math.cos((300 - angulo) * GR_A_RAD)));
					R = 1 - G - B;
				}
				// I = 765 is three times 255, so the three channels sum to 765 before clamping.
				// Adding 0.5 rounds the value that the char cast later truncates.
				R = R * I + 0.5f;
				G = G * I + 0.5f;
				B = B * I + 0.5f;

				if (R <= (double) 0)
					R = 0;
				if (R >= (double) 255)
					R = 255;
				if (G <= (double) 0)
					G = 0;
				if (G >= (double) 255)
					G = 255;
				if (B <= (double) 0)
					B = 0;
				if (B >= (double) 255)
					B = 255;

				// Output is interleaved RGB, three chars per pixel in row-major order.
				imagenIntermedia[3 * (k * w + l)] = (char) R;
				imagenIntermedia[3 * (k * w + l) + 1] = (char) G;
				imagenIntermedia[3 * (k * w + l) + 2] = (char) B;

			}

		return imagenIntermedia;

	}
}
