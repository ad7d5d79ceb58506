/*
 * Computes statistics of packed 24-bit pixel values relative to the value at the array's centre.
 * The statistics are radial moments of the values grouped by Chebyshev distance from the centre,
 * an eccentricity from second-order moments and a dispersion term. SimulateSetUp reads the input
 * as 3 chars per pixel, normalises each value by the centre value and writes a labelled report
 * plus a tab-separated line into cadenaTexto, which CreateImageTitereWindow shows. If the centre
 * value is below 1, an error message is stored instead.
 */
import java.text.NumberFormat;


class EstadisticosFourier extends IPAlgorithm
{


    public EstadisticosFourier(Pin pins[][],int x, int y, Titere tt)
    {

        super(tt,x,y,8,6,2,0,4,5,1,0);

        setName("EstadisticosFourier");

        CreaPinsEntrada(1);


        DefineTipoImagen(0);
        RegisterPins(pins,x,y);

    }

    public EstadisticosFourier(IPAlgorithm original, int x, int y)
    {
                super(original,x,y);
    }


    public IPAlgorithm Copy(int Nx, int Ny)
    {
        return new EstadisticosFourier(this,Nx,Ny);
    }



    public boolean SimulateSetUp()
    {
        char[] in;
        int x,y;
        double modulo[];
        int n;
        boolean cero;




        w=IPin[0].tempWire.ConnComps1.w;
        h=IPin[0].tempWire.ConnComps1.h;

        if(IPin[0].tempWire.ConnComps1.tipoImagen==0)
        {
             in=CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor, w,h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
        }
        else
        {
             in = new char[3*w*h];
             for (y=0;y<h;y++)
              {
                 for (x=0;x<w;x++)
                      {
                           // Grayscale input goes into the first channel with the other two at 0,
                           // so each decoded value is gray*65536.
                           in[3*(w*y+x)]=IPin[0].tempWire.ConnComps1.imagenBN[w*y+x];
                           in[3*(w*y+x)+1]=(char) 0;
                           in[3*(w*y+x)+2]=(char) 0;
                      }
              }
        }


        // The centre index rounds up: w=6 and w=5 both give 3.
        int xgravedad=w/2+w%2;
        int ygravedad=h/2+h%2;

        cero=false;
        // Each pixel decodes as (c0*256+c1)*256+c2, so channels 0, 1, 44 give 300.
        double momentoCero=(in[3*(ygravedad*w+xgravedad)]*256.0+in[3*(ygravedad*w+xgravedad)+1])*256.0+in[3*(ygravedad*w+xgravedad)+2];

        // A centre value below 1 skips every statistic, which avoids dividing by it.
        if (momentoCero<1) cero=true;

        if (cero==false)
        {



        // One bin per Chebyshev ring, with n = max(w,h) bins.
        if (w>h) n=w; else n=h;
        modulo=new double[n];
        for (int i=0;i<n;i++)
        {
          modulo[i]=0;
        }

        double mxy,mxx,myy;

        double excentricidad;
        double dispersion;

        mxy=0;
        mxx=0;
        myy=0;
        double sumacuadra=0.0;

        for (y=0;y<h;y++)
         {
          for (x=0;x<w;x++)
          {
            double normalizado=((int)in[3*(w*y+x)] *256+(int)in[3*(w*y+x)+1])*256 + (int)in[3*(w*y+x)+2];
            normalizado=normalizado/momentoCero;

	    // The ring index is max(|dx|,|dy|); a pixel at (xgravedad+2, ygravedad-5) goes to ring 5.
	    int distx=x-xgravedad;
            if (distx<0) distx=-distx;
            int disty=y-ygravedad;
            if (disty<0) disty=-disty;
            int pos;
            if (distx>disty) pos=distx;
            else pos=disty;

            modulo[pos]=modulo[pos]+normalizado;

            // mxx, myy and mxy are taken about the array origin, not about the centre, weighted by
            // the normalised values.
            mxy+=normalizado*y*x;
            mxx+=normalizado*x*x;
            myy+=normalizado*y*y;

            // Accumulates each raw value squared times its ring index; after the loop, the sum is
            // divided by the centre value squared.
            sumacuadra+=(((double)in[3*(w*y+x)] *256+(double)in[3*(w*y+x)+1])*256+((double)in[3*(w*y+x)+2]))*(((double)in[3*(w*y+x)] *256+(double)in[3*(w*y+x)+1])*256+(double)in[3*(w*y+x)+2])*pos;

          }
         }

        // When all weight sits on one pixel (x,0) with x>0, mxx is x² and myy and mxy are 0, so
        // the eccentricity is 1.
        excentricidad=(4*mxy*mxy+(mxx-myy)*(mxx-myy))/((mxx+myy)*(mxx+myy));
        dispersion=sumacuadra/momentoCero/momentoCero;



        double uno=0;
        double dos=0;
        double tres=0;
        double cuatro=0;

        for (int i=0;i<n;i++)
         {
           uno+=modulo[i];
           dos+=i*modulo[i];
           tres+=i*i*modulo[i];
           cuatro+=i*i*i*modulo[i];

         }

        // momentoCero is reused here and now holds the mean ring sum, so dispersion has to be
        // computed before this line. Every ring moment is divided by n, not by the total weight.
        momentoCero=uno/n;
        double momentoUno=dos/n;
        double momentoDos=tres/n;
        double momentoTres=cuatro/n;

        cadenaTexto = new String("ESTADISTICOS MODULO TRANSFORMADA FOURIER\n"+
                                "==========================================\n"+
                                "Momento orden cero: "+momentoCero+"\n"+
                                "Momento orden uno: "+momentoUno+"\n"+
                                "Momento orden dos: "+momentoDos+"\n"+
                                "Momento orden tres: "+momentoTres+"\n"+
                                "Excentricidad: "+excentricidad+"\n"+
                                "Dispersion: "+dispersion);


      NumberFormat tf = NumberFormat.getInstance();
      tf.setMaximumFractionDigits(5);

      String TAB= "\t";
      cadenaTexto = cadenaTexto.concat("\n\nDatos formateados por columnas para exportar a Excel:\n"+"========================================\n");
      cadenaTexto = cadenaTexto.concat(tf.format(momentoCero)+TAB);
      cadenaTexto = cadenaTexto.concat(tf.format(momentoUno)+TAB);
      cadenaTexto = cadenaTexto.concat(tf.format(momentoDos)+TAB);
      cadenaTexto = cadenaTexto.concat(tf.format(momentoTres)+TAB);
      cadenaTexto = cadenaTexto.concat(tf.format(excentricidad)+TAB);
      cadenaTexto = cadenaTexto.concat(tf.format(dispersion)+"\n");


        }
       else  cadenaTexto = new String("NO ES POSIBLE GENERAR LOS ESTADISTICOS\nImagene no valida\n");


        // Returns true whether the statistics or the error text were produced.
        return true;
    }



    public void CreateImageTitereWindow()
    {

        textoT=new TextoFrame(this, cadenaTexto, ClassName);

    }

}
