/*
 * Rebuilds a grey image from two inputs read as the magnitude and phase of a centred spectrum. The
 * first input's RGB channels give each magnitude and the second input's grey levels give each
 * phase, and the pair becomes one complex value per pixel. The quadrants are then swapped to move
 * the centre to the corner, and a separable two-dimensional transform with a positive exponent
 * runs over rows, then columns. The real part of each result, clamped to 0–255, becomes the output
 * grey buffer, and every clamped pixel is reported to the console.
 */
import java.util.Vector;


class Algoritmo10 extends IPAlgorithm {

      public Algoritmo10 (Pin pins[][], int x, int y, Titere titere) {
            super(titere, x, y,
            8, 6,
            2, 0,
            4, 5,
            2, 1);
            setName("Algoritmo10");
            CreaPinsEntrada(2);
            CreaPinSalida();
            DefineTipoImagen(1);
            ValorInicialParametros();
            RegisterPins(pins, x, y);
      }

      public Algoritmo10 (IPAlgorithm p, int x, int y) {
            super(p, x, y);
      }

      public IPAlgorithm Copy (int x, int y) {
            return new Algoritmo10(this, x, y);
      }

      public boolean SimulateSetUp () {
          // The working size is the smaller width and the smaller height of the two inputs. Each
          // input is still indexed with its own width, so rows stay aligned when the sizes differ.
          w = IPin[0].tempWire.ConnComps1.w;
          h = IPin[0].tempWire.ConnComps1.h;
          if (IPin[1].tempWire.ConnComps1.w != w && IPin[1].tempWire.ConnComps1.w < w)
            w = IPin[1].tempWire.ConnComps1.w;
          if (IPin[1].tempWire.ConnComps1.h != h && IPin[1].tempWire.ConnComps1.h < h)
            h = IPin[1].tempWire.ConnComps1.h;
          imagenBN = new char[w*h];

          // magnitude from the first input, packed from its RGB channels
          double temporal[];
          temporal = new double[w*h];
          // Only a colour first input (tipoImagen 0) fills the magnitudes; otherwise every entry
          // keeps Java's default 0.0.
          if (IPin[0].tempWire.ConnComps1.tipoImagen==0) {
              for (int j=0;j<h;j++)
                  for (int i=0;i<w;i++) {
                      double rojo = IPin[0].tempWire.ConnComps1.imagenColor[3*(j*IPin[0].tempWire.ConnComps1.w+i)+0];
                      double verde = IPin[0].tempWire.ConnComps1.imagenColor[3*(j*IPin[0].tempWire.ConnComps1.w+i)+1];
                      double azul = IPin[0].tempWire.ConnComps1.imagenColor[3*(j*IPin[0].tempWire.ConnComps1.w+i)+2];
                      // Packs the channels as one 24-bit number and scales it by 65536, so red
                      // sets the integer part: R=2, G=128, B=0 gives (128·256+2·65536)/65536 =
                      // 2.5.
                      temporal[j*w+i] = azul+verde*256+rojo*256*256;
                      temporal[j*w+i] /= 256*256;
                  }
          }

          // phase from the second input, grey level mapped to [-pi, pi)
          double fase[];
          fase = new double[w*h];
          // Only a grey second input fills the phases; a colour one leaves every phase at 0.
          if (IPin[1].tempWire.ConnComps1.tipoImagen!=0) {
              for (int j=0;j<h;j++)
                  for (int i=0;i<w;i++) {
                      fase[j*w+i] = IPin[1].tempWire.ConnComps1.imagenBN[j*IPin[1].tempWire.ConnComps1.w+i];
                      // Maps grey g to g·2π/256 − π: 0 gives −π, 128 gives 0, and 255 gives just
                      // under π.
                      fase[j*w+i] *= 2*Math.PI/256;
                      fase[j*w+i] -= Math.PI;
                  }
          }

          Complejo[][] mapaL;
          mapaL = new Complejo[w][h];
          for (int y=0; y<h; y++)
                  for (int x=0; x<w; x++) {
                      Complejo mapacomp = new Complejo();
                      // Polar to rectangular, magnitude·(cos φ + i sin φ). The complex maps are
                      // indexed [x][y], unlike the row-major flat buffers.
                      mapacomp.asignaReal(temporal[y*w+x]*Math.cos(fase[y*w+x]));
                      mapacomp.asignaImag(temporal[y*w+x]*Math.sin(fase[y*w+x]));
                      mapaL [x][y] = mapacomp;
                  }
              
          // swap quadrants so the spectrum origin moves to the corner
          Complejo mapaL1[][];
          mapaL1 = new Complejo[w][h];
          for (int x=0; x<w; x++)
              for (int y=0; y<h; y++)
                  if (x<w/2+w%2)
                      if (y<h/2+h%2) {
                          int x1=x+w/2;
                          int y1=y+h/2;
                          mapaL1[x1][y1] = mapaL[x][y];
                      } else {
                          int x1=x+w/2;
                          int y1=y-h/2-h%2;
                          mapaL1[x1][y1] = mapaL[x][y];
                      }
                  else 
                      if (y<h/2+h%2) {
                          int x1=x-w/2-w%2;
                          int y1=y+h/2;
                          mapaL1[x1][y1] = mapaL[x][y];
                      } else {
                          int x1=x-w/2-w%2;
                          int y1=y-h/2-h%2;
                          mapaL1[x1][y1] = mapaL[x][y];
                      }
              
           mapaL = mapaL1;


        int W = w;
        int H = h;
          // inverse discrete transform, first along rows, then along columns
          Complejo mapa[][];
          mapa = new Complejo[w][h];
          Complejo intermedio[][];
          intermedio = new Complejo[w][h];
          for (int m=0; m<H; m++)
              for (int i=0; i<W; i++) {
              Complejo autovalor = new Complejo();
              Complejo potencia = new Complejo();
              // Each output column i sums every input column k against e^{+i·2πki/W}, and potencia
              // is rebuilt from cos and sin for each k before the multiply. Neither pass divides
              // by the size, so the sums grow with the image dimensions.
              for (int k=0; k<W; k++) {
                 double rotacion= 2*Math.PI*k*i/W;
                   potencia.asignaReal(Math.cos(rotacion));
                   potencia.asignaImag(Math.sin(rotacion));
                   potencia.multiplica(mapaL[k][m]);
                   autovalor.suma(potencia);
              }
              intermedio [i][m] = autovalor;
          }

          for (int m=0; m<H; m++)
              for (int i=0; i<W; i++) {
              Complejo autovalor = new Complejo();
              Complejo potencia = new Complejo();
              // The column pass runs over the row results with kernel e^{+i·2πkm/H}; the two
              // passes together cost W·H·(W+H) complex multiplies.
              for (int k=0; k<H; k++) {
                 double rotacion= 2*Math.PI*k*m/H;
                   potencia.asignaReal(Math.cos(rotacion));
                   potencia.asignaImag(Math.sin(rotacion));
                   potencia.multiplica(intermedio[i][k]);
                   autovalor.suma(potencia);
              }
              mapa [i][m] = autovalor;
          }

          double valor=0;

          for(int x=0;x<w;x++)
              for(int y=0;y<h;y++) {
                  valor=mapa[x][y].daReal();

                  // Out-of-range values are logged with their position and clamped. In-range
                  // values are truncated by the int cast, so 12.7 becomes 12.
                  if(valor>255) {
                      applet.escribeConsola(" x: "+x+" y: "+y+" Mag "+valor+"\n");
                      valor=255;
                  }
                  if (valor<0) {
                      applet.escribeConsola(" x: "+x+" y: "+y+" Mag "+valor+"\n");
                      valor=0;
                  }
                  imagenBN[y*w+x]=(char)((int)valor);
              }
            return true;
      }

            
  public void readAlgorithmValues (Vector v) {
     // Only a vector holding exactly one Double is read; any other size leaves the current factor
     // in place.
     if (v.size() == 1) {
         double_param[0] = (Double)v.elementAt(0);
     }
  }

  public String saveAlgorithmValues () {
        StringBuffer sb = new StringBuffer();
        sb.append(" param " + double_param[0] + "\n");
        return sb.toString();
  }

  public void ValorInicialParametros() {
     double_param = new double[1];
     double_param[0] = 1.0;
     double_id = new String[1];
     double_id[0] = "factor";
  }

}
