/*
 * Performs colour morphology that moves whole pixels, so no new colours appear. For each interior
 * pixel it finds the 3x3 neighbour with the smallest or largest value in one chosen channel and
 * copies that neighbour's three bytes. SimulateSetUp sizes both inputs and converts them to colour
 * arrays, then calls procesaMorfologiaVectorial once per iteration, feeding each result back in.
 * Four menu choices select reference mode, minimum or maximum, channel and data interpretation;
 * these and the iteration count are read and saved in that order.
 */
import java.util.Vector;

class MorfologiaVectorial extends IPAlgorithm{

	/**
	 * Creates two input pins and one output pin, declares colour output and loads the default
	 * parameters before the pins are registered.
	 */
	public MorfologiaVectorial(Pin[][] pins, int x, int y, Titere titere) {

		super(titere, x ,y,8,6,2,0,4,5,2,1);
		this.setName("MorfologiaVectorial");
		CreaPinsEntrada(2);
		CreaPinSalida();
		DefineTipoImagen(0);            // 0: imagen en color
		ValorInicialParametros();
		optInput = true;

		RegisterPins(pins, x, y);
	}
	public MorfologiaVectorial(IPAlgorithm p, int x, int y) {

		super(p, x, y); 
	}

	public IPAlgorithm Copy(int count, int kont) {
		return (IPAlgorithm) new MorfologiaVectorial(this, count, kont);
	}

	public boolean SimulateSetUp() {

		char[] auxCol2 = null;
		char[] auxBN2 = null;
		// Output size starts from the first input; in reference mode each dimension drops to the
		// smaller of the two, so both converted arrays cover the same w by h area.
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;

		int S_o_C;
		if (choice_activo[0]==0){     // comparación sin referencia.
			S_o_C=0;
		}else{
			S_o_C=1;       // comparación con referencia.
		}

		if (S_o_C==1){
			if (IPin[1].tempWire.ConnComps1.w != w){
				if ( IPin[1].tempWire.ConnComps1.w < w) {    // las dos imágenes no tienen igual tamaño
					w=IPin[1].tempWire.ConnComps1.w;
				}
			}
			if (IPin[1].tempWire.ConnComps1.h != h) { // las dos imágenes no tienen igual tamaño
				if (IPin[1].tempWire.ConnComps1.h < h){
					h=IPin[1].tempWire.ConnComps1.h;
				}
			}
		}
		char []auxCol1;
		// Both inputs become 3*w*h colour arrays: colour sources through a resizing copy,
		// black-and-white sources through conversion to colour.
		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) {
			auxCol1 = CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor,
					w, h,
					IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		} 
		else {
			auxCol1= CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,
					w, h,
					IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		}

		if(S_o_C==1){
			if (IPin[1].tempWire.ConnComps1.tipoImagen == 0) {

				auxCol2 = CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor,
						w, h,
						IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
			} 
			else {

				auxCol2= CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN,
						w, h,
						IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
			}
		}
		// With an iteration count of 0 or less the loop never runs, and the output stays this
		// all-zero array.
		imagenColor=new char[3 * w * h];


		for (int i=0;i<int_param[0];i++){
			// Argument mapping: channel is choice 2, tipo is choice 3, fn is choice 1 (0 minimum,
			// otherwise maximum), and referencia is choice 0.
			imagenColor = procesaMorfologiaVectorial(auxCol1,auxCol2,w,h,
					choice_activo[2],
					choice_activo[3],
					choice_activo[1],
					choice_activo[0]);

			// The result becomes the next pass's input, while the reference image stays the same
			// for every pass.
			if (i+1 < int_param[0]){
				auxCol1 = CopyColorArray(imagenColor, w, h);
			}
		}

		return true;
	}

	public void readAlgorithmValues(Vector values) {
		// Values are taken only when exactly five are given, in the order saveAlgorithmValues
		// writes; any other count leaves every setting unchanged.
		if( values.size() == 5) {
			choice_activo[0]=
					((Double)values.elementAt(0)).intValue();
			choice_activo[1]=
					((Double)values.elementAt(1)).intValue();
			choice_activo[2]=
					((Double)values.elementAt(2)).intValue();
			choice_activo[3]=
					((Double)values.elementAt(3)).intValue();
			int_param[0]=
					((Double)values.elementAt(4)).intValue();
		}
	}

	public String saveAlgorithmValues(){
		StringBuffer buffer = new StringBuffer();
		buffer.append(" param "+choice_activo[0]+" "+
				choice_activo[1]+" " +
				choice_activo[2]+" " +
				choice_activo[3]+" " +
				int_param[0]+ "\n");

		return  buffer.toString();
	}


	public void ValorInicialParametros() {

		choice_param=4;   //choice_param nºparam de la lista que se puede seleccionar a traves del menú.
		choice_elem = 10;   //recordar choice_elem nºtotal de elem. de todas las listas.
		choice_elem_cada_menu=new int[choice_param];
		choice_elem_cada_menu[0]=2; //Num. de elem. de la 1er lista.
		choice_elem_cada_menu[1]=2; //Num. de elem. de la 2ª lista.
		choice_elem_cada_menu[2]=3; //Num. de elem. de la 3ª lista.
		choice_elem_cada_menu[3]=3; //Num. de elem. de la 4ª lista.
		choice_id = new String[choice_elem];
		choice_id[0]="Sin referencia";
		choice_id[1]="Con referencia";
		choice_id[2]="Minimo-Erosion";
		choice_id[3]="Maximo-Dilatacion";
		choice_id[4]="Canal1";
		choice_id[5]="Canal2";
		choice_id[6]="Canal3";
		choice_id[7]="Datos 0 a 255";
		choice_id[8]="Datos 0 a 255 circular";
		// Choosing this entry sets choice_activo[3] to 2, the only tipo that hallarMaximo and
		// hallarMinimo remap.
		choice_id[9]="Datos -128 a 127";
		choice_activo=new int[choice_param];
		choice_activo[0]= 0; //Seleccionado el primero de la lista por defecto.
		choice_activo[1]= 0;
		choice_activo[2]= 0;
		choice_activo[3]= 0;
		int_param = new int[1];
		int_param[0]=1;
		int_id = new String[1];
		int_id[0]="Numero iteraciones                                         ";
	}

	protected char[] procesaMorfologiaVectorial(char[] inImage, char[] referImage, int width, int height,
			int canal, int tipo, int fn, int referencia) {

		// Frame pixels in the first and last rows and columns are copied unchanged, because their
		// 3x3 neighbourhood would leave the image; the search runs only on the interior.
		char[] outImage = new char[3 * width * height];

		int[] salida = new int[2];
		for (int y = 0; y < height; y ++) {

			outImage[3 * y * width + 3 * 0 ] = inImage[3 * y * width + 3 * 0];
			outImage[3 * y * width + 3 * 0 + 1] = inImage[3 * y * width + 3 * 0 + 1];
			outImage[3 * y * width + 3 * 0 + 2] = inImage[3 * y * width + 3 * 0 + 2];
			outImage[3 * y * width + 3 * (width - 1) ] = inImage[3 * y * width + 3 * (width - 1)];
			outImage[3 * y * width + 3 * (width - 1) + 1] = inImage[3 * y * width + 3 * (width - 1) + 1];
			outImage[3 * y * width + 3 * (width - 1) + 2] = inImage[3 * y * width + 3 * (width - 1) + 2];
		}
		for (int x = 0; x < width; x ++) {
			outImage[3*0*width + 3 * x ] = inImage[3*0*width + 3 * x];
			outImage[3*0*width + 3 * x + 1] = inImage[3*0*width + 3 * x + 1];
			outImage[3*0*width + 3 * x + 2] = inImage[3*0*width + 3 * x + 2];
			outImage[3*(height - 1)*width + 3 * x ] = inImage[3*(height - 1)*width + 3 * x];
			outImage[3*(height - 1)*width + 3 * x + 1] = inImage[3*(height - 1)*width + 3 * x + 1];
			outImage[3*(height - 1)*width + 3 * x + 2] = inImage[3*(height - 1)*width + 3 * x + 2];
		}
		for (int y = 1; y < height - 1; y ++) {

			for (int x = 1; x < width - 1; x ++) {
				int p=3*y*width + 3*x;
				if (referencia==1){           // con referencia: se conserva el píxel donde la referencia es oscura
					// Only the first byte of the reference pixel is tested, and referImage is read
					// only when referencia is 1, so it may be null otherwise.
					if (referImage[p] < 128){
						outImage[p] = inImage[p];
						outImage[p+1] = inImage[p+1];
						outImage[p+2] = inImage[p+2]; 

						continue;}
				}

				if(fn==0){
					salida= hallarMinimo(inImage,width,height,canal,tipo,y,x);
				}
				else{
					salida= hallarMaximo(inImage,width,height,canal,tipo,y,x);
				}  

				// salida holds the row and column offsets of the chosen neighbour, each -1, 0 or
				// 1; for example {-1, 1} copies the pixel above and to the right.
				int p1=3*(y+salida[0])*width + 3 * (x + salida[1]);
				outImage[p] = inImage[p1];
				outImage[p+1] = inImage[p1+1];
				outImage[p+2] = inImage[p1+2]; 
			}
		}
		return outImage;
	};

	/**
	 * Scans the 3x3 block row by row from the top-left and returns the offsets of the first
	 * strictly greatest value, so ties keep the earlier cell and an all-zero block returns {0, 0}.
	 * Needs 1<=y<=height-2 and 1<=x<=width-2.
	 */
	protected int[] hallarMaximo(char[] imagen, int width, int height, int canal,int tipo,int y, int x)
	{
		int[] aux = new int[2];

		int maxval = 0;
		aux[0]=0;
		aux[1]=0;
		for (int i = - 1; i <= 1; i ++) {

			for (int j = - 1; j <= 1; j ++) {

				int pp = imagen[ 3 * (y + i) * width + 3 * (x + j) + canal];

				if ( tipo == 2 ) {
					// Tipo 2 reads each byte as signed and shifts it by 128 so values compare in
					// signed order: 200 (-56) becomes 72 and 10 becomes 138, so 10 ranks higher.
					// Other tipo values compare the raw bytes.
					pp = (pp + 128) & 0xFF;
				}

				if ( pp > maxval ) {
					maxval = pp;
					aux[0] = i;
					aux[1] = j;
				}
			}
		}
		return aux;
	}

	/**
	 * Mirrors hallarMaximo with a strict less-than test starting from 255, so an all-255 block
	 * returns {0, 0}.
	 */
	protected int[] hallarMinimo(char[] imagen,int width, int height,int canal,int tipo,int y, int x)
	{
		int[] aux = new int[2];
		int minval = 255;
		aux[0]=0;
		aux[1]=0;

		for (int i = - 1; i <= 1; i ++) {
			for (int j = - 1; j <= 1; j ++) {
				int pp = imagen[ 3 * (y + i) * width + 3 * (x + j) + canal];

				if ( tipo == 2 )
				{
					pp = (pp + 128) & 0xFF;
				}
				if ( pp < minval ) {
					minval = pp;
					aux[0] = i;
					aux[1] = j;

				}
			}
		}
		return aux;
	}    
};
