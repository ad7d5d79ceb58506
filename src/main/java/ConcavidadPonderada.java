/**
 * Chooses a threshold like the plain concavity method, but weights each level's gap by where that
 * level lies inside its segment, then thresholds the first input. SimulateSetUp prepares the first
 * input, and the second only when the active choice is not NO_REFERENCIA, both at their common
 * minimum size. It prints umbral after hallar_umbral_concavidad_ponde has set it. That method runs
 * the same segment walk over the histogram. It also stores, for each level, the start, end and
 * end-point counts of the covering segment, which the weighting pass then reads.
 */
class ConcavidadPonderada extends Segmentacion {

    public ConcavidadPonderada(Pin EntTabPins[][], int x, int y, Titere titereApi) {
        super(titereApi,x,y,8,6,2,0,4,5,2,1);
		setName("ConcavidadPonderada");
		CreaPinsEntrada(2);
		CreaPinSalida();
		DefineTipoImagen(1);
		ValorInicialParametros();
		optInput = true;
		RegisterPins(EntTabPins, x, y);
    }

    public ConcavidadPonderada(IPAlgorithm modelo, int x, int y)
    {
        super(modelo, x, y);
    }

    public IPAlgorithm Copy(int x, int y) {
		return new ConcavidadPonderada(this, x, y);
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



	imagenBN = hallar_umbral_concavidad_ponde(h, w, opt, 'd', imagen1, imagen2);

	applet.escribeConsola("================\n");	
	applet.escribeConsola("Maximizacion de la Concavidad");
	applet.escribeConsola("Ponderada del Histograma\n");	

	applet.escribeConsola("Umbral seleccionado\n" + "= " +  umbral + "\n");	

	applet.escribeConsola("================");	

	return true;
    };


    protected char[] hallar_umbral_concavidad_ponde(int h, int w, int opt, char tipoAgrupa, char imagen1[], char imagen2[])
    {

	int histograma[] = new int[256];
	int iniciosegList[] = new int[256];
	int valoriniList[] = new int[256];
	int finsegList[] = new int[256];
	int valorfinList[] = new int[256];

	int nivelUmbral = 0;
	int inicioConc, finConc, j, maxI, minI, k;
	int valorConc;
	double valorMaxConc;
	int inicioConcAct, maximoW;
	int difHor[] = new int[256];

	double maximoPon;

	histograma = hallar_histograma(h, w, opt, tipoAgrupa, imagen1, imagen2);
	maximoW = hallar_total_suma_histograma(histograma);
	minI  = hallar_minimo_indice_histograma(histograma);
	maxI = hallar_maximo_indice_histograma(histograma);


	// Levels that no segment covers keep zeros in every list, so their weight is 0.
	for (k=0 ; k<256 ; k++){
		difHor[k] = 0;
		iniciosegList[k] = 0;
		valoriniList[k] = 0;
		finsegList[k] = 0;
		valorfinList[k] = 0;
	    }

	if (maximoW > 0){
		inicioConcAct = minI;
          	while (inicioConcAct < maxI){
			inicioConc = inicioConcAct;
        		finConc = inicioConcAct;
        		valorMaxConc = -maximoW * 256;
        		for (j=inicioConc+1 ; j<=maxI ; j++){
				valorConc =  hallar_valor_recta(inicioConc, histograma[inicioConc], j, histograma[j], maxI);
				if (valorConc > valorMaxConc){
					finConc = j;
					valorMaxConc = valorConc;
					}
        		}

        		// Besides the gap, records the covering segment's ends and their counts for the
        		// weighting pass. A level shared by two segments ends up with the later segment's
        		// data.
        		for (j=inicioConc ; j<=finConc ; j++){
				difHor[j] =  hallar_valor_recta(inicioConc, histograma[inicioConc], finConc, histograma[finConc], j) - histograma[j];
				iniciosegList[j] = inicioConc;
				valoriniList[j] = histograma[inicioConc];
				finsegList[j] = finConc;
				valorfinList[j] = histograma[finConc];
        		}
        		inicioConcAct = finConc;
      		}

      		maximoPon = 0.0;
      		nivelUmbral = 256;
      		// The score is sqrt(count[start] * count[end] * (j - start) * (end - j)) times the
      		// gap. Example: start 10 with count 40, end 50 with count 90, j = 30 gives 40*90*20*20
      		// = 1,440,000, whose root is 1200. A gap of 15 then scores 18000. Segment end points
      		// score 0 because one distance factor is 0.
      		for (j=minI ; j<=maxI ; j++){
			// The first factor is cast to double, so the whole product is computed in double and
			// large counts cannot overflow int.
			valorMaxConc =((double) valoriniList[j] * valorfinList[j] * (j - iniciosegList[j]) * (finsegList[j] - j));
        			if (valorMaxConc > 0.0)
					valorMaxConc = Math.sqrt(valorMaxConc);
				else
					valorMaxConc = 0.0;
				valorMaxConc *= ((double) difHor[j]);
				// Only scores above 0 qualify, and ties keep the lowest level. With no qualifying
				// score, nivelUmbral stays 256.
				if (valorMaxConc > maximoPon){
					maximoPon = valorMaxConc;
					nivelUmbral = j;
					}
      		}


        	umbral = nivelUmbral;
	}//del if principal
       else {
 	// With an empty histogram the threshold falls back to NUMERO_NIVELES.
 	umbral = NUMERO_NIVELES;
       }

     return umbralizar_imagen(h, w, imagen1);
    }

}
