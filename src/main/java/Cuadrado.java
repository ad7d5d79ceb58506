//Esta clase eleva al cuadrado (escalado a 255) la imagen en color o en blanco y negro selecionada

class Cuadrado extends IPAlgorithm {

	public Cuadrado(Pin[][] IPinP,int x,int y,Titere t)
	{
		super(t,x,y,0+8,0+6,2,0,0+4,0+5,1,1);    //constructor del usuario basado en ISSAlgorithm del IDE
		setName("Cuadrado");	//cambiar el nombre por uno propio
		CreaPinsEntrada(1);		//Numero de pines de Entrada
		CreaPinSalida();
		DefineTipoImagen(1);	//Bn o color?    (0 es color)
		ValorInicialParametros();
		RegisterPins(IPinP,x,y);//(IPinP SIEMPRE)
		
	}

	public Cuadrado(IPAlgorithm src,int x,int y){super(src,x,y);}

	public IPAlgorithm Copy(int x,int y)
	{
		return new Cuadrado(this,x,y);
	}

 
	public boolean SimulateSetUp() {

		int i;


		//COPIAR IMAGEN ENTRADA
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;

		imagenBN =new char[w*h];

		char array[];

		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)//es una imagen de color
		{
		    array=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		}
		else	// si no es color
		    array=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
		
		for(i=0; i<w*h; i++)
		{
		    int temp=Math.round((array[i]*array[i])/255);
		    imagenBN[i] = (char)temp;
		}

		return true;
	} // simulateSetup

} // Class
