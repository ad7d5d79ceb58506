/*
 * Computes texture descriptors from the grey-level histogram of a grayscale image: mean, standard
 * deviation, their ratio, skewness, kurtosis and entropy. SimulateSetUp runs GenerarEstadis on the
 * whole image and then on each of its four quadrants, concatenating the reports into cadenaTexto.
 * CreateImageTitereWindow later shows that text in a frame. The constructor does not call
 * CreaPinSalida, so the result is text only.
 */
import java.text.NumberFormat;


class Estadisticos extends IPAlgorithm
{



    public Estadisticos(Pin pins[][],int x, int y, Titere tt)
    {

        super(tt,x,y,8,6,2,0,4,5,1,0);

        setName("Estadisticos");

        CreaPinsEntrada(1);


        DefineTipoImagen(1);
        ValorInicialParametros();
        RegisterPins(pins,x,y);


    }

    public Estadisticos(IPAlgorithm original, int x, int y)
    {
                super(original,x,y);
    }


    public IPAlgorithm Copy(int Nx, int Ny)
    {
        return new Estadisticos(this,Nx,Ny);
    }


    /**
     * Builds a 256-bin histogram of the first tamano values, which must lie in 0..255 to index it,
     * and derives every moment from the resulting probabilities. Returns a labelled report
     * followed by one tab-separated line of the same six values with at most five decimals.
     */
    public String GenerarEstadis(char[] in,int tamano)
    {

     int ngrises,i;
     double Probabilidad[];
     int histograma[];

     ngrises=256;

     histograma = new int[ngrises];
     Probabilidad = new double[ngrises];


     for(i=0;i<ngrises;i++)
       histograma[i]=0;

     for(i=0;i<tamano;i++)
       histograma[in[i]]++;


     for(i=0;i<ngrises;i++)
       Probabilidad[i]= (double)histograma[i]/(double)tamano;


     double media;
     double suma;
     suma=0.0;
     for(i=0;i<ngrises;i++)
        suma += Probabilidad[i]*i;
     media = suma;



     double varianza=0.0;
     for(i=0; i<ngrises; i++)
        varianza += (i-media)*(i-media)*Probabilidad[i];

     double tipica=Math.sqrt(varianza);

     double sesgo;
     suma=0;
     for(i=0;i<ngrises;i++)
       suma += Math.pow(i-media,3)*Probabilidad[i];
     // The third and fourth central moments are divided by σ³ and σ⁴; for a single-valued region σ
     // and the sums are 0, so skewness and kurtosis become NaN.
     sesgo=suma/ Math.pow(tipica,3);

      double curtosis;
      suma=0;
      for(i=0;i<ngrises;i++)
        suma += Math.pow(i-media,4)*Probabilidad[i];
      curtosis=suma/ Math.pow(tipica,4);

      double entropia;
      // Entropy uses natural logarithms, and empty bins are skipped so that log(0) never enters
      // the sum.
      suma=0;
      for(i=0;i<ngrises;i++)
        if (Probabilidad[i]>0) suma += -Math.log(Probabilidad[i])*Probabilidad[i];
      entropia=suma;

      // Values are never negative, so the mean is 0 only for an all-zero region; the ratio is then
      // 0/0 and prints as NaN.
      String imprimir = new String("\nMedia del histograma = "+media+
                                   "\nDesviacion tipica = "+tipica+
                                   "\nDesviacion tipica/Media = "+tipica/media+
                                   "\nSesgo = "+sesgo+ "\nCurtosis = "+curtosis+
                                   "\nEntropia = "+entropia);

      NumberFormat tf = NumberFormat.getInstance();
      tf.setMaximumFractionDigits(5);

      String TAB= "\t";
      imprimir = imprimir.concat("\n\nDatos formateados por columnas para exportar a Excel:\n"+"========================================\n");
      imprimir = imprimir.concat(tf.format(media)+TAB);
      imprimir = imprimir.concat(tf.format(tipica)+TAB);
      imprimir = imprimir.concat(tf.format(tipica/media)+TAB);
      imprimir = imprimir.concat(tf.format(sesgo)+TAB);
      imprimir = imprimir.concat(tf.format(curtosis)+TAB);
      imprimir = imprimir.concat(tf.format(entropia)+"\n");


      return imprimir;

    }


    public boolean SimulateSetUp()
    {
      int area;

      char[] in;


      w=IPin[0].tempWire.ConnComps1.w;
      h=IPin[0].tempWire.ConnComps1.h;


      if(IPin[0].tempWire.ConnComps1.tipoImagen==0)
      {
         in=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w,h);
      }
      else
         in=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w,h);



      area=w*h;

      cadenaTexto = "Descriptores de textura:\n=================" + GenerarEstadis(in,area);

      // Quadrants are w/2 by h/2, so an odd width or height leaves out the last column or row; w=5
      // gives columns 0-1 and 2-3.
      int mw=w/2;
      int mh=h/2;

      area=mw*mh;

      char[] in2;

      in2=new char[area];



      // in2 is reused for every quadrant, and each copy is consumed by GenerarEstadis before the
      // next one overwrites it. The source index w*j1+i1 is row j1, column i1.
      for (int i1=0; i1<mw; i1++)
        for (int j1=0; j1<mh; j1++)
          in2[j1*mw+i1]=in[w*j1+i1];

      cadenaTexto = cadenaTexto + "\n\nCuadrante superior izquierdo:\n=====================" +GenerarEstadis(in2,area);


      // The right-hand quadrants shift the source column by mw, and the lower ones shift the row
      // by mh.
      for (int i1=0; i1<mw; i1++)
        for (int j1=0; j1<mh; j1++)
          in2[j1*mw+i1]=in[w*(j1)+(i1+mw)];

      cadenaTexto = cadenaTexto + "\n\nCuadrante superior derecho:\n=====================" + GenerarEstadis(in2,area);


      for (int i1=0; i1<mw; i1++)
        for (int j1=0; j1<mh; j1++)
          in2[j1*mw+i1]=in[w*(j1+mh)+i1];

      cadenaTexto = cadenaTexto + "\n\nCuadrante inferior izquierdo:\n=====================" +GenerarEstadis(in2,area);


      for (int i1=0; i1<mw; i1++)
        for (int j1=0; j1<mh; j1++)
          in2[j1*mw+i1]=in[w*(j1+mh)+i1+mw];

      cadenaTexto = cadenaTexto + "\n\nCuadrante inferior derecho:\n====================" + GenerarEstadis(in2,area);



        return true;
    }



    /**
     * Displays the report built by the last SimulateSetUp run.
     */
    public void CreateImageTitereWindow()
    {

        textoT=new TextoFrame(this, cadenaTexto, ClassName);

    }



     public void ValorInicialParametros()
    {
        // Only sets texto; this block defines no parameters.
        texto=true;

    }
}
