/**
 * Labels connected white regions of a binarized image in place, giving each region one label
 * value.
 */
class Etiquetado extends IPAlgorithm {
	
	static final int NUM_MAX_BLOBS=254;
	static final int NUM_MAX_ETIQUETAS=65536;
	
	static final char FONDO=0;
	static final char OBJETO_SIN_VISITAR=(char)255;
	
	
	
	int indice_1=0,indice_2=0;
    int pendientes_1[][],pendientes_2[][]; // lista de puntos a explorar en formato (fila,columna)
    char objetoVisitado=1; // identificador del blob actual que se está explorando
	int x_inicial=0,y_inicial=0;
    
    
	public Etiquetado(Pin PinList[][],int x,int y,Titere titere){
		super(titere,x,y,8,6,2,0,4,5,1,1);
		
		setName("Etiquetado");
		
		CreaPinsEntrada(1);
		CreaPinSalida();
		DefineTipoImagen(1);
		ValorInicialParametros();
		RegisterPins(PinList,x,y);
	
	}
	
	public Etiquetado(IPAlgorithm source,int x,int y){
		super(source,x,y);
	}
	
	
	public IPAlgorithm Copy(int x,int y){
		return ((IPAlgorithm)new Etiquetado(this,x,y));
	}

	public boolean SimulateSetUp(){

		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;
		if(IPin[0].tempWire.ConnComps1.tipoImagen==0)
			imagenBN=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		else
			imagenBN=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

		int i,j;
		for(i=0;i<h;i++) for(j=0;j<w;j++){
			// Threshold at 128 so every pixel is exactly FONDO or OBJETO_SIN_VISITAR, the only two
			// values the labeling passes test for.
			if(imagenBN[i*w+j]>=128) imagenBN[i*w+j]=OBJETO_SIN_VISITAR; // 255
			else imagenBN[i*w+j]=FONDO; // 0
		}

			

		EtiquetarImagen(imagenBN);
		
		return(true);
	}
	
	/**
	 * Two-pass labeling over left and upper neighbours (4-connectivity). Labels are written back
	 * into imagen; always returns 0.
	 */
	public int EtiquetarImagen(char imagen[]){

		int resultado=0,i=0,j=0;
		char etiquetaActual=1;
		char etiquetas_num_iguales[];
		
		// primera pasada: asignar a cada píxel la etiqueta del vecino izquierdo o superior, o una nueva
		for(i=0;i<h && (etiquetaActual<NUM_MAX_ETIQUETAS);i++) for(j=0;j<w && (etiquetaActual<NUM_MAX_ETIQUETAS);j++){
			if(imagen[i*w+j]==OBJETO_SIN_VISITAR){ // si es un píxel sin visitar
				// The left neighbour wins when both are set; if the upper one differs, the
				// equivalence pass below merges them.
				if((j>0) && (imagen[i*w+j-1]!=FONDO)) // comparar con el vecino izquierdo
					imagen[i*w+j]=imagen[i*w+j-1];
				else if((i>0) && (imagen[(i-1)*w+j]!=FONDO))  // compararlo con el vecino superior
					imagen[i*w+j]=imagen[(i-1)*w+j];
				else{
					imagen[i*w+j]=etiquetaActual;
					etiquetaActual++;
				}
			}
		}
		
		// Equivalence table: entry k holds the label k resolves to. Entry 0 stays 0, so background
		// maps to itself in the final pass.
		etiquetas_num_iguales=new char[etiquetaActual];
		for(i=0;i<etiquetaActual;i++) etiquetas_num_iguales[i]=(char)i;
		
		for(i=0;i<h;i++) for(j=0;j<w;j++){ // buscar si coinciden los valores de elementos vecinos
			if(imagen[i*w+j]==FONDO) continue;
			if(i>0){
				// Only the upper neighbour needs checking, because the first pass already gave
				// each pixel its left neighbour's label whenever that one was set.
				if((imagen[(i-1)*w+j]!=FONDO) && (etiquetas_num_iguales[imagen[(i-1)*w+j]]!=etiquetas_num_iguales[imagen[i*w+j]])) // comparar los vecinos superiores
				{
					int indice_k;
					char etiquetaSuperior=etiquetas_num_iguales[imagen[(i-1)*w+j]];
					char etiquetaPixel=etiquetas_num_iguales[imagen[i*w+j]];
					// Every entry sharing the upper root is relabelled, so labels merged into it
					// earlier follow along. Each merge costs one scan of the whole table.
					for(indice_k=0;indice_k<etiquetaActual;indice_k++){
						if(etiquetas_num_iguales[indice_k]==etiquetaSuperior) // si ha encontrado el vecino vamos a cambiarlo por la etiqueta de este píxel
							etiquetas_num_iguales[indice_k]=etiquetaPixel;
					}
				}
			}
		}
		
		// Each pixel takes its resolved label; a region keeps whichever root survived its last
		// merge, so final labels are not consecutive.
		for(i=0;i<h;i++) for(j=0;j<w;j++){
			imagen[i*w+j]=etiquetas_num_iguales[imagen[i*w+j]];
		}

		return resultado;
		
	}	
	
	
	/**
	 * One breadth-first step: every point in pendientes_1 expands into its unvisited 8-neighbours,
	 * queued in pendientes_2. Marking before queuing keeps a pixel from being queued twice; the
	 * centre is skipped because it is already marked.
	 */
	public void visitar_pendientes_1(char imagen[]){
        int p,y,x;
		int desp_x,desp_y;
        indice_2=0;
        for(p=0;p<indice_1;p++){
            y=pendientes_1[p][0];
            x=pendientes_1[p][1];
			for(desp_y=-1;desp_y<=1;desp_y++) for(desp_x=-1;desp_x<=1;desp_x++){ // explorar los 8 puntos vecinos
            if(((x+desp_x)>=0) && ((y+desp_y)>=0) && ((x+desp_x)<w) && ((y+desp_y)<h)) // si el punto está dentro del rango permitido
            if(imagen[(y+desp_y)*w+x+desp_x]==OBJETO_SIN_VISITAR){
                imagen[(y+desp_y)*w+x+desp_x]=objetoVisitado;
                pendientes_2[indice_2][0]=y+desp_y;
                pendientes_2[indice_2][1]=x+desp_x;
                indice_2++;
            }
            }
        }
    }

    /**
     * Mirror of visitar_pendientes_1; alternating the two makes each call's output list the next
     * call's input.
     */
    public void visitar_pendientes_2(char imagen[]){
        int p,y,x;
		int desp_x,desp_y;
        indice_1=0;
        for(p=0;p<indice_2;p++){
            y=pendientes_2[p][0];
            x=pendientes_2[p][1];
			for(desp_y=-1;desp_y<=1;desp_y++) for(desp_x=-1;desp_x<=1;desp_x++){ // explorar los 8 puntos vecinos
            if(((x+desp_x)>=0) && ((y+desp_y)>=0) && ((x+desp_x)<w) && ((y+desp_y)<h)) // si el punto está dentro del rango permitido
            if(imagen[(y+desp_y)*w+x+desp_x]==OBJETO_SIN_VISITAR){
                imagen[(y+desp_y)*w+x+desp_x]=objetoVisitado;
                pendientes_1[indice_1][0]=y+desp_y;
                pendientes_1[indice_1][1]=x+desp_x;
                indice_1++;
            }
            }
        }
    }
	
	/**
	 * Stores the first OBJETO_SIN_VISITAR pixel in x_inicial, y_inicial. Every row is scanned from
	 * col_inicio, not from column 0.
	 */
	public boolean BuscaSemilla(char imagen[],int fila_inicio,int col_inicio){
		int x,y;

		for(y=fila_inicio;y<h;y++) for(x=col_inicio;x<w;x++){
			if(imagen[y*w+x]==OBJETO_SIN_VISITAR){
				// en x,y está una semilla blanca sin visitar
				x_inicial=x;
				y_inicial=y;
				return(true);
			}
		}
		return(false);
	}




}
