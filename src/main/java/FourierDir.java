import java.util.Vector;

class FourierDir extends IPAlgorithm{
   public FourierDir(Pin pines[][],int px,int py,Titere th){
     super(th,px,py,8,6,2,0,4,5,1,1);
     setName("FourierDir");
     CreaPinsEntrada(1);
     CreaPinSalida();
     DefineTipoImagen(0);
     ValorInicialParametros();
     RegisterPins(pines,px,py);
   }
// Constructor a partir de otro
   public FourierDir(IPAlgorithm orig, int px, int py){
      super(orig,px,py);          
   }
// Construye una copia un algoritmo
   public IPAlgorithm Copy(int px, int py){
     return((IPAlgorithm)(new FourierDir(this,px,py)));
   }
// metodo SimulateSetUp, ejecuta el algoritmo
    public boolean SimulateSetUp(){
      int i,j;
// Parametros de informacion de los elementos resultantes de sus pins
      w = IPin[0].tempWire.ConnComps1.w;
      h = IPin[0].tempWire.ConnComps1.h;
// Inicializamos la imagen auxiliar y la imagen resultado
      Complejo F0[][] = new Complejo[w][h];
      Complejo Fxy[][] = new Complejo[w][h];
      double F[] = new double[w*h];
// Extraemos la imagen a partir de la cual queremos hacer la transformada
// en caso de que sea a color convertimos a BN para diferenciarla mas tarde
      char imagen[];
      if (IPin[0].tempWire.ConnComps1.tipoImagen==0)	//Convert color to B&W
         imagen=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);  
      else
        imagen=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

// Primera hacemos la transformada en la direccion de las x
      for (j=0;j<h;j++)
          for (i=0;i<w;i++){
             Complejo z = new Complejo();
             Complejo valor =new Complejo();
             Complejo arg =new Complejo();
             int k;
             for (k=0;k<w;k++){
              arg.asignaReal(imagen[j*w+k]*Math.cos(2*Math.PI*k*i/(double)w));
              arg.asignaImag(-imagen[j*w+k]*Math.sin(2*Math.PI*k*i/(double)w));
              z.suma(arg);   
             }
             z.divNum(w);
             F0[i][j]=z;
          }
// Ahora realizamos la transformada en la direccion y
      for (i=0;i<w;i++)
          for (j=0;j<h;j++){
             Complejo z = new Complejo();
             Complejo valor =new Complejo();
             Complejo arg =new Complejo();
             int k;
             for (k=0;k<h;k++){
              arg.asignaReal(Math.cos(2*Math.PI*k*j/h));
              arg.asignaImag(-Math.sin(2*Math.PI*k*j/h));
              arg.multiplica(F0[i][k]);
              z.suma(arg);              
             }
             z.divNum(h);
             Fxy[i][j]=z;         
         }
// Centramos donde corresponde la imagen obtenida
      Complejo bis[][]=new Complejo[w][h]; 
      for (i=0;i<w;i++)
        for(j=0;j<h;j++){
           if (i<w/2){
             if (j<h/2)
               bis[i+w/2+w%2][j+h/2+h%2]=Fxy[i][j];
             else
                bis[i+w/2+w%2][j-h/2]=Fxy[i][j];
           }
           else{
              if (j<h/2)
                 bis[i-w/2][j+h/2+h%2]=Fxy[i][j];
              else
                 bis[i-w/2][j-h/2]=Fxy[i][j];
           }
        }
// Mostramos la magnitud de los valores
        if (choice_activo[0]==0){
          for (i=0;i<w;i++)
            for (j=0;j<h;j++){
              double m=Math.sqrt(Math.pow(bis[i][j].daReal(),2)+Math.pow(bis[i][j].daImag(),2));
              F[j*w+i]=m*256.0*256.0;
            }
          tipoImagen=0;
          imagenColor=AdaptarImagenSalida(F,w,h,3);
        }
// Mostramos la fase de los valores
        if (choice_activo[0]==1){
          for (i=0;i<w;i++)
            for (j=0;j<h;j++){
              double m=Math.atan(bis[i][j].daImag()/bis[i][j].daReal());
              if (bis[i][j].daReal()<0){
                if (bis[i][j].daImag()<0)
                  m = m - Math.PI;
                else
                  m = m + Math.PI;
              }
              F[j*w+i]=m+Math.PI;
              F[j*w+i]=F[j*w+i]*(256.0/(2.0*Math.PI));
            }
          tipoImagen=1;
          imagenBN=AdaptarImagenSalida(F,w,h,1);
        }
// Mostramos la magnitud de los valores escalada en niveles de gris
        if (choice_activo[0]==2){
          for (i=0;i<w;i++)
            for (j=0;j<h;j++){
              double m=Math.sqrt(Math.pow(bis[i][j].daReal(),2)+Math.pow(bis[i][j].daImag(),2));
              F[j*w+i]=m*64.0;
            }
          tipoImagen=1;
          imagenBN=AdaptarImagenSalida(F,w,h,1);
        }
        return true;
     }
// Convierte un array de double de tamano w*h en una imagen de w*h*niveles,
// saturando los valores que no caben
     protected char[] AdaptarImagenSalida(double imagen[], int w, int h,int niveles){
      int i,j;
      char ret[]=new char[w*h*niveles];
      int saturado=0;

      for (j=0;j<h;j++)
        for (i=0;i<w;i++){
          if (niveles==1){
            if (imagen[j*w+i]>=256.0){
              imagen[j*w+i]=255.0;
              saturado=1;
            }
            ret[j*w+i+0]=(char)imagen[j*w+i];
          }
          if (niveles==3){
           if (imagen[j*w+i]>=256.0*256.0*256.0){
             imagen[j*w+i]=256.0*256.0*256.0-1.0;
             saturado=1;             
           }
           //Asignamos para destino:Rojo
           ret[3*(j*w+i)+0]=(char)(imagen[j*w+i]/(256.0*256.0));
           //Asignamos para destino:Verde
           ret[3*(j*w+i)+1]=(char)((imagen[j*w+i]-((double)(ret[3*(j*w+i)+0])*256.0*256.0))/256.0);
           //Asignamos para destino:Azul
           ret[3*(j*w+i)+2]=(char)(imagen[j*w+i]-((double)(ret[3*(j*w+i)+0]*256.0*256.0))
           -((double)(ret[3*(j*w+i)+1]*256.0)));
          }
        }
        if (saturado==1){
          applet.escribeConsola("================\nTransformada de FourierDir. ");
          applet.escribeConsola("Se ha producido saturacion "+niveles+"\n================");
        }
      return ret;
      }


// readAlgorithmValues
//Proposito: Se encarga de leer del fichero los parametros especificos
//de cada algoritmo
   public void readAlgorithmValues(Vector v) {
      if (v.size()==1){
         choice_activo[0]=((Double)v.elementAt(0)).intValue();
      }
    }
     
// Metodo de grabacion de los parametros especificos del fichero del algoritmo
   public String saveAlgorithmValues(){
     StringBuffer sb=new StringBuffer();
     sb.append(" param "+choice_activo[0]+"\n");
     return sb.toString();
   }


// Inicializa los valores internos de los parametros enteros y su nombre asociado
   public void ValorInicialParametros(){
         // Esta zona debe ser rellenada por el alumno con los parametros
        //asociados al algoritmo, asi como el nombre que se les quiere dar.
        //Se definen las opciones que el usuario puede elegir.
        choice_param=1;
        choice_elem=3;
        choice_elem_cada_menu = new int[choice_param];
        choice_elem_cada_menu[0]=3;
        choice_id = new String[choice_elem];
   
        choice_id[0] = "Magnitud";
        choice_id[1] = "Fase";
        choice_id[2] = "Magnitud256";
        
        choice_activo=new int[choice_param];
        choice_activo[0]=0;
  }
}
