/*
 * Doubles the size of a rectangular window cut from the image on the single input pin, so the
 * output is twice as wide and twice as tall as the window. SimulateSetUp reads the method from
 * choice_activo and the window corners from int_param. It clamps and limits the window, sets w and
 * h, then fills imagenColor (3 bytes per pixel) or imagenBN (1 byte) with one of the two zoom
 * routines. ValorInicialParametros sets the defaults and labels; readAlgorithmValues and
 * saveAlgorithmValues move the menu choice and the four coordinates in and out as five values in
 * the same order.
 */
import java.util.Vector;

class Zoom extends IPAlgorithm {

    public Zoom(Pin[][] inputpin, int x, int y, Titere applet) {
        super(applet, x, y, 8, 6, 2, 0, 4, 5, 1, 1);
        this.setName("Zoom");
        CreaPinsEntrada(1);
        CreaPinSalida();  // Creo el pin de salida
        DefineTipoImagen(0);


        ValorInicialParametros();
        RegisterPins(inputpin, x, y);

    }

    /**
     * Used by Copy to build a new block from an existing one, placed at the given position.
     */
    public Zoom(IPAlgorithm a, int x, int y) {
        super(a, x, y);
    }

    @Override
    public IPAlgorithm Copy(int w, int h) {
        return new Zoom(this, w, h);
    }

    @Override
    public boolean SimulateSetUp() {
        // The source size is read from the component on the other end of the input pin's wire, so
        // the pin must already be wired before this runs.
        int src_ancho = IPin[0].tempWire.ConnComps1.w;
        int src_alto = IPin[0].tempWire.ConnComps1.h;
        int tipo_zoom = choice_activo[0];
        int ptx0 = int_param[0];
        int pty0 = int_param[1];
        int ptx1 = int_param[2];
        int pty1 = int_param[3];

        // Clamp the window to the source: the start is kept at or above 0, and the end at or below
        // the source width and height.
        if (ptx0 < 0) {
            ptx0 = 0;
        }
        if (pty0 < 0) {
            pty0 = 0;
        }
        if (ptx1 > src_ancho) {
            ptx1 = src_ancho;
        }
        if (pty1 > src_alto) {
            pty1 = src_alto;
        }

        // Ventana limitada a 256 pixeles centrada en la seleccion
        if (ptx1 - ptx0 > 256) {
            // Example: x from 0 to 400 gives centre 200 and window 72..328, exactly 256 wide, so
            // each output axis is at most 512.
            int centro_x = (ptx1 + ptx0) / 2;
            ptx0 = centro_x - 128;
            ptx1 = centro_x + 128;
        }
        if (pty1 - pty0 > 256) {
            int centro_y = (pty1 + pty0) / 2;
            pty0 = centro_y - 128;
            pty1 = centro_y + 128;
        }
        applet.escribeConsola("Limites " + ptx0 + " " + pty0 + " " + ptx1 + " " + pty1 + "\n");
        // Each source pixel becomes a 2x2 block; a window of 0..100 gives 200 output pixels on
        // that axis.
        int nuevo_ancho = (ptx1 - ptx0) * 2, nuevo_alto = (pty1 - pty0) * 2;

        this.w = nuevo_ancho;
        this.h = nuevo_alto;

        // Type 0 is zoomed as colour with 3 bytes per pixel; any other type as 1 byte per pixel,
        // and the output type follows the input.
        if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) {
            tipoImagen = 0;
            int nbytes = 3;
            // Choice 0 selects interpolation; any other value selects replication.
            if (tipo_zoom == 0) {
                imagenColor = RealizarZoomImagenInterpolacion(IPin[0].tempWire.ConnComps1.imagenColor, src_ancho, src_alto, nbytes,
                        ptx0, pty0, nuevo_ancho, nuevo_alto);
            } else {
                imagenColor = RealizarZoomImagenReplicado(IPin[0].tempWire.ConnComps1.imagenColor, src_ancho, src_alto, nbytes,
                        ptx0, pty0, nuevo_ancho, nuevo_alto);
            }


        } else {
            tipoImagen = 1;
            int nbytes = 1;
            if (tipo_zoom == 0) {
                imagenBN = RealizarZoomImagenInterpolacion(IPin[0].tempWire.ConnComps1.imagenBN, src_ancho, src_alto, nbytes,
                        ptx0, pty0, nuevo_ancho, nuevo_alto);
            } else {
                imagenBN = RealizarZoomImagenReplicado(IPin[0].tempWire.ConnComps1.imagenBN, src_ancho, src_alto, nbytes,
                        ptx0, pty0, nuevo_ancho, nuevo_alto);
            }
        }



        return true;
    }

    /**
     * Output pixel (j,i) maps to source pixel (j/2+ptx0, i/2+pty0). Even-even positions copy it.
     * An odd column averages it with its right neighbour, an odd row with the pixel below, and
     * odd-odd with all four. The main loop stops one short of the last row and column, which are
     * filled afterwards from a single source row or column.
     */
    protected char[] RealizarZoomImagenInterpolacion(char[] InImage, int ancho, int alto, int nbytes,
            int ptx0, int pty0, int nuevo_ancho, int nuevo_alto) {

        int i, j, c, px, py;
        // Row-major buffer: channel c of pixel (col,row) sits at nbytes*(row*width+col)+c, the
        // same layout as the input.
        char temp[] = new char[nuevo_alto * nuevo_ancho * nbytes];

        for (i = 0; i < nuevo_alto - 1; i++) {
            for (j = 0; j < nuevo_ancho - 1; j++) {
                px = j / 2 + ptx0;
                py = i / 2 + pty0;

                if (j % 2 == 0 && i % 2 == 0) {
                    for (c = 0; c < nbytes; c++) {
                        temp[nbytes * (i * nuevo_ancho + j) + c] = InImage[nbytes * (py * ancho + px) + c];
                    }
                }
                if (j % 2 == 0 && i % 2 != 0) {
                    for (c = 0; c < nbytes; c++) {
                        // The chars are summed as ints and the sum is truncated on division, so 10
                        // and 21 give 15.
                        temp[nbytes * (i * nuevo_ancho + j) + c] = (char) ((InImage[nbytes * (py * ancho + px) + c]
                                + InImage[nbytes * ((py + 1) * ancho + px) + c]) / 2);
                    }
                }
                if (j % 2 != 0 && i % 2 == 0) {
                    for (c = 0; c < nbytes; c++) {
                        temp[nbytes * (i * nuevo_ancho + j) + c] = (char) ((InImage[nbytes * (py * ancho + px) + c]
                                + InImage[nbytes * (py * ancho + (px + 1)) + c]) / 2);
                    }
                }
                if (j % 2 != 0 && i % 2 != 0) {
                    for (c = 0; c < nbytes; c++) {
                        temp[nbytes * (i * nuevo_ancho + j) + c] = (char) ((InImage[nbytes * (py * ancho + px) + c]
                                + InImage[nbytes * ((py + 1) * ancho + px) + c]
                                + InImage[nbytes * (py * ancho + (px + 1)) + c]
                                + InImage[nbytes * ((py + 1) * ancho + (px + 1)) + c]) / 4);
                    }
                }
            }
        }

        // Restantes ultima linea
        i = nuevo_alto - 1;
        // Last output row: only horizontal averaging, using the same source row for the whole row.
        py = i / 2 + pty0;
        for (j = 0; j < nuevo_ancho - 1; j++) {
            px = j / 2 + ptx0;
            if (j % 2 == 0) {
                for (c = 0; c < nbytes; c++) {
                    temp[nbytes * (i * nuevo_ancho + j) + c] = InImage[nbytes * (py * ancho + px) + c];
                }
            }
            if (j % 2 != 0) {
                for (c = 0; c < nbytes; c++) {
                    temp[nbytes * (i * nuevo_ancho + j) + c] = (char) ((InImage[nbytes * (py * ancho + px) + c]
                            + InImage[nbytes * (py * ancho + (px + 1)) + c]) / 2);
                }
            }
        }
        // Restantes ultima columna
        j = nuevo_ancho - 1;
        // Last output column: only vertical averaging, using the same source column for the whole
        // column.
        px = j / 2 + ptx0;
        for (i = 0; i < nuevo_alto - 1; i++) {
            py = i / 2 + pty0;
            if (i % 2 == 0) {
                for (c = 0; c < nbytes; c++) {
                    temp[nbytes * (i * nuevo_ancho + j) + c] = InImage[nbytes * (py * ancho + px) + c];
                }
            }
            if (i % 2 != 0) {
                for (c = 0; c < nbytes; c++) {
                    temp[nbytes * (i * nuevo_ancho + j) + c] = (char) ((InImage[nbytes * (py * ancho + px) + c]
                            + InImage[nbytes * ((py + 1) * ancho + px) + c]) / 2);
                }
            }
        }
        // Ultimo
        i = nuevo_alto - 1;
        // Bottom-right pixel: the average of the source pixels to the left of and above its mapped
        // pixel.
        py = i / 2 + pty0;
        j = nuevo_ancho - 1;
        px = j / 2 + ptx0;
        for (c = 0; c < nbytes; c++) {
            temp[nbytes * (i * nuevo_ancho + j) + c] = (char) ((InImage[nbytes * (py * ancho + (px - 1)) + c]
                    + InImage[nbytes * ((py - 1) * ancho + px) + c]) / 2);
        }

        return temp;
    }

    /**
     * Nearest-neighbour zoom: every output pixel copies the source pixel at (j/2+ptx0, i/2+pty0),
     * so output columns 0 and 1 both take source column ptx0.
     */
    protected char[] RealizarZoomImagenReplicado(char[] InImage, int ancho, int alto, int nbytes,
            int ptx0, int pty0, int nuevo_ancho, int nuevo_alto) {

        char temp[] = new char[nuevo_alto * nuevo_ancho * nbytes];
        int i, j, c, px, py;
        for (i = 0; i < nuevo_alto; i++) {
            for (j = 0; j < nuevo_ancho; j++) {
                px = j / 2 + ptx0;
                py = i / 2 + pty0;
                for (c = 0; c < nbytes; c++) {
                    temp[nbytes * (i * nuevo_ancho + j) + c] = InImage[nbytes * (py * ancho + px) + c];
                }
            }
        }
        return temp;
    }

    @Override
    public void readAlgorithmValues(Vector v) {
        // Only a vector of exactly five values is applied, in the order choice, x0, y0, x1, y1;
        // each Double is truncated toward zero. A vector of any other size leaves the parameters
        // unchanged.
        if (v.size() == 5) {
            choice_activo[0] = ((Double) v.elementAt(0)).intValue();
            int_param[0] = ((Double) v.elementAt(1)).intValue();
            int_param[1] = ((Double) v.elementAt(2)).intValue();
            int_param[2] = ((Double) v.elementAt(3)).intValue();
            int_param[3] = ((Double) v.elementAt(4)).intValue();
        }
    }

    @Override
    public String saveAlgorithmValues() {

        StringBuffer str = new StringBuffer();
        // Writes the five values after the word param, in the order readAlgorithmValues reads them
        // back.
        str.append(" param " + choice_activo[0] + " " + int_param[0] + " " + int_param[1] + " " + int_param[2] + " " + int_param[3] + "\n");

        return str.toString();
    }

    @Override
    public void ValorInicialParametros() {
        // One drop-down menu with two entries, index 0 (interpolation) active by default.
        choice_param = 1;          // numero de menus desplegables
        choice_elem = 2;           // total de elementos de menus
        choice_elem_cada_menu = new int[choice_param];
        choice_elem_cada_menu[0] = choice_elem;   // elementos de cada menu
        choice_id = new String[choice_elem];      // inicializamos la string para cada menu
        choice_id[0] = "Zoom por interpolacion";
        choice_id[1] = "Zoom por replicado";
        choice_activo = new int[choice_param];
        choice_activo[0] = 0;

        // The default window runs from (0,0) to (100,100), which gives a 200x200 output when the
        // source is at least that large.
        int_param = new int[4];
        int_param[0] = 0;
        int_param[1] = 0;
        int_param[2] = 100;
        int_param[3] = 100;
        int_id = new String[4];
        int_id[0] = "X Ini Ventana";
        int_id[1] = "Y Ini Ventana";
        int_id[2] = "X Fin Ventana";
        int_id[3] = "Y Fin Ventana";
    }
}
