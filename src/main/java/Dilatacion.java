/**
 * Dilates a single image using the structuring-element settings inherited from Morfologia: the
 * kernel, its row and column counts and its origin. A color input is converted to one channel
 * first; otherwise the one-channel data is copied. The result is always black-and-white, and the
 * iteration-count overload of DilateBNImage is only called when morf_iteraciones is not 1.
 */
class Dilatacion extends Morfologia {

	public Dilatacion(Pin[][] p, int x, int y, Titere t) {
		super (t, x, y, 8, 6, 2, 0, 4, 5, 1, 1);
		setName("Dilatacion");
		CreaPinsEntrada(1);
		CreaPinSalida();
		DefineTipoImagen(1);   //Salida en blanco y negro
		ValorInicialParametros();
		RegisterPins(p, x, y);
	}


	public Dilatacion(IPAlgorithm a, int x, int y) {
		super(a,x,y);
	}


	public IPAlgorithm Copy(int x, int y) {
		return new Dilatacion(this,x,y);
	}


	public boolean SimulateSetUp() {
		
		char[] aux;
		
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;

		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) {

			aux = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,
					w, h);
		} else {

			aux = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,
					w, h);

		}
		if ( morf_iteraciones == 1 )
			imagenBN = DilateBNImage(aux,w,h,morf_kernel,morf_n_filas,
					morf_n_columnas,morf_x_or,morf_y_or);
		else
			imagenBN = DilateBNImage(aux,w,h,morf_kernel,morf_n_filas,
					morf_n_columnas,morf_x_or,morf_y_or,morf_iteraciones);
		
		System.gc();
		return true;
	}
	
}
