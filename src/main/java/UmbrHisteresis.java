import java.util.Vector;

/* Segmentación utilizando el método de la "Umbralización con Histéresis"
*/
class UmbrHisteresis extends IPAlgorithm
{
	public UmbrHisteresis(Pin [][] reg, int x, int y, Titere applet)
	{
		super(applet, x, y, 8,6,2,0,4,5, 1, 1);
		setName("UmbrHisteresis");
		CreaPinsEntrada(1);
		CreaPinSalida();
		// Type 1 matches the result being written to imagenBN. The code below reads imagenBN
		// whenever tipoImagen is not 0.
		DefineTipoImagen(1);
		ValorInicialParametros();
		RegisterPins(reg, x, y);
	}

	public UmbrHisteresis(IPAlgorithm o, int x, int y)
	{
		super(o,x,y);
	}

	public IPAlgorithm Copy(int row, int col)
	{
		// Devuelve una copia de si mismo.
		return new UmbrHisteresis(this, row, col);
	}

	public boolean SimulateSetUp()
	{
		char [] ImagenOriginal;
		int umbral_inferior, umbral_superior;

		/* Indica el valor del menor y del mayor umbral */
		umbral_inferior = int_param[0];
		umbral_superior = int_param[1];

		/* Calcula las dimensiones de la imagen de salida */
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;

		/* Convierte la imagen de entrada a Blanco y Negro */
		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
			{
			ImagenOriginal = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w,h);
			}
		else
			{
			ImagenOriginal = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w,h);
			}

		// A pixel equal to either threshold counts as in-band and goes through the neighbour
		// check.
		imagenBN = calculaValorUmbralHisteresis(ImagenOriginal, umbral_inferior,umbral_superior,w,h);	// La salida es una imagen en Blanco y Negro

		return true;
	}

	public void readAlgorithmValues(Vector v)
	{
		// Only a list of exactly two values is taken. Otherwise the previous thresholds stay.
		if (v.size() == 2) 
		{
			int_param[0] = ((Double) v.elementAt(0)).intValue();
			int_param[1] = ((Double) v.elementAt(1)).intValue();
		}
	}

	public String saveAlgorithmValues() 
	{
		StringBuffer result = new StringBuffer();	// Cadena de caracteres que devolverá el método.
		// Written in the order readAlgorithmValues reads: lower, then upper.
		result.append(" param "+int_param[0]+" "+int_param[1]+"\n");
		return result.toString();
	}

	public void ValorInicialParametros()
	{
		int_param = new int[2];
		int_param[0] = 100;
		int_param[1] = 140;

		int_id = new String[2];
		int_id[0] = new String("umbral inferior");
		int_id[1] = new String("umbral superior");
	}

  /* Algoritmo de Segmentación con Histéresis */
  public char[] calculaValorUmbralHisteresis(char [] ImagenOriginal, int umbral_inferior,int umbral_superior,int w,int h)
    {
    char [] imagenUmbralizada = new char[w*h];
    int i,j;
    int suma;

    // The first pass sets only clear-cut pixels. In-band pixels keep the array's default 0.
    for(i=0;i<h;i++)
      {
      for(j=0;j<w;j++)
        {
        if (ImagenOriginal[i*w+j]<umbral_inferior)
          imagenUmbralizada[i*w+j] = (char)0;
        else if (ImagenOriginal[i*w+j]>umbral_superior)
          imagenUmbralizada[i*w+j] = (char)255;
        }
      }
    // The second pass skips the one-pixel border, so in-band border pixels stay 0. It updates in
    // place in row order, so the left and upper neighbours already hold this pass's result.
    for(i=1;i<h-1;i++)
      {
      for(j=1;j<w-1;j++)
        {
        if (ImagenOriginal[i*w+j]<umbral_inferior || ImagenOriginal[i*w+j]>umbral_superior)
          continue; // Nada que hacer
        // Neighbours are 0 or 255, so suma is the number of white 4-neighbours, from 0 to 4.
        if (( suma = (imagenUmbralizada[i*w+j-1] + imagenUmbralizada[i*w+j+1] +
        imagenUmbralizada[(i-1)*w+j] + imagenUmbralizada[(i+1)*w+j])/255 ) >= 3 )
          imagenUmbralizada[i*w+j] = (char)255;
        else if (suma==2)
          {
          // With exactly two white neighbours, only an opposite pair (left-right or up-down) turns
          // the pixel white. A corner pair such as left and up gives 0.
          if ( (imagenUmbralizada[i*w+j-1]==(char)255 && imagenUmbralizada[i*w+j+1]==(char)255) ||
          (imagenUmbralizada[(i-1)*w+j]==(char)255 && imagenUmbralizada[(i+1)*w+j]==(char)255) )
            imagenUmbralizada[i*w+j] = (char)255;
          else
            imagenUmbralizada[i*w+j] = (char)0;
          }
        else
          imagenUmbralizada[i*w+j] = (char)0;
        }
      }
    return imagenUmbralizada;
    }
};
