/*
 * Combines two images into a color output by keeping, at each pixel, the whole RGB triple of
 * whichever input has the smaller squared magnitude. Before the comparison, each channel is read
 * as a number in one of three ways, chosen per channel in choice_activo. ValorInicialParametros
 * sets every choice to the first option, and readAlgorithmValues and saveAlgorithmValues load and
 * store the choices as three numbers. SimulateSetUp crops the window to the smaller size of the
 * two inputs and brings both to three-channel arrays of that size before comparing.
 */
import java.util.Vector;

class MinimoColor extends IPAlgorithm {
    public MinimoColor(Pin[][] A, int x, int y, Titere t) {
        super(t, x, y, 8, 6, 2, 0, 4, 5, 2, 1);
        setName("MinimoColor");

        CreaPinsEntrada(2);
        CreaPinSalida();

        DefineTipoImagen(0);
        ValorInicialParametros();

        RegisterPins(A, x, y);
    }

    //CopyConstructor
    public MinimoColor(IPAlgorithm alg, int x, int y) {
        super(alg, x, y);
    }

    public IPAlgorithm Copy(int ancho, int alto) {
        return (IPAlgorithm) new MinimoColor(this, ancho, alto);
    }

    public boolean SimulateSetUp() {
        //Definimos la ventana de trabajo.

        w = IPin[0].tempWire.ConnComps1.w;
        h = IPin[0].tempWire.ConnComps1.h;
        if (IPin[1].tempWire.ConnComps1.w != w) {
            if (IPin[1].tempWire.ConnComps1.w < w) {
                w = IPin[1].tempWire.ConnComps1.w;
            }
        }
        if (IPin[1].tempWire.ConnComps1.h != h) {
            if (IPin[1].tempWire.ConnComps1.h < h) {
                h = IPin[1].tempWire.ConnComps1.h;
            }
        }
        char wTemp[] = null;
        if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) {
            wTemp = CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
        } else {
            wTemp = CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
        }
        char wTemp2[] = null;
        if (IPin[1].tempWire.ConnComps1.tipoImagen == 0) {
            wTemp2 = CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
        } else {
            wTemp2 = CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
        }
        // The output is interleaved, three chars per pixel, so channel c of pixel (x, y) sits at
        // 3*(y*w + x) + c, the same layout the two resized inputs use.
        imagenColor = new char[w * h * 3];
        int valor1;
        int valor2;

        int valor3;
        int valor1c;
        int valor2c;

        int valor3c;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                //Norma al cuadrado imagen 1.
                valor1 = ConvierteValor(wTemp[(3 * ((y * w) + x)) + 0], choice_activo[0]);
                valor2 = ConvierteValor(wTemp[(3 * ((y * w) + x)) + 1], choice_activo[1]);
                valor3 = ConvierteValor(wTemp[(3 * ((y * w) + x)) + 2], choice_activo[2]);
                // The squared length is compared without taking a square root. Under mode 2 a
                // channel value of 200 reads as -56 and adds 3136, which is less than the 10000
                // that a value of 100 adds, so the raw brighter channel can lose.
                int N1 = (valor1 * valor1) + (valor2 * valor2) + (valor3 * valor3);

                //Norma al cuadrado imagen 2.
                valor1c = ConvierteValor(wTemp2[(3 * ((y * w) + x)) + 0], choice_activo[0]);
                valor2c = ConvierteValor(wTemp2[(3 * ((y * w) + x)) + 1], choice_activo[1]);
                valor3c = ConvierteValor(wTemp2[(3 * ((y * w) + x)) + 2], choice_activo[2]);
                int N2 = (valor1c * valor1c) + (valor2c * valor2c) + (valor3c * valor3c);

                // On equal magnitudes the else branch keeps the second image's pixel.
                if (N1 < N2) {
                    imagenColor[(3 * ((y * w) + x)) + 0] = wTemp[(3 * ((y * w) + x)) + 0];
                    imagenColor[(3 * ((y * w) + x)) + 1] = wTemp[(3 * ((y * w) + x)) + 1];
                    imagenColor[(3 * ((y * w) + x)) + 2] = wTemp[(3 * ((y * w) + x)) + 2];
                } else {
                    imagenColor[(3 * ((y * w) + x)) + 0] = wTemp2[(3 * ((y * w) + x)) + 0];
                    imagenColor[(3 * ((y * w) + x)) + 1] = wTemp2[(3 * ((y * w) + x)) + 1];
                    imagenColor[(3 * ((y * w) + x)) + 2] = wTemp2[(3 * ((y * w) + x)) + 2];
                }
            }
        }
        return true;
    }

    public void readAlgorithmValues(Vector AlgFile) {
        // Only a list of exactly three entries is read, each cast to Double and truncated to int.
        // Any other size leaves the current choices untouched.
        if (AlgFile.size() == 3) {
            choice_activo[0] = ((Double) (AlgFile.elementAt(0))).intValue();
            choice_activo[1] = ((Double) (AlgFile.elementAt(1))).intValue();
            choice_activo[2] = ((Double) (AlgFile.elementAt(2))).intValue();
        }
    }

    public String saveAlgorithmValues() {
        StringBuffer buffer1 = new StringBuffer();
        // Writes the three choices in the same order readAlgorithmValues reads them back.
        buffer1.append(" param " + choice_activo[0] + " " + choice_activo[1] + " " + choice_activo[2] + "\n");
        return (buffer1.toString());
    }

    public void ValorInicialParametros() {
        choice_param = 3;
        choice_elem = 9;
        // Three menus of three entries each. choice_id holds the nine labels grouped by channel,
        // three per menu, and every choice_activo entry starts at option 0.
        choice_elem_cada_menu = new int[choice_param];

        choice_elem_cada_menu[0] = 3;
        choice_elem_cada_menu[1] = 3;
        choice_elem_cada_menu[2] = 3;

        choice_id = new String[choice_elem];

        choice_id[0] = new String("Canal1 Datos 0 a 255");
        choice_id[1] = new String("Canal1 Datos 0 a 255 circular");
        choice_id[2] = new String("Canal1 Datos -128 a 127");

        choice_id[3] = new String("Canal2 Datos 0 a 255");
        choice_id[4] = new String("Canal2 Datos 0 a 255 circular");
        choice_id[5] = new String("Canal2 Datos -128 a 127");

        choice_id[6] = new String("Canal3 Datos 0 a 255");
        choice_id[7] = new String("Canal3 Datos 0 a 255 circular");
        choice_id[8] = new String("Canal3 Datos -128 a 127");

        choice_activo = new int[choice_param];
        choice_activo[0] = 0;
        choice_activo[1] = 0;
        choice_activo[2] = 0;
    }

    /**
     * Mode 0 keeps the raw value and mode 1 shifts it down by 128, so 200 becomes 72. Mode 2 reads
     * it as a signed byte, so 200 becomes -56 and 100 stays 100. Any other mode yields 0.
     */
    public int ConvierteValor(char val, int mode) {
        int result = 0;
        int conv = (int) val;
        if (mode == 0) {
            result = conv;
        } else if (mode == 1) {
            result = conv - 128;
        } else if (mode == 2) {
            if (conv > 127) {
                conv = conv - 256;
            }
            result = conv;
        }
        return result;
    }
} // fin clase
