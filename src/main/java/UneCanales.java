/* Crea una imagen de color con 3 entradas de imagenes monocanal. Todas las entradas
   se ajustan a las dimensiones mas pequeñas entre ellas y cada entrada se asigna
   a un canal del mapa de color de la imagen de salida.
*/
class UneCanales extends IPAlgorithm
{
	public UneCanales(Pin [][] reg, int x, int y, Titere applet)
	{
		// Three inputs, matching CreaPinsEntrada(3) below.
		super(applet, x, y, 8,6,2,0,4,5, 3, 1);
		setName("UneCanales");
		CreaPinsEntrada(3);
		CreaPinSalida();
		// Type 0: the result goes to imagenColor, not imagenBN.
		DefineTipoImagen(0);
		ValorInicialParametros();
		RegisterPins(reg, x, y);
	}
	public UneCanales(IPAlgorithm o, int x, int y)
	{
		super(o,x,y);
	}

	public IPAlgorithm Copy(int row, int col)
	{
	// Devuelve una copia de si mismo.
	return new UneCanales(this, row, col);
	}

	public boolean SimulateSetUp()
	{
		char [] R_channel;
		char [] G_channel;
		char [] B_channel;

		/* Se parte de las dimensiones de la entrada 1
		 */
		w = IPin[0].tempWire.ConnComps1.w;
		// Width and height are each reduced to their minimum separately. Widths 100, 80, 120 and
		// heights 50, 60, 40 give an 80x40 output.
		h = IPin[0].tempWire.ConnComps1.h;

		/* Hay que calcular cual es la dimension mas pequeña entre las imagenes de entrada
			para asi ajustar a ese tamaño las de las otras 2 imagenes y crear la salida */

		/* Entrada 2 */
		if (IPin[1].tempWire.ConnComps1.w!=w)
			if (IPin[1].tempWire.ConnComps1.w<w)
				w = IPin[1].tempWire.ConnComps1.w;
		/* Entrada 3 */
		if (IPin[2].tempWire.ConnComps1.w!=w)
			if (IPin[2].tempWire.ConnComps1.w<w)
				w = IPin[2].tempWire.ConnComps1.w;
		/* Entrada 2 */
		if (IPin[1].tempWire.ConnComps1.h!=h)
			if (IPin[1].tempWire.ConnComps1.h<h)
				h = IPin[1].tempWire.ConnComps1.h;
		/* Entrada 3 */
		if (IPin[2].tempWire.ConnComps1.h!=h)
			if (IPin[2].tempWire.ConnComps1.h<h)
				h = IPin[2].tempWire.ConnComps1.h;

		// Each input is rescaled from its own size to the common w x h. Inputs 1, 2 and 3 become
		// red, green and blue.
		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
			{
			R_channel = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w,h, IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
			}
		else
			{
			R_channel = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w,h, IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
			}

		if (IPin[1].tempWire.ConnComps1.tipoImagen == 0)
			{
			G_channel = ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor, w,h, IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
			}
		else
			{
			G_channel = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN, w,h, IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
			}

		if (IPin[2].tempWire.ConnComps1.tipoImagen == 0)
			{
			B_channel = ConvertResizeBNArray(IPin[2].tempWire.ConnComps1.imagenColor, w,h, IPin[2].tempWire.ConnComps1.w,IPin[2].tempWire.ConnComps1.h);
			}
		else
			{
			B_channel = CopyResizeBNArray(IPin[2].tempWire.ConnComps1.imagenBN, w,h, IPin[2].tempWire.ConnComps1.w,IPin[2].tempWire.ConnComps1.h);
			}

		imagenColor = uneCanales(R_channel,G_channel,B_channel,w,h);

		return true;
	}

	/* Este metodo construye una imagen de color con los componentes RGB de las imagenes
		de Blanco y Negro de entrada */
	protected char [] uneCanales(char [] R,char [] G,char [] B,int w,int h)
	{
	int i,j;
	char rojo,verde,azul;
	// Three interleaved values per pixel. Example: with w=4, row 1 column 2 starts at 3*(4+2)=18,
	// with R, G, B at 18, 19, 20.
	char [] imagenFinal = new char[3*w*h];

	for (i=0;i<h;i++)
		{
		for (j=0;j<w;j++)
			{
			rojo = R[i*w+j];
			verde = G[i*w+j];
			azul = B[i*w+j];
			imagenFinal[3*i*w+3*j] = rojo;
			imagenFinal[3*i*w+3*j+1] = verde;
			imagenFinal[3*i*w+3*j+2] = azul;
			}
		}
	return imagenFinal;
	}
};
