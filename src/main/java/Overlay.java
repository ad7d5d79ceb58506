import java.util.Vector;

//==================================================================================================//
/**
 * Overlay.java: superpone la maschara de la segunda entrada, en un color fijo, sobre la imagen de la primera.
 * @see IPAlgorithm
 */
 //==================================================================================================//
class Overlay extends IPAlgorithm {

	/**
	 * Constructor
	 */
	public Overlay( Pin[][] PinsProcedentes, int x, int y, Titere titereFather ) {
		//Constructor y algunas operaciones relacionadas
		super( titereFather, x, y, 8, 6, 2, 0, 4, 5, 2, 1 );
		setName( "Overlay" );
		CreaPinsEntrada( 2 );
		CreaPinSalida();
		DefineTipoImagen( 0 );
		//Valor inicial de los parametros
		ValorInicialParametros();
		RegisterPins( PinsProcedentes, x, y );
	}

	/**
	 * Equivalent to the protected copy constructor
	 * in IPAlgorithm.java
	 */
	public Overlay( IPAlgorithm src, int x, int y ) {
		super( src, x, y );
	}
	
	/**
	 * Virtual copy constructor (calls protected copy constructor)
	 */
	public IPAlgorithm Copy( int WidthMacroNew, int HeightMacroNew ) {
		return ( new Overlay( this, WidthMacroNew, HeightMacroNew ) );
	}
	
	/**
	 * Apply the algorithm
	 */
	public boolean SimulateSetUp() {
		int i, j;
		int Invertido = 0, Automatico = 0, Marcador = 0, VentDebil = 0, Aceptar = 0, SumaRegiones = 0;
		char Imagen1[], Imagen2[];
		int EsColor1, EsColor2;
		// The rows follow the order of choice_id, so Rojo is row 0 with 255,0,0 and Cian is row 4
		// with 0,255,255.
		int Color[][] = new int[5][3];
		
		//RGB of the colors for the overlays
		Color[0][0] = 255;
		Color[0][1] = 0;
		Color[0][2] = 0;
		Color[1][0] = 0;
		Color[1][1] = 255;
		Color[1][2] = 0;
		Color[2][0] = 0;
		Color[2][1] = 0;
		Color[2][2] = 255;
		Color[3][0] = 255;
		Color[3][1] = 255;
		Color[3][2] = 0;
		Color[4][0] = 0;
		Color[4][1] = 255;
		Color[4][2] = 255;
		
		//Use the smallest tempWire size (unless they are equal) to do the operation
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;
		// Width and height are each reduced on their own, so inputs of 640x300 and 320x480 give
		// 320x300.
		if( IPin[1].tempWire.ConnComps1.w != w && IPin[1].tempWire.ConnComps1.w < w )
			w = IPin[1].tempWire.ConnComps1.w;
		if( IPin[1].tempWire.ConnComps1.h != h && IPin[1].tempWire.ConnComps1.h < h )
			h = IPin[1].tempWire.ConnComps1.h;
		// The output is interleaved RGB with three chars per pixel; for example, w=4 and h=2 gives
		// 24 chars.
		imagenColor = new char[3*w*h];
					
		//Resize both inputs to the common size
		
		if( IPin[0].tempWire.ConnComps1.tipoImagen == 0 ) {
			Imagen1 = CopyResizeColorArray( IPin[0].tempWire.ConnComps1.imagenColor, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h );
			EsColor1 = 1;
		} else { //binary
			Imagen1 = CopyResizeBNArray( IPin[0].tempWire.ConnComps1.imagenBN, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h );
			EsColor1 = 0;
		}

		if( IPin[1].tempWire.ConnComps1.tipoImagen == 0 ) {
			Imagen2 = CopyResizeColorArray( IPin[1].tempWire.ConnComps1.imagenColor, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h );
			EsColor2 = 1;
		} else { //binary
			Imagen2 = CopyResizeBNArray( IPin[1].tempWire.ConnComps1.imagenBN, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h );
			EsColor2 = 0;
		}

		//Pixels set in the second input get the chosen color, the rest keep the first input
		for( i = 0; i < h; i++ )
			for( j = 0; j < w; j++ ) {
				
				if( EsColor2 == 1 ) {
					
					// A color mask pixel counts as empty only when all three channels are zero;
					// any nonzero channel paints the overlay color.
					if( Imagen2[3*i*w+3*j]=='\0' && Imagen2[3*i*w+3*j+1]=='\0' && Imagen2[3*i*w+3*j+2]=='\0' ) {
						char r, g, b;
						if( EsColor1 == 1 ) {
							r = Imagen1[3*i*w+3*j];
							g = Imagen1[3*i*w+3*j+1];
							b = Imagen1[3*i*w+3*j+2];
						} else {
							// A binary first input holds one value per pixel at i*w+j, which is
							// copied into all three channels as gray.
							r = Imagen1[i*w+j];
							g = Imagen1[i*w+j];
							b = Imagen1[i*w+j];
						}
						imagenColor[3*i*w+3*j] = r;
						imagenColor[3*i*w+3*j+1] = g;
						imagenColor[3*i*w+3*j+2] = b;
					} else {
						// choice_activo[0] selects a row of Color, so it must stay within 0..4.
						imagenColor[3*i*w+3*j] = (char)Color[choice_activo[0]][0];
						imagenColor[3*i*w+3*j+1] = (char)Color[choice_activo[0]][1];
						imagenColor[3*i*w+3*j+2] = (char)Color[choice_activo[0]][2];
					}
					
				} else if( Imagen2[i*w+j] != '\0' ) {
					
					imagenColor[3*i*w+3*j] = (char)Color[choice_activo[0]][0];
					imagenColor[3*i*w+3*j+1] = (char)Color[choice_activo[0]][1];
					imagenColor[3*i*w+3*j+2] = (char)Color[choice_activo[0]][2];
					
				} else {
					
					char r, g, b;
					if( EsColor1 == 1 ) {
						r = Imagen1[3*i*w+3*j];
						g = Imagen1[3*i*w+3*j+1];
						b = Imagen1[3*i*w+3*j+2];
					} else {
						r = Imagen1[i*w+j];
						g = Imagen1[i*w+j];
						b = Imagen1[i*w+j];
					}
					imagenColor[3*i*w+3*j] = r;
					imagenColor[3*i*w+3*j+1] = g;
					imagenColor[3*i*w+3*j+2] = b;
					
				}
			}
		
		return( true );
	}
	
	/**
	 * Read the selected overlay color from the saved file.
	 */
	public void readAlgorithmValues( Vector ValoresObtenidos ) {
		
		// The color is taken only when exactly one value was read, and any other count keeps the
		// current choice; intValue drops the fraction.
		if( ValoresObtenidos.size() == 1 )
			choice_activo[0] = ( (Double)ValoresObtenidos.elementAt( 0 ) ).intValue();
		
	}
	
	
	/**
	 * Save the selected overlay color in the specific format.
	 */
	public String saveAlgorithmValues() {
		StringBuffer BuffWrit = new StringBuffer();
	    
	    // This writes the single value that readAlgorithmValues expects back.
	    BuffWrit.append( " param " + choice_activo[0] + "\n" );
		
		return BuffWrit.toString();
	}
	
	
	/**
	 * Set the value of the parameters to default
	 */
	public void ValorInicialParametros() {

		choice_param = 1;
		choice_elem = 5;
		choice_elem_cada_menu = new int[choice_param];
			// Five entries matches the five color names and the five rows of Color.
			choice_elem_cada_menu[0] = 5;
		choice_id = new String[choice_elem];
			choice_id[0] = "Rojo";
			choice_id[1] = "Verde";
			choice_id[2] = "Azul";
			choice_id[3] = "Amarillo";
			choice_id[4] = "Cian";
		choice_activo = new int[choice_param];
			choice_activo[0] = 0;
	}
}
