import java.io.IOException;
import java.io.OutputStream;

// Descriptor lógico de pantalla de un GIF (7 bytes), seguido por quien llama de la
// tabla global de colores. En la forma String cada char es un byte.
class ScreenDescriptor
{
	short localScreenWidth_, localScreenHeight_;
	byte byte_;			// Tabla global, resolución de color y tamaño de la tabla
	byte backgroundColorIndex_, pixelAspectRatio_;

	// numColors es potencia de 2 (2..256): la tabla global tiene numColors entradas
	public ScreenDescriptor(short width, short height, int numColors)
	{
		localScreenWidth_ = width;
		localScreenHeight_ = height;
		int tamano = BitUtils.BitsNeeded(numColors) - 1;
		if (tamano < 0) tamano = 0;
		byte_ = (byte) (0x80 | (7 << 4) | (tamano & 0x07));
		backgroundColorIndex_ = 0;
		pixelAspectRatio_ = 0;
	}

	public int Write(OutputStream output) throws IOException
	{
		output.write(Bytes());
		return 7;
	}

	public String Write(String s)
	{
		return s.concat(ImageDescriptor.ComoCadena(Bytes()));
	}

	byte[] Bytes()
	{
		byte[] b = new byte[7];
		b[0] = (byte) localScreenWidth_;
		b[1] = (byte) (localScreenWidth_ >> 8);
		b[2] = (byte) localScreenHeight_;
		b[3] = (byte) (localScreenHeight_ >> 8);
		b[4] = byte_;
		b[5] = backgroundColorIndex_;
		b[6] = pixelAspectRatio_;
		return b;
	}
}
