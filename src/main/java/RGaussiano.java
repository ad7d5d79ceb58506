/*
 * Adds zero-mean Gaussian noise to a grayscale image: SimulateSetUp takes the image on the single
 * input pin, turning a colour input into gray, and writes the noisy pixels into imagenBN. The
 * standard deviation lives in double_param[0], set by ValorInicialParametros and read or written
 * as a one-value list by readAlgorithmValues and saveAlgorithmValues.
 */
import java.util.Random;
import java.util.Vector;

class RGaussiano extends IPAlgorithm
{


public RGaussiano(Pin pins[][], int x, int y, Titere titere)
{
  super(titere, x, y, 8, 6, 2, 0, 4, 5, 1, 1);
  setName("RGaussiano");

  CreaPinsEntrada(1);
  CreaPinSalida();
  DefineTipoImagen(1);		// 1: blanco y negro.
  ValorInicialParametros();

  RegisterPins(pins, x, y);	// Añado todos los pins y los in/out.
}

public RGaussiano(IPAlgorithm alg, int x, int y)
{
  super(alg, x, y);
}

public IPAlgorithm Copy(int width, int height)
{
  return new RGaussiano(this, width, height);
}

public boolean SimulateSetUp()
{
  char []saux;
  double []histog;
  double []cumuladas;
  double limite=0.0;
  double sigma, salto;
  int contador, aux;

  histog=new double[256];
  cumuladas=new double[256];

  w=IPin[0].tempWire.ConnComps1.w;
  h=IPin[0].tempWire.ConnComps1.h;

  imagenBN=new char[w*h];

  if (IPin[0].tempWire.ConnComps1.tipoImagen==0)
    saux=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
  else
    saux=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

  // A non-positive deviation is replaced by 0.1 and stored back, so the parameter itself is
  // corrected.
  if (double_param[0]<=0)
    double_param[0]=0.1;

  salto=0.1;
  sigma=double_param[0];

  // The Random is unseeded, so each run adds different noise to the same input.
  Random generador = new Random();

  // Aplicar ruido gaussiano...
  for (contador = 0; contador < w * h; contador++)
  {
    aux = (int) Math.round(sigma * generador.nextGaussian()); // Nueva muestra

    // Sums are clamped to the 0..255 range: pixel 250 with offset +9 gives 259 and is stored as
    // 255.
    if ((saux[contador]+aux)<0)
      imagenBN[contador]=(char) 0;
    else
      if ((saux[contador]+aux)>255)
        imagenBN[contador]=(char) 255;
      else
        imagenBN[contador]=(char) (saux[contador]+aux);
  }

  return true;
}

public void readAlgorithmValues(Vector vector)
{
  // Vectors of any other size are ignored and the previous deviation is kept.
  if (vector.size() == 1)
    double_param[0] = ((Double) vector.elementAt(0)).doubleValue();
}

public String saveAlgorithmValues()
{
  StringBuffer buf = new StringBuffer();

  buf.append(" param " + double_param[0] + "\n");

  return buf.toString();
}

public void ValorInicialParametros()
{
  double_param = new double[1];
  double_param[0] = 5;

  double_id = new String[1];
  double_id[0] = "Desviacion tipica";
}
}
