import java.util.Vector;

class ZeroCrossing extends IPAlgorithm{

  public ZeroCrossing(Pin[][] p, int x, int y, Titere parent){
    super(parent, x, y,8,6,2,0,4,5,1,1);
    setName("ZeroCrossing");
    // Pins del algoritmo
    CreaPinsEntrada(1);
    CreaPinSalida();
    DefineTipoImagen(1);
    ValorInicialParametros();
    RegisterPins(p, x, y);
  }

  public ZeroCrossing(IPAlgorithm original, int x, int y){
    super(original, x, y);
  }

  public IPAlgorithm Copy(int widthdest, int heightdest) {
    return new ZeroCrossing(this, widthdest, heightdest);
  }

  public boolean SimulateSetUp(){
    // Suaviza con una gaussiana, calcula el gradiente y marca los cruces por cero de la laplaciana
    double[] gx = {1, 2, 1, 0, 0, 0, -1, -2, -1};
    double[] gy = {1, 0, -1, 2, 0, -2, 1, 0, -1};
    double[] logk = {1, 1, 1, 1, -8, 1, 1, 1, 1};
    int i=0;
    int j=0;

    // Copia los atributos de la imagen de entrada a esta.
    w=IPin[0].tempWire.ConnComps1.w;
    h=IPin[0].tempWire.ConnComps1.h;
    // sigma picks the mask size and offset: sigma 0.2 gives size 5 and offset 2.
    double sigma = double_param[0];
    int LMaskSize = CalculaDimensionMascaraGaussiana(sigma);

    /* Convolucion con la mascara gaussiana */
    int offset_ini_x = 0;
    int offset_ini_y = 0;
    offset_ini_x = (int) Math.floor(LMaskSize*1.0/2.0);
    offset_ini_y = (int) Math.floor(LMaskSize*1.0/2.0);
    char[] temp;
    if(IPin[0].tempWire.ConnComps1.tipoImagen==0)
      temp=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
    else
      temp=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);
    double[] resultado1 = generaMascaraGaussiana(LMaskSize, sigma); /*calcula la mascara*/

    int[] result1 = ConvolveSignedBNArray(temp, w, h, resultado1, 
					  LMaskSize, LMaskSize, offset_ini_x, offset_ini_y, 1, 0.0); 

    /* devuelve convolucion con signo */
    int[] gax = ConvolveSignedBNArray(result1, w, h, gy, 3, 3, 1, 1, 1.0, 0.0);
    int[] gay = ConvolveSignedBNArray(result1, w, h, gx, 3, 3, 1, 1, 1.0, 0.0);

    /* Modulo del gradiente a partir de gax y gay */
    int[] mod = calcularModulo(gax, gay, w, h, 0);

    /* Argumento a partir de gax y gay */
    float [] argb = calcularArgumento(gax, gay, w, h);

    /* Convolucion con la mascara laplaciana */
    int[] result2 = ConvolveSignedBNArray(result1, w, h, logk, 3, 3, 1, 1, 1.0, 0.0);
    
    /* Zero Crossing, pasa por parametros la imagen laplaciana, el modulo del gradiente,
     * las dimensiones de la imagen y el tamano de la mascara gaussiana. */
    imagenBN = calculoZeroCrossing(result2, mod, w, h, LMaskSize);
    
    /* Orientacion de los contornos segun el argumento del gradiente */
    for(i=0; i<h; i++){
      for(j=0; j<w; j++){
	if((int) imagenBN[i*w+j] == 255){
	  // atan2 gives -180..180 degrees; edges whose angle magnitude is under 90 become 127, the
	  // rest stay 255.
	  if(Math.abs(argb[i*w+j])< 90){
	    imagenBN[i*w+j] = (char) 127;
	  }
	  else
	    imagenBN[i*w+j] = (char) 255;
	}
      }
    }
    
    return true;
  }

  /* Lee los parametros del algoritmo */
  public void readAlgorithmValues(Vector data){
    // Exactly two Double values in this order (sigma, threshold) are expected; any other count
    // leaves the parameters unchanged. The threshold is truncated to int.
    if (data.size()!=2) return;
  
    double_param[0] = ((Double) data.elementAt(0)).doubleValue();
    int_param[0] = ((Double) data.elementAt(1)).intValue();
  }
  
  /* Devuelve los parametros del algoritmo como texto */
  public String saveAlgorithmValues(){
    StringBuffer sb = new StringBuffer();
  
    // The order here must match readAlgorithmValues.
    sb.append(" param "+double_param[0]+" "+int_param[0]+"\n");
  
    return sb.toString();
  }


  /**
   * Defaults: sigma 0.2 (mask size 5) and threshold 50.
   */
  public void ValorInicialParametros(){
    double_param = new double[1];
    double_param[0] = 0.2;
    double_id = new String[1];
    double_id[0] = "desviacion tip.";
    int_param = new int[1];
    int_param[0] = 50;
    int_id = new String[1];
    int_id[0] = "umbral";
  }


  /*
    parametros recibidos, gax y gay-> gradiente segun x e y
    limitado == 1 -> modulo euclideo; en otro caso suma de valores absolutos
    Calcula el modulo del gradiente
  */
  public int[] calcularModulo(int[] gax, int[] gay, int w, int h, int limitado) {

    int[] res = new int [w*h];
    int i=0;
    for(i=0; i<w*h; i++){
      if (gax[i]==0 && gay[i]==0)
	res[i]=0;
      else{
	if(limitado==1)
	  res[i] = (int) Math.sqrt(Math.pow(gax[i],2)+Math.pow(gay[i],2));
	else
	  res[i] = Math.abs(gax[i])+Math.abs(gay[i]);
      }
    }
    return res;
  }
  

  /*Parametros recibidos, gax y gay -> gradiente segun x e y
    Calcula el argumento del gradiente en grados
  */
  public float[] calcularArgumento(int[] gax, int[] gay, int w, int h) {
    
    float res[] = new float[w*h];
    int i=0;
    
    for(i=0;i<w*h;i++){
      if(gax[i]==0&&gay[i]==0)
	res[i]=0;
      else
	res[i]=(float)(Math.atan2(gay[i], gax[i])*180/Math.PI);
    }
    return res;
  }
    

  /**
   * Sizes are always odd, so the mask has a single centre pixel.
   */
  int CalculaDimensionMascaraGaussiana(double sigma) {
    int size = 5;
    if(sigma < 0.6) size = 5;
    else if(sigma < 0.7) size = 7;
    else if(sigma < 0.91) size = 9;
    else if(sigma < 1.4) size = 11;
    else if(sigma < 2.1) size = 15;
    else size = 17;
    return size;
  }


  /*!
    Devuelve el array de la mascara gaussiana. Una vez generado el array se 
    convierte en una matriz tamano*tamano
  */
  double[] generaMascaraGaussiana(int LMaskSize, double sigma){

    double R, x;
    double yc = 0;
    int p, i, j;
    int sup=0, rango=0;
    double sum=0.0;
    double[] lkx, lmask;
    
    // Fijamos el rango de -R a R
    R=3*sigma;

    // Si el tamano es par la posicion central empieza en x=0.5
    p = (int) Math.floor(LMaskSize*1.0/2.0);

    if(p == LMaskSize*1.0/2.0){
      x=0.5;
      j=p+1; //positiva
      i=p; //negativa
    }
    else{
      x=0.0;
      j=p; //positiva
      i=p; //negativa
    }
    
    // Calcula la Gaussiana para los valores positivos y negativos del eje X
    lkx = new double[LMaskSize];
    lmask = new double[LMaskSize*LMaskSize];

    // Samples stop at x > 3*sigma. With sigma 0.2, R is 0.6, so only the centre is filled; after
    // normalizing, a size 5 row is [0,0,1,0,0] and the smoothing leaves the image unchanged.
    while(x<=R && j<LMaskSize && i>=0){
      yc = generaLoGDistribucion(x, sigma, 0.0); 
      lkx[j] = yc; /*en la postitiva*/
      lkx[i] = yc; /*en la negativa*/
      x=x+1.0;
      j++;
      i--;
    }
    
    // Normaliza los valores para que sumen 1
    for (i = 0; i < LMaskSize; i++)
      sum = sum + lkx[i];

    // An all-zero row is left as is instead of dividing by zero.
    if(sum!=0){
      for (i = 0; i < LMaskSize; i++)
	lkx[i] /= sum;
    }

    for (i = 0; i < LMaskSize; i++){
      for (j = 0; j < LMaskSize; j++){
	// Outer product of the 1D row with itself gives a separable 2D mask whose entries also sum to
	// 1.
	lmask[j*LMaskSize+i] = lkx[i]*lkx[j];
      }
    }
    return(lmask);
  }


  double generaLoGDistribucion(double x, double sigma, double mu){

    double x1=x-mu;
    // Not scaled by 1/(sigma*sqrt(2*pi)); the mask is normalized afterwards anyway.
    return Math.exp(-x1*x1*1.0/(2*sigma*sigma));
  }


  /*Imagen laplaciana con signo, modulo del gradiente, dimensiones de la imagen y tamano de la gaussiana con la que se ha convolucionado*/
  public char[] calculoZeroCrossing(int[] lapi, int[] res, int w, int h, int lmasksize){
    char[] temp = new char[w*h];
    int ADumbralZCrossing = 0;
    int pos_visitado = 255;
    int n=0, m=0, tol=60, ap=0, ac=0;
    double umbral1=0.0;
    
    /* Anula el borde y busca el maximo absoluto del interior */
    for(n=0; n<h; n++){
      for(m=0; m<w; m++){
	// Writes into the caller's array: a border of lmasksize/2+1 pixels is zeroed, 3 pixels for
	// size 5.
	if (n<(lmasksize/2+1)|| n>=(h-lmasksize/2-1) || m<(lmasksize/2+1) || m>=(w-lmasksize/2-1)){
	  lapi[n*w+m]=0;
	}
	else{
	  if(ADumbralZCrossing < Math.abs(lapi[n*w+m])){
	    ADumbralZCrossing = Math.abs(lapi[n*w+m]);
	  }
	}
      }
    }

    /* El valor normalizado no se guarda */
    for (n=0; n<w*h;n++){
      int normalizado = 255*(int)Math.floor((1/(double)ADumbralZCrossing)*lapi[n]);
    }
    
    int UmbralZCrossing=int_param[0]; /*establecido por el interface*/

    //Empezamos en 1 para que no aparezcan zero crossing en el borde 
    
    for (n=1; n<h-1;n++){ //filas
      // Loops stop one short of the last row and column so the right and lower neighbours stay
      // inside the image.
      for (m=1; m<w-1;m++){ //columnas
	pos_visitado = lapi[n*w+m]; /*centro*/
	ap = lapi[n*w+m+1]; /*derecha*/
	ac = lapi[(n+1)*w+m];/*abajo*/
	
	// With umbral1 at 0, a negative product means the sign changes toward the right or lower
	// neighbour; it is marked only if the gradient magnitude exceeds int_param[0].
	if (((pos_visitado*ap<umbral1)||(pos_visitado*ac<umbral1))&&Math.abs(res[n*w+m])>UmbralZCrossing){        
	  temp[n*w+m] = (char) 255;
	}
	else
	  temp[n*w+m] = 0;
      }
    }
    
    for (n=0; n<h;n++){
      for (m=0; m<w;m++){
	// A wider border of lmasksize pixels is cleared at the end: for size 5, rows 0..4 and rows
	// above h-5.
	if(n<lmasksize|| n>(h-lmasksize) || m<lmasksize || m>(w-lmasksize))
	  temp[n*w+m]=0;
      }
    }
    return temp;
  }
  
}
