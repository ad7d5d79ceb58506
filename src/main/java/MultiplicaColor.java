/**
 * Multiplies two images channel by channel into a colour output. SimulateSetUp uses the smaller
 * width and height of the two inputs and brings both to that size as three chars per pixel,
 * spreading grey input across the channels. It then multiplies matching channels and divides by
 * 256.
 */
class MultiplicaColor extends IPAlgorithm {

	public MultiplicaColor(Pin pins[][], int x, int y, Titere mom) {
		super(mom, x, y, 8, 6, 2, 0, 4, 5, 2, 1);
		setName("MultiplicaColor");
		CreaPinsEntrada(2);
		CreaPinSalida();
		DefineTipoImagen(0);
		RegisterPins(pins, x, y);
	}

	public IPAlgorithm Copy(int w, int h) {
		return new MultiplicaColor(this, w, h);
	}

	public MultiplicaColor(IPAlgorithm other, int x, int y) {
		super(other, x, y);
	}

	public boolean SimulateSetUp() {

		this.w=IPin[0].tempWire.ConnComps1.w;
		this.h=IPin[0].tempWire.ConnComps1.h;

		// Each axis keeps the smaller input size, so 800x600 and 1024x400 give 800x400.
		if (IPin[1].tempWire.ConnComps1.w !=w) {
			if (IPin[1].tempWire.ConnComps1.w < w) {
				w = IPin[1].tempWire.ConnComps1.w;
			}
		}
		if (IPin[1].tempWire.ConnComps1.h != h) {
			if (IPin[1].tempWire.ConnComps1.h < h) {
				h = IPin[1].tempWire.ConnComps1.h;
			}
		}

		int aux;
		// Three chars per pixel, and pixel (x, y) starts at index 3*(y*w+x).
		this.imagenColor = new char[3 * w * h];
		char[] origen1, origen2;

		// tipoImagen 0: color, 1: BN
		if (IPin[0].tempWire.ConnComps1.tipoImagen==0) {
			origen1 = this.CopyResizeColorArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h,IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
		}
		else {
			origen1 = this.CopyResizeBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h,IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
		}

		if (IPin[1].tempWire.ConnComps1.tipoImagen==0) {
			origen2 = this.CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h,IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
		}
		else {
			origen2 = this.CopyResizeBNtoColorArray(IPin[1].tempWire.ConnComps1.imagenBN, w, h,IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
		}

		for (int y = 0; y < h; y++) {
			for (int x = 0;  x < w; x++) {
				for (int i=0; i<3;i++) {
					// Multiplies the same channel of both pixels: 200 and 128 give 25600/256 =
					// 100, and 255 with 255 gives 254.
					aux = (((int)origen1[(y * w + x)*3+i] * (int)origen2[(y * w + x)*3+i]) / 256);
					this.imagenColor[3*(y*w+x)+i]=(char)aux;
				}
			}
		}

		return true;
	}
}
