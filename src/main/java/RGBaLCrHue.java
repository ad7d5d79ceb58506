class RGBaLCrHue extends IPAlgorithm
{

// Constructor de la clase. Llama al constructor de la clase "IPAlgorithm" con los
// parametros adecuados.
public RGBaLCrHue(Pin pins[][], int x, int y, Titere titere)
{
  super(titere, x, y, 8, 6, 2, 0, 4, 5, 1, 1);
  setName("RGBaLCrHue");
  
  CreaPinsEntrada(1);			// Crea los pins de entrada.
  CreaPinSalida(); 			// Crea el pin de salida.
  DefineTipoImagen(0);		// Indica el tipo de imagen que aceptan y generan los pins
  				// de salida del algoritmo (0: COLOR).
  RegisterPins(pins, x, y);	// Registra todos los pins y los in/out.
}

// Constructor de la clase. Utiliza el constructor de "IPAlgorithm".
public RGBaLCrHue(IPAlgorithm alg, int x, int y)
{
  super(alg, x, y);
}

public IPAlgorithm Copy(int width, int height)
{
  return new RGBaLCrHue(this, width, height);
}

// Se realiza la conversión RGB a LCrHue de la imagen captada por el pin de entrada "IPin[0]".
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

  imagenColor=convertRGBtoLCrHue(saux, w, h);		// RGB --> LCr Hue.

  return true;
}

// Conversion de una imagen en color RGB (almacenada en un array unidimensional) a una imagen
// dada en coordenadas LCrHue (luminancia, croma y matiz).
protected char[] convertRGBtoLCrHue(char image[], int w, int h)
{
  char aux[]=new char[3*w*h];
  char R, G, B;
  float fx, fy, fz;
  float xr, yr, zr;
  float L, a, b;
  float rgb[]=new float[3];
  float xyz[]=new float[3];
  float labo[]=new float[3];
  float lab[]=new float[3];
  float labw[];
  float hue, cromaoHue;
  double pi=3.141596;

  // Se obtienen el blanco a la luz dada (determinada por las coordenadas del punto blanco).
  rgb[0] = 255;
  rgb[1] = 255;
  rgb[2] = 255;
  // The reference white uses the same matrix as the pixels, so 255,255,255 normalises to 1 on
  // every axis and yields L=100 with a=b=0.
  labw = convierteRGBaXYZ(rgb);

  for (int fil=0; fil<h; fil++)
    for (int col=0; col<w; col++)
    {
      R = (char) image[3*fil*w+3*col];
      G = (char) image[3*fil*w+3*col+1];
      B = (char) image[3*fil*w+3*col+2];

      rgb[0] = R;
      rgb[1] = G;
      rgb[2] = B;

      // Primero se pasan los valores RGB del pixel a XYZ.
      xyz=convierteRGBaXYZ(rgb);

      // Se normalizan los valores XYZ con respecto al blanco a la luz dada.
      xr = xyz[0]/labw[0]; // XR
      yr = xyz[1]/labw[1]; // YR
      zr = xyz[2]/labw[2]; // ZR

      // Se calculan las funciones fx, fy y fz.
      // Pongo directamente las aproximaciones: 16/116 = 0.137931, 7.787
      fx=funcionLAB(xr);
      fy=funcionLAB(yr);
      fz=funcionLAB(zr);

      L = 116.0f * fy - 16.0f;
      a = 500.0f*(fx - fy);
      // a and b stay unclamped here because chroma and hue are derived from them. Only the three
      // final channels are clamped.
      b = 200.0f*(fy - fz);

      // Croma escalado por 2.
      cromaoHue = (float) (Math.sqrt(a*a + b*b) * 2.0);

      // Calculo la matiz
      hue = (float) ((float) Math.atan2(b, a)*180.0/pi);
      // atan2 gives degrees in (-180,180]. Negatives are wrapped so hue lies in [0,360); for
      // example, 90 degrees is stored as round(90*255/360)=64.
      if (hue<0.0)
      	 hue=360.0f+hue;

      // Paso el rango [0, 360] de hue a [0, 255]
      hue=(float) (hue*255.0/360.0);

      // L stays near [0,100] for 8-bit input. The clamps only guarantee that each rounded value
      // fits in the char written below.
      if (L<0.0) L=0.0f;
      if (L>255.0) L=255.0f;

      // Chroma is doubled before this clamp: a=30, b=40 gives sqrt(2500)*2=100, while a=100, b=80
      // gives about 256 and is stored as 255.
      if (cromaoHue<0.0) cromaoHue=0.0f;
      if (cromaoHue>255.0) cromaoHue=255.0f;

      if (hue<0.0) hue=0.0f;
      if (hue>255.0) hue=255.0f;

      aux[3*fil*w+3*col]=(char) Math.round(L);
      aux[3*fil*w+3*col+1]=(char) Math.round(cromaoHue);
      aux[3*fil*w+3*col+2]=(char) Math.round(hue);
    }

  return aux;
}

// Esta función es necesaria para aplicar la fórmula de transformación RGB -> LAB.
protected float funcionLAB(float a)
{
  float retorno;

  if (a>0.008856)
    retorno=(float)Math.pow( (double) a, 0.33333333);
  else
    retorno=7.787f*a+16.0f/116.0f;

  return retorno;
}

// Conversion de un color en RGB a su equivalente en XYZ.
protected float[] convierteRGBaXYZ(float a[])
{
  float aux[]=new float[3];

  aux[0] = (float)  (0.4783*a[0] + 0.2986*a[1] + 0.1746*a[2]);
  aux[1] = (float)  (0.2634*a[0] + 0.6549*a[1] + 0.0815*a[2]);
  aux[2] = (float)  (0.0197*a[0] + 0.1601*a[1] + 0.9077*a[2]);

  return aux;
}
}
