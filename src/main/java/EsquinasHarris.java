/*
 * Detects corners in a grey version of the single input with a Harris-style measure and draws each
 * found corner as a small white cross on a black image stored in imagenBN. calculoEsquinasHarris
 * computes Sobel gradients and keeps pixels whose gradient magnitude reaches the first integer
 * parameter. It then sums the gradient products over a square window of the second parameter's
 * width and scores each pixel as determinant over trace. Scores that are strict local maxima in
 * the window and at least the real parameter become corners, and their count is written to the
 * applet console.
 */
import java.util.Vector;

/****************************************************************************************
 *   Detector de esquinas  de Harris                                                           *
 ****************************************************************************************/


class EsquinasHarris extends IPAlgorithm {

	/* Constructor */

	public EsquinasHarris(Pin Pins[][], int x, int y, Titere titere) {

		super(titere, x, y, 8, 6, 2, 0, 4, 5, 1, 1);
		setName("EsquinasHarris");
		CreaPinsEntrada(1);
		CreaPinSalida();
		DefineTipoImagen(1);
		ValorInicialParametros();
		RegisterPins(Pins, x, y);
    	}

	/* Constructor de copia */
	public EsquinasHarris(IPAlgorithm original, int x, int y) {
		super(original, x, y);
	}

	/* Creación copia */		
	public IPAlgorithm Copy(int w, int h) {
		return new EsquinasHarris(this, w, h);
	}





	/* Algoritmo */

	public boolean SimulateSetUp() {

		int umbral_f;
		int ven_tam;
		double k;
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;
		// int_param[0] is the minimum gradient magnitude, int_param[1] the window width and
		// double_param[0] the minimum score.
		umbral_f=int_param[0];
		ven_tam=int_param[1];
		k=double_param[0];

		char arrImage1[];
		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
			arrImage1  = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		else
			arrImage1  = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);

            imagenBN = calculoEsquinasHarris(arrImage1, w, h, umbral_f, ven_tam, k);

		return true;

    	}

	// poner a blanco los maximos locales

    	public char[] calculoEsquinasHarris(char[] inbuff, int w, int h, int umbral, int Ventanatam, double k)
    	{
		int[] dx = new int[w*h];
		int[] dy = new int[w*h];
		int[] mod = new int[w*h];
		double[] R = new double[w*h];
		double[] M = new double[4];
		char [] salida2 = new char[h*w];
		char [] salida3 = new char[h*w];

		// For a window of 5 both halves are 2. For a window of 4 they are 2 and 1, so the window
		// spans offsets -2 to 1 and keeps exactly Ventanatam cells.
		int ventanaizq = Ventanatam / 2;
		int ventanader = Ventanatam - Ventanatam / 2 - 1;

		/* Calculo de los gradientes horizontal y vertical */
		for(int j=1; j < w-1; j++)
		{
			// Edge rows and columns are skipped and keep the zero gradients the new arrays start
			// with.
			for(int i=1; i < h-1; i++)
                	{
                  	      // The middle row is counted twice, giving the Sobel weights 1, 2, 1, and
                  	      // dy does the same with columns.
                  	      dx[i*w+j]=-inbuff[(i-1)*w+(j-1)]+inbuff[(i-1)*w+(j+1)]-inbuff[i*w+(j-1)]+inbuff[i*w+(j+1)]-inbuff[i*w+(j-1)]+inbuff[i*w+(j+1)]-inbuff[(i+1)*w+(j-1)]+inbuff[(i+1)*w+(j+1)];
                  	      dy[i*w+j]=-inbuff[(i-1)*w+(j-1)]+inbuff[(i+1)*w+(j-1)]-inbuff[(i-1)*w+(j)]+inbuff[(i+1)*w+(j)]-inbuff[(i-1)*w+(j)]+inbuff[(i+1)*w+(j)]-inbuff[(i-1)*w+(j+1)]+inbuff[(i+1)*w+(j+1)];
                        }
                }

		// The magnitude is truncated to int; for example, dx 3 and dy 4 give 5.
		for (int j=0; j < w*h; j++)
		    mod[j]=(int)Math.sqrt(dx[j]*dx[j]+dy[j]*dy[j]);

	    	for (int j = 0; j < w*h; j++)
	    	{
	      	      salida3[j] = 0;
	      	      salida2[j] = 0;
		      R[j] = 0.0;
	    	}

	    	// These limits keep every window offset inside the image.
	    	for (int i = ventanaizq; i < h-ventanader; i++)
	      		for (int j = ventanaizq; j < w-ventanader; j++)
	      		{
				if (mod[i*w+j] >= umbral)
				{
					M[0] = 0;
					M[1] = 0;
					M[2] = 0;
					M[3] = 0;
		 	  		for(int n = -ventanaizq; n <= ventanader; n++){
		 	  			for(int m = -ventanaizq; m <= ventanader; m++){
							M[0] += dx[(i+m)*w+j+n] * dx[(i+m)*w+j+n];
							M[1] += dx[(i+m)*w+j+n] * dy[(i+m)*w+j+n];
							// M[1] and M[2] hold the same sum, so M2 is Sxx times Syy minus Sxy
							// squared (the determinant) and M1 is the trace.
							M[2] += dx[(i+m)*w+j+n] * dy[(i+m)*w+j+n];
							M[3] += dy[(i+m)*w+j+n] * dy[(i+m)*w+j+n];
		     		   		}
					}
		 	  		double M1 = M[0] + M[3];
		 	  		double M2 = M[0]*M[3] - M[1]*M[2];
		 	  		// Pixels below the magnitude threshold or with zero trace keep R at 0.
		 	  		if (M1 > 0 )
						R[i*w+j] = (M2 / M1 / 1000);
				}
	      		}

	    	for (int i = ventanaizq; i < h-ventanader; i++)
	      		for (int j = ventanaizq; j < w-ventanader; j++)
				{
		  			double wait =0.0;
		  			for(int n = -ventanaizq; n <= ventanader; n++)
		     				for(int m = -ventanaizq; m <= ventanader; m++)
							if (n != 0 || m != 0)
			   					if (R[(i+m)*w+j+n] > wait) wait = R[(i+m)*w+j+n];
		  			// Since wait starts at 0, a corner needs a positive score above every other
		  			// score in its window. Two equal top scores in the same window rule out both.
		  			if (R[j + (i * w)] > wait && R[j + (i * w)] >= k) salida2[j + (i * w)] = (char) (255);
				}

		int cont=0;
                applet.escribeConsola("===========================");
                applet.escribeConsola("Detector de esquinas Harris");
                applet.escribeConsola("===========================");
    	    	for (int i = ventanaizq; i < h-ventanader; i++)
		   for (int j = ventanaizq; j < w-ventanader; j++)
			if (salida2[j + (i * w)] == 255) {
				cont++;
			}

            	applet.escribeConsola("Numero total de esquinas:  " + cont+"\n\n");


	  	for (int i = ventanaizq; i < h-ventanader; i++)
	     		for (int j = ventanaizq; j < w-ventanader; j++)
                		if (salida2[j + (i * w) ] == (char)255)
	      		{
					// Each corner lights itself and its four direct neighbours, forming a plus
					// sign.
					salida3[j + (i * w)]=(char)(255);
					salida3[j + ((i-1) * w)]=(char)(255);
					salida3[j + ((i+1) * w)]=(char)(255);
					salida3[(j-1) + (i * w)]=(char)(255);
					salida3[(j+1) + (i * w)]=(char)(255);
	      		}

	    	return salida3;
    	}



    	/* Lee valores */


	public void readAlgorithmValues(Vector v){
	    // Exactly three values are required, in the order written by saveAlgorithmValues.
	    if (v.size()==3){
	      int_param[0]= (int) ((Double) v.elementAt(0)).doubleValue() ;
	      int_param[1]= (int) ((Double) v.elementAt(1)).doubleValue() ;
	      double_param[0]=(Double) v.elementAt(2);
	    }
    	}

    	/* Salva valores */

    	public String saveAlgorithmValues(){
      		StringBuffer text = new StringBuffer();
      		text.append(" param " + int_param[0] + " "+ int_param[1] + " "+ double_param[0] + "\n" );
      		return text.toString();
    	}

    	/* Valores iniciales de los parametros */

    	public void ValorInicialParametros(){

     		int_param=new int[2]; //  2 campos de introduccion de parametros enteros
     		double_param = new double[1];
     		int_param[0] = 100;
		int_param[1] = 5;
		double_param[0] = 0.5;
		int_id=new String[2]; // 2 mensajes identificativos (para los enteros)
		double_id=new String[1]; // 1 mensaje identificativo (para los reales)
		int_id[0]=new String("Minimo Modulo");
		int_id[1]=new String("Anchura Ventana");
                double_id[0]=new String("Umbral Det/Traza");

    	}
}
