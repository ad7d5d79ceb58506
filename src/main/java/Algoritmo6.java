/*
 * Block with one input pin and no output pin that reports on its input image as text. At setup it
 * turns the input into a black-and-white char array of the same size, averages all pixel values,
 * and builds a report with the selected option, four integer parameters and the mean. The report
 * is shown through CreateImageTitereWindow. The constructor sets parameter defaults, and
 * readAlgorithmValues and saveAlgorithmValues use the same order: the choice index, then the four
 * integers.
 */
import java.util.Vector;


class Algoritmo6 extends IPAlgorithm {

  public Algoritmo6(Pin pins[][], int x, int y,Titere titere) {
		super(titere,x,y, 8, 6, 2, 0, 4, 5, 1,0);
		setName("Algoritmo6");
		
      CreaPinsEntrada( 1 );
      DefineTipoImagen(1);
      ValorInicialParametros();
      RegisterPins(pins,x,y); 
   }

   public Algoritmo6(IPAlgorithm p,int x,int y) {
        super(p, x, y);
   }

   public IPAlgorithm Copy (int x,int y){
	return new Algoritmo6(this,x,y); 
   }

   public boolean SimulateSetUp () {
	 	 w = IPin[0].tempWire.ConnComps1.w;
		 h = IPin[0].tempWire.ConnComps1.h;
     char[] imagen;
		 if (IPin[0].tempWire.ConnComps1.tipoImagen==0)
			imagen=ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		 else
			imagen=CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
    
     // Sums the char codes of all h*w pixels and divides by the count; a 2x2 image with 0, 0, 255,
     // 255 gives 127.5, and an empty image gives 0.0/0, which is NaN.
     double contador=0.0;
		 for (int i=0;i<h;i++)
    	  for (int j=0;j<w;j++)
		 contador+=imagen[i*w+j];
     contador/=h*w;
		// choice_activo[0] indexes choice_id, so it must be between 0 and 3.
		cadenaTexto=new String("Algoritmo6\n Opcion: "+choice_id[choice_activo[0]] +"\n");
     cadenaTexto+="Parametros: "+int_param[0]+" "+int_param[1]+" "+int_param[2]+" "+int_param[3] +"\n";
     cadenaTexto+="Media: "+ contador +"\n";

	return true;
   }

	public void CreateImageTitereWindow(){
		textoT=new TextoFrame(this,cadenaTexto,ClassName);
	}
      public void readAlgorithmValues (Vector v) {
     // Values load only when there are exactly five; otherwise the current ones stay. Each element
     // must be a Double and is truncated, so 10.7 becomes 10.
     if (v.size() == 5) {
         choice_activo[0] = (int)(double)(Double)v.elementAt(0);
         int_param[0] = (int)(double)(Double)v.elementAt(1);
         int_param[1] = (int)(double)(Double)v.elementAt(2);
         int_param[2] = (int)(double)(Double)v.elementAt(3);
         int_param[3] = (int)(double)(Double)v.elementAt(4);
     }
  }

  public String saveAlgorithmValues () {
        StringBuffer sb = new StringBuffer();
        sb.append(" param "+choice_activo[0]+" "+int_param[0]+" "+int_param[1]+" "+int_param[2]+" "+int_param[3]+"\n");
        return sb.toString();
  }

  public void ValorInicialParametros() {
       // One choice menu with four entries, starting at the first option.
       choice_param=1;
       choice_elem=4;
       choice_elem_cada_menu=new int[choice_param];
       choice_elem_cada_menu[0] =4;
       choice_id=new String[choice_elem];

       choice_id[0]="Primera opcion";
       choice_id[1]="Segunda opcion";
       choice_id[2]="Tercera opcion";
       choice_id[3]="Cuarta  opcion";

       choice_activo = new int[choice_param];
       choice_activo[0] = 0;

       int i=4;
       int_param=new int[i];
       int_param[0] = 256;
       int_param[1] = 256;
       int_param[2] = 10;
       int_param[3] = 10;
       int_id = new String[i];
       int_id[0] = "Parametro1";
       int_id[1] = "Parametro2";
       int_id[2] = "Parametro3";
       int_id[3] = "Parametro4";
  }

}
