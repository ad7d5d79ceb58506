/*
 * Detects edges with the Prewitt operator on a grey version of the single input image.
 * SimulateSetUp converts colour input to grey or copies grey input, then calls bordesDosMascaras
 * with two fixed 3x3 masks. The selected menu index decides whether both gradient images are
 * merged (sum of absolute values, root of squares, or maximum) or only one of them is returned.
 * The single menu value is saved and read back by saveAlgorithmValues and readAlgorithmValues.
 */
import java.util.Vector;

/** 
 * Prewitt edge detection on the grey level input image.
 */ 
class Prewitt extends IPAlgorithm{

   public Prewitt(Pin [][] pinSys, int x, int y, Titere titere){
		    
		    /* supercall */
      super(titere,x,y,8,6,2,0
			     ,4,5,1,1);
      
      setName("Prewitt");
      
      CreaPinsEntrada(1);
      CreaPinSalida();
      DefineTipoImagen(1);
      ValorInicialParametros();
      RegisterPins(pinSys,x,y);
   }

   public Prewitt(IPAlgorithm other,int x, int y) {
	    super(other,x,y);	    
   }

   public IPAlgorithm Copy(int x, int y) {
      return new Prewitt(this,x,y); 
   }   
   
   public boolean SimulateSetUp() {
      // Both masks are 3x3 in row order: G0 is the bottom row minus the top row, so it responds to
      // changes down the image, and G1 is the right column minus the left column, so it responds
      // to changes across it.
      double []G0={-1,-1,-1,0,0,0,1,1,1};
      double []G1={-1,0,1,-1,0,1,-1,0,1};
      
      w = IPin[0].tempWire.ConnComps1.w;
      h = IPin[0].tempWire.ConnComps1.h;
      imagenBN = new char[w*h];
      char imaux[];
      if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
				imaux = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);	
			else // BN
	imaux = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);
    
      // The menu index becomes the combination mode; 3,3 is the mask size, the four 1s are the
      // repeat arguments and 1.0/0.0 the gain and offset passed on to ConvolveBNArray.
      imagenBN=bordesDosMascaras(imaux,G0,G1,w,h,choice_activo[0],3,3,1,1,1,1,1.0,0.0);
   
      return(true);
   }

    public void readAlgorithmValues (Vector v) {
	// Only a one-element list holding a Double is accepted; any other size keeps the current
	// choice.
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
      choice_elem = 5;
      choice_elem_cada_menu = new int[choice_param];
      choice_elem_cada_menu[0] = 5;
      choice_id = new String[choice_elem];
      choice_id[0] = "Suma valores absolutos";
      choice_id[1] = "Raiz cuadrada de los cuadrados";
      choice_id[2] = "Maximo";
      choice_id[3] = "Componente Grad.Horizontal";   
      choice_id[4] = "Componente Grad.Vertical";   
      choice_activo = new int[choice_param];
      choice_activo[0] = 0;      

   }

   
   /**
   * Ad-hoc method for Prewitt operator
   */   
   public char[] bordesDosMascaras(char img[], double [] m1, double [] m2, int wi, int he, int combinacion,
      		int tam1, int tam2, int repi1, int repj1, int repi2, int repj2, 
      		double ganancia, double offset)    
   {
      int i, j, num, k, l;
      char imaux[];
      imaux = new char[wi*he];
      
      // combinacion = 0 .. 2  --> Usa las dos mascaras
      // 3 --> Usa la segunda mascara
      // 4 --> Usa la primera mascara
      if (combinacion < 3)
      {	
				char imp1[] = ConvolveBNArray(img,wi,he,m1,tam1,tam2,repi1,repj1,ganancia,offset);			
				char imp2[] = ConvolveBNArray(img,wi,he,m2,tam1,tam2,repi2,repj2,ganancia,offset);
				
				if (combinacion == 0){
				    for (num=0; num < wi*he; num++){
				    		// Sum of both responses, e.g. 200 and 100 give 300, which is capped to
				    		// 255.
				    		int aux=Math.abs(imp1[num]) + Math.abs(imp2[num]);
				    		if (aux>255) imp1[num] = (char)255;
				    		else if (aux<0) imp1[num]=(char)0;
				        else imp1[num]=(char)aux;
				    }
				}
				else if (combinacion == 1){
				    for (num=0; num < wi*he; num++){// Combinamos las dos imagenes
				    		// Gradient magnitude, e.g. 200 and 100 give sqrt(40000+10000) ≈ 223.6,
				    		// truncated to 223.
				    		int aux=(int)Math.sqrt( Math.pow((int)imp1[num],2) + Math.pow((int)imp2[num],2) );
				    		if (aux > 255) imp1[num]=(char)255;
				    		else if (aux < 0) imp1[num]=(char)0;
				    		else imp1[num]=(char)aux;
				    }
				}
				else    	// combinacion==2
				{
				    for (num=0; num < wi*he; num++)
				    {
				        // Keeps the larger response, e.g. 200 from 200 and 100.
				        char m = (char)((imp1[num] > imp2[num])?imp1[num]:imp2[num]);
				        if (m > 255) imp1[num]=(char)255;
				        else if (m<0) imp1[num]=(char)0;
				        else imp1[num]=(char)m;
				    }
				}
				imaux = imp1;
      }
      else if (combinacion==3){	// Usamos la mascara 2
				// Mode 3, listed as "Componente Grad.Horizontal", returns only the response to the
				// second mask (G1).
				char impdosstep[] = ConvolveBNArray(img,w,h,m2,tam1,tam2,repi1,repj1,ganancia,offset);
				imaux = impdosstep;
      }
      else{					// Usamos la mascara 1
				// Any mode above 3, in the menu only 4 ("Componente Grad.Vertical"), returns only
				// the response to the first mask (G0).
				char impstep[] = ConvolveBNArray(img,w,h,m1,tam1,tam2,repi2,repj2,ganancia,offset);			
				imaux = impstep;
      }
      return(imaux);
   }
   
}
