/*
 * Sharpens an image with a 3x3 mask whose strength comes from one double parameter a.
 * SimulateSetUp turns the wired input into a grayscale array, converting color if needed. It then
 * clamps a to 0..1, builds the mask, runs a signed convolution and clamps each result into 0..255
 * for the grayscale output. The parameter is loaded and saved as one " param a" line.
 */
import java.util.Vector;

//****************************************************************************************************************
//**** Sharpening   ************************************************************************************************
//****************************************************************************************************************
class Sharpening extends IPAlgorithm
{
    public Sharpening(Pin [][] pinArray, int pinColums, int pinRows, Titere titere)
    {
        super(titere, pinColums, pinRows,8, 6, 2, 0, 4, 5, 1, 1);

        setName("Sharpening");

        CreaPinsEntrada(1);
        CreaPinSalida();

        DefineTipoImagen(1);
        ValorInicialParametros();
        RegisterPins(pinArray, pinColums, pinRows);
    }

    public Sharpening(IPAlgorithm original, int pinColums, int pinRows)
    {
        super(original, pinColums, pinRows);
    }

    public IPAlgorithm Copy(int gapX, int gapY)
    {
        return new Sharpening(this, gapX,gapY);
    }

    public boolean SimulateSetUp()
    {
        double[] t;
        t = new double[9];

        t[0] = -1.0;
        t[1] = -1.0;
        t[2] = -1.0;
        t[3] = -1.0;
        t[4] = 9.0;
        t[5] = -1.0;
        t[6] = -1.0;
        t[7] = -1.0;
        t[8] = -1.0;

       w = IPin[0].tempWire.ConnComps1.w;
       h = IPin[0].tempWire.ConnComps1.h;

       imagenBN = new char[w * h];
       char[] imagen;

       if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
           imagen = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
       else
           imagen = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

       double a = double_param[0];

       // Clamping keeps the mask between the identity (a=0) and the full sharpening mask (a=1,
       // centre 9, neighbours -1).
       if (a<0.0) a = 0.0;
       if (a>1.0) a = 1.0;

       // Se asignan valores a la máscara
       t[0] = -a;
       t[1] = -a;
       t[2] = -a;
       t[3] = -a;
       // The centre is 1+8a against eight neighbours of -a, so the weights always sum to 1 and
       // flat areas keep their value. With a=0.5, a pixel of 100 among neighbours of 80 weighs
       // 5*100-0.5*8*80 = 180.
       t[4] = 1.0+(9.0-1.0)*a;
       t[5] = -a;
       t[6] = -a;
       t[7] = -a;
       t[8] = -a;

       // The signed variant returns an int array, which the loop below clamps into 0..255 before
       // storing each value as a char.
       int[] convolucionImagen = ConvolveSignedBNArray (imagen,
                                             w,
                                             h,
                                             t,
                                             3,  /* matrix width */
                                             3,  /* matrix height */
                                             1,  /* X displacement */
                                             1,  /* Y displacement */
                                             1.0, 0.0);

               int temp = 0;

               for ( int y=0; y<h; y++ )
                    for ( int x=0; x<w; x++) {

                         temp = convolucionImagen[x+(y*w)];

                         if(temp>255)
                             imagenBN[x+(y*w)] = (char)255;
                         else if(temp<0)
                             imagenBN[x+(y*w)] = (char)0;
                         else
                             imagenBN[x+(y*w)] = (char)temp;
                    }

        return true;
    }

    public void readAlgorithmValues(Vector parModel) {

         // Accepts only a one-element vector holding a Double. An out-of-range value is stored as
         // given and is clamped only when the mask is built.
         if (parModel.size() == 1)
             double_param[0] = ((Double) parModel.elementAt(0)).doubleValue();
    }

    public String saveAlgorithmValues() {

        StringBuffer sb = new StringBuffer();

        sb.append(" param "+double_param[0]+"\n");
        return sb.toString();
    }

    public void ValorInicialParametros()
    {
         double_param=new double[1];
         double_param[0]=0.5;
         double_id = new String[1];
         double_id[0] = "Parametro a (0.0<=a<=1.0)";
    }
}
