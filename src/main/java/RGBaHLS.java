/** 
 * Converts an RGB image to HLS (hue, lightness, saturation).
 */ 
class RGBaHLS extends IPAlgorithm{

   public RGBaHLS (Pin [][] pinSys, int x, int y, Titere titere){
		    
		    /* supercall */
      super(titere,x,y,8,6,2,0
			     ,4,5,1,1);
      
      setName("RGBaHLS");
      
      CreaPinsEntrada(1);
      CreaPinSalida();
      DefineTipoImagen(0);
      RegisterPins(pinSys,x,y);
   }

   public RGBaHLS(IPAlgorithm other,int x, int y) {
	    super(other,x,y);	    
   }

   public IPAlgorithm Copy(int x, int y) {
      return new RGBaHLS(this,x,y); 
   }   
   
   /**
    * Takes width and height from the component wired to the first input pin. A colour input
    * (tipoImagen 0) is copied with CopyColorArray and any other type goes through
    * CopyBNtoColorArray, so convertRGBtoHLS receives an interleaved three-channel array either
    * way.
    */
   public boolean SimulateSetUp() { 
      char newRGB[];

      w = IPin[0].tempWire.ConnComps1.w;
      h = IPin[0].tempWire.ConnComps1.h;	
     
      if( IPin[0].tempWire.ConnComps1.tipoImagen == 0)
				newRGB = CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
     	else { // BN
					newRGB = CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);
			}
     
      imagenColor = convertRGBtoHLS(newRGB,w,h);
                  
      return(true);
   }
     

   
   // Convierte de RGB a HLS
    protected  char[] convertRGBtoHLS(char RGB[],int wi, int he) {
	
	char imgChar [];
        
	// Output keeps the input layout of three chars per pixel at index 3*(i*wi+j): hue, then
	// lightness, then saturation.
	imgChar = new char[3*wi*he];
	
        char r,g,b;
	int max,min,L,S;
	float H;
	
	max=L=S=0;
	H=0;
	
	for (int i=0; i<he; i++)
	    for (int j=0; j<wi; j++){
		// Read Original RGB values
		r = RGB[3*i*wi+3*j];
		g = RGB[3*i*wi+3*j+1];
		b = RGB[3*i*wi+3*j+2];

		max = (r>g)?r:g;
		max = (b>max)?b:max;
		min = (r<g)?r:g;
		min = (b<min)?b:min;

		// Hallamos Luminosidad
		L = (max+min)/2;

		// Hallamos Saturacion
		if ((max+min)>0){
		    // Example r=200, g=100, b=50: max is 200 and min is 50, so L=125 and the first branch
		    // gives S=round(255*150/250)=153.
		    if (L<128)
			S = (int )Math.round(255*(max-min)/(double)(max+min));	
		    else 
			S = (int )Math.round(255*(max-min)/(double)(2*256-(max+min)));
		}
		else
		    S=0;

		// Hallamos Tono
		H=0;
		
		// Pixels whose max equals min keep hue 0. The three tests are not exclusive, so on a tie
		// for the maximum the later test wins: blue over green over red. A negative result from
		// the red case is wrapped by adding 360. For the example, H=60*50/150=20 degrees, stored
		// as round(20*255/360)=14.
		if ((max-min)>0) {
		    if (max==r)		
			H = (float )(60*(g-b)/(double)((max-min)));   
		    if (max==g)
			H = (float )(120+60*(b-r)/(double)((max-min)));
		    if (max==b)
			H = (float )(240+60*(r-g)/(double)((max-min)));
		    if (H<0)
			H+=360;
		}	
	
		// Write result
		imgChar[3*i*wi+3*j] =(char)(Math.round(H*255.0/360.0));
		imgChar[3*i*wi+3*j+1] = (char)L;
		imgChar[3*i*wi+3*j+2] = (char)S;
		
	    }
	
	return imgChar;
    }	
}
