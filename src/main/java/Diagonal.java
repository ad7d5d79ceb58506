// Deteccion de bordes diagonales con dos mascaras 3x3.
class Diagonal extends IPAlgorithm {

   public Diagonal (Pin[][] pins,int x_pos,int y_pos,Titere T) {
      super (T,x_pos,y_pos,8,6,2,0,4,5,1,1);
      setName ("Diagonal");
      
      CreaPinsEntrada (1);
      CreaPinSalida ();
      DefineTipoImagen (1);
      ValorInicialParametros();
      RegisterPins (pins,x_pos,y_pos); 
   }

   public Diagonal (IPAlgorithm original,int x_pos,int y_pos) {
      super (original,x_pos,y_pos);
   } 

   public IPAlgorithm Copy(int x_pos, int y_pos) {
     return new Diagonal(this,x_pos,y_pos);
   } 

   public boolean SimulateSetUp() {

   	// Both masks are stored row by row. ms1 is zero along the / diagonal through the centre,
   	// rising toward the top-left. ms2 is zero along the \ diagonal, rising toward the top-right.
   	double[] ms1={1,1,0,1,0,-1,0,-1,-1};
   	double[] ms2={0,1,1,-1,0,1,-1,-1,0};

		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;
		imagenBN=new char[w*h];
		char[] buffT;
		if (IPin[0].tempWire.ConnComps1.tipoImagen==0) { 
			buffT=ConvertBNArray (IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		} else {
			buffT=CopyBNArray (IPin[0].tempWire.ConnComps1.imagenBN,w,h);
		}
		
		// Both masks are applied as 3x3 with origin (1,1), scale 1 and offset 0. choice_activo[0]
		// picks how the two responses are merged, and the result is stored in imagenBN.
		imagenBN=bordesDosMascaras (buffT,ms1,ms2,w,h,choice_activo[0],3,3,1,1,1,1,1,0);

     return true;
   }

   public void readAlgorithmValues (java.util.Vector vs) {
      // Only a one-element vector is applied; it sets the merge mode.
      if (vs.size()==1) {
            choice_activo[0]=((Double)(vs.elementAt(0))).intValue();
      }
   }

   public String saveAlgorithmValues () {
      StringBuffer ss=new StringBuffer();
      ss.append (" param "+choice_activo[0]+"\n");
      return ss.toString();
   }

   public void ValorInicialParametros () {
      // There is one label per merge mode, in the order bordesDosMascaras tests org.
      choice_param=1;
      choice_elem=5;
      choice_elem_cada_menu=new int[choice_param];
      choice_elem_cada_menu[0]=5;
      choice_id=new String[choice_elem];
      choice_id[0]="Suma valores absolutos";
      choice_id[1]="Raiz cuadrada de los cuadrados";
      choice_id[2]="Maximo";
      choice_id[3]="Componente Diagonal (\\-45)";
      choice_id[4]="Componente Diagonal (/+45)";
      choice_activo=new int[choice_param];
      choice_activo[0]=0;
   } 

	// org: 0 suma de absolutos, 1 modulo, 2 maximo, 3 solo ms1, otro solo ms2
	public char[] bordesDosMascaras(char buff[],double[] ms1,double[] ms2,
	             int width,int height,int org,int sx1,int sy1,int ox1,int oy1,int ox2,int oy2,double escala,double offset) { 

	
		char[] imagenT;
		imagenT=new char[width*height];

		// Modes 0 to 2 compute both convolutions and merge them pixel by pixel into imagenA,
		// clamped to 0..255. Mode 3 returns the ms1 convolution alone, and any other value returns
		// the ms2 one.
		if (org<3) {

			char[] imagenA;
			char[] imagenB;
			imagenA=new char[width*height];
			
			imagenA=ConvolveBNArray (buff,width,height,ms1,sx1,sy1,ox1,oy1,escala,offset);
			imagenB=ConvolveBNArray (buff,width,height,ms2,sx1,sy1,ox2,oy2,escala,offset);
			
			int pos=0;
			if (org==0) {
				for (int i=0;i<width*height;i++) {
					// In sum mode, responses of 200 and 100 give 300, which is stored as 255.
					int cad=Math.abs(imagenA[i])+Math.abs(imagenB[i]);
					if (cad>255) imagenA[i]=(char)255;
					else if (cad<0) imagenA[i]=(char)0;
									else imagenA[i]=(char)cad;
				}
			} else if (org==1) {
				for (int i=0;i<width*height;i++) {
					// In magnitude mode, responses of 30 and 40 give 50, with the fraction
					// truncated by the int cast.
					int cad=(int)Math.sqrt(Math.pow(imagenA[i],2)+Math.pow(imagenB[i],2));
					if (cad>255) imagenA[i]=(char)255;
					else if (cad<0) imagenA[i]=(char)0;
									else imagenA[i]=(char)cad;
				}
			} else { 
				char cad;
				for (int i=0;i<width*height;i++) {
					// Maximum mode keeps the larger of the two responses at each pixel.
					if (imagenA[i]>imagenB[i])	cad=imagenA[i];
												else cad=imagenB[i];
					if (cad>255) imagenA[i]=(char)255;
									else if (cad<0) imagenA[i]=(char)0;
													else imagenA[i]=(char)cad;
				}
			}
			// The merged result was written over imagenA, so that array is what gets returned.
			imagenT=imagenA;
		} else if (org==3) {
			imagenT=ConvolveBNArray (buff,w,h,ms1,sx1,sy1,ox1,oy1,escala,offset);
		} else {
			imagenT=ConvolveBNArray (buff,w,h,ms2,sx1,sy1,ox2,oy2,escala,offset);
		}

		return imagenT;
	}

}
