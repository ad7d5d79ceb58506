/*
 * Dumps the image on the single input pin to a headerless .raw file of pixel bytes. SimulateSetUp
 * copies the incoming colour or grey buffer and passes it to salvaRAW together with the layout
 * chosen in the block's one choice menu. Colour can be written interleaved or planar, and grey is
 * written as one byte per pixel. The layout choice, name and directory are read and saved in that
 * order.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Vector;

class SalvaRAW extends IPAlgorithm
{
	String saveFileDirectory = null;
	String saveFileName = null;
	boolean color = false;

	/**
	 * These values equal the indices of the two entries in choice_id, so choice_activo[0] selects
	 * the layout directly.
	 */
	int TIPO_COLOR_PLANAR = 0;
	int TIPO_COLOR_ENTRELAZADO = 1;

	public SalvaRAW(Pin[][] p, int x, int y, Titere t)		//  Constructor
	{	super(t, x, y, 8, 6, 2, 0, 4, 5, 1, 0);
		setName("SalvaRAW");

		CreaPinsEntrada(1);
		DefineTipoImagen(0);

		ValorInicialParametros();

		RegisterPins(p, x, y);
	}

	public SalvaRAW(IPAlgorithm original, int x, int y)
	{
		super(original, x, y);
	}

	public IPAlgorithm Copy(int bancho, int balto)
	{
		return new SalvaRAW(this, bancho, balto);
	}

	public boolean SimulateSetUp()
	{
		w = IPin[0].tempWire.ConnComps1.w;
		h = IPin[0].tempWire.ConnComps1.h;
		// The layout is read before the image type is known; for grey images it has no effect.
		int tipoColor = choice_activo[0];

		if (IPin[0].tempWire.ConnComps1.tipoImagen == 0)
		{
			tipoImagen = 0;
			imagenColor = CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h);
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
			if (!salvaRAW(imagenColor, w, h, color, tipoColor))
				return false;
		}
		else
		{
			if (!salvaRAW(imagenBN, w, h, color, tipoColor))
				return false;
		}

		return true;
	}

	public boolean salvaRAW(char[] imagen, int ancho, int alto, boolean color, int tipoColor)
	{
		// Unlike the GIF and JPEG savers, this method does not check application mode before
		// writing.
		if (directorioFichero == null ||
		    nombreFichero == null)
			return false;

		if (nombreFichero.endsWith(".*.*"))
			nombreFichero = nombreFichero.substring(0, nombreFichero.length()-4);

		if (!nombreFichero.endsWith(".raw"))
			nombreFichero = nombreFichero + ".raw";

		FileOutputStream out;
		try
		{
			out = new FileOutputStream(directorioFichero+nombreFichero);

			PrintStream ps = new PrintStream(out);
			// No header is written, so reading the file back requires knowing its width, height,
			// type and layout.
			if (color)
			{
				byte[] outbytes = new byte[ancho*alto*3];

				// Interleaved mode copies the buffer unchanged, as R,G,B for each pixel in turn.
				if (tipoColor == TIPO_COLOR_ENTRELAZADO)
				{
					for (int i = 0; i < ancho*alto*3; i++)
						outbytes[i] = (byte)imagen[i];
				}
				// Planar mode writes all red bytes, then all green, then all blue; for two pixels
				// R0 G0 B0 R1 G1 B1 the output is R0 R1 G0 G1 B0 B1.
				if (tipoColor == TIPO_COLOR_PLANAR)
				{
					for (int i = 0; i < ancho*alto; i++)
					{
						outbytes[i] = (byte)imagen[3*i + 0];
						outbytes[i+ancho*alto] = (byte)imagen[3*i + 1];
						outbytes[i+ancho*alto*2] = (byte)imagen[3*i + 2];
					}
				}

				ps.write(outbytes);
			}
			else
			{
				// Grey images use one byte per pixel, keeping only the low 8 bits of each char.
				byte[] outbytes = new byte[ancho*alto];
				for (int i = 0; i < ancho*alto; i++)
					outbytes[i] = (byte)imagen[i];
				ps.write(outbytes);
			}
		}
		catch (Exception e)
		{
			String mensaje = e.toString();
			String opciones[] = {"OK"};
			SimpleDialog sd = new SimpleDialog(applet.frame,
			                                   "Salva imagen como RAW",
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

		return true;
	}

	public void readAlgorithmValues(Vector param)
	{
		// Parameter order is layout index, name, directory; the index arrives as a Double.
		if (param.size() > 0)
			choice_activo[0] = ((Double) (param.elementAt(0))).intValue();
		if (param.size() > 1)
			nombreFichero = (String) (param.elementAt(1));
		if (param.size() > 2)
			directorioFichero = (String) (param.elementAt(2));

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

		valores.append(" param " + choice_activo[0]);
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
		dialogoDeFicherosPlus = true;
		modoDialogoDeFicheros = 0;
		cadenaDialogo = "Salva imagen como RAW";

		// One menu with two entries in total; choice_elem_cada_menu[0] says both belong to that
		// menu.
		choice_param = 1;

		choice_elem = 2;
		choice_elem_cada_menu = new int[choice_param];
		choice_elem_cada_menu[0] = 2;

		choice_id = new String[choice_elem];
		choice_id[0] = "Modo Planar (color)";
		choice_id[1] = "Modo Entrelazado (color)";

		choice_activo = new int[choice_param];
		// Interleaved colour is the default layout.
		choice_activo[0] = 1;
	}
}
