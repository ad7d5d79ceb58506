/** Es algoritmo que recibe dos imagenes (reales y sinteticas) e intenta ver en que se parecen y en que se diferencian.
 *  La idea es obtener datos cuantitativos que puedan ser exportados a una hoja de calculo para analizar el funcionamiento del algoritmo.
 *
 */

class ComparaBordes extends IPAlgorithm {

	/**
	 * Loss-type codes are stored as the third value of each MPC triple. When duplicates are
	 * removed, the larger code wins, so PERDIDA_CONECTIVIDAD outranks
	 * POSIBLE_PERDIDA_CONECTIVIDAD. MAXIMO_PERDIDA_CONECTIVIDAD caps the number of triples, and
	 * MPC is sized to 600*3 = 1800 ints.
	 */
	public static final int POSIBLE_PERDIDA_CONECTIVIDAD = 1;
	public static final int PERDIDA_CONECTIVIDAD = 2;
	public static final int MAXIMO_PERDIDA_CONECTIVIDAD = 600;

	/**
	 * pr is set by pixelesRuidosos: it counts the white pixels of the first image that fall
	 * outside the twice-dilated band around the second image.
	 */
	int pr = 0;
	/**
	 * distancia sums one radius for every white pixel of the filtered first image, and
	 * pixelesActivos counts those pixels, so distancia/pixelesActivos is the mean distance
	 * reported as indiceDistancias.
	 */
	int	distancia = 0;
	int pixelesActivos = 0;
	int pixelesGruesos = 0;
	int pixelesUnVecino = 0;
	int pixelesPerdidaConectividad = 0;
	int pixelesPosiblePerdidaConectividad = 0;
	int pixelesOtrasPerdidaConectividad = 0;
	int totalPerdidasConectividad = 0;
	int pixelesAusentes = 0;
	int pixelesSobrantes = 0;

	/**
	 * MC maps a 3x3 neighbour offset, read in row-major order, to a ring position numbered 1 to 8
	 * clockwise from top-left, with the centre as 0. MPC holds triples of (row, column, loss
	 * type).
	 */
	int MC[] = null;
	int MPC[] = null;





	public ComparaBordes(Pin[][] pins, int x, int y, Titere titere)
	{
		super(titere, x, y, 8, 6,
					2, 0, 4, 5, 2, 0);

		super.setName("ComparaBordes");
		CreaPinsEntrada(2);

		/* define cual va a ser el tipo de imagen que va a mostrar */
		DefineTipoImagen(1);

		ValorInicialParametros();
		RegisterPins(pins,x,y);
	}


	/**
	 * Copy constructor used by Copy; every state setting is left to the superclass.
	 */
	public ComparaBordes(IPAlgorithm original, int x,int y)
	{
		super(original,x, y);

	}

	public IPAlgorithm Copy(int width,int height) {

		return new ComparaBordes(this,width,height);

	}


	/**
	 * Binarizes both inputs, builds a band around the edges of the second image, and strips from
	 * the first image the pixels outside that band. It then measures distances and connectivity
	 * losses, counts pixel-wise differences and builds the report text. Always returns true.
	 */
	public boolean SimulateSetUp() {
		char[] imagenColorA = null;
		char[] imagenColorB = null;
		int err = 0;

		// The working size is the smaller of the two inputs in each dimension, so both arrays
		// share it; for example 640x480 and 320x500 give 320x480.
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;

		if(IPin[1].tempWire.ConnComps1.w != w)
			if(IPin[1].tempWire.ConnComps1.w < w)
				w = IPin[1].tempWire.ConnComps1.w;

		if(IPin[1].tempWire.ConnComps1.h != h)
			if(IPin[1].tempWire.ConnComps1.h < h)
				h = IPin[1].tempWire.ConnComps1.h;

		char imagenBordes[] = new char[w*h];
		char imagenBordesAmpliado[] = new char[w*h];

		// A tipoImagen of 0 means the source is converted from its colour array; any other value
		// means its BN array is copied. Either way it is resized to w x h.
		if(IPin[0].tempWire.ConnComps1.tipoImagen == 0)
			imagenColorA = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		else
			imagenColorA = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		if(IPin[1].tempWire.ConnComps1.tipoImagen == 0)
			imagenColorB = ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		else
			imagenColorB = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);

		// The helpers only add to several of these counters (distancia, pixelesActivos,
		// pixelesUnVecino, pixelesPosiblePerdidaConectividad), so they must be zeroed before each
		// run.
		pr = 0;
		distancia = 0;
		pixelesActivos = 0;
		pixelesGruesos = 0;
		pixelesUnVecino = 0;
		pixelesPerdidaConectividad = 0;
		pixelesPosiblePerdidaConectividad = 0;
		pixelesOtrasPerdidaConectividad = 0;
		totalPerdidasConectividad = 0;
		pixelesAusentes = 0;
		pixelesSobrantes = 0;

		// Threshold at 128: each pixel becomes exactly 0 or 255, so the later tests for 255 and 0
		// cover every pixel.
		for (int j=0;j<h;j++)
			for (int i=0;i<w;i++)
				if(imagenColorB[j*w + i ] < 128)
					imagenColorB[j*w + i ] = 0;
				else
					imagenColorB[j*w + i] = (char) 255;

		for (int j=0;j<h;j++)
			for (int i=0;i<w;i++)
				if(imagenColorA[j*w + i] < 128)
					imagenColorA[j*w + i] = 0;
				else
					imagenColorA[j*w + i] = (char) 255;

		// Two successive 3x3 dilations of the second image give a 5x5 neighbourhood, up to 2
		// pixels away, around each of its white pixels. Pixels on the outer rows and columns are
		// not used as seeds.
		for (int j=1;j<h-1;j++)
			for (int i=1;i<w-1;i++)
				if(imagenColorB[j*w+i] == 255)
					for(int m=-1; m<2;m++)
						for(int n=-1; n<2; n++)
							imagenBordes[(j+m)*w+(i+n)] = (char) 0x000000FF;


		for (int j=1;j<h-1;j++)
			for (int i=1;i<w-1;i++)
				if(imagenBordes[j*w+i] == 255)
					for(int m=-1; m<2;m++)
						for(int n=-1; n<2; n++)
							imagenBordesAmpliado[(j+m)*w+(i+n)] = (char) 0x000000FF;

		char imagenImagenColorA[] = pixelesRuidosos(imagenColorA,imagenBordesAmpliado,w,h);

		calculaDistanciaImagenes(imagenImagenColorA,imagenColorB,w,h);
		// If either connectivity step throws, err is set. All counters that depend on it are then
		// zeroed, and the thickness and connectivity lines are left out of the report.
		try {calculaPerdidaConectividad(imagenImagenColorA,w,h);} catch (Exception e) { err = 1; }
		if (err == 0) { try {otrasPerdidasConectividad(imagenBordesAmpliado,imagenImagenColorA,w,h);} catch (Exception e) {err = 1;} }

		if(err == 1)
		{
			pixelesGruesos = 0;
			pixelesUnVecino = 0;
			pixelesPerdidaConectividad = 0;
			pixelesPosiblePerdidaConectividad = 0;
			pixelesOtrasPerdidaConectividad = 0;
			totalPerdidasConectividad = 0;
			pixelesAusentes = 0;
			pixelesSobrantes = 0;
		}
		// Ausentes and sobrantes are recomputed here from the unfiltered binarized images, so
		// noisy pixels also count as sobrantes.
		reduceMatrizConectividad(imagenColorA,imagenColorB,w,h);

		// pr + pixelesActivos equals the white pixels of the binarized first image. For example,
		// with pr=10, pixelesActivos=90, sobrantes=20 and ausentes=5: correct = 80%, incorrect =
		// 5%, and diferencia = 5*100/80 = 6.25. Both percentages stay at -1 when that sum is 0.
		float indiceDistancias = (float) (1.0d * distancia) / pixelesActivos;
		float sobrantesnegativos = -1;
		if((pr + pixelesActivos) != 0)
			sobrantesnegativos = (float)  ((pr + pixelesActivos - pixelesSobrantes) * 100.0d ) / (pr + pixelesActivos);
		float erroneosnegativos = -1;
		if((pr + pixelesActivos) != 0)
			erroneosnegativos = (float)  ((pixelesAusentes) * 100.0d ) / (pr + pixelesActivos);
		float diferencia = (float) ( (erroneosnegativos * 100.0f) / sobrantesnegativos);

		cadenaTexto = new String("CARACTERISTICAS DE LA IMAGEN ANALIZADA\n");
		cadenaTexto = cadenaTexto.concat("======================================\n");
		cadenaTexto = cadenaTexto.concat("EVALUACION CUANTITATIVA DE LOS PIXELES DE BORDE\n");
		cadenaTexto = cadenaTexto.concat("   Porcentaje pixeles correctos = " + sobrantesnegativos + " %");
		cadenaTexto = cadenaTexto.concat("\n   Porcentaje pixeles incorrectos = " + erroneosnegativos + " %");
		cadenaTexto = cadenaTexto.concat("\n   Porcentaje incorrectos/correctos = " + diferencia + " %");
		cadenaTexto = cadenaTexto.concat("\nEVALUACION CUALITATIVA DE LOS PIXELES DE BORDE");
		cadenaTexto = cadenaTexto.concat("\n   Pixeles ruidosos = " + pr);
		cadenaTexto = cadenaTexto.concat("\n   Pixeles activos = " + pixelesActivos );
		if(err == 0)
		{
			cadenaTexto = cadenaTexto.concat("\n   Pixeles gruesos = " + pixelesGruesos);
			cadenaTexto = cadenaTexto.concat("\n   Posibles perdidas conectividad = " + totalPerdidasConectividad);
		}
		cadenaTexto = cadenaTexto.concat("\n   Pixeles ausentes = " + pixelesAusentes);
		cadenaTexto = cadenaTexto.concat("\n   Pixeles sobrantes = " + pixelesSobrantes);
		cadenaTexto = cadenaTexto.concat("\n   Diferencias entre imagenes:" );
		cadenaTexto = cadenaTexto.concat("\n      Algoritmo a sintetica = " + indiceDistancias + "\n" );

		/* Matriz - para mejor lectura datos en excel. Un dato por cada columna */
		String separador = "\t";

        // The number format uses the default locale's decimal separator and shows up to 5 fraction
        // digits. The tab-separated row repeats the ten reported values in report order.
        java.text.NumberFormat numberFormat = java.text.NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(5);

		cadenaTexto = cadenaTexto.concat("\nDatos formateados por columnas para exportar a Excel:\n");
		cadenaTexto = cadenaTexto.concat("========================================\n");
		cadenaTexto = cadenaTexto.concat(numberFormat.format(sobrantesnegativos) + separador + numberFormat.format(erroneosnegativos) + separador + numberFormat.format(diferencia) + separador);
		cadenaTexto = cadenaTexto.concat(pr  + separador + pixelesActivos + separador + pixelesGruesos + separador);
		cadenaTexto = cadenaTexto.concat(totalPerdidasConectividad + separador + pixelesAusentes + separador + pixelesSobrantes+ separador);
		cadenaTexto = cadenaTexto.concat(numberFormat.format(indiceDistancias)+ "\n");


		return true;
	}


	public void CreateImageTitereWindow()
	{
		textoT=new TextoFrame(this,cadenaTexto,"ComparaBordes");
	}



	/**
	 * Returns a new array equal to imagenA, except that pixels white in imagenA but 0 in imagenB
	 * become 0 and are counted in pr. pr is reset first.
	 */
	public char[] pixelesRuidosos(char[] imagenA, char[] imagenB, int w, int h)
	{
		char[] imagen = new char[w*h];
		pr = 0;

		for (int j=0;j<h;j++)
			for (int i=0;i<w;i++)
				if(imagenA[j*w+i] == 255 && imagenB[j*w+i] == 0 )
					{
						pr++;
						imagen[j*w+i] = 0;
					}
				else
					imagen[j*w+i] = imagenA[j*w+i];
		return imagen;

	}


	/**
	 * For each white pixel of imagenA, the radius m grows from 0, and the square of side 2m+1,
	 * clipped to the image, is scanned for a white pixel of imagenB. m is then added to distancia.
	 * For example, the nearest match two columns and one row away gives m = 2. The whole square is
	 * scanned even after a match.
	 */
	public void calculaDistanciaImagenes(char[] imagenA, char[] imagenB, int w, int h)
	{
		int posColumna = 0;
		int posFila = -1;
		for (int j=0;j<h;j++)
			for (int i=0;i<w;i++)
				if(imagenA[j*w+i] == 255)
					{
						int encontrado = 0;
						int m = -1;
						while(encontrado == 0)
							{ for(m++, posFila=-m; posFila<(m+1);posFila++)
								for(posColumna=-m; posColumna<(m+1);posColumna++)
									if((j+posFila) >= 0 && (j+posFila) < h && (i+posColumna) >= 0 && (i+posColumna) < w && imagenB[(j+posFila)*w+(i+posColumna)] == 255) encontrado = 1;
							}
						distancia = distancia + m;
						pixelesActivos ++;
					}
	}



	/**
	 * For each interior white pixel, counts its white 8-neighbours. ey takes the ring code of the
	 * first neighbour in row-major order, and ex the code of the last one after that. More than 4
	 * neighbours marks the pixel as thick.
	 */
	public void calculaPerdidaConectividad(char[] imagenA, int w, int h) throws Exception
	{
		pixelesPerdidaConectividad = 0;
		pixelesGruesos = 0;
		MC = new int[9];
		MPC = new int[MAXIMO_PERDIDA_CONECTIVIDAD*3];
		int ex = 0;
		int ey = 0;
		int cp = 0;
		int pixelesVecinos = 0;

		MC[0] = 1;		/* Matriz de contornos de la matriz de conectividad */
		MC[1] = 2;
		MC[2] = 3;
		MC[3] = 8;
		MC[4] = 0;
		MC[5] = 4;
		MC[6] = 7;
		MC[7] = 6;
		MC[8] = 5;

		for (int j=1;j<h-1;j++)
			for (int i=1;i<w-1;i++)
				if(imagenA[j*w+i] == 255)
				{
					ex = 0;
					pixelesVecinos = 0;
					cp = 0;
					ey = 0;
					for(int m=-1; m<2; m++)
						for(int n=-1; n<2; n++)
							if(m!=0 || n!=0)   /* el valor 0,0 le toca por defecto al centro */
							{
								if(imagenA[(j+m)*w+(i+n)] == 255)
									{
										pixelesVecinos++;     /* recoge el dato de los pixeles activos alrededor */
										if(ey == 0)
											ey = MC[ (m+1) * 3 + (n+1) ];   /* posicion en conectividad de pixeles */
										else
											ex = MC[ (m+1) * 3 + (n+1) ];   /* posicion en conectividad de pixeles */
									}

							}
					if(pixelesVecinos>4) pixelesGruesos ++;           /* pixeles con 5 vecinos o mas se consideran gruesos */


					/* pixeles solo con un vecino se consideran perdidas de conectividad */
					if(pixelesVecinos == 1)
						{ pixelesUnVecino ++;
						  // Once the cap is reached, each further entry overwrites the last
						  // triple, while pixelesUnVecino keeps counting.
						  if(pixelesPerdidaConectividad < MAXIMO_PERDIDA_CONECTIVIDAD ) pixelesPerdidaConectividad ++;
						  MPC[(pixelesPerdidaConectividad - 1) * 3 + 0] = j;      /* Posicion Row del pixel */
						  MPC[(pixelesPerdidaConectividad - 1) * 3 + 1] = i;      /* Posicion Col del pixel */
						  MPC[(pixelesPerdidaConectividad - 1) * 3 + 2] = PERDIDA_CONECTIVIDAD;    /* Tipo de perdida - 1 unico vecino */
						}

					/* busca si cumple las condiciones de pixeles con dos vecinos y los conectan en diagonal */
					if(pixelesVecinos == 2)
					{
						// A difference of -1, 1 or -7 means the two neighbours sit next to each
						// other on the ring. Examples: top-left (1) with top (2) gives -1;
						// top-left (1) with left (8) gives -7; left (8) with bottom-left (7) gives
						// 1.
						cp = ey - ex;
						if(cp == -1 || cp == 1 || cp == -7)
							{ pixelesPosiblePerdidaConectividad ++;
							  if(pixelesPerdidaConectividad < MAXIMO_PERDIDA_CONECTIVIDAD ) pixelesPerdidaConectividad ++;
							  MPC[(pixelesPerdidaConectividad - 1) * 3 + 0] = j;      /* Posicion Row del pixel */
						  	  MPC[(pixelesPerdidaConectividad - 1) * 3 + 1] = i;      /* Posicion Col del pixel */
							  MPC[(pixelesPerdidaConectividad - 1) * 3 + 2] = POSIBLE_PERDIDA_CONECTIVIDAD;    /* Tipo de perdida - posible - 2 vecinos conectados por diagona */
							}
					  }
				}

	}



	/**
	 * aux keeps the band pixels not covered by imagenA. A pixel then survives only if its whole
	 * 5x5 window has no value under 10. Survivors are appended as type 2, duplicates are resolved,
	 * and the valid triples are counted.
	 */
	public void otrasPerdidasConectividad(char[] imagenSegmentada, char[] imagenA, int w, int h) throws Exception
	{
		char[] auxiliarPerdidasConectividad = new char[w*h];
		char[] aux = new char[w*h];
		for (int j=1;j<h-1;j++)
			for (int i=1;i<w-1;i++)
				if(imagenA[j*w+i] == 255)
					aux[j*w+i] = 0;
				else
					aux[j*w+i] = imagenSegmentada[j*w+i];

		for (int j=2;j<h-2;j++)
			for (int i=2;i<w-2;i++)
				{
					// aux is only filled on the interior and new arrays are zero, so windows
					// reaching the outermost rows or columns always clear the pixel. For example,
					// row 2 never survives.
					auxiliarPerdidasConectividad[j*w+i] = aux[j*w+i];
					for(int m=-2; m<3; m++)
						for(int n=-2; n<3; n++)
							if((j+m)>-1)
							 if((j+m)<(h+1))
							  if((i+n)>-1)
							   if((i+n)<(w+1))
								 if(aux[(j+m)*w+(i+n)] < 10)
								 {
										auxiliarPerdidasConectividad[j*w+i] = 0;
								 }
				}

		for (int j=0;j<h;j++)
			for (int i=0;i<w;i++)
				if(auxiliarPerdidasConectividad[j*w+i] == 255)
					{
						pixelesOtrasPerdidaConectividad ++;
						if (pixelesPerdidaConectividad < MAXIMO_PERDIDA_CONECTIVIDAD ) pixelesPerdidaConectividad ++;
						MPC[(pixelesPerdidaConectividad - 1) * 3 + 0] = j;      /* Posicion Row del pixel */
						MPC[(pixelesPerdidaConectividad - 1) * 3 + 1] = i;      /* Posicion Col del pixel */
						MPC[(pixelesPerdidaConectividad - 1) * 3 + 2] = PERDIDA_CONECTIVIDAD;    /* Tipo de perdida */
					}


		// When two triples share a position, the one with the smaller type is zeroed. If the types
		// are equal, the earlier one is zeroed. Zeroed triples have type 0 and are not counted
		// below.
		for (int k=0;k<pixelesPerdidaConectividad;k++)
			for (int j=k+1;j<pixelesPerdidaConectividad;j++)
				if(MPC[k*3+0] == MPC[j*3+0])
					if(MPC[k*3+1] == MPC[j*3+1])
					{
						if(MPC[k*3+2] > MPC[j*3+2])
						{
							MPC[j*3 + 0] = 0;
							MPC[j*3 + 1] = 0;
							MPC[j*3 + 2] = 0;
						}
						else
						{
							MPC[k*3 + 0] = 0;
							MPC[k*3 + 1] = 0;
							MPC[k*3 + 2] = 0;
						}
					}
		totalPerdidasConectividad = 0;
		for (int j=0;j<pixelesPerdidaConectividad;j++)
			if(MPC[j*3+2] == 1)
				totalPerdidasConectividad ++;
			else if(MPC[j*3+2] == 2)
				totalPerdidasConectividad ++;

	}




	/**
	 * Counts pixels white in imagen1 and black in imagen2 as sobrantes, and the reverse as
	 * ausentes. Scanning column by column does not change the counts.
	 */
	public void reduceMatrizConectividad(char[] imagen1, char[] imagen2, int w, int h)
	{
		int matrizConectividadReducida[] = new int[totalPerdidasConectividad*3];

		pixelesSobrantes = 0;
		pixelesAusentes = 0;
		for (int i=0;i<w;i++)
			for (int j=0;j<h;j++)
				{
					if(imagen1[j*w + i] == 255 && imagen2[j*w + i] == 0)
						pixelesSobrantes ++;
					if(imagen1[j*w + i] == 0 && imagen2[j*w + i] == 255)
					  	pixelesAusentes ++;
				}
	}


}
