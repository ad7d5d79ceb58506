import java.util.Vector;

class FourierInv extends IPAlgorithm{
   public FourierInv(Pin pines[][],int px,int py,Titere th){
     super(th,px,py,8,6,2,0,4,5,2,1);
     setName("FourierInv");
     CreaPinsEntrada(2);
     CreaPinSalida();
     DefineTipoImagen(1);
     ValorInicialParametros();
     RegisterPins(pines,px,py);
   }
// Constructor a partir de otro
   public FourierInv(IPAlgorithm orig, int px, int py){
      super(orig,px,py);          
   }
// Construye una copia un algoritmo
   public IPAlgorithm Copy(int px, int py){
     return((IPAlgorithm)(new FourierInv(this,px,py)));
   }
// metodo SimulateSetUp, ejecuta el algoritmo
    public boolean SimulateSetUp(){
      int i,j;
      double factor=double_param[0];

// Parametros de informacion de los elementos resultantes de sus pines
      w = IPin[0].tempWire.ConnComps1.w;
      h = IPin[0].tempWire.ConnComps1.h;

// Si las dimensiones de los pines de entrada no coinciden 
// cogemos las menores
      if (IPin[1].tempWire.ConnComps1.w!=w)
        if (IPin[1].tempWire.ConnComps1.w<w) w=IPin[1].tempWire.ConnComps1.w;
      if (IPin[1].tempWire.ConnComps1.h!=h) 
        if (IPin[1].tempWire.ConnComps1.h<h) h=IPin[1].tempWire.ConnComps1.h;

// Inicializamos la imagenes de trabajo
      imagenBN=new char[w*h];
      double energia[]=new double[w*h];
// Magnitud
// Extraemos la imagen a partir de la cual queremos hacer la transformada
// Hacemos la conversion segun nos venga en color o directamente 
      if (IPin[0].tempWire.ConnComps1.tipoImagen==0){
        double a,b,c;
        for(j=0;j<h;j++)
          for(i=0;i<w;i++){
            a=IPin[0].tempWire.ConnComps1.imagenColor[3*(j*IPin[0].tempWire.ConnComps1.w+i)+0];
            b=IPin[0].tempWire.ConnComps1.imagenColor[3*(j*IPin[0].tempWire.ConnComps1.w+i)+1];
            c=IPin[0].tempWire.ConnComps1.imagenColor[3*(j*IPin[0].tempWire.ConnComps1.w+i)+2];        
            // Packs the three channels into one 24-bit value, then divides by 65536. For example,
            // channels (1,0,0) give 1.0, and (255,255,255) give just under 256.0. The factor is
            // not applied on this path.
            energia[j*w+i]=c+b*256.0+a*256.0*256.0;
            energia[j*w+i]=energia[j*w+i]/(256.0*256.0);
          }
      }
      else{
        for(j=0;j<h;j++)
          for(i=0;i<w;i++){
            energia[j*w+i]=IPin[0].tempWire.ConnComps1.imagenBN[j*IPin[0].tempWire.ConnComps1.w+i];
            // A grey level of 128 with factor 1.0 gives a magnitude of 2.0.
            energia[j*w+i]=energia[j*w+i]/64.0*factor;
           }
      }
// Fase
      double fase[]=new double[w*h];
      if (IPin[1].tempWire.ConnComps1.tipoImagen!=0){
        for(j=0;j<h;j++)
          for(i=0;i<w;i++){
            fase[j*w+i]=IPin[1].tempWire.ConnComps1.imagenBN[j*IPin[1].tempWire.ConnComps1.w+i];
            // Maps grey 0..255 onto -π..π. For example, 0 gives -π, 128 gives 0 and 255 gives
            // π-2π/256.
            fase[j*w+i]=fase[j*w+i]*(2.0*Math.PI/256.0);
            fase[j*w+i]=fase[j*w+i]-Math.PI;
          }
      }
// Definicion de la transformada a trabajar por posicion complejo
// como una matriz de parte real e imaginaria
      double Fr[][]=new double[w][h];
      double Fi[][]=new double[w][h];
      double preal,qimag,sreal,simag;
      double rreal[][]=new double[w][h];
      double rimag[][]=new double[w][h];
// Primero obtenemos la parte real e imaginaria a partir de magniud y fase
      for (j=0;j<h;j++)
         for (i=0;i<w;i++){
           Fr[i][j]=energia[j*w+i]*Math.cos(fase[j*w+i]);
           Fi[i][j]=energia[j*w+i]*Math.sin(fase[j*w+i]);
         }
// Ahora las centramos de manera similar a lo hecho con la transformada
      for (i=0;i<w;i++)
        for(j=0;j<h;j++){
           // Swaps quadrants to put the centred spectrum back into DFT order. With w=5, columns
           // 0..2 move to 2..4 and columns 3..4 move to 0..1.
           if (i<w/2+w%2){
             if (j<h/2+h%2){
               rreal[i+w/2][j+h/2]=Fr[i][j];
               rimag[i+w/2][j+h/2]=Fi[i][j];
             }
             else{
                rreal[i+w/2][j-h/2-h%2]=Fr[i][j];
                rimag[i+w/2][j-h/2-h%2]=Fi[i][j];
             }
           }
           else{
              if (j<h/2+h%2){
                 rreal[i-w/2-w%2][j+h/2]=Fr[i][j];
                 rimag[i-w/2-w%2][j+h/2]=Fi[i][j];
              }
              else{
                 rreal[i-w/2-w%2][j-h/2-h%2]=Fr[i][j];
                 rimag[i-w/2-w%2][j-h/2-h%2]=Fi[i][j];
              }
           }
        }
// Realizamos el proceso inverso asignando un valor
      int x,y;
      double cosfin,senfin;
      sreal=simag=preal=qimag=0.0;
      int N=w;
      int M=h;
// Primero en x, dejando el resultado en Fr y Fi
      for(y=0;y<M;y++)
        for(x=0;x<N;x++){
        // The positive exponent sign makes this an inverse DFT. It costs O(N²) per row, and the
        // sums are not divided by N or M.
        for(i=0;i<N;i++){
        cosfin=Math.cos(2.0*Math.PI*i*x/(double)N) ;
        senfin=Math.sin(2.0*Math.PI*i*x/(double)N) ;
        sreal=sreal+rreal[i][y]*(cosfin)- rimag[i][y]*(senfin);
        simag=simag+rimag[i][y]*(cosfin)+ rreal[i][y]*(senfin);
        }
          // Fr and Fi can be overwritten here because this pass reads only rreal and rimag.
          Fr[x][y]=sreal;
          Fi[x][y]=simag;
          // Resets the sums for the next sample. The first sample relies on the zeroing before the
          // loops.
          sreal=simag=0.0;
        }
// Segundo en y, dejando el resultado en rreal y rimag
      for(x=0;x<N;x++)
      for(y=0;y<M;y++){
        for(i=0;i<M;i++){
                cosfin=Math.cos(2.0*Math.PI*i*y/M) ;
                senfin=Math.sin(2.0*Math.PI*i*y/M) ;          
preal=preal+Fr[x][i]*cosfin-Fi[x][i]*senfin;
qimag=qimag+Fi[x][i]*cosfin+Fr[x][i]*senfin;
          }
          rreal[x][y]=preal;
          rimag[x][y]=qimag;
          preal=qimag=0.0;
        }
// Recortamos la parte real al rango de salida y la pasamos a la imagen resultado
        for (x=0;x<w;x++)
          for (y=0;y<h;y++){
            // Only the real part is kept. It is clamped to 0..255, and the cast drops the
            // fraction.
            double val=rreal[x][y];
            if (val>255) val=255;
            if (val<0) val=0;
            imagenBN[y*w+x]=(char)val;
          }
        return true;
    }

//
// readAlgorithmValues
//Proposito: Se encarga de leer del fichero los parametros especificos
//de cada algoritmo
   public void readAlgorithmValues(Vector v) {
      // Accepts exactly one stored value; otherwise the default factor stays.
      if (v.size()==1){
         double_param[0]=((Double)v.elementAt(0)).doubleValue();
      }
    }
     
// Metodo de grabacion de los parametros especificos del fichero del algoritmo
   public String saveAlgorithmValues(){
     StringBuffer sb=new StringBuffer();
     sb.append(" param "+double_param[0]+"\n");
     return sb.toString();
   }


// Inicializa los valores internos de los parametros reales y su nombre asociado
   public void ValorInicialParametros(){
// Esta zona debe ser rellenada por el alumno con los parametros
//asociados al algoritmo, asi como el nombre que se les quiere dar.
      double_param = new double[1];
      double_id = new String[1];
      double_param[0]=1.0;
      double_id[0] = "factor";
    }
}
