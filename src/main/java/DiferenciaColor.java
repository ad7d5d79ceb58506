/*
 * Subtracts two images channel by channel and always produces a color result; a black-and-white
 * input is first expanded to three channels. As in the single-menu difference block, the output
 * size is the smaller width and height of the two inputs. Each of the R, G and B channels has its
 * own rule for reading the input values, applied by CalcularDiferencia through
 * choice_activo[0..2]. choice_activo[3] then decides how a negative difference becomes a stored
 * char. readAlgorithmValues and saveAlgorithmValues load and write these four values in that
 * order.
 */
import java.util.Vector;

class DiferenciaColor extends IPAlgorithm {

	/**
	 * Creates two input pins and one output pin, declares a color output and sets up the four
	 * menus.
	 */
	public DiferenciaColor(Pin[][] p, int x, int y, Titere t) {
		super (t, x, y, 8, 6, 2, 0, 4, 5, 2, 1);
		setName("DiferenciaColor");
		CreaPinsEntrada(2);
		CreaPinSalida();
		DefineTipoImagen(0);   //Salida en color
		ValorInicialParametros();
		RegisterPins(p, x, y);
	}


	public DiferenciaColor(IPAlgorithm a, int x, int y) {
		super(a,x,y);
	}


	public IPAlgorithm Copy(int x, int y) {
		return new DiferenciaColor(this,x,y);
	}


	/**
	 * Reads both inputs from the pins' wires, so both must be connected and already computed; it
	 * always returns true.
	 */
	public boolean SimulateSetUp() {

		char[] aux1;
		char[] aux2;

		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;

		// Gives the minimum of each dimension; for example, 100x80 and 90x120 give 90x80.
		if (IPin[1].tempWire.ConnComps1.w != w)
			if (IPin[1].tempWire.ConnComps1.w < w)
				w = IPin[1].tempWire.ConnComps1.w;
		if (IPin[1].tempWire.ConnComps1.h != h)
			if (IPin[1].tempWire.ConnComps1.h < h)
				h = IPin[1].tempWire.ConnComps1.h;

			// The source arrays are chosen by each input's tipoImagen, so aux1 and aux2 always end
			// up as three chars per pixel at the common size.
			if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) {
				aux1 = CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor,
						w, h, IPin[0].tempWire.ConnComps1.w,
						IPin[0].tempWire.ConnComps1.h);
			} else {
				aux1 = CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,
						w, h, IPin[0].tempWire.ConnComps1.w,
						IPin[0].tempWire.ConnComps1.h);
			}
			if (IPin[1].tempWire.ConnComps1.tipoImagen == 0) {
				aux2 = CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor,
						w, h, IPin[1].tempWire.ConnComps1.w,
						IPin[1].tempWire.ConnComps1.h);
			} else {
				aux2 = CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN,
						w, h, IPin[1].tempWire.ConnComps1.w,
						IPin[1].tempWire.ConnComps1.h);
			}

			imagenColor = new char[3 * w * h];

			for (int fila = 0; fila < h; fila++)
				for (int columna = 0; columna < w; columna++) {

							// Result mode 0 stores the magnitude, so a channel difference of -66
							// is written as 66.
							if ( choice_activo[3] == 0) {

								// Canal R
								int res = CalcularDiferencia(aux1[3 * (fila * w + columna)],
										aux2[3 * (fila * w + columna)],
										choice_activo[0]);
								if (res < 0) {
									imagenColor[3 * (fila * w + columna)] = (char)(-res);
								} else {
									imagenColor[3 * (fila * w + columna)] = (char) res;
								}

								// Canal G
								res = CalcularDiferencia(aux1[3 * (fila * w + columna) + 1],
										aux2[3 * (fila * w + columna) +1],
										choice_activo[1]);
								if (res < 0) {
									imagenColor[3 * (fila * w + columna)+1] = (char)(-res);
								} else {
									imagenColor[3 * (fila * w + columna)+1] = (char) res;
								}


								// Canal B
								res = CalcularDiferencia(aux1[3 * (fila * w + columna)+2],
										aux2[3 * (fila * w + columna)+2],
										choice_activo[2]);
								if (res < 0) {
									imagenColor[3 * (fila * w + columna)+2] = (char)(-res);
								} else {
									imagenColor[3 * (fila * w + columna)+2] = (char) res;
								}


							} else if ( choice_activo[3] == 1) {

								// Canal R
								int res = CalcularDiferencia(aux1[3 * (fila * w + columna)],
										aux2[3 * (fila * w + columna)],
										choice_activo[0]);
								if (res < 0) {
									imagenColor[3 * (fila * w + columna)] = (char)0;
								} else {
									imagenColor[3 * (fila * w + columna)] = (char) res;
								}

								// Canal G
								res = CalcularDiferencia(aux1[3 * (fila * w + columna) + 1],
										aux2[3 * (fila * w + columna) +1],
										choice_activo[1]);
								if (res < 0) {
									imagenColor[3 * (fila * w + columna)+1] = (char)0;
								} else {
									imagenColor[3 * (fila * w + columna)+1] = (char) res;
								}


								// Canal B
								res = CalcularDiferencia(aux1[3 * (fila * w + columna)+2],
										aux2[3 * (fila * w + columna)+2],
										choice_activo[2]);
								if (res < 0) {
									imagenColor[3 * (fila * w + columna)+2] = (char)0;
								} else {
									imagenColor[3 * (fila * w + columna)+2] = (char) res;
								}

							} else {

								// Canal R
								int res = CalcularDiferencia(aux1[3 * (fila * w + columna)],
										aux2[3 * (fila * w + columna)],
										choice_activo[0]);

								if (res < 0) {
									imagenColor[3 * (fila * w + columna)] = (char)(res + 256);
								} else {
									imagenColor[3 * (fila * w + columna)] = (char) res;
								}

								// Canal G
								res = CalcularDiferencia(aux1[3 * (fila * w + columna) + 1],
										aux2[3 * (fila * w + columna) +1],
										choice_activo[1]);

								if (res < 0) {
									imagenColor[3 * (fila * w + columna)+1] = (char)(res + 256);
								} else {
									imagenColor[3 * (fila * w + columna)+1] = (char) res;
								}


								// Canal B
								res = CalcularDiferencia(aux1[3 * (fila * w + columna)+2],
										aux2[3 * (fila * w + columna)+2],
										choice_activo[2]);

								if (res < 0) {
									imagenColor[3 * (fila * w + columna)+2] = (char)(res + 256);
								} else {
									imagenColor[3 * (fila * w + columna)+2] = (char) res;
								}
							}
				}
			return true;
		
	}

	/**
	 * All four values are applied only when exactly four Doubles are present, in the order R, G,
	 * B, then result mode.
	 */
	public void readAlgorithmValues(Vector values) {
		if (values.size()==4) {
			choice_activo[0] = ((Double) values.elementAt(0)).intValue();
			choice_activo[1] = ((Double) values.elementAt(1)).intValue();
			choice_activo[2] = ((Double) values.elementAt(2)).intValue();
			choice_activo[3] = ((Double) values.elementAt(3)).intValue();
		}
		
	}

	//Graba en el formato especial del algoritmo, los datos relativos al algoritmo
	public String saveAlgorithmValues() {
		StringBuffer textoASalvar = new StringBuffer();
		
		// The values are written space-separated in the same order readAlgorithmValues reads them.
		textoASalvar.append(" param "+choice_activo[0]+" "+choice_activo[1]+" "+choice_activo[2]+" "+choice_activo[3]+"\n");
		
		return textoASalvar.toString();
	}
	
	public void ValorInicialParametros() {

		// Four menus of three entries each; choice_id lists them one after another, so menu k uses
		// entries 3k to 3k+2, and each active value is an index from 0 to 2 within its own menu.
		choice_param=4;
		choice_elem = 12;
		choice_elem_cada_menu = new int[choice_param];
		choice_elem_cada_menu[0] = 3;
		choice_elem_cada_menu[1] = 3;
		choice_elem_cada_menu[2] = 3;
		choice_elem_cada_menu[3] = 3;
		choice_id = new String[choice_elem];
		choice_id[0] = "Canal1 Datos 0 a 255";
		choice_id[1] = "Canal1 Datos 0 a 255 circular";
		choice_id[2] = "Canal1 Datos -128 a 127";
		choice_id[3] = "Canal2 Datos 0 a 255";
		choice_id[4] = "Canal2 Datos 0 a 255 circular";
		choice_id[5] = "Canal2 Datos -128 a 127";
		choice_id[6] = "Canal3 Datos 0 a 255";
		choice_id[7] = "Canal3 Datos 0 a 255 circular";
		choice_id[8] = "Canal3 Datos -128 a 127";
		choice_id[9] = "Res. Valor absoluto";
		choice_id[10] = "Res. Solo positivos";
		choice_id[11] = "Res. Complemento a 2";

		choice_activo = new int[choice_param];
		choice_activo[0] = 0;
		choice_activo[1] = 0;
		choice_activo[2] = 0;
		choice_activo[3] = 0;

	}

	/**
	 * Returns v1 minus v2 interpreted according to caso; a caso other than 0, 1 or 2 returns 0.
	 */
	public int CalcularDiferencia(char v1, char v2, int caso) {
		
		int res = 0;
		int v1d = (int) v1;
		int v2d = (int) v2;
		
		if ( caso == 0) {
			// Plain difference of the unsigned values, for example 10 and 200 give -190.
			res = v1d-v2d;
		} else if ( caso == 1) {
			// Java's % keeps the sign, so the value is then folded into -128..127; 10 and 200 give
			// -190, which becomes 66, and 200 and 10 give 190, which becomes -66.
			res = (v1d-v2d)%256;
			if ( res > 127 ) {
				res = res-256;
			} else if (res < -128) {
				res = res+256;
			}
		} else if ( caso == 2 ) {
			// Values above 127 are read as negative signed bytes, so 250 and 5 become -6 and 5,
			// giving -11.
			if ( v1d > 127 ) v1d = v1d-256;
			if ( v2d > 127 ) v2d = v2d-256;
			res = v1d-v2d;			
		}
		
		return res;
	}
}
