/*
 * Computes the two-dimensional discrete Fourier transform of the input image, taken as grey, and
 * outputs either its magnitude or its phase as an image. SimulateSetUp runs a direct DFT along
 * each row into y, then along each column of that result into G, dividing each pass by its length.
 * It then swaps quadrants so zero frequency sits in the middle, and maps every value to pixels
 * through AdaptarImagenSalida. choice_activo[0], set by ValorInicialParametros or
 * readAlgorithmValues, picks magnitude as packed 24-bit colour or phase as grey.
 */
import java.util.Vector;

class Algoritmo9 extends IPAlgorithm{
    //Constructor
    public Algoritmo9(Pin[][] myPins, int x, int y, Titere obj){
        super(obj,x,y,8,6,2,0,4,5,1,1);
        setName("Algoritmo9");
        CreaPinsEntrada(1);
        CreaPinSalida();
        DefineTipoImagen(0);
        ValorInicialParametros();
        RegisterPins(myPins,x,y);
    }
    public Algoritmo9(IPAlgorithm obj, int x, int y){
        super(obj,x, y);
    }
    
    public IPAlgorithm Copy(int pwidth, int pheight){
        return new Algoritmo9(this,pwidth,pheight);
    }
    //Preparar las variables internas necesarias
    public boolean SimulateSetUp(){
        char pseudo[] = null;
        int dimpseudo = 0;
        w=IPin[0].tempWire.ConnComps1.w; //imagen de anchura w
        h=IPin[0].tempWire.ConnComps1.h; //imagen de altura h

        // N counts columns and M counts rows; every complex matrix below is indexed [column][row].
        int N=w;
        int M=h;
        //Se define la matriz de la que hay que hacer la DFT para 
        //rellenarla posteriormente
        Complejo y[][]= new Complejo[N][M];
        Complejo G[][]= new Complejo[N][M];
        //Valores de salida (módulo o fase) de cada pixel
        double valores[] = new double[w*h];


        //Comprobación de que lo que entras es una imagen BN o no.
        //Puede ser BN o una imagen que se haya pasado a escala de grises.
        char pregunta[]= null;
        if (IPin[0].tempWire.ConnComps1.tipoImagen == 0){
            pregunta = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
        }else{
            pregunta = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w, h);
        }
        
        //DFT de cada fila, guardada en y
        for (int i=0; i<h; i++){ //M
            for (int u=0; u<w; u++){ //N
                // A fresh accumulator is needed for each output frequency u, since C collects the
                // whole sum over k.
                Complejo C= new Complejo();
                Complejo E= new Complejo();
                Complejo Ci= new Complejo();

                /*
                 * exp(-j2pik/n) = cos(2pik/n) - j sen(2pik/n)
                 */
                for (int k=0; k<w; k++){
                    // Each term is the pixel times exp(-j2πku/N), written as its cosine and
                    // negated sine parts; Ci is overwritten for every k before being added into C.
                    Ci.asignaReal(pregunta[(i*w)+k]*Math.cos(2*Math.PI*k*u/N));
                    Ci.asignaImag(-(pregunta[(i*w)+k])*Math.sin(2*Math.PI*k*u/N));
                    C.suma(Ci);
                }
                //Normalización
                C.divNum(N);
                // The row result is stored transposed as [u][i] so the column pass can read
                // y[j][k] with j as the column.
                y[u][i]=C;
            }
        }
        /*
         * DFT de cada columna sobre el resultado de las filas
         */


        for (int j=0; j<w; j++){
            for (int v=0; v<h; v++){
                Complejo C= new Complejo();
                Complejo E= new Complejo();
                Complejo d= new Complejo();
                for (int k=0; k<h; k++){
                    d.asignaReal(((Math.cos(2*Math.PI*k*v/M))));
                    d.asignaImag((-(Math.sin(2*Math.PI*k*v/M))));
                    // E is the same object as d, so multiplica changes d too, but d is reset by
                    // both assign calls at the start of every k.
                    E=d;
                    E.multiplica(y[j][k]);
                    C.suma(E);
                }
                //Normalización
                C.divNum(M);
                G[j][v]=C;
            }
        }

        //Se centra el origen de frecuencias intercambiando los cuadrantes
        Complejo F[][]= new Complejo[N][M];
        // Quadrant swap: for N=5, x=0 and 1 move to 3 and 4, while x=2..4 move to 0..2, so zero
        // frequency lands at index N/2+N%2.
        for (int x=0; x<N; x++){
            for(int y1=0; y1<M; y1++){
                if (x<N/2){
                    if (y1<M/2){
                        F[x+N/2+N%2][y1+M/2+M%2]=G[x][y1];
                    }else{
                        F[x+N/2+N%2][y1-M/2]=G[x][y1];
                    }
                }else if (y1<M/2){
                    F[x-N/2][y1+M/2+M%2]=G[x][y1];
                }else{
                    F[x-N/2][y1-M/2]=G[x][y1];
                }
            }
        }

            if (choice_activo[0]==0){
            //Matriz módulos
            for(int i=0;i<w;i++){
            for (int o=0; o<h; o++){
               valores[(o*w)+i]=Math.sqrt(Math.pow((F[i][o].daReal()),2)+Math.pow((F[i][o].daImag()),2));
               // Scaling by 65536 puts the integer part of the magnitude in the red byte of the
               // packed value, e.g. 1.5 becomes 98304, giving r=1, g=128, b=0.
               valores[(o*w)+i]*=256*256;
            }
            }
                // Magnitude is output as a colour image, so only imagenColor is filled in this
                // branch.
                tipoImagen  = 0;
                imagenColor=AdaptarImagenSalida (valores, w, h, 3);
            }

            if (choice_activo[0]==1){
            //Matriz fases
            for(int i=0;i<w;i++){
            for (int o=0; o<h; o++){
               // atan returns values in (-π/2, π/2); the adjustment below moves points with a
               // negative real part into the other half-plane, and the later +π and ×128/π map the
               // angle onto 0..256. For real 0 and imaginary 1 the quotient is +infinity, giving
               // π/2, and 3π/2 × 128/π gives 192.
               valores[(o*w)+i]=Math.atan(F[i][o].daImag()/F[i][o].daReal());
               if (F[i][o].daReal()<0){
                   if (F[i][o].daImag()<0){
                       valores[(o*w)+i]-=Math. PI;
                   }else{
                       valores[(o*w)+i]+=Math. PI;
                   }
               }
               valores[(o*w)+i]+=Math. PI;
               //Para escala de grises 256/2*pi
               valores[(o*w)+i]*=128.0/Math. PI;
            }
            }
                // Phase is output as grey, so only imagenBN is filled in this branch.
                tipoImagen  = 1;
                imagenBN=AdaptarImagenSalida (valores, w, h, 1);
            }
        return true;
    }
    /**
     * Turns each real value into pixels: escala 1 gives one char per pixel, clamped to 255; escala
     * 3 gives three chars per pixel holding the value's base-256 digits, clamped at 2^24-1.
     * Clamped values are also written back into Re.
     */
    protected char[] AdaptarImagenSalida(double Re[],int w, int h, int escala){
        char Sal[]=new char[w*h*escala]; 
        boolean Saturacion=false;      
        for (int i=0;i<h;i++){
            for (int j=0;j<w;j++){
                if(escala ==1){
                    if (Re[(i*w)+j]>=256.0){
                        Re[(i*w)+j]=255.0;
                        Saturacion=true;
                    }
                    Sal[(i*w)+j]=(char)Re[(i*w)+j];
                }
                if (escala == 3){
                    if (Re[(i*w)+j]>=256*256*256){
                        Re[(i*w)+j]=256*256*256-1;
                        Saturacion=true;
                    }
                    int r=(int)(Re[(i*w)+j]/(256.0*256.0));
                    int g=(int)((Re[(i*w)+j]-((double)r*256.0*256.0))/256.0);
                    int b=(int)(Re[(i*w)+j]-((double)r*256.0*256.0)-((double)g*256.0));                    
                    Sal[(3*((i*w)+j))+0]=(char)r;
                    Sal[(3*((i*w)+j))+1]=(char)g;
                    Sal[(3*((i*w)+j))+2]=(char)b;
                }
            }
        }
        // A single console message is printed per call, whatever the number of clamped pixels.
        if (Saturacion ==true){
            applet.escribeConsola("================\nTransformada de Fourier. " );
            applet.escribeConsola("Se ha producido saturacion "+escala+"\n================" );
        }
        return (Sal);
    }  

    public void readAlgorithmValues(Vector value) {
        // The option index is applied only when exactly one value is read; otherwise the current
        // choice is kept.
        if (value.size() ==1){
            choice_activo[0]=((Double)value.elementAt(0)).intValue();
        }
    }
    public String saveAlgorithmValues() {
        StringBuffer vars = new StringBuffer(); 
              vars=vars.append(" param " +choice_activo[0]+"\n");
         return vars.toString();
    }
    /**
     * One choice group with two options, magnitude (0) and phase (1), defaulting to magnitude.
     */
    public void ValorInicialParametros() {
        choice_param=1;
        choice_elem=2;
        // Valores grupos de opciones
        choice_elem_cada_menu=new int[choice_param];
        choice_elem_cada_menu[0]=choice_elem;
        // Valores opcion activados
        choice_id=new String[choice_elem];
        choice_id[0]="Magnitud";
        choice_id[1]="Fase";
        
        choice_activo= new int[choice_param];
        choice_activo[0]=0;       
    }

}
