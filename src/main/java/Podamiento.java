/*
 * Prunes a binarized grey image as a processing block with a single input pin. SimulateSetUp reads
 * the size and pixels from the wire on that pin, turns colour input into grey or copies grey
 * input, and binarizes it with threshold argument 100. It then hands the result to
 * realizaPodamiento and stores the output in imagenBN. The mode choice and the iteration count
 * created by ValorInicialParametros are saved and read back as a pair.
 */
import java.util.Vector;

/** 
 * Pruning of the binarized input image, either for a number of iterations
 * or until completion.
 */ 
class Podamiento extends MorfoBinaria{

   public Podamiento(Pin [][] pinSys, int x, int y, Titere titere){
		    
		    /* supercall */
      super(titere,x,y,8,6,2,0
			     ,4,5,1,1);
      
      setName("Podamiento");
      
      CreaPinsEntrada(1);
      CreaPinSalida();
      DefineTipoImagen(1);
      ValorInicialParametros();
      RegisterPins(pinSys,x,y);
   }

   public Podamiento(IPAlgorithm other,int x, int y) {
	    super(other,x,y);	    
   }

   public IPAlgorithm Copy(int x, int y) {
      return new Podamiento(this,x,y); 
   }   
   
   public boolean SimulateSetUp() { 
      int xy, xysubg;

      w = IPin[0].tempWire.ConnComps1.w;
      h = IPin[0].tempWire.ConnComps1.h;
      char auxUC[];
      if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
	 auxUC = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
      else // BN
	 auxUC = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);
      
      auxUC = BinarizaBN(auxUC,w,h,100);            // Binarizamos BN
      
      // Menu index 0 ("Por iteraciones") runs int_param[0] passes; any other index, here 1
      // ("Completo"), asks for pruning to completion.
      boolean completo=(choice_activo[0]==0)?false:true;
      int iter=int_param[0];
      imagenBN = realizaPodamiento(auxUC,w,h,completo,iter);
      
      return(true);
   }

    public void readAlgorithmValues (Vector v) {
	// Only a two-value list in the order saveAlgorithmValues writes it (choice, then iterations)
	// is accepted, each element a Double; any other size leaves the current values unchanged.
	if ( v.size() == 2 ) {
	    choice_activo[0] = ((Double)v.elementAt(0)).intValue();
	    int_param[0] = ((Double)v.elementAt(1)).intValue();
	}
    }
    
    public String saveAlgorithmValues () {
	StringBuffer sb = new StringBuffer();
	if ( ventana != null ) {
	    sb.append(" param " + choice_activo[0] + " " + int_param[0] + "\n" );
	}
	else {
	    // Without a window the defaults of ValorInicialParametros are written: choice 0 and one
	    // iteration.
	    sb.append(" param 0 1\n");
	}
	return(sb.toString());
    }
    
   /** Initialization of the parameters. */  
   public void ValorInicialParametros(){
      int_param = new int[1];
      int_param[0] = 1;
      int_id = new String[1];
      int_id[0] = "iteraciones";
    
      choice_param = 1;
      choice_elem = 2;
      choice_elem_cada_menu = new int[choice_param];
      choice_elem_cada_menu[0] = choice_elem;
      choice_id = new String[choice_elem];
      choice_id[0] = "Por iteraciones";
      choice_id[1] = "Completo";
      choice_activo = new int[choice_param];
      choice_activo[0] = 0;      
            
   }
   

}
