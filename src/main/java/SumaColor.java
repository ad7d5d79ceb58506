/*
 * Adds two images as colour, channel by channel, with R, G and B each combined under its own
 * arithmetic mode held in choice_activo. The output size is the smaller width and smaller height
 * of the two inputs. Colour inputs are copied and resized, grey ones are expanded to three
 * channels, and the result is written to imagenColor as interleaved RGB. The three mode settings
 * are set to defaults by ValorInicialParametros, written out as one "param" line by
 * saveAlgorithmValues and read back by readAlgorithmValues.
 */
import java.util.Vector;

class SumaColor extends IPAlgorithm
{

    public SumaColor(Pin ESCs[][], int x, int y, Titere bapplet)
    {
        super(bapplet, x, y, 8, 6, 2, 0, 4, 5, 2, 1);
        setName("SumaColor");
        CreaPinsEntrada(2);
        CreaPinSalida();
        // Unlike Suma, the output type here is colour, so the result goes to imagenColor and not
        // imagenBN.
        DefineTipoImagen(0);    // color
        ValorInicialParametros();
        RegisterPins(ESCs, x, y);
    }

    public SumaColor(IPAlgorithm original, int xOff, int yOff)
    {
        super(original, xOff, yOff);
    }

    public IPAlgorithm Copy(int xOff, int yOff)
    {
        return new SumaColor(this, xOff, yOff);
    }

    public boolean SimulateSetUp()
    {
        int i, j;
        char imagen1[], imagen2[];
        w = IPin[0].tempWire.ConnComps1.w;
        h = IPin[0].tempWire.ConnComps1.h;

        // Width and height are reduced separately to the smaller input's, so both resized inputs
        // index the same w x h grid.
        if (IPin[1].tempWire.ConnComps1.w != w)
        {
            if (IPin[1].tempWire.ConnComps1.w < w)
            {
                w = IPin[1].tempWire.ConnComps1.w;
            }
        }
        if (IPin[1].tempWire.ConnComps1.h != h)
        {
            if (IPin[1].tempWire.ConnComps1.h < h)
            {
                h = IPin[1].tempWire.ConnComps1.h;
            }
        }
//               Procesadores primera entrada 
// al acceder a la imagen resultado del algoritmo conectado a la entrada se comprueba el formato
        if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
        {
            imagen1 = CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h,
                    IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
        }
        else
        {
            imagen1 = CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h,
                    IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
        }
//                 Procesadores segunda entrada
        if (IPin[1].tempWire.ConnComps1.tipoImagen == 0)
        {
            imagen2 = CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h,
                    IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
        }
        else
        {
            imagen2 = CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN, w, h,
                    IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);

        }

        // Each pixel takes three consecutive chars, with R, G and B at offsets 0, 1 and 2 from
        // 3*(i*w+j).
        imagenColor = new char[3 * w * h];
// al tratarse de una imagen en color se procesan los 3 datos primero se realiza la suma y luego se 
// compara el resultado con los valores mas caracteristicos. res-> resultado
        int res;
        for (i = 0; i < h; i++)
        {
            for (j = 0; j < w; j++)
            {
                // R input 1
                res = CalcularSuma(imagen1[3 * (i * w + j)], imagen2[3 * (i * w + j)], choice_activo[0]);
                // Modes 1 and 2 can return negative sums, which are stored as res+256 in the
                // byte's two's-complement form, so -3 becomes 253; only mode 0 can exceed 255, and
                // that is capped.
                if (res < 0)  //compara el resultado con 0
                {
                    imagenColor[3 * (i * w + j)] = (char) (res + 256);
                }
                else if (res > 255)
                {
                    imagenColor[3 * (i * w + j)] = (char) 255;
                }
                else
                {
                    imagenColor[3 * (i * w + j)] = (char) res;
                }
                // G input 1
                res = CalcularSuma(imagen1[3 * (i * w + j) + 1], imagen2[3 * (i * w + j) + 1], choice_activo[1]);

                // The green channel follows the same storage rule as red, using choice_activo[1].
                if (res < 0)
                {
                    imagenColor[3 * (i * w + j) + 1] = (char) (res + 256);
                }
                else if (res > 255)
                {
                    imagenColor[3 * (i * w + j) + 1] = (char) 255;
                }
                else
                {
                    imagenColor[3 * (i * w + j) + 1] = (char) res;;
                }
                // B input 1
                res = CalcularSuma(imagen1[3 * (i * w + j) + 2], imagen2[3 * (i * w + j) + 2], choice_activo[2]);

                // The blue channel follows the same rule, using choice_activo[2].
                if (res < 0)
                {
                    imagenColor[3 * (i * w + j) + 2] = (char) (res + 256);
                }
                else if (res > 255)
                {
                    imagenColor[3 * (i * w + j) + 2] = (char) 255;
                }
                else
                {
                    imagenColor[3 * (i * w + j) + 2] = (char) res;
                }
            }
        }
        return (true);
    }

    public void readAlgorithmValues(Vector taux)
    {
        // Only a list of exactly three entries is applied, otherwise the current modes are kept;
        // each Double is truncated by intValue.
        if (taux.size() == 3)
        {
            choice_activo[0] = ((Double) taux.elementAt(0)).intValue();
            choice_activo[1] = ((Double) taux.elementAt(1)).intValue();
            choice_activo[2] = ((Double) taux.elementAt(2)).intValue();
        }
    }

    public String saveAlgorithmValues()
    {
        StringBuffer taux = new StringBuffer();

        // Writes one line in the form " param 0 1 2", giving the modes for R, G and B in that
        // order.
        taux.append(" " + "param" + " " + choice_activo[0] + " " + choice_activo[1] + " " + choice_activo[2] + "\n");

        return taux.toString();
    }

    public void ValorInicialParametros()
    {
        // Three menus with three options each, nine labels in all; the labels for channel k sit at
        // indices 3k..3k+2 in the order of CalcularSuma's modes 0, 1 and 2.
        choice_param = 3;
        choice_elem = 9;
        choice_elem_cada_menu = new int[choice_param];
        choice_elem_cada_menu[0] = 3;
        choice_elem_cada_menu[1] = 3;
        choice_elem_cada_menu[2] = 3;
        choice_id = new String[choice_elem];
        choice_id[0] = "Canal1 Datos 0 a 255";
        choice_id[1] = "Canal1 Datos 0 a 255 circular";
        choice_id[2] = "Canal1 Datos -128 a 127";
        choice_id[3] = "Canal2 Datos 0 a 255";
        choice_id[4] = "Canal2 Datos 0 a 255 circular";
        choice_id[5] = "Canal2 Datos -128 a 127";
        choice_id[6] = "Canal3 Datos 0 a 255";
        choice_id[7] = "Canal3 Datos 0 a 255 circular";
        choice_id[8] = "Canal3 Datos -128 a 127";
// Inicializar parametros
        choice_activo = new int[choice_param];
        choice_activo[0] = 0;
        choice_activo[1] = 0;
        choice_activo[2] = 0;

    }

    /**
     * Mode 0 returns the plain sum, from 0 to 510. Mode 1 wraps the sum modulo 256 and reads it as
     * signed, so 100+100 gives 200 and then -56. Mode 2 reads each value as a signed byte, adds
     * them and clamps the result to -128..127.
     */
    public int CalcularSuma(char v1, char v2, int fmt)
    {
        int res = 0;
        int a1 = (int) v1;
        int a2 = (int) v2;
        if (fmt == 0)
        {
            res = a1 + a2;
        }
        else if (fmt == 1)
        {
            // Since both operands are non-negative, the remainder lies in 0..255; values over 127
            // are moved into the signed range, for example 300 % 256 = 44 stays as it is.
            res = (a1 + a2) % 256;
            if (res > 127)
            {
                res -= 256;
            }
            else if (res < -128)
            {
                res += 256;
            }
        }
        else if (fmt == 2)
        {
            // Example: 200 becomes -56 and 250 becomes -6, so the sum is -62, which the caller
            // stores as 194.
            if (a1 > 127)
            {
                a1 -= 256;
            }
            if (a2 > 127)
            {
                a2 -= 256;
            }
            res = a1 + a2;
            if (res > 127)
            {
                res = 127;
            }
            else if (res < -128)
            {
                res = -128;
            }
        }
        // Any fmt other than 0, 1 or 2 leaves res at 0, so that channel comes out black.
        return res;
    }
}
