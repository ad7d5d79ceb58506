/*
 * Extracts one channel of a color image as a grayscale image. SimulateSetUp reads the single wired
 * input. For a color source it calls leeCanal with the menu index (0, 1 or 2) to pull that channel
 * out of the interleaved pixel array. For a grayscale source it copies the pixels unchanged,
 * whatever the menu says. The menu index is loaded and saved as one " param N" line.
 */
import java.util.Vector;

//****************************************************************************************************************
//**** SEPARA CANALES  *********************************************************************************************
//****************************************************************************************************************
class SeparaCanales extends IPAlgorithm
{
    public SeparaCanales(Pin [][] pinArray, int pinColums, int pinRows, Titere titere)
    {
         super(titere, pinColums, pinRows,8, 6, 2, 0, 4, 5, 1, 1);

         setName("SeparaCanales");

         CreaPinsEntrada(1);
         CreaPinSalida();

         DefineTipoImagen(1);
         ValorInicialParametros();

         RegisterPins(pinArray, pinColums, pinRows);
    }

    public SeparaCanales(IPAlgorithm original, int pinColums, int pinRows)
    {
          super(original, pinColums, pinRows);
    }

    public IPAlgorithm Copy(int gapX, int gapY)
    {
          return new SeparaCanales(this, gapX,gapY);
    }

    public boolean SimulateSetUp() {

        int indiceSeleccionado = choice_activo[0];
        w = IPin[0].tempWire.ConnComps1.w;
        h = IPin[0].tempWire.ConnComps1.h;
        // Type 0 marks a color source, and only then does the channel choice have any effect.
        if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
            imagenBN = leeCanal(IPin[0].tempWire.ConnComps1.imagenColor, w, h, indiceSeleccionado);
        else
            imagenBN = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);

        return true;
    }

    public void readAlgorithmValues(Vector parModel) {

         if (parModel.size() == 1)
             choice_activo[0] = ((Double) parModel.elementAt(0)).intValue();
    }

    public String saveAlgorithmValues() {

        StringBuffer sb = new StringBuffer();

        sb.append(" param "+choice_activo[0]+"\n");
        return sb.toString();
    }

	/**
	 * Reads a row-major array of interleaved triples, three chars per pixel, and returns w*h
	 * single values. Pixel (row i, column j) starts at i*3*w+3*j. With w=4, row 1 column 2 starts
	 * at 18, so channel 1 is read from index 19.
	 */
	protected char[] leeCanal(char im[], int w, int h, int canal)
    {
        char imagenBNprov[];
        imagenBNprov = new char[w*h];
        // c is set before the loop, so a canal other than 0, 1 or 2 never assigns it and every
        // output pixel is 0.
        char c = 0;

		for (int i = 0; i < h; i++)
		{
			for (int j = 0; j < w; j++)
            {
                char r,g,b;
                r = im[i*3*w+3*j+0];
                g = im[i*3*w+3*j+1];
                b = im[i*3*w+3*j+2];

            	switch (canal)
                {
                	case 0:
                    	c = r;
                    break;

                    case 1:
                    	c = g;
                    break;

                    case 2:
                    	c = b;
                    break;
                }
                imagenBNprov[i*w+j] = c;
            }
        }
        return imagenBNprov;
    }

    public void ValorInicialParametros()
    {
         choice_param=1;
         choice_elem=3;
         choice_elem_cada_menu=new int[choice_param];
         for(int i=0;i<choice_param;i++)
              choice_elem_cada_menu[i]=choice_elem;
	 choice_id = new String[ choice_elem ];
         choice_id[0] = "PRIMEL CANAL";
         choice_id[1] = "SEGUNDO CANAL";
         choice_id[2] = "TERCER CANAL";
         choice_activo = new int[choice_param];
         choice_activo[0]=0;
    }
}
