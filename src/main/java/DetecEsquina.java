// Detecta una esquina con precision subpixel dentro de una ventana centrada
// en el pixel indicado por los parametros.
class DetecEsquina extends IPAlgorithm {

   /**
    * Parameters are set by ValorInicialParametros before RegisterPins is called, and the other
    * methods read int_param.
    */
   public DetecEsquina (Pin[][] pins,int x_pos,int y_pos,Titere T) {
      super (T,x_pos,y_pos,8,6,2,0,4,5,1,0);
      setName ("DetecEsquina");
      
      CreaPinsEntrada (1);
      DefineTipoImagen (1);
      ValorInicialParametros();
      RegisterPins (pins,x_pos,y_pos); 
   }

   public DetecEsquina (IPAlgorithm original,int x_pos,int y_pos) {
      super (original,x_pos,y_pos);
   } 

   public IPAlgorithm Copy(int x_pos, int y_pos) {
     return new DetecEsquina(this,x_pos,y_pos);
   } 

	public boolean SimulateSetUp() {
		
		ConnComp2D Objetos=null;
		double s[]=new double[3];
	
		int x_pos=int_param[0]; 	// Valores leidos por Menu virtual
		int y_pos=int_param[1];
		int sx=int_param[2];
		int sy=int_param[3];
		
		w=IPin[0].tempWire.ConnComps1.w;
		h=IPin[0].tempWire.ConnComps1.h;

		char[] buffT;
		if (IPin[0].tempWire.ConnComps1.tipoImagen==0) { 
			buffT=ConvertResizeBNArray (IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		} else {
			buffT=CopyResizeBNArray (IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
		}
		
		// The window covers columns xi up to but not including xs, so it is exactly sx pixels
		// wide. With x_pos 256 and sx 9, xi is 252 and xs is 261; with sx 8 they are 252 and 260.
		// Rows follow the same rule with sy.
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
		cadenaTexto=new String("Limites: "+xi+" "+yi+" "+xs+" "+ys+"\n");		
		
		// A window that touches or crosses the image border is rejected with a message. The method
		// still returns true, because the outcome is reported only through cadenaTexto.
		boolean ok=true;
		if ((xi<0)) ok=false;
		if ((yi<0)) ok=false;
		if ((xs>=w)) ok=false;
		if ((ys>=h)) ok=false;
		if (!ok) { 
			cadenaTexto=new String("Imposible detectar transicion\n   La ventana se sale fuera de los limites de la imagen\n");
			return true;
		}
		if ((sx>50)||(sy>50)) {
			cadenaTexto=new String("Imposible detectar transicion\n   La ventana es muy grande\n");
			return true;
		}
      // s[0] is 1 when a corner was solved. s[1] and s[2] use an origin at pixel centres, so
      // adding 0.5 moves them to an origin at the pixel's top-left corner.
      s=DeteccionEsquinaSubpixel(buffT,w,h,xi,yi,xs,ys);
      if (s[0]>0.5) {
			cadenaTexto=cadenaTexto+"Esquina con precision subpixel\n";
			cadenaTexto=cadenaTexto+"Escala origen centro del pixel=   xg: "+s[1]+"  yg: "+s[2]+"\n";
			cadenaTexto=cadenaTexto+"Escala origen esquina izquierda-superior del pixel=   xg: "+(s[1]+0.5)+"  yg: "+(s[2]+0.5)+"\n";
		} else {
			cadenaTexto=cadenaTexto+"No es posible detectar la esquina \n";
		}
		return true; 

   }

	// Resuelve por minimos cuadrados el punto de corte de las rectas definidas
	// por los gradientes de la ventana. s[0]=1 si hay solucion, s[1],s[2] = x,y.
	protected double[] DeteccionEsquinaSubpixel(char[] buff,int w,int h,int x1,int y1,int x2,int y2) {
	
		double[] s;		
		double[] a;		
		
		s=new double[3];
		a=new double[2];
		// rx is the one-pixel margin that the 3x3 gradient needs around every window pixel. If
		// that margin leaves the image, no corner is reported.
		int rx=1;

      if (((x1-rx<0))||((y1-rx<0))||((x2+rx>=w))||((y2+rx>=h))) {
			s[0]=0;
			return s;
		}
		
		double[] m;		
		m=new double[4];
		
		for (int i=0;i<4;i++) m[i]=0;
		a[0]=0;
		a[1]=0;
		
		for (int x=x1;x<x2;x++) for (int y=y1;y<y2;y++) {			
			// c1 is a horizontal gradient: the right column minus the left column, with the middle
			// row counted twice. c2 is the vertical counterpart: the bottom row minus the top row,
			// with the middle column counted twice.
			int c1=(-buff[((y-1))*w+x-1]+buff[((y-1))*w+x+1]-buff[(y)*(w)+x-1]+buff[(y)*(w)+x+1]+
			            	-buff[(y)*(w)+x-1]+buff[(y)*(w)+x+1]-buff[((y+1))*w+x-1]+buff[((y+1))*w+x+1]);		
			int c2=(-buff[((y-1))*w+x-1]+buff[((y+1))*w+x-1]-buff[((y-1))*w+x]+buff[((y+1))*w+x]+
		           	-buff[((y-1))*w+x]+buff[((y+1))*w+x]-buff[((y-1))*w+x+1]+buff[((y+1))*w+x+1]);
			// m accumulates the 2x2 matrix sum of g·gᵀ with g=(c1,c2), and a accumulates g·gᵀ
			// times each pixel's offset from (x1,y1). The corner p minimising the sum of
			// (g·(p−q))² satisfies m·p = a.
			m[0]+=c1*c1;
			m[1]+=c1*c2;
			m[2]+=c1*c2;
			m[3]+=c2*c2;
			a[0]+=c1*c1*(x-x1)+c1*c2*(y-y1);
			a[1]+=c1*c2*(x-x1)+c2*c2*(y-y1);
		}
		
		double d;
		d=m[0]*m[3]-m[1]*m[2];
		// A determinant near zero means the gradients are all parallel or absent, as on a straight
		// edge or a flat area, so there is no single crossing point.
		if ((d<0.00001)&&(d>-0.00001)) {
			s[0]=0;
			return s;
		}
		double x,y;
		// Cramer's rule solves m·p = a relative to (x1,y1), and the result is then shifted back to
		// image coordinates.
		x=a[0]*m[3]-a[1]*m[1];
		y=-a[0]*m[2]+a[1]*m[0];
		x=x/d+x1;
		y=y/d+y1;
		s[0]=1;
		s[1]=x;
		s[2]=y;
		return s;
		
	}

	public void CreateImageTitereWindow () {
		textoT=new TextoFrame (this,cadenaTexto,ClassName);
	} 

	public void readAlgorithmValues (java.util.Vector vs) {
		// Only a vector of exactly four Double values is applied, in int_param order. Any other
		// size leaves the parameters unchanged, and intValue drops fractions.
		if (vs.size()==4) {
				int_param[0]=((Double)(vs.elementAt(0))).intValue();
				int_param[1]=((Double)(vs.elementAt(1))).intValue();
				int_param[2]=((Double)(vs.elementAt(2))).intValue();
				int_param[3]=((Double)(vs.elementAt(3))).intValue();
		}
	}

   public String saveAlgorithmValues () {
		StringBuffer ss=new StringBuffer();
		ss.append (" param  "+int_param[0]+" "+int_param[1]+" "+int_param[2]+" "+int_param[3]+"\n");
      return ss.toString();
   }

   public void ValorInicialParametros () {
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
