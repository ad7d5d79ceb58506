import java.util.Vector;

//////////////////////////////////////
// Susan
// Algoritmo SUSAN para detección de bordes, con supresión de no máximos.
////////////////////////////////
class Susan extends IPAlgorithm 
   {
    // Constructor principal
    public Susan(Pin[] [] TempIPin, int x, int y, Titere mapplet)
      {
     super(mapplet, x, y, 8, 6, 2, 0, 4, 5, 1, 1);
   setName("Susan");
   // CreaPins es la que se encarga de crear pines, recibe un entero dependiendo del lado que se quiere en el bloque 
	 CreaPinsEntrada(1);
	 CreaPinSalida();
 	 DefineTipoImagen(1);
     ValorInicialParametros();
   // RegisterPins es un método que coloca los pines en donde les corresponde 
   RegisterPins(TempIPin, x, y);
     };    
    // selfcopy 
    public Susan(IPAlgorithm cp, int x, int y)
      {
    super(cp, x, y);   
      }   
    public IPAlgorithm Copy(int x, int y)
      { return ((IPAlgorithm) new Susan(this,x,y)); }
 
    public boolean SimulateSetUp()
      {      
      double tolerancia_geom; // tol gral para el tipo de bordes/esquinas
      int umb_contraste; // param para el umbral en el contraste
      int radio;
      char imagenBNentr[]; // colores de 0-255 en escala de gris
      double mapaBordesEsq[];
      double mapaPendientes[];

      // parametro 0 menu 0
      tolerancia_geom=(double_param[0]<=0)?0.75:double_param[0];
      // parametros 0 y 1 menu 1
      umb_contraste = int_param[0]; // 50 por defecto
      radio = int_param[1]; // radio de la mascara
      int maxx = 2*radio+1;
      // matriz mascara, de longitud impar
      int[] mascaraX = new int[maxx * maxx];
      
      // The mask array is built again inside generaMascaraSusan.
      mascaraX = generaMascaraSusan(radio);      
      // de input pin 0 se toman datos          
      w = (int) IPin[0].tempWire.ConnComps1.w;
   h = (int) IPin[0].tempWire.ConnComps1.h;

   // Dependiendo si la imagen es a color o blanco y negro se efectua una operacion
   if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
      {
      // convierte imagenColor a escala de gris
	      imagenBNentr = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w, h);      
	  }
   else
      {
	     // copia imagenBN
	       imagenBNentr = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w, h);	       
	  }
	   
	   mapaBordesEsq = susan2(imagenBNentr,mascaraX, radio,tolerancia_geom,umb_contraste,w,h);
	   
	   mapaPendientes = pendienteSusan(imagenBNentr,mascaraX, radio,tolerancia_geom,umb_contraste,w,h);
	   
	   
      imagenBN = calculoNMS(mapaBordesEsq,mapaPendientes,w,h);
      
      
      int umbInf=0;
      int[] hist = new int[256];
      boolean encontrado = false;
      
      for(int j=1;j<w*h;j++)
      {
      	int bucketh=imagenBN[j];
      	hist[bucketh]++;
      	}
      
      // primer nivel no nulo del histograma
      int i=1;
      // UmbInf becomes the lowest nonzero level present, or stays 0 if every level is zero.
      while(encontrado == false && i < 256){
      	if(hist[i]!=0)
      	{
      		umbInf=i;
      		encontrado = true;}
      	else
      	i++;
      	}
      	
      // se binariza: lo que supera ese nivel pasa a 255
      for(int y=0; y<h; y++)
      	{  	
      for(int x=0; x<w; x++)
      	{ 
      			if(imagenBN[y*w+x] < 0)
      				imagenBN[y*w+x] = 0;
      				else if(imagenBN[y*w+x] > umbInf)
      						
      				imagenBN[y*w+x] = 255;
      			}
      		}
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
   // Only a vector of exactly three values is accepted; otherwise the parameters keep their
   // values.
   if (vect.size()==3)
      {
      int_param[0] = ((Double)vect.elementAt(0)).intValue();
      int_param[1] = ((Double)vect.elementAt(1)).intValue();
      double_param[0] = (double)((Double)vect.elementAt(2)).doubleValue();
      }   
       }   
        
    // Esta funcion regresa un string con los valores a escribir en
    // el .ti.algoritmos    
    public String saveAlgorithmValues()
     {
      StringBuffer s = new StringBuffer();
      // Field order must match the order in which readAlgorithmValues reads them: contrast,
      // radius, geometric tolerance.
      s.append(" param  "+int_param[0]+" "+int_param[1]+" "+double_param[0]+"\n");
      return s.toString();
     }     
       
    
    
    // Genera la matriz mascara hecha a partir de radio
    int[] generaMascaraSusan(int radio)
    	{
   int nmax,mxx,u,v,xoff,yoff;
   
   nmax = 2*radio + 1;
   int[] mascara = new int[nmax*nmax];
   mxx=0;
   xoff=radio;
   yoff=radio;
   // mascara circular
	   for (v=0;v<(2*radio+1);v++)
	  	{
	    for (u=0;u<(2*radio+1);u++)
	      {
		 // si se encuentra dentro del radio, vale uno, sino vale 0
		
		 if (((u-xoff)*(u-xoff) + (v-yoff)*(v-yoff)) <= (radio*radio))
		    {mascara[v*nmax+u]=1;}
		 else
		    {mascara[v*nmax+u]=0;}
	      }   
	  	}
		return mascara;
    	}
    

    // susan2
    // entrada: imagen original BN, mascara, radio mascara, tolerancia geom, 
    //          diferencia contraste info, w, h de imagen
    // salida: respuesta (limite - suma) de cada pixel, 0 si no la supera
    double[] susan2(char[] imagenBNentr,int[] mascara,int radio,double tolerancia_geom,int umb_contraste,int w,int h)
      {
      // Nomenclatura
      // v esta asociada con el eje Y
      // u esta asociada con el eje X
      int u,v;
      int ex,ey;
      double gris00,grisuv;
      int nmax;
      double fx;
      double suma = 0; // suma de valores
      int offi=radio,offj=radio;
      nmax=2*radio+1; // lado de la máscara
      // With the default radius 2 the square side is 5 and the limit is 0.75*25 = 18.75, but the
      // sum only counts the mask cells that are 1.
      double limite= tolerancia_geom*nmax*nmax;
      double[] res = new double[w*h];
      
      // coordenadas de la mascara
	    for (v=offj;v<(h-offj);v++)
          {
	    for (u=offi;u<(w-offi);u++)
	    	{
	    	for(ey=-radio;ey<=radio;ey++)
	    	 {
	    	 for(ex=-radio;ex<=radio;ex++)
	    	  {
		      int temp = mascara[((int)(radio+ey))*nmax+(int)(radio+ex)];
		      if(temp == 0){fx=0;}
		      
		      else
		    	{
		  
		     		grisuv =  (char)imagenBNentr[(u+ex)+(v+ey)*w];
		     		gris00 =  (char)imagenBNentr[(u)+(v)*w];
		     		
		     		// Smooth similarity weight of 1 for equal grays, falling fast past the
		     		// contrast threshold: with umb_contraste 50, a difference of 50 gives exp(-1)
		     		// ≈ 0.37 and 100 gives exp(-64), about zero.
		     		fx = Math.exp(-(Math.pow(((grisuv - gris00)*1.0)/umb_contraste,6)));
		     	}
			   
			   suma=suma+fx;
			  
			   }// end for x
	   	 }//end for y
	   
			// Fewer similar neighbours mean a smaller sum and a larger response; pixels at or
			// above the limit get 0.
			if(suma < limite)
				{
			     res[u+v*w] = limite-suma;
			    }// end IF suma -> limite		
				else 
				res[u+v*w]=0;
				
			// Suma lives outside the loops, so it must be cleared before the next pixel.
			suma=0;
         }// end for u
         
       }// end for v
  
		return res;
	}// end susan2

    // pendienteSusan
    double[] pendienteSusan(char[] imagenBNentr,int[] mascara,int radio,double tolerancia_geom,int umb_contraste,int w,int h)
    	{
    	int ex,ey;
    	int u,v;
      	int nmax;
      	int xoff=radio,yoff=radio;
      	int flag = 0;
      	int elastmyy=0;
		int elastmxx=0;
		int cuenta=0;
		int[] myy = new int[w*h];
		int[] mxx = new int[w*h];
		double[] angulo = new double[w*h];
    	
    	  // coordenadas de la mascara  
      nmax=2*radio+1; // lado de la máscara
            for (v=yoff;v<(h-yoff);v++)
          {
            for (u=xoff;u<(w-xoff);u++)
               {
               // se acumulan ey*ey y ex*ex de los pixeles similares al central
               for(ey=-radio;ey<=radio;ey++)
                {
                for(ex=-radio;ex<=radio;ex++)
                 {
                    int temp = mascara[((int)(radio+ey))*nmax+(int)(radio+ex)];
                    if(temp == 0)flag=0;
                    else {if( Math.abs(imagenBNentr[(u+ex)+(v+ey)*w] - imagenBNentr[(u)+(v)*w]) > umb_contraste){flag=0;}
                          else flag = 1;}	
                           
                         if(flag==1)
                            {  elastmyy=elastmyy+ey*ey;
                               elastmxx=elastmxx+ex*ex;
                               
                               
                              }
                           } // end  for
                        }
                        
                // Per pixel, the sums of ey squared and ex squared over the similar neighbours, a
                // spread measure along each axis.
                myy[u+v*w]=elastmyy;
                mxx[u+v*w]=elastmxx;
                
                elastmyy=0;
				elastmxx=0;
				} 

           
            }
            // The maximum must be taken before arreglaMatriz, which fills the border band with it;
            // inverting then turns that band into 0.
            int maxmyy=maximoValor(myy,w,h);
            myy=arreglaMatriz(myy,radio,maxmyy,w,h);
            myy=invierteMatriz(myy,maxmyy,w,h);
            int maxmxx=maximoValor(mxx,w,h);
            mxx=arreglaMatriz(mxx,radio,maxmxx,w,h);
            mxx=invierteMatriz(mxx,maxmxx,w,h);
            
            
          for(int i=0;i<w*h;i++)
                	{
            			if(myy[i]!=0)
            			angulo[i]= Math.atan((Math.sqrt(mxx[i]*1.0/myy[i])));
						else if(mxx[i] > 0) angulo[i]=(Math.PI/2.0);

		 				else angulo[i]=-(Math.PI/2.0);
          }
		
      return angulo;
      }
      
      
      int maximoValor(int[] matriz, int w, int h)
      {
      	int temp=0;
      	for(int j=0;j<w*h;j++)
      	{
      		if(matriz[j]>temp)
      			temp=matriz[j];
      			
      		}
      	return temp;
      	}
      	
      int[] arreglaMatriz(int[] matriz, int radio, int maximo, int w, int h)
      {
      	for(int y=0;y<h;y++)
      	{
      		for(int x=0;x<w;x++)
      		{
      			if(y < radio || y >= (h-radio) || x < radio || x >= (w-radio))
      				matriz[y*w+x]=maximo; // para que se conserve la imagen
      		}
      	}
        
        return matriz;
      }
      
      int[] invierteMatriz(int[] matriz, int maximo, int w, int h)
      {
      	for(int i=0;i<w*h;i++)
      	{
      		matriz[i]=maximo-matriz[i];
      		}
      	return matriz;
      }
      
	
	char[] superponeResultado(char[] imagenColorRef,char[] mapaBordesEsq0,int w,int h)
    {
      char[] imagenColor;
  
      // los bordes estan contenidos en mapaBordesEsq0. Se deben pintar estos sobre la
      // imagen de referencia.
      // Los pixeles que en mapaBordesEsq0 no son cero se pintan de rojo; el resto
      // toma el gris de la imagen de referencia.

      imagenColor=new char[3*w*h];

      for(int y=0; y<h; y++) {  	
       for(int x=0; x<w; x++)
      { 
	 // SPC se encuentra un borde en (x, y), i.e. no nulo en mapaBordesEsq0
	 // se vuelve rojo el pixel
	 if( mapaBordesEsq0[y*w+x]!=0 ) {
	    imagenColor[3*y*w+3*x]=(char)255; // rojo
	    imagenColor[3*y*w+3*x+1]=0; // verde
	    imagenColor[3*y*w+3*x+2]=0; // azul
	 }
	 else 
	 {
	    // copiar la imagen original en la imagen de salida solo si no se
	    // detecto algun borde ...
	    imagenColor[3*y*w+3*x]=imagenColorRef[y*w+x];
	    imagenColor[3*y*w+3*x+1]=imagenColorRef[y*w+x];
	    imagenColor[3*y*w+3*x+2]=imagenColorRef[y*w+x];
	 } 
      }}

	return imagenColor;
	}

    // se hace NMS
    public char[] calculoNMS(double[] iNMSscm, double[] theta, int w, int h)
    { int u,v;
    double ptan,pval,c1,c2, conv;
    char modulo[];
    // The one-pixel outer frame is never visited and stays 0.
    modulo= new char[h*w];
    pval = 0.0; // sobra
    conv = 0.0; // sobra
	
    // coordenadas de la imagen
    for (v=1;v<h-1;v++)
    {
    	for (u=1;u<w-1;u++){
   	// Primeramente realizando interpolación, se obtienen los valores de c1 y c2 sobre la linea de la normal

	     if ((theta[v*w+u]<=Math.PI/4))
			{
	  		ptan = Math.tan(theta[v*w+u]);
          	// The gray is interpolated along the normal between the side neighbour and the
          	// diagonal one, weighted by tan(theta); theta = PI/8 gives a weight of about 0.41.
          	c1 = (1.0-ptan)*(iNMSscm[v*w+u+1]*1.0) + ptan*(iNMSscm[(v+1)*w+u+1]*1.0);
          	c2 = (1.0-ptan)*(iNMSscm[v*w+u-1]*1.0) + ptan*(iNMSscm[(v-1)*w+u-1]*1.0);
	  		}

    	else if ((theta[v*w+u]>Math.PI/4)&&(theta[v*w+u]<=Math.PI/2))
		{
	  		ptan = 1.0/Math.tan(theta[v*w+u]);
         	c2 = (1.0-ptan)*(iNMSscm[(v+1)*w+u]*1.0) + ptan*(iNMSscm[(v+1)*w+u+1]*1.0);
          	c1 = (1.0-ptan)*(iNMSscm[(v-1)*w+u]*1.0) + ptan*(iNMSscm[(v-1)*w+u-1]*1.0);
	  		}

    	else if ((theta[v*w+u]>Math.PI/2)&&(theta[v*w+u]<=3.0*Math.PI/4))
		{
	  		ptan = -1.0/Math.tan(theta[v*w+u]);
          	c2 = ptan*(iNMSscm[(v+1)*w+u-1]*1.0) + (1.0-ptan)*(iNMSscm[(v+1)*w+u]*1.0);
          	c1 = ptan*(iNMSscm[(v-1)*w+u+1]*1.0) + (1.0-ptan)*(iNMSscm[(v-1)*w+u]*1.0);
	  		}

    	else
		{
	  		ptan = -1.0*Math.tan(theta[v*w+u]);
          	c2 = ptan*(iNMSscm[(v+1)*w+u-1]*1.0) + (1.0-ptan)*(iNMSscm[v*w+u-1]*1.0);
          	c1 = ptan*(iNMSscm[(v-1)*w+u+1]*1.0) + (1.0-ptan)*(iNMSscm[v*w+u+1]*1.0);
	  		}
		// Una vez obtenidos los valores de c1 y c2, se realiza la comparación para obtener el máximo

    	 if ((iNMSscm[v*w+u]<c1)||(iNMSscm[v*w+u]<c2)){modulo[v*w+u] = 0;}
	 	 else 
		{
		// The fraction is dropped, and the value is capped so the map fits one gray level.
		modulo[v*w+u] = (char)  (iNMSscm[v*w+u]);

		if(modulo[v*w+u]>255){modulo[v*w+u]=255;}
		}
    	}
	}
	return modulo;
	}




    /**
     * Defaults are contrast 50, radius 2 and geometric tolerance 0.75.
     */
    public void ValorInicialParametros()
       {
  int_param = new int[2];
  int_param[0]=50;
  int_param[1]=2;
  int_id = new String[2];
  int_id[0] = "Umbral contraste";
  int_id[1] = "radio";

  double_param = new double[1];
  double_param[0]= 0.75;
  double_id = new String[1];
  double_id[0] = "umbral geometrico";
       }
       
   }// end class Susan
