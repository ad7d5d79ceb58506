/**
 * Applies a morphological closing, repeated a configurable number of times, to the image on the
 * first input pin and leaves the one-byte-per-pixel result in imagenBN. SimulateSetUp first
 * reduces the input to one char per pixel. It then runs one dilate/erode pair per pass, flipping
 * the order on alternate passes and passing the parent's morf_ kernel settings to each call. The
 * first constructor builds the pins and parameters, while the second is used by Copy to clone an
 * existing instance at a new grid position.
 */
class Closing extends Morfologia{


	public Closing(Pin [][] miPin, int i, int j, Titere rootApplet) {
		super(rootApplet, i, j, 8, 6, 2, 0, 4, 5, 1, 1);
		setName("Closing");

		CreaPinsEntrada(1);
		CreaPinSalida();
		DefineTipoImagen(1);
		ValorInicialParametros();
		RegisterPins(miPin,i,j);
	}

	public Closing(IPAlgorithm instanciaFuente, int i, int j) {

		super(instanciaFuente, i, j);

	}

	public IPAlgorithm Copy(int i, int j) {
		return  new Closing(this, i, j);
	}

	public boolean SimulateSetUp() {

		char[] imgInterna;
		char[] imgInternaSalida;

		// Width and height come from the component wired to input pin 0, so that connection must
		// exist before this runs.
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;

		imagenBN = new char[w * h];

		// Type 0 means the source holds imagenColor, which is converted. Otherwise its imagenBN is
		// copied, so the passes never modify the source array.
		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
			imgInterna = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
		else
			imgInterna = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);

		// ii is the 1-based number of each pass except the last. Odd passes dilate then erode, and
		// even passes erode then dilate, so three passes give D,E then E,D then D,E.
		int ii = 1;

		for (int k = 0; k < morf_iteraciones; k++) {

			if (k < morf_iteraciones - 1) {

				if (((ii + 1) / 2) != (ii / 2)) {

					imgInternaSalida = DilateBNImage(imgInterna,
							w,
							h,
							morf_kernel,
							morf_n_filas,
							morf_n_columnas,
							morf_x_or,
							morf_y_or);
					System.gc();

					imgInterna = ErodeBNImage(imgInternaSalida,
							w,
							h,
							morf_kernel,
							morf_n_filas,
							morf_n_columnas,
							morf_x_or,
							morf_y_or);                 

				}
				else {
					imgInternaSalida = ErodeBNImage(imgInterna,
							w,
							h,
							morf_kernel,
							morf_n_filas,
							morf_n_columnas,
							morf_x_or,
							morf_y_or);
					System.gc();

					imgInterna = DilateBNImage(imgInternaSalida, w, h,
							morf_kernel, morf_n_filas, morf_n_columnas,
							morf_x_or, morf_y_or);

				}
				ii = ii + 1;
			}

			else  {

				// The last pass checks the parity of morf_iteraciones, which equals the parity ii
				// would have, and writes straight into imagenBN. If morf_iteraciones is 0 the loop
				// never runs, and imagenBN stays the zero-filled array allocated above.
				if (((morf_iteraciones + 1) / 2) != (morf_iteraciones / 2)) {

					imgInterna = DilateBNImage(imgInterna,
							w,
							h,
							morf_kernel,
							morf_n_filas,
							morf_n_columnas,
							morf_x_or,
							morf_y_or);
					System.gc();

					imagenBN = ErodeBNImage(imgInterna, w, h, morf_kernel,
							morf_n_filas, morf_n_columnas, morf_x_or, morf_y_or);
				}

				else {

					imgInterna = ErodeBNImage(imgInterna,
							w,
							h,
							morf_kernel,
							morf_n_filas,
							morf_n_columnas,
							morf_x_or,
							morf_y_or);
					System.gc();

					imagenBN = DilateBNImage(imgInterna, w, h, morf_kernel,
							morf_n_filas, morf_n_columnas, morf_x_or, morf_y_or);

				}

			}

			System.gc();
		}

		return true;
	}
}
