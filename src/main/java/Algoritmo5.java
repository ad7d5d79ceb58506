/*
 * Image-processing block with one input pin and one output pin. When simulation is set up, it
 * takes the width and height of the image on its input wire and fills a fresh black-and-white
 * buffer of that size, converting when the input image type is 0 and copying the existing
 * black-and-white data otherwise. It saves no parameter values.
 */
import java.util.Vector;


class Algoritmo5 extends IPAlgorithm {

  public Algoritmo5(Pin pins[][], int x, int y,Titere titere) {
		super(titere,x,y, 8, 6, 2, 0, 4, 5, 1,1);
		setName("Algoritmo5");
		
      CreaPinsEntrada( 1 );
      CreaPinSalida();
      DefineTipoImagen(1);
      RegisterPins(pins,x,y); 
   }

   public Algoritmo5(IPAlgorithm p,int x,int y) {
        super(p, x, y);
   }

   public IPAlgorithm Copy (int x,int y){
	return new Algoritmo5(this,x,y); 
   }

   public boolean SimulateSetUp () {
	   double mascara[]={1.0,1.0,1.0,1.0,1.0,1.0,1.0,1.0,1.0};
    int media = 0;
	 	 w = IPin[0].tempWire.ConnComps1.w;
		 h = IPin[0].tempWire.ConnComps1.h;
		 // One char per pixel, so a 320x240 input gives 76800 entries; the buffer is allocated
		 // before the convert or copy call below.
		 imagenBN = new char[w*h];
		 if (IPin[0].tempWire.ConnComps1.tipoImagen==0)
			ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		else
			CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
	
	return true;
   }
      public void readAlgorithmValues (Vector v) {
  }

  public String saveAlgorithmValues () {
        StringBuffer sb = new StringBuffer();
        sb.append(" param \n");
        return sb.toString();
  }

  public void ValorInicialParametros() {
  }

}
