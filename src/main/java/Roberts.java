/*
 * Finds edges with the Roberts cross: the input is made single-channel, filtered with two 2x2
 * diagonal masks, and the two responses are combined as the single menu parameter chooses.
 * ValorInicialParametros defines the five menu entries; their index, choice_activo[0], selects the
 * branch in bordesDosMascaras. readAlgorithmValues and saveAlgorithmValues restore and store that
 * same index as text.
 */
import java.util.Vector;

//Clase que implementa el algoritmo de Roberts.
class Roberts extends IPAlgorithm
{
	////////////////////////////////////////
	//Constructor
	////////////////////////////////////////
	public Roberts(Pin[][] pins, int x, int y, Titere _applet)
    {
		super(_applet, x, y, 8, 6, 2, 0,4,5,1,1);
		setName("Roberts");
		CreaPinsEntrada(1); //número de pines de entrada =1
		CreaPinSalida();
		DefineTipoImagen(1);
		ValorInicialParametros(); //Inicializa Parametros
		RegisterPins(pins, x, y);
	}

	////////////////////////////////////////
	//Constructor de Copia.
	////////////////////////////////////////
	public Roberts(IPAlgorithm src, int x, int y)
	{
		super(src,x, y);
	}

	////////////////////////////////////////
	//Copy.
	////////////////////////////////////////
	public IPAlgorithm Copy(int _x_puerto, int _y_puerto)
	{
		return new Roberts(this, _x_puerto, _y_puerto);
	}


	////////////////////////////////////////
	//SimulateSetUp.
	////////////////////////////////////////
	public boolean SimulateSetUp()
	{
		char[] imagenCopiada;
		double[] m1={-1,0,0,1};
		double[] m2={0,-1,1,0};
		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;
    	// tipoImagen 0 marks colour input, which goes through ConvertBNArray; otherwise the
    	// single-channel imagenBN goes through CopyBNArray.
    	if(IPin[0].tempWire.ConnComps1.tipoImagen==0)
			imagenCopiada=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
		else imagenCopiada=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);
		// The arguments after the menu choice are: 2x2 mask size, offsets (1,1) for the first mask
		// and (0,1) for the second, scale 1 and intensity 0.
		imagenBN=bordesDosMascaras(imagenCopiada, m1,m2,w,h,choice_activo[0],2,2,1,1,0,1,1,0);
     	return true;
	}


	////////////////////////////////////////
	//readAlgorithmValues
	////////////////////////////////////////
	public void readAlgorithmValues(Vector values_vector)
    { 
        // Only a vector of exactly one element is accepted, and its Double is truncated to the
        // menu index; any other size keeps the current choice.
        if(values_vector.size()==1)
		{
			choice_activo[0] = ((Double)(values_vector.elementAt(0))).intValue(); 
		}
    }

	////////////////////////////////////////
	//saveAlgorithmValues
	////////////////////////////////////////
	public String saveAlgorithmValues()
    {
        StringBuffer result =new StringBuffer();
        // Writes, for example, " param 1" for the square-root option, which is the single value
        // readAlgorithmValues reads back.
        result.append(" param "  + choice_activo[0] + "\n");
        return result.toString();
    }

	////////////////
	//Valor Inicial parametros.
	///////////////
	public void ValorInicialParametros()
	{
    	choice_param=1; //número de parámetros
        choice_elem=5;  //número de elementos de cada parámetro.
        choice_elem_cada_menu= new int [choice_param];
        choice_elem_cada_menu[0]=5;
        choice_id=new String[choice_elem];
        // Entry order must match the tipo values handled in bordesDosMascaras: 0 sum, 1 square
        // root, 2 maximum, 3 first mask only, 4 second mask only.
        choice_id[0]="Suma valores absolutos";
		choice_id[1]="Raiz cuadrada de los cuadrados";
		choice_id[2]="Maximo";
		choice_id[3]="Componente Diagonal (\\-45)";
		choice_id[4]="Componente Diagonal (/+45)";
        choice_activo = new int[choice_param];
        choice_activo[0]=0; //por defecto, suma de valores absolutos.
	}


	///////////////////////////
	//Realiza las operaciones de convolución. El parámetro tipo indica que mascara se pasará.
	//////////////////////////
	public char[] bordesDosMascaras( char[] entrada, double[] mascara1, double[] mascara2, int w, int h, int tipo, int ancho1, int alto1, int xoffset1, int yoffset1, int ancho2, int alto2, double escalado,double intencidad)
	{
	int mayor;
	char[] salida=new char [w*h];
	char[] salida1;
	char[] salida2;
        
		// Values 0 to 2 need both convolutions, and the combined result is clamped to 255.
		// Examples: responses 100 and 200 sum to 300 and clamp to 255; 30 and 40 give 50 by square
		// root; 70 against 20 gives 70 as the maximum.
		if (tipo<3)	//Caso de borde doble.
			{
	        salida1=ConvolveBNArray(entrada,w,h,mascara1,ancho1,alto1,xoffset1,yoffset1,escalado,intencidad);
	        // The second mask gets ancho2 and alto2 in the offset slots, which are 0 and 1 at the
	        // call in SimulateSetUp.
	        salida2=ConvolveBNArray(entrada,w,h,mascara2,ancho1,alto1,ancho2,alto2,escalado,intencidad);
			if (tipo==0)        //Suma los valores absolutos.
				{
				for (int i=0;i<w*h;i++)
					{
					int suma=Math.abs((int)salida1[i])+Math.abs((int)salida2[i]);
					if (suma>255) 		 	 salida[i]=(char)255;
					else if (suma<0)         salida[i]=0;
	         	        else            	 	 salida[i]=(char)suma;
					}	
				}
			else if (tipo==1)      //Raíz cuadrada de la suma de los cuadrados.
				{
				for (int i=0;i<w*h;i++)
					{
					int suma=(int)Math.sqrt(Math.pow((int)(salida1[i]),2)+Math.pow((int)(salida2[i]),2));
					if (suma>255) 			 salida[i]=(char)255;
					else if (suma<0)         salida[i]=0;
	            	else            	 	 salida[i]=(char)suma;
					}
				}
			else				//Máximo de las componentes.
				{
				for (int i=0;i<w*h;i++)
					{
					if (salida1[i]>salida2[i]) mayor=salida1[i];
					else mayor=salida2[i];
					if (mayor>255) 			salida[i]=(char)255;
					else if (mayor<0)       salida[i]=0;
	            	else            	 	salida[i]=(char)mayor;
					}
				}
			return(salida);
			}
		else if (tipo==3) //Caso de borde diagonal \-45
		 	{
		   	// These single-mask branches use the fields this.w and this.h instead of the
		   	// parameters; SimulateSetUp sets the fields to the same values it passes.
		   	salida1=ConvolveBNArray(entrada,this.w,this.h,mascara1,ancho1,alto1,xoffset1,yoffset1,escalado,intencidad);
	     	return(salida1);
			}
		else 
			{
		salida2=ConvolveBNArray(entrada,this.w,this.h,mascara2,ancho1,alto1,ancho2,alto2,escalado,intencidad);
		return(salida2);
			}
	}
}
