/*
 * Replaces each interior pixel of a color image with the pixel of its 3x3 window whose summed
 * difference to all nine window pixels is smallest. SimulateSetUp makes a three-channel copy of
 * the input, then procesaFiltroVectorial copies the border unchanged and asks hallarCentral for
 * the winning offset of every interior pixel. hallarCentral scores candidates with
 * hallarDiferencia, once per channel, using that channel's distance mode from choice_activo, which
 * the parameter methods set, load and store.
 */
import java.util.Vector;

class FiltroVectorial extends IPAlgorithm {
	
	public FiltroVectorial(Pin PinList[][],int x,int y,Titere titere){
		super(titere,x,y,8,6,2,0,4,5,1,1);
		
		setName("FiltroVectorial");
		
		CreaPinsEntrada(1);
		CreaPinSalida();
		DefineTipoImagen(0);
		ValorInicialParametros();
		RegisterPins(PinList,x,y);
	
	}
	
	public FiltroVectorial(IPAlgorithm source,int x,int y){
		super(source,x,y);
	}
	
	
	public IPAlgorithm Copy(int x,int y){
		return ((IPAlgorithm)new FiltroVectorial(this,x,y));
	}

	
	public boolean SimulateSetUp(){
		char  IMG_aux[];
	

		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;
		imagenColor=new char[3*w*h];
		if(IPin[0].tempWire.ConnComps1.tipoImagen==0)
			IMG_aux=CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		else
			IMG_aux=CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
		

		// choice_activo[0..2] give the distance modes for channels one, two and three;
		// black-and-white sources were widened to three channels, so they go through the same
		// filter.
		imagenColor=procesaFiltroVectorial(IMG_aux,w,h,choice_activo[0],choice_activo[1],choice_activo[2]);
		

		return(true);
	}

    public void ValorInicialParametros()
	{
		// Valor inicial obligatorio choice_param y choice_id
    		choice_param=3;
		choice_elem=	9;
		choice_elem_cada_menu=new int[choice_param];
		choice_elem_cada_menu[0]=3;
		choice_elem_cada_menu[1]=3;
		choice_elem_cada_menu[2]=3;
		choice_id=new String[choice_elem];
		choice_id[0]="Canal1 Datos 0 a 255";choice_id[1]="Canal1 Datos 0 a 255 circular";choice_id[2]="Canal1 Datos -128 a 127";
	   	choice_id[3]="Canal2 Datos 0 a 255";choice_id[4]="Canal2 Datos 0 a 255 circular";choice_id[5]="Canal2 Datos -128 a 127";
		choice_id[6]="Canal3 Datos 0 a 255";choice_id[7]="Canal3 Datos 0 a 255 circular";choice_id[8]="Canal3 Datos -128 a 127";
		choice_activo=new int[choice_param];
		choice_activo[0]=0;
		choice_activo[1]=0;
		choice_activo[2]=0;
		return;
	}

	public void readAlgorithmValues(Vector valor){
	
		// Only a list of exactly three values is applied, each a Double truncated to int; any
		// other size leaves the current choices untouched.
		if (valor.size()==3){
		
			choice_activo[0]=((Double)valor.elementAt(0)).intValue();
		   	choice_activo[1]=((Double)valor.elementAt(1)).intValue();
			choice_activo[2]=((Double)valor.elementAt(2)).intValue();
	    }
	    return;
	}



	public String saveAlgorithmValues(){
	  StringBuffer salida = new StringBuffer();
	
	  // Writes the three choices in the same order readAlgorithmValues assigns them.
	  salida.append(" param "+ choice_activo[0]+" "+choice_activo[1]+" "+choice_activo[2]+"\n");

	  return(salida.toString());
	}

 
	protected char[] procesaFiltroVectorial(char IMG[],int w,int h,int dato0123,int dato4567,int dato8910)
	{
		char resultado[]=new char[w*h*3];
		int i,j;
		int desp_min[];
		desp_min=new int[2];

		//bordes
		for(i=0;i<h;i++) {
			resultado[3*i*w]=IMG[3*i*w];
			resultado[3*i*w+1]=IMG[3*i*w+1];
			resultado[3*i*w+2]=IMG[3*i*w+2];
			resultado[3*i*w+3*(w-1)]=IMG[3*i*w+3*(w-1)];
			resultado[3*i*w+3*(w-1)+1]=IMG[3*i*w+3*(w-1)+1];
			resultado[3*i*w+3*(w-1)+2]=IMG[3*i*w+3*(w-1)+2];
		}
		for(i=0;i<w;i++) {
			resultado[i*3]=IMG[ i*3];
			resultado[i*3+1]=IMG[ i*3+1];
			resultado[i*3+2]=IMG[ i*3+2];
			resultado[3*(h-1)*w+i*3]=IMG[3*(h-1)*w+i*3];
			resultado[3*(h-1)*w+i*3+1]=IMG[3*(h-1)*w+i*3+1];
			resultado[3*(h-1)*w+i*3+2]=IMG[3*(h-1)*w+i*3+2];
		}
			
		for(i=1;i<h-1;i++) for(j=1;j<w-1;j++) {
			 	desp_min=hallarCentral(IMG,w,h,dato0123,dato4567,dato8910,i,j);
				resultado[3*i*w+3*j]=IMG[3*(i+desp_min[0])*w+3*(j+desp_min[1])];
				resultado[3*i*w+3*j+1]=IMG[3*(i+desp_min[0])*w+3*(j+desp_min[1])+1];
				resultado[3*i*w+3*j+2]=IMG[3*(i+desp_min[0])*w+3*(j+desp_min[1])+2];
		}	
		return(resultado);
	}
	
	protected int[]  hallarCentral(char IMG[],int w,int h,int dato0123,int dato4567,int dato8910,int i,int j)
	{
		int resultado[];
		int ic,jc,itemp,jtemp,dato_min,dif,dat0n,dat0t;
		resultado=new int[2];
		resultado[0]=0;
		resultado[1]=0;
		// Any real score is at most 9*3*255=6885, so the first candidate always replaces this
		// start value; with strict < a tie keeps the earlier candidate in top-left to bottom-right
		// order, so a flat window returns offset (-1,-1).
		dato_min=100000;
		// elegir el punto de la ventana 3x3 con menor diferencia acumulada respecto a todos los puntos de la ventana
		for(ic=(i-1);ic<i+2;ic++) for(jc=(j-1);jc<j+2;jc++){
			dat0n=3*(ic*w+jc);
			dif=0;
	   		 for(itemp=(i-1);itemp<i+2;itemp++) for(jtemp=(j-1);jtemp<j+2;jtemp++)
	   		 {
				dat0t=3*(itemp*w+jtemp);
	   		    	dif+=hallarDiferencia(IMG[dat0n],IMG[dat0t],dato0123);
	   		    	dif+=hallarDiferencia(IMG[dat0n+1],IMG[dat0t+1],dato4567);
	   		    	dif+=hallarDiferencia(IMG[dat0n+2],IMG[dat0t+2],dato8910);
	   	 }
			if(dif<dato_min)
			{
				dato_min=dif;
				resultado[0]=ic-i;
				resultado[1]=jc-j;
			}
				
		}
		return(resultado);
	
	}

	protected int  hallarDiferencia(int dato,int aux,int dat0123){
			int aux1=0;
			if (dat0123==0){  // 0-255
				 aux1=dato-aux;
				 if(aux1<0) return(-aux1);		
	
			}
			if (dat0123==1){  //0-255 circular
				 aux1=dato-aux;
				 if(aux1<0) aux1=-aux1;
				 // Wraps the distance around the 0-255 range: 10 and 250 differ by 240, which
				 // becomes 15.
				 if(aux1>128) aux1=255-aux1;			
	
			}
			if (dat0123==2){  //-128-127
				// Values above 127 are read as negative bytes: 200 and 10 become -56 and 10, a
				// difference of 66. A mode other than 0, 1 or 2 leaves aux1 at 0.
				if(dato>127) dato-=256;	
				if(aux>127) aux-=256;
				aux1=dato-aux;
				 if(aux1<0) return(-aux1);		
	
			}
			return(aux1);
	}

}
