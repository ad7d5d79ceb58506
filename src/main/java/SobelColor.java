/*
 * Detects edges in a color image by applying both 3x3 Sobel masks to each of the red, green and
 * blue channels. The six responses are merged into one grayscale value per pixel. SimulateSetUp
 * brings the wired input into interleaved three-chars-per-pixel form, converting a grayscale
 * source if needed. It passes that array, the masks and the menu index to bordesDosMascarasColor
 * and stores the result as the grayscale output. The menu index is loaded and saved as one " param
 * N" line.
 */
import java.util.Vector;

//****************************************************************************************************************
//**** Sobel Color *************************************************************************************************
//****************************************************************************************************************
class SobelColor extends IPAlgorithm
{
    public SobelColor(Pin [][] pinArray, int pinColums, int pinRows, Titere titere)
    {
        super(titere, pinColums, pinRows,8, 6, 2, 0, 4, 5, 1, 1);

        setName("SobelColor");

        CreaPinsEntrada(1);
        CreaPinSalida();

        DefineTipoImagen(1);
        ValorInicialParametros();
        RegisterPins(pinArray, pinColums, pinRows);
    }

    public SobelColor(IPAlgorithm original, int pinColums, int pinRows)
    {
        super(original, pinColums, pinRows);
    }

    public IPAlgorithm Copy(int gapX, int gapY)
    {
        return new SobelColor(this, gapX,gapY);
    }

    public boolean SimulateSetUp()
    {
         // Same mask pair as in Sobel: t1 responds to top-to-bottom change and t2 to left-to-right
         // change.
         double[] t1;
         t1 = new double[9];
         t1[0] = 1;
         t1[1] = 2;
         t1[2] = 1;
         t1[3] = 0;
         t1[4] = 0;
         t1[5] = 0;
         t1[6] = -1;
         t1[7] = -2;
         t1[8] = -1;

         double[] t2;
         t2 = new double[9];
         t2[0] = 1;
         t2[1] = 0;
         t2[2] = -1;
         t2[3] = 2;
         t2[4] = 0;
         t2[5] = -2;
         t2[6] = 1;
         t2[7] = 0;
         t2[8] = -1;

         w = IPin[0].tempWire.ConnComps1.w;
         h = IPin[0].tempWire.ConnComps1.h;

         char[] imagen;
         // Both branches yield an interleaved color array, so the channel split later on always
         // finds three values per pixel.
         if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
              imagen = CopyColorArray(  IPin[0].tempWire.ConnComps1.imagenColor,w,h);
	 else
              imagen = CopyBNtoColorArray(  IPin[0].tempWire.ConnComps1.imagenBN,w,h);

         char imagenMod[] = bordesDosMascarasColor(  imagen,
				                     t1,
				                     t2,
				                     w,
				                     h,
				                     choice_activo[0],
				                     3,  /* matrixFil1 */
				                     3,  /* matrixCol1 */
				                     1,  /* f0 */
				                     1,  /* c0 */
				                     1,  /* f2 */
				                     1,  /* c2 */
				                     1.0,
				                     0.0);

         // The merged result holds one value per pixel, so it goes into the grayscale field,
         // matching the type set in the constructor.
         imagenBN = imagenMod;
	 return true;
    }


    public void readAlgorithmValues(Vector parModel) {

         // Accepts only a one-element vector holding a Double, truncated to the menu index. Other
         // sizes leave the current choice.
         if (parModel.size() == 1)
             choice_activo[0] = ((Double) parModel.elementAt(0)).intValue();
    }

    public String saveAlgorithmValues() {

        StringBuffer sb = new StringBuffer();

        sb.append(" param "+choice_activo[0]+"\n");
        return sb.toString();
    }

    public void ValorInicialParametros(){
         choice_param=1;
         // Two options: 0 computes the combined magnitude and 1 yields an all-zero image.
         choice_elem=2;
         choice_elem_cada_menu=new int[choice_param];
         for(int i=0;i<choice_param;i++)
              choice_elem_cada_menu[i]=choice_elem;
	 choice_id = new String[ choice_elem ];
         choice_id[0] = " Modulo Vectorial ";
         choice_id[1] = "Argumento Vectorial";
         choice_activo = new int[choice_param];
         choice_activo[0]=0;
    }


    /**
     * Takes an interleaved w*h color array and returns a w*h grayscale array. Values of opcion
     * other than 0 and 1 leave every output pixel at 0.
     */
    public char[] bordesDosMascarasColor(char imagen[],
			           double mascara1[],
			           double mascara2[],
			           int w,
			           int h,
			           int opcion,
			           int matrixFil1,
			           int matrixCol1,
			           int f0,
			           int c0,
			           int f2,
			           int c2,
			           double divisor,
			           double constante)
    {
        char[] imagen_res = new char[w * h];

        char imageRed[] = new char[w * h];
        char imageGreen[] = new char[w * h];
        char imageBlue[] = new char[w * h];


        // Splits the interleaved triples into three planes. Pixel (x, y) reads indices 3*(x+y*w)
        // to 3*(x+y*w)+2; for example x=2, y=1, w=4 reads 18, 19 and 20.
        for ( int y=0; y<h; y++ )
             for ( int x=0; x<w; x++) {
                  imageRed[x+(y*w)]=imagen[3*x+3*y*w+0];
                  imageGreen[x+(y*w)]=imagen[3*x+3*y*w+1];
                  imageBlue[x+(y*w)]=imagen[3*x+3*y*w+2];
             }

         // Six convolutions follow: each channel with mascara1 using displacement f0, c0, and with
         // mascara2 using f2, c2. All six use the same divisor and constant.
         char imageRedX[] = ConvolveBNArray (imageRed, w,h, mascara1,
                                          matrixFil1,  /* matrix width */
                                          matrixCol1,  /* matrix height */
                                          f0,  /* X displacement */
                                          c0,  /* Y displacement */
                                          divisor, constante);

         char imageRedY[] = ConvolveBNArray (imageRed, w,h, mascara2,
                                          matrixFil1,  /* matrix width */
                                          matrixCol1,  /* matrix height */
                                          f2,  /* X displacement */
                                          c2,  /* Y displacement */
                                          divisor, constante);


         char imageGreenX[] = ConvolveBNArray (imageGreen, w,h, mascara1,
                                          matrixFil1,  /* matrix width */
                                          matrixCol1,  /* matrix height */
                                          f0,  /* X displacement */
                                          c0,  /* Y displacement */
                                          divisor, constante);

         char imageGreenY[] = ConvolveBNArray (imageGreen, w,h, mascara2,
                                          matrixFil1,  /* matrix width */
                                          matrixCol1,  /* matrix height */
                                          f2,  /* X displacement */
                                          c2,  /* Y displacement */
                                          divisor, constante);

         char imageBlueX[] = ConvolveBNArray (imageBlue, w,h, mascara1,
                                          matrixFil1,  /* matrix width */
                                          matrixCol1,  /* matrix height */
                                          f0,  /* X displacement */
                                          c0,  /* Y displacement */
                                          divisor, constante);

         char imageBlueY[] = ConvolveBNArray (imageBlue, w,h, mascara2,
                                          matrixFil1,  /* matrix width */
                                          matrixCol1,  /* matrix height */
                                          f2,  /* X displacement */
                                          c2,  /* Y displacement */
                                          divisor, constante);


        // One pass over all pixels; the option is tested for each pixel but does not change
        // between pixels.
        for ( int y=0; y<h; y++ )
             for ( int x=0; x<w; x++) {

                 //Modulo Vectorial
                 if(opcion==0) {
                     // Square root of the six summed squared responses divided by 3. With all six
                     // responses at 100, the sum is 60000, a third of it is 20000 and the root is
                     // 141.4, stored as 141. The products are int arithmetic on promoted chars.
                     double temp =  Math.sqrt(
                                             (   imageRedX[x+(y*w)]*imageRedX[x+(y*w)] +
                                                 imageGreenX[x+(y*w)]*imageGreenX[x+(y*w)] +
                                                 imageBlueX[x+(y*w)]*imageBlueX[x+(y*w)] +
                                                 imageRedY[x+(y*w)]*imageRedY[x+(y*w)] +
                                                 imageGreenY[x+(y*w)]*imageGreenY[x+(y*w)] +
                                                 imageBlueY[x+(y*w)]*imageBlueY[x+(y*w)]
                                                 )/3.0);
                          // Six responses of 255 give sqrt(6*65025/3) ≈ 360, so this cap can be
                          // reached.
                          if(temp>255)
                              temp=255;
                          imagen_res[x+(y*w)]=(char)temp;
                 }

                 if(opcion==1) {
                     // El argumento vectorial no se calcula; la salida queda a cero
                     double temp1 = 0.0;

                   if(temp1<0)
                       temp1=0;
                   if(temp1>255)
                       temp1=255;
                   imagen_res[x+(y*w)]=(char)temp1;
                 }
             }

       return imagen_res;
    }

}
