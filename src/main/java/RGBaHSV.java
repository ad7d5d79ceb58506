class RGBaHSV extends IPAlgorithm
{

// Constructor de la clase. Llama al constructor de la clase "IPAlgorithm" con los
// parametros adecuados.
public RGBaHSV(Pin pins[][], int x, int y, Titere titere)
{
  super(titere, x, y, 8, 6, 2, 0, 4, 5, 1, 1);
  setName("RGBaHSV");
  
  CreaPinsEntrada(1);			// Crea los pins de entrada.
  CreaPinSalida(); 			// Crea el pin de salida.
  DefineTipoImagen(0);		// Indica el tipo de imagen que aceptan y generan los pins
  				// de salida del algoritmo (0: COLOR).
  RegisterPins(pins, x, y);	// Registra todos los pins y los in/out.
}

// Constructor de la clase. Utiliza el constructor de "IPAlgorithm".
public RGBaHSV(IPAlgorithm alg, int x, int y)
{
  super(alg, x, y);
}

public IPAlgorithm Copy(int width, int height)
{
  return new RGBaHSV(this, width, height);
}

// Se realiza la conversion RGB a HSV de la imagen captada por el pin de entrada "IPin[0]".
// El resultado se almacena en el atributo imagenColor.
public boolean SimulateSetUp()
{
  char [] saux = null;

  w=IPin[0].tempWire.ConnComps1.w;
  h=IPin[0].tempWire.ConnComps1.h;

  if (IPin[0].tempWire.ConnComps1.tipoImagen==0)
    saux=CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
  else
    saux=CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

  // Every input is first turned into a three-channel buffer, so the conversion below can always
  // read three chars per pixel.
  imagenColor=convertRGBtoHSV(saux, w, h);		// RGB --> HSV.

  return true;
}

// Conversion de una imagen en color RGB (almacenada en un array unidimensional) a una imagen
// dada en coordenadas HSV.
protected char[] convertRGBtoHSV(char image[], int w, int h)
{
  char aux[]=new char[3*w*h];
  int S, V;
  char maxCol, minCol;
  int diviH;
  float H=0.0f;

  for (int fil=0; fil<h; fil++)
    for (int col=0; col<w; col++)
    {
      char R=(char) image[3*fil*w+3*col];
      char G=(char) image[3*fil*w+3*col+1];
      char B=(char) image[3*fil*w+3*col+2];

      // Se calculan los valores maximo y mínimo de R, G y B.
      if (R>G) maxCol=R; else maxCol=G;
      if (B>maxCol) maxCol=B;
      if (R<G) minCol=R; else minCol=G;
      if (B<minCol) minCol=B;

      // Worked example: R=200, G=100, B=50 gives diviH=150, S=round(255*150/200)=191, V=200 and
      // H=60*(100-50)/150=20, stored as round(20*255/360)=14.
      diviH = maxCol-minCol;

      // Se calcula la saturacion, escalada al rango [0, 255].
      if (maxCol>0)
      {
        S=(int) Math.round(255.0*diviH / maxCol);
      }
      else
        S=0;

      V=maxCol; // Value.

      H=0.0f;
      if (diviH>0) // Si son todos iguales (diviH==0) se queda Hue=0.
      {
        // The three tests are not exclusive. On a tie for the maximum the later branch wins, but
        // both formulas give the same angle there, e.g. 60 for R=G>B.
        if (maxCol==R)
          H = (float) (60.0 * (G - B) / diviH);
        if (maxCol==G)
          H = (float) (120.0 + 60.0 * (B - R) / diviH);
        if (maxCol==B)
          H = (float) (240.0 + 60.0 * (R - G) / diviH);

        // Only the red branch can go negative, when B>G. Adding 360 keeps H in [0,360) before it
        // is scaled to [0,255].
        if (H<0.0)
          H+=360.0f;
      }

      // Todo a char...
      aux[3*fil*w+3*col]=(char) (int) Math.round(H*255.0/360.0); // Rango H en [0, 255].
      aux[3*fil*w+3*col+1]=(char)S;
      aux[3*fil*w+3*col+2]=(char)V;
    }

  return aux;
}


}
