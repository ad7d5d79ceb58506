/*
 * Adds, subtracts, multiplies or divides every channel of a colour image by one constant factor,
 * writing a new interleaved three-channel char image. SimulateSetUp takes the size and pixels from
 * the component wired to input pin 0, then sends each channel through ejecutarOperacion with that
 * channel's range choice. choice_activo and double_param hold the three range choices, the
 * operation and the factor; ValorInicialParametros sets them, readAlgorithmValues restores them
 * and saveAlgorithmValues writes them in the same order.
 */
import java.util.Vector;

// Descripción: Opera cada uno de los canales contra una constante.
//               Por ejemplo, suma 20 al canal 1, 20 al canal 2 y 20 al canal 3.
//              Tiene 4 operaciones, que se aplican a los 3 canales a la vez;
// cada canal elige su rango de datos: 0 a 255, 0 a 255 circular o -128 a 127

class AritmeticoCteColor extends IPAlgorithm
{

  public AritmeticoCteColor(Pin[][] PIN, int xM, int yM, Titere pertenece)
   {
        super(pertenece, xM, yM, 8, 6, 2, 0, 4, 5, 1, 1);
        setName("AritmeticoCteColor");
        CreaPinsEntrada(1);
        CreaPinSalida();
        DefineTipoImagen(0);
        ValorInicialParametros();
        RegisterPins(PIN, xM, yM);
    }

  public AritmeticoCteColor(IPAlgorithm padre, int x, int y)
   {
     // Builds a copy from padre at a new position; Copy relies on it.
     super(padre, x, y);
  }

  public IPAlgorithm Copy(int x, int y)
   {
     return new AritmeticoCteColor(this, x, y);
  }

  public boolean SimulateSetUp()
   {
    int i,valor;
    char[] entrada;

    // Input pin 0 must be wired, since its connected component supplies the size and pixels.
    w = IPin[0].tempWire.ConnComps1.w;
    h = IPin[0].tempWire.ConnComps1.h;

    // Three chars per pixel, interleaved, so channel k of pixel i sits at i*3+k.
    imagenColor = new char[w*h*3];

    // Type 0 is read as colour; any other type is read from imagenBN and widened with
    // CopyBNtoColorArray so the loops below can index three channels.
    if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
      entrada = CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
    else entrada = CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

    int canal1; //seleccion de tipo de valor: 0 a 255, circular, negativo.
    int canal2;
    int canal3;
    int operacion; //seleccion de operacion: suma resta mult div
    double valor_operar;

    // Indices 0 to 2 pick each channel's range (0 clamp, 1 circular, 2 signed) and index 3 the
    // operation.
    canal1 = choice_activo[0];
    canal2 = choice_activo[1];
    canal3 = choice_activo[2];
    operacion = choice_activo[3];
    valor_operar = double_param[0];

    //Canal 1
    for (i=0; i<w*h; i++)
      {
        valor = ejecutarOperacion(operacion,canal1,entrada[i*3],valor_operar);
        imagenColor[i*3] = (char)valor;
      }

    //Canal 2
    for (i=0; i<w*h; i++)
      {
        valor = ejecutarOperacion(operacion,canal2,entrada[i*3+1],valor_operar);
        imagenColor[i*3+1] = (char)valor;
      }

    //Canal 3
    for (i=0; i<w*h; i++)
      {
        valor = ejecutarOperacion(operacion,canal3,entrada[i*3+2],valor_operar);
        imagenColor[i*3+2] = (char)valor;
      }

    return true;
}

/**
 * Worked example, range 2, value 200, add 10: 200 becomes -56, the sum is -46, inside -128..127,
 * stored as 210. With range 0, 250+10 clamps to 255.
 */
protected int ejecutarOperacion(int operacion,int tipovalor,int valor,double valor_operar)
{
  int dev = 0;

  //Convierte a negativo los de mas de 127
  if ((tipovalor == 2)&&(valor > 127)) valor -= 256;

  //La operacion
  if (operacion == 0) dev = (int)(valor + valor_operar);
  // The int cast truncates toward zero, so 5 - 0.5 = 4.5 gives 4.
  if (operacion == 1) dev = (int)(valor - valor_operar);
  if (operacion == 2) dev = (int)(valor * valor_operar);
  if (operacion == 3) {
                       // A zero factor yields 0 rather than casting an infinite quotient.
                       if (valor_operar != 0)
                         dev = (int)(valor / valor_operar);
                       else dev = 0;
                      }


  //Rangos y limites
  if (tipovalor == 0) {
                        if (dev > 255) dev = 255; //Limite
                        if (dev < 0) dev = 0; //Limite
                     }
  if (tipovalor == 1) { //Circular
                        // Java's % keeps the sign, so the offset makes dev non-negative first: -10
                        // becomes 65526, and 65526 % 256 = 246.
                        if (dev < 0) dev += 256*256;
                        dev  %= 256;
                      }
  if (tipovalor == 2) { //Devuelve a signed
                        if (dev > 127) dev = 127; //Limite
                        if (dev < -128) dev = -128; //Limite
                        // Stores the signed result as its unsigned byte value, e.g. -46 becomes
                        // 210.
                        if (dev < 0) dev += 256;
                      }


  return dev;
}




  public void readAlgorithmValues(Vector valores)
  {

    // Only exactly five Double values are accepted; any other count leaves the parameters
    // unchanged.
    if (valores.size() == 5)
     {
         choice_activo[0] = ( (Double)valores.elementAt(0)).intValue();
         choice_activo[1] = ( (Double)valores.elementAt(1)).intValue();
         choice_activo[2] = ( (Double)valores.elementAt(2)).intValue();
         choice_activo[3] = ( (Double)valores.elementAt(3)).intValue();
         double_param[0]  = ( (Double)valores.elementAt(4)).doubleValue();
     }

  }


  public String saveAlgorithmValues()
  {
  StringBuffer elstr = new StringBuffer();

   // The order matches readAlgorithmValues: three range choices, operation, factor.
   elstr.append(" param "+choice_activo[0]+" "+choice_activo[1]+" "+choice_activo[2]+" ");
   elstr.append(choice_activo[3]+" "+double_param[0]+"\n");

  return elstr.toString();
}



  public void ValorInicialParametros()
  {
     // Four menus with 13 entries, 3+3+3+4, listed in choice_id menu by menu.
     choice_param = 4; choice_elem = 13;
     choice_elem_cada_menu = new int[choice_param];

     choice_elem_cada_menu[0]=3;choice_elem_cada_menu[1]=3;choice_elem_cada_menu[2]=3;choice_elem_cada_menu[3]=4;

     choice_id = new String[choice_elem];
     choice_id[0]="Canal1 Datos 0 a 255";
     choice_id[1]="Canal1 Datos 0 a 255 circular";
     choice_id[2]="Canal1 Datos -128 a 127";

     choice_id[3]="Canal2 Datos 0 a 255";
     choice_id[4]="Canal2 Datos 0 a 255 circular";
     choice_id[5]="Canal2 Datos -128 a 127";

     choice_id[6]="Canal3 Datos 0 a 255";
     choice_id[7]="Canal3 Datos 0 a 255 circular";
     choice_id[8]="Canal3 Datos -128 a 127";

     choice_id[9]="Suma";
     choice_id[10]="Resta";
     choice_id[11]="Multiplicacion";
     choice_id[12]="Division";

     choice_activo = new int[choice_param];
     // Defaults clamp every channel to 0..255 and add the factor 1.0.
     choice_activo[0]=0; choice_activo[1]=0;choice_activo[2]=0;choice_activo[3]=0;

     double_param = new double[1];
     double_param[0]=1.0;
     double_id = new String[1];
     double_id[0]="factor";

   }

}
