class RaizCuadrada extends IPAlgorithm
{

public RaizCuadrada(Pin pins[][], int x, int y, Titere titere)
{
  super(titere, x, y, 8, 6, 2, 0, 4, 5, 1, 1);
  setName("RaizCuadrada");

  CreaPinsEntrada(1);
  CreaPinSalida();
  DefineTipoImagen(1);		// 1: blanco y negro.

  RegisterPins(pins, x, y);	// Añado todos los pins y los in/out.
}

public RaizCuadrada(IPAlgorithm alg, int x, int y)
{
  super(alg, x, y);
}

public IPAlgorithm Copy(int width, int height)
{
  return new RaizCuadrada(this, width, height);
}

public boolean SimulateSetUp()
{
  char []saux;
  int contador;
  double valorReal;
  int valor;

  w=IPin[0].tempWire.ConnComps1.w;
  h=IPin[0].tempWire.ConnComps1.h;

  imagenBN=new char[w*h];

  if (IPin[0].tempWire.ConnComps1.tipoImagen==0)
    saux=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
  else
    saux=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

  // Recorrer pixeles de la imagen.
  for (contador = 0; contador < w * h; contador++)
  {
    // sqrt(v*255) maps [0,255] onto itself along a brightening curve: 0 stays 0, 255 stays 255,
    // and 64 becomes round(127.75)=128.
    valorReal = Math.sqrt((float)(saux[contador] * 255.0)); // Aplicar raiz cuadrada.
    valor= Math.round((float)valorReal);	            // Para pasar a int.
    imagenBN[contador]=(char)valor;
  }

  return true;
}
}
