import java.util.Vector;

class LapGaussiana extends IPAlgorithm{
	
	/******************************************************************/
	public LapGaussiana(Pin[][] p,int xInit,int yInit,Titere applet){
		super(applet,xInit,yInit,8,6,2,0,4,5,1,1);
		setName("LapGaussiana");
		CreaPinsEntrada(1);
		CreaPinSalida();
		DefineTipoImagen(1);
		ValorInicialParametros();
		RegisterPins(p,xInit,yInit);
	}
	
	public LapGaussiana(IPAlgorithm bloque,int xCursor, int yCursor) {
    		super(bloque, xCursor, yCursor);
    	}	

    	public IPAlgorithm Copy(int xCursor, int yCursor){
		return new LapGaussiana(this,xCursor,yCursor);
	}
		
	public boolean SimulateSetUp(){		
		int i, x;
		double mascara2[]={1,2,1 ,0,0,0,-1,-2,-1};
		double mascara3[]={1,0,-1 ,2,0,-2,1,0,-1};
		double laplacian[]={1,1,1 ,1,-8,1,1,1,1};
		double sigma;
		int length_mask;
		
		sigma=double_param[0];
		length_mask=CalculaDimensionMascaraGaussiana(sigma);
		System.out.println("Dimension de la mascara Gaussiana: "+length_mask);	

		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;
		
		char imagenGris[];		
   	 	if (IPin[0].tempWire.ConnComps1.tipoImagen==0) imagenGris=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		else imagenGris=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
   	 	
		char imagenSalidaConvBN[];
		char imageOutH[], imageOutV[];
		int imagenSignada[];
		// convolucion con mascara gaussiana
		
		double mascaraGauss[];
		mascaraGauss=generaMascaraGaussiana( length_mask, sigma );
		
		imagenSalidaConvBN=ConvolveBNArray(imagenGris, w, h, mascaraGauss,  length_mask,  length_mask,(length_mask)/2,(length_mask)/2, 1, 0);
   		 											
						
		// convolucion con mascara para el calculo de informacion de borde
		imageOutH=ConvolveBNArray(imagenSalidaConvBN, w, h, mascara2,  3,  3,1,1, 1, 0);
   		imageOutV=ConvolveBNArray(imagenSalidaConvBN, w, h, mascara3,  3,  3,1,1, 1, 0);
   				
   	 // Calculo de modulo de informacion de borde
    	for (i=0; i<w*h; i++)
      	{
        x = imageOutH[i] + imageOutV[i];
		if ((x) > 255) imageOutH[i] = 255;
		else
		if ((x) < 0) imageOutH[i] = 0;
		else imageOutH[i] = (char)(x);
		
		}
		
			// convolucion con mascara para el calculo de laplaciana
		imagenSignada=ConvolveSignedBNArray(imagenSalidaConvBN, w, h, laplacian,  3,  3,1, 1, 1, 0);
   		
		// zero crossing				
		imagenBN=calculoZeroCrossing(imagenSignada,imageOutH,w,h,length_mask);	
		
			
		return true;	
	}	
				
	
	public void readAlgorithmValues(Vector v) {
		if(v.size()==2){
			double_param[0]=((Double)(v.elementAt(0))).doubleValue();		
			Double auxValorInicial=(Double)(v.elementAt(1));
			int_param[0]=auxValorInicial.intValue();			
		}
	}
	
	public String saveAlgorithmValues() {
		StringBuffer sb=new StringBuffer();
		sb.append(" param "+double_param[0]+" "+int_param[0]+"\n");
		return sb.toString();
	}
		
	public void ValorInicialParametros(){
		double_param=new double[1];
		double_param[0]=0.7;	
		double_id=new String[1];
		double_id[0]="desviacion tip.";
		int_param=new int[1];
		int_param[0]=160;	
		int_id=new String[1];
		int_id[0]="umbral";
	}
	
	
	int CalculaDimensionMascaraGaussiana( double value ) {
		int support;
		
		support = 5;		/* default value */
		if(value < 0.6)			/*  must be at least 5  */
		  	support = 5;	
		else if(value < 0.7)
		  	support = 7;
		else if(value < 0.91)
		  	support = 9;
		else if(value < 1.4)
			support = 11;
		else if(value < 2.1)
			support = 15;
		else
			support = 17;

		return support;
	}
	
	/******************************************************************************/
	double[] generaMascaraGaussiana( int order, double sigma ) {
	  int i, center, center2;
	  int j;
	  double sfdist=0.0, manhattan=0.0;
	  double value=0.0;
	  double norm_fact=0.0;
 	  double maximumdistance = 3.0 * sigma;
	  double mask1d[]=new double[order];
	  double mask2dopt[]=new double[order*order];
      
	  center  = (int)Math.floor((double)order*1.0 / 2.0);
	  center2 = center;
	  if( ((double)order*1.0 / 2.0 - center) == 0 ) {
	    sfdist = 0.5;
	    center2++;
	  }

	  // the kernel is truncated at the borders of the mask
 	  for( i=0; sfdist<=maximumdistance && center>=0 && center2<order; i++ ){
	      manhattan = sfdist;
	      /*compute the actual kernel value*/
	      value = generaLoGDistribucion (manhattan, sigma,0.0);
	      /*draw the kernel value in both symmetrical points*/
	      mask1d[center2] = value;
	      mask1d[center] = value;
	      /*increment the location and mirror if necessary*/
	      sfdist=sfdist+1.0;
	      center2++;
	      center--;

 	  }
 	  for( i=0; i<order; i++)
  		norm_fact += mask1d[i];  
	     	if(norm_fact != 0.0)
		  for(i=0;i<order;i++) mask1d[i] = mask1d[i] / norm_fact;
	     	for(i=0;i<order;i++)
		  for(j=0;j<order;j++)
                     mask2dopt[i*order+j] = mask1d[i]*mask1d[j];		
	  return (mask2dopt);	
	}

	
	/******************************************************************************/
	double generaLoGDistribucion( double argument, double sigma, double mean ) {

	  double result;

	  argument-=mean;
	  result=Math.exp(-argument*argument*1.0 /(2.0*sigma*sigma));

	  return(result);
	}
	
	
	 public char[] calculoZeroCrossing(int[] imagenSignada,char[] imageOut1,int w, int h,int tamano) {
	
	
	int i,j,valor;
	double mayor;
	char[] imagenSalida;
	double umbral=60;
	
	
	mayor=0;
	imagenSalida=new char[w*h];	
	
		
	// Se pone a cero los puntos que se supone que no se encuentran por su zona de borde (proximidad a standard deviation en la escala trabajo)
	for (i=0;i<h;i++){
		for (j=0;j<w; j++){		
			if (!((i>=(tamano/2)+1) && (i<h-(tamano/2)-1) && (j>=(tamano/2)+1) && (j<w-(tamano/2)-1))) imagenSignada[i*w+j]=0;
			else if ((int)Math.abs(imagenSignada[i*w+j])>mayor) mayor=(int)Math.abs(imagenSignada[i*w+j]);
		}
	}
	
	// normalizacion respecto al maximo en valor absoluto de laplaciana (el resultado no se utiliza)
	for (i=0;i<w*h;i++){
			valor=(imagenSignada[i]);
			valor=(int)(Math.floor((1/mayor)*valor))*255;
		}
	umbral=int_param[0];
	// calculo de zero-crossing utilizando laplaciana convolucionada con mascara gaussiana (imagenSignada)
	//  y valor de informacion absoluta de borde (imageOut)
	for (i=1;i<h-1;i++){
		 for(j=1;j<w-1;j++){
			valor=(imagenSignada[i*w+j]);
			if ((valor*imagenSignada[i*w+j+1]<0) || (valor*imagenSignada[(i+1)*w+j]<0)){
				if (Math.abs(imageOut1[i*w+j])>umbral){
			 		imagenSalida[i*w+j]=255; 
				} else imagenSalida[i*w+j]=0;
		 	} else imagenSalida[i*w+j]=0; 	 	    
		 }
	}
	
	
	// borrado de zonas fronterizas de imagen destino
	for (i=0;i<h;i++){
		for (j=0;j<w; j++){		
			if ((i<tamano)||(i>h-tamano)||(j<tamano)||(j>w-tamano)) imagenSalida[i*w+j]=0;
		}		
	}
	
	return imagenSalida;
	 }	 
}
