/**
 * Mutable complex number; suma, multiplica and divNum overwrite this instance's real and imaginary
 * parts in place.
 */
public class Complejo {
	private double real;
	private double imag;
	
	public void suma(Complejo b){
		real += b.real;
		imag += b.imag;
	}
	
	public void multiplica(Complejo b){
		// Temporaries keep the old real part for the imaginary product; e.g. (1+2i)(3+4i) gives
		// -5+10i.
		double real1 = real * b.real - imag * b.imag;
		double imag1 = real * b.imag + imag * b.real;
		real = real1;
		imag = imag1;	
	}

	public void divNum(double num){
		real /= num;
		imag /= num;
	}

	public void asignaReal(double valor){
		real = valor;
	}

	public void asignaImag(double valor){
		imag = valor;
	}

	public double daReal(){
		return real;
	}
	
	public double daImag(){
		return imag;
	}

}
