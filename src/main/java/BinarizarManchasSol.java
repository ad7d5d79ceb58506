/*
 * Marks dark spots inside the sun disc as 255 and sets every other pixel to 0. SimulateSetUp takes
 * the input wire's image, converted to grey if it is color, and finds the centroid of pixels at or
 * above the background threshold. It then averages their brightness for each whole-distance ring
 * and over the whole disc. The spot threshold is a percentage of one of those averages, picked by
 * the menu choice. Pixels beyond 95% of the first empty ring's radius are cleared.
 * readAlgorithmValues and saveAlgorithmValues handle the choice and both integer parameters in the
 * same order.
 */
import java.util.Vector;

// Descripción: Binarizar el sol usando como umbral el valor promedio del brillo de cada anillo concéntrico
//              o de todo el sol

class BinarizarManchasSol extends IPAlgorithm
{

  public BinarizarManchasSol(Pin[][] PIN, int xM, int yM, Titere pertenece)
   {
        super(pertenece, xM, yM, 8, 6, 2, 0, 4, 5, 1, 1);
        setName("BinarizarManchasSol");
        CreaPinsEntrada(1);
        CreaPinSalida();
        DefineTipoImagen(1);
        ValorInicialParametros();
        RegisterPins(PIN, xM, yM);
    }

  public BinarizarManchasSol(IPAlgorithm padre, int x, int y)
   {
     super(padre, x, y);
  }

  public IPAlgorithm Copy(int x, int y)
   {
     return new BinarizarManchasSol(this, x, y);
  }

  public boolean SimulateSetUp()
   {
    char[] entrada;
    float	SZX=0,SZY=0,SM=0;
    float	PromedioAcumuladoCirculo[] = new float[2000];
    int	NPromedioCirculo[] = new int[2000];
    int		UmbralAcumulado[] = new int[2000];
    float Promedio=0.0f;
    int NPromedio=0,umbral,R_CirculoAccion = 0;

    w = IPin[0].tempWire.ConnComps1.w;
    h = IPin[0].tempWire.ConnComps1.h;

    imagenBN = new char[w*h];

    int canal;
    int umbral_fondo;
    int umbral_mancha;

    canal = choice_activo[0];
    umbral_fondo = int_param[0];
    // The background threshold is clamped to 0..255, and the spot percentage to 0..200.
    if (umbral_fondo<0) umbral_fondo=0;
    if (umbral_fondo>255) umbral_fondo=255;

    umbral_mancha=int_param[1];
    if (umbral_mancha<0) umbral_mancha=0;
    if (umbral_mancha>200) umbral_mancha=200;

     if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
      entrada = ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
    else entrada = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

    //Calcular centro de gravedad del sol
    for(int y=0; y < h; y++) {
      for(int x=0; x < w; x++) {
        if(entrada[y*w + x] >= (char)umbral_fondo) {
          SZX += (float)x;
          SZY += (float)y;
          SM++;
        }
      }
    }
    // With no bright pixels the centre stays at (0,0); with exactly one it already equals that
    // pixel's coordinates.
    if(SM > 1) {
      SZX /= SM;
      SZY /= SM;
    }

    //Media por distancia
    for(int i=0; i<2000; i++) {
      NPromedioCirculo[i] = 0;
      PromedioAcumuladoCirculo[i] = 0;
    }

    NPromedio=0;
    Promedio=0;
    for(int y=0; y < h; y++) {
      for(int x=0; x < w; x++) {
        if(entrada[y*w + x] >= (char)umbral_fondo) {
          int dis = (int)Math.sqrt((SZX-x)*(SZX-x)+(SZY-y)*(SZY-y));
          // Distances are truncated to whole rings; pixels 2000 or more away still count toward
          // the whole-sun average, but not toward any ring.
          if(dis < 2000) {
            PromedioAcumuladoCirculo[dis] += entrada[y*w + x];
            NPromedioCirculo[dis]++;
          }
          Promedio += entrada[y*w + x];
          NPromedio++;
        }
      }
    }

    // Each ring's threshold is its mean times the percentage, e.g. mean 180 at 50 gives 90; rings
    // with no pixels get 0.
    for(int i=0; i<2000; i++) {
      if(NPromedioCirculo[i] > 0)
        UmbralAcumulado[i] = (int)(PromedioAcumuladoCirculo[i]/NPromedioCirculo[i] *
		                            umbral_mancha/100.0f);
	    else
	      UmbralAcumulado[i] = 0;
    }

    if(NPromedio > 0)	 			         //Promedio TODO el sol
      umbral = (int)(Promedio/NPromedio * umbral_mancha/100.0f);
    else
      umbral = 0;

    int Min_Radio_Circulo=0;
    // The radius is the first ring from 2 upward whose threshold is 0; if none is found it stays 0
    // and the whole output is black.
    for(int r=2; r<2000; r++)   // empieza en el anillo 2 para evitar fallos en el centro
      if((UmbralAcumulado[r] == 0) && (Min_Radio_Circulo == 0))
        Min_Radio_Circulo = r;

    applet.escribeConsola("\nCentro de gravedad del sol= "+SZX+" "+SZY+" Maximo radio "+Min_Radio_Circulo+"\n");

	   //Contraste dentro del sol
	  for(int y=0; y < h; y++) {
      for(int x=0; x < w; x++) {
        int dis = (int)Math.sqrt((SZX-x)*(SZX-x)+(SZY-y)*(SZY-y));
        // Only distances below 95% of that radius are tested, e.g. radius 100 allows up to 94,
        // which also keeps dis inside the ring arrays.
        if(dis < (int)((float)Min_Radio_Circulo*(float)0.95)) {
          if(canal==0) {
            if(entrada[y*w + x] < (char)umbral)
              imagenBN[y*w + x] = 255;
  	        else
              imagenBN[y*w + x] = 0;
          }
  	      if(canal==1) {
            if(entrada[y*w + x] <(char)UmbralAcumulado[dis])
              imagenBN[y*w + x] = 255;
  	        else
              imagenBN[y*w + x] = 0;
          }
        } else {
  	      imagenBN[y*w + x] = 0;
        }
      }
    }

    return true;
}






  public void readAlgorithmValues(Vector valores)
  {

    // Values are applied only when exactly three arrive; any other count leaves the current
    // settings unchanged.
    if (valores.size() == 3)
     {
         choice_activo[0] = ( (Double)valores.elementAt(0)).intValue();
         int_param[0]  = ( (Double)valores.elementAt(1)).intValue();
         int_param[1]  = ( (Double)valores.elementAt(2)).intValue();
     }

  }


  public String saveAlgorithmValues()
  {
  StringBuffer elstr = new StringBuffer();

   elstr.append(" param "+choice_activo[0]+" "+int_param[0]+" "+int_param[1]+"\n");

  return elstr.toString();
}



  public void ValorInicialParametros()
  {
     choice_param = 1; choice_elem = 2;
     choice_elem_cada_menu = new int[choice_param];

     choice_elem_cada_menu[0]=2;

     choice_id = new String[choice_elem];
     choice_id[0]="   SOL  COMPLETO  ";
     choice_id[1]="ANILLOS CIRCULARES";

     choice_activo = new int[choice_param];
     // Defaults select ring thresholds, background 10 and spot percentage 50.
     choice_activo[0]=1;

     int_param = new int[2];
     int_param[0]=10;int_param[1]=50;
     int_id = new String[2];
     int_id[0]="Umb Fondo (0-255)";
     int_id[1]="Umb Mancha (0-200)";

   }

}
