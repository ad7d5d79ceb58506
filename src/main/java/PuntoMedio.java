/** 
 * Midpoint filter: each pixel becomes the mean of the maximum and minimum
 * of its 3x3 neighbourhood.
 */ 
class PuntoMedio extends IPAlgorithm{

   public PuntoMedio(Pin [][] pinSys, int x, int y, Titere titere){
		    
		    /* supercall */
      super(titere,x,y,8,6,2,0
			     ,4,5,1,1);
      
      setName("PuntoMedio");
      
      CreaPinsEntrada(1);
      CreaPinSalida();
      DefineTipoImagen(1);
      RegisterPins(pinSys,x,y);
   }

   public PuntoMedio(IPAlgorithm other,int x, int y) {
	    super(other,x,y);	    
   }

   public IPAlgorithm Copy(int x, int y) {
      return new PuntoMedio(this,x,y); 
   }   
   
   public boolean SimulateSetUp() {
      int i, j, tamanyo;
      w = IPin[0].tempWire.ConnComps1.w;
      h = IPin[0].tempWire.ConnComps1.h;	

    
      char imaux[];
      if( IPin[0].tempWire.ConnComps1.tipoImagen == 0)
      	 imaux = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
      else // BN
      	 imaux = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);

     imagenBN = CalculaPuntoMedio(imaux, w, h);
     
     for (i=0; i<w*h; i++)
     {	
	if ((int)imagenBN[i] > 255)
		imagenBN[i] = (char)255;
	else if ((int)imagenBN[i] < 0)
		imagenBN[i] = (char)0;
     }
    
      return(true);
   }


   /** It is the Ad-hoc method for PuntoMedio*/       
   private char[] CalculaPuntoMedio(char img[], int w, int h)    
   {
   	int i, j, k, l, num; 
   	char imaux[];
   	
   	imaux = new char[w*h];
   
   	char imaux2[] = new char[9]; 
   	for(i=1; i<h-1; i++)
   	{	
		for(j=1; j<w-1; j++)
		{	
		 	num=0;
		 	for (l=0; l<3; l++)
				for (k=0; k<3; k++)
				{	
		 			imaux2[num] = img[(i+l-1)*w+j+k-1];
			    		num++;
				}
			// Hallamos el maximo y el minimo
		 	char max = 0;
		 	char min = (char)255;
			for(num=0; num<9; num++)
			{	
		   	// Hallamos el minimo
				if (imaux2[num] < min) min = imaux2[num];
		   	// Hallamos el maximo
				if (imaux2[num] > max) max = imaux2[num];
			}
			// Calculamos el punto medio
			imaux[i*w+j] = (char)((max+min)/2);
		}
   	}
   
   	/* Actualizamos resto de pixeles que no se han tratado porque para ellos
      	no hay 8-conectados */ 
   	for(i=0; i<1; i++)
    		for(j=0; j<w; j++)
      		imaux[i*w+j] = imaux[1*w+j];
   	for( i=h-1; i<h; i++)
	   	for(j=0; j<w; j++)
			imaux[i*w+j] = imaux[(h-2)*w+j];
   	for( i=1; i<h-1; i++)
	   	for(j=0; j<1; j++)
      		imaux[i*w+j] = imaux[i*w+1];
   	for( i=1; i<h-1; i++)
   		for(j=w-1; j<w; j++)
			imaux[i*w+j] = imaux[i*w+w-2];
			
    	return(imaux);
   }
   

}
