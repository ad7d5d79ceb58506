class DistanciaBorde extends Morfologia {
    public DistanciaBorde(Pin[][] pins_M, int x, int y, Titere ti) {
        super(ti, x, y, 8, 6, 2, 0, 4, 5, 1, 1);
        setName("DistanciaBorde");
        CreaPinsEntrada(1);
        CreaPinSalida();
        DefineTipoImagen(1);

        ValorInicialParametros();
        RegisterPins(pins_M, x, y);
    }
    
    public DistanciaBorde(IPAlgorithm o, int x, int y) {
        super(o, x, y);
    }

    // Hay que re-implementar este método en todas las subclases. Aquí deberíamos
    // tener tantas subclases como algoritmos vamos añadiendo.
    @Override
    public IPAlgorithm Copy(int numPinesXImagen, int numPinesYImagen) {
        return new DistanciaBorde(this, numPinesXImagen, numPinesYImagen);
    }
    
    static final int UMBRAL = 120;
    
  	@Override
  	public boolean SimulateSetUp() {
		int i,iter;
		
		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;

		char [] bn;
		
		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0){
		 	// Both calls build separate 0/1 arrays. bn gets eroded and imagenBN collects the sum,
		 	// so they must not be the same array.
		 	bn = NormalizaColor(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		 	imagenBN = NormalizaColor(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		}
		else{
		 	bn = NormalizaBN(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
		 	imagenBN = NormalizaBN(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
		}

		// Each pass erodes once more and adds the survivors. A foreground pixel therefore ends at
		// 1 plus the number of erosions it outlived: with 3 iterations, a pixel gone after the
		// second erosion holds 1+1=2. Background stays 0.
		for(iter=0; iter < morf_iteraciones; iter++){
		 	bn = ErodeBNImage(bn,w,h,morf_kernel,
  			morf_n_filas,morf_n_columnas,morf_x_or,morf_y_or);

		 	// En vez de ir incrementando al sumar cada vez la misma imagen
		 	// lo que hago es sumar la acumulada a la siguiente y guardarla
		 	// en imagenBN 
		 	for(i = 0; i < w*h; i++)
			imagenBN[i] = (char)(imagenBN[i] + (char)bn[i]);
		}

		return true;
  	}
  	

  	/***********************************************************************/
  	protected char[] NormalizaColor(char[] imgColor, int width, int height) {
  		int x,y;

		char[] img = new char[width*height];
	
		// The mean of R, G and B uses integer division, so (100+130+140)/3 = 123 reaches UMBRAL
		// and gives 1.
		for (y = 0; y < height; y ++)
			for (x = 0; x < width; x ++) {
				// Este valor 120 es bastante arbitrario!!
				if (((imgColor[3*y*width+3*x]+imgColor[3*y*width+3*x+1]+
					imgColor[3*y*width+3*x+2])/3) >= UMBRAL) img[y*width+x] = 1;
				else img[y*width+x] = 0;
			}
	
		return img;
	}

  	/***********************************************************************/
  	protected char[] NormalizaBN(char[] imagenBN, int width, int height) {
  		int x,y;

		char[] img = new char[width*height];
	
		// 'x' is character code 120, so gray input uses the same cut as UMBRAL.
		for (y = 0; y < height; y ++)
			for (x = 0; x < width; x ++) {
				// Valor bastante arbitrario!
				if (imagenBN[y*width+x] >= 'x') img[y*width+x] = 1;
				else img[y*width+x] = 0;
			}
	
		return img;
	}	
}
