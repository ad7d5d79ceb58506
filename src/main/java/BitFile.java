import java.io.IOException;
import java.io.OutputStream;

// Escritura de los códigos LZW, de tamaño variable en bits, en los bloques de datos
// de un GIF: los bits se empaquetan empezando por el menos significativo de cada byte
// y los bytes se agrupan en bloques de hasta 255, cada uno precedido de su tamaño.
// En la forma String cada char de la cadena devuelta es un byte (0..255).
class BitFile
{
	byte[] buffer_;		// Bloque de datos en construcción
	int index_;		// Byte del bloque que se está llenando
	int bitsLeft_;		// Bits libres en ese byte

	public BitFile(OutputStream output)
	{
		buffer_ = new byte[256];
		index_ = 0;
		bitsLeft_ = 8;
	}

	// La cadena de salida la concatena quien llama; aquí solo se guarda el estado
	public BitFile(String output)
	{
		this((OutputStream) null);
	}

	// Escribe el código con el número de bits dado; devuelve los bytes escritos en el stream
	public int WriteBits(int code, int bits, OutputStream output) throws IOException
	{
		int n = 0;

		while (bits > 0)
		{
			if (index_ == 255)
				n += escribeBloque(255, output);

			int k = bits < bitsLeft_ ? bits : bitsLeft_;
			buffer_[index_] |= (code & ((1 << k) - 1)) << (8 - bitsLeft_);
			code >>= k;
			bits -= k;
			bitsLeft_ -= k;
			if (bitsLeft_ == 0)
			{
				index_++;
				buffer_[index_] = 0;
				bitsLeft_ = 8;
			}
		}
		return n;
	}

	// Ídem, devolviendo como cadena los bytes que salen (un bloque completo o nada)
	public String WriteBits(int code, int bits)
	{
		Cadena salida = new Cadena();
		try
		{
			WriteBits(code, bits, salida);
		}
		catch (IOException e) {}
		return salida.toString();
	}

	// Escribe el último bloque, incompleto; devuelve los bytes escritos
	public int Flush(OutputStream output) throws IOException
	{
		int numBytes = index_ + (bitsLeft_ == 8 ? 0 : 1);

		if (numBytes > 0)
			return escribeBloque(numBytes, output);
		return 0;
	}

	public String Flush()
	{
		Cadena salida = new Cadena();
		try
		{
			Flush(salida);
		}
		catch (IOException e) {}
		return salida.toString();
	}

	// Escribe el tamaño y los bytes del bloque, y empieza uno nuevo
	int escribeBloque(int numBytes, OutputStream output) throws IOException
	{
		output.write(numBytes);
		output.write(buffer_, 0, numBytes);
		buffer_[0] = 0;
		index_ = 0;
		bitsLeft_ = 8;
		return numBytes + 1;
	}

	// Stream que guarda cada byte como un char de una cadena
	static class Cadena extends OutputStream
	{
		StringBuffer s = new StringBuffer();

		public void write(int b)
		{
			s.append((char) (b & 0xFF));
		}

		public String toString()
		{
			return s.toString();
		}
	}
}
