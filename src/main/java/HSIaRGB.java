/**
 * Rebuilds an RGB image from pixels whose three interleaved bytes hold hue, saturation and
 * intensity. SimulateSetUp reads size and pixels from the first input pin's wire, brings them to
 * three channels and stores what convertHSItoRGB returns as imagenColor.
 */
class HSIaRGB extends IPAlgorithm {

    final static float UN_TERCIO = 1.0f/3.0f;
    final static float NORMA_360 = 360.0f/255.0f;
    final static float NORMA_SOBRE_255 = 1.0f/255.0f;
    final static float GR_A_RAD = 0.017453292f;
			    
    public HSIaRGB(Pin[][] ips,int x,int y,Titere ap) {
    	super(ap,x,y,8,6,2,0,4,5,1,1);
	setName("HSIaRGB");
    	CreaPinsEntrada(1);
    	CreaPinSalida();
    	DefineTipoImagen(0);
    	ValorInicialParametros();
	RegisterPins(ips,x,y);
    }	

    public HSIaRGB(IPAlgorithm original,int x,int y) { super(original,x,y); }

    public IPAlgorithm Copy(int conn,int day) {
	return new HSIaRGB(this,conn,day);
    }

    public boolean SimulateSetUp() {
	w = IPin[0].tempWire.ConnComps1.w; 
	h = IPin[0].tempWire.ConnComps1.h;
	char [] src;
	if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
	    src = CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
	else // grey input is expanded to three channels
	    src = CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
        imagenColor = convertHSItoRGB(src,w,h);
	return true; 
    }

    protected char [] convertHSItoRGB(char [] HSIim,int w,int h){
	char [] RGBim = new char[3*w*h];
	for(int y = 0;y < h;y++)
	    for(int x = 0;x < w;x++) {
		char Hco = HSIim[3*(y*w+x)];
		char Sco = HSIim[3*(y*w+x)+1];
		int Ico = HSIim[3*(y*w+x)+2];
		float R,G,B;
		// Each sector yields channel fractions that sum to 1, so scaling by three times the stored
		// intensity makes that intensity the channel mean. Example: S=0 sets every fraction to one
		// third, so R, G and B all equal the stored intensity.
		float I = Ico*3; float S = Sco*NORMA_SOBRE_255;
		float H = Hco*NORMA_360;
		// Hue is split into 120-degree sectors; in each, one channel is (1-S)/3, one comes from a
		// cosine ratio and the last makes the three sum to 1. At H=0 that ratio is 2, so
		// R=(1+2S)/3.
		if(H >= 0 && H < 120) {
		    B = UN_TERCIO*(1 - S);
		    R = UN_TERCIO*(1 + S*(float)Math.cos(GR_A_RAD*H)
				   /(float)Math.cos(GR_A_RAD*(60 - H)));
		    G = 1 - R - B;
		}
		else if(H >= 120 && H < 240) {
		    R = UN_TERCIO*(1 - S);
		    G = UN_TERCIO*(1 + S*(float)Math.cos(GR_A_RAD*(H - 120))
				   /(float)Math.cos(GR_A_RAD*(180 - H)));
		    B = 1 - R - G;
		}
		else {
		    G = UN_TERCIO*(1 - S);	
		    B = UN_TERCIO*(1 + S*(float)Math.cos(GR_A_RAD*(H - 240))
				   /(float)Math.cos(GR_A_RAD*(300 - H)));
		    R = 1 - G - B;
		}
		// Adding 0.5 before the later int cast rounds non-negative values to the nearest integer,
		// and the clamps below bound each channel to 0..255.
		R = R * I + 0.5f;
		G = G * I + 0.5f;
		B = B * I + 0.5f;
		if(R <= 0) R = 0;
		if(R >= 255) R = 255;
		if(G <= 0) G = 0;
		if(G >= 255) G = 255;
		if(B <= 0) B = 0;
		if(B >= 255) B = 255;
		RGBim[3*(y*w+x)] = (char)(int)R;
		RGBim[3*(y*w+x)+1] = (char)(int)G;
		RGBim[3*(y*w+x)+2] = (char)(int)B;
	    }
	return(RGBim);
    }
}
