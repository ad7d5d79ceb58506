/** 
 * Converts an RGB image to HSI (hue, saturation, intensity).
 */ 
class RGBaHSI extends IPAlgorithm{

   /**
    * Share given to each channel of a pure black pixel, whose sum r+g+b is zero. With it the hue
    * norm below is zero, so H is 0.
    */
   static final float UN_TERCIO = 1/3.0f;

   public RGBaHSI (Pin [][] pinSys, int x, int y, Titere titere){
		    
		    /* supercall */
      super(titere,x,y,8,6,2,0
			     ,4,5,1,1);
      
      setName("RGBaHSI");
      
      CreaPinsEntrada(1);
      CreaPinSalida();
      DefineTipoImagen(0);
      RegisterPins(pinSys,x,y);
   }

   public RGBaHSI(IPAlgorithm other,int x, int y) {
	    super(other,x,y);	    
   }

   public IPAlgorithm Copy(int x, int y) {
      return new RGBaHSI(this,x,y); 
   }   
   
   public boolean SimulateSetUp() { 
      char newRGB[];

      // Input handling matches RGBaHLS: a colour image is copied and any other type is passed
      // through CopyBNtoColorArray.
      w = IPin[0].tempWire.ConnComps1.w;
      h = IPin[0].tempWire.ConnComps1.h;	
     
      if( IPin[0].tempWire.ConnComps1.tipoImagen == 0)
				newRGB = CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
     	else { // BN
					newRGB = CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);
			}
     
      imagenColor = convertRGBtoHSI(newRGB,w,h);
                  
      return(true);
   }
     

   
   // Convierte de RGB a HSI
    protected  char[] convertRGBtoHSI(char RGB[],int wi, int he) {
	
	char imgChar [];
        
	imgChar = new char[3*wi*he];
	
	// Entradas [0,255] que pasamos a [0,1]
        char r,g,b;
	int max,min,I,S;
	float H,intRGB,sumRGB,min_rgb,aux;
	
	max=I=S=0;
	H=intRGB=sumRGB=aux=0;
	min_rgb=1;
	
	for (int i=0; i<he; i++)
	    for (int j=0; j<wi; j++){
		// Read Original RGB values
		r = RGB[3*i*wi+3*j];
		g = RGB[3*i*wi+3*j+1];
		b = RGB[3*i*wi+3*j+2];
		// Normalizamos
		float rn,gn,bn;
		// rn, gn and bn are each channel's share of r+g+b, so they sum to 1. Example r=200, g=100,
		// b=50: the sum is 350 and I=round(350/3)=117.
		if (r+g+b !=0){
		    rn = (float)(r*(1.0/(r+g+b)));
		    gn = (float)(g*(1.0/(r+g+b)));
		    bn = (float)(b*(1.0/(r+g+b)));
		}else{
		    rn=UN_TERCIO;
		    gn=UN_TERCIO;
		    bn=UN_TERCIO;
		}
		// Hallamos Intensidad
		I=(int)Math.round((r+g+b)*1.0/3.0);

		// Hallamos Saturacion
		if (r<=g && r<=b){
			// The smallest raw channel also has the smallest share, and ties are resolved red
			// first, then green. For the example bn=50/350, so S=round((1-3*0.1429)*255)=146.
			min_rgb=rn;
			S = Math.round((1-3*min_rgb)*255);	
		}
		else if (g<=r && g<=b){
			min_rgb=gn;
			S = Math.round((1-3*min_rgb)*255);	
		}
		else{
			min_rgb=bn;
			S = Math.round((1-3*min_rgb)*255);	
		}
	
		if(S<0)
			S=0;
		
		
			
		// Hallamos Tono
		aux=(2/3.0f)*(rn-(1/3.0f))-(1/3.0f)*(bn-(1/3.0f))-(1/3.0f)*(gn-(1/3.0f));
		float division=(float)Math.sqrt((2/3.0f)*((rn-(1/3.0f))*(rn-(1/3.0f))+(bn-(1/3.0f))*(bn-(1/3.0f))+(gn-(1/3.0f))*(gn-(1/3.0f))));
		
		if (division!=0){	
			
			float cos_aux= (float)(aux*1.0/division);
			
			// Clamps the cosine into [-1,1] so float error cannot push Math.acos outside its
			// domain, where it returns NaN.
			if (cos_aux>1) cos_aux=1;
			else if (cos_aux<-1) cos_aux=-1;
			
			// Angulo en radianes escalado a [0,255]
			H=(int)Math.round(Math.acos(cos_aux)*40.58451048843331);
			
			// Math.acos gives an angle in [0,π] radians, scaled by the constant above. When blue
			// exceeds green the value is mirrored as 255-H.
			if (b>g) H=255-H;
		}
		else
			H=0;
	
		// Write result
		imgChar[3*i*wi+3*j] =(char)(H);
		// Unlike RGBaHLS, the channel order here is hue, saturation, intensity.
		imgChar[3*i*wi+3*j+1] = (char)S;
		imgChar[3*i*wi+3*j+2] = (char)I;
	    }
	
	return imgChar;
    }	
}
