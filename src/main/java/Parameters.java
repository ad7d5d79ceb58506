/*
 * Builds an AWT window that shows the editable settings of one IPAlgorithm and writes them back to
 * it. The constructor checks which kinds of settings the algorithm has (integer, string and double
 * arrays, choice menus, a mask, hit-or-miss or morphology elements), creates one text field or
 * Choice per value, lays them out and sizes the window from the counts. Button presses arrive in
 * action, which either opens a KernelPanel, HitOrMissPanel or MorfologiaPanel editor, or on
 * "Aceptar" calls setNewValues to copy every field back, disposes the window and marks the
 * algorithm and its output connections as unprocessed.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

class Parameters extends Frame{
	/**
	 * The algorithm being edited; the constructor reads every initial value from it, setNewValues
	 * writes back into it, and it also gives access to the applet and its schematic panel.
	 */
	IPAlgorithm pr2;
	boolean visible=true;
	/**
	 * Window size in grid units, turned into pixels at the end (150 per horizontal unit, 50 per
	 * vertical unit, plus margins); set by the counting logic first and then overridden by the
	 * per-type layout rules further down.
	 */
	int tamano_hor=0,tamano_ver=0;
	/**
	 * Copied from the lengths of the parameter arrays, or from choice_param for menus; zero means
	 * that section is not built, and the loops in setNewValues run only up to these counts.
	 */
	int int_n_param=0,string_n_param=0,double_n_param=0,choice_n_param=0;
	/**
	 * One field per value, in the same order as int_param, string_param and double_param; each
	 * stays null when the algorithm has no values of that kind.
	 */
	TextField t_i[],t_s[],t_f[];
	Choice choice[];
	KernelPanel mascaraPanel=null;
	/**
	 * Six fields in the fixed order offset, gain, rows, columns, origin x, origin y; allocated
	 * whenever the algorithm uses a mask but filled only for a non-fixed one.
	 */
	TextField [] maskValues=null;
	boolean esHitOrMiss=false;
	/**
	 * The same object as pr2, cast to HitOrMiss only when hitOrMissMascara is set; morfTemporal is
	 * the same for Morfologia, and either cast throws ClassCastException if the flag is set on
	 * another class.
	 */
	HitOrMiss hmTemporal=null;
	HitOrMissPanel hmPanel=null;
	TextField [] hmValues=null;
	boolean esMorfologia=false;
	Morfologia morfTemporal=null;
	MorfologiaPanel morfPanel=null;
	TextField [] morfValues=null;
	/**
	 * Set by any section that adds controls; if still false at the end, a "NO HAY PARAMETROS"
	 * label fills the centre.
	 */
	boolean hayAlgo=false;


	/**
	 * Builds the window, shows it and notifies the applet, so the caller only has to construct it.
	 */
	public Parameters( IPAlgorithm _pr2 ) {
		
		pr2=_pr2;
		
		setTitle("PARAMETROS");
		
		if(pr2.hitOrMissMascara)
		{
			hayAlgo=true;
			esHitOrMiss=true;
			hmTemporal=(HitOrMiss)pr2;
		}
		if(pr2.morfoMascara)
		{
			hayAlgo=true;
			esMorfologia=true;
			morfTemporal=(Morfologia)pr2;
		}
		if(pr2.int_param!=null) // hay algun parametro entero
		{
			hayAlgo=true;
			int_n_param=pr2.int_param.length;
			tamano_ver++;
		}
		if(pr2.string_param!=null) // hay algun parametro cadena
		{
			hayAlgo=true;
			string_n_param=pr2.string_param.length;
			tamano_ver++;
		}
		if(pr2.double_param!=null) // hay algun parametro con float
		{
			hayAlgo=true;
			double_n_param=pr2.double_param.length;
			tamano_ver++;
		}
		if(pr2.choice_param!=0) // hay alguna opcion
		{
			hayAlgo=true;

			choice_n_param=pr2.choice_param;
			tamano_ver++;
						
		}
		// Width in units follows the largest parameter count, with ties resolved in the order int,
		// string, choice, double; menus get one extra unit. Example: 2 ints, no strings or doubles
		// and 3 menus makes menus the largest, so tamano_hor is 4.
		if((int_n_param>=string_n_param) && (int_n_param>=double_n_param) && (int_n_param>=choice_n_param))
		{tamano_hor=int_n_param;
}
		else if((string_n_param>=int_n_param) && (string_n_param>=double_n_param) && (string_n_param>=choice_n_param))
		{tamano_hor=string_n_param;
}
		else if((choice_n_param>=int_n_param) && (choice_n_param>=double_n_param) && (choice_n_param>=string_n_param))
		{tamano_hor=choice_n_param+1;
}
		else
		{tamano_hor=double_n_param;}
		
		// South holds the Aceptar/Cancelar row, North holds aux2 with the parameter sections, and
		// Center receives the mask, hit-or-miss or morphology panel or the empty-parameters label.
		this.setLayout(new BorderLayout());
		Panel aux1=new Panel();
		aux1.setLayout(new GridLayout(1,2,2,2));
		add("South",aux1);
		Panel aux2=new Panel();
		add("North", aux2);
		aux2.setLayout(new BorderLayout());
		
		
			
		if(pr2.mascara) // algoritmos que necesitan macara, ya sea definible o estatica
		{
			hayAlgo=true;
			Panel aux41=new Panel();
			add("Center",aux41);
			maskValues=new TextField[6];
			// An editable mask shows its current offset, gain, size and origin next to labels; a
			// fixed mask shows only the button that opens the editor.
			if(!pr2.mascara_fija)
			{
				aux41.setLayout(new GridLayout(4,4));
			    maskValues[0]=new TextField(String.valueOf(pr2.offset));
			    aux41.add(maskValues[0]);
			    aux41.add(new Label("offset"));
			    maskValues[1]=new TextField(String.valueOf(pr2.gain));
			    aux41.add(maskValues[1]);
			    aux41.add(new Label("ganancia"));
			    maskValues[2]=new TextField(String.valueOf(pr2.n_filas));
			    aux41.add(maskValues[2]);
			    aux41.add(new Label("filas"));
			    maskValues[3]=new TextField(String.valueOf(pr2.n_columnas));
			    aux41.add(maskValues[3]);
			    aux41.add(new Label("columnas"));
			    maskValues[4]=new TextField(String.valueOf(pr2.x_or));
			    aux41.add(maskValues[4]);
			    aux41.add(new Label("origen x"));
			    maskValues[5]=new TextField(String.valueOf(pr2.y_or));
			    aux41.add(maskValues[5]);
			    aux41.add(new Label("origen_y"));
			    
			}
			else
			{
				aux41.setLayout(new GridLayout(2,1));
			}
		
			// The button text is pr2.mascara_boton, which action compares with the event argument
			// to recognise this button.
			aux41.add(new Button(pr2.mascara_boton));
		
		} 
		if(esHitOrMiss)
		{
			hayAlgo=true;
			// Hit-or-miss and morphology windows use a height of 3 units regardless of the
			// vertical count built up above.
			tamano_ver=3;
			
			Panel arribaizq=new Panel();
			add("Center",arribaizq);
			arribaizq.setLayout(new GridLayout(6,2));
			hmValues=new TextField[4];
			hmValues[0]=new TextField(String.valueOf(hmTemporal.hm_n_filas));
		    arribaizq.add(hmValues[0]);
		    arribaizq.add(new Label("filas"));
		    hmValues[1]=new TextField(String.valueOf(hmTemporal.hm_n_columnas));
		    arribaizq.add(hmValues[1]);
		    arribaizq.add(new Label("columnas"));
		    hmValues[2]=new TextField(String.valueOf(hmTemporal.hm_x_or));
		    arribaizq.add(hmValues[2]);
		    arribaizq.add(new Label("origen x"));
		    hmValues[3]=new TextField(String.valueOf(hmTemporal.hm_y_or));
		    arribaizq.add(hmValues[3]);
		    arribaizq.add(new Label("origen_y"));
		   
		    arribaizq.add(new Button("Crear Mascaras"));
			
		}
		if(esMorfologia)
		{
			hayAlgo=true;
			tamano_ver=3;
			
			Panel arribaizqMorf=new Panel();
			add("Center",arribaizqMorf);
			arribaizqMorf.setLayout(new GridLayout(6,2));
			morfValues=new TextField[5];
			morfValues[0]=new TextField(String.valueOf(morfTemporal.morf_n_filas));
		    arribaizqMorf.add(morfValues[0]);
		    arribaizqMorf.add(new Label("filas"));
		    morfValues[1]=new TextField(String.valueOf(morfTemporal.morf_n_columnas));
		    arribaizqMorf.add(morfValues[1]);
		    arribaizqMorf.add(new Label("columnas"));
		    morfValues[2]=new TextField(String.valueOf(morfTemporal.morf_x_or));
		    arribaizqMorf.add(morfValues[2]);
		    arribaizqMorf.add(new Label("origen x"));
		    morfValues[3]=new TextField(String.valueOf(morfTemporal.morf_y_or));
		    arribaizqMorf.add(morfValues[3]);
		    arribaizqMorf.add(new Label("origen_y"));
		    morfValues[4]=new TextField(String.valueOf(morfTemporal.morf_iteraciones));
		    arribaizqMorf.add(morfValues[4]);
		    arribaizqMorf.add(new Label("iteraciones"));
		    
		    // Shares the mask button label; action tells it apart from the plain mask case by
		    // esMorfologia.
		    arribaizqMorf.add(new Button(pr2.mascara_boton));
			
		}
		if(int_n_param>0) 
		{
			// Each integer takes two cells (field and label), so four columns hold two values per
			// row and rows grow by one for every two values; these branches also replace the width
			// and height computed earlier. With 1 or more than 20 values no branch matches and the
			// panel keeps its default layout.
			Panel aux=new Panel();
			
			// rejilla y tamano de ventana segun el numero de parametros enteros
			if(int_n_param==2)
			{
				aux.setLayout(new GridLayout(1,4));
				tamano_hor=3;
				tamano_ver=2;
			}
			if((int_n_param>2)&&(int_n_param<5))
			{
				aux.setLayout(new GridLayout(2,4));
				tamano_hor=4;
				tamano_ver=2;
				
			}
			if((int_n_param>=5)&&(int_n_param<=6))
			{
				aux.setLayout(new GridLayout(3,4));
				tamano_hor=3;
				tamano_ver=2;
				
			}
			if((int_n_param>=7)&&(int_n_param<=8))
			{
				aux.setLayout(new GridLayout(4,4));
				tamano_hor=3;
				tamano_ver=2;
				
			}
			if((int_n_param>=9)&&(int_n_param<=10))
			{
				aux.setLayout(new GridLayout(5,4));
				tamano_hor=3;
				tamano_ver=3;
				
			}
			if((int_n_param>=11)&&(int_n_param<=12))
			{
				aux.setLayout(new GridLayout(6,4));
				tamano_hor=4;
				tamano_ver=3;
				
			}
			if((int_n_param>=13)&&(int_n_param<=14))
			{
				aux.setLayout(new GridLayout(7,4));
				tamano_hor=4;
				tamano_ver=4;
				
			}

			if((int_n_param>=15)&&(int_n_param<=16))
			{
				aux.setLayout(new GridLayout(8,4));
				tamano_hor=4;
				tamano_ver=4;
				
			}

			if((int_n_param>=17)&&(int_n_param<=18))
			{
				aux.setLayout(new GridLayout(9,4));
				tamano_hor=4;
				tamano_ver=5;
				
			}
			if((int_n_param>=19)&&(int_n_param<=20))
			{
				aux.setLayout(new GridLayout(10,4));
				tamano_hor=4;
				tamano_ver=5;
				
			}
			aux2.add("North",aux);
			t_i=new TextField[int_n_param]; 
			for(int i=0;i<int_n_param;i++)
			{
				 // Labels come from int_id at the same index, so int_id must be at least as long
				 // as int_param.
				 t_i[i]=new TextField(String.valueOf(pr2.int_param[i]));
				aux.add(t_i[i]);
				aux.add(new Label(pr2.int_id[i]));
			}
		}
		if(string_n_param>0) 
		{
			// The string panel keeps its default layout and does not change the window size.
			Panel aux=new Panel();
			aux2.add("Center", aux);
			t_s=new TextField[string_n_param]; 
			for(int i=0;i<string_n_param;i++)
			{
				t_s[i]=new TextField(String.valueOf(pr2.string_param[i]));
				aux.add(t_s[i]);
				aux.add(new Label(pr2.string_id[i]));
			}
		}
		if(double_n_param>0) 
		{
			Panel aux=new Panel();
			
			// Only counts of exactly 6 and 11 get a grid and new sizes; other counts keep the
			// default layout and the width from the earlier maximum.
			if(double_n_param==6)
			{
				aux.setLayout(new GridLayout(3,4));
				tamano_hor=3;
				tamano_ver=2;
				
			}
			if(double_n_param==11)
			{
				aux.setLayout(new GridLayout(6,6));
				tamano_hor=6;
				tamano_ver=6;
				
			}
			
			aux2.add("South",aux);
			t_f=new TextField[double_n_param]; 
			for(int i=0;i<double_n_param;i++)
			{
				t_f[i]=new TextField(String.valueOf(pr2.double_param[i]));
						
				aux.add(t_f[i]);
				aux.add(new Label(pr2.double_id[i]));
			}
		}
		// Four to six menus go in a 2x3 grid and seven to nine in a 3x3 grid, each adding to the
		// height; other counts keep the default layout.
		if(choice_n_param>0) 
		{
			Panel auxI=new Panel();
			
			if((choice_n_param>=4)&&(choice_n_param<=6)) 
			{
				auxI.setLayout(new GridLayout(2,3));
				tamano_hor=3;
				tamano_ver++;
				
			}
			if((choice_n_param>=7)&&(choice_n_param<=9)) 
			{
				auxI.setLayout(new GridLayout(3,3));
				tamano_hor=3;
				tamano_ver+=2;
				
			}
			
			// The region depends only on whether integer and string sections exist: North without
			// integers, Center without strings, otherwise South.
			if(int_n_param==0)
			{aux2.add("North",auxI);}
			else if(string_n_param==0)
			{aux2.add("Center",auxI);}
			else {aux2.add("South",auxI);}
			// ch walks the flat choice_id list across all menus. Example: with
			// choice_elem_cada_menu {3,2}, menu 0 gets choice_id[0..2] and menu 1 gets
			// choice_id[3..4].
			int ch=0;
			choice=new Choice[choice_n_param];
			for(int i=0;i<choice_n_param;i++)
			{
				
				choice[i]=new Choice();
				auxI.add(choice[i]);
			
				for(int j=0;j<pr2.choice_elem_cada_menu[i];j++)
				{
					choice[i].addItem(pr2.choice_id[ch]);
					ch++;
				}
				// Restores the previously chosen entry of each menu; when choice_activo is null
				// each menu stays on its first item.
				if(pr2.choice_activo!=null)
				{	choice[i].select(pr2.choice_activo[i]);}
			}
			
		}
		
		// Adds one unit of height for the fixed-mask panel, which holds only its button and was
		// not counted above.
		if(pr2.mascara&&pr2.mascara_fija)
		{
			tamano_ver=tamano_ver+1;
		}
		
		aux1.add(new Button("Aceptar"));
		aux1.add(new Button("Cancelar"));
		
		// Zero counts fall back to 2 units so the window still has room for the buttons or the
		// empty label.
		if(tamano_hor==0)
		{tamano_hor=2;}
		
		if(tamano_ver==0)
		{tamano_ver=2;}
		if(!hayAlgo)
		{
			Label l_nop=new Label("NO HAY PARAMETROS",Label.CENTER);
			l_nop.setFont(new Font("TimesRoman",Font.PLAIN,24));
			l_nop.setForeground(Color.blue);
			Panel panelVacio=new Panel();
			add("Center",panelVacio);	
			panelVacio.add(l_nop);
		}
		
		// 150 pixels per width unit plus 50, and 50 per height unit plus 75; for 3 by 2 units that
		// gives 500 by 175, and the call after show widens it by 25 to 525.
		resize(150*(tamano_hor)+50,50*(tamano_ver)+75);
		show();
		
		resize(150*(tamano_hor)+75,50*(tamano_ver)+75);	  
		pr2.applet.ventanaParametrosVisible();
	}	
	
	
	
	/**
	 * Closes without copying any field back, so the algorithm keeps its old values, then repaints
	 * the schematic.
	 */
	public boolean cerrar()
	{
		RemoveWindow();
		pr2.applet.MySchematicPanel.repaint();
		return true;
	}
	
	/**
	 * Same steps as the "Aceptar" branch of action except for the file-dialog hand-off: copy
	 * values, close, then invalidate results.
	 */
	public boolean aceptarCerrar()
	{
		setNewValues();
		RemoveWindow();
		// Each wire on every connected output pin is drawn red and the component at its far end
		// has ImageProcessed cleared; this algorithm's own flag is cleared after the loop.
		for(int i=0;i<pr2.Outputs;i++)
		{
			if(pr2.OPin[i].connected)
			{
				for(int j=0; j<pr2.OPin[i].tempWire.size();j++)
				{
					Conexion CONN=(Conexion)(pr2.OPin[i].tempWire.elementAt(j));	
					CONN.ComponentColor=Color.red;
					CONN.ConnComps2.ImageProcessed=false;
				}
			}
		}
		pr2.ImageProcessed=false;
		pr2.applet.MySchematicPanel.repaint();
		return true;
	}
	
	
	
	
	@Override
	public boolean action(Event evt,Object arg)
	{
		// The plain mask editor opens only for algorithms that are neither hit-or-miss nor
		// morphology, and only when no mask editor from this window is showing. For a non-fixed
		// mask the fields are parsed first so the editor opens with what the user typed;
		// non-numeric text throws NumberFormatException here.
		if((pr2.mascara_boton.equals(arg))&&(!esMorfologia)&&(!esHitOrMiss)
				&&((mascaraPanel==null)||(!mascaraPanel.visible)))
		{
			if(!pr2.mascara_fija)
			{
				pr2.offset=Double.valueOf(maskValues[0].getText());
				pr2.gain=Double.valueOf(maskValues[1].getText());
				pr2.n_filas=Integer.valueOf(maskValues[2].getText());
				pr2.n_columnas=Integer.valueOf(maskValues[3].getText());
				pr2.x_or=Integer.valueOf(maskValues[4].getText());
                pr2.y_or=Integer.valueOf(maskValues[5].getText());
			}
			// The editor receives pr2.kernel itself together with the just-parsed size and origin.
			mascaraPanel=new KernelPanel(this,pr2.n_filas,pr2.n_columnas,pr2.x_or,pr2.y_or,pr2.kernel);
			return true;
		}
		else if(("Crear Mascaras".equals(arg))&&(esHitOrMiss)&&((hmPanel==null)||(!hmPanel.visible)))
		{
			// Parsed without a catch, so text that is not an integer throws NumberFormatException
			// before the editor opens.
			hmTemporal.hm_n_filas=Integer.valueOf(hmValues[0].getText());
			hmTemporal.hm_n_columnas=Integer.valueOf(hmValues[1].getText());
			hmTemporal.hm_x_or=Integer.valueOf(hmValues[2].getText());
			hmTemporal.hm_y_or=Integer.valueOf(hmValues[3].getText());
			hmPanel=new HitOrMissPanel(this,hmTemporal.hm_n_filas,hmTemporal.hm_n_columnas,hmTemporal.hm_x_or,hmTemporal.hm_y_or,hmTemporal.hm_kernel1,hmTemporal.hm_kernel2);
			return true;
		}
		else if((pr2.mascara_boton.equals(arg))&&(esMorfologia)&&((morfPanel==null)||(!morfPanel.visible)))
		{
			// Same as the hit-or-miss case, with a fifth field for the iteration count.
			morfTemporal.morf_n_filas=Integer.valueOf(morfValues[0].getText());
			morfTemporal.morf_n_columnas=Integer.valueOf(morfValues[1].getText());
			morfTemporal.morf_x_or=Integer.valueOf(morfValues[2].getText());
			morfTemporal.morf_y_or=Integer.valueOf(morfValues[3].getText());
			morfTemporal.morf_iteraciones=Integer.valueOf(morfValues[4].getText());
			morfPanel=new MorfologiaPanel(this,morfTemporal.morf_n_filas,morfTemporal.morf_n_columnas,morfTemporal.morf_x_or,morfTemporal.morf_y_or,morfTemporal.morf_kernel);
			return true;
		}
		else if("Aceptar".equals(arg))		
		{
			// setNewValues reads this window's fields, so it runs before RemoveWindow.
			setNewValues();
			RemoveWindow();
			for(int i=0;i<pr2.Outputs;i++)
			{
				if(pr2.OPin[i].connected)
				{
					for(int j=0; j<pr2.OPin[i].tempWire.size();j++)
					{
						Conexion CONN=(Conexion)(pr2.OPin[i].tempWire.elementAt(j));	
						CONN.ComponentColor=Color.red;
						CONN.ConnComps2.ImageProcessed=false;
					}
				}
			}
			pr2.ImageProcessed=false;
			pr2.applet.MySchematicPanel.repaint();
			// For algorithms with dialogoDeFicherosPlus, the applet is handed this algorithm and
			// its dialogoArchivo flag is set.
			if(pr2.dialogoDeFicherosPlus)
			{
				pr2.applet.algoritmoDialogo=pr2;
				pr2.applet.dialogoArchivo=true;
			}
			return true;
		}		
		else if("Cancelar".equals(arg))		
		{
			RemoveWindow();
			pr2.applet.MySchematicPanel.repaint();
			return true;
		}
		else
		{
			// Any other action, such as a Choice change or a mask button while its editor is
			// already showing, is consumed with no effect.
			return true;
		}
	}
	/**
	 * Copies fields into pr2 in the order ints, strings, doubles, menus, mask, hit-or-miss,
	 * morphology. Bad integer or double text is reported on standard output and the old value
	 * kept; mask, hit-or-miss and morphology fields are parsed without a catch, so bad text there
	 * throws NumberFormatException and the later sections stay unwritten.
	 */
	protected void setNewValues()
	{
		if(pr2.int_param!=null)
		{
			for(int i=0;i<int_n_param;i++)
			{
				try{
					pr2.int_param[i]=Integer.valueOf(t_i[i].getText());
				}catch(NumberFormatException c)
				{System.out.println("Error con el numero entero");}
				
			}
		}
		if(pr2.string_param!=null)
		{
			
			for(int i=0;i<string_n_param;i++)
			{
				try{
					pr2.string_param[i]=t_s[i].getText();
				}catch(Exception c)
				{System.out.println("Error con la cadena");}
			
			}
		}
		
		if(pr2.double_param!=null)
		{
			for(int i=0;i<double_n_param;i++)
			{
				try{
				pr2.double_param[i]=Double.valueOf(t_f[i].getText());
				}catch(NumberFormatException c)
				{System.out.println("Error con el numero");}
			
			}
		}
		
		if(pr2.choice_param!=0)
		{
			// Allocated on first save with one slot per menu, then filled with each Choice's
			// selected index.
			if(pr2.choice_activo==null)
			{pr2.choice_activo=new int[pr2.choice_param]; }
			for(int i=0;i<choice_n_param;i++)
			{
				pr2.choice_activo[i]=choice[i].getSelectedIndex();
				
			}
			
		}
		
		if(pr2.mascara)
		{
			if(!pr2.mascara_fija)
			{
				pr2.offset=Double.valueOf(maskValues[0].getText());
				pr2.gain=Double.valueOf(maskValues[1].getText());
				pr2.n_filas=Integer.valueOf(maskValues[2].getText());
				pr2.n_columnas=Integer.valueOf(maskValues[3].getText());
				pr2.x_or=Integer.valueOf(maskValues[4].getText());
	            pr2.y_or=Integer.valueOf(maskValues[5].getText());
			}
			
			
			// A missing kernel or one whose length differs from rows times columns is replaced by
			// an identity kernel: a single 1 at row n_filas/2, column n_columnas/2. For 3x3 that
			// is index 1*3+1 = 4; for 4x4 it is index 2*4+2 = 10.
			if(pr2.kernel==null||pr2.kernel.length!=pr2.n_filas*pr2.n_columnas) // por si no se llega a utilizar esta opcion de dar valores de la mascara
			{
				System.out.println(pr2.kernel);
				double imagenCri[]=new double[pr2.n_filas*pr2.n_columnas];
				pr2.kernel=imagenCri;
				for(int i=0;i<pr2.n_filas;i++) // Identidad por defecto
				{
					for(int j=0;j<pr2.n_columnas;j++)
					{
						if((i==pr2.n_filas/2)&&(j==pr2.n_columnas/2))
						pr2.kernel[i*pr2.n_columnas+j]=1;
						else
						    pr2.kernel[i*pr2.n_columnas+j]=0;
					}
				}
				
			}
		}
		if(esHitOrMiss)
		{
				hmTemporal.hm_n_filas=Integer.valueOf(hmValues[0].getText());
				hmTemporal.hm_n_columnas=Integer.valueOf(hmValues[1].getText());
				hmTemporal.hm_x_or=Integer.valueOf(hmValues[2].getText());
				hmTemporal.hm_y_or=Integer.valueOf(hmValues[3].getText());
				
				// Default first element: ones where row is at most rows/2 and column at most
				// columns/2; for 3x3 that sets indices 0, 1, 3 and 4.
				if(hmTemporal.hm_kernel1==null||hmTemporal.hm_kernel1.length!=hmTemporal.hm_n_filas*hmTemporal.hm_n_columnas) // por si no se llega a utilizar esta opcion de dar valores de la mascara
				{
					int hmCri1[]=new int[hmTemporal.hm_n_filas*hmTemporal.hm_n_columnas];
					hmTemporal.hm_kernel1=hmCri1;
					for(int i=0;i<hmTemporal.hm_n_filas;i++) // unos en el cuadrante superior izquierdo por defecto
					{
						for(int j=0;j<hmTemporal.hm_n_columnas;j++)
						{
							if((i<=hmTemporal.hm_n_filas/2)&&(j<=hmTemporal.hm_n_columnas/2))
								hmTemporal.hm_kernel1[i*hmTemporal.hm_n_columnas+j]=1;
							else
								hmTemporal.hm_kernel1[i*hmTemporal.hm_n_columnas+j]=0;
						}
					}
					
				}
				// Default second element: ones where row exceeds rows/2 and column exceeds
				// columns/2; for 3x3 only index 8.
				if(hmTemporal.hm_kernel2==null||hmTemporal.hm_kernel2.length!=hmTemporal.hm_n_filas*hmTemporal.hm_n_columnas) 
				{
					int hmCri2[]=new int[hmTemporal.hm_n_filas*hmTemporal.hm_n_columnas];
					hmTemporal.hm_kernel2=hmCri2;
					for(int i=0;i<hmTemporal.hm_n_filas;i++) // unos en el cuadrante inferior derecho por defecto
					{
						for(int j=0;j<hmTemporal.hm_n_columnas;j++)
						{
							
							if((i>hmTemporal.hm_n_filas/2)&&(j>hmTemporal.hm_n_columnas/2))
								hmTemporal.hm_kernel2[i*hmTemporal.hm_n_columnas+j]=1;
							else
								hmTemporal.hm_kernel2[i*hmTemporal.hm_n_columnas+j]=0;
								
						}
					}
					
				
				}
				// Leaves both elements holding only 0 or 1 with no shared cell: any other value
				// becomes 0, and where both hold 1 the second element's cell is cleared.
				for(int i=0;i<hmTemporal.hm_n_columnas*hmTemporal.hm_n_filas;i++)
				{
					if(hmTemporal.hm_kernel1[i]!=0&&hmTemporal.hm_kernel1[i]!=1)
						hmTemporal.hm_kernel1[i]=0;
					if(hmTemporal.hm_kernel2[i]!=0&&hmTemporal.hm_kernel2[i]!=1)
						hmTemporal.hm_kernel2[i]=0;
					if((hmTemporal.hm_kernel1[i]==1)&&(hmTemporal.hm_kernel2[i]==1))
					{
						if(hmTemporal.hm_kernel1[i]==1)
							hmTemporal.hm_kernel2[i]=0;
						else
							hmTemporal.hm_kernel2[i]=1;
					}
				}
		}
		if(esMorfologia)
		{
			morfTemporal.morf_n_filas=Integer.valueOf(morfValues[0].getText());
			morfTemporal.morf_n_columnas=Integer.valueOf(morfValues[1].getText());
			morfTemporal.morf_x_or=Integer.valueOf(morfValues[2].getText());
			morfTemporal.morf_y_or=Integer.valueOf(morfValues[3].getText());
			morfTemporal.morf_iteraciones=Integer.valueOf(morfValues[4].getText());
			// A missing or wrongly sized morphology element becomes all ones; the loop after it
			// turns any value other than 0 or 1 into 0.
			if(morfTemporal.morf_kernel==null||morfTemporal.morf_kernel.length!=morfTemporal.morf_n_filas*morfTemporal.morf_n_columnas)
			{
				int morfCri[]=new int[morfTemporal.morf_n_filas*morfTemporal.morf_n_columnas];
				morfTemporal.morf_kernel=morfCri;
				for(int i=0;i<morfTemporal.morf_n_filas;i++)
				{
					for(int j=0;j<morfTemporal.morf_n_columnas;j++)
					{
							morfTemporal.morf_kernel[i*morfTemporal.morf_n_columnas+j]=1;
					}
					
				}
			}
			for(int i=0;i<morfTemporal.morf_n_columnas*morfTemporal.morf_n_filas;i++)
			{
				if(morfTemporal.morf_kernel[i]!=0&&morfTemporal.morf_kernel[i]!=1)
					morfTemporal.morf_kernel[i]=0;
			
			}
		}
	}


	
	/**
	 * Marks the window hidden and releases it; the callers repaint the schematic afterwards.
	 */
	public void RemoveWindow()
	{
		
		visible=false;
		dispose();	
	}
}
