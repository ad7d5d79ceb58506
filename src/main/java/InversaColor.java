/***
  *Algoritmo para obtener la inversa en color de una imagen.
  */
class InversaColor extends IPAlgorithm{
    
  /***
    *Da valores iniciales al algoritmos y crea los pines
    *válidos para este algoritmo. 
    *@param op referencia a los operadores 
    *@param x posición del bloque en el eje de las x
    *@param y posición del bloque en el eje de las y 
    */
  public InversaColor(Pin op[][],int x,int y,Titere titere){		
	   super(titere,x,y,
			8,
			6,
	        2,
			0,
			4,
			5,
			1,
            1);
			
	setName("InversaColor");
					
	CreaPinsEntrada(1);             // crea un InputPin
	CreaPinSalida();                // crea un OutputPin
	DefineTipoImagen(0);        // imagen en color
    ValorInicialParametros();   	// Valores iniciales de los parametros
    RegisterPins(op,x,y); 	// Registramos los pins
    }
    
  
  public InversaColor(IPAlgorithm a, int x,int y){
      super(a,x,y);
  } 

/***
  *Copia el algoritmo
  *@param p recuadro en el eje y en el que estará situado el algoritmo.
  *@param panel_algo panel en el que estará situado el algoritmo.
  */ 
  public IPAlgorithm Copy(int p,int panel_algo){
    	return new InversaColor(this,p,panel_algo);
  }
  

/** 
  *Acciones que tiene que realizar antes de comenzar a procesar la imagen. 
  *En este caso calcula la inversa en color de la imagen de entrada. 
  *@return <CODE>true</CODE> si todo ha ido bien, <CODE>false</CODE> si ha dado error.
  */
  public boolean SimulateSetUp(){
  	int i=0;  	
  	// Requires input pin 0 to be wired to a block whose setup has already filled w, h and its
  	// image arrays.
  	w=IPin[0].tempWire.ConnComps1.w;
  	h=IPin[0].tempWire.ConnComps1.h;
  	char[] imagenSource;
  	if (IPin[0].tempWire.ConnComps1.tipoImagen==0) //imagen en color
	    {imagenSource=this.CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);}
  	else //imagen B/N
	    {imagenSource=this.CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);}  
  		imagenColor=new char[w*h*3];
  	// Each of the three channels per pixel is inverted on its own, e.g. (10,200,255) becomes
  	// (245,55,0). Values are assumed to be in 0..255.
  	for (i=0;i<w*h*3;i++) {
  			char aux=imagenSource[i];
  			imagenColor[i]=(char)(255-aux);
  			}
    return true;
  }



}
