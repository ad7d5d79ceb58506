/*
 * Combines three inputs into one grey image, pixel by pixel, with a rule chosen from a single
 * menu. SimulateSetUp shrinks the working size to the smallest width and the smallest height among
 * the three inputs. It then converts or copies each input to a grey array of that size and passes
 * them to componeCanales with the active menu entry. ValorInicialParametros lists the rules in the
 * same order as the MODO constants, so choice_activo[0] is used directly as the mode code.
 * readAlgorithmValues and saveAlgorithmValues restore and store that one value.
 */
import java.util.Vector;

class Composicion extends IPAlgorithm {

	/**
	 * Mode codes compared against choice_activo[0]; each value must equal the position of its
	 * label in choice_id.
	 */
	int MODO_MAXIMO = 0;
	int MODO_MINIMO = 1;
	int MODO_SUMA = 2;
	int MODO_PROMEDIO = 3;
	int MODO_RAIZ_CUADRADA = 4;


    public Composicion(Pin EntTabPins[][], int x, int y, Titere titereApi) {
        super(titereApi,x,y,8,6,2,0,4,5,3,1);

		setName("Composicion");

		CreaPinsEntrada(3);
		CreaPinSalida();
		DefineTipoImagen(1);
		ValorInicialParametros();
		RegisterPins(EntTabPins, x, y);

    }

    public Composicion(IPAlgorithm modelo, int x, int y)
    {
        super(modelo, x, y);
    }

    public IPAlgorithm Copy(int x, int y) {
		return new Composicion(this, x, y);
    }

    public boolean SimulateSetUp() {

	int modoSelec;

	w = IPin[0].tempWire.ConnComps1.w;
	h = IPin[0].tempWire.ConnComps1.h;

	modoSelec = choice_activo[0];

	// Each check keeps the smaller dimension, so w and h end as the minimum over all three inputs;
	// widths 320, 200 and 256 give w = 200.
	if (IPin[1].tempWire.ConnComps1.w != w) {
	    if (IPin[1].tempWire.ConnComps1.w < w) w = IPin[1].tempWire.ConnComps1.w;
	}
	if (IPin[2].tempWire.ConnComps1.w != w) {
	    if (IPin[2].tempWire.ConnComps1.w < w) w = IPin[2].tempWire.ConnComps1.w;
	}
	if (IPin[1].tempWire.ConnComps1.h != h) {
	    if (IPin[1].tempWire.ConnComps1.h < h) h = IPin[1].tempWire.ConnComps1.h;
	}
	if (IPin[2].tempWire.ConnComps1.h != h) {
	    if (IPin[2].tempWire.ConnComps1.h < h) h = IPin[2].tempWire.ConnComps1.h;
	}

	imagenBN = new char[w*h];


	char imagen1[]; 

		// Colour inputs (tipoImagen 0) are converted to grey and the others are copied, both
		// resized to w by h.
		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) { 
			imagen1 = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
		}
		else {
			imagen1 = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
		}

	char imagen2[];

		if (IPin[1].tempWire.ConnComps1.tipoImagen == 0) { 
			imagen2 = ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
		}
		else {
			imagen2 = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
		}

	char imagen3[];

		if (IPin[2].tempWire.ConnComps1.tipoImagen == 0) { 
			imagen3 = ConvertResizeBNArray(IPin[2].tempWire.ConnComps1.imagenColor, w, h, IPin[2].tempWire.ConnComps1.w, IPin[2].tempWire.ConnComps1.h);
		}
		else {
			imagen3 = CopyResizeBNArray(IPin[2].tempWire.ConnComps1.imagenBN, w, h, IPin[2].tempWire.ConnComps1.w, IPin[2].tempWire.ConnComps1.h);
		}


	imagenBN = componeCanales(imagen1, imagen2, imagen3, w, h, modoSelec);

	return true;
    }



    public void readAlgorithmValues(Vector v) {
	
	//v contiene informaci'on de choice_activo
	if (v.size() == 1){
	    choice_activo[0] = (int)((Double)v.elementAt(0)).doubleValue();
	}	
    }

    public String saveAlgorithmValues() {
		StringBuffer strbuf = new StringBuffer();
		//guarda los par'ametros en el formato:
		//param 'numero choicecero activo'
		strbuf.append(" param " + choice_activo[0] + "\n");
		return strbuf.toString();
    }


    protected char[] componeCanales(char imagen1[], char imagen2[],
					char imagen3[],
					int w, int h,
					int modoSel) {

    char imagenDestino[] = new char[w*h];

    int auxCuad;
    int auxSuma;
    int auxPromedio;

    auxCuad = 0;
    auxSuma = 0;
    auxPromedio = 0;

    char v1, v2, v3;
    int x, y;

    // Each pixel is tested against every mode code in turn. A code that matches none leaves the
    // pixel at 0, the array's default.
    for (y=0;y<h;y++){
	for (x=0;x<w;x++){
		v1 = (imagen1[y*w+x]);
		v2 = (imagen2[y*w+x]);
		v3 = (imagen3[y*w+x]);

			if (modoSel == MODO_MAXIMO){
				// Ties go to the earlier input, since v1 wins whenever it is at least both others.
				// Maximum and minimum copy values unchanged; only the three arithmetic modes clamp
				// to 0..255.
				if ((v1 >= v2) && (v1 >= v3))
					imagenDestino[y*w+x] = v1;
				else {
					if ((v2 >= v1) && (v2 >= v3))
						imagenDestino[y*w+x] = v2;
					else
						imagenDestino[y*w+x] = v3;
				}
			}

			if (modoSel == MODO_MINIMO){
				if ((v1 <= v2) && (v1 <= v3))
					imagenDestino[y*w+x] = v1;
				else {
					if ((v2 <= v1) && (v2 <= v3))
						imagenDestino[y*w+x] = v2;
					else
						imagenDestino[y*w+x] = v3;
				}
			}

			if (modoSel == MODO_SUMA){
				// Sums above 255 are clamped: 100 + 120 + 90 = 310 gives 255.
				auxSuma = v1 + v2 + v3;

				if (auxSuma > 255)
					imagenDestino[y*w+x] = (char) 255;
				else if (auxSuma < 0) 
					 imagenDestino[y*w+x] = (char) 0;
				else imagenDestino[y*w+x] = (char) auxSuma;
			
			}

			if (modoSel == MODO_PROMEDIO){
				// Integer division truncates: (100 + 120 + 90) / 3 = 103.
				auxPromedio = (v1 + v2 + v3) / 3;

				if (auxPromedio > 255)
					imagenDestino[y*w+x] = (char) 255;
				else if (auxPromedio < 0) 
					 imagenDestino[y*w+x] = (char) 0;
				else imagenDestino[y*w+x] = (char) auxPromedio;
			
			}


			if (modoSel == MODO_RAIZ_CUADRADA){
				// Euclidean length of the three values, truncated and then clamped: 100, 120 and
				// 90 give sqrt(32500), stored as 180.
				auxCuad = (int) Math.sqrt((double) v1 * v1  + v2 * v2 + v3 * v3);
				if (auxCuad > 255)
					imagenDestino[y*w+x] = (char) 255;
				else if (auxCuad < 0)
					imagenDestino[y*w+x] = (char) 0;
				else imagenDestino[y*w+x] = (char) auxCuad;
			
			}

		}

	};

	return imagenDestino;

    }


	public void ValorInicialParametros() {

	// One menu with five entries; choice_elem_cada_menu records the entry count per menu, and the
	// default of 0 selects Maximo.
	choice_param = 1;
	choice_elem = 5;
	choice_elem_cada_menu = new int[choice_param];
	choice_elem_cada_menu[0] = choice_elem;
	choice_id = new String[choice_elem];
	choice_id[0] = "Maximo";
	choice_id[1] = "Minimo";
	choice_id[2] = "Suma";
	choice_id[3] = "Promedio";
	choice_id[4] = "Modulo";
	choice_activo = new int[choice_param];
	choice_activo[0] = 0;
	}


}
