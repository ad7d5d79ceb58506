/*
 * Turns the single input image into a grey image held in the three colour channels of imagenColor:
 * a colour input is converted to black and white, a black and white input is copied, and each grey
 * value is written to R, G and B alike. Its parameters are four integer thresholds and one
 * two-entry choice. ValorInicialParametros sets their defaults, saveAlgorithmValues writes them as
 * five " param" lines, and readAlgorithmValues reads them back in that same order.
 */
import java.util.Vector;

class DivisionUnion extends IPAlgorithm {
  public DivisionUnion(Pin[][] pins_M, int x, int y, Titere ti) {
      super (ti, x, y, 8, 6, 2, 0, 4, 5, 1, 1);
      setName("DivisionUnion");
      CreaPinsEntrada(1);
      CreaPinSalida();

      DefineTipoImagen(0);

      ValorInicialParametros();
      RegisterPins(pins_M, x, y);
  }
  
  public DivisionUnion(IPAlgorithm o, int x, int y) {
      super(o, x, y);
  }

  // Hay que re-implementar este método en todas las subclases. Aquí deberíamos
  // tener tantas subclases como algoritmos vamos añadiendo.
  @Override
  public IPAlgorithm Copy(int numPinesXImagen, int numPinesYImagen) {
    return new DivisionUnion(this, numPinesXImagen, numPinesYImagen);
  }

  /***********************************************************************/
  @Override
  public boolean SimulateSetUp() {
    int x,y;
    int umbral1,umbral2,umbral3,umbral4,activo;
    char [] bnImage;
    Object imagenReferencia=null;
    
    // The first input's size sets both the grey buffer and imagenColor, so the output matches the
    // input pixel for pixel.
    w=IPin[0].tempWire.ConnComps1.w;
    h=IPin[0].tempWire.ConnComps1.h;

    // Three chars per pixel, interleaved R, G, B; a 4x2 image needs 24 chars.
    imagenColor = new char[w*h*3];
    
    // De momento solamente pueden entrar blanco y negro
    if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
        bnImage = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
    
    else
        bnImage = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
    
    umbral1 = int_param[0];
    umbral2 = int_param[1];    
    umbral3 = int_param[2];    
    umbral4 = int_param[3];    
    activo = choice_activo[0];    
    
    // Pixel (x,y) sits at y*w+x in the grey array and at 3*(y*w+x) in the colour array; with w=4,
    // pixel (1,1) reads grey index 5 and fills colour indexes 15 to 17.
    for(y=0; y<h; y++){
        for (x=0; x<w; x++){
            imagenColor[3*y*w+3*x] = bnImage[y*w+x];
            imagenColor[3*y*w+3*x+1] = bnImage[y*w+x];
            imagenColor[3*y*w+3*x+2] = bnImage[y*w+x];
        }    
    }
          
    return true;
  }
  
  // Esto hay que implementarlo en TODOS los algoritmos
  /***********************************************************************/
  @Override
  public void readAlgorithmValues(Vector va) {

    // Only a vector of exactly five values is taken; any other size leaves the current parameters
    // as they are. Each element must be a Double and is truncated by intValue, so 12.7 becomes 12.
    if (va.size() == 5) {
        int_param[0] = ((Double) va.elementAt(0)).intValue();
        int_param[1] = ((Double) va.elementAt(1)).intValue();        
        int_param[2] = ((Double) va.elementAt(2)).intValue();        
        int_param[3] = ((Double) va.elementAt(3)).intValue();        
        choice_activo[0] = ((Double) va.elementAt(4)).intValue();        
    }

  }

  // Esto hay que implementarlo en TODOS los algoritmos
  /***********************************************************************/
  @Override
  public String saveAlgorithmValues() {
    // Lines follow the order readAlgorithmValues expects: the four thresholds, then the choice.
    StringBuffer sb = new StringBuffer();
    
    sb.append(" param "+int_param[0]+"\n");
    sb.append(" param "+int_param[1]+"\n");
    sb.append(" param "+int_param[2]+"\n");
    sb.append(" param "+int_param[3]+"\n");
    sb.append(" param "+choice_activo[0]+"\n");
    
    return sb.toString();
  }

  /***********************************************************************/  
  @Override
  public void ValorInicialParametros() {
    // Los variados umbrales para la división de la imagen
    int_param = new int[4];
    int_param[0] = 10;
    int_param[1] = 10;
    int_param[2] = 10;
    int_param[3] = 10;
    
    int_id = new String[4];
    int_id[0] = "Umbral1";
    int_id[1] = "Umbral2";
    int_id[2] = "Umbral3";
    int_id[3] = "Umbral4";

    // Lo único que el algoritmo lleva de esto es la configuración de
    // imagen div/union así que...
    choice_param=1;
    // choice_elem counts the entries over all menus. With one menu of two entries, choice_id holds
    // both labels and choice_activo[0] indexes them, with 0 meaning "Imagen Division".
    choice_elem=2;
    choice_elem_cada_menu = new int[choice_param];
    choice_elem_cada_menu[0] = 2;
    choice_id = new String[choice_elem];
    choice_id[0] = "Imagen Division";
    choice_id[1] = "Imagen Union";
    choice_activo = new int[choice_param];
    choice_activo[0] = 0;
  }
}
