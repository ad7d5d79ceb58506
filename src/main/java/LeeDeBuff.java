/*
 * Source block with no input pins that outputs an image taken from one of six slots in the
 * applet's shared image buffer. SimulateSetUp reads the selected slot's size and type and switches
 * the block's output type to colour or grey to match. It then fetches the stored pixels into
 * imagenColor or imagenBN.
 */
import java.util.Vector;

class LeeDeBuff extends IPAlgorithm{

	public LeeDeBuff(Pin[][] p,int xInit,int yInit,Titere applet){
		super(applet,xInit,yInit,8,6,2,0,4,5,0,1);
		setName("LeeDeBuff");
		CreaPinSalida();
		DefineTipoImagen(0);
		ValorInicialParametros();	
		RegisterPins(p,xInit,yInit);
	}

	public LeeDeBuff(IPAlgorithm bloque,int xCursor, int yCursor) {
    		super(bloque, xCursor, yCursor);
    	}	

   	public IPAlgorithm Copy(int xCursor, int yCursor){
		return new LeeDeBuff(this,xCursor,yCursor);
	}

	public boolean SimulateSetUp(){
		int bufferSeleccionado;
		// Se debe seleccionar cual de los buffers se va a leer		
		bufferSeleccionado=choice_activo[0];
		// An empty slot makes the simulation step fail before w, h or any image field is touched.
		if(!applet.bufferImagenes.compruebaOcupacionBuffer(bufferSeleccionado)) return false;		

		// se lee el tamaño de la imagen almacenada
		w=applet.bufferImagenes.leeAnchoImagenBuffer(bufferSeleccionado);
		h=applet.bufferImagenes.leeAltoImagenBuffer(bufferSeleccionado);		
		// todas las imagenes de salida permiten leer los tipos de imagen de entrada		
		// tanto BN como Color
		
		if (applet.bufferImagenes.leeTipoImagenBuffer(bufferSeleccionado)==0) 
			{
			// Type 0 is colour; any other stored type is treated as grey.
			DefineTipoImagen(0);
			imagenColor=applet.bufferImagenes.recuperaImagenBuffer(bufferSeleccionado);	
			}
		else 
			{
			DefineTipoImagen(1);
			imagenBN=applet.bufferImagenes.recuperaImagenBuffer(bufferSeleccionado);	
			}
		return true;	
	}	

	/**
	 * Only a one-element vector is applied, and the Double is truncated to a slot index.
	 */
	public void readAlgorithmValues(Vector v) {
		if(v.size()==1){
			Double aux=(Double)(v.elementAt(0));
			choice_activo[0]=aux.intValue();			
		}
	}

	public String saveAlgorithmValues() {
		StringBuffer sb=new StringBuffer();	
		sb.append(" param "+choice_activo[0]+"\n");		
		return sb.toString();
	}

	public void ValorInicialParametros(){
		// The menu lists Buffer_0 to Buffer_5, matching the slot numbers passed to the buffer;
		// slot 0 is the default.
		int NumBuffers=6;
		int i;
		choice_param=1;
		choice_elem=NumBuffers;	
		choice_elem_cada_menu=new int[choice_param];
		choice_elem_cada_menu[0]=choice_elem;
		choice_id=new String[choice_elem];
		for(i=0;i<NumBuffers;i++) choice_id[i]="Buffer_"+i;
		choice_activo=new int[choice_param];		
		choice_activo[0]=0;
	}
}
