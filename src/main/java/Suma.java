/**
 * Adds two grey-level images pixel by pixel, capping at white. The output takes the smaller width
 * and the smaller height of the two inputs, each chosen separately, so a 320x100 and a 200x240
 * input give a 200x100 result. Each input is converted from colour or copied from grey, then
 * brought to that w x h through the resize helpers, which get the target size first and the source
 * size second. The summed pixels go into imagenBN in row-major order. Any sum above 255 is stored
 * as 255, so 200 + 100 gives 255 rather than wrapping to 44.
 */
class Suma extends IPAlgorithm
{

    public Suma(Pin ESCs[][], int x, int y, Titere bapplet)
    {
        super(bapplet, x, y, 8, 6, 2, 0, 4, 5, 2, 1);
        setName("Suma");
        CreaPinsEntrada(2);
        CreaPinSalida();
        DefineTipoImagen(1);
        RegisterPins(ESCs, x, y);
    }

    public Suma(IPAlgorithm original, int xOff, int yOff)
    {
        super(original, xOff, yOff);
    }

    public IPAlgorithm Copy(int xOff, int yOff)
    {
        return new Suma(this, xOff, yOff);
    }

    public boolean SimulateSetUp()
    {
        int i, j;
        char imagen1[], imagen2[];
        // la imagen resultado tendra el tamaño igual al menor de las imagenes
        w = IPin[0].tempWire.ConnComps1.w;
        h = IPin[0].tempWire.ConnComps1.h;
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
        imagenBN = new char[w * h];
//               Procesadores primera entrada 
// al acceder a la imagen resultado del algoritmo conectado a la entrada se comprueba el formato
        if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
        {
            imagen1 = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h,
                    IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
        }
        else
        {
            imagen1 = CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h,
                    IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
        }
//                 Procesadores segunda entrada 
// al acceder a la imagen resultado del algoritmo conectado a la entrada se comprueba el formato
        if (IPin[1].tempWire.ConnComps1.tipoImagen == 0)
        {
            imagen2 = ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h,
                    IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
        }
        else
        {
            imagen2 = CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN, w, h,
                    IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
        }
        for (i = 0; i < h; i++)
        {
            for (j = 0; j < w; j++)
            {
                if ((imagen1[i * w + j] + imagen2[i * w + j]) > 255)
                {
                    imagenBN[i * w + j] = (char) 255;
                }
                else
                {
                    imagenBN[i * w + j] = (char) (imagen1[i * w + j] + imagen2[i * w + j]);
                }
            }
        }
        return (true);
    }
}
