/*
 * Saves the image on the single input pin as a JPEG file during simulation, with one integer
 * quality parameter. SimulateSetUp copies the incoming colour or grey buffer and passes it to
 * salvaAJPEG. It keeps the copy as the block's image only if the write succeeds. Quality, file
 * name and directory are read by readAlgorithmValues and written back by saveAlgorithmValues in
 * one fixed order.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

class SalvaJPEG extends IPAlgorithm
{
	String saveFileDirectory = null;
	String saveFileName = null;
	boolean color = false;

	public SalvaJPEG(Pin[][] p, int x, int y, Titere t)		//  Constructor
	{	super(t, x, y, 8, 6, 2, 0, 4, 5, 1, 0);
		setName("SalvaJPEG");

		CreaPinsEntrada(1);
		DefineTipoImagen(0);

		ValorInicialParametros();

		RegisterPins(p, x, y);
	}

	public SalvaJPEG(IPAlgorithm original, int x, int y)
	{
		super(original, x, y);
	}

	public IPAlgorithm Copy(int bancho, int balto)
	{
		return new SalvaJPEG(this, bancho, balto);
	}

	public boolean SimulateSetUp()
	{
		char[] imagenBN = null;
		char[] imagenColor = null;

		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;

		// Type 0 is colour with three chars per pixel, so the copy width is 3*w; any other type is
		// handled as grey.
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
			if (!salvaAJPEG(imagenColor, w, h, color))
				return false;
			this.imagenColor = imagenColor;
		}
		else
		{
			if (!salvaAJPEG(imagenBN, w, h, color))
				return false;
			this.imagenBN = imagenBN;
		}

		return true;
	}

	public void readAlgorithmValues(Vector param)
	{
		// Parameter order is quality, name, directory; numbers arrive as Double and are truncated
		// to int.
		if (param.size() > 0)
			int_param[0] = ((Double) (param.elementAt(0))).intValue();
		if (param.size() > 1)
			nombreFichero = (String) (param.elementAt(1));
		if (param.size() > 2)
			directorioFichero = (String) (param.elementAt(2));

		if (nombreFichero != null)
		{
			if (directorioFichero == null)
				directorioFichero = "";

			File fdirectorioFichero = new File(directorioFichero);

			// A directory that is missing, or is not a directory, is cleared to "" so the file
			// goes to the working directory.
			if (fdirectorioFichero.exists() == false ||
			    fdirectorioFichero.isDirectory() == false)
				directorioFichero = "";
		}
	}


	public String saveAlgorithmValues()
	{
		StringBuffer valores = new StringBuffer();

		// Quality is always written first, even when no file name is set, so the order stays
		// aligned with readAlgorithmValues.
		valores.append(" param " + int_param[0]);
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

	public boolean salvaAJPEG(char[] imagen, int ancho, int alto, boolean color)
	{
		int calidad = 100;
		// The 100 above is overwritten at once; the quality used is int_param[0], whose default of
		// 100 comes from ValorInicialParametros.
		calidad = int_param[0];

		if (applet.aplicacion)
		{
			EncodeJPEG encoder;
			FileOutputStream fout;

			if (directorioFichero == null ||
			    nombreFichero == null)
				return false;

			if (nombreFichero.endsWith(".*.*"))
			{
				nombreFichero = nombreFichero.substring(0, nombreFichero.length()-4);
			}

			// Either ".jpg" or ".jpeg" is accepted as it stands; any other name gets ".jpg"
			// appended.
			if ((!nombreFichero.endsWith(".jpg")) &&
			    (!nombreFichero.endsWith(".jpeg")))
				nombreFichero = nombreFichero + ".jpg";

			try
			{
				// Directory and name are concatenated directly, so the directory must end in a
				// separator or be empty.
				fout = new FileOutputStream(directorioFichero+nombreFichero);

				encoder = new EncodeJPEG(imagen, calidad, fout, color, ancho, alto);

				encoder.Compress(fout);

			}
			catch (Exception e)
			{
				// Any exception is reported in a one-button dialog, and the block returns failure.
				String mensaje = e.toString();
				String opciones[] = {"OK"};
				SimpleDialog sd = new SimpleDialog(applet.frame,
				                                   "Salva imagen como JPEG",
				                                   mensaje,
				                                   opciones,
				                                   1,
				                                   0, 0, 1);
				return false;
			}

			try
			{
				if (fout != null)
					fout.close();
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
		dialogoDeFicherosPlus = true;
		modoDialogoDeFicheros = 1;
		cadenaDialogo = "Salva imagen como JPEG";

		// Exposes one integer parameter labelled "calidad", which is read back through
		// int_param[0].
		int_param = new int[1];
		int_param[0] = 100;
		int_id = new String[1];
		int_id[0] = "calidad";
	}
}
