/*
 * Provides shared thresholding tools for segmentation blocks. It builds a 256-bin histogram of a
 * grey image, optionally counting only pixels whose reference image reaches a given level. It can
 * also accumulate that histogram, find the lowest and highest used levels, and pick a threshold at
 * a percentile. umbralizar_imagen then turns the image into 0 or 255 using the umbral field.
 * hallar_umbral_percentil sets that field before calling it, so any other caller must set umbral
 * first. Its one choice parameter selects whether the reference image is used.
 */
import java.util.Vector;

class Segmentacion extends IPAlgorithm
{
	static final int NO_REFERENCIA = 0;
	static final int SI_REFERENCIA = 1;

	static final int NUMERO_NIVELES = 256;

	static final char NIVEL1_SEGMENTADO = 255;

	/**
	 * The default of 256 makes umbralizar_imagen set every pixel in 0..255 to 0 until a real
	 * threshold is chosen.
	 */
	protected int umbral = NUMERO_NIVELES;

	public Segmentacion(Titere t, int i1, int i2, int i3, int i4, int i5, int i6, int i7, int i8, int i9, int i10)
	{  super(t, i1, i2, i3, i4, i5, i6, i7, i8, i9, i10);
	}

	public Segmentacion(IPAlgorithm original, int x, int y)
	{  super(original, x, y);
	}

	public IPAlgorithm Copy(int bancho, int balto)
	{
		return new Segmentacion(this, bancho, balto);
	}

	public void readAlgorithmValues(Vector param)
	{
		// Only a list of exactly one value is applied; any other size leaves the current choice
		// unchanged.
		if (param.size() == 1)
		{
			choice_activo[0] = ((Double)(param.elementAt(0))).intValue();
		}
	}

	public String saveAlgorithmValues()
	{
		StringBuffer valores = new StringBuffer();

		valores.append(" param " + choice_activo[0] + "\n");

		return valores.toString();
	}

	public void ValorInicialParametros()
	{
		choice_param = 1;

		choice_elem = 2;
		choice_elem_cada_menu = new int[choice_param];
		choice_elem_cada_menu[0] = 2;

		choice_id = new String[choice_elem];
		choice_id[0] = "Sin referencia";
		choice_id[1] = "Con referencia";

		choice_activo = new int[choice_param];
		choice_activo[0] = NO_REFERENCIA;
	}

	protected char[] umbralizar_imagen(int ancho, int alto, char[] imagen)
	{  char[] imagenSal;
		int i, j, pos;

		imagenSal = new char[ancho*alto];

		for (i = 0; i < ancho; i++)
			for (j = 0; j < alto; j++)
			{
				// Each index from 0 to ancho*alto-1 is visited once; the histogram uses the same
				// mapping.
				pos = i*alto + j;
				// Pixels at or above umbral become 255 and all others become 0.
				if (imagen[pos] >= umbral) imagenSal[pos] = NIVEL1_SEGMENTADO;
				else imagenSal[pos] = 0;
			}

		return imagenSal;
	}

	/**
	 * The char parameter umbral hides the field of the same name and is compared against the
	 * reference image, not the input image. Pixel values must be below 256, because each one is
	 * used as a bin index.
	 */
	protected int[] hallar_histograma(int ancho, int alto, int choice_activo1, char umbral, char[] imagen, char[] ref)
	{  int[] histoi;
		int i, j, pos;

		histoi = new int[NUMERO_NIVELES];
		for (i = 0; i < NUMERO_NIVELES; i++)
			histoi[i] = 0;

		for (i = 0; i < ancho; i++)
			for (j = 0; j < alto; j++)
			{  pos = i*alto + j;
				// A null reference counts as 255 everywhere, so in reference mode every pixel is
				// counted whenever umbral is 255 or less.
				char u = (ref == null) ? 255 : ref[pos];
				if (choice_activo1 == NO_REFERENCIA || u >= umbral)
				{  histoi[imagen[pos]]++;
				}
			}

		return histoi;
	}

	int hallar_total_suma_histograma(int[] hist)
	{  int i, sum;

		sum = 0;
		for (i = 0; i < NUMERO_NIVELES; i++)
		{  sum += hist[i];
		}
		return sum;
	}

  int hallar_maximo_indice_histograma(int[] hist)
  {
	   int maximo;

	   // Scans down from bin 255 to the highest non-empty bin. If every bin is empty it returns
	   // 256; for bins used only at 10 and 200 it returns 200.
	   for (maximo = NUMERO_NIVELES - 1; hist[maximo] == 0 && maximo > 0 ; maximo--) ;
	   if(hist[maximo] == 0) maximo = NUMERO_NIVELES;
	   return (maximo);
   }
  
  int hallar_minimo_indice_histograma(int[] hist)
  {
	   int minimo;

	   // Scans up from bin 0 to the lowest non-empty bin. If every bin is empty it returns 256;
	   // with bins at 10 and 200 it returns 10.
	   for (minimo = 0; hist[minimo] == 0 && minimo < NUMERO_NIVELES-1; minimo++) ;
	   if(hist[minimo] == 0) minimo = NUMERO_NIVELES;
	   return (minimo);
   }


	protected int[] hallar_histograma_acumulado(int[] histo)
	{
		int i;
		int[] acumulado;

		acumulado = new int[NUMERO_NIVELES];

		// acumulado[i] is the count of pixels at levels 0..i, so the last entry is the total.
		acumulado[0] = histo[0];
		for (i = 1; i < NUMERO_NIVELES; i++)
			acumulado[i] = histo[i] + acumulado[i-1];

		return acumulado;
	}

	protected char[] hallar_umbral_percentil(int ancho, int alto, int choice_activo1, char umbralRef, char[] imagen, char[] ref, float percentil)
	{  char[] imagenSal;
		int[] histo, acum;
		int i, total;
		float value;

		histo = hallar_histograma(ancho, alto, choice_activo1, umbralRef, imagen, ref);

		acum = hallar_histograma_acumulado(histo);

		total = acum[NUMERO_NIVELES-1];

		value = 0;

		i = 0;
		// The loop stops at the first bin whose cumulative fraction reaches percentil, leaving i
		// one past it. With 4 pixels at 0, 4 at 100 and percentil 0.5, bin 0 gives 0.5, so i is 1
		// and only the pixels at 100 become 255.
		if (total > 0)
		{
			i = 0;
			do
			{
				value = (float) (acum[i])/total;
			}
			while (++i < NUMERO_NIVELES && value < percentil);
		}

		// If the percentile is never reached, including when no pixel is counted and percentil is
		// above 0, the threshold becomes 256 and the output is all 0.
		if (value >= percentil) umbral = i;
		else umbral = NUMERO_NIVELES;

		imagenSal = umbralizar_imagen(ancho, alto, imagen);

		applet.escribeConsola("===============\n");
		applet.escribeConsola("Umbral seleccionado\n= " + umbral);
		applet.escribeConsola("\n===========");
		return imagenSal;
	}

	int hallar_valor_recta(int x1, int y1, int x2, int y2, int x)
	{  int valor;

		// Integer linear interpolation through two points, truncating toward zero; (0,0) and
		// (10,255) at x=5 give 127. Equal x values return the mean of the two y values.
		if (x1 == x2) valor = (y1+y2)/2;
		else valor = y1 + (y2-y1)*(x-x1)/(x2-x1);

		return valor;
	}
}
