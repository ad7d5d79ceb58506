/*
 * Detects edges in a grayscale image with the two 3x3 Sobel masks; a six-entry menu picks how
 * their responses are combined. SimulateSetUp takes the single wired input, converting color to
 * grayscale or copying grayscale. It hands the image, both masks and the menu index to
 * bordesDosMascaras, which convolves and combines per pixel. diferenciaHue serves only the
 * hue-adapted option, which treats pixel values as positions on a circle. The menu index is loaded
 * and saved as one " param N" line.
 */
import java.util.Vector;

//****************************************************************************************************************
//**** Sobel ******************************************************************************************************
//****************************************************************************************************************
class Sobel extends IPAlgorithm
{
    public Sobel(Pin [][] pinArray, int pinColums, int pinRows, Titere titere)
    {
         super(titere, pinColums, pinRows,8, 6, 2, 0, 4, 5, 1, 1);

         setName("Sobel");

         CreaPinsEntrada(1);
         CreaPinSalida();

         DefineTipoImagen(1);
         ValorInicialParametros();
         RegisterPins(pinArray, pinColums, pinRows);
    }

    public Sobel(IPAlgorithm original, int pinColums, int pinRows)
    {
         super(original, pinColums, pinRows);
    }

    public IPAlgorithm Copy(int gapX, int gapY)
    {
         return new Sobel(this, gapX,gapY);
    }

    public boolean SimulateSetUp()
    {
        // t1 weights the row above +1,+2,+1 and the row below -1,-2,-1, so it responds to change
        // from top to bottom.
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

        // t2 weights the left column +1,+2,+1 and the right column -1,-2,-1, so it responds to
        // change from left to right.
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
        if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
             imagen = ConvertBNArray(  IPin[0].tempWire.ConnComps1.imagenColor,w,h);
	else
             imagen = CopyBNArray( IPin[0].tempWire.ConnComps1.imagenBN,w,h);

        // The fields w and h are set above before this call. Options 3 and 4 inside read this.w
        // and this.h, which match the passed w and h only because of that order.
        imagenBN = bordesDosMascaras(imagen,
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
                            1.0, 0.0);

        return true;
    }

    public void readAlgorithmValues(Vector parModel) {

         if (parModel.size() == 1)
             choice_activo[0] = ((Double) parModel.elementAt(0)).intValue();
    }

    public String saveAlgorithmValues() {

        StringBuffer sb = new StringBuffer();

        sb.append(" param "+choice_activo[0]+"\n");
        return sb.toString();
    }

    /**
     * Menu indices 0 to 5 map to the branches in bordesDosMascaras. saveAlgorithmValues stores
     * only the number, so the order of these entries fixes what a saved value means.
     */
    public void ValorInicialParametros(){
         choice_param=1;
         choice_elem=6;
         choice_elem_cada_menu=new int[choice_param];
         for(int i=0;i<choice_param;i++)
              choice_elem_cada_menu[i]=choice_elem;
	 choice_id = new String[ choice_elem ];
         choice_id[0] = "Suma valores absolutos";
         choice_id[1] = "Raiz cuadrada de los cuadrados";
         choice_id[2] = "Maximo";
         choice_id[3] = "Componente Grad.Horizontal";
         choice_id[4] = "Componente Grad.Vertical";

         choice_id[5] = "Adaptacion Color Hue";

         choice_activo = new int[choice_param];

         choice_activo[0]=0;
    }


    /**
     * Returns a w*h grayscale array combining the two mask responses as chosen by choice_activo.
     * Options 0 to 2 convolve with both masks and merge them per pixel, 3 and 4 return one mask's
     * response alone, and 5 computes hue-aware differences directly. Any other value returns the
     * freshly allocated all-zero array.
     */
    public char[] bordesDosMascaras(char[] bImagen,
                           double mask1[],
                           double mask2[],
                           int w,
                           int h,
                           int choice_activo,
                           int matrixFil1,
                           int matrixCol1,
                           int f0,
                           int c0,
                           int f2,
                           int c2,
                           double divisor,
                           double constante)
    {
        char[] result = new char[w * h];

        char[] image = bImagen;

        if (choice_activo == 0|| choice_activo == 1 || choice_activo == 2) {

            char[] imagenR = new char[w * h];

            result = ConvolveBNArray (image,
                                       w,
                                       h,
                                       mask1,
                                       matrixFil1,  /* matrix width */
                                       matrixCol1,  /* matrix height */
                                       f0,  /* X displacement */
                                       c0,  /* Y displacement */
                                       divisor, constante);

            imagenR = ConvolveBNArray   (image,
                                       w,
                                       h,
                                       mask2,
                                       matrixFil1,  /* matrix width */
                                       matrixCol1,  /* matrix height */
                                       f2,  /* X displacement */
                                       c2,  /* Y displacement */
                                       divisor, constante);

            //Opcion  Magnitud=|Rx|+|Ry|
            if (choice_activo == 0)
                for ( int i=0; i<w*h; i++) {
                     // Sum of magnitudes, capped at 255: responses of 200 and 100 give 300, which
                     // is stored as 255.
                     int temp =(Math.abs((int) result[i]) + Math.abs((int) imagenR[i]));

                     if(temp>255)
                         result[i]=(char)255;
                     else if(temp<0)
                         result[i]=0;
                     else
                         result[i]=(char)temp;
                }

            //Opcion  Magnitud=[(Rx^2) + (Ry^2)]^(1/2)
            if (choice_activo == 1)
                for ( int i=0; i<w*h; i++) {
                     // Euclidean magnitude truncated to an int: responses of 200 and 100 give
                     // sqrt(50000) = 223.6, which is stored as 223.
                     int temp = (int)(Math.sqrt( Math.pow( (double)result[i], 2.0) + Math.pow((double)imagenR[i], 2.0) ));

                     if(temp>255)
                         result[i]=(char)255;
                     else if(temp<0)
                         result[i]=(char)0;
                     else
                         result[i]=(char)temp;
                }

            //Opcion  Magnitud=max(|Rx|,|Ry|)
            if (choice_activo == 2)
                for ( int i=0; i<w*h; i++) {
                     // Keeps the larger of the two responses per pixel, for example 200 for 200
                     // and 100.
                     char temp;
                     if(result[i] > imagenR[i])
                         temp = result[i];
                     else
                         temp = imagenR[i];

                     if (temp>255)
                         result[i] = 255;
                     else if (temp<0)
                         result[i] = 0;
                     else
                         result[i] = (char)temp;
                }
       }

       // Option 3 returns the response to mask2 (left-right change) and option 4 the response to
       // mask1 (top-bottom change), each with its own displacement pair.
       if (choice_activo ==3 || choice_activo ==4 )
       {
           //Opcion Componente Grad.Horizontal Rx
           if (choice_activo == 3)
                result = ConvolveBNArray   (image,
                                       this.w,
                                       this.h,
                                       mask2,
                                       matrixFil1,  /* matrix width */
                                       matrixCol1,  /* matrix height */
                                       f0,  /* X displacement */
                                       c0,  /* Y displacement */
                                       divisor, constante);
           else
           //Opcion Componente Grad. Vertical Ry
                result = ConvolveBNArray   (image,
                                       this.w,
                                       this.h,
                                       mask1,
                                       matrixFil1,  /* matrix width */
                                       matrixCol1,  /* matrix height */
                                       f2,  /* X displacement */
                                       c2,  /* Y displacement */
                                       divisor, constante);
       }

       if (choice_activo == 5)
       {
              // Every pixel is zeroed first because the loop below visits only interior pixels, so
              // the one-pixel border stays 0.
              for ( int y=0; y<h; y++ )
                   for ( int x=0; x<w; x++)
                   {
                        result[x+(y*w)] = (char)(0);
                   }

             //Opcion Adaptacion a HUE del algoritmo
             for ( int y=1; y<h-1; y++ )
                  for ( int x=1; x<w-1; x++)
                  {
                        char Pij11   = image[(x-1)+((y-1)*w)];
                        char Pij12   = image[(x)+((y-1)*w)];
                        char Pij13   = image[(x+1)+((y-1)*w)];
                        char Pij21   = image[(x-1)+((y)*w)];
                        char Pij22   = image[(x)+((y)*w)];
                        char Pij23   = image[(x+1)+((y)*w)];
                        char Pij31   = image[(x-1)+((y+1)*w)];
                        char Pij32   = image[(x)+((y+1)*w)];
                        char Pij33   = image[(x+1)+((y+1)*w)];

                        // x1 sums the circular differences between the rows above and below for
                        // each column, counts the middle column twice to follow the 1-2-1 Sobel
                        // weighting, then halves the total. y1 does the same across the left and
                        // right columns. The centre pixel is not used. Each term is at most 128,
                        // so x1 and y1 reach 256 at most.
                        int x1 = (diferenciaHue(Pij11, Pij31) + diferenciaHue(Pij12, Pij32) + diferenciaHue(Pij12, Pij32) + diferenciaHue(Pij13, Pij33)) / 2;
                        int y1 = (diferenciaHue(Pij11, Pij13) + diferenciaHue(Pij21, Pij23) + diferenciaHue(Pij21, Pij23) + diferenciaHue(Pij31, Pij33)) / 2;

                        // The magnitude can reach sqrt(256²+256²) ≈ 362, hence the cap. For
                        // example, x1=80 and y1=0 give 80.
                        int temp = (int)(Math.sqrt(Math.pow(x1, 2) + Math.pow(y1, 2)));
                        if (temp > 255)
                           temp = 255;

                        result[x+(y*w)] = (char)(temp);
                  }
       }
       return result;
    }

    /**
     * Distance between two values on a circle of 0..255. A gap above 128 is measured the other way
     * round as 255 minus the gap, so 10 and 250 differ by 15, not 240. Results lie in 0..128.
     */
    public int diferenciaHue(int a, int b)
    {
        int temp;
        if (a>b)
            temp = a-b;
        else
            temp = b-a;

        if (temp > 128)
            temp = 255 - temp;

        return temp;
    }
}
