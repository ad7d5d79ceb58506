import java.util.Vector;

/**
 * Codigo para la clase Objeto GirarImagen.java
 */

class GirarImagen extends IPAlgorithm{

  // Motivos:
  // los constructores, ya que estan relacionados directamente con la jerarquia
  // que posee la clase sobre la que se ha creado el nuevo objeto.
  // El metodo ValorInicialParametros, ya que son definidos solamente por esta clase.
  // El metodo Copy, devuelve un obejto de este mismo tipo.

  public GirarImagen(Pin [][] pins,int pX,int pY,Titere a) {
    super(a,pX,pY,8,6,2,0,4,5,1,1);
    setName("GirarImagen");
    CreaPinsEntrada(1);
    CreaPinSalida();
    DefineTipoImagen(0);
    ValorInicialParametros();

    // De momento aqui lo tratamos como una funcion de IP
    RegisterPins(pins,pX,pY);

  }

  public GirarImagen (IPAlgorithm model, int pX, int pY) {
    super(model,pX,pY);
  }

  public IPAlgorithm Copy(int a,int b) {
    return new GirarImagen(this,a,b);
  }

  // SimulateSetUp ===========================================================
  public boolean SimulateSetUp() {
	  
    // Degrees become radians; for example, 90 gives about 1.5708.
    double pi=3.141592654;
    double angulo;

    // Obtenemos el valor de la conexion
    angulo = double_param[0];
    // hay que convertir el angulo a radianes
    angulo=angulo*pi/180.0;

    w=IPin[0].tempWire.ConnComps1.w;
    h=IPin[0].tempWire.ConnComps1.h;

    // para tratar color RGB se usan 3 canales
    if (IPin[0].tempWire.ConnComps1.tipoImagen==0) {  // Color
      // The output keeps the input's type: colour uses 3 interleaved channels per pixel, mono uses
      // one.
      tipoImagen=0;
      imagenColor = RealizarGirarImagen(IPin[0].tempWire.ConnComps1.imagenColor,
									w,h,3,angulo);
    }
    else { // B/W image
      tipoImagen=1;
      imagenBN = RealizarGirarImagen(IPin[0].tempWire.ConnComps1.imagenBN,
									 w,h,1,angulo);
    }

    return(true);
    }

    // RealizarGirarImagen =====================================================
    // Rotar la imagen de entrada segun el angulo.
    // El numero de canales es 3 para RGB, 1 para B/N.
    //    MODO:  promedio de sub-pixeles
    protected char[] RealizarGirarImagen(char imagen_entrada[ ],
	 int width,int height, int canales, double ang) {

    // Each input pixel is split into msf by msf sub-pixels (16 here), each mapped separately, so
    // output pixels are covered by fractions of input pixels and leave fewer holes.
    int msf=4; //multiplay the sampling frequency
    
    char salida[ ] = new char[width*height*canales];
    double acumulado[] = new double[width*height*canales];
    // There is one count per pixel, not per channel, because all channels of a sub-pixel land on
    // the same output pixel.
    int no_acumulado[] = new int[width*height];

    int xp,yp;
    double s,c;
    int cx,cy;
    int i,j,sx,sy;

    int result[];

    // Formula de Rotacion
    //
    //  (  x'  ) = (  cos	sin ) ( x )
    //  (  y'  )   ( -sin   cos	) ( y )
    //
    // Con sin(x) y cos(x)

    c=Math.cos(ang);
    s=Math.sin(ang);

    // Calculamos el centro
    cx = width/2;
    // Rotation is about (width/2, height/2) with integer division, so a width of 5 gives centre
    // column 2.
    cy = height/2;

    // inicializamos las a 0 las salidas
    for (i=0;i<height;i++) {
      for (j=0;j<width;j++){
      	for(int k=0;k<canales;k++)  {
		    acumulado[(i*width+j)*canales+k]=0;
      	}
		no_acumulado[i*width+j] = 0;
      }
    }

    // Interpolacion ========================
    // Para el algoritmo directo
    // Barrido linear de la imagen de entrada (1:1)
    for (i=0;i<height;i++) {
      for (j=0;j<width;j++) {
        // Para cada pixel calculamos el pixel
        //de la imagen destino en (x',y')

        // repetimos el calculo para varios sub-pixeles
	    //    del pixel que estamos calculando
        for (sx=0;sx<msf;sx++){
          for(sy=0;sy<msf;sy++){
	        result = CalcularGiroSubpixel(j, i, sx, sy, msf, 
									   cx, cy, c, s, width, height);
            // Sub-pixels that land outside the image are dropped and add to no output pixel.
            if (result[0]==1) {
              xp=result[1];
              yp=result[2];

              // Para cada sub-pixel del pixel procesamos
              // ponderamos los sub-pixeles

              for (int k=0;k<canales;k++) {
    			    acumulado[(yp*width+xp)*canales+k] = 
                  acumulado[(yp*width+xp)*canales+k] +
                    imagen_entrada[ (i*width+j)*canales+k];
              }
		    no_acumulado[yp*width+xp]=no_acumulado[yp*width+xp]+1;

            } // fin para el sub-pixel
          } // Fin recorrido del sub-pixel (Y)
        } // Fin recorrido del sub-pixel (X)
      } // Fin recorrido X de la imagen
    } // Fin recorrido Y de la imagen

    // Normalizamos la salida
    for (i=0;i<height;i++)
      for (j=0;j<width;j++) {
		// Each output pixel is the mean of the input values that landed on it. A mean never
		// exceeds the largest input, so the char cast keeps the range. Pixels hit by no sub-pixel,
		// such as corners left uncovered by the rotation, become 0.
		if (no_acumulado[i*width+j]!=0) {
    	  for(int k=0;k<canales;k++)  {

  	        salida[(i*width+j)*canales+k]=(char)(acumulado[(i*width+j)*canales+k]/
								no_acumulado[i*width+j]);
          }
        }
        else {
      	  for(int k=0;k<canales;k++) {
		    salida[(i*width+j)*canales+k]=0;
  		  }
        }

  	  }
    return salida;

  }

  // CalcularGiroSubpixel =====================================================
  // Calcula la posicion de la rotacion del subpixel  
  protected int[] CalcularGiroSubpixel(int x, int y, int px, int py, int msf,
    int cx, int cy, double c, double s, int width, int height) {

    int result[] = new int[3];

    double xdec,ydec,xt,yt;
    int xp,yp;

    // For msf 4 the offsets are 0, 0.25, 0.5 and 0.75, measured from the pixel's top-left corner.
    xdec = px*1.0/msf;
    ydec = py*1.0/msf;
    xt=x-cx +xdec; //Centramos el origen en la imagen
    yt=y-cy +ydec; //Centramos el origen en la imagen

    // This is forward mapping from input to output with the matrix above. At 90 degrees c=0 and
    // s=1, giving x'=yt+cx and y'=-xt+cy. The int cast truncates toward zero, so a position
    // between -1 and 0 lands in column or row 0 and passes the bounds check.
    xp = (int)(c*xt + s*yt +cx); 
    yp = (int)(-s*xt + c*yt +cy); 


    // result[0] is 1 when (result[1], result[2]) lies inside the image and 0 otherwise; the
    // coordinates are returned either way.
    result[0]=1;
    result[1]=xp;
    result[2]=yp;

    if ((xp<0)) result[0]=0;
    if (xp>=width) result[0]=0;
    if ((yp<0)) result[0]=0;
    if (yp>=height) result[0]=0;

    return result;
     
  }

  /*****************************************************************
   * readAlgorithmValues
   *****************************************************************/
  public void readAlgorithmValues(Vector dadesAlgorisme) {
    // Leer todos y cada uno de los atributos del algoritmo

    if (dadesAlgorisme.size()==1) {
      // Only a list of exactly one entry is read; any other size keeps the current angle.
      double_param[0]=((Double) dadesAlgorisme.elementAt(0)).doubleValue();
    }

  }


  /*****************************************************************
   *	saveAlgorithmValues
   *****************************************************************/
  public String saveAlgorithmValues () {
	
    StringBuffer texto=new StringBuffer();
    // Writes " param <angle>" on one line, the single value readAlgorithmValues expects back.
    texto.append(" param "+double_param[0]+"\n");
	
    return texto.toString();
  }

  /*****************************************************************
   *	ValorInicialParametros
   *****************************************************************/
  public void ValorInicialParametros() {

    //	Llenado de cada una de las variables ----------------------
    double_param = new double[1];
    // At 0 degrees every sub-pixel of (j,i) truncates back to (j,i), so the output equals the
    // input.
    double_param[0] = 0.0;

    //	Definicion de las variables -------------------------------
    double_id=new String[1];
    double_id[0]="Angulo (grados)";

  }

}
