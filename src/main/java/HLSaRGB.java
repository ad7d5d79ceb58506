/**
 * Rebuilds an RGB image from pixels whose three interleaved bytes hold hue, lightness and
 * saturation, each scaled to 0..255. SimulateSetUp reads the width, height and pixels from the
 * first input pin's wire, brings them to three channels and stores what convertHLStoRGB returns as
 * imagenColor.
 */
class HLSaRGB extends IPAlgorithm {

    final static float UN_TERCIO = 1.0f/3.0f;
    final static float NORMA_360 = 360.0f/255.0f;
    final static float NORMA_SOBRE_255 = 1.0f/255.0f;
    final static float GR_A_RAD = 0.017453292f;
			    
    public HLSaRGB(Pin[][] ips,int x,int y,Titere ap) {
    	super(ap,x,y,8,6,2,0,4,5,1,1);
	setName("HLSaRGB");
    	CreaPinsEntrada(1);
    	CreaPinSalida();
    	DefineTipoImagen(0);
    	ValorInicialParametros();
	RegisterPins(ips,x,y);
    }	

    public HLSaRGB(IPAlgorithm original,int x,int y) { super(original,x,y); }

    public IPAlgorithm Copy(int conn,int day) {
	return new HLSaRGB(this,conn,day);
    }

    public boolean SimulateSetUp() {
	w = IPin[0].tempWire.ConnComps1.w; 
	h = IPin[0].tempWire.ConnComps1.h;
	char [] src;
	if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
	    src = CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
	else // grey input is expanded to three channels
	    src = CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
        imagenColor = convertHLStoRGB(src,w,h);
	return true; 
    }

    protected char [] convertHLStoRGB(char [] HLSim,int w,int h){
	char [] RGBim = new char[3*w*h];
	int R = 0,G = 0,B = 0;
	for(int y = 0;y < h;y++)
	    for(int x = 0;x < w;x++) {
		char H = HLSim[3*(y*w+x)]; // [ 0, 255]
		char L = HLSim[3*(y*w+x)+1]; // [ 0, 255]
		float S = HLSim[3*(y*w+x)+2]/255f; // [ 0, 1]
		int m1,m2;
		// m1 and m2 become the largest and smallest channel of the pixel, since m1 minus m2 is
		// never negative; the lightness test picks formulas that keep m1 at or below 255 when L is
		// 128 or more. Example: L=100, S=255 gives m1=200, m2=0.
		if(L < 128) {
		    m1 = Math.round(L*(1f + S));
		    m2 = Math.round(L*(1f - S));
		}
		else {
		    m1 = Math.round(L*(1f - S) + S*255f);
		    m2 = Math.round(L*(1f + S) - S*255f);
		}
		// Hue is turned into degrees, and values above 300 wrap below zero, so red spans -60..60
		// and the three branches cover all of (-60, 300], each setting R, G and B. Example: H=64
		// gives 90.35 degrees, the green sector; with m1=200 and m2=0, middle rounds -98.8 to -99,
		// so R=99 and B=0.
		double h0 = ((double)H)*360.0/255.0;
		if(h0 > 300) h0 -= 360;
		if(h0 >= -60 && h0 <= 60) {
		    R = m1;
		    int middle = (int)(Math.round(h0*(m1 - m2)/60.0));
		    if(h0 < 0) {
			G = m2;
			B = m2 - middle;
		    }
		    else {
			B = m2;
			G = m2 + middle;
		    }					
		}
		if(h0 > 60 && h0 <= 180) {
		    G = m1;
		    int middle = (int)(Math.round((h0 - 120)*(m1 - m2)/60.0));
		    if(h0 < 120) {
			B = m2;
			R = m2 - middle;
		    }
		    else {
			R = m2;
			B = m2 + middle;
		    }					
		}
		if(h0 > 180 && h0 <= 300) {
		    B = m1;
		    int middle = (int)(Math.round((h0 - 240)*(m1 - m2)/60.0));
		    if(h0 < 240) {
			R = m2;
			G = m2 - middle;
		    }
		    else {
			G = m2;
			R = m2 + middle;
		    }					
		}
		// Clamping keeps each channel in 0..255 before the cast to char.
		if(R <= 0) R = 0;
		if(R >= 255) R = 255;
		if(G <= 0) G = 0;
		if(G >= 255) G = 255;
		if(B <= 0) B = 0;
		if(B >= 255) B = 255;
		RGBim[3*(y*w+x)] = (char)R;
		RGBim[3*(y*w+x)+1] = (char)G;
		RGBim[3*(y*w+x)+2] = (char)B;
	    }
	return(RGBim);
    }
}
