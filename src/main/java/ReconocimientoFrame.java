/*
 * Shows a grid of recognition results for one experiment and one piece, picked from two drop-down
 * lists. The raw parameter values and per-piece statistics come from the shared Reconocimiento
 * object held by the Titere applet. The constructor builds the controls and label grid once. After
 * that, action copies the selected indices into reconocimiento.experimentoActual and piezaActual,
 * recomputes statistics with calculaEstadisticasGlobales, and rewrites the cell texts with
 * redibujaTabla. The save buttons exist only when applet.aplicacion is true; they go through
 * guardaTablaReconocimiento to either a tab-separated writer or an ARFF writer for WEKA.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.NumberFormat;

class ReconocimientoFrame extends Frame 
{
	public ReconocimientoFrame(Titere _applet) 
    {
		super("RECONOCIMIENTO");

        applet=_applet;
        // The Reconocimiento reference must be taken before inicializaPanelParametros runs,
        // because the grid's first cell texts are read from it.
        reconocimiento=applet.MyTablaReconocimiento;

        inicializaPanelParametros();

	this.resize(600,330);
        pack();
	// pack resizes the window to the layout's preferred size, so resizing again after it puts back
	// the fixed 600x330 window.
	this.resize(600,330);
    }

    /////////////////////////// Atributos//////////////////////////////
    Titere applet;
    /**
     * The current experiment and piece indices, the tablaBase records and the estadGlobales
     * statistics are all read and written through this reference, which is shared with the applet.
     */
    Reconocimiento reconocimiento;

    Choice expChoice;
    Choice piezChoice;

    Button actualizButton;
    String actualizaDatos = "Actualiza datos";

    Button borraButton;
    String borraDatos = "Borra datos";

    Button grabarButton;
    String grabarDatos = "Graba datos";

    Button grabarWEKAButton;
    String grabarDatosWEKA = "WEKA";

    /**
     * Indexed [row][column]: row 0 holds the column headings and row i+1 holds parameter
     * Informacion.parametros[i]; sized fil+1 by col in inicializaPanelParametros.
     */
    TitereLabel panelResultados[][];  //Tabla de resultados.

    static final int PRIMER_MARGEN = 30;
    static final int ANCHO_COLUMNA = 20;
    

    /////////////////////////// Metodos//////////////////////////////

	public boolean action(Event ev, Object arg) 
  	{
     	// arg is cast to String before the target is checked, so this relies on AWT passing the
     	// button label for buttons and the selected item for choices.
     	String label = (String)arg;

     	if (ev.target instanceof Button)
     	{
		// Both indices are refreshed before any button is handled, so every branch below, the save
		// ones included, sees the experiment and piece now shown in the Choices.
		reconocimiento.experimentoActual=expChoice.getSelectedIndex();
	    	reconocimiento.piezaActual=piezChoice.getSelectedIndex();

          	// Buttons are told apart by comparing arg with the same String fields used to label
          	// them, so changing one of those fields changes both the label and the match.
          	if(label.equals(actualizaDatos)) 
          	{  
               calculaEstadisticasGlobales(reconocimiento.piezaActual);

          	redibujaTabla(reconocimiento.experimentoActual,reconocimiento.piezaActual);
               return true;
          	}
          	if(label.equals(borraDatos)) 
          	{  
	    		// The selected record is reset first, then the piece's statistics are recomputed
	    		// and the table redrawn, so the statistics columns reflect the reset record.
	    		inicializaElementoLista(reconocimiento.experimentoActual,reconocimiento.piezaActual);
               calculaEstadisticasGlobales(reconocimiento.piezaActual);
	        	redibujaTabla(reconocimiento.experimentoActual,reconocimiento.piezaActual);
               return true;
          	}
	  if(label.equals(grabarDatos)) 
          {
                guardaTablaReconocimiento(0);
                return true;
          }
          if(label.equals(grabarDatosWEKA)) 
          {
                guardaTablaReconocimiento(1);
                return true;
          }
        }


    	// Picking a new experiment or piece takes the same path as the update button: store both
    	// indices, recompute statistics for the piece, redraw.
    	if (ev.target instanceof Choice)
		{
		reconocimiento.experimentoActual=expChoice.getSelectedIndex();
	    	reconocimiento.piezaActual=piezChoice.getSelectedIndex();
	        calculaEstadisticasGlobales(reconocimiento.piezaActual);
		redibujaTabla(reconocimiento.experimentoActual,reconocimiento.piezaActual);
          return true;
		}
      // Returning false lets AWT pass unhandled events on.
      return false;
  	}

   	public boolean handleEvent(Event ev) 
    {
	   switch(ev.id) 
       {
       	// Closing the window only hides it, so the frame and its table survive; the applet's
       	// control button and visibility flag are reset so seHaceVisible can show it again.
       	case Event.WINDOW_DESTROY:

           hide();
           applet.MyControlPanel.UnselectButton("Reconocimiento");
           applet.reconocimientoVisible=false;
           return true;
           default:
           	return super.handleEvent(ev);
       }
    }

////////////
//Inicializa de panel de resultados y botones.
////////////
	public void inicializaPanelParametros()
	{
	int i,j;

	// One table row per parameter plus a header row, and one column per entry of
	// nombreEstadisticos.
	int fil=Informacion.parametros.length;
	int col=Informacion.nombreEstadisticos.length;

	this.setLayout(new BorderLayout());

    Panel controlUIPanel = new Panel();
    this.add("North",controlUIPanel);
        Panel centralUIPanel = new Panel();
        this.add("Center",centralUIPanel);
        // GridLayout fills cells row by row in add order, which is why the loop below adds labels
        // with i outer and j inner: the on-screen grid then matches panelResultados[i][j].
        centralUIPanel.setLayout(new GridLayout(fil+1,col));
        centralUIPanel.setBackground(Color.green);

        Panel panelBotones = new Panel();
        controlUIPanel.add(panelBotones);
        panelBotones.setLayout(new FlowLayout());

         //Choices de la cabecera.
         	expChoice = new Choice();
         	// Item k-1 is labelled k, so getSelectedIndex gives the zero-based experiment index
         	// used to address tablaBase; the piece list below works the same way.
         	for (i=1;i<=Reconocimiento.NUMERO_TOTAL_EXPERIMENTOS;i++) expChoice.addItem("Experimento "+i);
         	panelBotones.add(expChoice);

		piezChoice = new Choice();
		for (i=1;i<=Reconocimiento.NUMERO_TOTAL_PIEZAS;i++) piezChoice.addItem("Pieza "+i);
         	panelBotones.add(piezChoice);
		//Cierre choices cabecera.

       		actualizButton = new Button(actualizaDatos);
       		panelBotones.add(actualizButton);
		borraButton = new Button(borraDatos);
       		panelBotones.add(borraButton);
       		
       		// The save buttons are created only in application mode; in applet mode grabarButton
       		// and grabarWEKAButton stay null.
       		if(applet.aplicacion)
       		{
       		grabarButton = new Button(grabarDatos);
       		panelBotones.add(grabarButton);
        	grabarWEKAButton = new Button(grabarDatosWEKA);
                panelBotones.add(grabarWEKAButton);
                }
                
        //Dibuja la tabla
	  	panelResultados=new TitereLabel[fil+1][col];
		for(i=0;i<fil+1;i++)
	    		for(j=0;j<col;j++)	
        		{
			if (i==0) 
	        		{
         		panelResultados[i][j] = new TitereLabel(construyeEtiqueta(j),0);
         		panelResultados[i][j].setBackground(Color.yellow);
	        		}
			else  
	        		{
                  	// Data rows are shifted down by one because row 0 is the header, hence i-1 as
                  	// the parameter index.
                  	panelResultados[i][j] = new TitereLabel(devuelveValoresTabla(i-1,j,reconocimiento.experimentoActual,reconocimiento.piezaActual), 0);
         		panelResultados[i][j].setBackground(Color.green);
	        		}
	//Añadir al panel
         		centralUIPanel.add(panelResultados[i][j]);
        		}
 		//Cierra la tabla.
	}

//////////////////
//Computa las etiquetas de las columnas de resultados.
//////////////////
	public String construyeEtiqueta(int j)
	{
		return(Informacion.nombreEstadisticos[j]);
	}

//////////////////
//Computa el contenido de la tabla para cada fila y columna.
//////////////////
	public String devuelveValoresTabla(int i,int j,int exp,int piez)
	{
		String frase;
		// Column 0 is the parameter name and column 1 the raw value for the chosen experiment and
		// piece. Each later column j reads statistic slot j-2, so columns 2, 3 and 4 show the
		// mean, deviation and range stored by calculaEstadisticasGlobales.
		if (j==0) frase=Informacion.parametros[i];
		else 
		{
		if (j==1) frase=Float.toString(reconocimiento.tablaBase[exp][piez].GetParamI(i));
		else frase=Float.toString(reconocimiento.estadGlobales[piez][j-2][i]);
		}
		return(frase);
	}

  	/**
  	 * Rewrites every data cell except the header row and the name column, which never change; it
  	 * produces the same texts as redibujaTabla.
  	 */
  	public void actualizaLista(int exp,int piez)
	{
	int i,j;

	int fil=Informacion.parametros.length;
	int col=Informacion.nombreEstadisticos.length;

	for(i=1;i<fil+1;i++)
	    for(j=1;j<col;j++)	
        	{
       	panelResultados[i][j].setText(devuelveValoresTabla(i-1,j,exp,piez));
       	panelResultados[i][j].repaint();
	        }
	}

////////////
// Borra una pieza de la tabla.
////////////
  	public void inicializaElementoLista(int exp, int piez)
	{
	int j;
	int maxParams=Informacion.parametros.length;
	for (j=0; j<maxParams; j++)
		{
		// Each pass resets the same record tablaBase[exp][piez]; j is not used to pick a
		// parameter.
		reconocimiento.tablaBase[exp][piez].reset();
		}
	}

////////////
// Útiles para la gestión desde el applet
////////////
        public boolean seHaceVisible()
        {
        // Returns true only when the flag said hidden and the frame has now been shown; the method
        // leaves reconocimientoVisible for the caller to update.
        if(!applet.reconocimientoVisible)
            {
            show();
            return(true);
            }
        else return(false);
        }


        public boolean seHaceInvisible()
        {
        // Mirror of seHaceVisible: hides only when the flag says visible, and leaves the flag
        // unchanged.
        if(applet.reconocimientoVisible)
            {
            hide();
            return(true);
            }
        else return(false);
        }

/////////////////////////////////////////////////
// GRABACION DATOS DE LA TABLA.
/////////////////////////////////////////////////

//////////////
//Calcula las estadísticas globales (media, desviación y rango) de cada
//parámetro para una pieza, a partir de los experimentos con datos.
//////////////
public void calculaEstadisticasGlobales(int pieza)
{
	// These accumulators are shared across the parameter loop and reset at its end; without that
	// reset, each parameter's sums and range would include the previous parameters' values.
	float suma=0,sumaCuadrados=0;
       float max=(float)0.0,min=(float)0.0;
	   int contador=0; boolean primera=true;
       int paramActual;

	paramActual=Informacion.parametros.length;

	// For each parameter there are two passes over the experiments flagged conDatos: the first
	// sums values and tracks min and max, the second sums squared distances from the mean. The
	// deviation divides by the count, not count-1. Example with 2, 4 and 6: mean 4, squares
	// 4+0+4=8, deviation sqrt(8/3)≈1.633, range 6-2=4.
	for (int parametro=0;parametro<paramActual;parametro++)
	{
		for (int exp=0;exp<Reconocimiento.NUMERO_TOTAL_EXPERIMENTOS;exp++)
		{
		if (reconocimiento.tablaBase[exp][pieza].conDatos==true)
			{
			contador++;
			float valor=reconocimiento.tablaBase[exp][pieza].GetParamI(parametro);
			suma+=valor;
			// The first value with data seeds both min and max, so values that are all above or
			// all below zero are not compared against the starting 0.
			if (primera) {min=max=valor; primera=false;}
			else 	{	
			        if (valor>=max) max=valor;
				if (valor<=min) min=valor;
				}
			}
		}
		//Medias y desviaciones
		float media;
		// When no experiment holds data for this piece, the mean, deviation and range all come out
		// 0.
		if (contador>0) media=suma/contador; else media=0;
		for (int exp=0;exp<Reconocimiento.NUMERO_TOTAL_EXPERIMENTOS;exp++)
			{
			if (reconocimiento.tablaBase[exp][pieza].conDatos==true)
				{
				float valor=reconocimiento.tablaBase[exp][pieza].GetParamI(parametro);
				sumaCuadrados+=((valor-media)*(valor-media));
				} 		
			}
		float desviacion;
		if (contador>0) desviacion=(float)Math.sqrt(sumaCuadrados/contador); else desviacion=0;
       	// Slot 0 holds the mean, 1 the deviation and 2 the range, matching the column mapping in
       	// devuelveValoresTabla.
       	reconocimiento.estadGlobales[pieza][0][parametro]=media;
       	reconocimiento.estadGlobales[pieza][1][parametro]=desviacion;
       	reconocimiento.estadGlobales[pieza][2][parametro]=(float)(max*1.0-min*1.0);

		suma=sumaCuadrados=(float)0.0;
        min=max=(float)0.0;
		contador=0; primera=true;
	}
}

/////////////
// Redibuja la tabla de resultados a partir de tablaBase y estadGlobales.
////////////
  	public void redibujaTabla(int exp,int piez)
	{
	int i,j;
	int fil=Informacion.parametros.length;
	int col=Informacion.nombreEstadisticos.length;

	for(i=1;i<fil+1;i++)
	    for(j=1;j<col;j++)	
        	{
       	panelResultados[i][j].setText(devuelveValoresTabla(i-1,j,exp,piez));
       	panelResultados[i][j].repaint();
	        }
	}

//////////
//Guarda la tabla de reconocimiento de blobs en disco  NORMAL ó formato WEKA.
//////////
	public void guardaTablaReconocimiento(int tipoFormato)
	{
	FileDialog fd;
    	String path=null, file=null;
	FileOutputStream fos = null;
	
	// Files can only be written in application mode; in applet mode a console message is logged
	// instead.
	if(applet.aplicacion)
        	{
        	fd = new FileDialog(this, "Grabar Datos", FileDialog.SAVE);
        	fd.show(); //hace visible el FileDialog y se queda esperando a seleccionar archivo o a Cancelar.
        	path = fd.getDirectory();
        	file = fd.getFile();
		// A null directory or file name means the dialog was cancelled, and nothing is written.
		if (path != null && file != null)
		   {
        	   //chequear si el fichero asignado tiene el formato ".*.*"
		   if(file.endsWith(".*.*")) file = file.substring(0,file.length()-4);
		   try { fos = new FileOutputStream(path + file);
	    		 // tipoFormato 1 writes ARFF; any other value, including the 0 sent by the "Graba
	    		 // datos" button, writes the tab-separated layout.
	    		 switch (tipoFormato)
				{
		  	   case 1 :   //Formato WEKA
       				grabarTablaWEKA(fos); 
				break;
		   	   default: //Formato normal.
        			grabarTabla(fos);
				break;
				}

		       }
		   catch (Exception e) 
			{
                   		// Any failure while opening or writing is shown on the console and the
                   		// status line, and the method returns at once.
                   		applet.escribeConsola(e.toString());
                   		applet.StatusMessage(e.toString());
              			return;
                   		}

		   // Errors while closing the stream are ignored.
		   try { if (fos != null) fos.close(); } 
		   catch (Exception x) {}
     		   }

		   }
	else applet.escribeConsola("Grabación no permitida en modo applet");
	
	}


/////////////
// Graba la tabla de reconocimiento de imágenes en disco en formato normal.
/////////////
  	public void grabarTabla(FileOutputStream fos) throws IOException, FileFormatException
  	{
	int paramActual=Informacion.parametros.length;
	// The PrintStream is not closed here; the caller closes fos once this returns.
	PrintStream asubstream = new PrintStream(fos);

        // NumberFormat.getInstance follows the default locale, so the decimal separator and digit
        // grouping in the file depend on it; at most five fraction digits are kept.
        NumberFormat numForm = NumberFormat.getInstance();
        numForm.setMaximumFractionDigits(5);

        
        if(applet.aplicacion)
                {
        // Información de los parámetros
  		asubstream.println("Datos Blobs");
        asubstream.print("Pieza\t");
        asubstream.print("Experimento\t");	      
        for (int p=0;p<paramActual;p++)
        {
        asubstream.print(Informacion.parametros[p]+"\t");
        }
            asubstream.println("");

        // Rows go piece by piece, and within a piece by experiment, skipping records without data;
        // each row ends in a tab before the newline. For example, experiment 2 of piece 1 starts
        // "Pieza1", a tab, then "2".
        for (int piez=0;piez<Reconocimiento.NUMERO_TOTAL_PIEZAS;piez++)
        {
         	for (int exp=0;exp<Reconocimiento.NUMERO_TOTAL_EXPERIMENTOS;exp++)
        	{
		if (applet.MyTablaReconocimiento.tablaBase[exp][piez].conDatos)
			{
        		asubstream.print("Pieza"+Integer.toString(piez+1)+"\t");
		    	asubstream.print(Integer.toString(exp+1)+"\t");
        		for (int p=0;p<paramActual;p++)
        			{
        			float valor=applet.MyTablaReconocimiento.tablaBase[exp][piez].GetParamI(p);
        			asubstream.print(numForm.format(valor) + "\t");
        			}
            	asubstream.println("");
			}
		}
	}
        return;
        }
        applet.escribeConsola("Grabación no permitida en modo applet");
	}


/////////////
// Graba la tabla de reconocimiento de imágenes en disco en formato WEKA.
/////////////
  	public void grabarTablaWEKA(FileOutputStream fos) throws IOException, FileFormatException
  	{
	int paramActual=Informacion.parametros.length;
	PrintStream asubstream = new PrintStream(fos);

        if(applet.aplicacion)
                {
        	// Información de los parámetros
  		asubstream.println("%Fichero datos Blobs formato ARFF");
  		// The header declares the attributes in the same order each data row writes them:
  		// experiment number, one real per parameter, then the nominal piece class.
  		asubstream.println("@relation Blobs");
  		asubstream.println("@attribute Experimento integer");
        	for (int p=0;p<paramActual;p++)
        		{
        		// Spaces are replaced because an unquoted ARFF attribute name ends at the first
        		// space.
        		asubstream.println("@attribute "+this.FiltraEspacios(Informacion.parametros[p])+" real");
        		}
        	// With three pieces this prints "@attribute Pieza {Pieza1, Pieza2, Pieza3}"; these
        	// labels must match the class value written at the end of each data row.
        	asubstream.print("@attribute Pieza {");
        	for (int piez=0;piez<Reconocimiento.NUMERO_TOTAL_PIEZAS;piez++)
        		{
        		if (piez!=0) asubstream.print(", ");
        		asubstream.print("Pieza"+Integer.toString(piez+1));
        		}	      
        	asubstream.println("}");
        	// This column header line starts with %, so ARFF readers treat it as a comment.
        	asubstream.print("% Experimento\t");
        	for (int p=0;p<paramActual;p++)
        			{
        			asubstream.print(Informacion.parametros[p]+"\t");
        			}
        	asubstream.println("Pieza");

		//Datos
		asubstream.println("@data");

        	for (int piez=0;piez<Reconocimiento.NUMERO_TOTAL_PIEZAS;piez++)
        	  {
         	   for (int exp=0;exp<Reconocimiento.NUMERO_TOTAL_EXPERIMENTOS;exp++)
        	     {
			   if (applet.MyTablaReconocimiento.tablaBase[exp][piez].conDatos)
			     {
	    			asubstream.print(Integer.toString(exp+1)+"\t");
        			for (int p=0;p<paramActual;p++)
        			 {
        				float valor=applet.MyTablaReconocimiento.tablaBase[exp][piez].GetParamI(p);
        				// Float.toString always writes a dot as decimal separator, unlike the
        				// locale-based format in grabarTabla, which keeps the numeric values
        				// readable as ARFF numbers.
        				asubstream.print(Float.toString(valor) + "\t");
        		         }
            			 asubstream.println("Pieza"+Integer.toString(piez+1));
			     }
			 }
		   }
        return;
        }
  	applet.escribeConsola("Grabación no permitida en modo applet");
 	}


//////
//Sustituye los espacios por '_'.
/////
public String FiltraEspacios(String cadena)
        {
        // Every space becomes an underscore, so "a b c" becomes "a_b_c"; other whitespace is left
        // as it is.
        return(cadena.replace(' ','_'));
        }	
	
}
