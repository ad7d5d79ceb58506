/**
 * Stretches the contrast of one grey-level image. It reads the result of the component wired to
 * input pin 0, converting colour input to grey or copying grey input, and builds a 256-bin
 * histogram. From that it takes the lowest and highest levels present and maps that range linearly
 * onto 0..255 in imagenBN. Copy makes a new instance through the copy constructor. Example: if the
 * occupied levels run from 50 to 200, pixel 125 becomes round(255*75/150) = round(127.5) = 128. If
 * every pixel has the same level, the range would be zero and divide by zero, so the output is
 * filled with 0 instead.
 */
class Stretching extends IPAlgorithm
{

    public Stretching(Pin ESCs[][], int x, int y, Titere bapplet)
    {
        super(bapplet, x, y, 8, 6, 2, 0, 4, 5, 1, 1);
        setName("Stretching");
        CreaPinsEntrada(1);
        CreaPinSalida();
        DefineTipoImagen(1);
        RegisterPins(ESCs, x, y);
    }

    public Stretching(IPAlgorithm original, int xOff, int yOff)
    {
        super(original, xOff, yOff);
    }

    public IPAlgorithm Copy(int xOff, int yOff)
    {
        return new Stretching(this, xOff, yOff);
    }

    public boolean SimulateSetUp()
    {
        char imagenOriginal[];
        int histograma[];
        int i, k;
        int hist_min, hist_max;
        boolean encontrado = false;
        w = IPin[0].tempWire.ConnComps1.w;
        h = IPin[0].tempWire.ConnComps1.h;

        imagenBN = new char[w * h];
        if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
        {
            imagenOriginal = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
        }
        else
        {
            imagenOriginal = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);
        }
        // calcular histograma
        histograma = new int[256];
        for (k = 0; k < (w * h); k++) // se recorre toda la imagen de origen
        {
            histograma[imagenOriginal[k]]++; // se rellena el histograma
        }
        // Valor mínimo del histograma.
        i = 0;
        encontrado = false;
        while (encontrado == false)
        {
            if (histograma[i] != 0)
            {
                encontrado = true;
            }
            else
            {
                i++;
            }
        }
        hist_min = i;
        // Valor máximo del histograma.
        i = 255;
        encontrado = false;
        while (encontrado == false)
        {
            if (histograma[i] != 0)
            {
                // Hemos encontrado el que buscábamos.
                encontrado = true;
            }
            else
            {
                i--;
            }
        }
        hist_max = i;
        // Hacemos un escalado de todos los píxeles.
        int temp;
        if (hist_max != hist_min)
        {
            for (i = 0; i < (w * h); i++)
            {
                temp = (int) Math.round((255.0 * (imagenOriginal[i] - hist_min)) / (hist_max - hist_min));
                if (temp > 255)
                {
                    imagenBN[i] = 255;
                }
                else if (temp < 0)
                {
                    imagenBN[i] = 0;
                }
                else
                {
                    imagenBN[i] = (char) temp;
                }
            }
        }
        else
        {
            for (i = 0; i < (w * h); i++)
            {
                imagenBN[i] = 0;
            }
        }
        return (true);
    }
}
