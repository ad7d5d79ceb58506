/**
 * Doubles the width and height of the input image: SimulateSetUp reads the connected input's size
 * and type, sets w and h to twice those, and builds a color or black-and-white output of that
 * size. Each input pixel lands at the odd row and odd column of its 2x2 block, and the other three
 * output positions are left at zero.
 */
class Expansion2x2 extends IPAlgorithm {
	
	
	public Expansion2x2(Pin PinList[][],int x,int y,Titere titere){
		super(titere,x,y,8,6,2,0,4,5,1,1);
		
		setName("Expansion2x2");
		
		CreaPinsEntrada(1);
		CreaPinSalida();
		DefineTipoImagen(0);
		RegisterPins(PinList,x,y);
	
	}
	
	public Expansion2x2(IPAlgorithm source,int x,int y){
		super(source,x,y);
	}
	
	
	public IPAlgorithm Copy(int x,int y){
		return ((IPAlgorithm)new Expansion2x2(this,x,y));
	}

	public boolean SimulateSetUp(){
		w=IPin[0].tempWire.ConnComps1.w*2;
		h=IPin[0].tempWire.ConnComps1.h*2;
				
			
		if(IPin[0].tempWire.ConnComps1.tipoImagen==0){
			tipoImagen=0;
			imagenColor=ExpandColorArea(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		}	
		else{
			tipoImagen=1;	
			imagenBN=ExpandBNArea(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
		}
		return(true);
	}

	protected char[] ExpandBNArea(char []img_aux,int w,int h){

		char resultado[]=new char[w*h];
		int i,j;
		for(i=0;i<h;i++) for(j=0;j<w;j++){
			// i/2*2!=i holds only for odd i, so output (3,5) reads input row 1, column 2; w/2 is
			// the input width because w was doubled.
			if(i/2*2!=i && j/2*2!=j) // fila y columna impares: copiar el punto original
				resultado[i*w+j]=img_aux[i/2*(w/2)+j/2];
			else resultado[i*w+j]=0; // los demás puntos quedan a cero
		
		}
		
		return (resultado);
	}
protected char[] ExpandColorArea(char []img_aux,int w,int h){

		char resultado[]=new char[3*w*h];
		int i,j;
		for(i=0;i<h;i++) for(j=0;j<w;j++){
			if(i/2*2!=i && j/2*2!=j){ // fila y columna impares: copiar el punto original
				resultado[3*i*w+3*j]=img_aux[3*(i/2)*(w/2)+3*(j/2)];
				resultado[3*i*w+3*j+1]=img_aux[3*(i/2)*(w/2)+3*(j/2)+1];
				resultado[3*i*w+3*j+2]=img_aux[3*(i/2)*(w/2)+3*(j/2)+2];
			}
			else{ // los demás puntos quedan a cero
				resultado[3*i*w+3*j]=0;
				resultado[3*i*w+3*j+1]=0;
				resultado[3*i*w+3*j+2]=0;
			}
		
		}
		
		return (resultado);
	}
}
