import java.util.Vector;

/*
 * Calcula las correlacion entre dos imagenes en la direccion en la
 * que se encuentran en el descriptor de lineas epipolares
 */ 

class Correlacion extends IPAlgorithm {


	public Correlacion(Pin[][] IPinP,int x,int y,Titere t)
	{
		super(t,x,y,0+8,0+6,2,0,0+4,0+5,2,1);    //constructor del usuario basado en ISSAlgorithm del IDE
		setName("Correlacion");	//cambiar el nombre por uno propio
		CreaPinsEntrada(2);		//Numero de pines de Entrada
		CreaPinSalida();
		mascara=true;	//parametros iniciales de la mascara a usar
		mascara_fija=true;
		mascara_boton="Matriz Fundamental";
		n_filas=3;
		n_columnas=3;
		offset=0.0;
		gain=1.0;
		DefineTipoImagen(1);	//Bn o color?	0 es color
		ValorInicialParametros();
		RegisterPins(IPinP,x,y);//(IPinP SIEMPRE)
		
	}





	public Correlacion(IPAlgorithm src,int x,int y){super(src,x,y);}

	public IPAlgorithm Copy(int x,int y)
	{
		return new Correlacion(this,x,y);
	}

	/**
	 * Realiza los calculos, rellena imagenBN[] con el resultado de la funcion
	 */
	public boolean SimulateSetUp() {


		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;

		if(IPin[1].tempWire.ConnComps1.w!=w)
			if(IPin[1].tempWire.ConnComps1.w<w)
				w=IPin[1].tempWire.ConnComps1.w;
			
		if(IPin[1].tempWire.ConnComps1.h!=h)
			if(IPin[1].tempWire.ConnComps1.h<h)
				h=IPin[1].tempWire.ConnComps1.h;

		
		char array1[];

		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
			array1=ConvertResizeBNArray(
				IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,
				IPin[0].tempWire.ConnComps1.h);
		else
			array1=CopyResizeBNArray(
				IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,
				IPin[0].tempWire.ConnComps1.h);

		char array2[];		
		
		if (IPin[1].tempWire.ConnComps1.tipoImagen == 0)
			array2=ConvertResizeBNArray(
				IPin[1].tempWire.ConnComps1.imagenColor,w,h,IPin[1].tempWire.ConnComps1.w,
				IPin[1].tempWire.ConnComps1.h);
		else
			array2=CopyResizeBNArray(
				IPin[1].tempWire.ConnComps1.imagenBN,w,h,IPin[1].tempWire.ConnComps1.w,
				IPin[1].tempWire.ConnComps1.h);
		
		
		imagenBN=CalcularCorrelacion(array1,array2,w,h);

			
		return true;
	} // simulateSetup

	public void readAlgorithmValues(Vector v){

		
		if (v.size()==14) {

			choice_activo[0]=((Double)(v.elementAt(0))).intValue();

			int_param[0]=((Double)(v.elementAt(1))).intValue();
			int_param[1]=((Double)(v.elementAt(2))).intValue();
			
			double_param[0]=((Double)(v.elementAt(3))).doubleValue();
			double_param[1]=((Double)(v.elementAt(4))).doubleValue();
			for(int i=0;i<n_filas*n_columnas;i++)
				kernel[i]=(((Double)(v.elementAt(5+i))).doubleValue());
			// dividimos por mil porque para que sea facil de ajustar lo hemos
			// multiplicado anteriormente por mil
			kernel[0]=kernel[0]/1000.0/1000.0;
			kernel[1]=kernel[1]/1000.0/1000.0;
			kernel[2]=kernel[2]/1000.0;
			kernel[3]=kernel[3]/1000.0/1000.0;
			kernel[4]=kernel[4]/1000.0/1000.0;
			kernel[5]=kernel[5]/1000.0;
			kernel[6]=kernel[6]/1000.0;
			kernel[7]=kernel[7]/1000.0;

		

		}


		
	}	

	public String saveAlgorithmValues(){
		StringBuffer line=new StringBuffer();
		int i;


		// ajustamos estos valores para que sean facil de salvar en InCAD
		// (tener menos dígitos decimales)
		kernel[0]=kernel[0]*1000.0*1000.0;
		kernel[1]=kernel[1]*1000.0*1000.0;
		kernel[2]=kernel[2]*1000.0;
		kernel[3]=kernel[3]*1000.0*1000.0;
		kernel[4]=kernel[4]*1000.0*1000.0;
		kernel[5]=kernel[5]*1000.0;
		kernel[6]=kernel[6]*1000.0;
		kernel[7]=kernel[7]*1000.0;

		
		line.append(" param " + choice_activo[0] + " " + int_param[0] + " " + int_param[1] + " " + double_param[0] + " " + double_param[1] );

		for(i=0;i<n_filas*n_columnas;i++)
			line.append(" " + kernel[i]);		

		line.append("\n");



		kernel[0]=kernel[0]/1000.0/1000.0;
		kernel[1]=kernel[1]/1000.0/1000.0;
		kernel[2]=kernel[2]/1000.0;
		kernel[3]=kernel[3]/1000.0/1000.0;
		kernel[4]=kernel[4]/1000.0/1000.0;
		kernel[5]=kernel[5]/1000.0;
		kernel[6]=kernel[6]/1000.0;
		kernel[7]=kernel[7]/1000.0;
		return line.toString();
	}	


	public void ValorInicialParametros(){


		int_param=new int[2];	// creamos los parametros iniciales
		int_param[0]=5;			// Anchura de la ventana usada para la correlación
		int_param[1]=5;			// Altura de la ventana usada para la correlación

		int_id=new String[2];	// creamos cada uno de los input box de los distintos parametros
		int_id[0]="Anchura Ventana";
		int_id[1]="Altura Ventana";

		// creamos los valores por defecto de la matriz
		if (kernel==null) {
			kernel=new double[n_filas*n_columnas];
			int i,j;
			for(j=0;j<n_filas;j++)
				for(i=0;i<n_columnas;i++)
					kernel[j*n_columnas+i]=1;
		}


		double_param=new double[2];
		double_param[0]=100.0;
		double_param[1]=100.0;


		double_id=new String[2];
		double_id[0]="Posicion X";
		double_id[1]="Posicion Y";

		choice_param=1;
		choice_elem=4;


		choice_elem_cada_menu=new int[choice_param];
		choice_elem_cada_menu[0]=choice_elem;

		choice_id=new String[choice_elem];

		choice_id[0]="Suma diferencia cuadrados";
		choice_id[1]="Suma diferencia cuadrados normalizadas";
		choice_id[2]="Correlacion cruzada";
		choice_id[3]="Correlacion cruzada normalizada"; 

		choice_activo=new int[choice_param];
		choice_activo[0]=0;
		
	}

	public char[] CalcularCorrelacion(char array1[],char array2[],int w,int h){

		int i,j;
		
		char array_result[]=new char[h*w];
		double m[][]= new double[3][3];
		double ecrecta[]= new double[3];

		double correlacion[]=new double[w];

		int n=choice_activo[0];		// tipo de correlacion
		int Ww=int_param[0];		// anchura y altura de la ventana que
		int Wh=int_param[1];		// se usa para la correlacion

		double posx=double_param[0];
		double posy=double_param[1];
		
		for(j=0;j<n_filas;j++)
			for(i=0;i<n_columnas;i++)
				m[j][i]=kernel[j*n_columnas+i];


		//Comprobamos que los valores de posx posy Ww y Wh sean adecuados

		if(posx<0) posx=0;
		if(posx>=w) posx=w-1;
		if(posy<0) posy=0;
		if(posy>=h) posy=h-1;

		int px=(int)posx;
		int py=(int)posy;

		if(Ww<=0) Ww=1;
		if(Wh<=0) Wh=1;

		int Ww_izquierda=Ww/2;
		int Ww_derecha=Ww-Ww/2-1;

		int Ww_arriba=Wh/2;
		int Ww_abajo=Wh-Wh/2-1;

		// comprobamos si debemos truncar la ventana por causa de los bordes
		// de la imagen

		if(px-Ww_izquierda<0) Ww_izquierda=px;
		if(py-Ww_arriba<0) Ww_arriba=py;
		
		if(px+Ww_derecha>=w) Ww_derecha=w-px-1;
		if(py+Ww_abajo>=h) Ww_abajo=h-py-1;

		

		//primero generamos los valores de la recta epipolar
			ecrecta[0]=m[0][0]*posx + m[0][1]*posy + m[0][2];
			ecrecta[1]=m[1][0]*posx + m[1][1]*posy + m[1][2];
			ecrecta[2]=m[2][0]*posx + m[2][1]*posy + m[2][2];

		// copiamos la segunda imagen en el array del resultado

		for(j=0;j<h;j++)
			for(i=0;i<w;i++)
				
				array_result[j*w+i]=(char)array2[j*w+i];

		

		// valor inicial del maximo; las diferencias cuadraticas se suman
		// negadas para que el mejor valor sea siempre el maximo
		double max=255*255*-1;
		int img_maxx=0;
		int img_maxy=0;

		//inicializamos el array de resultados parciales
		for(i=0;i<w;i++)
			correlacion[i]=max;

		

		// media de la ventana en la primera imagen
		double v1=0;
		for(int k=-Ww_arriba;k<=Ww_abajo;k++)
			for(int l=-Ww_izquierda;l<=Ww_derecha;l++){
				v1+=(double)array1[(py+k)*w+px+l];
			}
		v1=v1/Wh/Ww;




		applet.escribeConsola("\n\n==================\nCORRELACION\n=============\n");


		applet.escribeConsola("Opcion: "+choice_id[n]+"\n=============\n");



		//calculamos primero  el valor de correlacion

		choice_id[0]="Suma diferencia cuadrados";
		for(i=Ww_izquierda;i<w-Ww_derecha;i++) {
			int j_medio=(int)(-(ecrecta[0]*i+ecrecta[2])/ecrecta[1]);

			if(j_medio>=Ww_arriba && j_medio<h-Ww_abajo){ 
				double sum,sumb;
				sum=sumb=0.0;
				int k;
				for(k=-Ww_arriba;k<=Ww_abajo;k++)
					for(int l=-Ww_izquierda;l<=Ww_derecha;l++){
						sumb+=(double)array2[(j_medio+k)*w+i+l];
					}
				sumb=sumb/Wh/Ww;

				for(k=-Ww_arriba;k<=Ww_abajo;k++)
					for(int l=-Ww_izquierda;l<=Ww_derecha;l++){
						double v1x,v2x;


						// Distintos tipos de correlacion

						if(n==0){	// Suma de diferencia de cuadrados
							v1x=(double)array1[(py+k)*w+px+l]-(double)array2[(j_medio+k)*w+i+l];
							sum+=-(v1x)*(v1x);
						}

						if(n==1){	//Diferencias cuadraticas normalizadas
							v1x=((double)array1[(py+k)*w+px+l]-v1);
							v2x=((double)array2[(j_medio+k)*w+i+l]-sumb);



							sum+=-(v1x-v2x)*(v1x-v2x);

						}

						if(n==2){	//Correlacion cruzada
							v1x=(double)array1[(py+k)*w+px+l];
							v2x=(double)array2[(j_medio+k)*w+i+l];							
							sum+=v1x*v2x;
						}

						if(n==3){	//Correlacion cruzada normalizada
							v1x=(double)array1[(py+k)*w+px+l]-v1;
							v2x=(double)array2[(j_medio+k)*w+i+l]-sumb;							
							sum+=v1x*v2x;						}

					}
								
				correlacion[i]=sum/Wh/Ww;
				
				array_result[j_medio*w+i]=(char)(255-array_result[j_medio*w+i]);

					
			} // if
		}


		for(i=0;i<w;i++) {
			if (correlacion[i]>=max)
				{
					max=correlacion[i];
					img_maxx=i;
					img_maxy=(int)(-(ecrecta[0]*i+ecrecta[2])/ecrecta[1]);					
				}
		} // for


		applet.escribeConsola("X maximo= "+img_maxx+"  Y maximo= "+img_maxy+"  Correlacion= "+max);

		return array_result;
	}

	


} // Class
