import java.util.Vector;

//============================================================================
//
//	CLASE NumeroWolf 
//
//============================================================================

class NumeroWolf extends IPAlgorithm
{
	static final int NUM_MAX_OBJETOS=254;
	static final int NUM_MAX_GRUPOS=254;
	static final char FONDO = 0;      			// Valor a considerar como FONDO en la imagen BN
	static final char PIXEL_ACTIVO = (char)255;	// Valor a considerar como PIXEL ACTIVO en la imagen BN
	static final char OBJETO_GRUPO_SIN_VISITAR = (char)255; //Identificador de OBJETO_GRUPO sin visitar
	
	// Variables de Búsqueda y Visita recursiva de vecinos
	int x_inicial = 0, y_inicial = 0; // Coordenadas iniciales de búsqueda de semilla
	int indice_1 = 0, indice_2 = 0; 	// Indices para las listas de pendientes
	int[][] pendientes_1, pendientes_2; // Listas de pendientes: Pixeles descubiertos que habría que visita
	int maxPendientes;						// Número máximo de pendientes
	
	// Variables para los objetos, el fondo tiene el ID=0
	int numeroObjetos=0;				// Número de objetos detectados al aplicar los algoritmos de etiquetado
	int [] areaObjetos;					// Área en píxeles de cada objeto 
	int sumaAreaObjetos;				// Suma del area de todos los objetos
	double sumaCuadraticaAreaObjetos;	// Suma del cuadrado del área de todos los objetos
	char objetoVisitado = '\u0001';		// Identificacion del objeto a visitar en la búsqueda y visita recursiva de vecinos
	
	// Variables para los grupos, el fondo tiene el ID=0
	int longitudGrupo;					// Numero de iteraciones en el método para obtener grupos, máximo 30
	int numeroGrupos=0;					// Número de grupos detectados al aplicar los algoritmos de etiquetado
	int [] areaGrupos;					// Área en píxeles de cada grupo 
	int sumaAreaGrupos;					// Suma del area de todos los Grupos
	double sumaCuadraticaAreaGrupos;	// Suma del cuadrado de las áreas de los grupos
	char grupoVisitado = '\u0001';		// Identificacion del grupo a visitar en la búsqueda y visita recursiva de vecinos
		
	public NumeroWolf (Pin[][] pins, int x_inicial, int y_inicial, Titere titere)
	{
		super(titere, x_inicial, y_inicial, 8, 6, 2, 0, 4, 5, 1, 1);
		setName("NumeroWolf");
		CreaPinsEntrada(1);
		CreaPinSalida();
		DefineTipoImagen(0);
		ValorInicialParametros();
		RegisterPins(pins, x_inicial, y_inicial);
	}

	public NumeroWolf (IPAlgorithm IC, int x_inicial, int y_inicial)
	{
		super (IC, x_inicial, y_inicial);
	}

	public IPAlgorithm Copy (int x_inicial, int y_inicial)
	{
		return new NumeroWolf(this, x_inicial, y_inicial);
	}

	public boolean SimulateSetUp ()
	{
		char[] image; int numeroWolf; double numeroWolfNormalizado,numeroWolfPonderadoNormalizado, numeroWolfCuadraticoNormalizado;
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;
		imagenColor = new char[3*w*h];
		
		if (IPin[0].tempWire.ConnComps1.tipoImagen==0)
			image = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		else
			image=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
		
		// Binarización de la imagen, puesto que en la entrada se puede pedir una imagen a color
		for (int y=0;y<h;y++)
			for (int x=0;x<w;x++)
			{
				if (image [y*w+x]>=128)
					image[y*w+x]=(char)255;
				else
					image[y*w+x]=0;
			}
		
		// Valor máximo de iteraciones para el método de detección de grupos
		longitudGrupo=int_param[0];
		if (longitudGrupo<0)
			longitudGrupo=0;
		if (longitudGrupo>30)
			longitudGrupo=30;
		
		// Detección de OBJETOS (machas en los grupos)
		
		// Almacenamiento de los índices (X,Y) de los pixeles a visitar
		maxPendientes=4*w;
		pendientes_1= new int[maxPendientes][2];
		pendientes_2= new int[maxPendientes][2];
		// Almacenamiento de las áreas de los objetos detectados (el índice 0 es el fondo)
		areaObjetos=new int[NUM_MAX_OBJETOS+1];
		
		//Inicialización a las variables
		numeroObjetos=0;
		indice_1=0;
		indice_2=0;		
		objetoVisitado=1;
		
		//Bucle principal del algoritmo para la detección de objetos
		if (BuscaSemilla(image))
		{
			numeroObjetos++;
			//Se añade la semilla de la nueva componente a la lista de visita
			pendientes_1[0][0]=y_inicial;
			pendientes_1[0][1]=x_inicial;
			indice_1=1;
		}
		
		while ((indice_1 > 0) || (indice_2 > 0))
		{
			visitar_pendientes_1(image,objetoVisitado);
			visitar_pendientes_2(image,objetoVisitado);                        
			if ((indice_1 <= 0) && (indice_2 <= 0))
				if (BuscaSemilla(image))
				{
					if (numeroObjetos<NUM_MAX_OBJETOS)
					{
						numeroObjetos++;
						//Se incrementa el identificador del objeto
						objetoVisitado++;
						//Se añade la semilla de este nuevo objeto a la lista de visita
						pendientes_1[0][0]=y_inicial;
						pendientes_1[0][1]=x_inicial;
						indice_1=1;
					}
					else
						applet.escribeConsola("Se ha superado el maximo de objetos permitidos\n");
				}
		}
		
		// Calculo  área de los objetos detectados
		CalculoCaracteristicasObjeto(image);
		
		// Imagen de grupos obtenida a partir de los objetos detectados
		char[] objetosEnGrupos = CalculaImagenProcesada(image);
		
		// Preparación de la imagen de salida con los objetos y grupos
		SalidaResultados(image, objetosEnGrupos,imagenColor);
		
		// Detección GRUPOS
		// Almacenamiento de las áreas de los grupos detectados (el índice 0 es el fondo)
		areaGrupos=new int[NUM_MAX_GRUPOS+1];
		
		//Inicialización a las variables
		numeroGrupos=0;
		indice_1=0;
		indice_2=0;		
		grupoVisitado=1;
		
		//Bucle principal del algoritmo para la detección de grupos
		if (BuscaSemilla(objetosEnGrupos))
		{
			numeroGrupos++;
			//Se añade la semilla de la nueva componente a la lista de visita
			pendientes_1[0][0]=y_inicial;
			pendientes_1[0][1]=x_inicial;
			indice_1=1;
		}

		while ((indice_1 > 0) || (indice_2 > 0))
		{
			visitar_pendientes_1(objetosEnGrupos,grupoVisitado);
			visitar_pendientes_2(objetosEnGrupos,grupoVisitado);                        
			if ((indice_1 <= 0) && (indice_2 <= 0))
				if (BuscaSemilla(objetosEnGrupos))
				{
					if (numeroGrupos<NUM_MAX_GRUPOS)
					{
						numeroGrupos++;
						//Se incrementa el identificador del grupo
						grupoVisitado++;
						//Se añade la semilla de este nuevo objeto a la lista de visita
						pendientes_1[0][0]=y_inicial;
						pendientes_1[0][1]=x_inicial;
						indice_1=1;
					}
					else
						applet.escribeConsola("Se ha superado el maximo de grupos permitidos\n");
				}
		}
		
		// Calculo  área de los grupos detectados
		CalculoCaracteristicasGrupo(objetosEnGrupos,image);

		// Calculo Numero de Wolf
		numeroWolf = 10 * numeroGrupos + numeroObjetos;
		numeroWolfNormalizado=(10 * numeroGrupos +numeroObjetos)*1000.0*1000.0/w/h;
		numeroWolfPonderadoNormalizado=(10 * numeroGrupos +numeroObjetos)*sumaAreaObjetos*1000.0/w/h;
		numeroWolfCuadraticoNormalizado = (10 * numeroGrupos * Math.sqrt(sumaCuadraticaAreaGrupos) + numeroObjetos * Math.sqrt(sumaCuadraticaAreaObjetos))*1000.0/w/h;
		
		// Salida de resultados por consola
		applet.escribeConsola("\nArea de las manchas= "+sumaAreaObjetos);
		applet.escribeConsola("Numero de objetos= "+numeroObjetos);
		applet.escribeConsola("Numero de grupos= "+numeroGrupos);
		applet.escribeConsola("Numero de Wolf= " + numeroWolf);
		applet.escribeConsola("Numero de Wolf Normalizado= " + numeroWolfNormalizado);
		applet.escribeConsola("Numero de Wolf Ponderado Normalizado= " + numeroWolfPonderadoNormalizado);
		applet.escribeConsola("Numero de Wolf Cuadratico Normalizado= " + numeroWolfCuadraticoNormalizado);
		
		return true;
	}
				
	//Funcion para buscar la siguiente semilla
	//Devuelve true si se encuentra la semilla y false en otro caso
	public boolean BuscaSemilla(char[] imagenBN)
	{
		
		for (int y=0; y<h; y++)
			for (int x=0; x<w; x++)
				if ((imagenBN[y*w+x]) == PIXEL_ACTIVO)
				{
						x_inicial=x;
						y_inicial=y;
						x=w-1;
						y=h-1;
						return true;
				}
				
		return false;
	}
	
	//Visita la lista de pendientes 1 y va buscando pixeles y los va completando con el valor de objeto
	//actual. Genera la lista de pendientes en el mismo tiempo que va visitando la lista
	//Utiliza la conectividad 8
	//Antes de la llamada debe haberse añadido todos los pixeles conocidos en la lista
	//de pendientes 1
	public void visitar_pendientes_1(char[] imagenBN, char etiquetaVisita)
	{

		int x_aux, y_aux;
		int X_aux, Y_aux;
                        
		//Visita la lista pendientes 1 y genera la 2
		indice_2=0;

		for (int i=0; i<indice_1; i++)
		{
			//Obtiene las coordenadas del pixel
			y_aux=pendientes_1[i][0];
			x_aux=pendientes_1[i][1];
			//Visita sus vecinos (tanto a los que se le ponga etiqueta a uno 
                        //como a los que se les pone proxima visita)
			for (int dy=-1;dy<=1;dy++)
				for (int dx=-1;dx<=1;dx++)
				{
					X_aux=x_aux+dx;
					Y_aux=y_aux+dy;
					if ((Y_aux >= 0) && (X_aux >= 0) && (Y_aux < h) && (X_aux < w))
					if ((imagenBN[(y_aux+dy)*w+x_aux+dx]) == PIXEL_ACTIVO)
					{
						//identifica el pixel indicando a que objeto pertenece
						imagenBN[(y_aux+dy)*w+x_aux+dx]= etiquetaVisita;
						//añade el pixel a la siguiente lista de visita
						pendientes_2[indice_2][0]=y_aux+dy;
						pendientes_2[indice_2][1]=x_aux+dx;
						if (indice_2<maxPendientes-1)
							indice_2++;
						else
							applet.escribeConsola("Se ha superado el maximo de objetos-grupos pendientes\n");
					}
				}
		
		}
	}

	//Visita la lista de pendientes 2 y va buscando pixeles y los va completando con el valor de objeto
	//actual.  Genera la lista de pendientes en el mismo tiempo que va visitando la lista
	//Utiliza la conectividad 8
	//Antes de la llamada debe haberse añadido todos los pixeles conocidos en la lista
	//de pendientes 2
	public void visitar_pendientes_2(char[] imagenBN, char etiquetaVisita)
	{

		int x_aux, y_aux;
		int X_aux, Y_aux;
                        
		//Visita la lista pendientes 2 y genera la 1
		indice_1=0;
		
		for (int i=0; i<indice_2; i++)
		{
			//Obtiene las coordenadas del pixel
			y_aux=pendientes_2[i][0];
			x_aux=pendientes_2[i][1];
			//Visita sus vecinos (tanto a los que se le ponga etiqueta a uno 
            //como a los que se les pone proxima visita)
			for (int dy=-1;dy<=1;dy++)
				for (int dx=-1;dx<=1;dx++)
				{
					X_aux=x_aux+dx;
					Y_aux=y_aux+dy;
					if ((Y_aux >= 0) && (X_aux >= 0) && (Y_aux < h) && (X_aux < w))
					if ((imagenBN[(y_aux+dy)*w+x_aux+dx]) == PIXEL_ACTIVO)
					{
						//identifica el pixel indicando a que objeto pertenece
						imagenBN[(y_aux+dy)*w+x_aux+dx]= etiquetaVisita;
						//añade el pixel a la siguiente lista de visita
						pendientes_1[indice_1][0]=y_aux+dy;
						pendientes_1[indice_1][1]=x_aux+dx;
						if (indice_1<maxPendientes-1)
							indice_1++;
						else
							applet.escribeConsola("Se ha superado el maximo de objetos-grupos pendientes\n");
					}
				}
		
		}
	}

	//Función para calcular el área de cada uno de los objetos
	public void CalculoCaracteristicasObjeto(char[] imagenBN)
	{
		int contador_area; // Contador para sumar el area de cada objeto
		
		//Inicializar variables
		sumaAreaObjetos=0;
		sumaCuadraticaAreaObjetos = 0;
		
		for (int i=1; i<=numeroObjetos; i++) // El valor 0 corresponde al fondo
		{
			//Recorre la imagen en binario para contar el área de cada componente
			contador_area=0;
			for (int y=0; y<h; y++)
				for (int x=0; x<w; x++)
					if ((imagenBN[y*w+x]) == i)
						contador_area++;
		
			//Almacena en un vector el area de la componente identificada
			areaObjetos[i]=contador_area;
			//Suma el area de todos los objetos
			sumaAreaObjetos= sumaAreaObjetos+contador_area;
			//Suma el cuadrado del area de todos los objetos
			sumaCuadraticaAreaObjetos= sumaCuadraticaAreaObjetos+(contador_area*contador_area);
			applet.escribeConsola("Objeto "+i+"  Area "+contador_area);

		}
	}
	
	//Función para calcular el área de cada uno de los Grupos
	public void CalculoCaracteristicasGrupo(char[] imagenBNetiquetada, char[] objetosEnGrupos)
	{
		int contador_area; // Contador para sumar el area de cada objeto
		
		//Inicializar variables
		sumaAreaGrupos=0;
		sumaCuadraticaAreaGrupos = 0;
		
		for (int i=1; i<=numeroGrupos; i++) // El valor 0 corresponde al fondo
		{
			//Recorre la imagen en binario para contar el área de cada componente
			contador_area=0;
                        // Van cuentando los tonos de gris de la imagen etiquetada original para restringirse a una clase
                        // Para ello comprueba en donde del campo de grupos se han identificado objetos

			for (int y=0; y<h; y++)
				for (int x=0; x<w; x++)
					if (((imagenBNetiquetada[y*w+x]) == i) && ((objetosEnGrupos[y*w+x])!= FONDO))
						contador_area++;
		
			//Almacena en un vector el area de la componente identificada
			areaGrupos[i]=contador_area;
			//Suma el area de todos los grupos
			sumaAreaGrupos= sumaAreaGrupos+contador_area;
			//Suma el cuadrado del area de todos los grupos
			sumaCuadraticaAreaGrupos= sumaCuadraticaAreaGrupos+(contador_area*contador_area);
			applet.escribeConsola("Grupo "+i+"  Area "+contador_area);

		}
	}
	
	// Función para realizar una dilatación y erosión en la imagen de grupos de manchas
	public char[] CalculaImagenProcesada(char[] imagenBN)
	{
		char [] objetosEnGrupos = new char[w*h];
		
		// Inicializar los valores para la morfología:
		
		// Elemento estructurante 3x3 elemento cruzado
		// Las posiciones con valor 0 no intervienen en la dilatación ni en la erosión
		int kernelCruz[] = new int[9]; // Elemento cruzado
		char bufferImagen[] = new char[w*h]; // Imagen auxiliar para el procesado
		kernelCruz[0]=0;  
		kernelCruz[1]=1;
		kernelCruz[2]=0;
		kernelCruz[3]=1;
		kernelCruz[4]=1; // El punto central es sobre el que se alinea la máscara 
		kernelCruz[5]=1;
		kernelCruz[6]=0;
		kernelCruz[7]=1;
		kernelCruz[8]=0;

                // Copia la imagen binaria en la imagen con grupos de manchas
		for (int y=0;y<h;y++)
			for (int x=0;x<w;x++)
			{
				if (imagenBN[y*w+x] != FONDO)
					objetosEnGrupos[y*w+x]=PIXEL_ACTIVO;
				else
					objetosEnGrupos[y*w+x]=FONDO;
			}

		// Dilatación de la imagen de grupos de manchas
		for (int itera = 0; itera < longitudGrupo; itera ++)
		{
			bufferImagen = DilateBNImage(objetosEnGrupos, w, h, kernelCruz, 3, 3, 1, 1);
			for (int y=0;y<h;y++)
				for (int x=0;x<w;x++)
				{
					objetosEnGrupos[y*w+x]=bufferImagen[y*w+x];
				}
		}
		
		// Erosión de la imagen de grupos de manchas
		for (int itera = 0; itera < longitudGrupo-1; itera ++)
		{
			bufferImagen = ErodeBNImage(objetosEnGrupos, w, h, kernelCruz, 3, 3, 1, 1);
			for (int y=0;y<h;y++)
				for (int x=0;x<w;x++)
				{
					objetosEnGrupos[y*w+x]=bufferImagen[y*w+x];
				}
		}
		return objetosEnGrupos;
	}
	
	// Función para generar una salida por pantalla para visualizar los grupos y objetos detectados
	public void SalidaResultados(char[] imagenBN, char[] objetosEnGrupos, char[]imagenColor)
	{
		for (int y=0;y<h;y++)
			for (int x=0;x<w;x++)
			{
				if (imagenBN[y*w+x] != FONDO)
					imagenColor[3*(y*w+x)]=(char)255;
				else
				{
					if (objetosEnGrupos[y*w+x] != FONDO)
					{
						imagenColor[3*(y*w+x)+1]=(char)255;
						imagenColor[3*(y*w+x)+2]=(char)255;
					}		
				}
			}
	}

	//Operador de Morfología Matemática de Dilatación:
	//Complejidad h*w*k_h*k_w lineal en el ancho y alto.
	// Valores válidos para kernel son 0 y 1 pero 
	// el punto central,  sobre el que se alinea la máscara, siempre es 1
	public char[] DilateBNImage(char[]imagenBNorigen, int ancho, int alto, int[] kernel,
			                        int kernel_altura, int kernel_anchura, int kernel_ancla_x, int kernel_ancla_y)
	{
		char orden;
		char[] imagenBNdestino=new char[ancho*alto];
		char[] obtenKernel=new char[kernel_altura*kernel_anchura];
		
		for (int y=kernel_ancla_y; y<(alto-(kernel_altura-kernel_ancla_y-1)); y++)
			for (int x=kernel_ancla_x; x<(ancho-(kernel_anchura-kernel_ancla_x-1)); x++)
			{
				//Obtener kernel
				int l=0;
				for (int a=0; a<kernel_altura; a++)
					for (int b=0; b<kernel_anchura; b++)
					{
						if (kernel[(a*kernel_anchura)+b]==1)
							obtenKernel[l]=imagenBNorigen[((y+a-kernel_ancla_y)*ancho) + (x+b-kernel_ancla_x)];
						else
							obtenKernel[l]=FONDO;
						l++;
					}
				//Obtiene el valor máximo de los elementos del kernel
				orden=FONDO; 
				for (int i=0; i<kernel_altura*kernel_anchura; i++)
				{
					if (obtenKernel[i]>orden)
						orden=obtenKernel[i];
				}
				imagenBNdestino[(y*ancho) + x]=(char)orden;
			}
		return imagenBNdestino;
	}

	//Operador de Morfología Matemática Erosión
	//Complejidad h*w*k_h*k_w lineal en el ancho y alto.
	// Valores válidos para kernel son 0 y 1 pero 
	// el punto central,  sobre el que se alinea la máscara, siempre es 1
	public char[] ErodeBNImage(char[]imagenBNorigen, int ancho, int alto, int[] kernel,
	                               int kernel_altura, int kernel_anchura, int kernel_ancla_x, int kernel_ancla_y)
	{
		char orden;
		char[] imagenBNdestino=new char[ancho*alto];
		char[] obtenKernel=new char[kernel_altura*kernel_anchura];

		for (int y=kernel_ancla_y; y<(alto-(kernel_altura-kernel_ancla_y-1)); y++)
			for (int x=kernel_ancla_x; x<(ancho-(kernel_anchura-kernel_ancla_x-1)); x++)
			{
				//Obtener el kernel
				int l=0;
				for (int a=0; a<kernel_altura; a++)
					for (int b=0; b<kernel_anchura; b++)
					{
						if (kernel[(a*kernel_anchura)+b]==1)
							obtenKernel[l]=imagenBNorigen[((y+a-kernel_ancla_y)*ancho) + (x+b-kernel_ancla_x)];
						else
							obtenKernel[l]=(char)255;
						l++;
					}
				//Obtiene el valor mínimo de los elementos del kernel
				orden=(char)255; 
				for (int i=0; i<kernel_altura*kernel_anchura; i++)
				{
					if (obtenKernel[i]<orden)
						orden=obtenKernel[i];
				}
				imagenBNdestino[(y*ancho) + x]=(char)orden;
			}
		return imagenBNdestino;
	}
		
	public void readAlgorithmValues (Vector stored_values)
	{
		if (stored_values.size() == 1)
		{
			double d = ((Double)stored_values.elementAt(0)).doubleValue();
			int_param[0]=(int)d;
		}
	}

	public String saveAlgorithmValues ()
	{
		StringBuffer bf = new StringBuffer();
		bf.append(" param "+int_param[0]+"\n");
		return bf.toString();
	}
	
	public void ValorInicialParametros()
	{
		int_param = new int[1];
		int_param[0]=10; // Numero de iteraciones para la generación de grupos 0-30
		int_id = new String[1];
		int_id[0]=new String("Longitud Grupo (0-30)");
	}
}
