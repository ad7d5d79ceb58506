/**
 * Pixel-wise maximum of two grayscale inputs.
 */
class Maximo extends IPAlgorithm {
 public Maximo(Pin[][] iPT, int x, int y, Titere owner) {
    super( owner, x, y, 8, 6, 2, 0,4,5,2,1);

 // Constructor para ::::  Crear un nuevo algoritmo Creado
    setName("Maximo");

    // Crear 2 pins de entrada y 1 de salida.
    CreaPinsEntrada(2);
    CreaPinSalida();
    DefineTipoImagen(1);  //blanco y negro
    RegisterPins(iPT, x, y);

 }


  public Maximo(IPAlgorithm i, int x, int y) {
    super(i, x, y);
  }
  public IPAlgorithm Copy(int w, int h) {
    return new Maximo(this, w, h);
  }

  /**
   * The output uses the smaller width and smaller height of the two inputs. Both inputs are
   * converted or resized to that size, and imagenBN is allocated for w*h before the loop fills it.
   */
  public boolean SimulateSetUp() {
   // rellena los pixels con el maximo de las dos imagenes
    char[] imagen1,imagen2;

    w=IPin[0].tempWire.ConnComps1.w;
    h=IPin[0].tempWire.ConnComps1.h;

    //se usa ahora el minimo de las 2 imagenes de entrada.
    if ( (IPin[1].tempWire.ConnComps1.w!=w) && (IPin[1].tempWire.ConnComps1.w<w))
    {
      w=IPin[1].tempWire.ConnComps1.w;

    }
    if ( (IPin[1].tempWire.ConnComps1.h!=h) && (IPin[1].tempWire.ConnComps1.h<h))
    {
      h=IPin[1].tempWire.ConnComps1.h;
    }
    imagenBN=new char[w*h];

    // coge datos y convierte a BN.
    if (IPin[0].tempWire.ConnComps1.tipoImagen==0) // color
    {imagen1=ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,
                                 IPin[0].tempWire.ConnComps1.w,
                                 IPin[0].tempWire.ConnComps1.h);
    }else{
      imagen1=CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,
                                IPin[0].tempWire.ConnComps1.w,
                                IPin[0].tempWire.ConnComps1.h);
    }

    if (IPin[1].tempWire.ConnComps1.tipoImagen==0) // color
    {imagen2=ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,
                                 IPin[1].tempWire.ConnComps1.w,
                                 IPin[1].tempWire.ConnComps1.h);
    }else{
      imagen2=CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,
                                IPin[1].tempWire.ConnComps1.w,
                                IPin[1].tempWire.ConnComps1.h);
    }

    // comienza el algoritmo con los datos del pin de entrada.
    for (int i=0; i<h;i++)
    { for (int j=0; j<w;j++)
      {
        // Equal values take imagen2, which gives the same pixel.
        if (imagen1[i*w+j]>imagen2[i*w+j]) {imagenBN[i*w+j]=(char)imagen1[i*w+j];} else {imagenBN[i*w+j]=(char)imagen2[i*w+j];}
      }
    }

  return true;
  }
}
