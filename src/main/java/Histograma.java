import java.util.Vector;

/**
 * Histograma de la imagen de entrada: un canal si es de grises, tres (R, G, B)
 * si es de color. Su ventana de resultados es un HistogramFrame; la imagen de
 * entrada pasa sin cambios a la salida, para poder seguir encadenando bloques.
 */

class Histograma extends IPAlgorithm {

    // elemento 0: int[] con la frecuencia maxima de cada canal
    // elemento 1+c: int[256] con las frecuencias del canal c
    Vector histData = new Vector();

    public Histograma(Pin[][] p, int x, int y, Titere parent) {
        super(parent, x, y, 8, 6, 2, 0, 4, 5, 1, 1);
        setName("Histograma");
        CreaPinsEntrada(1);
        CreaPinSalida();
        DefineTipoImagen(1);
        ValorInicialParametros();

        RegisterPins(p, x, y);
    }

    public Histograma(IPAlgorithm original, int x, int y) {
        super(original, x, y);
    }

    public IPAlgorithm Copy(int widthdest, int heightdest) {
        return new Histograma(this, widthdest, heightdest);
    }

    public boolean SimulateSetUp() {
        int canales, c, i;
        int[] maximos;
        int[] frecuencias;

        // La imagen de entrada pasa tal cual a la salida
        w = IPin[0].tempWire.ConnComps1.w;
        h = IPin[0].tempWire.ConnComps1.h;
        tipoImagen = IPin[0].tempWire.ConnComps1.tipoImagen;
        if (tipoImagen == 0) {
            imagenColor = CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
            canales = 3;
        } else {
            imagenBN = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);
            canales = 1;
        }

        // Frecuencias de cada canal y su maximo
        histData = new Vector();
        // The Vector is rebuilt on every run with 1 + channels elements: 4 for a colour image and
        // 2 for a grey one.
        maximos = new int[canales];
        histData.addElement(maximos);
        for (c = 0; c < canales; c++) {
            frecuencias = new int[256];
            // Every sample must be 0..255, because it indexes the 256-entry table directly.
            for (i = 0; i < w * h; i++) {
                if (tipoImagen == 0)
                    frecuencias[imagenColor[3 * i + c]]++;
                else
                    frecuencias[imagenBN[i]]++;
            }
            // maximos starts at 0, so a 0x0 image leaves a maximum of 0.
            for (i = 0; i < 256; i++)
                if (frecuencias[i] > maximos[c])
                    maximos[c] = frecuencias[i];
            histData.addElement(frecuencias);
        }

        return true;
    }

    // numero de puntos contados en el histograma
    public int samples() {
        // This returns 0 until the first run. After that it is w * h per channel, e.g. 320x240
        // gives 76800.
        if (histData.size() == 0)
            return 0;
        return w * h;
    }

    public boolean isGrey() {
        return tipoImagen == 1;
    }

    // la ventana de resultados es la grafica del histograma
    public void CreateImageTitereWindow() {
        histoT = new HistogramFrame(this, tipoImagen, this);
    }

    public void readAlgorithmValues(Vector valores) {
        // The order is the one saveAlgorithmValues writes: choice first, then the integer. Any
        // other size is ignored and the current values stay.
        if (valores.size() == 2) {
            choice_activo[0] = ((Double) valores.elementAt(0)).intValue();
            int_param[0] = ((Double) valores.elementAt(1)).intValue();
        }
    }

    public String saveAlgorithmValues() {
        return " param " + choice_activo[0] + " " + int_param[0] + "\n";
    }

    public void ValorInicialParametros() {
        choice_param = 1;
        choice_elem = 2;
        choice_elem_cada_menu = new int[choice_param];
        choice_elem_cada_menu[0] = 2;
        choice_id = new String[choice_elem];
        choice_id[0] = "Escala lineal";
        choice_id[1] = "Escala logaritmica";
        choice_activo = new int[choice_param];
        choice_activo[0] = 0;

        int_param = new int[1];
        int_param[0] = 100;
        int_id = new String[1];
        int_id[0] = "Factor de reduccion (log)";
    }
}
