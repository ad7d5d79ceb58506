import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

// Codificación de una imagen de TITERE (char[] con R,G,B por píxel, o un nivel de gris
// por píxel) como JPEG, con el codificador JPEG del propio Java (javax.imageio).
// La calidad va de 0 (peor) a 100 (mejor), como la pasa SalvaJPEG.
class EncodeJPEG
{
	char[] imagen;
	int calidad;
	boolean color;
	int ancho, alto;

	public EncodeJPEG(char[] image, int quality, FileOutputStream out, boolean color, int w, int h)
	{
		imagen = image;
		calidad = quality;
		if (calidad < 0) calidad = 0;
		if (calidad > 100) calidad = 100;
		this.color = color;
		ancho = w;
		alto = h;
	}

	public void Compress(FileOutputStream out) throws IOException
	{
		BufferedImage bi;

		if (color)
		{
			bi = new BufferedImage(ancho, alto, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < alto; y++)
				for (int x = 0; x < ancho; x++)
				{
					int k = 3 * (y * ancho + x);
					bi.setRGB(x, y, ((imagen[k] & 0xFF) << 16) | ((imagen[k + 1] & 0xFF) << 8) | (imagen[k + 2] & 0xFF));
				}
		}
		else
		{
			bi = new BufferedImage(ancho, alto, BufferedImage.TYPE_BYTE_GRAY);
			byte[] niveles = new byte[ancho * alto];
			for (int i = 0; i < niveles.length; i++)
				niveles[i] = (byte) imagen[i];
			bi.getRaster().setDataElements(0, 0, ancho, alto, niveles);
		}

		Iterator escritores = ImageIO.getImageWritersByFormatName("jpeg");
		if (!escritores.hasNext())
			throw new IOException("No hay codificador JPEG");
		ImageWriter escritor = (ImageWriter) escritores.next();
		ImageWriteParam param = escritor.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(calidad / 100.0f);

		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		try
		{
			escritor.setOutput(ios);
			escritor.write(null, new IIOImage(bi, null, null), param);
		}
		finally
		{
			ios.close();		// Vuelca los datos; no cierra out
			escritor.dispose();
		}
	}
}
