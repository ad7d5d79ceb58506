/**
 * Multiplies two images by reading each pixel's three chars as one 24-bit number, with the first
 * char most significant. The scaled product is written back as three chars of a colour image.
 * SimulateSetUp uses the smaller width and height of the two inputs and brings both to that size
 * as colour arrays, spreading grey input over three chars.
 */
class Multiplica3Bytes extends IPAlgorithm {

	public Multiplica3Bytes(Pin pins[][], int x, int y, Titere mom) {
		super(mom, x, y, 8, 6, 2, 0, 4, 5, 2, 1);
		setName("Multiplica3Bytes");
		CreaPinsEntrada(2);
		CreaPinSalida();
		DefineTipoImagen(0);
		RegisterPins(pins, x, y);
	}

	public IPAlgorithm Copy(int w, int h) {
		return new Multiplica3Bytes(this, w, h);
	}

	public Multiplica3Bytes(IPAlgorithm other, int x, int y) {
		super(other, x, y);
	}

	public boolean SimulateSetUp() {

		this.w=IPin[0].tempWire.ConnComps1.w;
		this.h=IPin[0].tempWire.ConnComps1.h;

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

		double aux1,aux2,aux3,aux4;

		// Each pixel is treated as a single 24-bit value spread over its three bytes
		for (int y = 0; y < h; y++) {
			for (int x = 0;  x < w; x++) {
				aux1= ((int)origen1[3*(y * w + x)+0]*256.0+(int)origen1[3*(y * w + x)+1])*256.0+(int)origen1[3*(y * w + x)+2];
				aux2= ((int)origen2[3*(y * w + x)+0]*256.0+(int)origen2[3*(y * w + x)+1])*256.0+(int)origen2[3*(y * w + x)+2];
				// This equals aux1*aux2/2^24, so two values below 2^24 give a result below 2^24;
				// for example, 0x800000 squared gives 0x400000.
				aux3= (aux1/256.0)*(aux2/256.0)/256.0;
				// Splits the result back into bytes: 0x400000 gives a top byte of 64, then 0 and
				// 0. The fraction left in aux1 is cut off by the char cast.
				aux4= (int)(aux3/256.0/256.0);
				aux1= aux3-aux4*256.0*256.0;
				aux2= (int)(aux1/256.0);
				aux1=aux1- aux2*256.0;
				this.imagenColor[3*(y*w+x)+0]=(char)aux4;
				this.imagenColor[3*(y*w+x)+1]=(char)aux2;
				this.imagenColor[3*(y*w+x)+2]=(char)aux1;
			}
		}

		return true;
	}
}
