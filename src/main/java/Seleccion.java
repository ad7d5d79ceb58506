/*
 * Passes one of three input images through unchanged, picked by a single three-entry menu. The
 * constructor creates three input pins and one output pin, sets the menu defaults and registers
 * the pins. SimulateSetUp then copies the selected source's size and pixels into this block's own
 * fields and keeps the source's image type. The menu index is read and written as one " param N"
 * line.
 */
import java.util.Vector;

//****************************************************************************************************************
//***** SELECCION ***************************************************************************************************
//****************************************************************************************************************
class Seleccion extends IPAlgorithm {
    public Seleccion(Pin [][] pinArray, int pinColums, int pinRows, Titere titere)
    {
         super(titere, pinColums, pinRows,8, 6, 2, 0, 4, 5, 3, 1);

         setName("Seleccion");

         CreaPinsEntrada(3);
         CreaPinSalida();
         DefineTipoImagen(0);
         ValorInicialParametros();

         RegisterPins(pinArray, pinColums, pinRows);
    }

    public Seleccion(IPAlgorithm originario, int pinColums, int pinRows)
    {
          super(originario, pinColums, pinRows);
    }

    public IPAlgorithm Copy(int gapX, int gapY)
    {
          return new Seleccion(this, gapX,gapY);
    }

    public boolean SimulateSetUp() {
        // The menu index 0, 1 or 2 is used directly as the input pin index, so the selected pin
        // must be wired; for example "Segunda imagen" (1) reads IPin[1].
        int indiceActual = choice_activo[0];

        w = IPin[indiceActual].tempWire.ConnComps1.w;
        h = IPin[indiceActual].tempWire.ConnComps1.h;

        // Type 0 means the source holds its pixels in imagenColor and any other value means
        // imagenBN; the output type is switched to match before copying.
        if (IPin[indiceActual].tempWire.ConnComps1.tipoImagen == 0) {
            DefineTipoImagen(0);
            imagenColor = CopyColorArray(IPin[indiceActual].tempWire.ConnComps1.imagenColor, w, h);
        }
        else {
            DefineTipoImagen(1);
            imagenBN = CopyBNArray(IPin[indiceActual].tempWire.ConnComps1.imagenBN, w, h);
        }
        return true;
    }

    public void readAlgorithmValues(Vector parModel) {
        // Only a one-element vector is accepted. Its element must be a Double and is truncated, so
        // 1.9 selects index 1; other sizes leave the current choice.
        if (parModel.size() == 1)
             choice_activo[0] = ((Double) parModel.elementAt(0)).intValue();
    }

    public String saveAlgorithmValues() {
        StringBuffer sb = new StringBuffer();

        sb.append(" param "+choice_activo[0]+"\n");
        return sb.toString();
    }

    public void ValorInicialParametros(){
         choice_param=1;
         choice_elem=3;
         choice_elem_cada_menu=new int[choice_param];
         for(int i=0;i<choice_param;i++)
              choice_elem_cada_menu[i]=choice_elem;
	 choice_id = new String[ choice_elem ];
         choice_id[0] = "Primera imagen";
         choice_id[1] = "Segunda imagen";
         choice_id[2] = "Tercera imagen";
         choice_activo = new int[choice_param];

         choice_activo[0]=0;
    }
}
