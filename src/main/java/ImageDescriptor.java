import java.io.IOException;
import java.io.OutputStream;

// Descriptor de imagen de un GIF (',' y 9 bytes: posición, tamaño, sin tabla local ni
// entrelazado). Con el separador ';' es el terminador del fichero y solo se escribe ese byte.
// En la forma String cada char es un byte.
class ImageDescriptor
{
	byte separator_;
	short leftPosition_, topPosition_, width_, height_;
	byte byte_;

	public ImageDescriptor(short width, short height, char separator)
	{
		separator_ = (byte) separator;
		leftPosition_ = 0;
		topPosition_ = 0;
		width_ = width;
		height_ = height;
		byte_ = 0;
	}

	public int Write(OutputStream output) throws IOException
	{
		byte[] b = Bytes();
		output.write(b);
		return b.length;
	}

	public String Write(String s)
	{
		return s.concat(ComoCadena(Bytes()));
	}

	byte[] Bytes()
	{
		if (separator_ == ';')
		{
			byte[] b = {separator_};
			return b;
		}
		byte[] b = new byte[10];
		b[0] = separator_;
		b[1] = (byte) leftPosition_;
		b[2] = (byte) (leftPosition_ >> 8);
		b[3] = (byte) topPosition_;
		b[4] = (byte) (topPosition_ >> 8);
		b[5] = (byte) width_;
		b[6] = (byte) (width_ >> 8);
		b[7] = (byte) height_;
		b[8] = (byte) (height_ >> 8);
		b[9] = byte_;
		return b;
	}

	// Cada byte como un char (0..255)
	static String ComoCadena(byte[] b)
	{
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < b.length; i++)
			s.append((char) (b[i] & 0xFF));
		return s.toString();
	}
}
