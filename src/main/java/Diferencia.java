/*
 * Takes two images, subtracts the second from the first pixel by pixel over their common area, and
 * stores the result as this block's output image. SimulateSetUp reads both inputs through the
 * pins' wires and brings them to one shared format. Both color gives a color result, both
 * black-and-white gives black-and-white, and a mixed pair converts the color side so the result is
 * black-and-white. The single menu value in choice_activo[0] picks absolute difference or
 * negatives clamped to zero; ValorInicialParametros, readAlgorithmValues and saveAlgorithmValues
 * create, load and write that value.
 */
import java.util.Vector;

class Diferencia extends IPAlgorithm{

	/**
	 * Pixel modes chosen in SimulateSetUp; COLOR_BN and BN_BN both take the one-channel branch of
	 * the pixel loop, so they differ only in how the inputs were prepared.
	 */
	final static int COLOR_COLOR = 0;
	final static int COLOR_BN = 1;
	final static int BN_BN = 2;

	/**
	 * Creates two input pins and one output pin and fills the parameter menu; the color output
	 * type set here is overwritten by SimulateSetUp whenever an input is black-and-white.
	 */
	public Diferencia( Pin[][] p, int x, int y, Titere t) {
		super ( t, x, y, 8, 6, 2, 0, 4, 5, 2, 1);
		setName("Diferencia");
		CreaPinsEntrada(2);
		CreaPinSalida();
		DefineTipoImagen(0);   //Salida en color
		ValorInicialParametros();
		RegisterPins(p,x,y);
	}


	/**
	 * Used by Copy, which relies on the superclass to carry the state of the block being copied.
	 */
	public Diferencia(IPAlgorithm a, int x, int y) {
		super(a,x,y);
	}

	public IPAlgorithm Copy(int x, int y) {
		return new Diferencia(this,x,y);
	}


	/**
	 * Needs both input wires connected with images already computed, because it reads w, h,
	 * tipoImagen and the pixel arrays from each wire's ConnComps1; it always returns true.
	 */
	public boolean SimulateSetUp() {

		int modo;
		char[] aux1;
		char[] aux2;

		// The result size is the smaller width and the smaller height of the two inputs, so a
		// 100x80 and a 90x120 image give 90x80.
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;

		if (IPin[1].tempWire.ConnComps1.w != w)
			if (IPin[1].tempWire.ConnComps1.w < w)
				w = IPin[1].tempWire.ConnComps1.w;
		if (IPin[1].tempWire.ConnComps1.h != h)
			if (IPin[1].tempWire.ConnComps1.h < h)
				h = IPin[1].tempWire.ConnComps1.h;

		// tipoImagen 0 is handled as three chars per pixel (imagenColor) and 1 as one char per
		// pixel (imagenBN).
		if ((IPin[0].tempWire.ConnComps1.tipoImagen == 0)
				&& (IPin[1].tempWire.ConnComps1.tipoImagen == 0)) {

			modo = COLOR_COLOR;
			tipoImagen=0;
			imagenColor = new char[3 * w * h];

			// Each input is passed with the common size and its own size, and the returned buffer
			// is then indexed as a w-wide, row-major image.
			aux1 = CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor,
					w, h, IPin[0].tempWire.ConnComps1.w,
					IPin[0].tempWire.ConnComps1.h);

			aux2 = CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor,
					w, h, IPin[1].tempWire.ConnComps1.w,
					IPin[1].tempWire.ConnComps1.h);

		} else if ((IPin[0].tempWire.ConnComps1.tipoImagen == 1)
				&& (IPin[1].tempWire.ConnComps1.tipoImagen == 1)) {

			modo = BN_BN;
			tipoImagen=1;
			imagenBN = new char[w * h];

			aux1 = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,
					w, h, IPin[0].tempWire.ConnComps1.w,
					IPin[0].tempWire.ConnComps1.h);

			aux2 = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN,
					w, h, IPin[1].tempWire.ConnComps1.w,
					IPin[1].tempWire.ConnComps1.h);
			
		} else {

			modo = COLOR_BN;
			tipoImagen=1;
			imagenBN = new char[w * h];

			// Only the color input goes through ConvertResizeBNArray, so in mixed mode aux1 and
			// aux2 both hold one char per pixel.
			if ((IPin[0].tempWire.ConnComps1.tipoImagen == 0)
					&& (IPin[1].tempWire.ConnComps1.tipoImagen == 1)) {
				aux1 = ConvertResizeBNArray(
						IPin[0].tempWire.ConnComps1.imagenColor, w, h,
						IPin[0].tempWire.ConnComps1.w,
						IPin[0].tempWire.ConnComps1.h);
				aux2 = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN,
						w, h, IPin[1].tempWire.ConnComps1.w,
						IPin[1].tempWire.ConnComps1.h);
			} else {
				aux1 = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,
						w, h, IPin[0].tempWire.ConnComps1.w,
						IPin[0].tempWire.ConnComps1.h);
				aux2 = ConvertResizeBNArray(
						IPin[1].tempWire.ConnComps1.imagenColor, w, h,
						IPin[1].tempWire.ConnComps1.w,
						IPin[1].tempWire.ConnComps1.h);
			}
			
		}

		// Pixel (fila, columna) sits at fila*w+columna; in color mode its three channels are at
		// three times that index plus 0, 1 and 2.
		for (int fila = 0; fila < h; fila++)
			for (int columna = 0; columna < w; columna++) {

						// The chars are promoted to int before subtracting, so the sign test
						// works; with "Valor absoluto", 10 and 30 give 20 whichever input holds
						// which.
						if ( choice_activo[0] == 0) {
							if (modo == COLOR_COLOR) {
								if (aux1[3 * (fila * w + columna)]
										- aux2[3 * (fila * w + columna)] < 0) {
									imagenColor[3 * (fila * w + columna)] = (char) (aux2[3 * (fila
											* w + columna)] - aux1[3 * (fila * w
											+ columna)]);
								} else {
									imagenColor[3 * (fila * w + columna)] = (char) (aux1[3 * (fila
											* w + columna)] - aux2[3 * (fila * w
											+ columna)]);
								}
								if (aux1[3 * (fila * w + columna) + 1]
										- aux2[3 * (fila * w + columna) + 1] < 0) {
									imagenColor[3 * (fila * w + columna) + 1] = (char) (aux2[3 * (fila
											* w + columna) + 1] - aux1[3 * (fila * w
											+ columna) + 1]);
								} else {
									imagenColor[3 * (fila * w + columna) + 1] = (char) (aux1[3 * (fila
											* w + columna) + 1] - aux2[3 * (fila * w
											+ columna) + 1]);
								}
								if (aux1[3 * (fila * w + columna) + 2]
										- aux2[3 * (fila * w + columna) + 2] < 0) {
									imagenColor[3 * (fila * w + columna) + 2] = (char) (aux2[3 * (fila
											* w + columna) + 2] - aux1[3 * (fila * w
											+ columna) + 2]);
								} else {
									imagenColor[3 * (fila * w + columna) + 2] = (char) (aux1[3 * (fila
											* w + columna) + 2] - aux2[3 * (fila * w
											 + columna) + 2]);
								}
							} else
							if (aux1[fila * w + columna] - aux2[fila * w + columna] < 0) {
								imagenBN[fila * w + columna] = (char) (aux2[fila * w
										+ columna] - aux1[fila * w + columna]);
							} else {
								imagenBN[fila * w + columna] = (char) (aux1[fila * w
										+ columna] - aux2[fila * w + columna]);
							}
						} else {
							// With "Solo positivos", first input 10 and second input 30 give 0,
							// while 30 and 10 give 20.
							if (modo == COLOR_COLOR) {
								if (aux1[3 * (fila * w + columna)]
								                         - aux2[3 * (fila * w + columna)] < 0) {
									imagenColor[3 * (fila * w + columna)] = (char)0;
								} else {
									imagenColor[3 * (fila * w + columna)] = (char) (aux1[3 * (fila
								                                     * w + columna)] - aux2[3 * (fila * w
								                                     + columna)]);
								}
								if (aux1[3 * (fila * w + columna) + 1]
								                         - aux2[3 * (fila * w + columna) + 1] < 0) {
									imagenColor[3 * (fila * w + columna) + 1] = (char)0;
								} else {
									imagenColor[3 * (fila * w + columna) + 1] = (char) (aux1[3 * (fila
								                                     * w + columna) + 1] - aux2[3 * (fila * w
								                                     + columna) + 1]);
								}
								if (aux1[3 * (fila * w + columna) + 2]
								                         - aux2[3 * (fila * w + columna) + 2] < 0) {
									imagenColor[3 * (fila * w + columna) + 2] = (char)0;
								} else {
									imagenColor[3 * (fila * w + columna) + 2] = (char) (aux1[3 * (fila
								                                     * w + columna) + 2] - aux2[3 * (fila * w
								                                      + columna) + 2]);
								}
							} else {
								if (aux1[fila * w + columna]
									- aux2[fila * w + columna] < 0) {
									imagenBN[fila * w + columna] = (char)0;
								} else {
									imagenBN[fila * w + columna] = (char) (aux1[fila * w
											+ columna] - aux2[fila * w + columna]);
								}
							}
						}
			}

		return true;
	}

	/**
	 * The value is only applied when exactly one entry is present, and that entry must be a
	 * Double; otherwise the current setting stays.
	 */
	public void readAlgorithmValues(Vector values) {
		if (values.size()==1) {
			choice_activo[0] = ((Double) values.elementAt(0)).intValue();
		}
		
	}

	//Graba en el formato especial del algoritmo, los datos relativos al algoritmo
	public String saveAlgorithmValues() {
		// Writes the same single value that readAlgorithmValues loads, as " param 0\n" for the
		// default.
		StringBuffer textoASalvar = new StringBuffer();
		
		textoASalvar.append(" param "+choice_activo[0]+"\n");
		
		return textoASalvar.toString();
	}
	
	public void ValorInicialParametros() {

		// One menu with two entries, where index 0 means absolute difference and index 1 means
		// positives only; both the pixel loop and the saved text read choice_activo[0].
		choice_param=1;
		choice_elem = 2;
		choice_elem_cada_menu = new int[choice_param];
		choice_elem_cada_menu[0] = 2;
		choice_id = new String[choice_elem];
		choice_id[0] = "Valor absoluto";
		choice_id[1] = "Solo positivos";
		choice_activo = new int[choice_param];
		choice_activo[0] = 0;

	}

	
}
