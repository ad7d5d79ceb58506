/*
 * Reads the width and height of the image on input pin 0 and allocates a grey output buffer of w*h
 * characters. It then hands the input to ConvertBNArray when it is colour, or to CopyBNArray when
 * it is grey. It has no parameters, so readAlgorithmValues reads nothing and saveAlgorithmValues
 * writes a bare param line.
 */
import java.util.Vector;

class Algoritmo8 extends IPAlgorithm{
    //Constructor
    public Algoritmo8(Pin[][] myPins, int x, int y, Titere obj){
        super(obj,x,y,8,6,2,0,4,5,1,1);
        setName("Algoritmo8");
        CreaPinsEntrada(1);
        CreaPinSalida();
        DefineTipoImagen(1);
        RegisterPins(myPins,x,y);
    }
    /**
     * Copy calls this constructor and passes its two ints through as x and y.
     */
    public Algoritmo8(IPAlgorithm obj, int x, int y){
        super(obj,x, y);
    }
    
    public IPAlgorithm Copy(int pwidth, int pheight){
        return new Algoritmo8(this,pwidth,pheight);
    }
    //Preparar las variables internas necesarias
    public boolean SimulateSetUp(){
        double kernel[] = {1,1,1,1,1,1,1,1,1};
        int dimpseudo = 0;
        // Both sizes come from the component on the wire of input pin 0, so that pin must be
        // connected before setup runs.
        w=IPin[0].tempWire.ConnComps1.w; //imagen de anchura w
        h=IPin[0].tempWire.ConnComps1.h; //imagen de altura h
        imagenBN  = new char[w*h];

//Comprobación de que lo que entras es una imagen BN o no.
        if (IPin[0].tempWire.ConnComps1.tipoImagen == 0){ 
            ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
        }else{
            CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w, h);
        }
        
        return true;
    }
    
    public void readAlgorithmValues(Vector value) {
        
    }
    public String saveAlgorithmValues() {
        StringBuffer vars = new StringBuffer(); 
              vars=vars.append(" param \n");
         return vars.toString();
    }
    public void ValorInicialParametros() {
    }


    
}
