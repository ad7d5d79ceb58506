import java.util.Vector;

class OtsuMulti extends Segmentacion{
	static final int NUMERO_MAX_CLASES=10; 
	static final int NUMERO_MIN_CLASES=2; 
	static final int NUMERO_DEF_CLASES=3; 
	protected int[] umbrales=new int[NUMERO_MAX_CLASES+1];
	protected int[] niveles_seg=new int[NUMERO_MAX_CLASES];

	public OtsuMulti(Pin p[][],int x,int y,Titere titere){
		super(titere,x,y,8,6,2,0,4,5,2,1);
		
		setName("OtsuMulti");
		CreaPinsEntrada(2); 
	    	CreaPinSalida();
	   	DefineTipoImagen(1);
	   	ValorInicialParametros();
	    	optInput=true;
	    RegisterPins(p,x,y);
	}
	public OtsuMulti(IPAlgorithm original,int x,int y){
		super(original,x,y);
	}
	public IPAlgorithm Copy(int w,int h){
		return new OtsuMulti(this,w,h);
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
			if((IPin[1].tempWire.ConnComps1.w!=w)&&(IPin[1].tempWire.ConnComps1.w<w)) w=IPin[1].tempWire.ConnComps1.w;
			if((IPin[1].tempWire.ConnComps1.h!=h)&&(IPin[1].tempWire.ConnComps1.h<h)) h=IPin[1].tempWire.ConnComps1.h;
		}

		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)	    imagen =ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		else imagen=CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		
		if (modo == 1){ 
			if (IPin[1].tempWire.ConnComps1.tipoImagen == 0)	    imagen_ref =ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
			else imagen_ref=CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,IPin[1].tempWire.ConnComps1.w,        IPin[1].tempWire.ConnComps1.h);
		}
		else imagen_ref = null; 
		
		int clases;
		if (int_param[0]<NUMERO_MIN_CLASES){int_param[0]=NUMERO_MIN_CLASES;clases=NUMERO_MIN_CLASES;}
		else if(int_param[0]>NUMERO_MAX_CLASES){int_param[0]=NUMERO_MAX_CLASES;clases=NUMERO_MAX_CLASES;}
		else clases = int_param[0];
		
		//otsu multinivel
		imagenBN=hallar_umbral_OtsuMulti(h,w,modo,'d',imagen,imagen_ref,clases);
		
		applet.escribeConsola("================\nOtsu Multinivel. (K="+int_param[0]+")");
		applet.escribeConsola("Nivel de Gris Clase Fondo: "+0);
		for (int n=1; n<int_param[0]; n++){
			applet.escribeConsola("Umbral "+n+" seleccionado= "+umbrales[n]+", Nivel Gris Clase "+n+" :"+niveles_seg[n]);  
		}   
		applet.escribeConsola("================\n");
		return true;
	}	
	
	///////////////////////////////////////////////////
	//METODO PARA LEER LOS VALORES DE LOS PARAMETROS DEL
	//MENU EMERGENTE DEL RECTANGULO DEL ALGORITMO EN EL
	//ENTORNO DE PROGRAMACION
  ///////////////////////////////////////////////////
	public void readAlgorithmValues(Vector vectorParam) {
		if(vectorParam.size()==2){
			int_param[0]=((Double)vectorParam.elementAt(0)).intValue();
			if(int_param[0]>NUMERO_MAX_CLASES)int_param[0]=NUMERO_MAX_CLASES;
            if(int_param[0]<NUMERO_MIN_CLASES)int_param[0]=NUMERO_MIN_CLASES;
            choice_activo[0]=((Double)vectorParam.elementAt(1)).intValue();
		}
	}
	///////////////////////////////////////////////////
	//METODO PARA GRABAR (SERIALIZAR) LOS VALORES DE LOS 
	//PARAMETROS DEL MENU EMERGENTE DEL RECTANGULO DEL 
	//ALGORITMO EN EL ENTORNO DE PROGRAMACION
    ///////////////////////////////////////////////////
	public String saveAlgorithmValues() {
    	StringBuffer tempBuffer = new StringBuffer();
    	if(int_param[0]>NUMERO_MAX_CLASES)int_param[0]=NUMERO_MAX_CLASES;
        if(int_param[0]<NUMERO_MIN_CLASES)int_param[0]=NUMERO_MIN_CLASES;
    	tempBuffer.append(" param "+int_param[0]+"\n");
    	tempBuffer.append(" param "+choice_activo[0]+"\n");
    	return tempBuffer.toString();
	}

	///////////////////////////////////////////////////
	//ESTABLECE LOS VALORES INICIALES DE LOS MENUES
	//EMERGENTES
    ///////////////////////////////////////////////////
	public void ValorInicialParametros() {
		choice_param=1;
		choice_elem=2;
		choice_elem_cada_menu=new int[choice_param];
		choice_elem_cada_menu[0]=2;
		choice_id=new String[choice_elem];
		choice_id[0]="Sin referencia"; 
		choice_id[1]="Con referencia";  
		choice_activo=new int[choice_param];
		choice_activo[0]=0;
		int_param=new int[1];
		int_param[0]=NUMERO_DEF_CLASES;
		int_id=new String[1];
		int_id[0]="N\u00famero de Clases";
	}	
	
	protected char[] hallar_umbral_OtsuMulti(int n_filas,int n_columnas,int modo,char tipoImagen,char imagen[],char imagen_ref[],int k){
		char imagen_umbralizada[];
		int itr;
		int mejores[]=new int[NUMERO_MAX_CLASES+1];
		int histograma[];
		int contador_gris;
		int minGray,maxGray;
		float media_global;
		float maxVarianza;
		float[] media_acumulada=new float[256];
		float[] probabilidades_acumuladas=new float[256];

		histograma=hallar_histograma(n_filas,n_columnas,modo,tipoImagen,imagen,imagen_ref);
		contador_gris=hallar_total_suma_histograma(histograma); //numero de pixels con los niveles de gris seleccionados
		minGray=hallar_minimo_indice_histograma(histograma);
		maxGray=hallar_maximo_indice_histograma(histograma);

		//algoritmo de Otsu multinivel
		if(contador_gris>0){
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
			
			//Hallar k-1 umbrales para max. varianza inter-clases
			//Init. de umbrales (lower bounds and upper bounds of the scope)		                
			//Se umbralizan el rango de gris con k clases
			umbrales[0]=0;mejores[0]=0;//umbral fondo y clase 1
			for(itr=1;itr<k;itr++){//posicion respecto de minimo gris - 1						
				mejores[itr]=umbrales[itr]=minGray+itr-1;
			}								
			umbrales[k]=255;mejores[k]=255;//umbral en el maximo nivel de gris
	
			//se buscan los k-1 umbrales de max. varianza clase a clase (programacion dinamica):
			//varianzaHasta[itr][u] es la mayor suma de las clases 0..itr-1 con umbrales[itr]=u
			float[][] varianzaHasta=new float[k][256];
			int[][] umbralAnterior=new int[k][256];
			for(itr=1;itr<k;itr++){
				for(int u=minGray+itr-1;u<=maxGray-k+itr;u++){
					varianzaHasta[itr][u]=Float.NEGATIVE_INFINITY;
					if(itr==1) varianzaHasta[itr][u]=media_acumulada[u]*media_acumulada[u]/probabilidades_acumuladas[u];
					else for(int v=minGray+itr-2;v<u;v++){
						float prob = probabilidades_acumuladas[u] - probabilidades_acumuladas[v];
						float media = media_acumulada[u] - media_acumulada[v];
						float varianza = varianzaHasta[itr-1][v] + media*media/prob;
						if(varianza>varianzaHasta[itr][u]){
							varianzaHasta[itr][u]=varianza;
							umbralAnterior[itr][u]=v;
						}
					}
				}
			}
			//la ultima clase llega al maximo nivel de gris; una clase vacia no se toma
			for(int u=minGray+k-2;u<=maxGray-1;u++){
				float prob = probabilidades_acumuladas[255] - probabilidades_acumuladas[u];
				float media = media_acumulada[255] - media_acumulada[u];
				float varianza = varianzaHasta[k-1][u] + media*media/prob;
				if( varianza> maxVarianza ){
					maxVarianza=varianza;
					mejores[k-1]=u;
				}
			}
			if(maxVarianza>0)
				for(itr=k-1;itr>1;itr--) mejores[itr-1]=umbralAnterior[itr][mejores[itr]];

			for(itr=1;itr<k;itr++)
				 umbrales[itr]=mejores[itr]; 
		}
		else{
			umbrales[0]=0;
			for(itr=1;itr<=k;itr++) umbrales[itr]=255;
		}
		//Generate niveles_seg 0 ~ 255
		for(itr=0;itr<k-1;itr++){
			niveles_seg[itr]=256/(k-1)*itr;
		}
		niveles_seg[k-1]=255;
		
		imagen_umbralizada=umbralizar_imagen_multi(n_filas,n_columnas,imagen,umbrales,niveles_seg,k);
		return imagen_umbralizada;
	}
	
	protected char[] umbralizar_imagen_multi(int n_filas,int n_columnas,char imagen[],int umbrales[],int niveles_seg[], int k){
		char imagen_umbralizada[];
		int i,j; //varia [0..n_filas], [0..n_columnas]
		char colVal;
		imagen_umbralizada=new char[n_filas*n_columnas];

		for(i=0;i<n_filas;i++){
			for(j=0;j<n_columnas;j++){
				colVal=imagen[j+i*n_columnas];
				imagen_umbralizada[j+i*n_columnas]=0;
				for (int n=k-1; n>=0; n--){
					if ((int)colVal>umbrales[n]){ // la clase n va de umbrales[n] (excluido) a umbrales[n+1]
						imagen_umbralizada[j+i*n_columnas]=(char)niveles_seg[n];
						break;
					}
				}
			}
		}			
		return imagen_umbralizada;
	}
}
