/**
 * Computes a pixel-wise OR of two gray images into the inherited imagenBN: a pixel becomes 255
 * when either input holds exactly 255 there, and 0 otherwise. SimulateSetUp first shrinks w and h
 * to the smaller of the two inputs in each dimension, brings both inputs to that size, then
 * combines them, and it always returns true.
 */
class OR extends IPAlgorithm
{
	public OR (Pin [][] pins, int x_inicial, int y_inicial, Titere titere)
	{
		super(titere, x_inicial, y_inicial, 8, 6, 2, 0, 4, 5, 2, 1);
		setName("OR");
		CreaPinsEntrada(2);
		CreaPinSalida();
		DefineTipoImagen(1);
		RegisterPins(pins, x_inicial, y_inicial);
	}

	public OR (IPAlgorithm IC, int x_inicial, int y_inicial)
	{
		super (IC, x_inicial, y_inicial);
	}

	public IPAlgorithm Copy (int x_inicial, int y_inicial)
	{
		return new OR(this, x_inicial, y_inicial);
	}

	public boolean SimulateSetUp ()
	{
		char[] imagenA;
		char[] imagenB;
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;
		//Para trabajar con dos imágenes de diferente tamaño
		int ww=w;int hh=h;
		// For example, inputs of 640x480 and 320x512 give w=320, h=480, and the resize helpers
		// bring both images to that size.
		if (IPin[1].tempWire.ConnComps1.w != w)
			if (IPin[1].tempWire.ConnComps1.w < w)
			{
				ww=w;
				w=IPin[1].tempWire.ConnComps1.w;
			}
		if (IPin[1].tempWire.ConnComps1.h != h)
			if (IPin[1].tempWire.ConnComps1.h < h)
			{
				hh=h;
				h=IPin[1].tempWire.ConnComps1.h;
			}
		imagenBN=new char[w*h];
		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
		{
			imagenA = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h, 
			IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
		}
		else
		{
			imagenA = CopyResizeBNArray (IPin[0].tempWire.ConnComps1.imagenBN, w, h, 
			IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
		}		
		
		if (IPin[1].tempWire.ConnComps1.tipoImagen == 0)
		{
			imagenB = ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h, 
			IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
		}
		else
		{
			imagenB = CopyResizeBNArray (IPin[1].tempWire.ConnComps1.imagenBN, w, h, 
			IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
		}		
		// Only an exact 255 counts as on, so a value of 254 in both inputs still yields 0.
		for (int y=0;y<h;y++)
			for (int x=0;x<w;x++)
				if ((imagenA[y*w+x]==(char)255)||(imagenB[y*w+x]==(char)255)) imagenBN[y*w+x]=(char)255; 
				else  imagenBN[y*w+x]=0;

		return true;
	}
}
