/**
 * Produces a grayscale output that holds, pixel by pixel, the smaller value of two input images.
 * SimulateSetUp first crops the working window to the narrower width and the shorter height of the
 * two inputs. It then brings each input to that size as a one-channel array, converting inputs
 * whose tipoImagen is 0 from their color buffer and copying the others. Finally it compares the
 * two arrays position by position and writes the result into imagenBN.
 */
class Minimo extends IPAlgorithm {
    public Minimo(Pin[][] A, int x, int y, Titere t) {
        super(t, x, y, 8, 6, 2, 0, 4, 5, 2, 1);
        setName("Minimo");

        CreaPinsEntrada(2);
        CreaPinSalida();

        DefineTipoImagen(1);

        RegisterPins(A, x, y);
    }

    //CopyConstructor
    public Minimo(IPAlgorithm alg, int x, int y) {
        super(alg, x, y);
    }

    public IPAlgorithm Copy(int ancho, int alto) {
        return (IPAlgorithm) new Minimo(this, ancho, alto);
    }

    public boolean SimulateSetUp() {
        //Definimos la ventana de trabajo.

        w = IPin[0].tempWire.ConnComps1.w;
        h = IPin[0].tempWire.ConnComps1.h;

        // The nested tests leave w as the smaller of the two widths. For inputs of 640x480 and
        // 320x600 the window becomes 320 wide, and the height test below makes it 480 tall.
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
        imagenBN = new char[w * h];

        char wTemp[] = null;
        if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) {
            wTemp = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
        } else {
            wTemp = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
        }
        char wTemp2[] = null;
        if (IPin[1].tempWire.ConnComps1.tipoImagen == 0) {
            wTemp2 = ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
        } else {
            wTemp2 = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
        }

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Both arrays use the same w-wide row layout, so one index addresses the same
                // pixel in each. On equal values the first input's value is kept, which is the
                // same number.
                if (wTemp[(y * w) + x] > wTemp2[(y * w) + x]) {
                    imagenBN[(y * w) + x] = (char) wTemp2[(y * w) + x];
                } else {
                    imagenBN[(y * w) + x] = (char) wTemp[(y * w) + x];
                }
            }
        }

        return true;
    }

} // fin clase
