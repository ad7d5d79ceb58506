/*
 * Reads one input image as black-and-white, binarizes it, and passes it with a mode flag and an
 * iteration count to realizaAdelgazamiento, whose result becomes imagenBN at the input's size.
 * Both parameters start from the ValorInicialParametros defaults and are read and written as a
 * pair.
 */
import java.util.Vector;

class Adelgazamiento extends MorfoBinaria 
{


public Adelgazamiento(Pin[][] pins,int ix,int iy,Titere iapplet) 
	{
	super(iapplet,ix,iy,8,6,2,0,4,5,1,1);

	setName("Adelgazamiento");
	CreaPinsEntrada(1);
	CreaPinSalida();
	DefineTipoImagen(1);

	 ValorInicialParametros();

	 RegisterPins(pins,ix,iy);
	}
public Adelgazamiento(IPAlgorithm CA, int ix,int iy)
	{
	super(CA,ix,iy);
	}
public IPAlgorithm Copy(int ix,int iy)
	{
	return new Adelgazamiento(this,ix,iy);
	}
public boolean SimulateSetUp()
	{
	int valor=0,OK=0;

	char[] array;

	w=IPin[0].tempWire.ConnComps1.w;h=IPin[0].tempWire.ConnComps1.h;

	if(IPin[0].tempWire.ConnComps1.tipoImagen==0)
		array=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
	else
		array=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

	// Uses threshold 100 for the binarization.
	array=BinarizaBN(array,w,h,100); // asegurarse que la imagen es binaria

	boolean condicional;
	// Choice 0 ("Por iteraciones") passes false; choice 1 ("Completo") passes true.
	if(choice_activo[0]==0) {condicional=false;}
	else {condicional=true;}

	int iteraciones=int_param[0];
	
	imagenBN=realizaAdelgazamiento(array,w,h,condicional,iteraciones);

	return true;
	}




public void readAlgorithmValues(Vector V)
	{
	// Expects the choice index first and the iteration count second, the order saveAlgorithmValues
	// writes; a vector of any other size is ignored.
	if(V.size()==2)
		{
			choice_activo[0]=((Double)V.elementAt(0)).intValue();
			int_param[0]=((Double)V.elementAt(1)).intValue();
		}
	}
public String saveAlgorithmValues()
	{
	StringBuffer sT=new StringBuffer();
	
	sT.append(" param "+choice_activo[0]+" "+int_param[0]+"\n");


	return sT.toString();
	}

public void ValorInicialParametros()
	{
		int_param=new int[1];
		// Defaults are one iteration and the first choice mode.
		int_param[0]=1;
		int_id=new String[1];
		int_id[0]="iteraciones";

		choice_param=1;
		choice_elem=2;
		choice_elem_cada_menu=new int[choice_param];
		choice_elem_cada_menu[0]=choice_elem;
		choice_id=new String[choice_elem];
		choice_id[0]="Por iteraciones";
		choice_id[1]="Completo";
		choice_activo=new int[choice_param];
		choice_activo[0]=0;


	}
}
