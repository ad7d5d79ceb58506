/**
 * Runs morf_iteraciones morphological passes over a black-and-white image, converting a color
 * input first, with the kernel, its size and its origin taken from the inherited morf_ fields.
 * Pass n, counted from 1, erodes then dilates when n is odd and dilates then erodes when n is
 * even, so three passes give erode-dilate, dilate-erode, erode-dilate. Only the last pass writes
 * its result into imagenBN.
 */
class Opening extends Morfologia{
	public Opening(Pin p[][],int x,int y,Titere titere){
		super(titere,x,y,8,6,2,0,4,5,1,1);
        	ComponentName="Opening";
        	ClassName="Opening";
        	OPin[0]=new OutputPin(8,3,-2,0);
        	IPin[0]=new InputPin(0,3, 2,0);
        	tipoImagen=1;
		ValorInicialParametros();
		RegisterPins(p,x,y);
	}
	public Opening(IPAlgorithm original,int x,int y){
		super(original,x,y);
	}
	public IPAlgorithm Copy(int w,int h){
		return new Opening(this,w,h);
	}
	public boolean SimulateSetUp(){
		char img[];
		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;
		if(IPin[0].tempWire.ConnComps1.tipoImagen==0)img=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		else img=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
		
		int j=1;
		// With morf_iteraciones of 0 or less the loop never runs and imagenBN keeps whatever it
		// held before.
		for(int i=0;i<morf_iteraciones;i++){
			if(i<morf_iteraciones-1){
				char tmp[];
				//j impar: erosion y despues dilatacion
				if(((1+j)/2)!=(j/2)){
					tmp=ErodeBNImage(img,w,h,
							 morf_kernel,morf_n_filas,morf_n_columnas,
							 morf_x_or,morf_y_or);
					System.gc();
					img=DilateBNImage(tmp,w,h,
							 morf_kernel,morf_n_filas,morf_n_columnas,
							 morf_x_or,morf_y_or);
				}
				else{
					tmp=DilateBNImage(img,w,h,
							 morf_kernel,morf_n_filas,morf_n_columnas,
							 morf_x_or,morf_y_or);
					System.gc();
					img=ErodeBNImage(tmp,w,h,
							 morf_kernel,morf_n_filas,morf_n_columnas,
							 morf_x_or,morf_y_or);
				}	
				j++;
			}
			else{
				// The last pass tests morf_iteraciones itself, which equals i+1 here, so it
				// follows the same odd/even rule as j.
				if(((1+morf_iteraciones)/2)!=(morf_iteraciones/2)){	
					img=ErodeBNImage(img,w,h,
							 morf_kernel,morf_n_filas,morf_n_columnas,
							 morf_x_or,morf_y_or);
					System.gc();
					imagenBN=DilateBNImage(img,w,h,
							 morf_kernel,morf_n_filas,morf_n_columnas,
							 morf_x_or,morf_y_or);
				}
				else{
					img=DilateBNImage(img,w,h,
							 morf_kernel,morf_n_filas,morf_n_columnas,
							 morf_x_or,morf_y_or);
					System.gc();
					imagenBN=ErodeBNImage(img,w,h,
							 morf_kernel,morf_n_filas,morf_n_columnas,
							 morf_x_or,morf_y_or);
				}
			}
			System.gc();
		}
		return true;
	}	
}
