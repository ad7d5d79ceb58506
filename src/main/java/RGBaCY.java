/*
 * Converts the single input image to a luminance plus two colour-difference image with three
 * channels per pixel, stored in imagenColor. SimulateSetUp copies colour input, or expands grey
 * input with CopyBNtoColorArray, and calls convertRGBtoCY with the selected menu index.
 * convertRGBtoCY takes each pixel's Y, R-Y, G-Y and B-Y from convierteRGBaCY, rounds and packs
 * them, and keeps Y plus the two differences that the index picks.
 */
import java.util.Vector;

/** 
 * Converts an RGB image to luminance and colour difference components.
 */ 
class RGBaCY extends IPAlgorithm{

   public RGBaCY(Pin [][] pinSys, int x, int y, Titere titere){
		    
		    /* supercall */
      super(titere,x,y,8,6,2,0
			     ,4,5,1,1);
      
      setName("RGBaCY");
      
      CreaPinsEntrada(1);
      CreaPinSalida();
      DefineTipoImagen(0);
      ValorInicialParametros();
      RegisterPins(pinSys,x,y);
   }

   public RGBaCY(IPAlgorithm other,int x, int y) {
	    super(other,x,y);	    
   }

   public IPAlgorithm Copy(int x, int y) {
      return new RGBaCY(this,x,y); 
   }   
   
   public boolean SimulateSetUp() { 
      char newRGB[];

      w = IPin[0].tempWire.ConnComps1.w;
      h = IPin[0].tempWire.ConnComps1.h;	
     
      if( IPin[0].tempWire.ConnComps1.tipoImagen == 0)
				newRGB = CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
     	else { // BN
					newRGB = CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);
			}
     
      imagenColor = convertRGBtoCY(newRGB,w,h,choice_activo[0]);
                  
      return(true);
   }
     
   public void readAlgorithmValues (Vector v) {
	if ( v.size() == 1 ) {
	    choice_activo[0] = ((Double)v.elementAt(0)).intValue();	    
	}
    }
    
    public String saveAlgorithmValues () {
	StringBuffer sb = new StringBuffer();
	sb.append(" param " + choice_activo[0] + "\n" );
	return(sb.toString());
    }
 
   /** Initialization of the parameters. */  
   public void ValorInicialParametros(){
         
      choice_param = 1;
      choice_elem = 3;
      choice_elem_cada_menu = new int[choice_param];
      choice_elem_cada_menu[0] = 3;
      choice_id = new String[choice_elem];
      choice_id[0] = "Componentes Y R-Y G-Y";
      choice_id[1] = "Componentes Y R-Y B-Y";
      choice_id[2] = "Componentes Y G-Y B-Y";
      choice_activo = new int[choice_param];
      // The default index 1 outputs Y, R-Y and B-Y.
      choice_activo[0] = 1;      
            
   }

    protected  char[] convertRGBtoCY(char RGB[],int wi, int he,int moc) {
	
	char imgChar [];
        char r,g,b;
	
	imgChar = new char[3*wi*he];
	
	float rgb [] = new float[3];
	float cy [] = new float[4];
        
	// Pixels are interleaved RGB in row order, so pixel (i,j) starts at 3*(i*wi+j).
	for (int i=0; i<he; i++)
	    for (int j=0; j<wi; j++){
		// Read Original RGB values
		r = RGB[3*i*wi+3*j];
		g = RGB[3*i*wi+3*j+1];
		b = RGB[3*i*wi+3*j+2];
		rgb[0] = r;
		rgb[1] = g;
		rgb[2] = b;
		// Do conversion
		cy = convierteRGBaCY(rgb);
                cy[0] = Math.round(cy[0]);
                // Differences are halved and rounded, and negatives are wrapped by adding 256. For
                // pure red (255,0,0): Y = 76.245 → 76, R-Y = 178.755 / 2 → 89, G-Y = B-Y = -76.245
                // / 2 → -38 → 218.
                cy[1] = Math.round(cy[1]/2.0);
                cy[2] = Math.round(cy[2]/2.0);
		cy[3] = Math.round(cy[3]/2.0);
                if (cy[1]<0) //saturamos color
                    cy[1]=256+cy[1];
                if (cy[2]<0) //saturamos color
                    cy[2]=256+cy[2];
                if (cy[3]<0) //saturamos color
                    cy[3]=256+cy[3];
		// Write result
		imgChar[3*i*wi+3*j] = (char)cy[0];
		// With moc 0, 1 or 2 channels 1 and 2 get (R-Y, G-Y), (R-Y, B-Y) or (G-Y, B-Y). Any other
		// value leaves those channels at the array's initial zero and writes only Y.
		if(moc==0){
                    imgChar[3*i*wi+3*j+1] = (char)Math.round(cy[1]);
                    imgChar[3*i*wi+3*j+2] = (char)Math.round(cy[2]);
        }
		if(moc==1){
                    imgChar[3*i*wi+3*j+1] = (char)Math.round(cy[1]);
                    imgChar[3*i*wi+3*j+2] = (char)Math.round(cy[3]);
        }
        if(moc==2){
                    imgChar[3*i*wi+3*j+1] = (char)Math.round(cy[2]);
                    imgChar[3*i*wi+3*j+2] = (char)Math.round(cy[3]);
        }
	    }
	
	return imgChar;
    }	

  // Convierte de RGB a Componentes Y
    protected  float [] convierteRGBaCY(float RGB[]) {
	float CY[] = new float[4];

	// Y uses the 0.299/0.587/0.114 luma weights. Each difference subtracts Y from one channel: for
	// example 0.701 = 1 - 0.299 gives R-Y, 0.413 gives G-Y and 0.886 gives B-Y.
	CY[0] = (float)(0.299*RGB[0] + 0.587*RGB[1] + 0.114*RGB[2]);
	CY[1] = (float)(0.701*RGB[0] -0.587*RGB[1] - 0.114*RGB[2]);
	CY[2] = (float)(-0.299*RGB[0] +0.413*RGB[1] - 0.114*RGB[2]);
	CY[3] = (float)(-0.299*RGB[0] -0.587*RGB[1] + 0.886*RGB[2]);

	return CY;
    }
}
