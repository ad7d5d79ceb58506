/**
 * Builds a three-channel color image that is the pixelwise OR of the two images on its input pins.
 * SimulateSetUp takes the smaller width and the smaller height of the two inputs and resizes each
 * input to that size, widening a black-and-white input (tipoImagen other than 0) to color. It then
 * sets each output byte to 255 when either input byte there is exactly 255, else 0.
 */
class ORColor extends IPAlgorithm{
	public ORColor(Pin p[][],int x,int y,Titere titere){
		super(titere,x,y,8,6,2,0,4,5,2,1);
		setName("ORColor");
		CreaPinsEntrada(2); 
        CreaPinSalida();
        DefineTipoImagen(0);
        ValorInicialParametros();
        RegisterPins(p,x,y);
	}
	public ORColor(IPAlgorithm original,int x,int y){
		super(original,x,y);
	}
	public IPAlgorithm Copy(int w,int h){
		return new ORColor(this,w,h);
	}
	public boolean SimulateSetUp(){
		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;
		if((IPin[1].tempWire.ConnComps1.w!=w)&&(IPin[1].tempWire.ConnComps1.w<w)) w=IPin[1].tempWire.ConnComps1.w;
		if((IPin[1].tempWire.ConnComps1.h!=h)&&(IPin[1].tempWire.ConnComps1.h<h)) h=IPin[1].tempWire.ConnComps1.h;
			
		imagenColor=new char[w*h*3];
		
		char img1[];
		if(IPin[0].tempWire.ConnComps1.tipoImagen==0)img1=CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		else img1=CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);

		char img2[];
		if(IPin[1].tempWire.ConnComps1.tipoImagen==0)img2=CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		else img2=CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		
		for(int p=0;p<h*w*3;p++){
			// Only an exact 255 counts: bytes of 254 in both inputs still give 0.
			if((img1[p]==(char)255)||(img2[p]==(char)255)) imagenColor[p]=(char)255;
			else imagenColor[p]=(char)0;
		}
		return true;
	}	
}
