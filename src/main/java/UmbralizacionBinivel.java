import java.util.Vector;

/* Segmentación utilizando el método de la "Umbralización Binivel"
*/
class UmbralizacionBinivel extends IPAlgorithm
{
	public UmbralizacionBinivel(Pin [][] reg, int x, int y, Titere applet)
	{
		super(applet, x, y, 8,6,2,0,4,5, 1, 1);
		setName("UmbralizacionBinivel");
		CreaPinsEntrada(1);
		CreaPinSalida();
		DefineTipoImagen(1);
		ValorInicialParametros();
		RegisterPins(reg, x, y);
	}

	public UmbralizacionBinivel(IPAlgorithm o, int x, int y)
	{
		super(o,x,y);
	}

	public IPAlgorithm Copy(int row, int col)
	{
		// Devuelve una copia de si mismo.
		return new UmbralizacionBinivel(this, row, col);
	}

	public boolean SimulateSetUp()
	{
		int i,j;
		char [] ImagenOriginal;
		/* Calcula las dimensiones de la imagen de salida */
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;

		imagenBN = new char[w*h];

		/* Convierte la imagen de entrada a Blanco y Negro */
		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
			{
			ImagenOriginal = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w,h);
			}
		else
			{
			ImagenOriginal = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w,h);
			}

		for (i=0;i<h;i++)
		{
			for (j=0;j<w;j++)
			{
				// Both bounds are inclusive: with 50 and 150, the values 50 and 150 both become
				// white. If the lower bound is above the upper, every pixel is black.
				if (ImagenOriginal[i*w+j]>=(char)int_param[0] && ImagenOriginal[i*w+j]<=(char)int_param[1])
					imagenBN[i*w+j] = (char)255;
				else
					imagenBN[i*w+j] = (char)0;
			}
		}
		return true;
	}

	public void readAlgorithmValues(Vector v)
	{
		// Only exactly two values are taken, read as lower then upper. This is the order
		// saveAlgorithmValues writes.
		if (v.size() == 2) 
		{
			int_param[0] = ((Double) v.elementAt(0)).intValue();
			int_param[1] = ((Double) v.elementAt(1)).intValue();
		}
	}

	public String saveAlgorithmValues() 
	{
		StringBuffer result = new StringBuffer();	// Cadena de caracteres que devolverá el método.
		result.append(" param "+int_param[0]+" "+int_param[1]+"\n");
		return result.toString();
	}

	public void ValorInicialParametros()
	{
		int_param = new int[2];
		int_param[0] = 50;
		int_param[1] = 150;

		int_id = new String[2];
		int_id[0] = new String("umbral inferior");
		int_id[1] = new String("umbral superior");
	}
};
