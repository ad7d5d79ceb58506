/*
 * Stores the image arriving on the single input pin in one of six numbered slots of the applet's
 * shared image buffer, picked from a one-entry menu. During simulation it reads width, height and
 * image type from the wire and keeps its own copy of the pixels in imagenColor or imagenBN. It
 * then hands the input array to the buffer under the chosen slot. The slot index is saved as a
 * single " param N" line and read back the same way.
 */
import java.util.Vector;

/**
 * Codigo para la clase Objeto GuardaEnBuff.java
 */
class GuardaEnBuff extends IPAlgorithm{

	  /*************************************************************************
	   *	constructores
	   *************************************************************************/
	   public GuardaEnBuff(Pin [][] pins,int pX,int pY,Titere a) {
	   super(a,pX,pY,8,6,2,0,4,5,1,0);
	   setName("GuardaEnBuff");
	   // Only an input pin is created here; no output pin is made for this block.
	   CreaPinsEntrada(1);
	   DefineTipoImagen(0);
	   ValorInicialParametros();

	   RegisterPins(pins,pX,pY);
	 }

	/*************************************************************************
	 *	constructores
	 *************************************************************************/
	public GuardaEnBuff (IPAlgorithm model, int pX, int pY) {
		super(model,pX,pY);
	}

	/*************************************************************************
	 *	Copy
	 *************************************************************************/
	public IPAlgorithm Copy(int a,int b) {
		return new GuardaEnBuff(this,a,b);
	}

	/*************************************************************************
	 *	SimulateSetUp
	 *************************************************************************/
	public boolean SimulateSetUp() {

		int posicion=0;
		// The slot index is the menu choice, 0 to 5 as set up in ValorInicialParametros. A slot
		// that is already in use is only reported on the console and is then overwritten.
		int cadena=choice_activo[0];

		if (applet.bufferImagenes.compruebaOcupacionBuffer(cadena)) {
			applet.escribeConsola("Sobreescribiendo la imagen en el buffer "+cadena);
		}

		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;

		// A tipoImagen of 0 means colour, and any other value is treated as mono. The block's own
		// image type is switched to match before the pixels are copied.
		if (IPin[0].tempWire.ConnComps1.tipoImagen==0) { //Color
			DefineTipoImagen(0);
			imagenColor = CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
			applet.bufferImagenes.anadeImagenBufferImg(cadena,
					IPin[0].tempWire.ConnComps1.imagenColor,
					IPin[0].tempWire.ConnComps1.tipoImagen,w,h);
		}
		else { //Mono
			DefineTipoImagen(1);
			imagenBN = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
			applet.bufferImagenes.anadeImagenBufferImg(cadena,
					IPin[0].tempWire.ConnComps1.imagenBN,
					IPin[0].tempWire.ConnComps1.tipoImagen,w,h);
		}

		return(true);

	}


	/*****************************************************************
	 * readAlgorithmValues
	 *****************************************************************/
	public void readAlgorithmValues(Vector dadesAlgorisme) {
		// Leer todos y cada uno de los atributos del algoritmo


		if (dadesAlgorisme.size()==1) {
			// The value arrives as a Double and is truncated to the slot index. A vector of any
			// other size leaves the current slot unchanged.
			choice_activo[0]=((Double) dadesAlgorisme.elementAt(0)).intValue();
		}

	}

	/*****************************************************************
	 *	saveAlgorithmValues
	 *****************************************************************/
	public String saveAlgorithmValues () {

		StringBuffer texto=new StringBuffer();
		texto.append(" param "+choice_activo[0]+"\n");

		return texto.toString();
	}


	/*****************************************************************
	 *	ValorInicialParametros
	 *****************************************************************/
	public void ValorInicialParametros() {
		int i;

		//	Llenado de cada una de las variables ---------------------

		choice_param = 1;
		choice_elem = 6;
		// There is one menu with six entries, labelled Buffer_0 to Buffer_5, and slot 0 is the
		// default.
		choice_elem_cada_menu = new int[choice_param];
		choice_elem_cada_menu[0] =  6;
		choice_id = new String[choice_elem];

		for (i=0;i<6;i++) {
			choice_id[i]="Buffer_"+i;
		}

		choice_activo = new int [choice_param];
		choice_activo[0] = 0;

	}
}
