import java.util.Vector;

class AdaptarCanalHue extends IPAlgorithm 
	{
	
	int NIVELES_GRIS=256;


	public AdaptarCanalHue(Pin[][] pins,int ix,int iy,Titere iapplet)
		{
		super(iapplet,ix,iy,8,6,2,0,4,5,2,1);

		setName("AdaptarCanalHue");
		CreaPinsEntrada(2);
		CreaPinSalida();
		DefineTipoImagen(0);

		ValorInicialParametros();
		optInput=true;

		RegisterPins(pins,ix,iy);
		}
	public AdaptarCanalHue(IPAlgorithm CA, int ix,int iy)
		{
		super(CA,ix,iy);
		}
	public IPAlgorithm Copy(int ix,int iy)
		{
		return new AdaptarCanalHue(this,ix,iy);
		}
	public boolean SimulateSetUp()
		{
		int OK=0;

		char[] array,array2=null,array1=null,array3=null;
		w=IPin[0].tempWire.ConnComps1.w;h=IPin[0].tempWire.ConnComps1.h;

		int canal=choice_activo[1];
		int conre;

			// determina si hay algoritmo con referencia o sin ref
			if(choice_activo[0]==0) conre=0; else conre=1;

		// Redimensiona adecuadamente la imagen segun el tamaño de
		// las imagenes de entrada
		if(conre==1)
			{
  			if(IPin[1].tempWire.ConnComps1.w!=w && IPin[1].tempWire.ConnComps1.w<w)w=IPin[1].tempWire.ConnComps1.w;
  			if(IPin[1].tempWire.ConnComps1.h!=h && IPin[1].tempWire.ConnComps1.h<h)h=IPin[1].tempWire.ConnComps1.h;
			}

	  	if(IPin[0].tempWire.ConnComps1.tipoImagen==0) array3=CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		else array3=CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		
		if(conre==1)
			{
  			if(IPin[1].tempWire.ConnComps1.tipoImagen==0) array2=CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
  			else array2=CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
			array=array3;
			array1=array2;
			}
		else
			{
			// Cuando es tipo imagen = 1 trata igualmente con arrays de color
			array=array3;
			}

		 // Prepara matriz de salida imagen color RGB
		 imagenColor=new char[w*h*3];

	int[] hist=new int[NIVELES_GRIS];
	

	// calcula histograma imagen original
    for (int n=0; n<NIVELES_GRIS; n++) hist[n]=0;
 
    for (int y=0; y<h; y++)
    	{
		int yw3=w*y*3;
		for (int x=0; x<w; x++)
			{
			int xa3=x*3;
			if(conre==0 || (conre==1 && array1[yw3+xa3]>=0x80))
				hist[array[yw3+xa3+canal]]++;
			}
		}

    // determina primer máximo histograma (valor de numero de pixeles más frecuente)
    int max=0; int iMax=0;
    for (int n=0; n<NIVELES_GRIS; n++)
		{
		if(hist[n]>max){ max=hist[n];iMax=n;}
		}

    // determina distancia máxima respecto al primer máximo, ponderada por el histograma
    max=0; int iMax2=0;
    for (int n=0; n<NIVELES_GRIS; n++)
		{
		int dis=hallarDistanciaCanalHue(iMax,n)*hist[n];
		if(dis>max){ max=dis;iMax2=n;}
		}

	
	// calcula valores centro candidatos por posible corrimiento circular en el canal
	// suponemos que las imagenes serán multimodales
	int centro=(iMax+iMax2)/2;
	int centro2=((iMax+iMax2)/2)-(NIVELES_GRIS/2);
	if(centro2<0) centro2+=NIVELES_GRIS;

	int centro_activo=0;
	// a partir de los posibles valores centros obtiene vecindad de 3 valores y 
	// calcula la suma de los valores de histograma en la vecindad
       int valor=hist[centro];
	if((centro+1)>=NIVELES_GRIS)valor+=hist[0];else valor+=hist[centro+1]; 
	if((centro-1)<0)valor+=hist[NIVELES_GRIS-1];else valor+=hist[centro-1];
	int valor1=valor;

	   int valor2=hist[centro2];
	if((centro2+1)>=NIVELES_GRIS)valor2+=hist[0];else valor2+=hist[centro2+1];
	if((centro2-1)<0)valor2+=hist[NIVELES_GRIS-1];else valor2+=hist[centro2-1];

	// resultados: el centro será aquel cuya vecindad de 3 valores en el histograma acumule menos pixeles
	//           : es decir el "valle" de un histograma de varios lóbulos de pico
    if(valor1<valor2) centro_activo=centro;
    else centro_activo=centro2;


		// =====================================================
		// desplazamiento circular del canal sobre cada pixel
		// ===================================================== 
    for (int y=0; y<h; y++)
    	{
		int yw3=w*y*3;
		for (int x=0; x<w; x++)
			{
			int xa3=x*3;

			// modificación pixel original
			int pixel=array[yw3+xa3+canal];
			imagenColor[yw3+xa3+0]=array[yw3+xa3+0];
			imagenColor[yw3+xa3+1]=array[yw3+xa3+1];
			imagenColor[yw3+xa3+2]=array[yw3+xa3+2];
			// resta en modulo número de niveles de gris centro encontrado
			// la diferencia entre altos valores es simétrica
			pixel-=centro_activo;
			if(pixel<0)pixel+=NIVELES_GRIS;
  			imagenColor[yw3+xa3+canal]=(char)pixel;
			}
		}
		applet.escribeConsola("================\nAdapta canal Hue ");
		applet.escribeConsola("Primer  Maximo= "+iMax);
		applet.escribeConsola("Segundo Maximo= "+iMax2);
		applet.escribeConsola("Suma Valores Referencia 1= "+valor1);
		applet.escribeConsola("Suma Valores Referencia 2= "+valor2);
		applet.escribeConsola("Valor Referencia= "+centro_activo);
		applet.escribeConsola("================\n");

		return true;
		}
	public void readAlgorithmValues(Vector V)
		{
		if(V.size()==2)
			{
			choice_activo[0]=((Double)V.elementAt(0)).intValue();
			choice_activo[1]=((Double)V.elementAt(1)).intValue();
			}
		}
	public String saveAlgorithmValues()
		{
		StringBuffer sT=new StringBuffer();
		sT.append(" param "+choice_activo[0]+" "+choice_activo[1]+"\n");

		return sT.toString();
		}



	public void ValorInicialParametros()
		{	
			
			choice_param=2;
			choice_elem=5;
			choice_elem_cada_menu=new int[choice_param];
			choice_elem_cada_menu[0]=2;
			choice_elem_cada_menu[1]=3;
			choice_id=new String[choice_elem];
			choice_id[0]="Sin referencia";
			choice_id[1]="Con referencia";
			choice_id[2]="Canal1 Hue";
			choice_id[3]="Canal2 Hue";
			choice_id[4]="Canal3 Hue";
			choice_activo=new int[choice_param];
			choice_activo[0]=0;
			choice_activo[1]=0;

		}

	protected int hallarDistanciaCanalHue(int v1,int v2)
		{
		int valor=0;

		// el canal Hue es cíclico:
		// el resultado está comprendido entre 0 y maximo_niveles/2
		valor=v1-v2;
		if(valor<0)valor=-valor; //modulo
		if(valor>=(NIVELES_GRIS/2))valor=NIVELES_GRIS-valor;

		return valor;
		}
	}
