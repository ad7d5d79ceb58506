/**
 * Rebuilds an RGB image from pixels whose three interleaved bytes hold hue, saturation and value,
 * each 0..255. SimulateSetUp reads size and pixels from the first input pin's wire, brings them to
 * three channels and stores what convertHSVtoRGB returns as imagenColor.
 */
class HSVaRGB extends IPAlgorithm {

    final static float UN_TERCIO = 1.0f/3.0f;
    final static float NORMA_360 = 360.0f/255.0f;
    final static float NORMA_SOBRE_255 = 1.0f/255.0f;
    final static float GR_A_RAD = 0.017453292f;
			    
    public HSVaRGB(Pin[][] ips,int x,int y,Titere ap) {
    	super(ap,x,y,8,6,2,0,4,5,1,1);
	setName("HSVaRGB");
    	CreaPinsEntrada(1);
    	CreaPinSalida();
    	DefineTipoImagen(0);
    	ValorInicialParametros();
	RegisterPins(ips,x,y);
    }	

    public HSVaRGB(IPAlgorithm original,int x,int y) { super(original,x,y); }

    public IPAlgorithm Copy(int conn,int day) {
	return new HSVaRGB(this,conn,day);
    }

    public boolean SimulateSetUp() {
	w = IPin[0].tempWire.ConnComps1.w; 
	h = IPin[0].tempWire.ConnComps1.h;
	char [] src;
	if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
	    src = CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
	else // grey input is expanded to three channels
	    src = CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
        imagenColor = convertHSVtoRGB(src,w,h);
	return true; 
    }

    protected char [] convertHSVtoRGB(char [] HSVim,int w,int h){
	char [] RGBim = new char[3*w*h];
	int R = 0,G = 0,B = 0;
	for(int y = 0;y < h;y++)
	    for(int x = 0;x < w;x++) {
		char H = HSVim[3*(y*w+x)]; // [ 0, 255]
		char S = HSVim[3*(y*w+x)+1]; // [ 0, 255]
		char V = HSVim[3*(y*w+x)+2]; // [ 0, 255]
		float s = ((float)S)/255f; // [ 0, 1]
		// m is the smallest channel and V the largest; each sector branch places the remaining
		// channel between them by rounding a linear step in hue.
		int m = Math.round(V*(1f - s));
		double h0 = ((double)H)*360.0/255.0;
		// Wrapping hue above 300 degrees below zero makes red span -60..60, so the three branches
		// cover all of (-60, 300] and each sets R, G and B. Example: H=128, S=255, V=200 gives
		// 180.7 degrees and m=0, the blue sector; middle rounds -197.6 to -198, so G=198 and the
		// pixel is (0, 198, 200).
		if(h0 > 300) h0 -= 360;
		if(h0 >= -60 && h0 <= 60) {
		    R = V;
		    int middle = (int)(Math.round(h0*(V - m)/60.0));
		    if(h0 < 0) {
			G = m;
			B = m - middle;
		    }
		    else {
			B = m;
			G = m + middle;
		    }					
		}
		if(h0 > 60 && h0 <= 180) {
		    G = V;
		    int middle = (int)(Math.round((h0 - 120)*(V - m)/60.0));
		    if(h0 < 120) {
			B = m;
			R = m - middle;
		    }
		    else {
			R = m;
			B = m + middle;
		    }					
		}
		if(h0 > 180 && h0 <= 300) {
		    B = V;
		    int middle = (int)(Math.round((h0 - 240)*(V - m)/60.0));
		    if(h0 < 240) {
			R = m;
			G = m - middle;
		    }
		    else {
			G = m;
			R = m + middle;
		    }					
		}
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
