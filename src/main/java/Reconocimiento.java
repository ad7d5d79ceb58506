public class Reconocimiento
{
	//Variables globales
	int numeroExperimento = 1;			//Número del Experimento actual.
	int numeroPieza = 1;						//Número de la pieza actual.
	/**
	 * The table is 15 experiments by 10 pieces with zero-based indices, so actualizaTabla accepts
	 * 0-14 and 0-9. Other indices throw ArrayIndexOutOfBoundsException.
	 */
	static final int NUMERO_TOTAL_EXPERIMENTOS = 15;	//Número máximo de experimentos
	static final int NUMERO_TOTAL_PIEZAS = 10;			//Número máximo de piezas

	//Tabla base con las muestras homologadas tomadas por el robot.
	Informacion[][] tablaBase;
	
	//Experimento actualmente muestreado por el robot.
	int experimentoActual = 0;
	//Pieza actualmente muestreada por el robot.
	int piezaActual = 0;
	
	//Aqui guardaremos las estadísticas globales para poder comparar con ellas.
	float[][][] estadGlobales;


	//Constructor: inicializa la base de datos de las muestras tomadas por el robot.
	public Reconocimiento()
	{
		// Every cell gets its own Informacion object, so actualizaTabla can call setAllValues at
		// any valid index without a null check.
		inicializaTablaBase();
	}

	/**
	 * Completa la inicialización de las variables globales
	 */
	public void inicializaTablaBase()
	{
		//Inicializar la base de datos.
		tablaBase = new Informacion[NUMERO_TOTAL_EXPERIMENTOS][NUMERO_TOTAL_PIEZAS];
		//Inicialización de cada elemento
		for (int i = 0; i<NUMERO_TOTAL_EXPERIMENTOS; i++)
			for (int j = 0; j<NUMERO_TOTAL_PIEZAS; j++)
				tablaBase[i][j] = new Informacion();

		// Global statistics are kept per piece, not per experiment. The dimensions are 10 pieces
		// by NUMERO_CALCULOS_GLOBALES by the length of Informacion.parametros.
		estadGlobales = new float[NUMERO_TOTAL_PIEZAS][Informacion.NUMERO_CALCULOS_GLOBALES][Informacion.parametros.length];
	}

	/**
	 * @param numeroExperimento indice del experimento en la tabla
	 * @param numeroPieza indice de la pieza en la tabla
	 * @param informacion valores a copiar en la entrada de la tabla
	 */
	public void actualizaTabla(int numeroExperimento, int numeroPieza, Informacion informacion)
	{
		//El robot ha tomado una nueva informacion que ha enviado a nuestra clase. Hay que guardarla en la tabla
		this.tablaBase[numeroExperimento][numeroPieza].setAllValues(informacion);
	}


}
