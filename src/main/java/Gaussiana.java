import java.util.Vector;

/**
 * Codigo para la clase Objeto Gaussiana.java
 */

class Gaussiana extends IPAlgorithm{

    // Motivos:
    // los constructores, ya que estan relacionados directamente con la jerarquia
    // que posee la clase sobre la que se ha creado el nuevo objeto.
    // El metodo ValorInicialParametros, ya que son definidos solamente por esta clase.
    // El metodo Copy, devuelve un obejto de este mismo tipo.

    public Gaussiana (Pin [][] pins,int pX,int pY,Titere a) {
        super(a,pX,pY,8,6,2,0,4,5,1,1);
        setName("Gaussiana");
        CreaPinsEntrada(1);
        CreaPinSalida();
        DefineTipoImagen(1);
        ValorInicialParametros();

        // De momento aqui lo tratamos como una funcion de IP
        RegisterPins(pins,pX,pY);

    }

    public Gaussiana (IPAlgorithm model, int pX, int pY) {
        super(model,pX,pY);
    }

    public IPAlgorithm Copy(int a,int b) {
        return new Gaussiana(this,a,b);
    }

    public boolean SimulateSetUp(){
        int posicion=0;
        double sigma_n = double_param[0];
        double sigma=0.7;
        int col_tam=5;
        int col_ini=1;
        double[] mascara_gauss;
        char[] imagen_entrada;
        double mascara[];

        //Calculo de la matriz de convolucion
        //El tamano de la mascara depende de la desviacion tipica
        if (sigma_n<0.6){
            // Each branch picks the smallest odd size whose half-width (col_tam-1)/2 still reaches
            // 3 sigma at the top of its band. For example, below 0.6 gives 5 (half-width 2 against
            // 1.8), and below 2.1 gives 15 (7 against 6.3).
            col_tam=5;
            // col_ini is always (col_tam-1)/2, the index of the mask centre, so the two must
            // change together when a size is added.
            col_ini=2;
        }
        else if(sigma_n<0.7){
            col_tam=7;
            col_ini=3;
        }
        else if(sigma_n<0.91){
            col_tam=9;
            col_ini=4;
        }
        else if(sigma_n<1.4){
            col_tam=11;
            col_ini=5;
        }
        else if(sigma_n<2.1){
            col_tam=15;
            col_ini=7;
        }
        else{
            // The largest mask is 17 with half-width 8, so for any sigma above 8/3 (about 2.67)
            // the 3-sigma tail is cut at the mask edge.
            col_tam=17;
            col_ini=8;
        }
        //Se reserva espacio
        mascara_gauss = new double[col_tam*col_tam];

        // The output keeps the input's width and height.
        w=IPin[0].tempWire.ConnComps1.w;
        h=IPin[0].tempWire.ConnComps1.h;

        //transformamos la imagen en un array
        //En este caso la salida es mono
        if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) //Color
            imagen_entrada = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
        else //Mono
            imagen_entrada = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);

        mascara = generaMascaraGaussiana(col_tam,sigma_n);

        //Realizamos la convolucion y en vez de dar el resultado en
        //ConnComps1.imagenBN lo hacemos en imagenBN
        imagenBN = ConvolveBNArray(imagen_entrada, w, h, mascara,col_tam, col_tam, col_ini, col_ini, 1.0, 0.0);

        // Acotamos entre 255 y 0
        for (int i=0;i<w*h;i++) {
            // Values above 255 are clamped so every result fits a grey level.
            if(imagenBN[i]>255)
                imagenBN[i]=255;
            else if (imagenBN[i]<0)
                imagenBN[i]=0;
            else
                imagenBN[ i ] = (char)imagenBN[ i ];

        }

        return(true);

    }

    public void readAlgorithmValues(Vector dadesAlgorisme) {
        // Leer todos y cada uno de los atributos del algoritmo
        if (dadesAlgorisme.size()==1) {
            // Only a list of exactly one entry is read; any other size keeps the current sigma.
            // The entry must be a Double, or the cast throws ClassCastException.
            double_param[0]=((Double) dadesAlgorisme.elementAt(0)).doubleValue();
        }
    }


    public String saveAlgorithmValues() {

        StringBuffer texto=new StringBuffer();
        // Writes " param <sigma>" on one line, the single value readAlgorithmValues expects back.
        texto.append(" param "+double_param[0]+"\n");
        return texto.toString();
    }

    /**
     * Builds an n by n mask, flattened row by row, as the outer product of a normalised 1D kernel,
     * so it also sums to 1.
     */
    double[] generaMascaraGaussiana(int n, double sigma) {

        double[] mascara;
        double max=0;
        double min=0;
        double step=0;
        double f_ini=0;
        double valor=0.0;
        double sum = 0.0;
        int n1=0;
        int n2=0;
        int n3=0;
        int n_ent=0;

        //calculamos la anchura de la Gaussiana
        max=3.0*sigma;
        //Calculo del numero entero
        n_ent = (int)Math.floor(n*1.0/2.0);

        mascara=new double[n];
        double mascara2D[] = new double[n * n];

        // For odd n the centre tap sits at index n/2 with x=0; for even n the two middle taps
        // share x=0.5. SimulateSetUp only passes odd sizes.
        if (n*1.0/2.0-n_ent==0) {
            min=0.5;
            n2=n_ent+1;
            n1=n_ent;
        }
        else {
            min=0.0;
            n2=n_ent;
            n1=n_ent;
        }

        //rellenamos la mascara unidimensional desde el centro
        while (min<=max && n1>=0 && n2<n) {
            // Fills outwards in steps of 1 until x passes 3 sigma or the array ends, and taps
            // beyond stay 0. With sigma 0.5 and n 5, x=0 and x=1 are filled (1 and exp(-2), about
            // 0.135), then x=2 exceeds 1.5, so the outer two taps are 0.
            valor = gaussDistribucion(min, sigma, 0);
            mascara[n2] = valor;
            mascara[n1] = valor;
            min = min + 1.0;
            n2++;
            n1--;
        }

        //Normalizamos
        for(int i=0;i<n;i++)
            sum+=mascara[i];

        // If nothing was filled, for example a negative sigma making 3 sigma fall below 0, the sum
        // is 0 and the mask stays all zero instead of being divided by zero.
        if (sum != 0.0)  {
            for (int i = 0; i < n; i++)
                mascara[i]=mascara[i]/sum;
        }

        //Generamos de 1D a 2D
        for (int i=0;i<n;i++) {
            for (int j=0;j<n;j++)
                mascara2D[i*n+j] = mascara[i]*mascara[j];
        }

        return mascara2D;
    }

    /**
     *	Calcula la distribucion simetrica 1D
     *	@param x   valor de la x
     *	@param sigma   desviacion tipica
     *	@param cent   centro de simetria (mu)
     * @return valor
     */
    double gaussDistribucion(double x, double sigma, double cent) {

        double exponent=0.0;
        double valor=0.0;

        // Sin factor de escala: la mascara se normaliza despues
        exponent=(x-cent)*(x-cent)*1.0/(2.0*sigma*sigma);
        // This is exp(-(x-cent)^2/(2 sigma^2)), with a peak of 1 at x=cent.
        valor=Math.exp(-exponent);

        return valor;
    }

    /**
     *	Descripcion de las variables sobre las que se trabaja
     */
    public void ValorInicialParametros(){

        //  Llenado de cada una de las variables -------------
        double_param = new double[1];
        // The default 0.7 falls in the 0.7 to 0.91 band, giving a 9 by 9 mask.
        double_param[0] = 0.7;

        //  Definicion de las variables ----------------------

        double_id=new String[1];
        double_id[0]="desviacion tip.";

    }

}
