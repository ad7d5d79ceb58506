/*
 * Edge detector that marks zero crossings of a Laplacian wherever gradient strength is high.
 * SimulateSetUp takes the image on the single input pin and turns it to grey. It convolves the
 * grey image with two Sobel masks and a Laplacian mask, then adds the two gradient images. The
 * signed Laplacian and the summed gradient go to calculoZeroCrossing, whose 0/255 result becomes
 * imagenBN. The one menu parameter chooses the 4- or 8-neighbour Laplacian.
 */
import java.util.Vector;

class Laplaciana extends IPAlgorithm{
	
	/******************************************************************/
	public Laplaciana(Pin[][] p,int xInit,int yInit,Titere applet){
		super(applet,xInit,yInit,8,6,2,0,4,5,1,1);
		setName("Laplaciana");
		CreaPinsEntrada(1);
		CreaPinSalida();
		DefineTipoImagen(1);
		ValorInicialParametros();
		RegisterPins(p,xInit,yInit);
	}
	
	public Laplaciana(IPAlgorithm bloque,int xCursor, int yCursor) {
    		super(bloque, xCursor, yCursor);
    	}	

    	public IPAlgorithm Copy(int xCursor, int yCursor){
		return new Laplaciana(this,xCursor,yCursor);
	}
		
	public boolean SimulateSetUp(){		
		
		double laplacian[]={0,1,0 ,1,-4,1,0,1,0};
		double mascara2[]={1,2,1 ,0,0,0,-1,-2,-1};
		double mascara3[]={1,0,-1 ,2,0,-2,1,0,-1};
		
		char imageOut2[],imageOut3[];	
		int length_mask,i,x;
		int[] imagenSignada;
		
			
		
		length_mask=3;		     	
		
		// Option 1 ("Vecindad 8") replaces the 4-neighbour kernel with all ones and -8 at index 4,
		// the centre of the row-major 3x3 mask.
		if(choice_activo[0]==1) 
			  {		  	
				int p;							
				
				for (p=0;p<9;p++){  
					if (p!=4) laplacian[p]=1;					
				else laplacian[p]=-8;
				} 
				
			  }  
		
		// Size and type come from the component on the wire of the first input pin; colour (type
		// 0) is converted to grey and any other type is copied.
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;
		// conversion de color a nivel de gris
		
		char imagenGris[];	
   	 if (IPin[0].tempWire.ConnComps1.tipoImagen==0) imagenGris=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		 else imagenGris=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
				      
		
		// convolucion con mascara para el calculo de informacion de borde
		
   		imageOut2=ConvolveBNArray(imagenGris, w, h, mascara2,  length_mask,  length_mask,1,1, 1, 0);
   				
   		// mascara3 responds to horizontal change and mascara2 to vertical change; the Laplacian
   		// below uses the signed convolution so its sign changes survive.
   		imageOut3=ConvolveBNArray(imagenGris, w, h, mascara3,  length_mask,  length_mask,1,1, 1, 0);
		// convolucion con mascara para el calculo de laplaciana
			
		imagenSignada=ConvolveSignedBNArray(imagenGris, w, h, laplacian,  length_mask,  length_mask,1, 1, 1, 0);
   	
   	 // Calculo de modulo de informacion de borde
   	
    	for (i=0; i<w*h; i++)
      	{
        // The two gradient responses are added, not combined as a true magnitude, then clipped to
        // 255; for example 200 and 100 give 300, stored as 255. imageOut2 is overwritten in place
        // and becomes the edge strength.
        x = imageOut2[i] + imageOut3[i];
		if ((x) > 255) imageOut2[i] = 255;
		else
		if ((x) < 0) imageOut2[i] = 0;
		else imageOut2[i] = (char)(x);
		}
		      		
		// zero crossing
		imagenBN=calculoZeroCrossing(imagenSignada,imageOut2,w,h,length_mask);
							
		
		// Always reports success; imagenBN holds the result.
		return true;	
	}	
		
	
	/**
	 * Only a vector of exactly one element is applied, and the Double is truncated to the option
	 * index.
	 */
	public void readAlgorithmValues(Vector v) {
		if(v.size()==1){
			Double auxValorInicial=(Double)(v.elementAt(0));
			choice_activo[0]=auxValorInicial.intValue();			
		}
	}
	
	/**
	 * Writes the selected option index as a single " param N" line.
	 */
	public String saveAlgorithmValues() {
		StringBuffer sb=new StringBuffer();
		sb.append(" param "+choice_activo[0]+"\n");
		return sb.toString();
	}
	
	 /**
	  * Changes imagenSignada in place. The threshold is relative: 0.4 of the largest absolute
	  * Laplacian value inside the margin, so a peak of 200 gives 80. It is compared with the edge
	  * strength in imageOut1, not with the Laplacian.
	  */
	 public char[] calculoZeroCrossing(int[] imagenSignada,char[] imageOut1,int w, int h,int tamano) {
	
	
	int i,j,valor;
	double mayor;
	char[] imagenSalida;
	int umbral=60;
	
	
	mayor=0;
	imagenSalida=new char[w*h];	
	
		
	// Se anulan los bordes y se busca el maximo en valor absoluto de laplaciana
	for (i=0;i<h;i++){
		for (j=0;j<w; j++){		
			// With tamano 3 the margin is 2 pixels, so rows and columns 2 to size-3 are kept. The
			// rest are zeroed, so they neither raise the maximum nor take part in a crossing.
			if (!((i>=(tamano/2)+1) && (i<h-(tamano/2)-1) && (j>=(tamano/2)+1) && (j<w-(tamano/2)-1))) imagenSignada[i*w+j]=0;
			else if ((int)Math.abs(imagenSignada[i*w+j])>mayor) mayor=(int)Math.abs(imagenSignada[i*w+j]);
		}
	}
	
	umbral=(int)(0.4*mayor);
	
	// calculo de zero-crossing utilizando laplaciana (imagenSignada)
	//  y valor de informacion absoluta de borde (imageOut)
	for (i=1;i<h-1;i++){
		 for(j=1;j<w-1;j++){
			valor=(imagenSignada[i*w+j]);
			// A crossing is a strict sign change with the right or lower neighbour; a product with
			// a zero value is not negative, so zeroed pixels never count.
			if ((valor*imagenSignada[i*w+j+1]<0) || (valor*imagenSignada[(i+1)*w+j]<0)){
				if (imageOut1[i*w+j]>umbral){
			 		imagenSalida[i*w+j]=255; 
				} else imagenSalida[i*w+j]=0;
		 	} else imagenSalida[i*w+j]=0; 	 	    
		 }
	}
	// borrado de zonas fronterizas de imagen destino
	for (i=0;i<h;i++){
		for (j=0;j<w; j++){		
			// Clears tamano pixels on the top and left and tamano-1 on the bottom and right; for
			// tamano 3 and h 100, rows 0-2 and 98-99 become 0.
			if ((i<tamano)||(i>h-tamano)||(j<tamano)||(j>w-tamano)) imagenSalida[i*w+j]=0;
		}		
	}
	
	return imagenSalida;
	 }	
	

	/**
	 * One menu with two options; index 0, the 4-neighbour Laplacian, is the default.
	 */
	public void ValorInicialParametros(){
		choice_param=1;
		choice_elem=2;	
		choice_elem_cada_menu=new int[choice_param];
		choice_elem_cada_menu[0]=choice_elem;
		choice_id=new String[choice_elem];
		choice_id[0]="Vecindad 4";
		choice_id[1]="Vecindad 8";
		choice_activo=new int[choice_param];		
		choice_activo[0]=0;
	}
}
