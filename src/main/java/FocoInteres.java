import java.util.Vector;

class FocoInteres extends IPAlgorithm{
   public FocoInteres(Pin pines[][],int px,int py,Titere th){
     super(th,px,py,8,6,2,0,4,5,1,1);
     setName("FocoInteres");     
     CreaPinsEntrada(1);
     CreaPinSalida();
     DefineTipoImagen(0);
     ValorInicialParametros();
     RegisterPins(pines,px,py);
   }
// Constructor a partir de otro
   public FocoInteres(IPAlgorithm orig, int px, int py){
      super(orig,px,py);
   }
// Construye una copia un algoritmo
   public IPAlgorithm Copy(int px, int py){
     return((IPAlgorithm)(new FocoInteres(this,px,py)));
   }
// metodo SimulateSetUp, ejecuta el algoritmo
   public boolean SimulateSetUp(){
//Parametros de informacion de los elementos resultantes de sus pins
     w = IPin[0].tempWire.ConnComps1.w;
     h = IPin[0].tempWire.ConnComps1.h;
//ajuste de parametros
//Entre 0 y min(w/2,h/2)
     if (int_param[0]<0)
       int_param[0]=0;
     else
       if (int_param[0]>=Math.min(w/2,h/2))
         int_param[0]=Math.min(w/2,h/2)-1;
     int x1=int_param[0];
     int y1=int_param[0];
     int x2=w-1-int_param[0];
     int y2=h-1-int_param[0];
//Entre 0 y 255
     if (int_param[1]<0 || int_param[1]>255) int_param[1]= 0;
     if (int_param[2]<0 || int_param[2]>255) int_param[2]= 0;
     if (int_param[3]<0 || int_param[3]>255) int_param[3]= 0;
     if (int_param[4]<0 || int_param[4]>255) int_param[4]= 0;
     
//Aplicamos la transformacion
     if (IPin[0].tempWire.ConnComps1.tipoImagen==0){
       tipoImagen=0;
       imagenColor=CopyColorArea(IPin[0].tempWire.ConnComps1.imagenColor,w,h,x1,y1,x2,y2,int_param[2],int_param[3],int_param[4]);
     }
        else{   
         tipoImagen=1;
      imagenBN=CopyBNArea(IPin[0].tempWire.ConnComps1.imagenBN,w,h,x1,y1,x2,y2,int_param[1]);
     }
     return true;
   }
// readAlgorithmValues
//Proposito: Se encarga de leer del fichero los parametros especificos
//de cada algoritmo
   public void readAlgorithmValues(Vector v) {
      if (v.size()==5){
         int_param[0]=((Double)v.elementAt(0)).intValue();
         int_param[1]=((Double)v.elementAt(1)).intValue();
         int_param[2]=((Double)v.elementAt(2)).intValue();
         int_param[3]=((Double)v.elementAt(3)).intValue();
         int_param[4]=((Double)v.elementAt(4)).intValue();
      }
    }
     
// Metodo de grabacion de los parametros especificos del fichero del algoritmo
   public String saveAlgorithmValues(){
     StringBuffer sb = new StringBuffer();
     sb.append(" param "+int_param[0]+" "+int_param[1]+
               " "+int_param[2]+" "+int_param[3]+
               " "+int_param[4]+"\n");
     return sb.toString();
    }
// Rellena con el nivel dado todo lo que queda fuera del area seleccionada
   protected char[] CopyBNArea(char im[],int w,int h,int x1,int y1, int x2, int y2,int color){
     int i,j;
     char tmp[]=new char[w*h];
     for(j=0;j<h;j++)
       for(i=0;i<w;i++){
         if ((j<y1 || j>y2) || (i<x1 || i>x2))
           tmp[j*w+i]=(char)color;
         else
           tmp[j*w+i]=im[j*w+i];
       }
     return tmp;
   }
// Rellena con el color dado todo lo que queda fuera del area seleccionada
   protected char[] CopyColorArea(char im[],int w,int h,int x1,int y1, int x2, int y2,
                                  int r,int g,int b){
     int i,j;
     char tmp[]=new char[w*h*3];
     for(j=0;j<h;j++)
       for(i=0;i<w;i++){
         if ((j<y1 || j>y2) || (i<x1 || i>x2)){
           tmp[3*j*w+3*i]=(char)r;
           tmp[3*j*w+3*i+1]=(char)g;
           tmp[3*j*w+3*i+2]=(char)b;
         }
         else{
           tmp[3*j*w+3*i]=im[3*j*w+3*i];      
           tmp[3*j*w+3*i+1]=im[3*j*w+3*i+1];
           tmp[3*j*w+3*i+2]=im[3*j*w+3*i+2];
         }
       }
     return tmp;
 }
// Inicializa los valores internos de los parametros enteros y su nombre asociado
   public void ValorInicialParametros(){
// Esta zona debe ser rellenada por el alumno con los parametros
//asociados al algoritmo, asi como el nombre que se les quiere dar.
    int_param = new int[5];
    int_id = new String[5];
    int_param[0] = 10;
    int_param[1] = 0; 
    int_param[2] = 0;
    int_param[3] = 0;
    int_param[4] = 0;
    int_id[0] = "Reducci\u00f3n Borde";
    int_id[1] = "Nivel de gris";
    int_id[2] = "Componente 1";
    int_id[3] = "Componente 2";
    int_id[4] = "Componente 3";

  }

}
