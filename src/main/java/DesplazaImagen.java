import java.util.Vector;

//Esta clase desplaza la imagen en color o en blanco y negro selecionada

class DesplazaImagen extends IPAlgorithm {

	public DesplazaImagen(Pin[][] IPinP,int x,int y,Titere t)
	{
		super(t,x,y,0+8,0+6,2,0,0+4,0+5,1,1);    //constructor del usuario basado en ISSAlgorithm del IDE
		setName("DesplazaImagen");	//cambiar el nombre por uno propio
		CreaPinsEntrada(1);		//Numero de pines de Entrada
		CreaPinSalida();
		DefineTipoImagen(0);	//Bn o color?    (0 es color)
		ValorInicialParametros();
		RegisterPins(IPinP,x,y);//(IPinP SIEMPRE)
		
	}

	public DesplazaImagen(IPAlgorithm src,int x,int y){super(src,x,y);}

	public IPAlgorithm Copy(int x,int y)
	{
		return new DesplazaImagen(this,x,y);
	}

 
	public boolean SimulateSetUp() {

		int dy=int_param[0];
		int dx=int_param[1];

		
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;

		
		if(IPin[0].tempWire.ConnComps1.tipoImagen==0) { //es color?
		    tipoImagen=0;

		    // borramos la imagen y la pintamos de color seleccionado
		    imagenColor=new char[3*w*h];
		    for(int j=0; j<h; j++) {
			for(int i=0; i<w; i++) {
			    imagenColor[3*(j*w+i)] =(char)int_param[3];
			    imagenColor[3*(j*w+i)+1] =(char)int_param[4];
			    imagenColor[3*(j*w+i)+2] =(char)int_param[5];
			}
		    }
		    // desplazamos los nuevos pixels a su nuevos valores
		    for(int j=0; j<h; j++) {
			for(int i=0; i<w; i++) {
			    if((j+dy>=0) && (j+dy<h) && (i+dx>=0) && (i+dx<w)) {
				imagenColor[3*((j+dy)*w+i+dx)] =IPin[0].tempWire.ConnComps1.imagenColor[3*(j*w+i)];
				imagenColor[3*((j+dy)*w+i+dx)+1] =IPin[0].tempWire.ConnComps1.imagenColor[3*(j*w+i)+1];
				imagenColor[3*((j+dy)*w+i+dx)+2] =IPin[0].tempWire.ConnComps1.imagenColor[3*(j*w+i)+2];
			    }
			}
		    }
		} else{	// es blanco y negro?
		    tipoImagen=1; 

		    // borramos la imagen y la pintamos de color seleccionado
		    imagenBN=new char[w*h];
		    for(int j=0; j<h; j++) {
			for(int i=0; i<w; i++) {
			    imagenBN[j*w+i] =(char)int_param[2];
			}
		    }

		    // desplazamos los nuevos pixels a su nuevos valores
		    for(int j=0; j<h; j++) {
			for(int i=0; i<w; i++) {
			    if((j+dy>=0) && (j+dy<h) && (i+dx>=0) && (i+dx<w)) {
				imagenBN[(j+dy)*w+i+dx] =IPin[0].tempWire.ConnComps1.imagenBN[j*w+i];
			    }
			}
		    }
		}

		return true;
	} // simulateSetup

	public void readAlgorithmValues(Vector v){
		if (v.size()==6) {
			int_param[0]=((Double)(v.elementAt(0))).intValue();
			int_param[1]=((Double)(v.elementAt(1))).intValue();
			int_param[2]=((Double)(v.elementAt(2))).intValue();
			int_param[3]=((Double)(v.elementAt(3))).intValue();
			int_param[4]=((Double)(v.elementAt(4))).intValue();
			int_param[5]=((Double)(v.elementAt(5))).intValue();
		}

	}	

	public String saveAlgorithmValues(){
		StringBuffer line=new StringBuffer();

		// es muy importante añadir el espacio inicial " param"
		// ya que lo necesitó al leer los parametros

		line.append(" param " + int_param[0] + " " + int_param[1] + " " + int_param[2] + " " + int_param[3] + " " + int_param[4] + " " + int_param[5] + "\n");

		return line.toString();
	}	

	public void ValorInicialParametros(){

		// usar preferentemente int_param
		int_param = new int[6];	
		// creamos valores iniciales
		int_param[0] = 0;  	//desplazamiento en filas
		int_param[1] = 0;	//desplazamiento en columnas
		int_param[2] = 0;	//nivel de gris del fondo
		int_param[3] = 0;	//componente 1 del color del fondo
		int_param[4] = 0;	//componente 2 del color del fondo
		int_param[5] = 0;	//componente 3 del color del fondo
		
		int_id = new String[6];	// creamos cada uno de los input box de los distintos parametros
		int_id[0] = "Filas:";
		int_id[1] = "Columnas:";
		int_id[2] = "Nivel de gris";
		int_id[3] = "Componente 1";
		int_id[4] = "Componente 2";
		int_id[5] = "Componente 3";

	}

} // Class
