/**
 * Compares two input images by a radial signature and reports the result as text instead of an
 * output image. SimulateSetUp requires the second input to match the first input's size and
 * expands both to three chars per pixel. It divides each pixel's packed RGB value by that of a
 * centre pixel and sums these ratios into square rings around the centre. The summed absolute
 * difference between the two ring arrays, or a message saying why no comparison was made, goes
 * into cadenaTexto, which CreateImageTitereWindow later shows in a TextoFrame.
 */
class CompararFirma extends IPAlgorithm{

	public CompararFirma(Pin EntTabPins[][], int x, int y, Titere titereApi) {
		super(titereApi, x, y,8, 6, 2, 0, 4, 5, 2, 0);
		setName("CompararFirma");
		CreaPinsEntrada(2);
		DefineTipoImagen(0);
		RegisterPins(EntTabPins, x, y);
	}
	
    /**
     * Copy constructor that Copy uses to place a duplicate at (x, y).
     */
    public CompararFirma(IPAlgorithm modelo, int x, int y)
    {
        super(modelo, x, y);
    }

    public IPAlgorithm Copy(int x, int y)
    {
        return new CompararFirma(this, x, y);
    }

    public boolean SimulateSetUp(){

		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;

     boolean imaginarioAux=false;
   
 	// Any width or height mismatch with the first input skips the comparison and selects the
 	// dimension message.
 	if (IPin[1].tempWire.ConnComps1.w != w) imaginarioAux = true;
	if (IPin[1].tempWire.ConnComps1.h != h) imaginarioAux = true;


 	if (imaginarioAux == false){

	 char imagen1[]; 

		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0) { 
			imagen1 = CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
		}
		else {
			imagen1 = CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
		}

	char imagen2[]; 

		if (IPin[1].tempWire.ConnComps1.tipoImagen == 0) { 
			imagen2 = CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
		}
		else {
			imagen2 = CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
		}
	// The centre is rounded up for odd sizes: w = 5 gives medioX = 2 + 1 = 3, and w = 4 gives 2.
	int medioX = (w/2)	+ (w%2);
	int medioY = (h/2)	+ (h%2);

	double v1Color, v2Color;
	// Packs the centre pixel as R*65536 + G*256 + B. A fully black centre (value 0) would make
	// every ratio below a division by zero, so it marks the images as not valid.
	v1Color = ((((double) imagen1[(3*(medioY*w+medioX)) + 0]) * 256.0 + ((double) imagen1[(3*(medioY*w+medioX)) + 1])) * 256.0) + ((double) imagen1[(3*(medioY*w+medioX)) + 2]);
	if (v1Color < 1) imaginarioAux = true;
	v2Color = ((((double) imagen2[(3*(medioY*w+medioX)) + 0]) * 256.0 + ((double) imagen2[(3*(medioY*w+medioX)) + 1])) * 256.0) + ((double) imagen2[(3*(medioY*w+medioX)) + 2]);
	if (v2Color < 1) imaginarioAux = true;

 	if (imaginarioAux == false){

       double AuxPixAux1;
       double AuxPixAux2;

       double fir1;
       double fir2;
       double difResult=0;
       int maxRad, xx, yy, indRad;
 
 
 		if (w > h) maxRad = w;
 		else maxRad = h;
 
 		double firma1[];
 		firma1 = new double[maxRad];
 		for (int l=0;l<maxRad;l++) firma1[l] = 0;

 		double firma2[];
 		firma2 = new double[maxRad];
 		for (int l=0;l<maxRad;l++) firma2[l] = 0;

		for (int y = 0;y<h; y++) {
			for (int x = 0;x<w; x++) {

			    	AuxPixAux1 = ((((double) imagen1[(3*(y*w+x)) + 0]) * 256.0 + ((double) imagen1[(3*(y*w+x)) + 1])) * 256.0) + ((double) imagen1[(3*(y*w+x)) + 2]);
				fir1 = AuxPixAux1 / v1Color;

			    	AuxPixAux2 = ((((double) imagen2[(3*(y*w+x)) + 0]) * 256.0 + ((double) imagen2[(3*(y*w+x)) + 1])) * 256.0) + ((double) imagen2[(3*(y*w+x)) + 2]);
				fir2 = AuxPixAux2 / v2Color;

				// The ring index is the larger of |dx| and |dy|. With w = 5 and h = 3 the centre
				// is (3, 2), so pixel (0, 0) falls in ring max(3, 2) = 3, inside the maxRad = 5
				// entries.
				xx = x - medioX; if (xx < 0) xx = -xx;
				yy = y - medioY; if (yy < 0) yy = -yy;

				if (xx > yy) indRad = xx;
				else indRad = yy;

				firma1[indRad] = firma1[indRad] + fir1;
				firma2[indRad] = firma2[indRad] + fir2;
			}
		}


		for (int l=0;l<maxRad;l++) {
			// The signature distance is the sum of absolute ring differences, so identical images
			// give 0.
			difResult=difResult+Math.abs(firma1[l]-firma2[l]);
		};
		if (difResult < 0) difResult = -difResult;

		cadenaTexto = new String("DIFERENCIA FIRMAS:  "+ difResult);
  
       }
       else{
         	cadenaTexto = new String("NO ES POSIBLE COMPARAR LAS FIRMAS\n" +
  			 		 "Imagenes no validas\n");
       }
 
 	}
 	else {
         	cadenaTexto = new String("NO ES POSIBLE COMPARAR LAS FIRMAS\n" +
  			 		 "Las dimensiones de las imagenes no coinciden\n");
 	}
		// Returns true on every path; outcomes are reported only through the message text.
		return true;
    } // setup


    public void CreateImageTitereWindow(){
		textoT = new TextoFrame(this, cadenaTexto, ClassName);
    }
}
