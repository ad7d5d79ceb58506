/*
 * Turns a colour or grey image into a black-and-white mask. It projects each pixel's colour onto
 * the line that joins two extreme colours, then cuts that line with a perpendicular plane.
 * SimulateSetUp runs the steps in order: it resizes both inputs to 3-values-per-pixel arrays,
 * picks the two extremes by one of two searches, builds a histogram of the projection parameter,
 * chooses a cut point from it, and writes 255 or 0 for each pixel by the side of the plane its
 * colour falls on. An optional second input acts as a mask: a pixel whose reference red value is
 * below 128 is left out of every histogram and set to 0. The helpers read the fields w and h that
 * SimulateSetUp sets first, so they must only run after it has set them.
 */
import java.util.Vector;

class ProyeccionRecta extends IPAlgorithm
{
	/**
	 * Number of grey levels per channel. It scales the projection parameter into histogram bins,
	 * and 256 / factEscala gives the bin count per axis of the 3-D histogram.
	 */
	int NIVELES_GRIS     =256; 
  
  
	/**
	 * Values of the channel-type menus (choice_activo 6 to 8), passed to hallarDiferencia: plain
	 * absolute difference, wrap-around difference, or values above 127 read as negatives.
	 */
	int CANAL_0_255=0;
	int CANAL_0_255_CIRCULAR=1;
	int CANAL_127_128 =2;
	/**
	 * Values of choice_activo[2], which picks how the two extreme colours are found.
	 */
	int EXTREMOS_MAYOR_PESO =0; 
	int EXTREMOS_MAX_DIST =1; 
	/**
	 * Values of choice_activo[3]: bounded keeps only projections between the two extremes and
	 * smooths them, while extended keeps all projections, clamped to the array.
	 */
	int HISTOGRAMA_ACOTADO =0; 
	int HISTOGRAMA_EXTENDIDO =1; 
	/**
	 * Values of choice_activo[4], which picks how ObtienePlanoUmbraliza finds the cut bin.
	 */
	int UMBRALIZACION_OTSU =0; 
	int UMBRALIZACION_CONCAVIDAD =1; 
	int UMBRALIZACION_MINIMO =2; 

	/**
	 * Values of choice_activo[1]. SimulateSetUp maps them to a colour bin width of 4, 8, 16 or 32.
	 */
	int ESCALA_4 =0; 
	int ESCALA_8 =1; 
	int ESCALA_16 =2; 
	int ESCALA_32 =3; 

	/**
	 * Values of choice_activo[5]. Direct marks pixels on the second extreme's side of the plane;
	 * inverse marks those on the first extreme's side.
	 */
	int SALIDA_DIRECTA =0; 
	int SALIDA_INVERSA =1;

	/**
	 * Projection parameter D is stored at bin D*256 + 4*256, so bins 0..2047 cover D from -4 up to
	 * 4. D=0 (first extreme) lands on bin 1024 and D=1 (second extreme) on bin 1280. The three
	 * slots after these bins hold the total, the first and the last non-empty bin.
	 */
	int MARGEN_HISTOGRAMA_EXTENDIDO =4;
	
	
	public ProyeccionRecta(Pin[][] listaPins, int x, int y, Titere nApplet)
   {					 // Entras/Salidas/Propiedades
	   super(		nApplet, x, y			//originales
	    			,8						//Entrada Color/BN Con BN
	    			,6						//Salida Color/BN/Texto/ Con BN
                  ,2						//internal en memoria
                  ,0						//visible
                  ,4               		// 0=monofuncion, 1= multifuncion, 2= multifuncion diferenciada
                  ,5							//numero de auxiliares
                  ,2						//numer de choice
                  ,1);  // numero de valores enteros
      
      // Two input pins: pin 0 is the image to segment and pin 1 is the reference mask, read only
      // when choice_activo[0] is 1.
      this.setName("ProyeccionRecta");
      CreaPinsEntrada(2);
      CreaPinSalida();
      DefineTipoImagen(1);  // Imagen Blanco y negro
      // Must run before RegisterPins so the menus and defaults exist when the block is registered.
      ValorInicialParametros();
      optInput=true;
      RegisterPins(listaPins,x,y);
    }

   /**
    * Duplicates an existing block at a new position; used by Copy.
    */
   public ProyeccionRecta(IPAlgorithm original, int x, int y)
   {      		
      super(original, x,y);
    }

   public IPAlgorithm Copy(int w0, int h0)
   { 
      return new ProyeccionRecta(this,w0,h0);
   }     

  public boolean SimulateSetUp()
   {
   		  // imagenColorref stays null without a reference. Every later read of it is guarded by a
   		  // test of algoritmoHistograma, which short-circuits first.
   		  char[]        imagenColorref = null;
          char[]        imagenColor2;         
          int[]         extremos=new int[6]; 
          int[]   	    histoProy = null;
          double[]      Plano=new double[4]; 
          
          w=IPin[0].tempWire.ConnComps1.w;
          h=IPin[0].tempWire.ConnComps1.h;
          
          // Bin width of the 3-D colour histogram. For example ESCALA_8 gives 8, so 256/8 = 32
          // bins per channel. Only the mayor-peso search uses it.
          int factEscala=4;
          if(choice_activo[1]==ESCALA_8) factEscala=8;
          if(choice_activo[1]==ESCALA_16) factEscala=16;
          if(choice_activo[1]==ESCALA_32) factEscala=32;
          int numNivelesHistograma=NIVELES_GRIS/factEscala;
  		  int tipoPrimerCanal= choice_activo[6];
  		  int tipoSegundoCanal= choice_activo[7];
  		  int tipoTercercanal= choice_activo[8];
  		  int algoritmoHistograma=choice_activo[0];
  		  int algoritmoExtremos=choice_activo[2];
  		  int algoritmoHistogramaProyectado=choice_activo[3];
  		  int algoritmoUmbral=choice_activo[4];
           int tipoResultado= choice_activo[5]; 
          int margen1=int_param[0]; 
          int margen2=int_param[1];
          
         // With a reference, each output dimension shrinks to the smaller of the two inputs, so
         // both arrays can be read with the same index.
         if (algoritmoHistograma==1)
         {if (IPin[1].tempWire.ConnComps1.w!=w) 
            	if (IPin[1].tempWire.ConnComps1.w<w) w=IPin[1].tempWire.ConnComps1.w; 
          if (IPin[1].tempWire.ConnComps1.h!=h) 
           	if (IPin[1].tempWire.ConnComps1.h<h) h=IPin[1].tempWire.ConnComps1.h; 
          }      
     
         // Image type 0 is copied as a colour array; any other type is read from imagenBN and
         // expanded to three values per pixel, so all later code indexes 3*(x+y*w).
         if (IPin[0].tempWire.ConnComps1.tipoImagen==0) 
          		 imagenColor2=CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
          else
          {
              imagenColor2=CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
          }
          if (algoritmoHistograma==1) 
          	 if (IPin[1].tempWire.ConnComps1.tipoImagen==0) 
                 imagenColorref=CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
             else
             {
                 imagenColorref=CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
             }
                
         // Output mask, one value per pixel, holding only 0 or 255.
         imagenBN= new char[w*h];
         histoProy=new int[NIVELES_GRIS*MARGEN_HISTOGRAMA_EXTENDIDO*2+3]; 

        if ( algoritmoExtremos==EXTREMOS_MAYOR_PESO)
        {   extremos=ObtieneExtremosHistograma3DMayorPeso(factEscala, numNivelesHistograma, tipoPrimerCanal, tipoSegundoCanal, tipoTercercanal,
                                                       imagenColor2, algoritmoHistograma, imagenColorref);
        }
        if ( algoritmoExtremos==EXTREMOS_MAX_DIST)
        {  extremos=ObtieneExtremosHistograma3DMaxDist(factEscala, numNivelesHistograma, tipoPrimerCanal, tipoSegundoCanal, tipoTercercanal,
                                                       imagenColor2, algoritmoHistograma, imagenColorref);
        }
        // The extremes feed both the projection histogram and the plane. The plane uses the same
        // direction, so the cut point alfa is measured along the same line.
        histoProy=ObtieneHistogramaProyectado(imagenColor2,  algoritmoHistograma, imagenColorref, 
                                                extremos,   algoritmoHistogramaProyectado);
        Plano=ObtienePlanoUmbraliza(histoProy, extremos,algoritmoUmbral, margen1, margen2  ); 

         for(int y=0;y<h;y++)
           for(int x=0;x<w;x++)
             {  int ind_color=3*(x+y*w);
               
        	   // Only the red value of the reference is tested; a dark reference pixel gives 0
        	   // whatever the output mode.
        	   if (algoritmoHistograma!=0 && imagenColorref[ind_color]< 128)    // pixel excluido por la referencia
              	 imagenBN[x+y*w]=(char) 0;
               else
               {
                double a =Plano[0];
                double b =Plano[1];
                double c =Plano[2];
                double d =Plano[3];
                // r is the plane equation evaluated at the pixel colour, the dot product of the
                // line direction with (colour - cut point). It is positive on the second extreme's
                // side.
                double r=a*(double)imagenColor2[ind_color+0]+b*(double)imagenColor2[ind_color+1]+c*(double)imagenColor2[ind_color+2]+d;
                 // Default is black. A pixel lying exactly on the plane (r = 0) becomes 255 in
                 // both modes.
                 imagenBN[x+y*w]=(char) 0;
                if (r>=0 && tipoResultado==SALIDA_DIRECTA)   imagenBN[x+y*w]=(char) 255;
                if (r<=0 && tipoResultado==SALIDA_INVERSA)   imagenBN[x+y*w]=(char) 255;
                               
              }
           }
         return true;
      }
     
      /**
       * Picks the most populated colour bin as the first extreme. The second extreme is the bin
       * whose count times its channel-wise distance from the first is largest, so a far but tiny
       * cluster can lose to a nearer large one. Each extreme is returned as bin centres: three
       * values for the first, then three for the second.
       */
      protected int[] ObtieneExtremosHistograma3DMayorPeso(int factEscala,int numNivelesHistograma,
                                                       int tipoPrimerCanal, int tipoSegundoCanal, int tipoTercercanal,
                                                       char[] imagenColor2,
                                                       int algoritmoHistograma,char[] imagenColorref)
      {
          int[][][]    histograma= (int[][][]) null;
          int[]        extremos= new int[6]; 
          int r=0, g=0, b=0; //identificadores de los niveles
          // With scale 4 this is 64*64*64 ints. Memory grows as the cube of 256/factEscala.
          histograma= new int[numNivelesHistograma][numNivelesHistograma][numNivelesHistograma]; 
        
        //  coloca el histograma en cero
          for(int indr=0;indr<numNivelesHistograma;indr++)
              for(int indg=0;indg<numNivelesHistograma;indg++)
                  for(int indb=0;indb<numNivelesHistograma;indb++)
                  histograma[indr][indg][indb]=0;
        // Reconstruye el histograma original de 3 dimensiones
          for(int y=0;y<h;y++)  {
                // Row start in the 3-values-per-pixel array; it is added to the column offset x*3.
                int ind_h=w*y*3;   
        for(int x=0;x<w;x++)
                     {
                    int ind_w=x*3;
                    if (algoritmoHistograma!=0 && imagenColorref[ind_h+ind_w]< 128);    // pixel excluido por la referencia
                    else{
                       // Integer division picks the bin, e.g. value 200 with factEscala 8 falls in
                       // bin 25.
                       r=(imagenColor2[ind_h+ind_w+0])/factEscala;
                       g=(imagenColor2[ind_h+ind_w+1])/factEscala;
                       b=(imagenColor2[ind_h+ind_w+2])/factEscala;
                       histograma[r][g][b]++;
                    }
              }
                         
          }                  
          {    int mayor=0;
          int ind1=0,ind2=0,ind3=0;
         // Strict > keeps the first bin found on ties, scanning red, then green, then blue. If no
         // pixel was counted, the first extreme stays at bin 0.
         for(int indr=0;indr<numNivelesHistograma;indr++) 
            	for(int indg=0;indg<numNivelesHistograma;indg++)
            		for(int indb=0;indb<numNivelesHistograma;indb++)
         			if (histograma[indr][indg][indb]>mayor) 
         				{mayor=histograma[indr][indg][indb];
         				ind1=indr;
         				ind2=indg;
         				ind3=indb;
         				}
        //  Primer maximo
          extremos[0]=ind1*factEscala+ factEscala/2;
          extremos[1]=ind2*factEscala+ factEscala/2;
          extremos[2]=ind3*factEscala+ factEscala/2;
         
          // Segundo maximo
          double pondMax=0;
          int seg1=0,seg2=0,seg3=0;
           for(int indr=0;indr<numNivelesHistograma;indr++) 
            for(int indg=0;indg<numNivelesHistograma;indg++)
            	for(int indb=0;indb<numNivelesHistograma;indb++)
         	{ double Peso=(hallarDiferencia(extremos[0],indr*factEscala+ factEscala/2,tipoPrimerCanal)+ 
                                hallarDiferencia(extremos[1],indg*factEscala+ factEscala/2,tipoSegundoCanal)+
                                hallarDiferencia(extremos[2],indb*factEscala+ factEscala/2,tipoTercercanal))*histograma[indr][indg][indb];
         			// The first extreme's own bin has distance 0 and weight 0. If every counted
         			// pixel lies in that one bin, pondMax stays 0 and the second extreme falls
         			// back to the centre of bin (0,0,0).
         			if ( Peso>pondMax) 
         				{pondMax=Peso;
         				seg1=indr;
         				seg2=indg;
         				seg3=indb;
         				}
         	}
         extremos[3]=seg1*factEscala+ factEscala/2;
         extremos[4]=seg2*factEscala+ factEscala/2;
         extremos[5]=seg3*factEscala+ factEscala/2;
         
         applet.escribeConsola("================\nMaximos segun mayor peso ");
         applet.escribeConsola("Primer  Maximo= "+extremos[0]+"  "+extremos[1]+"  "+extremos[2]);
         applet.escribeConsola("Segundo Maximo= "+extremos[3]+"  "+extremos[4]+"  "+extremos[5]);
         applet.escribeConsola("================\n");
          }
          return extremos;
      }
        
        /**
         * Finds, for each linear channel, the pixel with the lowest and the highest value in that
         * channel. It then returns the two of these up to six colours that are farthest apart by
         * the summed channel distance. Rows 0..2 of maximo hold the minima and rows 3..5 the
         * maxima, which is why tipoCanal repeats the three channel types.
         */
        protected int[] ObtieneExtremosHistograma3DMaxDist(int factEscala,  int numNivelesHistograma, int tipoPrimerCanal, int tipoSegundoCanal, int tipoTercercanal,
                                                       char[] imagenColor2,   int algoritmoHistograma,char[] imagenColorref)

      {       
          int[][]      muestras= (int[][]) null;
          int[]        tipoCanal=new int[6]; 
          int[]        rgb=new int[3]; 
          int[]        extremos=new int[6]; 
          int[][]      maximo  =new int[6][3]; 
          int primero=0;
          int segundo=0;
         
         tipoCanal[0]=tipoPrimerCanal;
         tipoCanal[1]=tipoSegundoCanal;
         tipoCanal[2]=tipoTercercanal;
         tipoCanal[3]=tipoPrimerCanal;
         tipoCanal[4]=tipoSegundoCanal;
         tipoCanal[5]=tipoTercercanal;
                
        
        for(int indc=0;indc<3;indc++)
            for(int indx=0;indx<3;indx++)
            {
                // Minima start above any valid value and maxima at 0, so the first counted pixel
                // replaces them. Rows for circular channels are never scanned and keep these start
                // values.
                maximo[indc][indx]  =256;
                maximo[indc+3][indx]=  0;
            }
          // Circular channels have no minimum or maximum, so they get no row of candidates.
          for(int indt=0;indt<3;indt++)
           if (tipoCanal[indt]==CANAL_0_255 || tipoCanal[indt]==CANAL_127_128)
           { 
            for(int y=0;y<h;y++)  {
                int ind_h=w*y*3; 
                 for(int x=0;x<w;x++)  { 
                    int ind_w=ind_h+x*3; 
                    if (algoritmoHistograma==0 || imagenColorref[ind_w]>=128)
                     {
                    for(int indd=0;indd<3;indd++) 
                     {  rgb[indd]=(int) imagenColor2[ind_w+indd];
                        // Shifts values above 128 down by 256 for channels read as signed. For
                        // example 200 becomes -56, so the min and max are taken on the signed
                        // scale.
                        if (tipoCanal[indd]==CANAL_127_128 && rgb[indd]>128) rgb[indd]-=256;
                     }
                    // Strict comparisons keep the first pixel in scan order when several share the
                    // extreme value. The whole colour is stored, not just the channel being
                    // scanned.
                    if (rgb[indt]<maximo[indt][indt])
                    {
                    for(int indd=0;indd<3;indd++) maximo[indt][indd]=rgb[indd];
                    }
                    if (rgb[indt]>maximo[indt+3][indt])
                    {
                    for(int indd=0;indd<3;indd++) maximo[indt+3][indd]=rgb[indd];
                    }
                 }
                }
              }
           }
          int dist, maxDist=0;
          // Tries every pair of the six rows whose channels are both linear. The >= lets a later
          // pair win a tie. If no pair qualifies, both extremes come from row 0.
          for(int ind1=0;ind1<6;ind1++)
              for(int ind2=ind1+1;ind2<6;ind2++)
               if  ((tipoCanal[ind1]==CANAL_0_255 || tipoCanal[ind1]==CANAL_127_128) &&
                    (tipoCanal[ind2]==CANAL_0_255 || tipoCanal[ind2]==CANAL_127_128))
               {
              // The distance always uses the channel types of the three components, whichever rows
              // are compared.
              dist= hallarDiferencia(maximo[ind1][0],
                                       maximo[ind2][0], 
                                       tipoCanal[0])+
                    hallarDiferencia(maximo[ind1][1],
                                       maximo[ind2][1], 
                                       tipoCanal[1])+
                    hallarDiferencia(maximo[ind1][2],
                                       maximo[ind2][2], 
                                       tipoCanal[2]);
                if (dist>=maxDist)
                {maxDist=dist;
                primero=ind1;
                segundo=ind2;
                }
                }
          
           
        // Moves signed values back to 0..255 so the extremes are in the same range as the pixel
        // data they are projected against.
        for(int indc=0;indc<3;indc++)
           if(tipoCanal[indc]==CANAL_127_128)
           { if (maximo[primero][indc]<0) maximo[primero][indc]+=256;
             if (maximo[segundo][indc]<0) maximo[segundo][indc]+=256;
           }
        
          // devuelve los valores encontrados
        
          extremos[0]=maximo[primero][0];
          extremos[1]=maximo[primero][1];
          extremos[2]=maximo[primero][2];
          extremos[3]=maximo[segundo][0];
          extremos[4]=maximo[segundo][1];
          extremos[5]=maximo[segundo][2];
         
         applet.escribeConsola("================\nMaximos segun maxima distancia ");
         applet.escribeConsola("Primer  Maximo= "+extremos[0]+"  "+extremos[1]+"  "+extremos[2]);
         applet.escribeConsola("Segundo Maximo= "+extremos[3]+"  "+extremos[4]+"  "+extremos[5]);
         applet.escribeConsola("================\n");
          return extremos;
      }
      
     /**
      * Projects each counted pixel X onto the line from the first extreme P to the second Q and
      * gets the parameter D, with P + D*(Q-P) the closest point on the line. It then bins D as set
      * by MARGEN_HISTOGRAMA_EXTENDIDO. The returned array also carries the pixel count and the
      * first and last non-empty bins in its last three slots, which ObtienePlanoUmbraliza reads.
      */
     protected int[] ObtieneHistogramaProyectado(char []imagenColor2,  int algoritmoHistograma,char[] imagenColorref, 
                                                int[] extremos,         int algoritmoHistogramaProyectado)
      {
          int[]        histograma=null; 
          int[]        histograma1=null; 
          double a=0,b=0,c=0,d=0,K=0;
          double R=0,G=0,B=0,D=0;
          int total=0;
          int iniVal=-1, finVal=NIVELES_GRIS*MARGEN_HISTOGRAMA_EXTENDIDO*2;
          double a1=1,b1=0,c1=0,d1=0;
          
          histograma=new int[NIVELES_GRIS*MARGEN_HISTOGRAMA_EXTENDIDO*2+3];
          histograma1=new int[NIVELES_GRIS*MARGEN_HISTOGRAMA_EXTENDIDO*2+3];
      // Histograma inicialmente en ceros
          for(int indr=0;indr<NIVELES_GRIS*MARGEN_HISTOGRAMA_EXTENDIDO*2 ;indr++)
                  {
                    histograma[indr]=0; 
                    histograma1[indr]=0; 
                  }
          a=extremos[0];
          b=extremos[1];
          c=extremos[2];
          a1=extremos[3];
          b1=extremos[4];
          c1=extremos[5];
          
          // a1,b1,c1 become the direction Q-P; d is its squared length.
          a1-=a;
          b1-=b;
          c1-=c;
          // K equals a*d - a1*(direction . P) with the sign flipped. This makes the next two lines
          // give the red value of the projected point, a + a1*t, with t = direction . (X-P) / d.
          K=-         b1*b1*a+
             a1*b1*b +
                    -c1*c1*a+
              a1*c1*c;
          d=b1*b1+a1*a1+c1*c1;
         for(int y=0;y<h;y++)
          {
              int ind_h=y*w*3;
         for(int x=0;x<w;x++)
           {  int ind_w=ind_h+3*x;
            if (algoritmoHistograma!=0 && imagenColorref[ind_w]<128);    // pixel excluido por la referencia
               else
              {
               // proyeccion del pixel sobre la recta que une los extremos
               R=a1*(-a1*imagenColor2[ind_w]       
                                  -b1*imagenColor2[ind_w+1]               
                                  -c1*imagenColor2[ind_w+2])              
                  +K;         
               // Example: P=(0,0,0), Q=(200,0,0): d=40000, K=0. A pixel with red 50 gives R =
               // 200*200*50/40000 = 50.
               R =-R/d;               
               // G and B are recovered from R through the line's slope, which needs a1 non-zero.
               // Otherwise t is computed directly from the green and blue terms, since the red
               // term is zero.
               if (a1!=0)
                {
                G=b+(R-a)*b1/a1;      
                B=c+(R-a)*c1/a1;      
                }
               else
                {
                double t=(b1*(imagenColor2[ind_w+1]-b)+c1*(imagenColor2[ind_w+2]-c))/d;
                G =b+t*b1;
                B =c+t*c1;
                }
               // D is read off the component with the largest direction magnitude, so the division
               // is never by the smallest one. Continuing the example, D = 50/200 = 0.25, which
               // lands in bin 64 + 1024 = 1088.
               if (a1*a1> b1*b1) 
                         D =(R-a)/a1;
                        else if (b1*b1>=c1*c1)
                         D =(G-b)/b1;
                        else
                         D =(B-c)/c1;

               if(algoritmoHistogramaProyectado==HISTOGRAMA_ACOTADO) 
                  if (D>=0 && D<= 1)
                    {
                    // D=1 maps to bin 1280. Pixels projecting outside the segment are dropped and
                    // are not counted in total.
                    histograma1[(int)(D*NIVELES_GRIS)+MARGEN_HISTOGRAMA_EXTENDIDO*NIVELES_GRIS]++;
                    total ++ ;
                   }
               if(algoritmoHistogramaProyectado==HISTOGRAMA_EXTENDIDO)    
                {
                double D1=D*NIVELES_GRIS+MARGEN_HISTOGRAMA_EXTENDIDO*NIVELES_GRIS;
                // Out-of-range projections pile up in the first or last bin rather than being
                // dropped, so every counted pixel adds to total.
                if ( D1<0) D1=0;
                if ( D1>=NIVELES_GRIS*MARGEN_HISTOGRAMA_EXTENDIDO*2) D1=NIVELES_GRIS*MARGEN_HISTOGRAMA_EXTENDIDO*2-1;
                histograma[(int)D1]++;
                total ++ ;
                }
                
             }  
           }
          }
          // Five-bin moving average with integer division, written into the returned array. A bin
          // whose neighbourhood sums to less than 5 becomes 0. Bins 0, 1 and the last two stay 0.
          if(algoritmoHistogramaProyectado==HISTOGRAMA_ACOTADO) 
                for(int indr=2;indr<NIVELES_GRIS*MARGEN_HISTOGRAMA_EXTENDIDO*2-2;indr++)
                      histograma[indr]=(histograma1[indr-2]+histograma1[indr-1]+histograma1[indr]+histograma1[indr+1]+histograma1[indr+2])/5; 
      
       
       // If no bin is non-empty, both limits are stored as -1.
       iniVal=-1; finVal=-1;
            for(int indr=0;indr<NIVELES_GRIS*MARGEN_HISTOGRAMA_EXTENDIDO*2;indr++)
              if(histograma[indr]!=0)
              {
                 if (iniVal==-1)    iniVal=indr;
                 finVal =indr;
              } 
     
            histograma[NIVELES_GRIS*MARGEN_HISTOGRAMA_EXTENDIDO*2]=total;
            histograma[NIVELES_GRIS*MARGEN_HISTOGRAMA_EXTENDIDO*2+1]=iniVal;
            histograma[NIVELES_GRIS*MARGEN_HISTOGRAMA_EXTENDIDO*2+2]=finVal;
         applet.escribeConsola("================\nHistograma Proyectado:  ");
          applet.escribeConsola("  Inicio "+iniVal+"  Final  "+finVal+"  Suma   "+total);
          applet.escribeConsola("================");
         return histograma;
      }

     /**
      * Chooses a cut bin on the projection histogram with the selected method. It turns the bin
      * back into alfa = (bin - 1024)/256, the fraction of the way from the first extreme to the
      * second. It then returns the plane through P + alfa*(Q-P) perpendicular to Q-P as
      * coefficients a,b,c,d, so a*R + b*G + c*B + d is zero on it.
      */
     protected double[] ObtienePlanoUmbraliza(int[] histograma,int[] extremos,int algoritmoUmbral,int margen1, int margen2  )
      {
        int i;
        int[] kmax=null;
        int[] vsum=null;
        int kminimo=0, kmaximo=0, IndZonaCent=0;
        double varianza,varbet, varMaxBet=0;    
        int muestras=0;
        int kinicio=0, kfin=0;
        int kaux;
        double a1, b1, c1, alfa=1;
        double aP,bP,cP;
        double Plano[] = new double[4];
        double totalCumsgs=0;
        
        kmax=new int[NIVELES_GRIS*MARGEN_HISTOGRAMA_EXTENDIDO*2];
        vsum=new int[NIVELES_GRIS*MARGEN_HISTOGRAMA_EXTENDIDO*2];
         muestras=histograma[NIVELES_GRIS*MARGEN_HISTOGRAMA_EXTENDIDO*2];
         kinicio =histograma[NIVELES_GRIS*MARGEN_HISTOGRAMA_EXTENDIDO*2+1];
         kfin    =histograma[NIVELES_GRIS*MARGEN_HISTOGRAMA_EXTENDIDO*2+2];
              aP=extremos[0];
           bP=extremos[1];
           cP=extremos[2];
           a1=extremos[3];
           b1=extremos[4];
           c1=extremos[5];
           a1-=aP;
           b1-=bP;
           c1-=cP;
        
        // Minimum method: the emptiest bin at least 5 bins inside the occupied range. If that
        // range is empty, kaux stays 0 and alfa becomes -4.
        if (algoritmoUmbral==UMBRALIZACION_MINIMO)                          
        {  int minimo=muestras+1;
           kaux=0;
           for(int i1=kinicio+5;i1<=kfin-5;i1++) 
           {   if (histograma[i1]<minimo)
                {
                 minimo=histograma[i1];
                 kaux=i1;
                }
            }
           kminimo=kaux-NIVELES_GRIS*MARGEN_HISTOGRAMA_EXTENDIDO;
           // Example: kaux 1152 gives kminimo 128 and alfa 0.5, the midpoint between the extremes.
           alfa=(double)kminimo/(double)NIVELES_GRIS;
          
           }
        if (algoritmoUmbral==UMBRALIZACION_OTSU)                          
        {                     
        //Acumulados                
         if (kinicio<kfin)                
           {
           // vsum holds cumulative counts and kmax cumulative first moments, measured from kinicio
           // to keep the products small. If the range has one bin or none, both stay zero and kaux
           // stays kinicio.
           vsum[kinicio]    =histograma[kinicio];
           kmax[kinicio]    =0;
           for(i=kinicio+1;i<=kfin;i++)
            {
            vsum[i]=vsum[i-1]+histograma[i];
            kmax[i]=kmax[i-1]+histograma[i]*(i-kinicio);
            }
           } 
          varMaxBet=0;
          kaux=kinicio;
          for(i=kinicio+2;i<=kfin-2;i++)
            {                       
             // Between-class variance in count form: (totalMoment*countBelow -
             // momentBelow*totalCount)^2 / (countBelow*countAbove). It peaks at the split that
             // best separates the two groups of bins.
             varianza=(double)kmax[kfin]*vsum[i]-(double)kmax[i]*vsum[kfin];
             varbet=varianza*varianza/vsum[i]/(muestras-vsum[i]);
             if ( varbet > varMaxBet)
               {varMaxBet=varbet;
                kaux=i;
               }
            }
          kmaximo=kaux-NIVELES_GRIS*MARGEN_HISTOGRAMA_EXTENDIDO;
          alfa=(double)kmaximo/(double)NIVELES_GRIS;
          }
        
       // Concavity method: cuts off margen1 percent of pixels at each end of the histogram. It
       // then looks for the emptiest bin in a window around the middle of what is left, the
       // window's half-width being that span divided by margen2.
       if (algoritmoUmbral==UMBRALIZACION_CONCAVIDAD)                          
       { // encuentra el histograma trunco para evitar los extremos
        if (kinicio<kfin)                
           {
              for(int indr=kinicio;indr<=kfin;indr++)
                    totalCumsgs+=histograma[indr];
             vsum[kinicio]    =histograma[kinicio];
             for(int indr1=kinicio+1;indr1<=kfin;indr1++)
                   vsum[indr1]=vsum[indr1-1]+histograma[indr1]; 
           } 
         // The cast applies to totalCumsgs before the multiply, so the percentages use integer
         // division. With margen1=10 and 1000 pixels, supZ=100 and infZ=900.
         int infZ=(int)totalCumsgs*(100-margen1)/100; 
         int supZ=(int)totalCumsgs*margen1/100;
         int indr1=kinicio;
         while(vsum[indr1]<supZ) indr1++;
         // indrsuperior is the first bin where the cumulative count reaches supZ; indrinferior is
         // the bin just before the cumulative count reaches infZ. So indrsuperior has the lower
         // index.
         int indrsuperior=indr1;
         while(vsum[indr1]<infZ) indr1++;
         int indrinferior=indr1-1; 
         
         // A divisor of at least 2 keeps the window within the span between the two cut bins.
         if (margen2<2) margen2=2;
          // Example: bins 1050 and 1250 with margen2=5 give a centre of 1150, a half-width of
          // 200/5=40, and a window of 1110..1190.
          int kmSearch1=(indrinferior+indrsuperior)/2-(indrinferior-indrsuperior)/margen2;
           int kmSearch2=(indrinferior+indrsuperior)/2+(indrinferior-indrsuperior)/margen2;    		
            int ind=0,
           minimo=(int)totalCumsgs;
         // Strict < keeps the first emptiest bin. If no bin in the window is below the total
         // count, ind stays 0.
         for(int i1=kmSearch1;i1<=kmSearch2;i1++)
            {                       
             if (histograma[i1]<minimo)
               {
                minimo=histograma[i1];
                ind=i1;
               }
            }
     
          IndZonaCent=ind-NIVELES_GRIS*MARGEN_HISTOGRAMA_EXTENDIDO;
                
          
          alfa=(double)IndZonaCent/(double)NIVELES_GRIS;
       }
        // plano perpendicular a la recta que pasa por el punto de corte alfa
        aP=-a1*(aP+alfa*a1); 
        bP=-b1*(bP+alfa*b1); 
        cP=-c1*(cP+alfa*c1); 
        Plano[0]=a1;
        Plano[1]=b1;
        Plano[2]=c1;
        Plano[3]=aP+bP+cP;
        applet.escribeConsola("Alfa  "+alfa+" kMinimo "+kminimo+ " kMaximo "+kmaximo+" IndZonaCent "+IndZonaCent);
        applet.escribeConsola("Plano  "+a1+"  "+b1+"  "+c1+"  "+Plano[3]+"\n");
      
        return Plano;      
      }
      
   /**
    * Accepts only a vector of exactly 11 Double values: the nine menu choices in index order, then
    * Margen1 and Margen2. Any other size leaves the current settings unchanged.
    */
   public void readAlgorithmValues(Vector valores)
   { if (valores.size()==11)
      {  choice_activo[0]=((Double)valores.elementAt(0)).intValue(); 
         choice_activo[1]=((Double)valores.elementAt(1)).intValue(); 
         choice_activo[2]=((Double)valores.elementAt(2)).intValue(); 
         choice_activo[3]=((Double)valores.elementAt(3)).intValue(); 
         choice_activo[4]=((Double)valores.elementAt(4)).intValue(); 
         choice_activo[5]=((Double)valores.elementAt(5)).intValue(); 
         choice_activo[6]=((Double)valores.elementAt(6)).intValue(); 
         choice_activo[7]=((Double)valores.elementAt(7)).intValue(); 
         choice_activo[8]=((Double)valores.elementAt(8)).intValue(); 
         int_param[0]=((Double)valores.elementAt(9)).intValue();
         int_param[1]=((Double)valores.elementAt(10)).intValue();
      }
   }
    
   /**
    * Writes " param " followed by the same 11 values, space-separated and in the order
    * readAlgorithmValues reads them.
    */
   public String saveAlgorithmValues()
   {  StringBuffer buffer=new StringBuffer();
      buffer.append(" param "+choice_activo[0]+" "+
                         choice_activo[1]+" "+
                         choice_activo[2]+" "+
                         choice_activo[3]+" "+
                         choice_activo[4]+" "+
                         choice_activo[5]+" "+ 
                         choice_activo[6]+" "+
                         choice_activo[7]+" "+
                         choice_activo[8]+" "+
                     int_param[0]+" "+int_param[1]+ "\n");
      return buffer.toString(); 
   }
    /**
     * Sets up nine menus whose option counts (2+4+2+2+3+2+3+3+3) add up to the 24 labels. The
     * labels are listed menu after menu, so each menu's option i matches the constant of value i
     * used in SimulateSetUp. Every choice defaults to option 0; Margen1 defaults to 10 percent and
     * Margen2 to 5.
     */
    public void ValorInicialParametros()
   {
      choice_param=9;
      choice_elem=24;
      choice_elem_cada_menu=new int[choice_param]; // no de opciones en cada menu
      choice_elem_cada_menu[0]=2;  
      choice_elem_cada_menu[1]=4;
      choice_elem_cada_menu[2]=2;
      choice_elem_cada_menu[3]=2;  
      choice_elem_cada_menu[4]=3;
      choice_elem_cada_menu[5]=2;
      choice_elem_cada_menu[6]=3;
      choice_elem_cada_menu[7]=3;  
      choice_elem_cada_menu[8]=3;
      choice_id=new String[choice_elem];
      choice_id[ 0]="Sin referencia";
      choice_id[ 1]="Con referencia";
      choice_id[ 2]="Escala  4";
      choice_id[ 3]="Escala  8";
      choice_id[ 4]="Escala  16";
      choice_id[ 5]="Escala  32";
      choice_id[ 6]="Extremos Mayor Peso";
      choice_id[ 7]="Extremos Maxima Distancia";
      choice_id[ 8]="Histrograma Acotado";
      choice_id[ 9]="Histrograma Extendido";
      choice_id[10]="Umbralizacion Otsu";
      choice_id[11]="Umbralizacion Concavidad";
      choice_id[12]="Umbralizacion Minimo";
      choice_id[13]="Salida Directa";
      choice_id[14]="Salida Inversa";
      choice_id[15]="Canal1 Datos 0 a 255";
      choice_id[16]="Canal1 Datos 0 a 255 circular";
      choice_id[17]="Canal1 Datos -128 a 127";
      choice_id[18]="Canal2 Datos 0 a 255";
      choice_id[19]="Canal2 Datos 0 a 255 circular";
      choice_id[20]="Canal2 Datos -128 a 127";
      choice_id[21]="Canal3 Datos 0 a 255";
      choice_id[22]="Canal3 Datos 0 a 255 circular";
      choice_id[23]="Canal3 Datos -128 a 127";
      choice_activo=new int [choice_param]; 
      choice_activo[0]=0;
      choice_activo[1]=0;
      choice_activo[2]=0;
      choice_activo[3]=0;
      choice_activo[4]=0;
      choice_activo[5]=0;
      choice_activo[6]=0;
      choice_activo[7]=0;
      choice_activo[8]=0;
      int_param=new int [2]; 
      int_param[0]=10;
      int_param[1]=5;
      int_id=new String[2];
      int_id[0]="Margen1";
      int_id[1]="Margen2";
   }
    
    /**
     * Distance between two values of one channel. Any type other than the three known ones gives
     * 0.
     */
    protected int hallarDiferencia(int a, int b, int tipoCanal)
    {int diferencia=0;
     if (tipoCanal==CANAL_0_255)
     {
        diferencia=a-b; 
        if (diferencia<0)
         diferencia=-diferencia; 
     }
     if (tipoCanal==CANAL_0_255_CIRCULAR)
     {
        diferencia=a-b; 
        if (diferencia<0)
         diferencia=-diferencia; 
        // Wrap-around distance: for example 250 and 5 differ by 245, which becomes 255-245 = 10.
        if (diferencia>128)
         diferencia=255-diferencia; 
     }
     if (tipoCanal==CANAL_127_128)
     {
        // Signed reading: for example 200 and 10 become -56 and 10, so their distance is 66 and
        // not 190.
        if (a>127)a-=256;
        if (b>127)b-=256;
        diferencia=a-b; 
        if (diferencia<0)
         diferencia=-diferencia; 
     }
    return (diferencia);
    }

    
  }
