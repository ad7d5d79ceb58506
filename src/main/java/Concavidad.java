/**
 * Picks a grey-level threshold from the shape of a histogram and thresholds the first input with
 * it. SimulateSetUp uses the second input only when the active choice is not NO_REFERENCIA. In
 * that case both images are cut to their common minimum size before hallar_histograma builds the
 * histogram from them. hallar_umbral_concavidad walks a chain of segments across the histogram's
 * used range and records, for each level, how far the segment's value lies above the count. It
 * keeps the level with the largest gap as umbral, which SimulateSetUp then writes to the console.
 */
class Concavidad extends Segmentacion {

    public Concavidad(Pin EntTabPins[][], int x, int y, Titere titereApi) {
        super(titereApi,x,y,8,6,2,0,4,5,2,1);
		setName("Concavidad");
		CreaPinsEntrada(2);
		CreaPinSalida();
		DefineTipoImagen(1);
		ValorInicialParametros();
		optInput = true;
		RegisterPins(EntTabPins, x, y);
    }

    public Concavidad(IPAlgorithm modelo, int x, int y)
    {
        super(modelo, x, y);
    }

    public IPAlgorithm Copy(int x, int y) {
		return new Concavidad(this, x, y);
    }

    public boolean SimulateSetUp() {
	
	int opt;

	w = IPin[0].tempWire.ConnComps1.w;
	h = IPin[0].tempWire.ConnComps1.h;

	if (choice_activo[0] == NO_REFERENCIA)
	    opt = 0;
	else
	    opt = 1;

	if (opt == 1) {
	    if (IPin[1].tempWire.ConnComps1.w != w) {
			if (IPin[1].tempWire.ConnComps1.w < w)
				w = IPin[1].tempWire.ConnComps1.w;
	    }
	    if (IPin[1].tempWire.ConnComps1.h != h) {
			if (IPin[1].tempWire.ConnComps1.h < h)
				h = IPin[1].tempWire.ConnComps1.h;
	    }
	}


	char imagen1[]; 


		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) { 
			imagen1 = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
		}
		else {
			imagen1 = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
		}

		char imagen2[]; 

		if (opt == 1)
			{
				if (IPin[1].tempWire.ConnComps1.tipoImagen == 0) { 
					imagen2 = ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
				}
				else {
					imagen2 = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
				}
			}
		else {
			imagen2 = null;
		}


	// umbral is set inside this call, so the console lines that print it must come after it.
	imagenBN = hallar_umbral_concavidad(h, w, opt, 'd', imagen1, imagen2);

	applet.escribeConsola("================\n");	
	applet.escribeConsola("Maximizacion de la Concavidad del Histograma\n");	
	applet.escribeConsola("Umbral seleccionado\n" + "= " +  umbral + "\n");	

	applet.escribeConsola("================");	

	return true;
    };


    protected char[] hallar_umbral_concavidad(int h, int w, int opt, char tipoAgrupa, char imagen1[], char imagen2[])
    {

	int histograma[];
	int difHor[] = new int[256];
	int nivelUmbral = 0;
	int inicioConc, finConc, j, maxI, minI, k;
	int valorConc, valorMaxConc; 
	int inicioConcAct, maximoW;

	histograma = hallar_histograma(h, w, opt, tipoAgrupa, imagen1, imagen2);
	maximoW = hallar_total_suma_histograma(histograma);
	minI = hallar_minimo_indice_histograma(histograma);
	maxI = hallar_maximo_indice_histograma(histograma);

	for (k=0 ; k<256 ; k++){
		difHor[k] = 0;
	    }

	// An empty histogram (total 0) skips the search and sets the threshold to NUMERO_NIVELES.
	if (maximoW > 0){
             inicioConcAct = minI;
           while(inicioConcAct < maxI){
             inicioConc = inicioConcAct;
             finConc = inicioConcAct;
             valorMaxConc = -maximoW * 256;
             // The segment end is the j whose hallar_valor_recta value at maxI is largest; the
             // strict comparison keeps the earliest j on a tie.
             for (j=inicioConc+1 ; j<=maxI ; j++){
               valorConc =  hallar_valor_recta(inicioConc, histograma[inicioConc], j, histograma[j],  maxI);
               if (valorConc > valorMaxConc){
                 finConc = j;
                 valorMaxConc = valorConc;
               }
             }

             for (j=inicioConc ; j<=finConc ; j++){
               // Gap between the segment from inicioConc to finConc, evaluated at j, and the
               // histogram count at j. Levels that no segment covers keep 0.
               difHor[j] =  hallar_valor_recta(inicioConc, histograma[inicioConc], finConc, histograma[finConc],  j) - histograma[j];
             }
             // The next segment starts where this one ended, so the walk moves on toward maxI.
             inicioConcAct = finConc;
           }// fin while

           maximoW = 0;
           nivelUmbral = 256;
           // Only positive gaps count, and ties keep the lowest level. If no gap is positive,
           // nivelUmbral stays 256.
           for (j=0 ; j<256 ; j++){
             if (difHor[j] > maximoW){
               maximoW = difHor[j];
               nivelUmbral = j;
             }
           }

         	umbral = nivelUmbral;
	}//del if principal
       else {
 	umbral = NUMERO_NIVELES;
       }

     // Only imagen1 is thresholded; the reference image affects just the histogram.
     return umbralizar_imagen(h, w, imagen1);
    }

}
