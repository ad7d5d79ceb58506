/**
 * Converts the input to grey, applies the two-element difference kernel in two shapes (1 by 2 and
 * 2 by 1) through ConvolveSignedBNArray to get signed results dx and dy, and has calculoArgumento
 * turn the pair at each pixel into a grey level proportional to its angle.
 */
class Argumento extends IPAlgorithm{
    //Constructor
    public Argumento(Pin[][] myPins, int x, int y, Titere obj){
        super(obj,x,y,8,6,2,0,4,5,1,1);
        setName("Argumento");
        CreaPinsEntrada(1);
        CreaPinSalida();
        DefineTipoImagen(1); 
        RegisterPins(myPins,x,y);
    }
    public Argumento(IPAlgorithm obj, int x, int y){
        super(obj,x, y);
    }
    
    public IPAlgorithm Copy(int pwidth, int pheight){
        return new Argumento(this,pwidth,pheight);
    }
    //Preparar las variables internas necesarias
    public boolean SimulateSetUp(){
        double kernel[] = {-1,1};
       
        w=IPin[0].tempWire.ConnComps1.w; //imagen de anchura w
        h=IPin[0].tempWire.ConnComps1.h; //imagen de altura h	
        imagenBN  = new char[w*h];
        char pregunta[]= null;
        if (IPin[0].tempWire.ConnComps1.tipoImagen== 0){ 
            pregunta = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
        }else{ 
            pregunta = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);
        }
        // The signed convolution keeps negative differences, which calculoArgumento needs to tell
        // opposite directions apart.
        int dx [] =ConvolveSignedBNArray(pregunta, w, h, kernel, 1, 2, 0, 0, 1.0, 0);
        int dy [] =ConvolveSignedBNArray(pregunta, w, h, kernel, 2, 1, 0, 0, 1.0, 0);
        imagenBN= calculoArgumento (dx, dy, w, h);
        return true;
    }
    public char[] calculoArgumento(int mx[], int my[], int w, int h){
        char Sal[]=new char[w*h]; 
        int arg=0;
        for (int y=0; y<w*h; y++){
            // Pixels where both differences are zero get 0, the same code as an angle of zero.
            if (mx[y] == 0 && my[y] == 0 ){
                Sal[y]=0;
            }else{
                // mx is passed as the first argument of atan2 and my as the second; negative
                // angles are shifted by 2π into [0, 2π) before scaling. For mx=-1 and my=0 the
                // angle -π/2 becomes 3π/2, and 255×0.75 truncates to 191.
                double r = Math.atan2(mx[y], my[y]);
                if (r < 0.0) r = (2 * Math.PI) + r;
                arg= (int)((255 * r)/(2 * Math.PI));
                if (arg<0) Sal[y]=0;
                else if (arg>255) Sal[y]=255;
                else Sal[y]=(char)arg;
            }
        }
        return (Sal);
    }
}
