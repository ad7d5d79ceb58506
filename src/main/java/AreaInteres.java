/*
 * Keeps a rectangle of the input image and paints every pixel outside it with a fixed value: a
 * grey level for grey input or a red, green, blue triple for colour input. SimulateSetUp first
 * forces the eight int_param values into the image bounds and the 0..255 range, then calls
 * CopyBNArea or CopyColorArea according to the input type. It sets tipoImagen so the output keeps
 * the input's kind. ValorInicialParametros, readAlgorithmValues and saveAlgorithmValues all use
 * the same eight-value order.
 */
import java.util.Vector;

class AreaInteres extends IPAlgorithm{
    //Constructor
    public AreaInteres(Pin[][] myPins, int x, int y, Titere obj){
        super(obj,x,y,8,6,2,0,4,5,1,1);
        setName("AreaInteres");
        CreaPinsEntrada(1);
        CreaPinSalida();
        DefineTipoImagen(0);
        ValorInicialParametros();
        RegisterPins(myPins,x,y);
    }
    public AreaInteres(IPAlgorithm obj, int x, int y){
        super(obj,x, y);
    }
    
    public IPAlgorithm Copy(int pwidth, int pheight){
        return new AreaInteres(this,pwidth,pheight);
    }
    //Preparar las variables internas necesarias
    public boolean SimulateSetUp(){
// int_param[0]: Coordenada X1
// int_param[1]: Coordenada Y1
// int_param[2]: Coordenada X2
// int_param[3]: Coordenada Y2
// int_param[4]: Nivel de gris
// int_param[5]: Componente 1
// int_param[6]: Componente 2
// int_param[7]: Componente 3
        w=IPin[0].tempWire.ConnComps1.w; //imagen de anchura w
        h=IPin[0].tempWire.ConnComps1.h; //imagen de altura h	
        // The first corner is clamped into the image: a negative X1 becomes 0, and an X1 at or
        // beyond the width becomes the last column.
        if (int_param[0]<0) int_param[0]=0;
        else if (int_param[0]>=w) int_param[0]=w-1;
        if (int_param[1]<0) int_param[1]=0;
        else if (int_param[1]>=h) int_param[1]=h-1;
        // An invalid second corner is pushed to the far edge rather than clamped, including when
        // it lies left of or above the first; e.g. with w=80 the default X2 of 100 becomes 79.
        if (int_param[2]<0 || int_param[2]>=w || int_param[2]<int_param[0]) int_param[2]=w-1;
        if (int_param[3]<0 || int_param[3]>=h || int_param[3]<int_param[1]) int_param[3]=h-1;
        // Fill values outside 0..255 are reset to 0 rather than clamped, so 300 becomes black.
        if (int_param[4]<0 || int_param[4]>255) int_param[4]=0;
        if (int_param[5]<0 || int_param[5]>255) int_param[5]=0;
        if (int_param[6]<0 || int_param[6]>255) int_param[6]=0;
        if (int_param[7]<0 || int_param[7]>255) int_param[7]=0;
        // These corrections are written back into int_param, so saveAlgorithmValues later stores
        // the adjusted values.
        if (IPin[0].tempWire.ConnComps1.tipoImagen == 0){            
            tipoImagen  = 0;
            imagenColor = CopyColorArea (IPin[0].tempWire.ConnComps1.imagenColor,w,h,int_param[0],int_param[1],
                                         int_param[2],int_param[3],int_param[5],int_param[6],int_param[7]);
        }
        else{ 
            tipoImagen = 1;
            imagenBN    = CopyBNArea (IPin[0].tempWire.ConnComps1.imagenBN,w,h,int_param[0],int_param[1],
                                      int_param[2],int_param[3],int_param[4]);
            
        }
        return true;
    }
 
    public void readAlgorithmValues(Vector value) {
        // All eight values are replaced only when exactly eight arrive; any other count leaves the
        // parameters unchanged.
        if ( value.size() ==8){
            int_param[0]=((Double)value.elementAt(0)).intValue();
            int_param[1]=((Double)value.elementAt(1)).intValue();
            int_param[2]=((Double)value.elementAt(2)).intValue();
            int_param[3]=((Double)value.elementAt(3)).intValue();
            int_param[4]=((Double)value.elementAt(4)).intValue();
            int_param[5]=((Double)value.elementAt(5)).intValue();
            int_param[6]=((Double)value.elementAt(6)).intValue();
            int_param[7]=((Double)value.elementAt(7)).intValue();
        }          
    }
    public String saveAlgorithmValues() {
        StringBuffer vars = new StringBuffer(); 
              // Values are written in the same order readAlgorithmValues reads them.
              vars=vars.append(" param " +int_param[0]+" "+int_param[1]+
                      " "+int_param[2]+" "+int_param[3]+" "+int_param[4]
                      +" "+int_param[5]+" "+int_param[6]+" "+int_param[7]+"\n");
         return vars.toString();
    }
// Copia el area x1,y1 - x2,y2 y rellena el resto con el valor c
    protected char[] CopyBNArea (char in[],int ww, int hh, int x1, int y1, int x2, int y2, int c) {
        char out[]= new char[ww*hh];
        for (int i=0; i<hh; i++){
            for (int j=0; j<ww; j++){
                if ((i<=y2 && i>=y1)&&(j<=x2 && j>=x1)){
                    out[(i*ww)+j]=in[(i*ww)+j];
                }else{
                    out[(i*ww)+j]=(char)c;
                 
                }
            }
        }
        return (out);
    }

 /**
  * Pixels are interleaved as three chars each, so pixel (i, j) starts at offset 3*(i*ww+j); the
  * rectangle test matches CopyBNArea.
  */
 protected char[] CopyColorArea (char in[], int ww, int hh, int x1, int y1, int x2, int y2, int r, int g, int b) {
     char out[]= new char[ww*hh*3];
        for (int i=0; i<hh; i++){
            for (int j=0; j<ww; j++){
                if ((i<=y2 && i>=y1)&&(j<=x2 && j>=x1)){
                    out[3*(i*ww)+3*j]=in[3*(i*ww)+3*j];
                    out[3*(i*ww)+3*j+1]=in[3*(i*ww)+3*j+1];
                    out[3*(i*ww)+3*j+2]=in[3*(i*ww)+3*j+2];
                }else{
                    out[3*(i*ww)+3*j]=(char)r;
                    out[3*(i*ww)+3*j+1]=(char)g;
                    out[3*(i*ww)+3*j+2]=(char)b;
                }
            }
        }
        return (out);
    }
    public void ValorInicialParametros() {
        // The defaults keep the area from (0,0) to (100,100) and fill the rest with 0.
        int_param=new int[8];
        int_id   =new String[8];
       
        int_param[0]=0;
        int_param[1]=0;
        int_param[2]=100;
        int_param[3]=100;
        int_param[4]=0;
        int_param[5]=0;
        int_param[6]=0;
        int_param[7]=0;
		
		
        int_id[0]="Coordenada X1";
        int_id[1]="Coordenada Y1";
        int_id[2]="Coordenada X2";
        int_id[3]="Coordenada Y2";
        int_id[4]="Nivel de gris";
        int_id[5]="Componente 1";
        int_id[6]="Componente 2";
        int_id[7]="Componente 3";
    }
}
