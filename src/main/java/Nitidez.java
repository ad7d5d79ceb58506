/*
 * Measures how sharp a grayscale image is and reports the result as text instead of an output
 * image. SimulateSetUp reads pin 0 and, when the reference option is active, pin 1 as a mask. It
 * brings both to one size and calls hallaNitidez, which scores each interior 3x3 window with
 * hallaNitidezPixel and combines the scores as a root mean square. The string waits in cadenaTexto
 * until CreateImageTitereWindow shows it, so SimulateSetUp must run first.
 */
import java.util.Vector;

class Nitidez extends IPAlgorithm
{
	public Nitidez (Pin [][] pins, int x_inicial, int y_inicial, Titere titere)
	{
		super(titere, x_inicial, y_inicial, 8, 6, 2, 0, 4, 5, 2, 0);
		setName("Nitidez");
		CreaPinsEntrada(2);
		DefineTipoImagen(1);
		ValorInicialParametros();
		optInput=true;
		RegisterPins(pins, x_inicial, y_inicial);
	}

	public Nitidez (IPAlgorithm IC, int x_inicial, int y_inicial)
	{
		super (IC, x_inicial, y_inicial);
	}

	public IPAlgorithm Copy (int x_inicial, int y_inicial)
	{
		return new Nitidez(this, x_inicial, y_inicial);
	}

	public boolean SimulateSetUp ()
	{
		char[] imagenEntrada = null;
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;
		boolean hayReferencia=false;
		// Menu entry 1 ("Con referencia") enables the mask, and it is also the default set in
		// ValorInicialParametros.
		if (choice_activo[0]==1) hayReferencia=true;
		if (hayReferencia)
		{
			// Each dimension is cut to the smaller of the two inputs so both arrays share one w*h
			// layout; e.g. a 640x480 input with a 320x512 reference gives w=320, h=480.
			if (IPin[1].tempWire.ConnComps1.w != w)
				if (IPin[1].tempWire.ConnComps1.w < w)
					w=IPin[1].tempWire.ConnComps1.w;
			if (IPin[1].tempWire.ConnComps1.h != h)
				if (IPin[1].tempWire.ConnComps1.h < h)
					h=IPin[1].tempWire.ConnComps1.h;
		}
		
		// tipoImagen 0 marks a color source, whose imagenColor is converted; otherwise the gray
		// imagenBN is copied, both at the common size.
		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
		{
			imagenEntrada = ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h, 
			IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
		}
		else
		{
			imagenEntrada = CopyResizeBNArray (IPin[0].tempWire.ConnComps1.imagenBN, w, h, 
			IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
		}		
		
		if (hayReferencia)
		{
			if (IPin[1].tempWire.ConnComps1.tipoImagen == 0)
			{
				// The reference goes into the inherited imagenBN field, which hallaNitidez reads
				// only when hayReferencia is true.
				imagenBN = ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h, 
				IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
			}
			else
			{
				imagenBN = CopyResizeBNArray (IPin[1].tempWire.ConnComps1.imagenBN, w, h, 
				IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
			}		
		}
		
		//SALIDA DE TEXTO		
		
		if (hayReferencia)
		{
			cadenaTexto=new String("=======================\ncon referencia\nNITIDEZ = "+
			hallaNitidez(imagenEntrada,imagenBN,hayReferencia)+" %\n=======================");
		}
		else
		{
			cadenaTexto=new String("=======================\nsin referencia\nNITIDEZ = "+
			hallaNitidez(imagenEntrada,imagenBN,hayReferencia)+" %\n=======================");
		}
		return true;
	}
	
	public void CreateImageTitereWindow ()
	{
		textoT= new TextoFrame (this,cadenaTexto,ClassName);
	}	

	public void readAlgorithmValues (Vector stored_values)
	{
		if (stored_values.size() == 1)
		{
			double d = ((Double)stored_values.elementAt(0)).doubleValue();
			// The stored number is cast to int, so 1.0 restores the with-reference mode; any count
			// other than one value leaves the current choice.
			choice_activo[0]=(int)d;
		}
	}

	public String saveAlgorithmValues ()
	{
		StringBuffer bf = new StringBuffer();
		bf.append(" param "+choice_activo[0]+"\n");
		return bf.toString();
	}
	
	public void ValorInicialParametros()
	{
		choice_param = 1;
		choice_elem = 2;
		choice_elem_cada_menu = new int [choice_param];
		choice_elem_cada_menu[0]=2;
		choice_id = new String[choice_elem];
		choice_id[0]=new String("Sin referencia");
		choice_id[1]=new String("Con referencia");
		choice_activo=new int[choice_param];
		choice_activo[0]=1;
	}
	
	public double hallaNitidez(char[]imagenBase, char[]referenciaBinaria, boolean hayReferencia)
	{
		int[]vecindad=new int[9]; //0 1 2
								//  3 4 5
								//  6 7 8
								
		double nitidez=0;
		int contador=0;
		// Skipping the one-pixel border keeps every 3x3 window inside the image; images under 3
		// pixels wide or high count nothing.
		for (int y=1; y<h-1; y++)
			for (int x=1; x<w-1; x++)
			{
				// With a mask, only pixels whose reference value is at least 100 are scored.
				if (((hayReferencia)&&(referenciaBinaria[y*w+x] >= 100))||(!hayReferencia))
				{
					vecindad[0]=(int)imagenBase[(y-1)*w+(x-1)];
					vecindad[1]=(int)imagenBase[(y-1)*w+x];
					vecindad[2]=(int)imagenBase[(y-1)*w+(x+1)];
					vecindad[3]=(int)imagenBase[y*w+(x-1)];
					vecindad[4]=(int)imagenBase[y*w+x];
					vecindad[5]=(int)imagenBase[y*w+(x+1)];
					vecindad[6]=(int)imagenBase[(y+1)*w+(x-1)];
					vecindad[7]=(int)imagenBase[(y+1)*w+x];
					vecindad[8]=(int)imagenBase[(y+1)*w+(x+1)];
					int nitidezLocal=hallaNitidezPixel(vecindad);
					nitidez+=(double)nitidezLocal*nitidezLocal;
					contador++;
				}						
			}
		
		//Error de division por cero
		if (contador>0)
			nitidez = nitidez * 1.0 / contador;
		// With no counted pixel the sum stays 0, so the result is 0.
		return  Math.sqrt(nitidez);
	}	
				
	public int hallaNitidezPixel(int[]vecino)
	{
		//Funcionamiento de los vecinos.
		//
		//	0	1	2
		//	3	4	5
		//	6	7	8
		
		int nitidez;
		int nitidezA,nitidezB,nitidezC,nitidezD,nitidezE,nitidezF,nitidezG,nitidezH;
		
		// A, C, E and G compare opposite sides of the window (top/bottom, the two corner
		// diagonals, right/left); B, D, F and H compare that same first side with the line through
		// the centre.
		nitidezA=Math.abs(vecino[0]+vecino[1]+vecino[2]-vecino[8]-vecino[7]-vecino[6]);
		nitidezB=Math.abs(vecino[0]+vecino[1]+vecino[2]-vecino[3]-vecino[4]-vecino[5]);   		
		nitidezC=Math.abs(vecino[1]+vecino[2]+vecino[5]-vecino[7]-vecino[6]-vecino[3]);
		nitidezD=Math.abs(vecino[1]+vecino[2]+vecino[5]-vecino[0]-vecino[4]-vecino[8]);
		nitidezE=Math.abs(vecino[2]+vecino[5]+vecino[8]-vecino[6]-vecino[3]-vecino[0]);		
		nitidezF=Math.abs(vecino[2]+vecino[5]+vecino[8]-vecino[1]-vecino[4]-vecino[7]);
		nitidezG=Math.abs(vecino[5]+vecino[8]+vecino[7]-vecino[3]-vecino[0]-vecino[1]);
		nitidezH=Math.abs(vecino[5]+vecino[8]+vecino[7]-vecino[2]-vecino[4]-vecino[6]);
		nitidez=nitidezA;
		// Strict comparisons keep the earlier direction on ties, and B takes the centre-line
		// partner of the winning side pair.
		if (nitidezC>nitidez)
		{
			nitidez=nitidezC;
			nitidezB=nitidezD;
		}
		if (nitidezE>nitidez)
		{
			nitidez=nitidezE;
			nitidezB=nitidezF;
		}
		if (nitidezG>nitidez)
		{
			nitidez=nitidezG;
			nitidezB=nitidezH;
		}
		// B becomes the larger of its own value and strongest minus B, then divides by 3 per
		// pixel; e.g. left column 0 and the rest 90 give E=270, F=0, so the result is 90.
		if (nitidezB<nitidez-nitidezB)
			nitidezB=nitidez-nitidezB;
		nitidez=nitidezB/3;
		return nitidez;
	}
}
