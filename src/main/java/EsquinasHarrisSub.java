/*
 * Detects Harris corners in a grayscale image and refines each one to sub-pixel accuracy. It
 * returns either an image with a small cross at each refined corner or a char array of packed
 * corner coordinates. SimulateSetUp reads the parameters set by ValorInicialParametros or
 * readAlgorithmValues, clamps both window widths to 3..15 and takes the first pin's image as
 * grayscale. It passes that image to calculoEsquinasHarrisSub and stores the result in imagenBN.
 * That method computes gradients, a windowed Harris response and non-maximum suppression, then
 * calls the protected overload for each surviving peak and encodes the refined coordinates with
 * ConvertirDobleToChar.
 */
import java.util.Vector;


class EsquinasHarrisSub extends IPAlgorithm
{


    /**
     * Builds the block with one input pin and an output pin of image type 1, and loads the default
     * parameters before the pins are registered at (x,y).
     */
    public EsquinasHarrisSub(Pin pins[][],int x, int y, Titere tt)
    {

        super(tt,x,y,8,6,2,0,4,5,1,1);

        setName("EsquinasHarrisSub");

        CreaPinsEntrada(1);

        CreaPinSalida();
        DefineTipoImagen(1);

        ValorInicialParametros();

        RegisterPins(pins,x,y);
    }

    public EsquinasHarrisSub(IPAlgorithm original, int x, int y)
    {
                super(original,x,y);
    }


    /**
     * Creates a new block at (Nx,Ny) from this one through the IPAlgorithm copy constructor.
     */
    public IPAlgorithm Copy(int Nx, int Ny)
    {
        return new EsquinasHarrisSub(this,Nx,Ny);
    }

    public boolean SimulateSetUp()
    {

    int valorMinArea;
    int anchoVentana;
    int anchoVentanaSubPixel;
    double UmDetTr;
    int tipoSalida;
    char[] in;

    valorMinArea=int_param[0];
    anchoVentana=int_param[1];
    anchoVentanaSubPixel=int_param[2];
    UmDetTr=double_param[0];
    tipoSalida=choice_activo[0];

    // Clamping keeps both windows between 3 and 15 pixels, so each half-width used by the window
    // loops is at least 1.
    if (anchoVentana<3) anchoVentana=3;
    if (anchoVentana>15) anchoVentana=15;

    if (anchoVentanaSubPixel<3) anchoVentanaSubPixel=3;
    if (anchoVentanaSubPixel>15) anchoVentanaSubPixel=15;

    // w and h are taken from the input image, so the resize helpers below are asked for the
    // source's own size.
    w=IPin[0].tempWire.ConnComps1.w;
    h=IPin[0].tempWire.ConnComps1.h;



        if(IPin[0].tempWire.ConnComps1.tipoImagen==0)
        {
                in=ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w,h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
               }
       else
               in=CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w,h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);

    // The result goes to imagenBN whichever output type is selected.
    imagenBN=calculoEsquinasHarrisSub(in,w,h,valorMinArea,anchoVentana,anchoVentanaSubPixel, UmDetTr, tipoSalida);

    return true;

    }


    /**
     * Returns a w*h char array: the cross image when tipoSalida is 0, otherwise the coordinate
     * data.
     */
    public char[] calculoEsquinasHarrisSub(char[] input, int w, int h, int valorMinArea,
        int anchoVentana, int anchoVentanaSubPixel, double UmDetTr, int tipoSalida)
    {



    int y,x,xx,yy;
    int posicion;
    double det,traza;


    int[] gradX = new int[w*h];
    int[] gradY = new int[w*h];

    int[] modulo = new int[w*h];

    double[] cornerness = new double[w*h];

    double Ixyyx[]=new double[4];

    char[]       esquinas=new char[h*w];
    char[]       salidaImagen=new char[h*w];
    char[]       salidaDatos=new char[h*w];

    char[] pel=new char[3];

    int  iniVentana, finVentana;








        // Here y runs over columns and x over rows, so x*w+y is row x, column y. The one-pixel
        // border keeps the 3x3 stencil inside the image and leaves border gradients at 0.
        for(y=1;y<w-1;y++)

           for(x=1;x<h-1;x++)
           {

                    // Right column minus left column, with the middle row counted twice (weights
                    // 1,2,1, as in a Sobel kernel). A vertical step from 0 to 10 gives 40.
                    gradX[x*w+y]
                    =-input[(x-1)*w+y-1]+input[(x-1)*w+y+1]
                     -input[x*w+y-1]    +input[x*w+y+1]
                     -input[x*w+y-1]    +input[x*w+y+1]
                     -input[(x+1)*w+y-1]+input[(x+1)*w+y+1];

                    // Lower row minus upper row, with the middle column counted twice, giving the
                    // vertical gradient in the same way.
                    gradY[x*w+y]
                    =-input[(x-1)*w+y-1]+input[(x+1)*w+y-1]
                     -input[(x-1)*w+y]  +input[(x+1)*w+y]
                     -input[(x-1)*w+y]  +input[(x+1)*w+y]
                     -input[(x-1)*w+y+1]+input[(x+1)*w+y+1];


            }


        for(y=0;y<w*h;y++){
        // Magnitude truncated to int; gx=30 and gy=40 give 50.
        modulo[y]= (int) Math.sqrt(gradX[y]*gradX[y]+gradY[y]*gradY[y]);
		}


         for(y=0;y<w*h;y++)
           {
               esquinas[y]=0;
               salidaImagen[y]=0;
               cornerness[y]=0;
            }




    // The window is split so that iniVentana pixels lie before the centre and finVentana after it.
    // Width 5 gives 2 and 2, width 4 gives 2 and 1, always totalling anchoVentana.
    iniVentana=anchoVentana/2;
    finVentana=anchoVentana-anchoVentana/2-1;


    // Centres are limited so that every window position stays inside the image.
    for(y=iniVentana;y<h-finVentana;y++)
    {
        // Only pixels whose gradient magnitude reaches valorMinArea get a response; all others
        // keep cornerness 0.
        for(x=iniVentana;x<w-finVentana;x++)

                if (modulo[y*w+x]>=valorMinArea)
                {
                    Ixyyx[0]=0.0;
                    Ixyyx[1]=0.0;
                    Ixyyx[2]=0.0;
                    Ixyyx[3]=0.0;

                    // Sums the structure tensor over the window: [0] is the sum of gx², [1] and
                    // [2] are the sum of gx·gy, and [3] is the sum of gy².
                    for (xx=-iniVentana;xx<=finVentana;xx++)
                    {
                        for (yy=-iniVentana;yy<=finVentana;yy++)
                        {
                            posicion=(y+yy)*w+(x+xx);
                            Ixyyx[0]+=(double)(gradX[posicion]*gradX[posicion]);
                            Ixyyx[1]+=(double)(gradX[posicion]*gradY[posicion]);
                            Ixyyx[2]+=(double)(gradX[posicion]*gradY[posicion]);
                            Ixyyx[3]+=(double)(gradY[posicion]*gradY[posicion]);
                        }
                    }

                    // Harris response: determinant over trace, scaled down
                    traza=Ixyyx[0]+Ixyyx[3];
                    det=Ixyyx[0]*Ixyyx[3]-Ixyyx[1]*Ixyyx[2];
                    // The trace is a sum of squares, so it is 0 only when every gradient in the
                    // window is 0; the division is then skipped and cornerness stays 0.
                    if (traza>0)
                    {


                        // With sums gx²=gy²=500 and gx·gy=0, det is 250000 and the trace is 1000,
                        // giving 250/1000 = 0.25.
                        cornerness[y*w+x]=det/traza/1000;

                    }
                }
    }


  double mayorVecino;

    for(y=iniVentana;y<h-finVentana;y++)
        {
        for(x=iniVentana;x<w-finVentana;x++)
        {

          // mayorVecino starts at 0, so a pixel passes only if its response is positive and
          // strictly above every neighbour in the window. Equal neighbours reject each other.
          mayorVecino=0.0;

          for (yy=-iniVentana;yy<=finVentana;yy++)
          {
            for (xx=-iniVentana;xx<=finVentana;xx++)
            {

              if (!(xx==0 && yy==0))
                {


                  if(cornerness[(y+yy)*w+x+xx]>mayorVecino)
                  {
                    mayorVecino=cornerness[(y+yy)*w+x+xx];
                  }



                 }
            }
          }

        // Peaks must also reach UmDetTr, which defaults to 10.0.
        if ((cornerness[y*w+x]>mayorVecino)&&(cornerness[y*w+x]>=UmDetTr)) esquinas[y*w+x]=(char) 255;



        }
        }


  int NumEsquinas=0;
  double coords[];
  // The header and one line per refined corner are written to the console on every run.
  applet.escribeConsola("\n==================================================");
  applet.escribeConsola("Detector de esquinas Harris con Precision Subpixel");
  applet.escribeConsola("==================================================");

    for(y=iniVentana;y<h-finVentana;y++)
        {
        for(x=iniVentana;x<w-finVentana;x++)
        {

          if (esquinas[y*w+x]==(char) 255)
            {


              // Refines the peak within the sub-pixel window; coords[0] is 1 on success and 0 when
              // the local tensor is singular.
              coords= calculoEsquinasHarrisSub(gradX,gradY,w,h,x,y,anchoVentanaSubPixel);
              if (coords[0]>0.5)
                {
                  NumEsquinas++;
                  applet.escribeConsola(NumEsquinas+"  "+coords[1]+"  "+coords[2]);


                  // The refined point is marked 'd' at its truncated coordinates, which may differ
                  // from the peak pixel. Points outside the image are counted and written to the
                  // data but not marked.
                  if (coords[1]>=0 && coords[1]<w && coords[2]>=0 && coords[2]<h)
                      esquinas[(int)coords[2]*w+(int)coords[1]]='d';

                  // Each corner takes 8 chars starting at 8*NumEsquinas (4 for x, then 4 for y),
                  // so the first corner fills indices 8..15 and indices 2..7 stay 0.
                  char conv[]=ConvertirDobleToChar(coords[1],4);
                  for (int i=0;i<4;i++) salidaDatos[4*NumEsquinas*2+i]=conv[i];

                  conv=ConvertirDobleToChar(coords[2],4);
                  for (int i=0;i<4;i++) salidaDatos[4*NumEsquinas*2+i+4]=conv[i];


                }
            }


          }
        }



// The corner count is stored high byte first in the first two chars; 300 corners give 1 and 44.
salidaDatos[0]=(char) (NumEsquinas/256);
salidaDatos[1]=(char) (NumEsquinas%256);


 // Draws a plus of radius r at each 'd' mark, but only for marks inside the window-bounded scan
 // range. That range starts at least 1 pixel from each edge, so the arms stay inside the array.
 int r=1;

    for(y=iniVentana;y<h-finVentana;y++)
        {
        for(x=iniVentana;x<w-finVentana;x++)
        {

        if(esquinas[y*w+x]=='d')
        {
           salidaImagen[y*w+x]=(char) 255;
           salidaImagen[y*w+x-r]=(char) 255;
           salidaImagen[y*w+x+r]=(char) 255;;
           salidaImagen[(y-r)*w+x]=(char) 255;
           salidaImagen[(y+r)*w+x]=(char) 255;


        }
        }
    }

   // tipoSalida 0 selects the image; any other value selects the data.
   if (tipoSalida==0)
      return salidaImagen;
   else
      return salidaDatos;


    		}


                /**
                 * Solves the 2x2 system M·p = b. M is the structure tensor over the window, and b
                 * sums each pixel's offset (i-x1, j-y1) weighted by its tensor entries. Returns
                 * {flag, x, y} with the point in image coordinates.
                 */
                protected double[] calculoEsquinasHarrisSub(int[] gradX, int[] gradY, int w, int h,
                   int x, int y,int ventana)
                {



                double MI[] = new double [4];
                double VectorCentroide[] = new double [2];
                double ResMetodoHarris[] = new double [3];

                  ResMetodoHarris[0]=0.0;

                double det;
                int x1,y1,x2,y2;

                    // The window covers columns x1..x2-1: x-4..x+4 for ventana 9 and x-4..x+3 for
                    // ventana 8. It is then clipped to the image, with x2 and y2 as exclusive
                    // bounds.
                    x1=x-ventana/2;
                    y1=y-ventana/2;
                    if (ventana%2==0) {x2=x+ventana/2  ; y2=y+ventana/2;}
                    else {x2=x+ventana/2 + 1  ; y2=y+ventana/2 + 1;}

                    if (x1<0) x1=0;
                    if (y1<0) y1=0;
                    if (x2>w) x2=w;
                    if (y2>h) y2=h;


				for (int i = 0; i < 4; i++) MI[i]=0;
				VectorCentroide[0]=0;
				VectorCentroide[1]=0;

                                    for (int i=x1;i<x2;i++)
				    	for (int j=y1;j<y2;j++)
					{
					    int drx=gradX[j*w+i];
                                            int dry=gradY[j*w+i];

					    MI[0]=MI[0]+(double)(drx*drx);
					    MI[1]=MI[1]+(double)(drx*dry);
					    MI[2]=MI[2]+(double)(drx*dry);
					    MI[3]=MI[3]+(double)(dry*dry);

					    VectorCentroide[0]=VectorCentroide[0]+drx*drx*(i-x1)+drx*dry*(j-y1);
					    VectorCentroide[1]=VectorCentroide[1]+drx*dry*(i-x1)+dry*dry*(j-y1);
					}



                det=MI[0]*MI[3]-MI[1]*MI[2];
		// A near-zero determinant means M cannot be inverted, so the array is returned with flag 0
		// and zero coordinates.
		if (det<0.00001&&det>-0.00001) return ResMetodoHarris;



		// Solves through the adjugate of M divided by det. If b equals M·(3,2), p is (3,2) and the
		// result is (x1+3.5, y1+2.5).
		double CVecX=MI[3]*VectorCentroide[0]-MI[1]*VectorCentroide[1];
		double CVecY=-MI[2]*VectorCentroide[0]+MI[0]*VectorCentroide[1];
		double CentroideX=CVecX/det +x1+0.5;
		double CentroideY=CVecY/det +y1+0.5;


		ResMetodoHarris[0]=1;
		ResMetodoHarris[1]=CentroideX;
                ResMetodoHarris[2]=CentroideY;

		return ResMetodoHarris;


		}

    /**
     * Encodes r in tam chars. h[0] and h[1] hold the integer part as high and low base-256 digits,
     * with h[0] replaced by 255 minus itself for negatives, and each further char holds the next
     * two decimal digits of the fraction. For tam 4, 300.125 gives 1, 44, 12, 50 and -300.125
     * gives 254, 44, 12, 50.
     */
    protected char[] ConvertirDobleToChar(double r,int tam)
    {
    char[] h=new char[tam];
    int sig;
    double y;
    double x1,x2;
    int par;

    if (r<0)
    {
    	sig=1;
        r=-r;
    }
    else sig=0;

    y=r/256;
    par=(int)y;
    h[0]=sig==1? (char) (255-par):(char)par;


    double q=r-par*256;
    par=(int)q;
    h[1]=(char)par;

    x1=q-par;

    for (int i=2;i<tam;i++)
    {
	x2=x1*100;
        par=(int)x2;
        h[i]=(char)par;
        x1=x2-par;
    }

    return h;

    }


    /**
     * Accepts only a six-element vector of Doubles in the order saveAlgorithmValues writes; any
     * other size leaves the parameters unchanged.
     */
    public void readAlgorithmValues(Vector vec)
    {

        if (vec.size()==6)
        {

        int_param[0] =  (int)((Double) vec.elementAt(0)).doubleValue();
        int_param[1] =  (int)((Double) vec.elementAt(1)).doubleValue();
        int_param[2]=  (int)((Double) vec.elementAt(2)).doubleValue();
        int_param[3]=  (int)((Double) vec.elementAt(3)).doubleValue();
        double_param[0]=  (double)((Double) vec.elementAt(4)).doubleValue();
        choice_activo[0]=  (int)((Double) vec.elementAt(5)).doubleValue();
        }
    }

     public String saveAlgorithmValues()
    {

        StringBuffer sb=new StringBuffer();
        // Writes the four int parameters, the threshold and the selected choice, in the order
        // readAlgorithmValues expects.
        sb.append(" param "+int_param[0]+" "+int_param[1]+" "+int_param[2]+" "+int_param[3]+" "+double_param[0]+" "+ choice_activo[0]+"\n");
        return sb.toString();

    }

     /**
      * Defaults: minimum magnitude 100, window 5, sub-pixel window 9, int_param[3] of 1 and
      * threshold 10.0.
      */
     public void ValorInicialParametros()
    {



        int_param = new int[4];
        double_param = new double[1];

        int_param[0] = 100;
        int_param[1] = 5;
        int_param[2] = 9;
        int_param[3] = 1;
        double_param[0] = 10.0;



        int_id =  new String[4];
        double_id =  new String[1];

        int_id[0]="Minimo Modulo";
        int_id[1]="Anchura Ventana Pixel";
        int_id[2]="Anchura Ventana SubPixel";
        int_id[3]="Numero Iteraciones";
        double_id[0]="Umbral Det/Traza";

        // One choice menu with two entries; index 0 selects the image output and 1 the data
        // output.
        choice_param=1;
        choice_elem=2;
        choice_elem_cada_menu=new int[choice_param];
        choice_elem_cada_menu[0]=2;

        choice_id = new String[choice_elem];

        choice_id[0]="Salida Imagen";
        choice_id[1]="Salida Datos";


        choice_activo= new int[choice_param];
        choice_activo[0]=0;


}
}
