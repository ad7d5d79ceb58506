import java.util.Vector;

// Segmentación utilizando el método de la "Umbralización Local"
class UmbralizacionLocal extends IPAlgorithm
{
  public UmbralizacionLocal(Pin [][] reg, int x, int y, Titere applet)
  {
    super(applet, x, y, 8,6,2,0,4,5, 1, 1);
    setName("UmbralizacionLocal");
    CreaPinsEntrada(1);
    CreaPinSalida();
    DefineTipoImagen(1);
    ValorInicialParametros();
    RegisterPins(reg, x, y);
  }

  public UmbralizacionLocal(IPAlgorithm o, int x, int y)
  {
    super(o,x,y);
  }

  public IPAlgorithm Copy(int row, int col)
  {
    // Devuelve una copia de si mismo.
    return new UmbralizacionLocal(this, row, col);
  }

  public boolean SimulateSetUp()
  {
    int i, j;
    int y, x;
    int valor;

    char [] ImagenOriginal;
    char minL,maxL;
    int region = 8;

    int MuestreoCambiosLluminancia = 255;
    int nivelLuminancia = 128;
    int MuestreoVariacionTono = 0;
    int MuestreoCambiosLluminanciaColor = 255;
    int nivelLuminanciaColor = 128;

    double puntoC;
    int indiceZ;
    /* Calcula las dimensiones de la imagen de salida */
    w = IPin[0].tempWire.ConnComps1.w;
    h = IPin[0].tempWire.ConnComps1.h;

    imagenBN = new char[w*h];

    /* Convierte la imagen de entrada a Blanco y Negro */
    if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
	{
	ImagenOriginal = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w,h);
	}
    else
	{
	ImagenOriginal = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w,h);
	}

    double porcentaje;
    porcentaje = double_param[0];

    // The choice index sets the window size. An index outside 0 to 3 leaves the initial 8.
    if (choice_activo[0]==0)
  	region=16;
    if (choice_activo[0]==1)
  	region=32;
    if (choice_activo[0]==2)
  	region=64;
    if (choice_activo[0]==3)
  	region=128;

    valor = int_param[0];

    for (i=0;i<h;i++)
	{
	for(j=0;j<w;j++)
             {

	     minL=(char)255;
	     maxL=(char) 0;

	     // Samples a 5x5 grid with spacing region/4, not every pixel. For 16 the offsets are -8,
	     // -4, 0, 4 and 8, so each pixel costs 25 reads whatever the region.
	     for(y=-(int)(region/2);y<=(int)(region/2);y=y+(int)(region/4))
                 {
		 for(x=-(int)(region/2);x<=(int)(region/2);x=x+(int)(region/4))
                     {
		     // Samples outside the image are skipped. The centre is always inside, so maxL is
		     // always set.
		     if ((i+y)>=0 && (j+x)>=0 && (i+y)<h && (j+x)<w )
			 {
			 indiceZ=(i+y)*w+j+x;
                         if (ImagenOriginal[indiceZ]>maxL)
                            {
                    	    maxL=ImagenOriginal[indiceZ];
			    }
			 if (ImagenOriginal[indiceZ]<minL)
			    {
			    minL=ImagenOriginal[indiceZ];
			    }
			 }
		     }
		 }

	indiceZ=i*w+j;

	    /* Umbral: mezcla ponderada del umbral global y de la mitad del maximo local */
	    puntoC = (int)(valor * porcentaje/100.0 + (100.0-porcentaje)/100.0 * maxL/2.0);

	    // puntoC is truncated to an integer. Example: umbral 128, porcentaje 50 and maxL 200 give
	    // 64 + 50 = 114. Porcentaje 100 gives the plain global 128. The test is strictly greater,
	    // so a pixel equal to puntoC becomes black.
	    if (ImagenOriginal[indiceZ]>puntoC)
		{
		imagenBN[i*w+j]=(char)255;
		}
	    else
		{
	    	imagenBN[i*w+j]=(char)0;
		}

	   }
        }
  return true;
  }


 public void readAlgorithmValues(Vector v)
 {
  // Only exactly three values are taken, in the order choice, umbral, porcentaje that
  // saveAlgorithmValues writes. The third must be a Double.
  if (v.size() == 3)
    {
    choice_activo[0] =  ((Double) v.elementAt(0)).intValue();
    int_param[0] = ((Double) v.elementAt(1)).intValue();
    double_param[0] =  (Double) v.elementAt(2);
    }
 }

 public String saveAlgorithmValues()
 {
    StringBuffer result = new StringBuffer(); // Cadena de caracteres que devolverá el método.
    result.append(" param "+choice_activo[0]+" "+int_param[0]+" "+double_param[0]+"\n");
    return result.toString();
  }

  public void ValorInicialParametros()
  {
    int num_size;

    choice_param = 1; // Número de elementos Choice que se crean
    choice_elem = 4;  // Número de elementos en total que tiene ese Choice
    choice_elem_cada_menu = new int[choice_param];
    choice_elem_cada_menu[0] = choice_elem;
    choice_id = new String[choice_elem];
    // The order of these labels must match the index-to-size mapping in SimulateSetUp.
    choice_id[0] = new String("Region Local 16 x 16");
    choice_id[1] = new String("Region Local 32 x 32");
    choice_id[2] = new String("Region Local 64 x 64");
    choice_id[3] = new String("Region Local 128x128");

    choice_activo = new int[choice_param];
    choice_activo[0] = 0; // Indice que indica el valor seleccionado al iniciarse el algoritmo
    double_param = new double[1];
    // The default of 100% gives the local maximum no weight until the percentage is lowered.
    double_param[0] = 100;

    double_id = new String[1];
    double_id[0] = new String("Porcentaje (%) Umbral Global");

    num_size = 1;
    int_param = new int[num_size];
    int_param[0] = 128;
    int_id = new String[num_size];
    int_id[0] = new String("Umbral Global");
  }
}
