import java.util.Vector;

/**
 * For each pixel, copies the whole RGB triple from whichever input has the larger squared
 * strength, after each channel is mapped by ConvierteValor.
 */
class MaximoColor extends IPAlgorithm {

 public MaximoColor(Pin[][] iPT, int x, int y, Titere owner) {
    super( owner, x, y, 8, 6, 2, 0,4,5,2,1);

 // Constructor para ::::  Crear un nuevo algoritmo Creado
    setName("MaximoColor");

    // Crear 2 pin de entrada y 1 de salida.
    CreaPinsEntrada(2);
    CreaPinSalida();

    DefineTipoImagen(0);
    ValorInicialParametros();
    // Registra los IO pins y sus posiciones en el algoritmo
    RegisterPins(iPT, x, y);

 }


 public MaximoColor(IPAlgorithm i, int x, int y) {
    super(i, x, y);
 }
 public IPAlgorithm Copy(int w, int h) {
    return new MaximoColor(this, w, h);
 }

 /**
  * Both inputs are brought to the smaller width and smaller height as 3-char RGB pixels, with
  * grayscale inputs expanded to color.
  */
 public boolean SimulateSetUp() {
  // rellena los pixels con aplicando MaximoColor de las dos imagenes
   char[] imagen1;
   char[] imagen2;

   w=IPin[0].tempWire.ConnComps1.w;
   h=IPin[0].tempWire.ConnComps1.h;

     //se usa ahora el minimo de las 2 imagenes de entrada.
   if ( (IPin[1].tempWire.ConnComps1.w!=w) &&
        (IPin[1].tempWire.ConnComps1.w<w))   { w=IPin[1].tempWire.ConnComps1.w; }
   if ( (IPin[1].tempWire.ConnComps1.h!=h) &&
        (IPin[1].tempWire.ConnComps1.h<h))   { h=IPin[1].tempWire.ConnComps1.h; }

  // coge datos y resize.
  if (IPin[0].tempWire.ConnComps1.tipoImagen==0){ // color
     imagen1=CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,
                                  IPin[0].tempWire.ConnComps1.w,
                                  IPin[0].tempWire.ConnComps1.h);
  }else{
	imagen1=CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,
                                      IPin[0].tempWire.ConnComps1.w,
                                      IPin[0].tempWire.ConnComps1.h);
  }

  if (IPin[1].tempWire.ConnComps1.tipoImagen==0) // color
  {imagen2=CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,
                                   IPin[1].tempWire.ConnComps1.w,
                                   IPin[1].tempWire.ConnComps1.h);
  }else{
	imagen2=CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,
                                  IPin[1].tempWire.ConnComps1.w,
                                  IPin[1].tempWire.ConnComps1.h);
  }

	// comienza el algoritmo con los datos del pin de entrada.
	imagenColor = new char[w*h*3];

	for (int i=0; i<h;i++)
	{  for (int j=0; j<w;j++)
	   {
             int Rpixel1 = ConvierteValor(imagen1[(i*w+j)*3 ],choice_activo[0]);
	     int Gpixel1 = ConvierteValor(imagen1[((i*w+j)*3)+1],choice_activo[1]);
             int Bpixel1 = ConvierteValor(imagen1[((i*w+j)*3)+2],choice_activo[2]);
             // The sum of squares is at most 3*255*255 = 195075, well within int.
             int fuerza1 = Rpixel1*Rpixel1+Gpixel1*Gpixel1+Bpixel1*Bpixel1;

	     int Rpixel2 = ConvierteValor(imagen2[(i*w+j)*3 ],choice_activo[0]);
	     int Gpixel2 = ConvierteValor(imagen2[((i*w+j)*3)+1],choice_activo[1]);
             int Bpixel2 = ConvierteValor(imagen2[((i*w+j)*3)+2],choice_activo[2]);
             int fuerza2 = Rpixel2*Rpixel2+Gpixel2*Gpixel2+Bpixel2*Bpixel2;

             // Ties take imagen2's pixel. The copied values are the original chars, not the mapped
             // ones.
             if (fuerza1>fuerza2)
             {
	      imagenColor[(i*w+j)*3]=imagen1[(i*w+j)*3]; // R
	      imagenColor[((i*w+j)*3)+1]=imagen1[((i*w+j)*3)+1]; // G
	      imagenColor[((i*w+j)*3)+2]=imagen1[((i*w+j)*3)+2]; // B
	     } else {
	      imagenColor[(i*w+j)*3]=imagen2[(i*w+j)*3]; // R
	      imagenColor[((i*w+j)*3)+1]=imagen2[((i*w+j)*3)+1]; // G
	      imagenColor[((i*w+j)*3)+2]=imagen2[((i*w+j)*3)+2]; // B
	     }
	    }
	}
	return true;
 }

	public void readAlgorithmValues(Vector vector) {
		// Only exactly 3 values are taken, one mode per channel; any other size keeps the current
		// modes.
		if( vector.size()==3 ){
		       choice_activo[0] = ((Double)vector.elementAt(0)).intValue();
		       choice_activo[1] = ((Double)vector.elementAt(1)).intValue();
		       choice_activo[2] = ((Double)vector.elementAt(2)).intValue();
     		}
	}

	public String saveAlgorithmValues(){
		StringBuffer text = new StringBuffer();
		text.append(" param "+choice_activo[0]+" "+choice_activo[1]+" "+choice_activo[2]+"\n");
		return text.toString();
	}

 /**
  * Three menus of three choices each. choice_id lists them menu by menu, and choice_activo holds a
  * 0-2 mode per channel that is passed to ConvierteValor.
  */
 public void ValorInicialParametros() {
		// Crea arrays con los valores iniciales de los parametros para el nuevo algoritmo.
		choice_param=3;
		choice_elem= 9;
		choice_elem_cada_menu=new int[choice_param];
		choice_elem_cada_menu[0]=3;
		choice_elem_cada_menu[1]=3;
		choice_elem_cada_menu[2]=3;
		choice_id=new String[choice_elem];
		choice_id[0]="Canal1 Datos 0 a 255";
		choice_id[1]="Canal1 Datos 0 a 255 circular";
		choice_id[2]="Canal1 Datos -128 a 127";
		choice_id[3]="Canal2 Datos 0 a 255";
		choice_id[4]="Canal2 Datos 0 a 255 circular";
		choice_id[5]="Canal2 Datos -128 a 127";
		choice_id[6]="Canal3 Datos 0 a 255";
		choice_id[7]="Canal3 Datos 0 a 255 circular";
		choice_id[8]="Canal3 Datos -128 a 127";
		choice_activo=new int[choice_param];
		choice_activo[0]=0; // valor por defecto
		choice_activo[1]=0; // valor por defecto
		choice_activo[2]=0; // valor por defecto
  }


	// convierte el valor de un pixel de canal rgb dependiendo
	// de choice el return puede ser de -128 a 127 en este caso
	public int ConvierteValor(char pixel, int intconv)
	 { int resultado=0;
           int aux=(int)pixel;
	   switch (intconv) {
	   case 0: // 0 a 255
	    { resultado=aux; break; }
	   case 1:  // 0 a 255 circular
	    { resultado=aux-128;break;}
	   case 2: // -128 a 127
	     { if (aux>127) {aux=aux-256;}
	       resultado=aux;break;}
         }
	   return resultado;
	 }

}
