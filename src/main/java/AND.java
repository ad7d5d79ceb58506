/*
 * Combines two input images pixel by pixel into one black-and-white image in imagenBN, sized to
 * the smaller width and the smaller height of the two inputs. The single choice parameter set up
 * in ValorInicialParametros picks the combining rule, and readAlgorithmValues and
 * saveAlgorithmValues carry that index in and out as text.
 */
import java.util.Vector;

class AND extends	IPAlgorithm 
{

	public AND(Pin[][] pins,int ix,int iy,Titere iapplet) 
		{
		super(iapplet,ix,iy,8,6,2,0,4,5,2,1);

		setName("AND");
		CreaPinsEntrada(2);
		CreaPinSalida();
		DefineTipoImagen(1);

		ValorInicialParametros();

		 RegisterPins(pins,ix,iy);
		}
	public AND(IPAlgorithm CA, int ix,int iy)
		{
		super(CA,ix,iy);
		}
	public IPAlgorithm Copy(int ix,int iy)
		{
		return new AND(this,ix,iy);
		}
	public boolean SimulateSetUp()
		{
		int OK=0;


		// Output size is the minimum on each axis, e.g. inputs of 320x240 and 200x300 give w=200,
		// h=240, so both resized arrays cover every index y*w+x.
		w=IPin[0].tempWire.ConnComps1.w;h=IPin[0].tempWire.ConnComps1.h;

		if(IPin[1].tempWire.ConnComps1.w!=w && IPin[1].tempWire.ConnComps1.w<w)w=IPin[1].tempWire.ConnComps1.w;
		if(IPin[1].tempWire.ConnComps1.h!=h && IPin[1].tempWire.ConnComps1.h<h)h=IPin[1].tempWire.ConnComps1.h;

			// Prepara matriz de salida imagen
		imagenBN=new char[w*h];
			// lee imagenes BW ajustadas al tamaño w,h
		char[] array1,array2;

		// A tipoImagen of 0 marks a color input, which is converted to a BN array; any other value
		// is copied as BN. Both are resized to w by h.
		if(IPin[0].tempWire.ConnComps1.tipoImagen==0) array1=ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		else array1=CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		if(IPin[1].tempWire.ConnComps1.tipoImagen==0) array2=ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		else array2=CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
		
		for(int y=0;y<h;y++)
			{
			for(int x=0;x<w;x++)
				{
		//	===========================================================
		//	realización algoritmo
		//	===========================================================
    	switch (choice_activo[0])
	    	{
				case 0: //Sin referencia
					// Only equal nonzero values give white, so 255 with 255 gives 255, while 0
					// with 0 or 255 with 128 give 0.
					if(array1[y*w+x]==array2[y*w+x] && array1[y*w+x]!=0)imagenBN[y*w+x]=(char)255;
					else imagenBN[y*w+x]=(char)0;
					break;

				case 1: //Imagen1 referencia
					// Image 1 acts as a mask: where it is exactly 255, image 2's value passes
					// through; elsewhere the output is 0.
					if(array1[y*w+x]==(char)255)imagenBN[y*w+x]=array2[y*w+x];
					else imagenBN[y*w+x]=(char)0;
					break;

				case 2: //Imagen2 referencia
					if(array2[y*w+x]==(char)255)imagenBN[y*w+x]=array1[y*w+x];
					else imagenBN[y*w+x]=(char)0;
					break;
				}
				}
			}
		return true;
		}
	public void readAlgorithmValues(Vector V)
		{
		// A vector not holding exactly one value is ignored and the current choice is kept; the
		// Double is truncated to the choice index.
		if(V.size()==1)
			{

			choice_activo[0]=((Double)V.elementAt(0)).intValue();

			}
		}
	
	public String saveAlgorithmValues()
		{
		StringBuffer sT=new StringBuffer();
		
		// Writes the choice in the form readAlgorithmValues reads back as its single value.
		sT.append(" param "+choice_activo[0]+"\n");

		return sT.toString();
		}

	
	public void ValorInicialParametros()
		{
			
			// One menu with three entries, starting on entry 0.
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
