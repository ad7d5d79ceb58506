/*
 * Computes the root mean square error between two colour images and its percentage of the second
 * image's root mean square value, working on every stored colour sample rather than on grey
 * levels. Grey inputs are widened to colour arrays first, and in the Con referencia mode a third
 * input masks samples one by one. The text result goes to cadenaTexto, which
 * CreateImageTitereWindow shows, and the mode is the one menu choice in choice_activo[0].
 */
import java.util.Vector;

/****************************************************************************************
 *  Algoritmo Error Cuadratico en imagenes en color
 ****************************************************************************************/

class ErrorCuadraticoColor extends IPAlgorithm {


	/* Constructor */

	public ErrorCuadraticoColor(Pin Pins[][], int x, int y, Titere titere) {

		super(titere, x, y, 8, 6, 2, 0, 4, 5, 3, 1);

		setName("ErrorCuadraticoColor");
		CreaPinsEntrada(3);
		CreaPinSalida();
		DefineTipoImagen(0);
		ValorInicialParametros();
		optInput=true; // permite conectar la entrada 2 (opcional)
		RegisterPins(Pins, x, y);

	}

	/* Constructor de copia */
	public ErrorCuadraticoColor(IPAlgorithm original, int x, int y) {
		super(original, x, y);
	}

	/* Creación copia */		
	public IPAlgorithm Copy(int w, int h) {
		return new ErrorCuadraticoColor(this, w, h);
	}

        public void CreateImageTitereWindow() 
              { 
                 textoT = new TextoFrame(this,cadenaTexto,ClassName); 
              }

	/* Algoritmo */

	public boolean SimulateSetUp() {

		int n;
		char []imageret=null;

		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;

		// Sizes only shrink, keeping the smallest width and height of the inputs in use so all
		// arrays share one w by h layout.
		if (IPin[1].tempWire.ConnComps1.w != w) if (IPin[1].tempWire.ConnComps1.w < w) w = IPin[1].tempWire.ConnComps1.w;
		if (IPin[1].tempWire.ConnComps1.h != h) if (IPin[1].tempWire.ConnComps1.h < h) h = IPin[1].tempWire.ConnComps1.h;
		if (choice_activo[0] == 1) {
		if (IPin[2].tempWire.ConnComps1.w != w) if (IPin[2].tempWire.ConnComps1.w < w) w = IPin[2].tempWire.ConnComps1.w;
		if (IPin[2].tempWire.ConnComps1.h != h) if (IPin[2].tempWire.ConnComps1.h < h) h = IPin[2].tempWire.ConnComps1.h;
		}

		char arrImage1[];
		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
			arrImage1  = CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		else
			arrImage1  = CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);

		char arrImage2[];
		if (IPin[1].tempWire.ConnComps1.tipoImagen == 0)
			arrImage2  = CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		else
			arrImage2  = CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);

		if (choice_activo[0] == 1){ // CON REFERENCIA
		if (IPin[2].tempWire.ConnComps1.tipoImagen == 0)
		    imageret = CopyResizeColorArray(IPin[2].tempWire.ConnComps1.imagenColor, w, h, IPin[2].tempWire.ConnComps1.w,IPin[2].tempWire.ConnComps1.h);
		else
		    imageret = CopyResizeBNtoColorArray(IPin[2].tempWire.ConnComps1.imagenBN, w, h, IPin[2].tempWire.ConnComps1.w,IPin[2].tempWire.ConnComps1.h);
		}


		double sum = 0, normcuad=0;
                int tami=0;
		double normcuad2=0;
		// Each pixel holds three samples, so a 2 by 1 image gives 6 iterations.
		for (int i = 0; i < h*w*3; i++) {
		     // The mode test comes first, so in Sin referencia the null imageret is never indexed.
		     // In the other mode a sample counts only when the mask sample at the same index is
		     // above 127.
		     if (choice_activo[0] == 0 || imageret[i]>127) {
		     sum += (arrImage1[i] - arrImage2[i])*(arrImage1[i] - arrImage2[i]);
		     normcuad2 += (arrImage2[i]* arrImage2[i]);
                     // tami counts the used samples in both modes, so the same division serves
                     // each.
                     tami++;
		     }
                }

                // An empty mask leaves tami at 0; setting it to 1 keeps both means at 0.
                if (tami == 0) tami=1;
                sum /= tami;
                normcuad=java.lang.Math.sqrt(sum);
                normcuad2 /= tami;

                normcuad2=java.lang.Math.sqrt(normcuad2);

                // Example: differences 3 and 4 over two samples give normcuad about 3.54.
                // Second-image samples of 10 give normcuad2 of 10, so normalizado is about 35.4 %.
                double normalizado=normcuad*1/normcuad2*100;

                if (choice_activo[0] == 0) 
                    cadenaTexto = new String( "================\nError cuadratico medio\nSin referencia\nTotal = "+normcuad+"\nNormalizado = "+normalizado + " %\n================");
                else 
                    cadenaTexto = new String( "================\nError cuadratico medio\nCon referencia\nTotal = "+normcuad+"\nNormalizado = "+normalizado + " %\n================");


		return true;
	}


	/* Funciones de acceso a los parámetros */

	public void readAlgorithmValues(Vector v){
		if (v.size()==1){
			// A vector of any other size leaves the mode unchanged, and the Double is truncated to
			// an index.
			choice_activo[0] = (int) ((Double) v.elementAt(0)).doubleValue() ;
		}
	}

	public String saveAlgorithmValues(){
		StringBuffer text = new StringBuffer();
		// Writes the single value readAlgorithmValues expects.
		text.append(" param " + choice_activo[0] + "\n");
		return text.toString();
	}

	/* Valores iniciales de los parametros */

	public void ValorInicialParametros(){

		choice_param=1; // Hay 1 menu de eleccion
		choice_elem=2; // numero total de elecciones (contandolas todas)
		choice_elem_cada_menu=new int[choice_param]; //  establece el numero de elecciones para cada menu de eleccion.
		choice_elem_cada_menu[0]=choice_elem;

		choice_id=new String[choice_elem]; //  2 mensajes para las elecciones
		choice_id[0]= new String("Sin referencia");
		choice_id[1]= new String("Con referencia");

		choice_activo=new int[choice_param]; //  establece la eleccion activa por defecto (depende de cada menu) imprescindible
		choice_activo[0] = 0;

	}

}
