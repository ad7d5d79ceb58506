/*
 * Adds Gaussian noise to a colour image whose pixels are stored as three consecutive channel
 * values. SimulateSetUp copies the input pin's image into imagenColor, expanding a grayscale input
 * to colour, and then changes that copy in place with separate samples for each channel. The
 * standard deviation in double_param[0] is set by ValorInicialParametros and is read or saved as a
 * one-value list.
 */
import java.util.Random;
import java.util.Vector;

class RGaussianoColor extends IPAlgorithm
{

public RGaussianoColor(Pin pins[][], int x, int y, Titere titere)
{
  super(titere, x, y, 8, 6, 2, 0, 4, 5, 1, 1);
  setName("RGaussianoColor");

  CreaPinsEntrada(1);
  CreaPinSalida();
  DefineTipoImagen(0);		// 0: color.
  ValorInicialParametros();

  RegisterPins(pins, x, y);	// Añado todos los pins y los in/out.
}

public RGaussianoColor(IPAlgorithm alg, int x, int y)
{
  super(alg, x, y);
}

public IPAlgorithm Copy(int width, int height)
{
  return new RGaussianoColor(this, width, height);
}

public boolean SimulateSetUp()
{
  double sigma, salto;
  int []auxRuido;

  salto=0.1;
  auxRuido=new int[3];

  w=IPin[0].tempWire.ConnComps1.w;
  h=IPin[0].tempWire.ConnComps1.h;

  if (IPin[0].tempWire.ConnComps1.tipoImagen==0)
    imagenColor = CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
  else
    imagenColor = CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

  // A non-positive deviation is reset to 0.1 and written back into the parameter.
  if (double_param[0]<=0)
    double_param[0]=0.1;

  sigma=double_param[0];

  Random generador = new Random();

  // Aplicar ruido gaussiano...
  for (int fil = 0; fil < h; fil++)
  for (int col = 0; col < w; col++)
  {
    // Each pixel draws three independent samples, so the R, G and B noise is uncorrelated and the
    // hue can shift as well as the brightness.
    auxRuido[0] = (int) Math.round(sigma * generador.nextGaussian()); // Nueva muestra
    auxRuido[1] = (int) Math.round(sigma * generador.nextGaussian()); // Nueva muestra
    auxRuido[2] = (int) Math.round(sigma * generador.nextGaussian()); // Nueva muestra

    for (int i=0; i<3; i++)
    {
      // Index (fil*w+col)*3+i picks channel i of the pixel, e.g. w=4, fil=1, col=2, i=1 gives 19,
      // and each result is clamped to 0..255.
      if ((imagenColor[(fil*w+col)*3+i]+auxRuido[i])<0)
        imagenColor[(fil*w+col)*3+i]=(char) 0;
      else
        if ((imagenColor[(fil*w+col)*3+i]+auxRuido[i])>255)
          imagenColor[(fil*w+col)*3+i]=(char) 255;
        else
          imagenColor[(fil*w+col)*3+i] = (char) (imagenColor[(fil*w+col)*3+i] + auxRuido[i]);
     }
  }

  return true;
}

public void readAlgorithmValues(Vector vector)
{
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
