/*
 * Converts the input to grey and applies the operation chosen by choice_activo[0] (0 to 3) with
 * the constant double_param[0] to every pixel. Each result is truncated to an int and clamped to
 * 0..255 in imagenBN, so the output is grey whatever the input type. The option index and the
 * factor are read and saved as a pair in that order.
 */
import java.util.Vector;

/*
 * Suma, resta, multiplica o divide una imagen de entrada
 * por un valor constante
 */

class AritmeticoCte extends IPAlgorithm{

    //Constructor
    public AritmeticoCte(Pin[][] myPins, int x, int y, Titere obj){
        super(obj,x,y,8,6,2,0,4,5,1,1);
        setName("AritmeticoCte");
        CreaPinsEntrada(1);
        CreaPinSalida();
        DefineTipoImagen(1); 
        ValorInicialParametros();

        RegisterPins(myPins,x,y);
    }
    public AritmeticoCte(IPAlgorithm obj, int x, int y){
        super(obj,x, y);
    }
    
    public IPAlgorithm Copy(int pwidth, int pheight){
        return new AritmeticoCte(this,pwidth,pheight);
    }
    //Preparar las variables internas necesarias
    public boolean SimulateSetUp(){
        char pregunta[]= null;
        int defecto=0;
        w=IPin[0].tempWire.ConnComps1.w; //imagen de anchura w
        h=IPin[0].tempWire.ConnComps1.h; //imagen de altura h	
        // The output buffer is always grey; a choice index outside 0..3 writes nothing, so every
        // pixel stays 0.
        imagenBN  = new char[w*h];
     //Comprobación de que lo que entras es una imagen BN o no.
        if (IPin[0].tempWire.ConnComps1.tipoImagen== 0){ 
            pregunta = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
        }else{ 
            pregunta = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);
        }
         if (choice_activo[0]==0){
         for (int i=0; i<w*h; i++){
             double val;
             val=(double)pregunta[i]*(1.0)+double_param[0];
             // The cast truncates toward zero before clamping, so 3.7 becomes 3 and a sum such as
             // 200+100=300 becomes 255.
             int aj = (int)val;
             if (aj>255) imagenBN[i] = (char)255;
             else if (aj<0) imagenBN[i] = 0;
             else imagenBN[i] = (char)aj;
        }
        }
         if (choice_activo[0]==1){
         for (int i=0; i<w*h; i++){
             double val;
             val=(double)pregunta[i]*(1.0)-double_param[0];
             // A negative difference clamps to 0, e.g. pixel 20 minus 50 gives 0.
             int aj = (int)val;
             if (aj>255) imagenBN[i] = (char)255;
             else if (aj<0) imagenBN[i] = 0;
             else imagenBN[i] = (char)aj;
        }
        }
         if (choice_activo[0]==2){
         for (int i=0; i<w*h; i++){
             double val;
             // A factor below 1 darkens and above 1 brightens, e.g. 100×2.5 gives 250, while
             // 120×2.5=300 clamps to 255.
             val=(double)pregunta[i]*(1.0)*double_param[0];
             int aj = (int)val;
             if (aj>255) imagenBN[i] = (char)255;
             else if (aj<0) imagenBN[i] = 0;
             else imagenBN[i] = (char)aj;
        }
        }
         if (choice_activo[0]==3){
         for (int i=0; i<w*h; i++){
             double val;
             int aj;
             // A zero factor makes every pixel 255 instead of dividing; otherwise 90/4=22.5
             // truncates to 22.
             if (double_param[0] != 0)val=(double)pregunta[i]*(1.0)/double_param[0];
             else val=255;
             aj = (int)val;
             if (aj>255) imagenBN[i] = (char)255;
             else if (aj<0) imagenBN[i] = 0;
             else imagenBN[i] = (char)aj;
        }
        }
        return true;
    }
    
    public void readAlgorithmValues(Vector value) {
           // Both values are replaced only when exactly two arrive; the second is unboxed from
           // Double straight into the factor.
           if ( value.size() ==2){
               choice_activo[0]=((Double)value.elementAt(0)).intValue();
               double_param[0]=(Double)value.elementAt(1);
           }
    }
    public String saveAlgorithmValues() {
       StringBuffer vars = new StringBuffer(); 
              vars=vars.append(" param " +choice_activo[0]+" " +double_param[0]+"\n");
        return vars.toString();
    }
     public void ValorInicialParametros() {
        choice_param=1;
        choice_elem=4;
        // Valores grupos de opciones
        choice_elem_cada_menu=new int[choice_param];
        choice_elem_cada_menu[0]=choice_elem;
        // Valores opcion activados
        choice_id=new String[choice_elem];
        choice_id[0]="Suma";
        choice_id[1]="Resta";
        choice_id[2]="Multiplicacion";
        choice_id[3]="Division";
        
        choice_activo= new int[choice_param];
        choice_activo[0]=0;
        
        // With the default factor 1.0 and the default option Suma, each pixel is increased by 1.
        double_param=new double[1];
        double_param[0]=1.0;
        
        double_id   =new String[1];
        double_id[0]="factor";
       
    }
}
