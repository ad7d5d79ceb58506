/**
 * Erodes the single input image with the kernel, size, origin and iteration settings held in the
 * Morfologia fields. SimulateSetUp reads the wire's size, turns a colour input (tipoImagen 0) into
 * a grey array or copies a grey one, and stores the eroded result in imagenBN.
 */
class Erosion extends Morfologia
{

  public Erosion (IPAlgorithm original, int x, int y)
  {
    super(original, x, y);
  }

  public IPAlgorithm Copy(int w, int h)
  {
    return new Erosion(this, w, h);
  }

  public Erosion (Pin Pins[][], int x, int y, Titere titere)
  {
    super(titere, x, y, 8, 6, 2, 0, 4, 5, 1, 1);

    setName("Erosion");
    CreaPinsEntrada(1);
    CreaPinSalida();
    DefineTipoImagen(1);
    ValorInicialParametros();
    RegisterPins(Pins, x, y);
  }

  public boolean SimulateSetUp()
  {
    char imageret[];

    w = IPin[0].tempWire.ConnComps1.w;
    h = IPin[0].tempWire.ConnComps1.h;
    if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
      imageret = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
    else
      imageret = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);
    // A single iteration uses the overload without an iteration count.
    if (morf_iteraciones == 1)
      imagenBN = ErodeBNImage(imageret, w, h, morf_kernel, morf_n_filas, morf_n_columnas, morf_x_or, morf_y_or);
    else
      imagenBN = ErodeBNImage(imageret, w, h, morf_kernel, morf_n_filas, morf_n_columnas, morf_x_or, morf_y_or, morf_iteraciones);
    System.gc();

    return true;
  }
}
