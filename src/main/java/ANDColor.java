/*
 * Combines two input images channel by channel into one RGB image in imagenColor, three chars per
 * pixel, sized to the smaller width and height of the two inputs. The choice index set in
 * ValorInicialParametros, loaded by readAlgorithmValues and written by saveAlgorithmValues,
 * selects the rule.
 */
import java.util.Vector;

class ANDColor extends	IPAlgorithm {

	public ANDColor(Pin[][] pins,int ix,int iy,Titere iapplet) 
		{
		super(iapplet,ix,iy,8,6,2,0,4,5,2,1);

		setName("ANDColor");
		CreaPinsEntrada(2);
		CreaPinSalida();
		DefineTipoImagen(0);

		 ValorInicialParametros();

		RegisterPins(pins,ix,iy);
		}
	public ANDColor(IPAlgorithm CA, int ix,int iy)
		{
		super(CA,ix,iy);
		}
	public IPAlgorithm Copy(int ix,int iy)
		{
		return new ANDColor(this,ix,iy);
		}
	public boolean SimulateSetUp()
		{
		int OK=0;


		// Takes the minimum on each axis, e.g. 640x480 and 800x400 give 640x400, so both resized
		// inputs hold at least w*h*3 entries.
		w=IPin[0].tempWire.ConnComps1.w;h=IPin[0].tempWire.ConnComps1.h;

		if(IPin[1].tempWire.ConnComps1.w!=w && IPin[1].tempWire.ConnComps1.w<w)w=IPin[1].tempWire.ConnComps1.w;
		if(IPin[1].tempWire.ConnComps1.h!=h && IPin[1].tempWire.ConnComps1.h<h)h=IPin[1].tempWire.ConnComps1.h;

			// Prepara matriz de salida imagen color RGB
		imagenColor=new char[w*h*3];
			// lee imagenes en color ajustadas al tamaño w,h
		char[] array1,array2;

		// Color inputs (tipoImagen 0) are copied and resized; other inputs are BN arrays expanded
		// to three channels, so the loops below can index all three buffers alike.
		if(IPin[0].tempWire.ConnComps1.tipoImagen==0) array1=CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		else array1=CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		if(IPin[1].tempWire.ConnComps1.tipoImagen==0) array2=CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		else array2=CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);

    switch (choice_activo[0])
	    	{
				case 0: //Sin referencia
				for(int n=0;n<h*w*3;n++)
					{
					// Each channel is tested on its own, so (255,10,0) against (255,10,0) gives
					// (255,255,0), because the zero channel fails the nonzero test.
					if(array1[n]==array2[n] && array1[n]!=0)imagenColor[n]=(char)255;else imagenColor[n]=(char)0;
					}
				break;
				case 1: //Imagen1 referencia
				for(int n=0;n<h*w*3;n++)
					{
					// Only channels of image 1 that are exactly 255 let image 2's channel through;
					// all others become 0.
					if(array1[n]==255)imagenColor[n]=array2[n];else imagenColor[n]=(char)0;
					}
				break;
				case 2: //Imagen2 referencia
				for(int n=0;n<h*w*3;n++)
					{
					if(array2[n]==255)imagenColor[n]=array1[n];else imagenColor[n]=(char)0;
					}
				break;
				}

		return true;
		}
	public void readAlgorithmValues(Vector V)
		{
		// Only a single-value vector is applied, truncated to the choice index.
		if(V.size()==1)
			{
			choice_activo[0]=((Double)V.elementAt(0)).intValue();
			}
		}
	public String saveAlgorithmValues()
		{
		StringBuffer sT=new StringBuffer();
		sT.append(" param "+choice_activo[0]+"\n");
		return sT.toString();
		}
	public void ValorInicialParametros()
		{
		
		choice_param=1;
		choice_elem=3;
		choice_elem_cada_menu=new int[choice_param];
		choice_elem_cada_menu[0]=choice_elem;
		choice_id=new String[choice_elem];
		choice_id[0]="Sin referencia";
		choice_id[1]="Imagen 1 de referencia";
		choice_id[2]="Imagen 2 de referencia";
		choice_activo=new int[choice_param];
		choice_activo[0]=0;
		}

}
