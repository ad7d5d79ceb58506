// MOMENTOS
class Momento extends Segmentacion {
    public Momento(Pin[][] A, int x, int y, Titere t) {
        super(t, x, y, 8, 6, 2, 0, 4, 5, 2, 1);
        setName("Momento");

        CreaPinsEntrada(2);
        CreaPinSalida();
        DefineTipoImagen(1);
        ValorInicialParametros();
        optInput = true;
        RegisterPins(A, x, y);
    }

    //CopyConstructor
    public Momento(IPAlgorithm alg, int x, int y) {
        super(alg, x, y);
    }

    public IPAlgorithm Copy(int ancho, int alto) {
        return (IPAlgorithm) new Momento(this, ancho, alto);
    }

    /**
     * Picks one or two inputs and brings them to one-channel arrays of a common size. It then
     * takes the thresholded image from the moment computation and reports the selected umbral on
     * the applet console.
     */
    public boolean SimulateSetUp() {
        //VARIABLES.
        char wTemp[] = null;
        char wTemp2[] = null;

        w = IPin[0].tempWire.ConnComps1.w;
        h = IPin[0].tempWire.ConnComps1.h;

        // 0: solo la primera entrada, 1: tambien la segunda entrada
        int modo;
        // When the first choice equals NO_REFERENCIA, only the first input is used and wTemp2
        // stays null. Otherwise the second input also feeds the histogram, and the window shrinks
        // to the smaller size of the two inputs.
        if (choice_activo[0] == NO_REFERENCIA) {
            modo = 0;
        } else {
            modo = 1;
        }

        if (modo == 1) {
            // seleccionar minimos 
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
        }
        if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) {
            wTemp = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
        } else {
            wTemp = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
        }

        if (modo == 1) {
            if (IPin[1].tempWire.ConnComps1.tipoImagen == 0) {
                wTemp2 = ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
            } else {
                wTemp2 = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
            }
        }

        imagenBN = hallar_umbral_momento_tres(h, w, modo, 'd', wTemp, wTemp2);

        applet.escribeConsola("================\n");
        applet.escribeConsola("Conservacion del Momento del Histograma\n");
        applet.escribeConsola("Umbral seleccionado\n= " + umbral + "\n================");

        return true;
    }

    /**
     * Builds the histogram of the input or inputs and normalizes it by its total. It then
     * accumulates the mean and the second and third raw moments over the 256 levels. The positive
     * root of a quadratic built from those moments, shifted by the mean and scaled, gives a
     * fraction z that is handed to hallar_umbral_percentil, whose result becomes the output image.
     */
    protected char[] hallar_umbral_momento_tres(int alto, int ancho, int modo, char modo2, char[] wTemp, char[] wTemp2) {
        char imgsaida[] = null;
        int x, total;
        int histograma[] = (int[]) hallar_histograma(alto, ancho, modo, modo2, wTemp, wTemp2);

        total = hallar_total_suma_histograma(histograma);

        if (total > 0) {
            double soma = 0, c, p;
            double moment2, moment3, Ydiv, a, b, z, z0;
            moment2 = moment3 = 0;

            for (x = 0; x < 256; x++) {
                p = ((double) histograma[x]) / total;
                c = p * x;
                soma = soma + c;
                c = c * x;
                moment2 = moment2 + c;
                c = c * x;
                moment3 = moment3 + c;
            }

            // This difference is the histogram's variance. An image whose pixels all lie at level
            // 10 has mean 10 and second moment 100, so the variance is 0 and no threshold is
            // computed.
            Ydiv = moment2 - soma * soma;
            if (Ydiv != 0) {
                a = (soma * moment3 - moment2 * moment2) / Ydiv;
                b = (soma * moment2 - moment3) / Ydiv;
                Ydiv = b * b - 4 * a;
                // With a discriminant of zero or below there is no positive square root to take,
                // so the fallback branch runs.
                if (Ydiv > 0) {
                    Ydiv = Math.sqrt(Ydiv);
                    z0 = (Ydiv - b) / 2;
                    z0 = z0 - soma;
                    z = z0 / Ydiv;
                    imgsaida = (char[]) hallar_umbral_percentil(alto, ancho, modo, modo2, wTemp, wTemp2, (float) z);
                } else {
                    umbral = NUMERO_NIVELES;
                }
            } else {
                umbral = NUMERO_NIVELES;
            }
        } else {
            umbral = NUMERO_NIVELES;
        }

        // Null is returned in every fallback branch, which also sets umbral to NUMERO_NIVELES.
        // These branches cover an empty histogram, zero variance and a non-positive discriminant,
        // and SimulateSetUp then stores the null as imagenBN.
        return imgsaida;
    }
}
// fin clase
