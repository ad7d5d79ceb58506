import java.util.Vector;

//Esta clase copia un area del color o de la imagen en blanco y negro selecionada

class CopiarArea extends IPAlgorithm {

	public CopiarArea(Pin[][] IPinP,int x,int y,Titere t)
	{
		super(t,x,y,0+8,0+6,2,0,0+4,0+5,1,1);    //constructor del usuario basado en ISSAlgorithm del IDE
		setName("CopiarArea");	//cambiar el nombre por uno propio
		CreaPinsEntrada(1);		//Numero de pines de Entrada
		CreaPinSalida();
		DefineTipoImagen(0);	//Bn o color?    (0 es color)
		ValorInicialParametros();
		RegisterPins(IPinP,x,y);//(IPinP SIEMPRE)
		
	}

	public CopiarArea(IPAlgorithm src,int x,int y){super(src,x,y);}

	public IPAlgorithm Copy(int x,int y)
	{
		return new CopiarArea(this,x,y);
	}

 
	public boolean SimulateSetUp() {

		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;
		int w_prev=w;
		int h_prev=h;

		if (int_param[0]<0)
			int_param[0]=0;
		else if (int_param[0]>=w)
			int_param[0]=w-1;
		
		if (int_param[1]<0)
			int_param[1]=0;
		else if (int_param[1]>=h)
			int_param[1]=h-1;

		if (int_param[2]<0)
			int_param[2]=w-1;
		else if (int_param[2]>=w)
			int_param[2]=w-1;
		else if (int_param[2]<int_param[0])
			int_param[2]=w-1;

		if (int_param[3]<0)
			int_param[3]=h-1;
		else if (int_param[3]>=h)
			int_param[3]=h-1;
		else if (int_param[3]<int_param[1])
			int_param[3]=h-1;
	
		w=int_param[2]-int_param[0]+1; // X2 e Y2 incluidos
		h=int_param[3]-int_param[1]+1;


		if(IPin[0].tempWire.ConnComps1.tipoImagen==0) { //es color?
			tipoImagen=0;
			imagenColor=CopyColorArea(IPin[0].tempWire.ConnComps1.imagenColor,w,h,w_prev,int_param[0],int_param[1]);
		} else{	// es blanco y negro?
			tipoImagen=1; 
			imagenBN=CopyBNArea(IPin[0].tempWire.ConnComps1.imagenBN,w,h,w_prev,int_param[0],int_param[1]);
		}

		return true;
	} // simulateSetup

	public void readAlgorithmValues(Vector v){
		if (v.size()==4) {
			int_param[0]=((Double)(v.elementAt(0))).intValue();
			int_param[1]=((Double)(v.elementAt(1))).intValue();
			int_param[2]=((Double)(v.elementAt(2))).intValue();
			int_param[3]=((Double)(v.elementAt(3))).intValue();
		}

	}	

	public String saveAlgorithmValues(){
		StringBuffer line=new StringBuffer();

		// es muy importante añadir el espacio inicial " param"
		// ya que lo necesitó al leer los parametros

		line.append(" param " + int_param[0] + " " + int_param[1] + " " + int_param[2] + " " + int_param[3] + "\n");

		return line.toString();
	}	

	
	protected char[] CopyBNArea(char[] colorArray,int w,int h,int w_prev,int dx,int dy)
	{	int i, j;
		char[] temp = new char[w*h];
		
		for(j=0; j<h; j++)
			for(i=0; i<w; i++)
			temp[j*w+i] = colorArray[(j+dy)*w_prev+i+dx];
		
		return temp;
	}
	
	//copia una zona rectangula de una imagen color
	protected char[] CopyColorArea(char[] colorArray,int w,int h,int w_prev,int dx,int dy)
	{	int i,j;
		char[] temp = new char[w*h*3];
		
		for ( j=0; j<h; j++)
			for ( i=0; i<w; i++)
			{
				temp[3*j*w+3*i] =colorArray[3*(j+dy)*w_prev+3*(i+dx)];
				temp[3*j*w+3*i+1] =colorArray[3*(j+dy)*w_prev+3*(i+dx)+1];
				temp[3*j*w+3*i+2] =colorArray[3*(j+dy)*w_prev+3*(i+dx)+2];
			}
		
		return temp;
	}

	public void ValorInicialParametros(){

		// usar preferentemente int_param
		int_param = new int[4];	
		// creamos valores iniciales
		int_param[0] = 0;  	//coordenada x inicial
		int_param[1] = 0;	//coordenada y inicial
		int_param[2] = 100;	//coordenada x final
		int_param[3] = 100;	//coordenada y final

		int_id = new String[4];	// creamos cada uno de los input box de los distintos parametros
		int_id[0] = "Coordenada X1";
		int_id[1] = "Coordenada Y1";
		int_id[2] = "Coordenada X2";
		int_id[3] = "Coordenada Y2";

	}


} // Class
