class Horizontal extends IPAlgorithm{

    public Horizontal(Pin[][] p, int x, int y, Titere parent){
	super(parent, x, y,8,6,2,0,4,5,1,1);
	setName("Horizontal");
	// Pins del algoritmo
	CreaPinsEntrada(1);
	CreaPinSalida();
	DefineTipoImagen(1);

	RegisterPins(p, x, y);
    }

    public Horizontal(IPAlgorithm original, int x, int y){
        super(original, x, y);
    }

    public IPAlgorithm Copy(int widthdest, int heightdest) {
	return new Horizontal(this, widthdest, heightdest);
    }

    public boolean SimulateSetUp(){
        // Convoluciona la imagen con la mascara de bordes horizontal 3x3 (derivada en x) y recorta el resultado a 0..255
        double[] pl = {-1, 0, 1, -1, 0, 1, -1, 0, 1};
        char[] temp;
        char[] resultado;
        int i=0;

        // Copia los atributos de la imagen de entrada a esta.
        w=IPin[0].tempWire.ConnComps1.w;
        h=IPin[0].tempWire.ConnComps1.h;
        // The output is always grey. Colour input is converted to grey first.
        imagenBN = new char[w*h];
	if(IPin[0].tempWire.ConnComps1.tipoImagen==0)
	    temp=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
	else
	    temp=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
        resultado=ConvolveBNArray(temp,w,h,pl,3,3,1,1,1,0.0);

        for(i=0; i<w*h; i++)
          if(resultado[i]>255)
            imagenBN[i]=255;
          else if(resultado[i]<0)
            imagenBN[i]=0;
          else
            imagenBN[i]=(char)resultado[i];


        return true;
    }


}
