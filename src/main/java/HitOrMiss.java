import java.util.Vector;

/**
 * Transformada Hit or Miss de la imagen binarizada: un punto queda activo
 * si todos los puntos de la mascara de acierto (hm_kernel1) estan activos
 * y todos los de la mascara de fallo (hm_kernel2) inactivos.
 * Las mascaras se editan con HitOrMissPanel desde la ventana de parametros.
 */

class HitOrMiss extends MorfoBinaria
{

public HitOrMiss(Pin[][] pins,int ix,int iy,Titere iapplet)
	{
	super(iapplet,ix,iy,8,6,2,0,4,5,1,1);

	setName("HitOrMiss");
	CreaPinsEntrada(1);
	CreaPinSalida();
	DefineTipoImagen(1);
	hitOrMissMascara=true;

	ValorInicialParametros();

	RegisterPins(pins,ix,iy);
	}
public HitOrMiss(IPAlgorithm CA, int ix,int iy)
	{
	super(CA,ix,iy);
	}
public IPAlgorithm Copy(int ix,int iy)
	{
	return new HitOrMiss(this,ix,iy);
	}
public boolean SimulateSetUp()
	{
	char[] array;

	w=IPin[0].tempWire.ConnComps1.w;h=IPin[0].tempWire.ConnComps1.h;

	if(IPin[0].tempWire.ConnComps1.tipoImagen==0)
		array=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
	else
		array=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

	array=BinarizaBN(array,w,h,100); // asegurarse que la imagen es binaria

	imagenBN=realizaHitOrMiss(array,w,h,hm_kernel1,hm_kernel2,hm_n_filas,hm_n_columnas,hm_x_or,hm_y_or);

	return true;
	}

public void readAlgorithmValues(Vector V)
	{
	if(V.size()<4) return;
	int f=((Double)V.elementAt(0)).intValue();
	int c=((Double)V.elementAt(1)).intValue();
	if(V.size()!=4+2*f*c) return;

	hm_n_filas=f;
	hm_n_columnas=c;
	hm_x_or=((Double)V.elementAt(2)).intValue();
	hm_y_or=((Double)V.elementAt(3)).intValue();
	hm_kernel1=new int[f*c];
	hm_kernel2=new int[f*c];
	for(int i=0;i<f*c;i++)
		{
		hm_kernel1[i]=((Double)V.elementAt(4+i)).intValue();
		hm_kernel2[i]=((Double)V.elementAt(4+f*c+i)).intValue();
		}
	}
public String saveAlgorithmValues()
	{
	StringBuffer sT=new StringBuffer();

	sT.append(" param "+hm_n_filas+" "+hm_n_columnas+" "+hm_x_or+" "+hm_y_or);
	for(int i=0;i<hm_n_filas*hm_n_columnas;i++)
		sT.append(" "+hm_kernel1[i]);
	for(int i=0;i<hm_n_filas*hm_n_columnas;i++)
		sT.append(" "+hm_kernel2[i]);
	sT.append("\n");

	return sT.toString();
	}

public void ValorInicialParametros()
	{
		// las mismas mascaras por defecto que crea Parameters: acierto en el
		// cuadrante superior izquierdo, fallo en el inferior derecho
		hm_n_filas=3;
		hm_n_columnas=3;
		hm_x_or=1;
		hm_y_or=1;
		hm_kernel1=new int[hm_n_filas*hm_n_columnas];
		hm_kernel2=new int[hm_n_filas*hm_n_columnas];
		for(int i=0;i<hm_n_filas;i++)
			for(int j=0;j<hm_n_columnas;j++)
			{
				if((i<=hm_n_filas/2)&&(j<=hm_n_columnas/2))
					hm_kernel1[i*hm_n_columnas+j]=1;
				if((i>hm_n_filas/2)&&(j>hm_n_columnas/2))
					hm_kernel2[i*hm_n_columnas+j]=1;
			}
	}
}
