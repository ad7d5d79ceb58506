/*
 * Writes the image arriving on the single input pin to a GIF file during simulation. SimulateSetUp
 * copies the colour or grey buffer from the connected component and passes it to salvaAGIF. It
 * keeps that copy as this block's own image only after the write succeeds. The file name and
 * directory come from readAlgorithmValues or from the file dialog that ValorInicialParametros
 * enables, and saveAlgorithmValues writes them back in the same order.
 */
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Vector;

class SalvaGIF extends IPAlgorithm
{
	String saveFileDirectory = null;
	String saveFileName = null;
	boolean color = false;

	public SalvaGIF(Pin[][] p, int x, int y, Titere t)		//  Constructor
	{	super(t, x, y, 8, 6, 2, 0, 4, 5, 1, 0);
		setName("SalvaGIF");

		CreaPinsEntrada(1);
		DefineTipoImagen(1);

		ValorInicialParametros();

		RegisterPins(p, x, y);
	}

	public SalvaGIF(IPAlgorithm original, int x, int y)
	{
		super(original, x, y);
	}

	public IPAlgorithm Copy(int bancho, int balto)
	{
		return new SalvaGIF(this, bancho, balto);
	}

	public boolean SimulateSetUp()
	{
		char[] imagenBN = null;
		char[] imagenColor = null;

		// Size and image type come from the component wired to input pin 0, so a wire must be
		// connected before this runs.
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;

		// Type 0 is colour with three chars per pixel, so the row width given to the copy is 3*w;
		// any other type is copied as one grey char per pixel.
		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
		{
			tipoImagen = 0;
			imagenColor = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenColor, 3*w, h);
			color = true;
		}
		else
		{
			tipoImagen = 1;
			imagenBN = CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h);
			color = false;
		}

		if (color)
		{
			if (!salvaAGIF(imagenColor, w, h, color))
				return false;
			this.imagenColor = imagenColor;
		}
		else
		{
			if (!salvaAGIF(imagenBN, w, h, color))
				return false;
			this.imagenBN = imagenBN;
		}

		return true;
	}

	public void readAlgorithmValues(Vector param)
	{
		if (param.size() > 0)
			nombreFichero = (String) (param.elementAt(0));
		if (param.size() > 1)
			directorioFichero = (String) (param.elementAt(1));

		// A directory that does not exist or is not a directory becomes "", so the file is then
		// written relative to the working directory.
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
		// Name first, then directory, matching the order in which readAlgorithmValues reads them.
		if (nombreFichero != null)
		{
			valores.append("'" + nombreFichero + "'");
			if (directorioFichero != null)
			{
				String path = pathRelativo(directorioFichero);
				valores.append(" '" + path + "'");
			}
		}

		valores.append("\n");
		return valores.toString();
	}

	public boolean salvaAGIF(char[] imagen, int ancho, int alto, boolean color)
	{
		// Outside application mode nothing is written, yet the method still reports success.
		if (applet.aplicacion)
		{
			if (directorioFichero == null ||
			    nombreFichero == null)
				return false;

			// A name ending in ".*.*" loses those four characters before the extension is checked,
			// so "foto.*.*" becomes "foto" and then "foto.gif".
			if (nombreFichero.endsWith(".*.*"))
			{
				nombreFichero = nombreFichero.substring(0, nombreFichero.length()-4);
			}

			System.out.println();

			if (!nombreFichero.endsWith(".gif"))
				nombreFichero = nombreFichero + ".gif";

			OutputStream out = null;

			try
			{
				EncodeGIF gif = new EncodeGIF(ancho, alto);

				// If the pixels cannot be converted to indexed colour, the method returns before
				// any file is opened.
				if (!gif.ToIndexedColor(imagen, color))
					return false;

				// Directory and name are joined with no separator, so the directory string must
				// already end in one or be empty.
				out = new BufferedOutputStream(new FileOutputStream(directorioFichero+nombreFichero));
				gif.Write(out);
			}
			catch (Exception e)
			{
				// Any exception is shown in a one-button dialog with its text, and the block
				// reports failure.
				String mensaje = e.toString();
				String opciones[] = {"OK"};
				SimpleDialog sd = new SimpleDialog(applet.frame,
				                                   "Salva imagen como GIF",
				                                   mensaje,
				                                   opciones,
				                                   1,
				                                   0, 0, 1);
				return false;
			}

			try
			{
				if (out != null)
					out.close();
			}
			catch (Exception e)
			{
				return false;
			}
		}

		return true;
	}

	public void ValorInicialParametros()
	{
		dialogoDeFicheros = true;
		modoDialogoDeFicheros = 1;
		cadenaDialogo = "Salva imagen como GIF";
	}
}
