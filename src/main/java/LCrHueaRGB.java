/**
 * Turns an image whose channels hold lightness, doubled chroma and hue into 8-bit RGB, expanding
 * grey input to three channels first. Chroma is channel 1 halved. Hue is channel 2 scaled from
 * 0..255 to 0..360 degrees, then wrapped to -180..180. a* is chroma/sqrt(1+tan²hue), which equals
 * chroma times |cos hue|, and b* is sqrt(C²−a*²). The signs follow the quadrant: b* is negative
 * below 0 and a* is negative beyond ±90, so c=100 and hc=0 give a*=50 and b*=0. The rest follows
 * the Lab path: inverse Lab function against the XYZ of RGB white, then a fixed matrix, clamping
 * to 0..255 and rounding.
 */
class LCrHueaRGB extends IPAlgorithm {

	public LCrHueaRGB(Pin[][] pins, int x, int y, Titere a)  {

		super(a, x, y, 8, 6, 2, 0, 4, 5, 1, 1);

		setName("LCrHueaRGB");
		CreaPinsEntrada(1);
		CreaPinSalida();
		DefineTipoImagen(0);

		RegisterPins(pins, x, y);
	}

	public LCrHueaRGB(IPAlgorithm a, int x, int y) {
		//Utilizado para crear una copia
		super(a, x, y);
	}
	public IPAlgorithm Copy(int iw, int ih) {
		IPAlgorithm r;
		r = new LCrHueaRGB(this, iw, ih);
		return r;
	}
	public boolean SimulateSetUp() {
		boolean TODO_OK = true;

		char[] img_labmod=null;

		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;

		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
			img_labmod=CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
		else
			img_labmod=CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

		imagenColor=convertLCrHuetoRGB(img_labmod,w,h);
		return TODO_OK;

	}

	protected char[] convertLCrHuetoRGB(char[] img_labmod, int w, int h) {

		char[] img_rgb=new char[3*w*h];
		float[] minLab=new float[3];
		float[] maxLab=new float[3];
		float[] pixelXYZ=new float[3];
		float[] blanco=new float[3];
		float[] blancoXYZ;
		double pi=3.141596;

		blanco[0]=255; blanco[1]=255; blanco[2]=255;
		blancoXYZ=convierteRGBaXYZ(blanco);

		 for (int y=0;y<h;y++) {
		 	 for (int x=0;x<w;x++) {

	 			float l,c,hc;

	 			l=img_labmod[(y*3*w)+(x*3)];
	 			c=img_labmod[(y*3*w)+(x*3)+1];
	 			hc=img_labmod[(y*3*w)+(x*3)+2];

	 			float a_tilde,b_tilde, croma, hue;

	 			//<Cálculo del canal CROMA>
	 			//El croma es la mitad del valor del canal.
	 			croma=(float)(c/2.0);

				//<Cálculo del canal HUE>
	 			//HUE van de 0.. 255 --> 0.. 360
				hue=(float)(hc*360.0/255.0);

				//HUE van de 0..360 --> -180..180
				if (hue>180.0) hue-=360.0;

				//<Paso de LHC a L*A*B*>

				// 1+tag^2 = sec^2.
				// tg(hue)=sen(hue)/cos(hue).
				// sen^2(hue)+cos^2(hue) = 1.
				// cos^2(hue) = 1/(1+tag^2).

				double tg=Math.tan(hue*pi/180.0);
				a_tilde=croma/(float)Math.sqrt(1.0+tg*tg);

				// C^2 = a^2 +b^2.
				b_tilde=(float)Math.sqrt(croma*croma-a_tilde*a_tilde);

				//Corrección de signos de a_tilde y b_tilde dependiendo del HUE (de los cuatro cuadrantes).
				if (hue<0.0) b_tilde=-b_tilde;
				if ((hue>90.0)||(hue<-90.0)) a_tilde=-a_tilde;



			 	//<Pasamos de L*A*B* a XYZ>

	 			float fl=(float)((l+16.0)/116.0);

	 			float raizY=inversaFuncionLAB(fl);

	 			float raizX=inversaFuncionLAB(fl+a_tilde/500.0f);
	 			float raizZ=inversaFuncionLAB(fl-b_tilde/200.0f);

	 			pixelXYZ[0]=raizX*blancoXYZ[0];
				pixelXYZ[1]=raizY*blancoXYZ[1];
				pixelXYZ[2]=raizZ*blancoXYZ[2];

				//<Pasamos de XYZ a RGB>
				float []pixelRGB=convierteXYZaRGB(pixelXYZ);


				if (pixelRGB[0]<0.0) pixelRGB[0]=0.0f;
				if (pixelRGB[0]>255.0) pixelRGB[0]=255.0f;
				if (pixelRGB[1]<0.0) pixelRGB[1]=0.0f;
				if (pixelRGB[1]>255.0) pixelRGB[1]=255.0f;
				if (pixelRGB[2]<0.0) pixelRGB[2]=0.0f;
				if (pixelRGB[2]>255.0) pixelRGB[2]=255.0f;

				img_rgb[(y*3*w)+(x*3)]=(char)Math.round(pixelRGB[0]);
				img_rgb[(y*3*w)+(x*3)+1]=(char)Math.round(pixelRGB[1]);
				img_rgb[(y*3*w)+(x*3)+2]=(char)Math.round(pixelRGB[2]);


			 }
		 }

		return img_rgb;
	}

	protected float inversaFuncionLAB(float fl) {

		if (fl>0.206893) return ((float)(Math.pow(fl,3.0)));
		else return ((fl-4.0f/29.0f)/7.787f);
	}

	protected float[] convierteRGBaXYZ(float[] RGB) {
		float xyz[];
		xyz=new float[3];
		xyz[0]=(float)(0.4783*RGB[0]+0.2986*RGB[1]+0.1746*RGB[2]);
		xyz[1]=(float)(0.2634*RGB[0]+0.6549*RGB[1]+0.0815*RGB[2]);
		xyz[2]=(float)(0.0197*RGB[0]+0.1601*RGB[1]+0.9077*RGB[2]);

		return xyz;

	}
	protected float[] convierteXYZaRGB(float[] xyz) {
		float rgb[];
		rgb=new float[3];
		rgb[0]=(float)(2.739*xyz[0]-1.145*xyz[1]-0.424*xyz[2]);
		rgb[1]=(float)(-1.119*xyz[0]+2.029*xyz[1]+0.033*xyz[2]);
		rgb[2]=(float)(0.138*xyz[0]-0.333*xyz[1]+1.105*xyz[2]);


		return rgb;

	}

}
