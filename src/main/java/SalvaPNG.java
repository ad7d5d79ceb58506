/*
 * Saves the image on the single input pin as a PNG file through ImageIO. Unlike the GIF and JPEG
 * blocks, SimulateSetUp does the writing itself. It copies the input into the block's own colour
 * or grey buffer, then builds a BufferedImage of the matching type from that buffer and writes it.
 * Name and directory are exchanged with the rest of the program through readAlgorithmValues and
 * saveAlgorithmValues.
 */
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;

class SalvaPNG extends IPAlgorithm
{
	String saveFileDirectory = null;
	String saveFileName = null;
	boolean color = false;

	public SalvaPNG(Pin[][] p, int x, int y, Titere t)		//  Constructor
	{	super(t, x, y, 8, 6, 2, 0, 4, 5, 1, 0);
		setName("SalvaPNG");

		CreaPinsEntrada(1);
		DefineTipoImagen(0);

		ValorInicialParametros();

		RegisterPins(p, x, y);
	}

	public SalvaPNG(IPAlgorithm original, int x, int y)
	{
		super(original, x, y);
	}

	public IPAlgorithm Copy(int bancho, int balto)
	{
		return new SalvaPNG(this, bancho, balto);
	}

	public boolean SimulateSetUp()
	{
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;

		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
		{
			tipoImagen = 0;
			// The colour copy is sized by w and h, unlike the GIF and JPEG blocks, which pass 3*w
			// to CopyBNArray.
			imagenColor = CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
			color = true;
		}
		else
		{
			tipoImagen = 1;
			imagenBN = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);
		}

		// Outside application mode the image is copied but no file is written, and the method
		// returns true.
		if (applet.aplicacion)
		{
			if (directorioFichero == null ||
			    nombreFichero == null)
				return false;

			// For example, "foto.*.*" is cut to "foto" and then becomes "foto.png".
			if (nombreFichero.endsWith(".*.*"))
			{
				nombreFichero = nombreFichero.substring(0, nombreFichero.length()-4);
			}

			if (!nombreFichero.endsWith(".png"))
				nombreFichero = nombreFichero + ".png";

			try
			{
				BufferedImage bimg;
				int x;
				if (tipoImagen == 0)
				{
					// TYPE_INT_RGB holds one int per pixel, so ConvertColorArray2Int first packs
					// each pixel's three channels into one int.
					bimg = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);

					// getData returns a copy of the pixels, so the buffer is filled and then
					// written back with setData; without that step the saved image would stay
					// blank.
					Raster raster = bimg.getData();
					int[] imageI = (int[]) ((DataBufferInt) raster.getDataBuffer()).getData();
					int[] colores = ConvertColorArray2Int(imagenColor, w, h);
					for (x = 0; x < w*h; x++)
					{
						imageI[x] = colores[x];
					}
					bimg.setData(raster);
				}
				else
				{
					bimg = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);

					Raster raster = bimg.getData();
					byte[] imageI = (byte[]) ((DataBufferByte) raster.getDataBuffer()).getData();
					for (x = 0; x < w*h; x++)
					{
						// The byte cast keeps only the low 8 bits, so grey values are expected to
						// be in 0..255.
						imageI[x] = (byte)(imagenBN[x]);
					}
					bimg.setData(raster);
				}

				bimg.flush();

				// Write out image as a PNG
				ImageIO.write(bimg, "png", new File(directorioFichero+nombreFichero));

			}
			catch (Exception e)
			{
				// Any failure while building or writing the image is shown in a one-button dialog,
				// and the block reports failure.
				String mensaje = e.toString();
				String opciones[] = {"OK"};
				SimpleDialog sd = new SimpleDialog(applet.frame,
				                                   "Salva imagen como PNG",
				                                   mensaje,
				                                   opciones,
				                                   1,
				                                   0, 0, 1);
				return false;
			}
		}

		return true;
	}

	public void readAlgorithmValues(Vector param)
	{
		if (param.size() > 0)
			nombreFichero = (String) (param.elementAt(0));
		if (param.size() > 1)
			directorioFichero = (String) (param.elementAt(1));

		if (nombreFichero != null)
		{
			if (directorioFichero == null)
				directorioFichero = "";

			File fdirectorioFichero = new File(directorioFichero);

			if (fdirectorioFichero.exists() == false ||
			    fdirectorioFichero.isDirectory() == false)
				directorioFichero = "";
		}
	}


	public String saveAlgorithmValues()
	{
		StringBuffer valores = new StringBuffer();

		valores.append(" param ");
		if (nombreFichero != null)
		{
			valores.append(" '" + nombreFichero + "'");
			if (directorioFichero != null)
			{
				String path = pathRelativo(directorioFichero);
				valores.append(" '" + path + "'");
			}
		}

		valores.append("\n");
		return valores.toString();
	}

	public void ValorInicialParametros()
	{
		dialogoDeFicheros = true;
		modoDialogoDeFicheros = 1;
		cadenaDialogo = "Salva imagen como PNG";
	}
}
