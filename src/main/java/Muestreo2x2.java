/**
 * Halves an image in each direction by keeping the top-left pixel of every 2x2 block.
 * SimulateSetUp reads the image on the first input pin's wire, sets w and h to half its size, and
 * fills imagenColor or imagenBN to match the source's tipoImagen. Both samplers take output pixel
 * (x, y) from source row 2y, column 2x, and colour arrays hold three chars per pixel.
 */
class Muestreo2x2 extends IPAlgorithm {

    public Muestreo2x2(Pin pins[][], int x, int y, Titere mom) {
        super(mom, x, y, 8, 6, 2, 0, 4, 5, 1, 1);
        setName("Muestreo2x2");
        CreaPinsEntrada(1);
        CreaPinSalida();
        DefineTipoImagen(0);
        RegisterPins(pins, x, y);
    }

    public IPAlgorithm Copy(int w, int h) {
        return new Muestreo2x2(this, w, h);
    }

    public Muestreo2x2(IPAlgorithm other, int x, int y) {
        super(other, x, y);
    }

    public boolean SimulateSetUp() {
        int desfase;

        // Integer division drops an odd last row or column, so a 7x5 source gives a 3x2 output.
        this.w=IPin[0].tempWire.ConnComps1.w/2;
        this.h=IPin[0].tempWire.ConnComps1.h/2;

        // An odd source width leaves one extra column per row
        if (IPin[0].tempWire.ConnComps1.w==2*this.w)
            desfase = 0;
        else
            desfase = 1;

        // tipoImagen 0: color, 1: BN
        if (IPin[0].tempWire.ConnComps1.tipoImagen==0) {
            this.tipoImagen=0;
            this.imagenColor=MuestreoColor(IPin[0].tempWire.ConnComps1.imagenColor, this.w, this.h, desfase);
        }
        else {
            this.tipoImagen=1;
            this.imagenBN=MuestreoBN(IPin[0].tempWire.ConnComps1.imagenBN, this.w, this.h, desfase);
        }

        return true;
    }

    protected char[] MuestreoBN(char[] origen, int dstW, int dstH, int desfase) {

        char[] destino=new char[dstW*dstH];
        // Rebuilds the source row stride from the halved width: a 7-wide source gives dstW 3,
        // desfase 1 and a stride of 7.
        int desfaseW=2*dstW+desfase;

        for (int y=0; y<dstH; y++) {
            for (int x=0; x<dstW;x++) {
                destino[y*dstW+x]=origen[2*y*desfaseW+2*x];
            }
        }
        return destino;
    }

    protected char[] MuestreoColor(char[] origen, int dstW, int dstH, int desfase) {

        char[] destino=new char[3*dstW*dstH];
        int desfaseW=2*dstW+desfase;

        for (int y=0; y<dstH; y++) {
            for (int x=0; x<dstW;x++) {
                destino[3*y*dstW+3*x]=origen[3*(2*y*desfaseW+2*x)];
                destino[3*y*dstW+3*x+1]=origen[3*(2*y*desfaseW+2*x)+1];
                destino[3*y*dstW+3*x+2]=origen[3*(2*y*desfaseW+2*x)+2];
            }
        }
        return destino;
    }
}
