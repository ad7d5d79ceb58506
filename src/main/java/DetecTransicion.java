// Detecta el centro de una transicion 1D dentro de una ventana, tomando la
// mediana de las transiciones halladas en cada linea de la ventana.
class DetecTransicion extends IPAlgorithm {

   /**
    * As in the other blocks, parameters are initialised before RegisterPins is called.
    */
   public DetecTransicion (Pin[][] pins,int x_pos,int y_pos,Titere T) {
      super (T,x_pos,y_pos,8,6,2,0,4,5,1,0);
      setName ("DetecTransicion");
      
      CreaPinsEntrada (1);
      DefineTipoImagen (1);
      ValorInicialParametros();
      RegisterPins (pins,x_pos,y_pos); 
   }

   public DetecTransicion (IPAlgorithm original,int x_pos,int y_pos) {
      super (original,x_pos,y_pos);
   } 

   public IPAlgorithm Copy(int x_pos, int y_pos) {
     return new DetecTransicion(this,x_pos,y_pos);
   } 

	public boolean SimulateSetUp() {
	
		ConnComp2D Objetos=null;
	
		// org is the index into choice_id, so it also decides whether rows (0 and 1) or columns (2
		// and 3) are scanned.
		int org=choice_activo[0]; // Org 0-Izq; 1-Der; 2-Arriba; 3-Abajo

		int x_pos=int_param[0]; 	// Valores leidos por Menu virtual
		int y_pos=int_param[1];
		int sx=int_param[2];
		int sy=int_param[3];

		// v1, m and the index array in CalcularMediana hold 50 entries, which is why windows
		// larger than 50 on either side are rejected below.
		int[] v1=new int[50];
		double[] m=new double[50];
		double[] s=new double[3];
		int x,y;

		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;

		char[] buffT;
		if (IPin[0].tempWire.ConnComps1.tipoImagen==0) { 
			buffT=ConvertResizeBNArray (IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		} else {
			buffT=CopyResizeBNArray (IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		}
		if ((sx>50)||(sy>50)) {
			cadenaTexto=new String("Imposible detectar transicion\n   La ventana es muy grande\n");
			return true;
		}
		// Only the larger side is raised to at least 5 pixels. With sx 1 and sy 3, sy becomes 5
		// and sx stays 1.
		if (sx<sy) {
			if (sy<5) sy=5;
		} else {
			if (sx<5) sx=5;
		}      
		int xi=x_pos-sx/2;
		int yi=y_pos-sy/2;
		int xs;
		if ((sx%2)==0) {
		    xs=x_pos+sx/2;
		} else {
		    xs=x_pos+sx/2+1;
		}
		int ys;
		if ((sy%2)==0) {
		    ys=y_pos+sy/2;
		} else {
		    ys=y_pos+sy/2+1;
		}

		boolean ok=true;
		if ((xi<0)) ok=false;
		if ((yi<0)) ok=false;
		if ((xs>=w)) ok=false;
		if ((ys>=h)) ok=false;
		if (!ok) { 
			cadenaTexto=new String("Imposible detectar transicion\n   La ventana se sale fuera de los limites de la imagen\n");
			return true;
		}
		
		cadenaTexto=new String("Limites de busqueda: "+xi+" "+yi+" "+xs+" "+ys+"\n");
		
		// A single threshold, shared by every line, comes from the darkest and brightest pixels of
		// the whole window, with values assumed to lie in 0..255.
		char max;
		char min;
		max=0;
		min=(char)255;
		for (x=xi;x<xs;x++) for (y=yi;y<ys;y++) {
			if (buffT[y*w+x]>max) max=buffT[y*w+x];
			if (buffT[y*w+x]<min) min=buffT[y*w+x];
		}
		
	
		if (org==0) {
			// Each row is copied left to right, so its position counts from xi. The median
			// position is offset by xi only when it is positive, since 0 marks a line without a
			// crossing. data[1], the median row's index, is offset by yi.
			for (y=yi;y<ys;y++) {
				for (x=xi;x<xs;x++) v1[x-xi]=buffT[y*w+x];
				m[y-yi]=CalcularTransicion(v1,sx,max,min);
			}
			double[] data=CalcularMediana(m,sy);
			if (data[0]>0) data[0]=data[0]+xi;
			data[1]=data[1]+yi;
			cadenaTexto=cadenaTexto+"Transicion=   x: "+data[0]+"  y: "+data[1]+"  error: "+data[2]+"\n";
		}
	
		if (org==1) {
			for (y=yi;y<ys;y++) {
				// The row is copied reversed, with v1[0] being the pixel at xs-1. The position
				// found is therefore measured from the right and turned back into x as xs minus
				// it.
				for (x=xi;x<xs;x++) v1[x-xi]=buffT[y*w+xs-1-x+xi];
				m[y-yi]=CalcularTransicion(v1,sx,max,min);
			}
			double[] data=CalcularMediana(m,sy);
			if (data[0]>0) data[0]=-data[0]+xs;
			data[1]=data[1]+yi;
			cadenaTexto=cadenaTexto+"Transicion=   x: "+data[0]+"  y: "+data[1]+"  error: "+data[2]+"\n";
		}

		if (org==2) {
			for (x=xi;x<xs;x++) {
				// Columns take the place of rows here. data[0] is a y position offset by yi and
				// data[1] is a column index offset by xi, which is why the two are printed
				// swapped.
				for (y=yi;y<ys;y++) v1[y-yi]=buffT[y*w+x];
				m[x-xi]=CalcularTransicion(v1,sy,max,min);
			}
			double[] data=CalcularMediana(m,sx);
			if (data[0]>0) data[0]=data[0]+yi;
			data[1]=data[1]+xi;
			cadenaTexto=cadenaTexto+"Transicion=   x: "+data[1]+"  y: "+data[0]+"  error: "+data[2]+"\n";
		}

		if (org==3) {
			for (x=xi;x<xs;x++) {
				// The column is read bottom-up, with v1[0] at row ys-1, and the position becomes y
				// as ys minus it.
				for (y=yi;y<ys;y++) v1[y-yi]=buffT[(ys-1-y+yi)*w+x];
				m[x-xi]=CalcularTransicion(v1,sy,max,min);
			}
			double[] data=CalcularMediana(m,sx);
			if (data[0]>0) data[0]=-data[0]+ys;
			data[1]=data[1]+xi;
			cadenaTexto=cadenaTexto+"Transicion=   x: "+data[1]+"  y: "+data[0]+"  error: "+data[2]+"\n";
		}
		 
		return true;        

   }

	// Posicion subpixel del primer cruce del nivel medio entre max y min
	public double CalcularTransicion(int[] v1,int s,int max,int min) {
	
		double p=0;
		int nivel=(min+max)/2;
		int i=0;
		boolean ok=false;
		do {
			// The first sample sets the polarity. If it is below nivel, the loop looks for the
			// first rise above nivel; if it is above, for the first fall to or under nivel. If
			// v1[0] equals nivel, neither test can pass and p stays 0.
			if ((v1[0]<nivel)&&(v1[i]<=nivel)&&(v1[i+1]>nivel)) {
				ok=true;
				int cad=v1[i+1]-v1[i];
				// The expression equals i + 0.5 + ((max+min)/2 − v1[i]) / cad, a linear
				// interpolation that puts each sample at its pixel's middle. With max 200, min 0,
				// v1[i] 100 and v1[i+1] 200, it gives i + 0.5.
				if (cad!=0) p=(i+1)+(double)(max+min-(v1[i]+v1[i+1]))/(2*cad);
			}
			if ((v1[0]>nivel)&&(v1[i]>nivel)&&(v1[i+1]<=nivel)) {
				ok=true;
				int cad=v1[i+1]-v1[i];
				if (cad!=0) p=(i+1)+(double)(max+min-(v1[i]+v1[i+1]))/(2*cad);
			}
			i++;
		} while ((i<s-1)&&(!ok));
		return p;

	}

	// Ordena m1 de mayor a menor y devuelve mediana, indice y dispersion
	public double[] CalcularMediana(double[] m1,int s) {
	
		double[] data;
		data=new double[3];
		
		int[] p=new int[50];
		for (int i=0;i<s;i++) p[i]=i;
		double b;
		int cad;		
		// This is a descending selection sort of m1 in place. p is swapped alongside, so each
		// sorted value keeps the index of the line it came from. b starts at -1, below the
		// non-negative positions CalcularTransicion returns.
		for (int i=0;i<s;i++) {
			b=-1;
			cad=0;
			for (int j=i;j<s;j++) {
				if (m1[j]>b) {
					cad=j;
					b=m1[j];
				}
			}
			m1[cad]=m1[i];
			m1[i]=b;
			int t=p[cad];
			p[cad]=p[i];
			p[i]=t;
		}
		
		// After sorting, index s/2 holds the median, for example index 4 of 9. The spread is the
		// gap between its two neighbours, such as 5.2 − 4.9 = 0.3.
		data[0]=m1[s/2];
		data[1]=p[s/2];
		
		if (s>=3) data[2]=m1[s/2-1]-m1[s/2+1];
		else data[2]=0;
		return data;
		
	}

	public void CreateImageTitereWindow () {
		textoT=new TextoFrame (this,cadenaTexto,ClassName);
	} 

	public void readAlgorithmValues (java.util.Vector vs) {
		// The expected order is the direction choice first, then the four int_param values,
		// matching saveAlgorithmValues.
		if (vs.size()==5) {
				choice_activo[0]=((Double)(vs.elementAt(0))).intValue();
				int_param[0]=((Double)(vs.elementAt(1))).intValue();
				int_param[1]=((Double)(vs.elementAt(2))).intValue();
				int_param[2]=((Double)(vs.elementAt(3))).intValue();
				int_param[3]=((Double)(vs.elementAt(4))).intValue();
		}
	}

   public String saveAlgorithmValues () {
		StringBuffer ss=new StringBuffer();
		ss.append (" param "+choice_activo[0]+" "+int_param[0]+" "+int_param[1]+" "+int_param[2]+" "+int_param[3]+"\n");
      return ss.toString();
   }

   public void ValorInicialParametros () {
		choice_param=1;
  		choice_elem=4;
		choice_elem_cada_menu=new int[choice_param];
		choice_elem_cada_menu[0]=4;
		choice_id=new String[choice_elem];
		choice_id[0]="IZQUIERDA-DERECHA";
		choice_id[1]="DERECHA-IZQUIERDA";
		choice_id[2]="ARRIBA-ABAJO";
		choice_id[3]="ABAJO-ARRIBA";
		choice_activo=new int[choice_param];
		choice_activo[0]=0;
		int_param=new int[4];
		int_param[0]=256;
		int_param[1]=256;
		int_param[2]=9;
		int_param[3]=9;
		int_id=new String[4];
		int_id[0]="Pixel Hor Central";
		int_id[1]="Pixel Ver Central";
		int_id[2]="Tamaño Hor Ventana";
		int_id[3]="Tamaño Ver Ventana";
   } 

}
