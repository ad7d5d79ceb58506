/**
 * Supplies binary morphology on one-channel images stored row by row in w*h char arrays, where 255
 * marks an active pixel and 0 an inactive one. BinarizaBN produces such images from gray levels,
 * and realizaHitOrMiss marks the pixels where a pair of hit and miss masks fits.
 * realizaAdelgazamiento and realizaPodamiento repeatedly pass the image through eight mask pairs.
 * At each step they remove the hit-or-miss matches with restaImagenes and count what remains with
 * cuentaPixelesActivos. The hm_ fields hold a further mask pair and its geometry.
 */
class MorfoBinaria extends Morfologia {

    //Mascaras como parametros Internos para not showear en el lienzo.
    int hm_kernel1[] = null, hm_kernel2[] = null, hm_n_filas = 3, hm_n_columnas = 3, hm_x_or = 1, hm_y_or = 1;

    /**
     * These are the pixel values of images handled here. realizaHitOrMiss writes only these two
     * values, and cuentaPixelesActivos counts only exact IMAGEN_ACTIVA values.
     */
    final static int IMAGEN_INACTIVA = 0x0;
    final static int IMAGEN_ACTIVA = 255;

    final static int MASCARA_INACTIVA = 0x0;
    final static int MASCARA_ACTIVA = 1;

    //Constantes para los podamientos y Adelgazamientos.
    final static boolean POR_ITERACIONES = false;
    /**
     * These are the stop rules for thinning and pruning. POR_ITERACIONES runs a given number of
     * passes, while COMPLETO runs until the active-pixel counts within a pass settle.
     */
    final static boolean COMPLETO = true;

    public MorfoBinaria(Titere t, int ancho, int alto, int h, int w, int numPinSal, int tipoPinSal, int a, int b, int c, int d) {
        super(t, ancho, alto, h, w, numPinSal, tipoPinSal, a, b, c, d);
        // New instances start with morfoMascara off. The copy constructor instead takes it from
        // the source.
        morfoMascara = false;
    }

    /**
     * Takes the hm mask geometry and origin from a MorfoBinaria source. Both hm masks are
     * row-major, hm_n_filas by hm_n_columnas, with the origin cell at column hm_x_or and row
     * hm_y_or. A source of any other type leaves the field defaults.
     */
    public MorfoBinaria(IPAlgorithm alg, int x, int y) {
        super(alg, x, y);
        if (alg instanceof MorfoBinaria) {
            hm_n_filas = ((MorfoBinaria) (alg)).hm_n_filas;
            hm_n_columnas = ((MorfoBinaria) (alg)).hm_n_columnas;

            hm_x_or = ((MorfoBinaria) (alg)).hm_x_or;
            hm_y_or = ((MorfoBinaria) (alg)).hm_y_or;

            if (((MorfoBinaria) (alg)).hm_kernel1 != null) {
                // The array is sized from the dimensions copied just above and filled element by
                // element, so this instance does not share the source's mask array. A null source
                // mask stays null here.
                hm_kernel1 = new int[(hm_n_filas * hm_n_columnas)];
                int i;
                for (i = 0; i < ((hm_n_filas * hm_n_columnas)); i++) {
                    hm_kernel1[i] = ((MorfoBinaria) (alg)).hm_kernel1[i];
                }
            }
            if (((MorfoBinaria) (alg)).hm_kernel2 != null) {
                hm_kernel2 = new int[(hm_n_filas * hm_n_columnas)];
                int i;
                for (i = 0; i < ((hm_n_filas * hm_n_columnas)); i++) {
                    hm_kernel2[i] = ((MorfoBinaria) (alg)).hm_kernel2[i];
                }
            }

            morfoMascara = alg.morfoMascara;
            hitOrMissMascara = alg.hitOrMissMascara;
        }
    }

    public IPAlgorithm Copy(int ancho, int alto) {
        return (IPAlgorithm) new MorfoBinaria(this, ancho, alto);
    }

    /**
     * Thresholds inclusively. With umb 128 a level of 127 becomes 0x00 and 128 becomes 0xff, and
     * umb 0 makes every pixel active.
     */
    public char[] BinarizaBN(char[] wTemp, int w, int h, int umb) {

        char[] bin = new char[w * h];
        int height, width;
        for (height = 0; height < h; ++height) {
            for (width = 0; width < w; ++width) {
                if (wTemp[(height * w) + width] >= umb) {
                    bin[(height * w) + width] = 0xff;
                } else {
                    bin[(height * w) + width] = 0x00;
                }
            }
        }
        return bin;
    }

    /**
     * Each output pixel starts active. It turns inactive if any in-image neighbor under a 1 of
     * maskAcierto is 0x0, or if any under a 1 of maskFallo is 0xff. Masks are row-major, and cell
     * (iv, jv) looks at the pixel offset by (jv - mask_x_or, iv - mask_y_or). Values other than
     * 0x0 and 0xff fail neither test.
     */
    public char[] realizaHitOrMiss(char[] wTemp, int w, int h, int maskAcierto[], int maskFallo[], int mask_n_filas, int mask_n_columnas, int mask_x_or, int mask_y_or) {
        int norte = 0;
        int noroeste = 0;
        int oeste = 0;
        int oestesuroeste = 0;
        int surroeste = 0;
        int sur = 0;
        int surreste = 0;
        int reste = 0;
        char[] imgsaida = new char[w * h];
        int c = w * h;
        int x, y;

        int iv, jv;
        int indiceActual;
        int indiceVecino, indiceMascara;
        int valor;
        for (y = 0; y < h; ++y) {
            for (x = 0; x < w; ++x) {
                indiceActual = (y * w) + x;
                valor = IMAGEN_ACTIVA;
                //Mascaramos la imagen.
                for (iv = 0; iv < mask_n_filas; ++iv) {
                    for (jv = 0; jv < mask_n_columnas; ++jv) {
                        // This index is only used after the bounds test below. Near the border it
                        // may point into the wrong row or outside the array.
                        indiceVecino = ((y + iv - mask_y_or) * w) + x + jv - mask_x_or;
                        indiceMascara = (iv * mask_n_columnas) + jv;
                        // Cells that fall off the image can neither break a hit nor a miss, so
                        // border pixels are judged on fewer neighbors than interior ones.
                        if (((y + iv - mask_y_or) < 0) || ((y + iv - mask_y_or) >= h) || ((x + jv - mask_x_or) < 0) || ((x + jv - mask_x_or) >= w)) {
                            //Los vecinos fuera de la imagen no se tienen en cuenta.
                        } else {
                            //Si estamos dentro vemos si los pixeles se aceptan o no == 1 or 0.
                            if (maskAcierto[indiceMascara] == 1) {
                                if (wTemp[indiceVecino] == 0x0) {
                                    //El pixel es 0x0 por tanto no entra en nuestra mascara i no acertamos.
                                    valor = IMAGEN_INACTIVA;
                                }
                            }
                            if (maskFallo[indiceMascara] == 1) {
                                if (wTemp[indiceVecino] == 0xff) {
                                    //El pixel es 1/0xff por tanto no nos entra en la mascara i no pasamos.
                                    valor = IMAGEN_INACTIVA;
                                }
                            }
                        }
                    }
                }
                //Clasificamos el valor de salida final dentro de nuestra mascara.
                imgsaida[indiceActual] = (char) valor;
            }
        }
        return imgsaida;
    }

    /**
     * Applies the eight hit-and-miss pairs in order within each pass, removing each pair's matches
     * before the next pair runs. In counted mode the loop ends when the decremented count reaches
     * exactly zero, so 3 gives three full passes. In COMPLETO mode the count is still decremented
     * but plays no part in stopping.
     */
    public char[] realizaAdelgazamiento(char[] wTemp, int w, int h, boolean tipoMetodo, int numeroIteraciones) {
        int mask_n_filas = 3;
        int mask_n_columnas = 3;
        int mask_x_or = 1;
        int mask_y_or = 1;

        //Variables de control del bucle.
        boolean salir = false;
        // Holds one count per mask step of the current pass. The COMPLETO test compares these
        // eight values.
        int totalPixelesActivos[] = new int[8];

        //Mascaras del adelgazamiento.
        int m1[] = {
            0, 0, 0,
            0, 1, 0,
            1, 1, 1
        };
        // Every hit mask in this set, m1 through m8, sets its center cell, and the origin (1, 1)
        // places that cell on the pixel itself. A match therefore needs an active center, and with
        // 0/255 input, subtracting the matches leaves only 0 and 255.
        int n1[] = {
            1, 1, 1,
            0, 0, 0,
            0, 0, 0
        };

        int m2[] = {
            0, 0, 0,
            1, 1, 0,
            1, 1, 0
        };
        int n2[] = {
            0, 1, 1,
            0, 0, 1,
            0, 0, 0
        };

        int m3[] = {
            1, 0, 0,
            1, 1, 0,
            1, 0, 0
        };
        int n3[] = {
            0, 0, 1,
            0, 0, 1,
            0, 0, 1
        };

        int m4[] = {
            1, 1, 0,
            1, 1, 0,
            0, 0, 0
        };
        int n4[] = {
            0, 0, 0,
            0, 0, 1,
            0, 1, 1
        };

        int m5[] = {
            1, 1, 1,
            0, 1, 0,
            0, 0, 0
        };
        int n5[] = {
            0, 0, 0,
            0, 0, 0,
            1, 1, 1
        };

        int m6[] = {
            0, 1, 1,
            0, 1, 1,
            0, 0, 0
        };
        int n6[] = {
            0, 0, 0,
            1, 0, 0,
            1, 1, 0
        };

        int m7[] = {
            0, 0, 1,
            0, 1, 1,
            0, 0, 1
        };
        int n7[] = {
            1, 0, 0,
            1, 0, 0,
            1, 0, 0
        };

        int m8[] = {
            0, 0, 0,
            0, 1, 1,
            0, 1, 1
        };
        int n8[] = {
            1, 1, 0,
            1, 0, 0,
            0, 0, 0
        };

        //mAux1 y mAux2 son la mascara de acierto y la de fallo en uso.
        int mAux1[] = null, mAux2[] = null;
        //imaganesProcesadas es para las diferentes lecturas y escrituras de imagenes.
        char[] imagenesProcesadas = null;
        char[] imaganesProcesadas = null;
        // imaganesProcesadas holds the image fed to each step. imagenesProcesadas receives that
        // step's hit-or-miss result and then the difference.
        imaganesProcesadas = CopyBNArray(wTemp, w, h);
        while (!salir) {
            //Recorremos todas las mascaras
            for (int mi = 0; mi < 8; ++mi) {
                switch (mi) {
                    case 0:
                        mAux1 = m1;
                        mAux2 = n1;
                        break;
                    case 1:
                        mAux1 = m2;
                        mAux2 = n2;
                        break;
                    case 2:
                        mAux1 = m3;
                        mAux2 = n3;
                        break;
                    case 3:
                        mAux1 = m4;
                        mAux2 = n4;
                        break;
                    case 4:
                        mAux1 = m5;
                        mAux2 = n5;
                        break;
                    case 5:
                        mAux1 = m6;
                        mAux2 = n6;
                        break;
                    case 6:
                        mAux1 = m7;
                        mAux2 = n7;
                        break;
                    case 7:
                        mAux1 = m8;
                        mAux2 = n8;
                        break;
                }
                imagenesProcesadas = realizaHitOrMiss(imaganesProcesadas, w, h, mAux1, mAux2, mask_n_filas, mask_n_columnas, mask_x_or, mask_y_or);
                // Subtracting the matches from the current image clears exactly the matched
                // pixels, since 255 - 255 gives 0, while unmatched pixels keep their value.
                imagenesProcesadas = restaImagenes(imaganesProcesadas, imagenesProcesadas, w, h);
                //El resultado es la entrada de la siguiente mascara.
                imaganesProcesadas = CopyBNArray(imagenesProcesadas, w, h);
                totalPixelesActivos[mi] = cuentaPixelesActivos(imaganesProcesadas, w, h);
            }
            --numeroIteraciones;
            if (tipoMetodo == POR_ITERACIONES && numeroIteraciones == 0) {
                salir = true;
            }
            // The loop stops when all eight counts of the pass are equal, meaning mask steps two
            // to eight removed nothing. A removal by the first step alone does not prevent
            // stopping.
            if (salir == false && tipoMetodo == COMPLETO) {
                //Miramos con respecto al array que tenemos si en la ultima variacion no ha cambiado ninguna iteracion.
                boolean parar = true;
                for (int ki = 1; ki < 8; ki = ki + 1) {
                    if (totalPixelesActivos[ki - 1] != totalPixelesActivos[ki]) {
                        parar = false;
                    }
                }
                if (parar == true) {
                    salir = true;
                }
            }
        }
        // The last difference is returned, and it holds the same pixels as imaganesProcesadas.
        return imagenesProcesadas;
    }

    /**
     * Runs the same loop as realizaAdelgazamiento with the pruning mask pairs, and also writes
     * each step's active-pixel count to the applet console.
     */
    public char[] realizaPodamiento(char[] wTemp, int w, int h, boolean tipoMetodo, int numeroIteraciones) {
        int mask_n_filas = 3;
        int mask_n_columnas = 3;
        int mask_x_or = 1;
        int mask_y_or = 1;

        //Variables de control del bucle.
        boolean salir = false;
        int totalPixelesActivos[] = new int[8];

        //Mascaras del podamiento.
        int m1[] = {
            0, 0, 0,
            0, 1, 0,
            0, 1, 0
        };
        // Each hit mask sets the center and one neighbor, and its miss mask forbids the other
        // cells it covers. A match is therefore an active pixel whose only active neighbor, among
        // the cells the pair checks, is the one in the hit mask. The diagonal pairs check all
        // eight neighbors.
        int n1[] = {
            1, 1, 1,
            1, 0, 1,
            0, 0, 0
        };

        int m2[] = {
            0, 0, 0,
            0, 1, 1,
            0, 0, 0
        };
        int n2[] = {
            1, 1, 0,
            1, 0, 0,
            1, 1, 0
        };

        int m3[] = {
            0, 1, 0,
            0, 1, 0,
            0, 0, 0
        };
        int n3[] = {
            0, 0, 0,
            1, 0, 1,
            1, 1, 1
        };

        int m4[] = {
            0, 0, 0,
            1, 1, 0,
            0, 0, 0
        };
        int n4[] = {
            0, 1, 1,
            0, 0, 1,
            0, 1, 1
        };

        int m5[] = {
            0, 0, 0,
            0, 1, 0,
            1, 0, 0
        };
        int n5[] = {
            1, 1, 1,
            1, 0, 1,
            0, 1, 1
        };

        int m6[] = {
            0, 0, 0,
            0, 1, 0,
            0, 0, 1
        };
        int n6[] = {
            1, 1, 1,
            1, 0, 1,
            1, 1, 0
        };

        int m7[] = {
            0, 0, 1,
            0, 1, 0,
            0, 0, 0
        };
        int n7[] = {
            1, 1, 0,
            1, 0, 1,
            1, 1, 1
        };

        int m8[] = {
            1, 0, 0,
            0, 1, 0,
            0, 0, 0
        };
        int n8[] = {
            0, 1, 1,
            1, 0, 1,
            1, 1, 1
        };

        //mAux1 y mAux2 son la mascara de acierto y la de fallo en uso.
        int mAux1[] = null, mAux2[] = null;
        //imaganesProcesadas es para las diferentes lecturas y escrituras de imagenes.
        char[] imagenesProcesadas = null;
        char[] imaganesProcesadas = null;
        imaganesProcesadas = CopyBNArray(wTemp, w, h);
        while (!salir) {
            //Recorremos todas las mascaras
            for (int mi = 0; mi < 8; ++mi) {
                switch (mi) {
                    case 0:
                        mAux1 = m1;
                        mAux2 = n1;
                        break;
                    case 1:
                        mAux1 = m2;
                        mAux2 = n2;
                        break;
                    case 2:
                        mAux1 = m3;
                        mAux2 = n3;
                        break;
                    case 3:
                        mAux1 = m4;
                        mAux2 = n4;
                        break;
                    case 4:
                        mAux1 = m5;
                        mAux2 = n5;
                        break;
                    case 5:
                        mAux1 = m6;
                        mAux2 = n6;
                        break;
                    case 6:
                        mAux1 = m7;
                        mAux2 = n7;
                        break;
                    case 7:
                        mAux1 = m8;
                        mAux2 = n8;
                        break;
                }
                imagenesProcesadas = realizaHitOrMiss(imaganesProcesadas, w, h, mAux1, mAux2, mask_n_filas, mask_n_columnas, mask_x_or, mask_y_or);
                imagenesProcesadas = restaImagenes(imaganesProcesadas, imagenesProcesadas, w, h);
                //El resultado es la entrada de la siguiente mascara.
                imaganesProcesadas = CopyBNArray(imagenesProcesadas, w, h);
                totalPixelesActivos[mi] = cuentaPixelesActivos(imaganesProcesadas, w, h);
                // This line prints after every one of the eight steps in every pass, so console
                // output grows with the number of passes.
                applet.escribeConsola("Pixeles activos=" + totalPixelesActivos[mi]);
            }
            --numeroIteraciones;
            if (tipoMetodo == POR_ITERACIONES && numeroIteraciones == 0) {
                salir = true;
            }
            if (salir == false && tipoMetodo == COMPLETO) {
                //Miramos con respecto al array que tenemos si en la ultima variacion no ha cambiado ninguna iteracion.
                boolean parar = true;
                for (int ki = 1; ki < 8; ki = ki + 1) {
                    if (totalPixelesActivos[ki - 1] != totalPixelesActivos[ki]) {
                        parar = false;
                    }
                }
                if (parar == true) {
                    salir = true;
                }
            }
        }
        return imagenesProcesadas;
    }

    /**
     * Subtracts pixel by pixel as char, which is an unsigned 16-bit type. 255 - 255 gives 0 and
     * 255 - 0 gives 255, but 0 - 255 wraps to 65281, so the second image must be active only where
     * the first one is.
     */
    public char[] restaImagenes(char[] imas1, char[] imas2, int w, int h) {
        char[] ima3 = new char[w * h];
        for (int i = 0; i < (w * h); ++i) {
            ima3[i] = (char) (imas1[i] - imas2[i]);
        }
        return ima3;
    }

    /**
     * Counts only pixels equal to IMAGEN_ACTIVA, so any other nonzero value is left out of the
     * total.
     */
    public int cuentaPixelesActivos(char wTemp[], int w, int h) {
        int i, c = (w * h), suma = 0;
        for (i = 0; i < c; i = i + 1) {
            if (wTemp[i] == IMAGEN_ACTIVA) {
                suma = suma + 1;
            }
        }
        return suma;
    }
} // fin clase
