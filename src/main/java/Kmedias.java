/*
 * Splits a grey image into K intensity classes using K-means thresholds computed from its
 * histogram, optionally passing a second reference image to the histogram step. SimulateSetUp
 * reads the connected inputs, brings them to a common grey size, clamps the class count and calls
 * hallar_umbral_Kmedias. That method seeds and refines the boundaries in umbrales, fills the class
 * grey levels in niveles_seg and hands both to umbralizar_imagen_multi. Both arrays stay filled
 * after each run so the console report can print them.
 */
import java.util.Vector;

class Kmedias extends Segmentacion {

	static final int NUMERO_MAX_CLASES = 10;
	static final int NUMERO_MIN_CLASES = 2;
	static final int NUMERO_MAX_ITERACIONES = 20;
	static final int NUMERO_MIN_ITERACIONES = 2;
	static final int MAX_DIST_UMBRALES = 1;

	/**
	 * Holds K+1 class boundaries: umbrales[0] is 0, umbrales[K] is 255, and umbrales[i] is the
	 * lowest grey level of class i. It is sized for the largest allowed K.
	 */
	protected int[] umbrales = new int[NUMERO_MAX_CLASES + 1];
	protected int[] niveles_seg = new int[NUMERO_MAX_CLASES];

	public Kmedias(Pin[][] pins, int x, int y, Titere a)  {

		super(a, x, y, 8, 6, 2, 0, 4, 5, 2, 1);

		setName("Kmedias");
		CreaPinsEntrada(2);
		CreaPinSalida();
		DefineTipoImagen(1);
		ValorInicialParametros();
		optInput = true;
		RegisterPins(pins, x, y);
	}
	public Kmedias(IPAlgorithm a, int x, int y) {
		//Utilizado para crear una copia
		super(a, x, y);
	}
	public IPAlgorithm Copy(int iw, int ih) {
		IPAlgorithm r;
		r = new Kmedias(this, iw, ih);
		return r;
	}
	public boolean SimulateSetUp() {
		boolean TODO_OK = true;

		int conRef;
		char[] img, ref;

		// With a reference, the working size shrinks to the smaller width and the smaller height
		// of the two inputs, so both can be resized to the same w by h grid.
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;


		if (choice_activo[0]==NO_REFERENCIA) conRef=0; else conRef=1;

		if (conRef==1) {
			if (IPin[1].tempWire.ConnComps1.w!=w)
				if (IPin[1].tempWire.ConnComps1.w<w) w = IPin[1].tempWire.ConnComps1.w;
			if (IPin[1].tempWire.ConnComps1.h!=h)
					if (IPin[1].tempWire.ConnComps1.h<h) h = IPin[1].tempWire.ConnComps1.h;
		}

		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
			img = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		else
			img = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);

		if (conRef==1) {
			if (IPin[1].tempWire.ConnComps1.tipoImagen == 0)
				ref = ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor, w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
			else
				ref = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN, w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		} else ref=null;

		//Numero de Clases limitado al rango permitido.
		int k_clases;
		// The clamped count is written back so the console report and the saved parameters match
		// what was used.
		if ( int_param[0]<NUMERO_MIN_CLASES) { int_param[0]=NUMERO_MIN_CLASES; k_clases=NUMERO_MIN_CLASES;}
		else if (int_param[0]>NUMERO_MAX_CLASES) {int_param[0]=NUMERO_MAX_CLASES; k_clases=NUMERO_MAX_CLASES;}
		else k_clases=int_param[0];

		imagenBN = hallar_umbral_Kmedias(h,w,conRef,'d',img,ref, k_clases, NUMERO_MAX_ITERACIONES);

		applet.escribeConsola ("================\nK-medias. (K="+int_param[0]+")");
		applet.escribeConsola ("Nivel de Gris Clase Fondo: "+0);
		for (int i=1; i<int_param[0];i++) {
			applet.escribeConsola ("Umbral "+i+" seleccionado= "+umbrales[i]+", Nivel Gris Clase "+i+" :"+niveles_seg[i]);
		}
		applet.escribeConsola ("================\n");


		return TODO_OK;
	}
	public void readAlgorithmValues(Vector v) {

		// Expects exactly the two values saveAlgorithmValues writes, class count then reference
		// choice; a vector of any other size leaves the parameters unchanged.
		if (v.size()==2) {

			int_param[0]=((Double)v.elementAt(0)).intValue();

			if ( int_param[0]>NUMERO_MAX_CLASES) int_param[0]=NUMERO_MAX_CLASES;
			if ( int_param[0]<NUMERO_MIN_CLASES) int_param[0]=NUMERO_MIN_CLASES;
			choice_activo[0]=((Double)v.elementAt(1)).intValue();
		}

	}
	public String saveAlgorithmValues() {
		StringBuffer s=new StringBuffer();
		if (int_param[0]>NUMERO_MAX_CLASES) int_param[0]=NUMERO_MAX_CLASES;
		if ( int_param[0]<NUMERO_MIN_CLASES) int_param[0]=NUMERO_MIN_CLASES;
		s.append(" param "+int_param[0]+"\n");
		s.append(" param "+choice_activo[0]+"\n");

		return s.toString();
	}
	public void ValorInicialParametros(){

		choice_param=1;
		choice_elem=2;

		choice_elem_cada_menu = new int[choice_param];
		choice_elem_cada_menu[0]=2;

		choice_id = new String[choice_elem];
		choice_id[0]="Sin referencia";
		choice_id[1]="Con referencia";


		choice_activo = new int[choice_param];
		choice_activo[0]=0;

		int_param = new int[1];
		int_param[0]=NUMERO_MIN_CLASES;

		int_id = new String[1];
		int_id[0]="Número de Clases";
	}

	protected char[] hallar_umbral_Kmedias (int h, int w, int conRef, char tipoInterseccion, char img[], char img_ref[], int k_clases, int max_iter) {

		char sal[];
		int histo[];
		float media1, fondo1;
		int max_hist, min_hist, total_hist;

		float M[] = new float [256];
		float F[] = new float [256];
		float m[] = new float [k_clases];
		float u_new[] = new float [k_clases];

		// F becomes the cumulative probability and M the cumulative first moment of the histogram,
		// so any class mean is a difference of two lookups.
		histo=hallar_histograma(h, w, conRef, tipoInterseccion, img, img_ref);
		total_hist=hallar_total_suma_histograma(histo);
		min_hist=hallar_minimo_indice_histograma (histo);
		max_hist=hallar_maximo_indice_histograma (histo);

		if (total_hist>0) {

		for (int i=0; i<256; i++) {
			//Distribucion de histograma
			fondo1=((float)histo[i])/((float)total_hist);

			if (i>0) F[i]=fondo1+F[i-1]; else F[i]=fondo1;
			if (i>0) M[i]=M[i-1]+fondo1*i; else M[i]=fondo1*i;
		}

		// M[255] is the overall mean grey level and is the single starting threshold for K=2.
		// Otherwise thresholds are spaced evenly between the lowest and highest used levels with
		// integer division: min 10, max 250 and K=4 give step 60 and thresholds 70, 130, 190.
		media1=M[255];
		umbrales[0]=0;
		if (k_clases==2)
					umbrales[1]=(int)media1;
		else for (int i=0; i<k_clases-1; i++) {
			umbrales[i+1]=min_hist+(max_hist-min_hist)/k_clases*(i+1);
		}
		umbrales[k_clases]=255;


		//Algoritmo de umbralizado
		boolean parada=false;
		int iteracion=0;


		while (!parada) {

			// Class 0 covers levels 0 to umbrales[1], and class i covers levels above umbrales[i]
			// up to umbrales[i+1]. An empty class takes its lower boundary as its mean, which
			// avoids dividing by zero.
			if (F[umbrales[1]]!=0) m[0]=M[umbrales[1]]/F[umbrales[1]]; else m[0]=umbrales[0];

			for (int i=1; i<k_clases; i++) {
				if (F[umbrales[i+1]]-F[umbrales[i]]!=0) m[i]=(M[umbrales[i+1]]-M[umbrales[i]])/(F[umbrales[i+1]]-F[umbrales[i]]); else m[i]=umbrales[i];
			}

			// Each inner threshold moves to the midpoint of its two neighbouring class means; for
			// example, means 40 and 100 give 70.
			for (int i=0; i<k_clases-1; i++) {
				u_new[i]=(m[i]+m[i+1])/2;
			}

			iteracion++;
			parada = true;

			// Convergence needs every inner threshold to move by at most one level. The new
			// thresholds are stored even on the final pass.
			for (int i=0; i<k_clases-1; i++) if (Math.abs((int)u_new[i]-umbrales[i+1])>MAX_DIST_UMBRALES)  parada = false;
			//Paramos también si llegamos al máximo de iteraciones establecido
			if (iteracion>=max_iter) parada = true;
			//Salvamos el nuevo umbral
			for (int i=0; i<k_clases-1; i++)  umbrales[i+1]=(int)u_new[i];
		}
		} else { //total_hist <= 0
			// An empty histogram sets every boundary above 0 to 255, so pixels below 255 fall in
			// class 0 and pixels at 255 fall in the top class.
			umbrales[0]=0;
			for (int i=1; i<=k_clases; i++) umbrales[i]=255;
		}

		//Calculamos los niveles de gris.
		for (int i=0; i<k_clases-1; i++) niveles_seg[i]=256/(k_clases-1)*i;
		niveles_seg[k_clases-1]=255;


		sal=umbralizar_imagen_multi(h, w, img, umbrales, niveles_seg, k_clases);

		return sal;
	}

	protected char[] umbralizar_imagen_multi(int h, int w, char img[], int umbrales[], int niveles_seg[], int k_clases) {
		char sal[];

		sal=new char[h*w];

		for (int y=0; y<h; y++)  for (int x=0; x<w; x++) {
				char t=img[y*w+x];
				sal[y*w+x]=0;
				// Scanning from the top class down, a pixel takes the level of the highest class
				// whose lower boundary it reaches. A value equal to a boundary joins the upper
				// class, and umbrales[0]=0 guarantees a match.
				for (int k=k_clases-1; k>=0; k--) if (t>=umbrales[k]) {sal[y*w+x]=(char)niveles_seg[k]; break;}
		}

		return sal;
	}

}
