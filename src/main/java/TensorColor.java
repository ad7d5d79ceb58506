import java.util.Vector;

//////////////////////////////////////
// TensorColorClass
// Algoritmo para la detección de bordes en imágenes a color.
////////////////////////////////
class TensorColor extends IPAlgorithm 
   {
    // Constructor principal
    public TensorColor(Pin[] [] TempIPin, int x, int y, Titere mapplet)
      {
   super(mapplet, x, y, 8, 6, 2, 0, 4, 5, 1, 1);
   setName("TensorColor");
   CreaPinsEntrada(1);
   CreaPinSalida();
   DefineTipoImagen(1);
     ValorInicialParametros();
   RegisterPins(TempIPin, x, y);
     };    
     
    // selfcopy
    public TensorColor(IPAlgorithm cp, int x, int y)
      {
    super(cp, x, y);
      }
    public IPAlgorithm Copy(int x, int y)
      { return ((IPAlgorithm) new TensorColor(this,x,y)); }
    
    public boolean SimulateSetUp()
      {
      //STATIC MASKS

      // (1,2,1),(0,0,0),(-1,-2,-1)
      double[] mascaraX = {1.0,2.0,1.0, 0.0,0.0,0.0, -1.0,-2.0,-1.0};
      // (1,0,-1),(2,0,-2),(1,0,-1)
      double[] mascaraY = {1.0,0.0,-1.0, 2.0,0.0,-2.0, 1.0,0.0,-1.0};
      int mcxX = 1;
      int mcyX = 1;
      int mcxY = 1;
      int mcyY = 1;
      double mnorm = 1.0; //norma
      double mbias = 0; //bias
      
      int mw = 3;
      int mh = 3;
      
      char[] imagenColorEntr;
      // de input pin 0 se toman datos
      w = (int) IPin[0].tempWire.ConnComps1.w;
      h = (int) IPin[0].tempWire.ConnComps1.h;

	
      if ((int) IPin[0].tempWire.ConnComps1.tipoImagen == 0)                 
	{
	imagenColorEntr =  CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
	}	
      else
	{
	imagenColorEntr =  CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);
	}
		     
     
   imagenBN = bordesDosMascarasColor( imagenColorEntr, mascaraX, mascaraY, w, h, this.choice_activo[0],mw,mh, mcxX,mcyX,mcxY,mcyY,mnorm,mbias);
      
      return true;
      }   
    
    //------------------------------------------------------------------------------
    // Nombre        : readAlgorithmValues
    // Tipo          : void
    // Descripcion   : lee los valores en el vector y los asigna a las variables
    //                 respectivas
    // Argumentos de entrada :
    //    - Vector vect         es el vector con los valores a asignar
    // Argumentos de salida  :
    //------------------------------------------------------------------------------
    public void readAlgorithmValues(Vector vect)
       {
   if (vect.size()==1)
      {
      choice_activo[0] = ((Double)vect.elementAt(0)).intValue();
      }   
       }   
    
   // Esta funcion regresa un string con los valores a escribir en
   // el .ti.algoritmos    
   public String saveAlgorithmValues()
     {
      StringBuffer s = new StringBuffer();
      s.append(" param "+choice_activo[0]+"\n");
      return s.toString();
     } 	     
    
    
    public void ValorInicialParametros() 
    {
	choice_param = 1; 			//Numero de menus editables
	choice_elem = 4;			//Numero de posibilidades a elegir entre todos los menus
	choice_elem_cada_menu = new int[choice_param] ;
	choice_elem_cada_menu[0] = 4;      //Numero de posibilidades a elegir en cada uno de los menus
	choice_id = new String[choice_elem];
	choice_id[0] = "Maximo Valor Propio";		 
	choice_id[1] = "Suma Valores Propios";
	choice_id[2] = "Produc. Val. Propios";
	choice_id[3] = "Argumento Vectorial";
	choice_activo = new int[choice_param]; //Numero de menus editables a implementar
	choice_activo[0]=0;		 
    }     
   




    
    public char[] bordesDosMascarasColor(char[] iC, double[] maskX, double[] maskY, int w, int h, int selEig, int mkw, int mkh,int mcxX,int mcyX, int mcxY, int mcyY, double mnorm, double bias)
    {
      int x, y;
      char[] modulo = new char[w*h];
      char[] R = new char[w*h]; // mapa rojo
      char[] G = new char[w*h]; // mapa verde
      char[] B = new char[w*h]; // mapa azul
      char[] FRx; // mapa rojo filtrado en X
      char[] FGx; // mapa verde filtrado en X
      char[] FBx; // mapa azul filtrado en X
      char[] FyR; // mapa rojo filtrado en Y
      char[] FyG; // mapa verde filtrado en Y
      char[] FyB; // mapa azul filtrado en Y      
      double cte;
      double auxE, auxF, auxG, beta, stk, detk, eval1,eval2,evalmax;
      double grad;
      double phi;
      cte = 40.58446725804337; // 255/(2*pi): lleva el angulo a la escala 0-255
      
      // Nomenclatura
      // v esta asociada con el eje Y
      // u esta asociada con el eje X

      // SPC se separan los canales R, G y B de iC
      for(y=0; y<h; y++)
      	{
        for(x=0; x<w; x++)
      	{
      	R[y*w+x] = iC[3*y*w+3*x];
      	G[y*w+x] = iC[3*y*w+3*x+1];
      	B[y*w+x] = iC[3*y*w+3*x+2];
      	}
      	}
     
      // cada canal se filtra con la mascara en X y con la mascara en Y
      
      FRx = ConvolveBNArray(R,w,h,maskX,mkw,mkh,mcxX,mcyX,mnorm,bias);
      FGx = ConvolveBNArray(G,w,h,maskX,mkw,mkh,mcxX,mcyX,mnorm,bias);
      FBx = ConvolveBNArray(B,w,h,maskX,mkw,mkh,mcxX,mcyX,mnorm,bias);
      FyR = ConvolveBNArray(R,w,h,maskY,mkw,mkh,mcxY,mcyY,mnorm,bias);
      FyG = ConvolveBNArray(G,w,h,maskY,mkw,mkh,mcxY,mcyY,mnorm,bias);
      FyB = ConvolveBNArray(B,w,h,maskY,mkw,mkh,mcxY,mcyY,mnorm,bias);

      for(y=0; y<h; y++)
      	{  	
        for(x=0; x<w; x++)
      	{ 
   auxE = FRx[y*w+x]*FRx[y*w+x] + FGx[y*w+x]*FGx[y*w+x] + FBx[y*w+x]*FBx[y*w+x]; 

	// SPC= sumatorio de los productos FRx*FyR + FGx*FyG + FBx*FyB
	auxF = FRx[y*w+x]*FyR[y*w+x] + FGx[y*w+x]*FyG[y*w+x] + FBx[y*w+x]*FyB[y*w+x];
	// SPC= suma de cuadrados de FyR,FyG,FyB
	auxG = FyR[y*w+x]*FyR[y*w+x] + FyG[y*w+x]*FyG[y*w+x] + FyB[y*w+x]*FyB[y*w+x]; 

	modulo[y*w+x] = 0;

	// valores propios del tensor, en valor absoluto
	stk = Math.sqrt((auxE + auxG)*(auxE + auxG) - 4.0*(auxE*auxG - auxF*auxF));
	eval1 = (auxE + auxG + stk)/2.0;
	if (eval1 < 0.0) { eval1 = -eval1;}
	eval2 = (auxE + auxG - stk)/2.0;
	if (eval2 < 0.0) { eval2 = -eval2;}

	if (eval1 > eval2) { evalmax = eval1;}
	else { evalmax = eval2;}
	grad = Math.sqrt(evalmax);


	beta = Math.abs(auxE + auxG);
	beta = Math.sqrt(beta);
	detk = Math.abs(auxE*auxG - auxF*auxF); // minupulando valor abs
	detk = Math.sqrt(detk);

	if (selEig == 0) {
	  
   if (grad>255) {grad=255;}
	modulo[y*w+x] = (char) grad;
	}

   if (selEig == 1) {
	  
	if (beta>255) {beta=255;}
	modulo[y*w+x] = (char) beta;
	}

   if (selEig == 2) {
	  
	if (detk>255) {detk=255;}
	modulo[y*w+x] = (char) detk;
	}

   if (selEig == 3) {
	  phi = Math.atan2(2.0*auxF,(auxE - auxG))*cte; // escalado a 0-255
	  if (phi < 0) {phi = 0.0;}
	  if (phi>255) {phi=255;}
	  modulo[y*w+x] = (char) phi; 
	
	} 
	}// end for x
      }// end for y
      
	// MODULO CONTIENE LOS BORDES DE LA IMAGEN COLOR A BLANCO Y NEGRO, SPC   
	return modulo;
    }// end bCM
   
   
  
   
   }// end class TensorColor
