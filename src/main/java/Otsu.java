/**
 * Thresholds a gray-level image into a black-and-white one with Otsu's method. SimulateSetUp reads
 * the mode from choice_activo[0], brings the first input (and, in reference mode, the second) to a
 * common size and to gray levels, then hands them to hallar_umbral_Otsu. That method builds a
 * histogram, picks the level with the largest between-class variance, stores the cut in the field
 * umbral and returns the thresholded image, which SimulateSetUp stores in imagenBN before printing
 * umbral to the console.
 */
class Otsu extends Segmentacion{
	public Otsu(Pin p[][],int x,int y,Titere titere){
		super(titere,x,y,8,6,2,0,4,5,2,1);
		setName("Otsu");
		CreaPinsEntrada(2); 
        CreaPinSalida();
        DefineTipoImagen(1);
        ValorInicialParametros();
        optInput=true;
        RegisterPins(p,x,y);
	}
	public Otsu(IPAlgorithm original,int x,int y){
		super(original,x,y);
	}
	public IPAlgorithm Copy(int w,int h){
		return new Otsu(this,w,h);
	}
	public boolean SimulateSetUp(){
		char imagen[];
		char imagen_ref[];
		int modo;
		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;
		if(choice_activo[0]==NO_REFERENCIA) modo=0; //sin imagen de referencia
		else modo=1;            //con imagen de referencia
		
		if(modo==1){
			// In reference mode the working size is the smaller of each dimension of the two
			// inputs, and both images are resized to it.
			if((IPin[1].tempWire.ConnComps1.w!=w)&&(IPin[1].tempWire.ConnComps1.w<w)) w=IPin[1].tempWire.ConnComps1.w;
			if((IPin[1].tempWire.ConnComps1.h!=h)&&(IPin[1].tempWire.ConnComps1.h<h)) h=IPin[1].tempWire.ConnComps1.h;
		}
		
		if(IPin[0].tempWire.ConnComps1.tipoImagen==0) imagen=ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		else imagen=CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);

		if(modo==1){ 
			if(IPin[1].tempWire.ConnComps1.tipoImagen==0) imagen_ref=ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
			else imagen_ref=CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		}
		else imagen_ref=null;

		//umbral de Otsu
		imagenBN=hallar_umbral_Otsu(h,w,modo,'d',imagen,imagen_ref);
		
		applet.escribeConsola("================\nOtsu. ");
		applet.escribeConsola("Umbral seleccionado\n= "+umbral+"\n================");
		return true;
	}	
	
	protected char[] hallar_umbral_Otsu(int n_filas,int n_columnas,int modo,char tipoImagen,char imagen[],char imagen_ref[]){
		char imagen_umbralizada[];
		int histograma[];
		int contador_gris;
		int minGray,maxGray;
		float prob_clase1,prob_clase2;
		float media_clase1;
		float media_global;
		float valorVariancia; 
		float maxVarianza;
		float[] media_acumulada=new float[256];
		float[] probabilidades_acumuladas=new float[256];

		histograma=hallar_histograma(n_filas,n_columnas,modo,tipoImagen,imagen,imagen_ref);
		contador_gris=hallar_total_suma_histograma(histograma); //numero de pixels con los niveles de gris seleccionados
		minGray=hallar_minimo_indice_histograma(histograma);
		maxGray=hallar_maximo_indice_histograma(histograma);

		if(contador_gris>0){
			// Builds cumulative probability P[i] and cumulative first moment mu[i], the sum of
			// k*p(k) for k up to i; for example 2 pixels at level 10 and 2 at level 200 give P =
			// 0.5 and mu = 5 for levels 10 to 199, and a global mean mu[255] of 105.
			for(int i=0;i<256;i++){
				float prob=(float)histograma[i]/(float)contador_gris;
				if (i > 0) probabilidades_acumuladas[i] = prob + probabilidades_acumuladas[i-1];
				else probabilidades_acumuladas[i] = prob;
				if (i > 0) media_acumulada[i]    = media_acumulada[i-1] + prob*i;
				else media_acumulada[i]    = prob*i;
			}
			//media global
			media_global    = media_acumulada[255];
			//maxima varianza
			maxVarianza= 0.0f;
			int umbralOtsu=minGray;
			//Hallar umbra para mayor varianza inter-clases (desde gris minimo a maximo)
			for (int unThreshold = minGray; unThreshold <maxGray; unThreshold++ ){
		        	prob_clase1 = probabilidades_acumuladas[unThreshold];  //sumar prob. acumuladas entre los niveles seleccionados
        			prob_clase2 = 1.0f - prob_clase1;
        			media_clase1 = media_acumulada[unThreshold];          //sumar media acumulada hasta unThreshold

			        // Between-class variance (mg*P - mu)^2 / (P*(1-P)); in the example a threshold
			        // in 10 to 199 gives (52.5 - 5)^2 / 0.25 = 9025. A level with P = 0 yields 0/0
			        // = NaN, which fails the comparison below.
			        valorVariancia  = (media_global*prob_clase1 - media_clase1)*(media_global*prob_clase1 - media_clase1) / (prob_clase1) / (prob_clase2);

			            // Strict > keeps the lowest threshold on ties; if nothing beats 0, the
			            // result stays at minGray.
			            if( valorVariancia> maxVarianza ){
				                maxVarianza     = valorVariancia;
				                umbralOtsu= unThreshold;
				            }
			    }
			    umbral = umbralOtsu + 1; // la clase 1 llega hasta umbralOtsu incluido
			}
		else{
			umbral = NUMERO_NIVELES;
		}
		// umbralizar_imagen takes no threshold argument, so umbral has to be assigned on both
		// branches before this call.
		imagen_umbralizada=umbralizar_imagen(n_filas,n_columnas,imagen);
		return imagen_umbralizada;
	}
}
