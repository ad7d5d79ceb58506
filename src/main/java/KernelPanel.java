/*
 * Opens an AWT window with one text field per cell of a convolution mask and, when the user
 * accepts, parses those fields back into the shared kernel array at paramet.pr2.kernel. The
 * constructor builds and shows the grid, action reacts to the two buttons, and setNewValues writes
 * the values.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;

class KernelPanel extends Frame
{
   Parameters paramet;
   boolean visible=true;
   int tamano_hor,tamano_ver,filas,columnas,centro_x,centro_y;
   /**
    * Fields are stored row by row at index f*columnas+c, so with 3 columns, row 1 column 2 is
    * index 5.
    */
   TextField values[];

   public KernelPanel(Parameters aux_paramet,int aux_filas,int aux_columnas
                     ,int aux_centro_x,int aux_centro_y,double aux_kernel[])
   {  paramet=aux_paramet;
      setTitle(new String("Mascara de convolución"));
      filas=aux_filas;
      columnas=aux_columnas;
      centro_x=aux_centro_x;
      centro_y=aux_centro_y;
      
      setLayout(new BorderLayout());
      Panel panel1=new Panel();
      add("North",panel1);
      Panel panel2=new Panel();
      add("South",panel2);
      
      panel1.setLayout(new GridLayout(filas,columnas));
      values=new TextField[filas*columnas];
      for(int f=0;f<filas;f++)
      	  for(int c=0;c<columnas;c++)
             panel1.add(values[f*columnas+c]=new TextField(aux_kernel==null||aux_kernel.length!=filas*columnas ? "0.0" : String.valueOf(aux_kernel[f*columnas+c])));
	  panel2.add(new Button("Aceptar"));
	  panel2.add(new Button("Cancelar"));
	  
      // Sizing treats zero rows or columns as 3 so the window never collapses.
      if (filas==0) tamano_ver=3; else tamano_ver=filas;
	  if (columnas==0) tamano_hor=3; else tamano_hor=columnas;

	  // A 3x3 mask gives a window of 500 by 200 pixels.
	  resize(150*tamano_hor+50,50*tamano_ver+50);
	  show();
	  resize(150*tamano_hor+50,50*tamano_ver+50);
	  setResizable(false);
   }
   
   public boolean action(Event evt,Object arg){
   		// Values are written before dispose. The visible flag is cleared on both buttons, and
   		// every other event is also reported as handled.
   		if ("Aceptar".equals(arg)) { setNewValues(); visible=false; dispose(); return true; }
   		else if ("Cancelar".equals(arg)) { visible=false; dispose(); return true; }
   		else return true;
   }
   
   /** 
	 * Introduce en el array kernel los nuevos valores de los textfields
	 * Si el number format exception se intenta capturar el error
	 */
   protected void setNewValues(){
   		// A new array is made only when none exists or its size no longer matches the grid;
   		// otherwise the existing array is overwritten in place.
   		if (paramet.pr2.kernel==null)
   			paramet.pr2.kernel=new double[filas*columnas];
   		else if (paramet.pr2.kernel.length!=filas*columnas)
   			{double doble[]=new double[filas*columnas];
   			paramet.pr2.kernel=doble;
   			}
   		for (int i=0;i<filas*columnas;i++){
   			// A cell that fails to parse keeps its previous value, or 0.0 in a new array, and the
   			// loop goes on to the next cell.
   			try{paramet.pr2.kernel[i]=Double.valueOf(values[i].getText()).doubleValue();}
   			catch (NumberFormatException ex){System.out.println("Error numerico en los valores de la mascara");}
   		}	
   }
   
}
