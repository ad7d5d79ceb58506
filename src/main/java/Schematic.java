/*
 * Holds a diagram of image-processing blocks and the wires between them in one Vector, and can
 * load it from a line-based text format, save it back, edit it and run it. Loading turns each
 * "describe component ... end describe" section into a block object, then VerificaNuevasConexiones
 * looks up the shared Pin grid to set each wire's source (ConnComps1) and destination (ConnComps2)
 * and to mark the block pins as connected. Run depends on those links: it sorts blocks into
 * priority levels so each one runs after every block feeding it, with LeeDeBuff waiting for a
 * GuardaEnBuff on the same buffer number, and then calls realizaProcesamiento in that order.
 * Editing methods take the same Pin[][] grid and keep it in step by placing or removing each
 * block's pins; adding and removing set Modified. MostrarInfoBloque builds the block labels used
 * in console messages.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StreamTokenizer;
import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Container for one diagram; wires are stored as Conexion objects in the same list as the
 * processing blocks, so every loop that only wants blocks must test instanceof Conexion.
 */
class Schematic {

	/**
	 * Mixed list of blocks and Conexion wires, all handled as IPAlgorithm; its order is the order
	 * used for drawing, hit testing and saving.
	 */
	protected Vector Components;
	/**
	 * Set true by addComponent and by the paste and removal methods; the loading constructor
	 * clears it again at the end so a freshly read file counts as unchanged.
	 */
	boolean Modified = false;
	String FileDir = null, FileName = null;
	public Titere applet; // Applet Padre

	/**
	 * Starts empty; the applet is kept for console output, status messages and dialogs during Run,
	 * and is handed to every block built while loading.
	 */
	public Schematic(Titere applet) {
		Components = new Vector();
		this.applet = applet;
	}

	// Copy constructor de la clase
	public Schematic(Schematic OC) {
		// Shallow copy: the new list holds the same block and wire objects as OC, so moving or
		// changing one affects both diagrams; Modified, FileDir and FileName keep their defaults
		// here.
		Components = new Vector();

		// Se copian los componentes
		for (int i = 0; i < OC.size(); i++) {
			IPAlgorithm comp = (IPAlgorithm) OC.Components.elementAt(i);
			Components.addElement(comp);
		}

		this.applet = OC.applet;
	}

	/**
	 * Reads a saved diagram from the stream; Pins is the grid the new blocks place their pins on,
	 * and the stream is closed before returning or throwing.
	 */
	Schematic(Pin[][] Pins, InputStream is, Titere a) throws IOException,
			FileFormatException {
		this(a);
		int major = 0, minor = 0;
		boolean Desconocido = false;
		// The tokenizer, not the raw stream, drives all reading here and in LoadComponent, which
		// shares it so parsing resumes right after each component's "end describe".
		StreamTokenizer st = new StreamTokenizer(is);
		int component_count = 0;

		// Line ends come back as TT_EOL so the "version" and "pos" readers can skip the rest of
		// their own line and stop there.
		st.eolIsSignificant(true);
		// Text from "#" to the line end is skipped, which removes the "# Titere file" header that
		// Save writes.
		st.commentChar('#');
		while (true) {
			switch (st.nextToken()) {
			case StreamTokenizer.TT_EOL:
				break;
			case StreamTokenizer.TT_WORD:
				// A line such as "version 1 3" stores 1 and 3 into major and minor; neither value
				// is checked afterwards.
				if ("version".equals(st.sval)) {
					if (st.nextToken() == StreamTokenizer.TT_NUMBER) {
						major = (int) st.nval;
						if (st.nextToken() == StreamTokenizer.TT_NUMBER)
							minor = (int) st.nval;
					}
					// Drops any further tokens on the version line so they are not taken as
					// unknown words.
					while (st.ttype != StreamTokenizer.TT_EOL
							&& st.ttype != StreamTokenizer.TT_EOF)
						st.nextToken();
				} else if ("describe".equals(st.sval)) {
					// Only the sequence "describe component <Name>" starts a component; a
					// "describe" followed by anything else is passed over without flagging unknown
					// data.
					if (st.nextToken() == StreamTokenizer.TT_WORD
							&& "component".equals(st.sval)) {
						if (st.nextToken() == StreamTokenizer.TT_WORD) {
							// LoadComponent consumes tokens up to the matching "end describe"; a
							// false result means the name is not a known block type, so nothing
							// was added and the file is marked as holding unknown data.
							if (!LoadComponent(Pins, is, st)) // Cargar siguiente componente
							{
								Desconocido = true;
							} else
								component_count++;
						}
					}
				} else {
					// Any other word at top level is ignored except for flagging it, so one bad
					// word does not stop the load.
					Desconocido = true;
				}
				break;
			// Reached at end of input or on any top-level token that is neither a word nor a line
			// end, for example a bare number or a quoted string.
			default:
				// Fin de fichero o dato inesperado
				is.close();
				// Only a clean end of input counts as success; any other token aborts the whole
				// load with the tokenizer state as the message. When LoadComponent has already hit
				// the end, the next read returns TT_EOF again and the load ends normally here.
				if (st.ttype != StreamTokenizer.TT_EOF) {
					throw new FileFormatException(st.toString());
				}
				// Reset after loading because each addComponent call during parsing set Modified
				// to true.
				Modified = false;

				// Unknown names and words do not stop the load; the user only gets one dialog,
				// with a single "OK" option, after all known components have been added.
				if (Desconocido == true) {
					String s[] = new String[1];
					s[0] = "OK";
					new SimpleDialog(null,
							"Cargando entorno",
							"Dato desconocido en el fichero. Debe de estar corrupto.",
							s, 1, 0, 0, 2);
				}

				// Wires are linked only after all blocks exist, because a wire endpoint can only
				// be matched to a block whose pins are already on the grid.
				VerificaNuevasConexiones(Components, Pins);
				return;
			}
		}
	}

	/***************************************************************************
	 * MOSTRAR INFO BLOQUES
	 **************************************************************************/

	// {clasenombre} (texto adicional)
	public String MostrarInfoBloque(IPAlgorithm Bloque) {
		// Label is the block's ComponentName followed by its parameter summary, with no length
		// limit (0); for example a SeparaCanales block on channel index 1 gives ComponentName +
		// "(2)".
		String Txt = "";

		Txt = MostrarInfoBloqueAdicional(Bloque, 0);

		Txt = Bloque.ComponentName + Txt;

		return Txt;
	}

	// (texto adicional)
	// No mostrar mas de Max_chars caracteres, si es 0, no hay limite
	public String MostrarInfoBloqueAdicional(IPAlgorithm Bloque, int Max_chars) {

		// Builds a short parameter summary by block class, in brackets; an empty string comes back
		// when the class is not listed or its parameter arrays are still null.
		String TxtAdicional = "";

		// Display labels indexed by choice_activo[0] for Sobel and Prewitt; indexes 0 to 5.
		String[] optA = new String[6];
		optA[0] = "Suma Abs";
		optA[1] = "Modulo";
		optA[2] = "Maximo";
		optA[3] = "G.Horizontal";
		optA[4] = "G.Vertical";
		optA[5] = "Canal Hue";

		// Labels for Diagonal and Roberts, indexes 0 to 4.
		String[] optB = new String[5];
		optB[0] = "Suma Abs";
		optB[1] = "Modulo";
		optB[2] = "Maximo";
		optB[3] = "Diag.\\-45";
		optB[4] = "Diag./+45";

		// Labels for SobelColor, indexes 0 and 1.
		String[] optC = new String[2];
		optC[0] = "Modulo";
		optC[1] = "Argumento";

		// Parametros activos en Bloques
		if ((Bloque.ClassName.equals("LeeDeBuff") || Bloque.ClassName
				.equals("GuardaEnBuff")) && Bloque.choice_activo != null) {
			// Buffer blocks show the raw buffer number, so buffer 0 shows as "(0)", unlike the
			// channel blocks below.
			TxtAdicional += "(" + Bloque.choice_activo[0] + ")";
		} else if (Bloque.ClassName.equals("SeparaCanales")
				|| Bloque.ClassName.equals("Seleccion")) {
			// Channel numbers are shown counting from 1: choice_activo[0] = 2 displays "(3)".
			if (Bloque.choice_activo != null)
				TxtAdicional += "(" + (Bloque.choice_activo[0] + 1) + ")"; // Uno más, desde 1
		} else if (Bloque.ClassName.equals("ImgJpegGif")
				|| Bloque.ClassName.equals("ImagenRAW")
				|| Bloque.ClassName.equals("ImagenPNG")
				|| Bloque.ClassName.equals("SalvaJPEG")
				|| Bloque.ClassName.equals("SalvaGIF")
				|| Bloque.ClassName.equals("SalvaRAW")
				|| Bloque.ClassName.equals("SalvaPNG")) {
			// Shows the directory and file name joined with no separator, so directorioFichero is
			// expected to end with its own separator.
			if (Bloque.nombreFichero != null) { // Si ya hay fichero seleccionado
				TxtAdicional += "(" + Bloque.directorioFichero
						+ Bloque.nombreFichero + ")";
			}
		} else if (Bloque.ClassName.equals("ImagenCte")
				&& Bloque.choice_activo != null && Bloque.int_param != null
				&& Array.getLength(Bloque.int_param) > 5) {
			// The condition above needs at least six int parameters; choice 0 shows three values
			// from int_param[3..5], the other choice a single value from int_param[2]. When that
			// condition fails, the class drops through to the generic "Imagen" prefix branch
			// further down.
			if (Bloque.choice_activo[0] == 0) { // UC
				TxtAdicional += "("
						+ Bloque.choice_id[Bloque.choice_activo[0]] + ": "
						+ Bloque.int_param[3] + "," + Bloque.int_param[4]
						+ "," + Bloque.int_param[5] + ")";
			} else { // UC Gris
				// Example: choice 1 with int_param[2] = 128 gives "(" + choice_id[1] + ": 128)".
				TxtAdicional += "("
						+ Bloque.choice_id[Bloque.choice_activo[0]] + ": "
						+ Bloque.int_param[2] + ")";
			}
		} else if (Bloque.ClassName.equals("ImagenCteCircular")
				&& Bloque.choice_activo != null && Bloque.int_param != null
				&& Array.getLength(Bloque.int_param) > 5) {
			// Radius comes from int_param[8]; example with radius 20, choice 1 and int_param[2] =
			// 128: "(R:20-" + choice_id[1] + ": 128)".
			TxtAdicional += "(R:" + Bloque.int_param[8];
			if (Bloque.choice_activo[0] == 0) { // UC
				TxtAdicional += "-"
						+ Bloque.choice_id[Bloque.choice_activo[0]] + ": "
						+ Bloque.int_param[3] + "," + Bloque.int_param[4]
						+ "," + Bloque.int_param[5] + ")";
			} else { // UC Gris
				TxtAdicional += "-"
						+ Bloque.choice_id[Bloque.choice_activo[0]] + ": "
						+ Bloque.int_param[2] + ")";
			}
		} else if (Bloque.ClassName.equals("Sobel")
				|| Bloque.ClassName.equals("Prewitt")) {
			if (Bloque.choice_activo != null) {
				// Index into optA comes straight from choice_activo[0], so only values 0 to 5 map
				// to a label.
				TxtAdicional += "(" + optA[Bloque.choice_activo[0]] + ")";
			}
		} else if (Bloque.ClassName.equals("Diagonal")
				|| Bloque.ClassName.equals("Roberts")) {
			if (Bloque.choice_activo != null) {
				// Index into optB comes straight from choice_activo[0], so only values 0 to 4 map
				// to a label.
				TxtAdicional += "(" + optB[Bloque.choice_activo[0]] + ")";
			}
		} else if (Bloque.ClassName.equals("Susan")) {
			// Needs two int parameters and one double: threshold, radius and the "UG" value, e.g.
			// "(U:20, R:3, UG0.5)".
			if (Bloque.int_param != null && Array.getLength(Bloque.int_param) > 1
					&& Bloque.double_param != null) {
				TxtAdicional += "(U:" + Bloque.int_param[0] + ", R:"
						+ Bloque.int_param[1] + ", UG" + Bloque.double_param[0]
						+ ")";
			}
		} else if (Bloque.ClassName.equals("LapGaussiana")) {
			if (Bloque.int_param != null && Bloque.double_param != null) {
				TxtAdicional += "(Sig:" + Bloque.double_param[0] + ", U:"
						+ Bloque.int_param[0] + ")";
			}
		} else if (Bloque.ClassName.equals("RGaussiano")
				|| Bloque.ClassName.equals("RGaussianoColor")
				|| Bloque.ClassName.equals("Gaussiana")) {
			if (Bloque.double_param != null) {
				TxtAdicional += "(Sig:" + Bloque.double_param[0] + ")";
			}
		} else if (Bloque.ClassName.equals("Sharpening")) {
			if (Bloque.double_param != null) {
				TxtAdicional += "(A:" + Bloque.double_param[0] + ")";
			}
		} else if (Bloque.ClassName.equals("GirarImagen")) {
			if (Bloque.double_param != null) {
				TxtAdicional += "(Ang:" + Bloque.double_param[0] + ")";
			}
		} else if (Bloque.ClassName.equals("NumeroWolf")) {
			if (Bloque.int_param != null) {
				TxtAdicional += "(Val:" + Bloque.int_param[0] + ")";
			}
		} else if (Bloque.ClassName.equals("FocoInteres")) {
			if (Bloque.int_param != null) {
				TxtAdicional += "(Borde:" + Bloque.int_param[0] + ")";
			}
		} else if (Bloque.ClassName.equals("OtsuMulti")
				|| Bloque.ClassName.equals("Kmedias")) {
			if (Bloque.int_param != null) {
				TxtAdicional += "(Clases:" + Bloque.int_param[0] + ")";
			}
		} else if (Bloque.ClassName.equals("Aleatorio")
				|| Bloque.ClassName.equals("AleatorioColor")) {
			if (Bloque.int_param != null) {
				TxtAdicional += "(%:" + Bloque.int_param[0] + ")";
			}
		} else if (Bloque.ClassName.equals("Umbralizacion")
				|| Bloque.ClassName.equals("ColorMetalo")) {
			if (Bloque.int_param != null) {
				TxtAdicional += "(U:" + Bloque.int_param[0] + ")";
			}
		} else if (Bloque.ClassName.equals("UmbralizacionLocal")) {
			if (Bloque.int_param != null && Bloque.double_param != null) {
				TxtAdicional += "(U:" + Bloque.int_param[0] + ", %:"
						+ Bloque.double_param[0] + ")";
			}
		} else if (Bloque.ClassName.equals("UmbralizacionBinivel")
				|| Bloque.ClassName.equals("UmbrHisteresis")) {
			// Both blocks show their two thresholds, and need int_param to hold at least two
			// entries.
			if (Bloque.int_param != null && Array.getLength(Bloque.int_param) > 1) {
				TxtAdicional += "(U1:" + Bloque.int_param[0] + ", U2:"
						+ Bloque.int_param[1] + ")";
			}
		} else if (Bloque.ClassName.equals("ColorDisparidad")) {
			if (Bloque.int_param != null && Array.getLength(Bloque.int_param) > 1) {
				TxtAdicional += "(D1:" + Bloque.int_param[0] + ", D2:"
						+ Bloque.int_param[1] + ")";
			}
		} else if (Bloque.ClassName.equals("DesplazaImagen")) {
			if (Bloque.int_param != null && Array.getLength(Bloque.int_param) > 1) {
				TxtAdicional += "(F:" + Bloque.int_param[0] + ", C:"
						+ Bloque.int_param[1] + ")";
			}
		} else if (Bloque.ClassName.equals("DivisionUnion")) {
			if (Bloque.int_param != null && Array.getLength(Bloque.int_param) > 3) {
				TxtAdicional += "(U1:" + Bloque.int_param[0] + ", U2:"
						+ Bloque.int_param[1] + ", U3:" + Bloque.int_param[2]
						+ ", U4:" + Bloque.int_param[3] + ")";
			}
		} else if (Bloque.ClassName.equals("Adelgazamiento")
				|| Bloque.ClassName.equals("Podamiento")) {
			if (Bloque.int_param != null) {
				// The iteration count is shown only when choice 0 is active; other choices add
				// nothing.
				if (Bloque.choice_activo[0] == 0)
					TxtAdicional += "(" + Bloque.int_param[0] + " Iter)";
			}
		} else if (Bloque.ClassName.equals("Erosion")
				|| Bloque.ClassName.equals("Dilatacion")
				|| Bloque.ClassName.equals("Opening")
				|| Bloque.ClassName.equals("Closing")
				|| Bloque.ClassName.equals("DistanciaBorde")) {
			// Every class in this branch is cast to Morfologia, and the count is shown only above
			// one iteration, so a single pass adds no text.
			if (((Morfologia) Bloque).morf_iteraciones > 1) {
				TxtAdicional += "("
						+ ((Morfologia) Bloque).morf_iteraciones + " Iter)";
			}
		} else if (Bloque.ClassName.equals("AritmeticoCteColor")) {
			if (Bloque.choice_activo != null && Bloque.double_param != null) {
				// The label is picked from choice_id at choice_activo[3] + 9, so this block's
				// operation list starts at position 9 of choice_id; choice_activo[3] = 2 selects
				// choice_id[11].
				TxtAdicional += "("
						+ Bloque.choice_id[Bloque.choice_activo[3] + 9] + ": "
						+ Bloque.double_param[0] + ")";
			}
		} else if (Bloque.ClassName.equals("AritmeticoCte")) {
			if (Bloque.choice_activo != null && Bloque.double_param != null) {
				// Shows the operation name chosen in choice_id followed by the constant, e.g.
				// choice_id[0] + ": 2.5".
				TxtAdicional += "(" + Bloque.choice_id[Bloque.choice_activo[0]]
						+ ": " + Bloque.double_param[0] + ")";
			}
		} else if (Bloque.ClassName.equals("AND")
				|| Bloque.ClassName.equals("ANDColor")) {
			if (Bloque.choice_activo != null) {
				// Choice 0 adds nothing; 1 and 2 name which input is the reference.
				if (Bloque.choice_activo[0] == 1)
					TxtAdicional += "(E1 Ref)";
				else if (Bloque.choice_activo[0] == 2)
					TxtAdicional += "(E2 Ref)";
			}
		} else if (Bloque.ClassName.equals("AdaptarCanalHue")) {
			if (Bloque.choice_activo != null) {
				// Channel shown from 1; "(Ref)" is added when choice_activo[1] is above 0.
				TxtAdicional += "(C:" + (Bloque.choice_activo[0] + 1) + ")"; // Uno más, desde 1
				if (Bloque.choice_activo[1] > 0)
					TxtAdicional += "(Ref)";
			}
		} else if (Bloque.ClassName.equals("MorfologiaVectorial")) {
			if (Bloque.choice_activo != null) {
				TxtAdicional += "(C:" + (Bloque.choice_activo[0] + 1) + ")"; // Uno más, desde 1
				// Channel shown from 1; here the reference flag is read from choice_activo[3].
				if (Bloque.choice_activo[3] > 0)
					TxtAdicional += "(Ref)";
			}
		} else if (Bloque.ClassName.equals("SobelColor")) {
			if (Bloque.choice_activo != null) {
				// Index into optC comes straight from choice_activo[0], so only 0 and 1 map to a
				// label.
				TxtAdicional += "(" + optC[Bloque.choice_activo[0]] + ")";
			}
		} else if (Bloque.ClassName.indexOf("Imagen") == 0
				|| Bloque.ClassName.equals("Composicion")
				|| Bloque.ClassName.equals("FourierDir")) {
			// Catch-all for any class name starting with "Imagen"; it comes after the specific
			// ImagenCte, ImagenCteCircular, ImagenRAW and ImagenPNG branches, so moving it earlier
			// would change their text.
			if (Bloque.choice_activo != null) {
				TxtAdicional += "(" + Bloque.choice_id[Bloque.choice_activo[0]]
						+ ")";
			}
		}

		// Parámetros que trabajan con el pin de referencia
		for (int i = 0; i < Bloque.choice_param; i++) {
			// Independent of the class branches: each of the first choice_param choices whose
			// selected text is "Con referencia" (any case) adds one more "(Ref)", so a block can
			// end up with more than one.
			if (Bloque.choice_activo != null
					&& Bloque.choice_id[Bloque.choice_activo[i]]
							.equalsIgnoreCase("Con referencia")) {
				TxtAdicional += "(Ref)";
			}
		}

		// The limit 0 or below means no limit; otherwise longer text is cut to Max_chars - 1
		// characters, e.g. a limit of 10 on a 15-character summary keeps 9.
		if (Max_chars > 0 && TxtAdicional.length() > Max_chars) {
			TxtAdicional = TxtAdicional.substring(0, Max_chars - 1);
		}

		return TxtAdicional;
	}

	/***************************************************************************
	 * EJECUTA ESQUEMA
	 **************************************************************************/

	// Voy creando el esquema con todas sus dependencias atendiendo a lo primero
	// que debe ir

	public boolean Run() {
		// Orders and executes the diagram; returns true only when every scheduled block's
		// realizaProcesamiento returned true, and false for an empty diagram, an unschedulable
		// one, or a failing block.
		int i, j, k, priority;
		// Fixed false, so the debugging dumps below never print unless this is changed.
		boolean DEBUG = false;

		applet.escribeConsola("\nEjecuta Esquema. ");

		// Processing blocks only; Blocks.indexOf gives the block numbers shown in every console
		// message.
		Vector Blocks = new Vector(); // Bloques de algoritmos (no conexiones)
		// Wires only; a wire's ConnComps1 feeds its ConnComps2, so these links give each block's
		// predecessors.
		Vector Connections = new Vector(); // Variable de conexiones
		// Execution order: level 0 blocks first, then each later level in the order it was found.
		Vector Objetivo = new Vector(); // Vector final con los bloques en orden
		// de prioridad
		Vector yasel = new Vector(); // Bloques ya seleccionados por prioridad
		Vector search = new Vector(); // Bloques con ventanas de resultados
		// Blocks found ready in the current level; added to Objetivo and yasel only after the
		// whole scan, so a block cannot satisfy another block within the same level.
		Vector Entrada_Salida = new Vector(); // Bloques seleccionados en la
		// prioridad actual

		// Se cargan en vectores todos los bloques de conexiones y bloques de
		// algoritmos

		for (i = 0; i < Components.size(); i++)
			if (Components.elementAt(i) instanceof Conexion)
				Connections.addElement(Components.elementAt(i));
			else if (Components.elementAt(i) instanceof IPAlgorithm)
				Blocks.addElement(Components.elementAt(i));

		// Prints every block with its input and output counts, then every wire as "(source) ->
		// (destination)".
		if (DEBUG == true) {
			applet.escribeConsola("\nBloques: " + Blocks.size());
			for (i = 0; i < Blocks.size(); i++) {
				IPAlgorithm Comp = (IPAlgorithm) Blocks.elementAt(i);
				String Msg = "(" + i + ") " + MostrarInfoBloque(Comp);
				Msg += " (E:" + Comp.Inputs + ",S:" + Comp.Outputs + ")";
				applet.escribeConsola(Msg);
			}

			applet.escribeConsola("\nConexiones: " + Connections.size());
			for (i = 0; i < Connections.size(); i++) {
				IPAlgorithm Comp1 = ((Conexion) Connections.elementAt(i)).ConnComps1;
				IPAlgorithm Comp2 = ((Conexion) Connections.elementAt(i)).ConnComps2;

				String Msg = "(" + Blocks.indexOf(Comp1) + ") "
						+ MostrarInfoBloque(Comp1) + " -> ("
						+ Blocks.indexOf(Comp2) + ") "
						+ MostrarInfoBloque(Comp2);

				applet.escribeConsola(Msg);
			}
		}

		// Wires alone do not make a runnable diagram.
		if (Blocks.size() == 0) {
			applet.StatusMessage("Esquema Vacio");
			return false;
		}

		// -----------------------Buscar
		// bloques---------------------------------------------

		// Prioridad 0 son los bloques que no tienen entradas (Input==0), salvo
		// LeeDeBuff, que depende de los GuardaEnBuff con el mismo buffer

		int total_bl = Blocks.size();
		// Counts blocks placed in yasel; scheduling succeeds only when it reaches total_bl.
		int total_ocupat = 0;
		priority = 0;

		boolean problema = false;

		// Prioridad 0

		for (j = 0; j < Blocks.size(); j++) {
			// Level 0 is every block with no inputs except LeeDeBuff, which has no wire inputs but
			// must wait for its GuardaEnBuff.
			IPAlgorithm Comp = (IPAlgorithm) Blocks.elementAt(j);

			if (Comp.Inputs == 0 && !Comp.ClassName.equals("LeeDeBuff")) {
				// A file-reading ImgJpegGif or ImagenRAW block with no file chosen stops the run
				// at once; other source blocks are not checked here.
				if ((Comp.ClassName.equals("ImgJpegGif") || Comp.ClassName
						.equals("ImagenRAW"))
						&& Comp.nombreFichero == null) { // Bloque de imagen sin
					// fichero
					String Msg = "Error: Bloque de lectura de imagen sin fichero seleccionado";
					Msg = Msg + " (" + Blocks.indexOf(Comp) + ") ";
					Msg += MostrarInfoBloque(Comp);
					applet.escribeConsola(Msg);

					System.out.println(Msg);
					problema = true;
					// Leaves the level-0 scan early; with problema set, the level loop and
					// execution are skipped and Run reports failure.
					break;
				}

				Entrada_Salida.addElement(Comp);
			}
		}

		// Commits level 0; if nothing qualified, there is no starting point and the run fails.
		if (problema == false) {
			for (j = 0; j < Entrada_Salida.size(); j++) {
				Objetivo.addElement(Entrada_Salida.elementAt(j));
				yasel.addElement(Entrada_Salida.elementAt(j));
			}

			if (DEBUG == true) {
				applet.escribeConsola("\nPrioridad " + priority + ": "
						+ Entrada_Salida.size());
				for (j = 0; j < Entrada_Salida.size(); j++) {
					IPAlgorithm Comp = (IPAlgorithm) Entrada_Salida
							.elementAt(j);
					applet.escribeConsola("(" + Blocks.indexOf(Comp) + ") "
							+ Comp.ComponentName);
				}
			}

			// Example: three source blocks in a diagram of eight leave total_ocupat at 3 and
			// priority at 1 before the loop.
			total_ocupat += Entrada_Salida.size();
			if (Entrada_Salida.size() > 0)
				priority++;

			if (Entrada_Salida.size() == 0)
				problema = true;
		}

		// Cada vuelta selecciona los bloques cuyas entradas ya están resueltas

		while (total_ocupat < total_bl && problema == false) {
			// Each pass builds one new level from the blocks not yet in yasel.
			Entrada_Salida.clear();

			for (j = 0; j < Blocks.size(); j++) {
				IPAlgorithm Comp = (IPAlgorithm) Blocks.elementAt(j);

				// Scheduled and skipped blocks are never considered twice.
				if (yasel.contains(Comp))
					continue; // A comprobar el siguiente

				if (Comp.ClassName.equals("LeeDeBuff") == false) {
					// busco en las conexiones los bloques que tiene a su
					// entrada

					Vector imatges = new Vector();

					// Collects every block wired into this one; a block with two wires from the
					// same source gets it twice, which does no harm to the check below.
					for (k = 0; k < Connections.size(); k++) {
						IPAlgorithm Comp1 = ((Conexion) Connections
								.elementAt(k)).ConnComps1;
						IPAlgorithm Comp2 = ((Conexion) Connections
								.elementAt(k)).ConnComps2;

						if (Comp2 == Comp)
							imatges.addElement(Comp1);
					}

					// Checks pin state directly, so an input with no wire at all is caught even
					// though no entry for it appears in imatges.
					for (k = 0; k < Comp.Inputs; k++) {

						// An unconnected input is allowed only as the last input of a block with
						// optInput set while choice_activo[0] is 0; e.g. with three inputs, only
						// input 2 may stay free, and only in that mode.
						if (Comp.IPin[k].connected == false
								&& (Comp.optInput == false
										|| Comp.choice_activo[0] != 0 || k != Comp.Inputs - 1)) {
							// A Seleccion block passes this check as long as the input chosen by
							// choice_activo[0] is wired, whatever the state of the others.
							if (Comp.ClassName.equals("Seleccion")
									&& Comp.IPin[Comp.choice_activo[0]].connected == true) {
								// La entrada seleccionada está conectada
							} else {
								String Msg = "Error: Existe alguna entrada no conectada en el bloque";
								Msg = Msg + " ("
										+ Blocks.indexOf(Comp)
										+ ") "
										+ MostrarInfoBloque(Comp);
								applet.escribeConsola(Msg);

								System.out.println(Msg);
								problema = true;
								// Stops checking this block's inputs; problema keeps it out of the
								// level, and the level loop then ends.
								break;
							}
						}
					}

					// Todas sus entradas deben estar ya seleccionadas
					boolean disponible = true;
					// Ready only when every predecessor is already in yasel from an earlier level.
					for (k = 0; k < imatges.size(); k++)
						if (yasel.contains((IPAlgorithm) imatges.elementAt(k)) == false) {
							disponible = false;
							break;
						}

					// Los bloques de salvar sin fichero no se ejecutan
					if ((Comp.ClassName.equals("SalvaJPEG")
							|| Comp.ClassName.equals("SalvaGIF") || Comp.ClassName
								.equals("SalvaRAW"))
							&& Comp.nombreFichero == null) {
						// A save block with no file is marked done and counted so the level loop
						// can finish, but it never enters Objetivo and so never runs; blocks after
						// it still count it as resolved.
						yasel.addElement(Comp);
						total_ocupat++;
						disponible = false;
					}

					if (disponible == true && problema == false)
						Entrada_Salida.addElement(Comp);
				} else {
					// LeeDeBuff depende de los GuardaEnBuff ya seleccionados
					// con el mismo buffer

					int Num_buffer = Comp.choice_activo[0];
					// LeeDeBuff is ready once some GuardaEnBuff with the same buffer number
					// (choice_activo[0]) has been scheduled in an earlier level.
					Vector Buffers = new Vector();

					for (k = 0; k < yasel.size(); k++) {
						IPAlgorithm Comp1 = ((IPAlgorithm) yasel.elementAt(k));

						if (Comp1.ClassName.equals("GuardaEnBuff")
								&& Comp1.choice_activo[0] == Num_buffer)
							Buffers.addElement(Comp1);
					}

					// Several GuardaEnBuff blocks on one buffer produce a console warning listing
					// them, but the reader is still scheduled.
					if (Buffers.size() > 0) {
						// Multiples grabaciones al mismo buffer
						if (Buffers.size() > 1) {

							String Msg = "("
									+ Blocks.indexOf(Comp)
									+ ") "
									+ MostrarInfoBloque(Comp)
									+ " está conectado a varios bloques GuardaEnBuf (mismo buffer)";
							applet.escribeConsola(Msg);

							System.out.println(Msg);
							for (k = 0; k < Buffers.size(); k++) {
								IPAlgorithm entrada = (IPAlgorithm) Buffers
										.elementAt(k);

								Msg = "     - (" + Blocks.indexOf(entrada)
										+ ") " + MostrarInfoBloque(entrada);
								applet.escribeConsola(Msg);
							}
						}

						Entrada_Salida.addElement(Comp);
					}
				}
			}

			// Añado al vector
			for (j = 0; j < Entrada_Salida.size(); j++) {
				// Commits the level after the scan; see Entrada_Salida.
				Objetivo.addElement(Entrada_Salida.elementAt(j));
				yasel.addElement(Entrada_Salida.elementAt(j));
			}

			if (DEBUG == true) {
				applet.escribeConsola("\nPrioridad " + priority + ": "
						+ Entrada_Salida.size());
				for (j = 0; j < Entrada_Salida.size(); j++) {
					IPAlgorithm Comp = (IPAlgorithm) Entrada_Salida
							.elementAt(j);
					String Msg = "(" + Blocks.indexOf(Comp) + ") "
							+ MostrarInfoBloque(Comp);
					applet.escribeConsola(Msg);
				}
			}

			// The loop ends when all blocks are placed, when an error was found, or when a pass
			// finds nothing ready, which leaves some blocks unplaced and leads to the error
			// branch.
			total_ocupat += Entrada_Salida.size();

			if (Entrada_Salida.size() > 0)
				priority++;
			if (Entrada_Salida.size() == 0)
				break;
		} // Fin while;

		// Execution needs no errors and every block either scheduled or deliberately skipped.
		if (problema == false && total_ocupat == total_bl) {
			// Reseteo de bloques y de sus ventanas de resultados
			for (j = 0; j < yasel.size(); j++) {
				// Resets every block in yasel, including skipped save blocks, before anything
				// runs.
				IPAlgorithm Comp = (IPAlgorithm) yasel.elementAt(j);

				// Se elimina la matriz de la salida
				Comp.conservaImagen(false);

				// Limpia Histograma e Imagen
				if (Comp.imagenT != null) {
					// A skipped save block (no file) has its image window closed and its display
					// flags cleared; every other block with an image window is only gathered into
					// search.
					if (Comp.ClassName.equals("SalvaJPEG")
							|| Comp.ClassName.equals("SalvaGIF")
							|| Comp.ClassName.equals("SalvaRAW"))
						if (Comp.nombreFichero == null) {
							Comp.visualizaResultados = false;
							Comp.ParameterWindow = false;

							Comp.imagenT.visible = false;
							Comp.imagenT.dispose();
						} else
							search.addElement(Comp);
					else
						search.addElement(Comp);
				}

				// Histogram windows are always closed and their display flags cleared before a new
				// run.
				if (Comp.histoT != null) {
					Comp.visualizaResultados = false;
					Comp.ParameterWindow = false;

					Comp.histoT.visible = false;
					Comp.histoT.dispose();

					search.addElement(Comp);
				}

				if (Comp.textoT != null)
					search.addElement(Comp);

				// A parameter window is closed through aceptarCerrar, which per the existing note
				// keeps its current values, so edits still open in it take part in this run.
				if (Comp.ventana != null) {
					Comp.visualizaParametros = false;
					Comp.ventana.aceptarCerrar(); // Guardo lo que hay
				}
			}

			// Status LED stays on for the whole execution pass and is cleared whatever the
			// outcome.
			applet.MyStatusPanel.StatusLedOn = true;
			applet.StatusMessage("Ejecutando Esquema");
			applet.MySchematicPanel.repaint();

			// Runs blocks strictly in level order, so each block runs only after all its
			// predecessors.
			for (j = 0; j < Objetivo.size() && problema == false; j++) {
				IPAlgorithm Comp = (IPAlgorithm) Objetivo.elementAt(j);

				if (DEBUG == true) {
					String Msg = "Ejecutando bloque (" + Blocks.indexOf(Comp)
							+ ") " + MostrarInfoBloque(Comp);
					applet.escribeConsola(Msg);
				}

				// The first block that fails stops the run; blocks after it in Objetivo are not
				// executed.
				if (Comp.realizaProcesamiento() == false) {
					if (DEBUG == true) {
						String Msg = "Error Ejecutando bloque ("
								+ Blocks.indexOf(Comp) + ") "
								+ MostrarInfoBloque(Comp);
						applet.escribeConsola(Msg);
					}

					problema = true;
					break;
				}
			}

			applet.MyStatusPanel.StatusLedOn = false;

			if (problema == false)
				applet.StatusMessage("Fin de la Ejecución del Esquema");

			applet.MySchematicPanel.repaint();
			// Diagram is repainted after execution whatever the outcome.
			return (problema == false ? true : false);
		} else {
			// Failure branch: the reason is stored in applet.errorMessage and shown in the status
			// bar and the console.
			applet.MyStatusPanel.StatusLedOn = false;
			applet.errorMessage = "No se dan las condiciones para ejecutar el Esquema";

			applet.StatusMessage(applet.errorMessage + " (Revise la Consola)");
			applet.escribeConsola(applet.errorMessage);

			// When scheduling stalled, each LeeDeBuff never scheduled is reported as lacking a
			// GuardaEnBuff on its buffer; other stalled blocks are not listed.
			if (total_ocupat != total_bl) {
				for (j = 0; j < Blocks.size(); j++) {
					IPAlgorithm Comp = (IPAlgorithm) Blocks.elementAt(j);

					if (yasel.contains(Comp) == true
							|| Comp.ClassName.equals("LeeDeBuff") == false)
						continue;

					String Msg = "("
							+ Blocks.indexOf(Comp)
							+ ") "
							+ MostrarInfoBloque(Comp)
							+ " NO está conectado a ningún bloque GuardaEnBuff con el mismo Buffer";
					applet.escribeConsola(Msg);

					System.out.println("("
							+ Blocks.indexOf(Comp)
							+ ") "
							+ MostrarInfoBloque(Comp)
							+ " NO esta conectado a ningun bloque GuardaEnBuff con el mismo Buffer");
				}
			}

			// A dialog with a single "OK" option is shown on the applet frame.
			String[] s = new String[1];
			s[0] = "OK";
			new SimpleDialog(applet.frame,
					"Error en ejecucion (Revise la Consola)",
					applet.errorMessage, s, 1, 0, 0, 2);

			return false;
		}
	}

	/**
	 * Adds copies of every item of sch to this diagram, moved so the clipboard's top-left corner
	 * maps to (X, Y); returns a new Schematic holding only the copies, which is selected.
	 */
	public Schematic PasteSchematic(Pin[][] GridOfPins, Schematic sch, int X,
			int Y) {
		// Copy and ND are declared but never assigned beyond null.
		int i, j;
		IPAlgorithm Comp = null;
		int x = -1, y = -1, tx, ty;
		Schematic pasted = null, ND = null;
		pasted = new Schematic(applet);
		Schematic Copy = null;

		// Buscar eje
		Modified = true;
		// Finds the clipboard's top-left corner; -1 means nothing has been seen yet.
		for (i = 0; i < sch.size(); i++) {
			Comp = (IPAlgorithm) sch.Components.elementAt(i);
			if (Comp instanceof Conexion) {
				// For a wire the corner uses its smaller endpoint coordinates.
				tx = (int) Math.min(((Conexion) Comp).x1, ((Conexion) Comp).x2);
				ty = (int) Math.min(((Conexion) Comp).y1, ((Conexion) Comp).y2);

				// A wire moves the corner one cell further left and up: endpoints at x 8 and 12
				// give tx = 8 and x = 7.
				if (x == -1 || tx < x)
					x = tx - 1;
				if (y == -1 || ty < y)
					y = ty - 1;
			} else {
				// For a block the corner is its Pos.
				if (x == -1 || Comp.Pos.x < x)
					x = Comp.Pos.x;
				if (y == -1 || Comp.Pos.y < y)
					y = Comp.Pos.y;
			}
		}
		// -----------------------------------------------------------

		for (i = 0; i < sch.size(); i++) {
			// Each item is copied with the offset between the clipboard corner and the paste
			// point; corner (10, 5) pasted at (3, 2) passes (7, 3) to Copy.
			IPAlgorithm NewComp = null;
			Comp = (IPAlgorithm) sch.Components.elementAt(i);

			// Morfologia and MorfoBinaria copies go through their own Copy methods rather than the
			// base one.
			if (Comp instanceof Morfologia)
				NewComp = ((Morfologia) Comp).Copy(x - X, y - Y);
			else if (Comp instanceof MorfoBinaria)
				NewComp = ((MorfoBinaria) Comp).Copy(x - X, y - Y);
			else
				NewComp = Comp.Copy(x - X, y - Y);

			// The copy is bound to this diagram's applet, which matters when pasting from a
			// diagram of another applet.
			NewComp.applet = applet; // Adosa el nuevo applet
			// Copies get pins on the grid right away so they can be hit tested and wired.
			NewComp.PlacePinsHere(GridOfPins);

			// Selection moves from originals to copies, so a following drag moves the pasted
			// items.
			Comp.Selected = false;
			NewComp.Selected = true;
			addComponent(NewComp);
			pasted.addComponent(NewComp);
		}

		// The same copy objects sit in both this diagram and pasted.
		return pasted;
	}

	/**
	 * Marks every item selected, and sets every wire to move both of its ends.
	 */
	public void SetAllComponentsSelected() {
		for (int i = 0; i < Components.size(); i++) {
			IPAlgorithm comp = (IPAlgorithm) Components.elementAt(i);
			comp.Selected = true;

			if (comp instanceof Conexion) {
				((Conexion) comp).ChangingWire = 3; // Ambos extremos
			}
		}
	}

	/**
	 * Removes from this diagram each item of sch it holds, taking its pins off the grid first;
	 * items of sch not found here are ignored.
	 */
	public void RemoveSameElements(Pin[][] GridOfPins, Schematic sch) {
		IPAlgorithm Comp = null;
		Modified = true;

		for (int i = 0; i < sch.size(); i++) {
			Comp = (IPAlgorithm) sch.Components.elementAt(i);

			if (Components.contains(Comp)) {
				Comp.RemovePinsGrid(GridOfPins);
				Components.removeElement(Comp);
			}
		}
	}

	/**
	 * Clears the diagram and takes every item's pins off the grid first, so no stale pins are left
	 * pointing at removed items.
	 */
	public void DestroyComponents(Pin[][] GridOfPins) {
		IPAlgorithm Comp = null;
		Modified = true;

		for (int i = 0; i < Components.size(); i++) {
			Comp = (IPAlgorithm) Components.elementAt(i);
			Comp.RemovePinsGrid(GridOfPins);
		}

		Components.removeAllElements();
	}

	/**
	 * The only way items enter the list; marks the diagram changed.
	 */
	public void addComponent(IPAlgorithm c) {
		Modified = true;
		Components.addElement(c);
	}

	/**
	 * Draws items in list order, so later items paint over earlier ones; this is the only
	 * synchronized method here.
	 */
	public synchronized void draw(Graphics g, int xoffset, int yoffset,
			int Escalado) {
		IPAlgorithm Comp = null;

		for (int i = 0; i < Components.size(); i++) {
			Comp = (IPAlgorithm) Components.elementAt(i);
			Comp.draw(g, xoffset, yoffset, Escalado);
		}
	}

	/**
	 * Counts wires as well as blocks.
	 */
	public int size() {
		return (Components.size());
	}

	/**
	 * Deselects every item before clearing the list; unlike DestroyComponents it leaves the pins
	 * on the grid.
	 */
	public void RemoveAllComponents() {
		Modified = true;

		for (int i = 0; i < Components.size(); i++)
			((IPAlgorithm) Components.elementAt(i)).Selected = false;
		Components.removeAllElements();
	}

	/**
	 * Identity-based check through the Vector's equals lookup.
	 */
	public boolean InSchematic(IPAlgorithm c) {
		return Components.contains(c);
	}

	/**
	 * Adds to s each item whose own test reports it inside the box; corners may be given in any
	 * order.
	 */
	public void CheckIfComponentsInSelectBox(Schematic s, int x1, int y1,
			int x2, int y2) {
		// Corners are normalised first: (10, 4) to (2, 8) becomes x1 = 2, y1 = 4, x2 = 10, y2 = 8.
		if (x1 > x2) {
			int temp = x1;
			x1 = x2;
			x2 = temp;
		}
		if (y1 > y2) {
			int temp = y1;
			y1 = y2;
			y2 = temp;
		}

		// Each hit is added to s through addComponent, which also marks s as changed.
		for (int i = 0; i < Components.size(); i++) {
			IPAlgorithm comp = (IPAlgorithm) Components.elementAt(i);
			if (comp.CheckIfComponentInSelectBox(x1, y1, x2, y2)) {
				s.addComponent(comp);
			}
		}
	}

	/**
	 * Passes the grid and old position to every item's AdjustPosition; the item decides the new
	 * place.
	 */
	public void AdjustPosition(Pin[][] GridOfPins, int xold, int yold) {
		for (int i = 0; i < Components.size(); i++) {
			IPAlgorithm comp = (IPAlgorithm) Components.elementAt(i);

			comp.AdjustPosition(GridOfPins, xold, yold);
		}
	}

	/**
	 * Takes every item's pins off the grid without removing the items from the list.
	 */
	public void RemovePinsGrid(Pin[][] GridOfPins) {
		IPAlgorithm Comp = null;
		for (int i = 0; i < Components.size(); i++) {
			Comp = (IPAlgorithm) Components.elementAt(i);
			Comp.RemovePinsGrid(GridOfPins);
		}
	}

	/**
	 * Asks every item to run its own CheckPosition.
	 */
	public void CheckPosition() {
		IPAlgorithm Comp = null;
		for (int i = 0; i < Components.size(); i++) {
			Comp = (IPAlgorithm) Components.elementAt(i);
			Comp.CheckPosition();
		}
	}

	/**
	 * Puts every item's pins back on the grid.
	 */
	public void PlacePinsHere(Pin[][] GridOfPins) {
		IPAlgorithm Comp = null;
		for (int i = 0; i < Components.size(); i++) {
			Comp = (IPAlgorithm) Components.elementAt(i);
			Comp.PlacePinsHere(GridOfPins);
		}
	}

	// - Si un COMPONENTE se ha seleccionado, devuelve
	// referencia a ese componente
	public IPAlgorithm CheckIfComponentClicked(int x, int y) {
		IPAlgorithm comp;
		// The first hit in list order wins, so with overlapping items the earliest added is
		// picked; null when nothing is under the point.
		for (int i = 0; i < Components.size(); i++) {
			comp = (IPAlgorithm) Components.elementAt(i);
			if (comp.CheckIfComponentClicked(x, y))
				return (comp);
		}
		return (null);
	}

	/**
	 * Maps a lowercase colour word to a Color; anything else, including null, gives red.
	 */
	protected Color StringToColor(String c) {
		if ("red".equals(c))
			return Color.red;
		else if ("green".equals(c))
			return Color.green;
		else if ("blue".equals(c))
			return Color.blue;
		else if ("yellow".equals(c))
			return Color.yellow;
		else if ("pink".equals(c))
			return Color.pink;
		else if ("black".equals(c))
			return Color.black;
		else if ("white".equals(c))
			return Color.white;
		else if ("gray".equals(c))
			return Color.gray;
		return Color.red;
	}

	/**
	 * Reads one component body after its name; returns false only for an unknown name at "end
	 * describe" and true otherwise, including end of input before the body closes, where no
	 * component is created.
	 */
	public boolean LoadComponent(Pin[][] Pins, InputStream is, StreamTokenizer st)
			throws IOException, FileFormatException {
		// pos2 is only used to give a Conexion its second endpoint.
		int px = 0, py = 0, px2 = 0, py2 = 0;
		// Name word that followed "describe component"; it picks the class to build.
		String c_name = st.sval; // Conexion o nombre del bloque
		Color fcolor = Color.red; // Color del bloque o conexion
		String c_clasname = "";
		// Parameters in file order: numbers as Double, words and quoted text as String; handed to
		// the block unchanged.
		Vector ParamTmp = new Vector();

		while (true) {
			// Word-led lines are handled here; an unknown word leaves the loop running, while a
			// bare number or quoted token at line start ends it through default.
			switch (st.nextToken()) {
			case StreamTokenizer.TT_EOL:
				break;
			case StreamTokenizer.TT_WORD:
				// Reads "pos x y"; missing numbers leave the coordinate at 0.
				if ("pos".equals(st.sval)) {
					if (st.nextToken() == StreamTokenizer.TT_NUMBER) {
						px = (int) st.nval;
						if (st.nextToken() == StreamTokenizer.TT_NUMBER)
							py = (int) st.nval;
					}

					// Skips the rest of the line so extra tokens are not read as keywords.
					while (st.ttype != StreamTokenizer.TT_EOL
							&& st.ttype != StreamTokenizer.TT_EOF)
						st.nextToken();
				} else if ("param".equals(st.sval)) {
					// Takes everything up to the line end, so one "param" line holds all the
					// values; several "param" lines add to the same list.
					while (st.nextToken() != StreamTokenizer.TT_EOL
							&& st.ttype != StreamTokenizer.TT_EOF) {
						if (st.ttype == StreamTokenizer.TT_NUMBER) {
							// Numbers come back as double from the tokenizer and are boxed as
							// Double, so integer parameters arrive as, e.g., 3.0.
							ParamTmp.addElement(new Double(st.nval));
						} else if (st.ttype == StreamTokenizer.TT_WORD) {
							ParamTmp.addElement(st.sval);
						} else if (st.ttype == '\"' || st.ttype == '\'') {
							// Quoted text keeps its spaces, which makes it suitable for file
							// names.
							ParamTmp.addElement(st.sval);
						}
					}
				} else if ("pos2".equals(st.sval)) {
					// Reads "pos2 x y", the second endpoint of a wire.
					if (st.nextToken() == StreamTokenizer.TT_NUMBER) {
						px2 = (int) st.nval;
						if (st.nextToken() == StreamTokenizer.TT_NUMBER)
							py2 = (int) st.nval;
					}

					while (st.ttype != StreamTokenizer.TT_EOL
							&& st.ttype != StreamTokenizer.TT_EOF)
						st.nextToken();
				} else if ("end".equals(st.sval)) {
					// "end" closes the component only when followed by "describe"; otherwise
					// reading goes on.
					if (st.nextToken() == StreamTokenizer.TT_WORD
							&& "describe".equals(st.sval)) {
						// The name must match one of the listed classes exactly; an unknown name
						// returns false with its tokens already consumed.
						IPAlgorithm Comp = null;

						// Solo se cargan los componentes conocidos
						if ("Conexion".equals(c_name))
							Comp = new Conexion(Pins, px, py, px2, py2);
						else if ("ImagenPNG".equals(c_name))
							Comp = new ImagenPNG(Pins, px, py, applet);
						else if ("ImgJpegGif".equals(c_name))
							Comp = new ImgJpegGif(Pins, px, py, applet);
						else if ("ImagenRAW".equals(c_name))
							Comp = new ImagenRAW(Pins, px, py, applet);
						else if ("ImagenCte".equals(c_name))
							Comp = new ImagenCte(Pins, px, py, applet);
						else if ("ImagenCteCircular".equals(c_name))
							Comp = new ImagenCteCircular(Pins, px, py, applet);
						else if ("ImagenEjemploBN".equals(c_name))
							Comp = new ImagenEjemploBN(Pins, px, py, applet);
						else if ("ImagenEjemploColor".equals(c_name))
							Comp = new ImagenEjemploColor(Pins, px, py, applet);
						else if ("ImagenEjemplo".equals(c_name))
							Comp = new ImagenEjemplo(Pins, px, py, applet);
						else if ("ImagenCamara".equals(c_name))
							Comp = new ImagenCamara(Pins, px, py, applet);
						else if ("ImagenPractica1".equals(c_name))
							Comp = new ImagenPractica1(Pins, px, py, applet);
						else if ("ImagenPractica2".equals(c_name))
							Comp = new ImagenPractica2(Pins, px, py, applet);
						else if ("ImagenPractica3".equals(c_name))
							Comp = new ImagenPractica3(Pins, px, py, applet);
						else if ("ImagenPractica4".equals(c_name))
							Comp = new ImagenPractica4(Pins, px, py, applet);
						else if ("ImagenPractica5".equals(c_name))
							Comp = new ImagenPractica5(Pins, px, py, applet);
						else if ("ImagenPractica6".equals(c_name))
							Comp = new ImagenPractica6(Pins, px, py, applet);
						else if ("ImagenPractica7".equals(c_name))
							Comp = new ImagenPractica7(Pins, px, py, applet);
						else if ("ImagenPractica8".equals(c_name))
							Comp = new ImagenPractica8(Pins, px, py, applet);
						else if ("ImagenPractica9".equals(c_name))
							Comp = new ImagenPractica9(Pins, px, py, applet);
						else if ("ImagenPractica16".equals(c_name))
							Comp = new ImagenPractica16(Pins, px, py, applet);
						else if ("ImagenPractica23".equals(c_name))
							Comp = new ImagenPractica23(Pins, px, py, applet);
						else if ("ImagenPractica24".equals(c_name))
							Comp = new ImagenPractica24(Pins, px, py, applet);
						else if ("ImagenPractica27".equals(c_name))
							Comp = new ImagenPractica27(Pins, px, py, applet);
						else if ("SalvaPNG".equals(c_name))
							Comp = new SalvaPNG(Pins, px, py, applet);
						else if ("SalvaRAW".equals(c_name))
							Comp = new SalvaRAW(Pins, px, py, applet);
						else if ("SalvaJPEG".equals(c_name))
							Comp = new SalvaJPEG(Pins, px, py, applet);
						else if ("SalvaGIF".equals(c_name))
							Comp = new SalvaGIF(Pins, px, py, applet);
						else if ("Histograma".equals(c_name))
							Comp = new Histograma(Pins, px, py, applet);
						else if ("ColorScattergram".equals(c_name))
							Comp = new ColorScattergram(Pins, px, py, applet);
						else if ("Seleccion".equals(c_name))
							Comp = new Seleccion(Pins, px, py, applet);
						else if ("AreaInteres".equals(c_name))
							Comp = new AreaInteres(Pins, px, py, applet);
						else if ("FocoInteres".equals(c_name))
							Comp = new FocoInteres(Pins, px, py, applet);
						else if ("Zoom".equals(c_name))
							Comp = new Zoom(Pins, px, py, applet);
						else if ("GirarImagen".equals(c_name))
							Comp = new GirarImagen(Pins, px, py, applet);
						else if ("Expansion2x2".equals(c_name))
							Comp = new Expansion2x2(Pins, px, py, applet);
						else if ("Reduccion2x2".equals(c_name))
							Comp = new Reduccion2x2(Pins, px, py, applet);
						else if ("Muestreo2x2".equals(c_name))
							Comp = new Muestreo2x2(Pins, px, py, applet);
						else if ("CopiarArea".equals(c_name))
							Comp = new CopiarArea(Pins, px, py, applet);
						else if ("GuardaEnBuff".equals(c_name))
							Comp = new GuardaEnBuff(Pins, px, py, applet);
						else if ("LeeDeBuff".equals(c_name))
							Comp = new LeeDeBuff(Pins, px, py, applet);
						else if ("RaizCuadrada".equals(c_name))
							Comp = new RaizCuadrada(Pins, px, py, applet);
						else if ("Cuadrado".equals(c_name))
							Comp = new Cuadrado(Pins, px, py, applet);
						else if ("Sharpening".equals(c_name))
							Comp = new Sharpening(Pins, px, py, applet);
						else if ("Ecualizacion".equals(c_name))
							Comp = new Ecualizacion(Pins, px, py, applet);
						else if ("Stretching".equals(c_name))
							Comp = new Stretching(Pins, px, py, applet);
						else if ("Aleatorio".equals(c_name))
							Comp = new Aleatorio(Pins, px, py, applet);
						else if ("RGaussiano".equals(c_name))
							Comp = new RGaussiano(Pins, px, py, applet);
						else if ("Media".equals(c_name))
							Comp = new Media(Pins, px, py, applet);
						else if ("Mediana".equals(c_name))
							Comp = new Mediana(Pins, px, py, applet);
						else if ("MedianaPonderada".equals(c_name))
							Comp = new MedianaPonderada(Pins, px, py, applet);
						else if ("PuntoMedio".equals(c_name))
							Comp = new PuntoMedio(Pins, px, py, applet);
						else if ("MedGeometrica".equals(c_name))
							Comp = new MedGeometrica(Pins, px, py, applet);
						else if ("MedArmonica".equals(c_name))
							Comp = new MedArmonica(Pins, px, py, applet);
						else if ("MedContraArm".equals(c_name))
							Comp = new MedContraArm(Pins, px, py, applet);
						else if ("AlfaMediaRec".equals(c_name))
							Comp = new AlfaMediaRec(Pins, px, py, applet);
						else if ("MediaRecModif".equals(c_name))
							Comp = new MediaRecModif(Pins, px, py, applet);
						else if ("Gaussiana".equals(c_name))
							Comp = new Gaussiana(Pins, px, py, applet);
						else if ("Dilatacion".equals(c_name))
							Comp = new Dilatacion(Pins, px, py, applet);
						else if ("Erosion".equals(c_name))
							Comp = new Erosion(Pins, px, py, applet);
						else if ("Opening".equals(c_name))
							Comp = new Opening(Pins, px, py, applet);
						else if ("Closing".equals(c_name))
							Comp = new Closing(Pins, px, py, applet);
						else if ("HitOrMiss".equals(c_name))
							Comp = new HitOrMiss(Pins, px, py, applet);
						else if ("Adelgazamiento".equals(c_name))
							Comp = new Adelgazamiento(Pins, px, py, applet);
						else if ("Podamiento".equals(c_name))
							Comp = new Podamiento(Pins, px, py, applet);
						else if ("DistanciaBorde".equals(c_name))
							Comp = new DistanciaBorde(Pins, px, py, applet);
						else if ("Umbralizacion".equals(c_name))
							Comp = new Umbralizacion(Pins, px, py, applet);
						else if ("UmbralizacionBinivel".equals(c_name))
							Comp = new UmbralizacionBinivel(Pins, px, py, applet);
						else if ("UmbrHisteresis".equals(c_name))
							Comp = new UmbrHisteresis(Pins, px, py, applet);
						else if ("UmbralizacionLocal".equals(c_name))
							Comp = new UmbralizacionLocal(Pins, px, py, applet);
						else if ("ConcavidadPonderada".equals(c_name))
							Comp = new ConcavidadPonderada(Pins, px, py, applet);
						else if ("Concavidad".equals(c_name))
							Comp = new Concavidad(Pins, px, py, applet);
						else if ("Otsu".equals(c_name))
							Comp = new Otsu(Pins, px, py, applet);
						else if ("Momento".equals(c_name))
							Comp = new Momento(Pins, px, py, applet);
						else if ("Entropia".equals(c_name))
							Comp = new Entropia(Pins, px, py, applet);
						else if ("DivisionUnion".equals(c_name))
							Comp = new DivisionUnion(Pins, px, py, applet);
						else if ("OtsuMulti".equals(c_name))
							Comp = new OtsuMulti(Pins, px, py, applet);
						else if ("Kmedias".equals(c_name))
							Comp = new Kmedias(Pins, px, py, applet);
						else if ("Sobel".equals(c_name))
							Comp = new Sobel(Pins, px, py, applet);
						else if ("Prewitt".equals(c_name))
							Comp = new Prewitt(Pins, px, py, applet);
						else if ("Horizontal".equals(c_name))
							Comp = new Horizontal(Pins, px, py, applet);
						else if ("Vertical".equals(c_name))
							Comp = new Vertical(Pins, px, py, applet);
						else if ("Diagonal".equals(c_name))
							Comp = new Diagonal(Pins, px, py, applet);
						else if ("Argumento".equals(c_name))
							Comp = new Argumento(Pins, px, py, applet);
						else if ("Roberts".equals(c_name))
							Comp = new Roberts(Pins, px, py, applet);
						else if ("Laplaciana".equals(c_name))
							Comp = new Laplaciana(Pins, px, py, applet);
						else if ("NMS".equals(c_name))
							Comp = new NMS(Pins, px, py, applet);
						else if ("LapGaussiana".equals(c_name))
							Comp = new LapGaussiana(Pins, px, py, applet);
						else if ("Susan".equals(c_name))
							Comp = new Susan(Pins, px, py, applet);
						else if ("AritmeticoCte".equals(c_name))
							Comp = new AritmeticoCte(Pins, px, py, applet);
						else if ("Inversa".equals(c_name))
							Comp = new Inversa(Pins, px, py, applet);
						else if ("DesplazaImagen".equals(c_name))
							Comp = new DesplazaImagen(Pins, px, py, applet);
						else if ("Convolucion".equals(c_name))
							Comp = new Convolucion(Pins, px, py, applet);
						else if ("Suma".equals(c_name))
							Comp = new Suma(Pins, px, py, applet);
						else if ("Diferencia".equals(c_name))
							Comp = new Diferencia(Pins, px, py, applet);
						else if ("Multiplica".equals(c_name))
							Comp = new Multiplica(Pins, px, py, applet);
						else if ("Maximo".equals(c_name))
							Comp = new Maximo(Pins, px, py, applet);
						else if ("Minimo".equals(c_name))
							Comp = new Minimo(Pins, px, py, applet);
						else if ("AND".equals(c_name))
							Comp = new AND(Pins, px, py, applet);
						else if ("OR".equals(c_name))
							Comp = new OR(Pins, px, py, applet);
						else if ("Composicion".equals(c_name))
							Comp = new Composicion(Pins, px, py, applet);
						else if ("ComparaBordes".equals(c_name))
							Comp = new ComparaBordes(Pins, px, py, applet);
						else if ("ErrorCuadratico".equals(c_name))
							Comp = new ErrorCuadratico(Pins, px, py, applet);
						else if ("BrilloContraste".equals(c_name))
							Comp = new BrilloContraste(Pins, px, py, applet);
						else if ("Estadisticos".equals(c_name))
							Comp = new Estadisticos(Pins, px, py, applet);
						else if ("Nitidez".equals(c_name))
							Comp = new Nitidez(Pins, px, py, applet);
						else if ("Blobs".equals(c_name))
							Comp = new Blobs(Pins, px, py, applet);
						else if ("Etiquetado".equals(c_name))
							Comp = new Etiquetado(Pins, px, py, applet);
						else if ("DetecTransicion".equals(c_name))
							Comp = new DetecTransicion(Pins, px, py, applet);
						else if ("EsquinasHarris".equals(c_name))
							Comp = new EsquinasHarris(Pins, px, py, applet);
						else if ("DetecEsquina".equals(c_name))
							Comp = new DetecEsquina(Pins, px, py, applet);
						else if ("EsquinasHarrisSub".equals(c_name))
							Comp = new EsquinasHarrisSub(Pins, px, py, applet);
						else if ("CalculoCDG".equals(c_name))
							Comp = new CalculoCDG(Pins, px, py, applet);
						else if ("FourierDir".equals(c_name))
							Comp = new FourierDir(Pins, px, py, applet);
						else if ("FourierInv".equals(c_name))
							Comp = new FourierInv(Pins, px, py, applet);
						else if ("Multiplica3Bytes".equals(c_name))
							Comp = new Multiplica3Bytes(Pins, px, py, applet);
						else if ("CompararFirma".equals(c_name))
							Comp = new CompararFirma(Pins, px, py, applet);
						else if ("EstadisticosFourier".equals(c_name))
							Comp = new EstadisticosFourier(Pins, px, py, applet);
						else if ("Marr".equals(c_name))
							Comp = new Marr(Pins, px, py, applet);
						else if ("ZeroCrossing".equals(c_name))
							Comp = new ZeroCrossing(Pins, px, py, applet);
						else if ("MapaDisparidad".equals(c_name))
							Comp = new MapaDisparidad(Pins, px, py, applet);
						else if ("MatrizFundamental".equals(c_name))
							Comp = new MatrizFundamental(Pins, px, py, applet);
						else if ("Correlacion".equals(c_name))
							Comp = new Correlacion(Pins, px, py, applet);
						else if ("CargaFicheroCalib".equals(c_name))
							Comp = new CargaFicheroCalib(Pins, px, py, applet);
						else if ("GuardaFicheroCalib".equals(c_name))
							Comp = new GuardaFicheroCalib(Pins, px, py, applet);
						else if ("BinarizarManchasSol".equals(c_name))
							Comp = new BinarizarManchasSol(Pins, px, py, applet);
						else if ("NumeroWolf".equals(c_name))
							Comp = new NumeroWolf(Pins, px, py, applet);
						else if ("ConvertirBN".equals(c_name))
							Comp = new ConvertirBN(Pins, px, py, applet);
						else if ("UneCanales".equals(c_name))
							Comp = new UneCanales(Pins, px, py, applet);
						else if ("SeparaCanales".equals(c_name))
							Comp = new SeparaCanales(Pins, px, py, applet);
						else if ("RGBaHSI".equals(c_name))
							Comp = new RGBaHSI(Pins, px, py, applet);
						else if ("HSIaRGB".equals(c_name))
							Comp = new HSIaRGB(Pins, px, py, applet);
						else if ("RGBaHSV".equals(c_name))
							Comp = new RGBaHSV(Pins, px, py, applet);
						else if ("HSVaRGB".equals(c_name))
							Comp = new HSVaRGB(Pins, px, py, applet);
						else if ("RGBaHLS".equals(c_name))
							Comp = new RGBaHLS(Pins, px, py, applet);
						else if ("HLSaRGB".equals(c_name))
							Comp = new HLSaRGB(Pins, px, py, applet);
						else if ("RGBaCY".equals(c_name))
							Comp = new RGBaCY(Pins, px, py, applet);
						else if ("CYaRGB".equals(c_name))
							Comp = new CYaRGB(Pins, px, py, applet);
						else if ("RGBaLAB".equals(c_name))
							Comp = new RGBaLAB(Pins, px, py, applet);
						else if ("LABaRGB".equals(c_name))
							Comp = new LABaRGB(Pins, px, py, applet);
						else if ("RGBaLCrHue".equals(c_name))
							Comp = new RGBaLCrHue(Pins, px, py, applet);
						else if ("LCrHueaRGB".equals(c_name))
							Comp = new LCrHueaRGB(Pins, px, py, applet);
						else if ("AdaptarCanalHue".equals(c_name))
							Comp = new AdaptarCanalHue(Pins, px, py, applet);
						else if ("Overlay".equals(c_name))
							Comp = new Overlay(Pins, px, py, applet);
						else if ("ColorMetalo".equals(c_name))
							Comp = new ColorMetalo(Pins, px, py, applet);
						else if ("ColorDisparidad".equals(c_name))
							Comp = new ColorDisparidad(Pins, px, py, applet);
						else if ("AlargaFactor".equals(c_name))
							Comp = new AlargaFactor(Pins, px, py, applet);
						else if ("EcualizaFactor".equals(c_name))
							Comp = new EcualizaFactor(Pins, px, py, applet);
						else if ("Homogeniza".equals(c_name))
							Comp = new Homogeniza(Pins, px, py, applet);
						else if ("AleatorioColor".equals(c_name))
							Comp = new AleatorioColor(Pins, px, py, applet);
						else if ("RGaussianoColor".equals(c_name))
							Comp = new RGaussianoColor(Pins, px, py, applet);
						else if ("FiltroVectorial".equals(c_name))
							Comp = new FiltroVectorial(Pins, px, py, applet);
						else if ("MorfologiaVectorial".equals(c_name))
							Comp = new MorfologiaVectorial(Pins, px, py, applet);
						else if ("ProyeccionRecta".equals(c_name))
							Comp = new ProyeccionRecta(Pins, px, py, applet);
						else if ("SobelColor".equals(c_name))
							Comp = new SobelColor(Pins, px, py, applet);
						else if ("TensorColor".equals(c_name))
							Comp = new TensorColor(Pins, px, py, applet);
						else if ("AritmeticoCteColor".equals(c_name))
							Comp = new AritmeticoCteColor(Pins, px, py, applet);
						else if ("InversaColor".equals(c_name))
							Comp = new InversaColor(Pins, px, py, applet);
						else if ("SumaColor".equals(c_name))
							Comp = new SumaColor(Pins, px, py, applet);
						else if ("DiferenciaColor".equals(c_name))
							Comp = new DiferenciaColor(Pins, px, py, applet);
						else if ("MultiplicaColor".equals(c_name))
							Comp = new MultiplicaColor(Pins, px, py, applet);
						else if ("MaximoColor".equals(c_name))
							Comp = new MaximoColor(Pins, px, py, applet);
						else if ("MinimoColor".equals(c_name))
							Comp = new MinimoColor(Pins, px, py, applet);
						else if ("ANDColor".equals(c_name))
							Comp = new ANDColor(Pins, px, py, applet);
						else if ("ORColor".equals(c_name))
							Comp = new ORColor(Pins, px, py, applet);
						else if ("ErrorCuadraticoColor".equals(c_name))
							Comp = new ErrorCuadraticoColor(Pins, px, py, applet);
						else if ("BlancoFrontal".equals(c_name))
							Comp = new BlancoFrontal(Pins, px, py, applet);
						else if ("BlancoContraluz".equals(c_name))
							Comp = new BlancoContraluz(Pins, px, py, applet);
						else if ("Algoritmo1".equals(c_name))
							Comp = new Algoritmo1(Pins, px, py, applet);
						else if ("Algoritmo2".equals(c_name))
							Comp = new Algoritmo2(Pins, px, py, applet);
						else if ("Algoritmo3".equals(c_name))
							Comp = new Algoritmo3(Pins, px, py, applet);
						else if ("Algoritmo4".equals(c_name))
							Comp = new Algoritmo4(Pins, px, py, applet);
						else if ("Algoritmo5".equals(c_name))
							Comp = new Algoritmo5(Pins, px, py, applet);
						else if ("Algoritmo6".equals(c_name))
							Comp = new Algoritmo6(Pins, px, py, applet);
						else if ("Algoritmo7".equals(c_name))
							Comp = new Algoritmo7(Pins, px, py, applet);
						else if ("Algoritmo8".equals(c_name))
							Comp = new Algoritmo8(Pins, px, py, applet);
						else if ("Algoritmo9".equals(c_name))
							Comp = new Algoritmo9(Pins, px, py, applet);
						else if ("Algoritmo10".equals(c_name))
							Comp = new Algoritmo10(Pins, px, py, applet);
						else
							return false;

						// The block reads its own parameters from the list before it joins the
						// diagram.
						Comp.readAlgorithmValues(ParamTmp);
						// Every component is added to this diagram's list as soon as it is read.
						addComponent(Comp);
						return true;
					}
				}
				// Unknown keywords inside a body are skipped.
				break;
			// A bare number or quoted token at line start, or end of input, ends the body with no
			// component built.
			default:
				return true;
			}
		}
	}

	// ------------------------------------------------------------------------------

	public void Save(FileOutputStream fos) throws IOException, FileFormatException {
		// Writes the same text as Save(), except that println adds a line end after each
		// component; the stream is closed when done.
		int i;
		PrintStream ps = new PrintStream(fos);

		// Write version information
		ps.println("# Titere file");
		// Header the loader reads; the numbers are not checked on load.
		ps.println("version 1 3");

		// The loader expects each component's text to be a "describe component <Name> ... end
		// describe" section with pos, pos2 and param lines.
		for (i = 0; i < Components.size(); i++)
			ps.println(((IPAlgorithm) Components.elementAt(i)).Save());

		// The stream passed in is closed here, so callers must not write to it afterwards.
		fos.close();
	}

	/**
	 * Builds the same text as the stream Save, but without an extra line end after each component,
	 * so each component's Save text must end its own lines.
	 */
	public String Save() {
		StringBuffer WriteData = new StringBuffer();
		int i;

		WriteData.append("# Titere file\n");
		WriteData.append("version 1 3\n");

		for (i = 0; i < Components.size(); i++)
			WriteData
					.append(((IPAlgorithm) Components.elementAt(i)).Save());

		// Returns the whole diagram as one String.
		return WriteData.toString();
	}

	// ------------------------------------------------------------------------------

	// Enlaza las conexiones que hay en los pines de cada bloque
	public void VerificaNuevasConexiones(Vector Components, Pin[][] Pins) {
		// Rebuilds wire links from the grid: a wire end lying on a block's pin cell becomes
		// connected to that block. Uses the Components argument, which the loader passes as this
		// diagram's list.
		int i, j, k;
		int Inputs, Outputs;
		IPAlgorithm comp = null, comp2 = null;
		Conexion c = null;

		for (i = 0; i < Components.size(); i++) {
			// Only blocks own pins; wires are found through the grid cells of block pins.
			if (Components.elementAt(i) instanceof Conexion)
				continue; // A la siguiente

			comp = (IPAlgorithm) Components.elementAt(i);
			Inputs = comp.Inputs;
			Outputs = comp.Outputs;

			for (j = 0; j < Inputs; j++) {
				// An input pin sits on the block's left column Pos.x, row Pos.y + PinPos.y; a
				// block at (5, 3) with PinPos.y = 1 uses cell (5, 4).
				int size = Pins[comp.Pos.x][comp.Pos.y
						+ comp.IPin[j].PinPos.y].GetSize();
				// An empty cell leaves that input unlinked; Run later reports it unless the input
				// is optional.
				if (size == 0)
					continue; // A la siguiente entrada

				for (k = 0; k < size; k++) {
					if (Pins[comp.Pos.x][comp.Pos.y + comp.IPin[j].PinPos.y].Components.elementAt(k) instanceof Conexion) {
						c = (Conexion) Pins[comp.Pos.x][comp.Pos.y
								+ comp.IPin[j].PinPos.y].Components.elementAt(k);
						// A wire found on an input pin gets this block as its destination, which
						// Run reads to find the block's predecessors.
						c.ConnComps2 = comp;

						// Every wire in the cell is attached to the pin, so several wires on one
						// input all link to this block.
						comp.IPin[j]
								.getWire((Conexion) Pins[comp.Pos.x][comp.Pos.y
										+ comp.IPin[j].PinPos.y].Components.elementAt(k));
						comp.IPin[j].connected = true;
					}
				}
			}

			// Lo mismo para las salidas

			for (j = 0; j < Outputs; j++) {
				// An output pin sits on the right column Pos.x + Dim.width; a block at (5, 3) of
				// width 4 with PinPos.y = 2 uses cell (9, 5).
				int size = Pins[comp.Pos.x + comp.Dim.width][comp.Pos.y
						+ comp.OPin[j].PinPos.y].GetSize();
				if (size == 0)
					continue;

				for (k = 0; k < size; k++) {
					if (Pins[comp.Pos.x + comp.Dim.width][comp.Pos.y
							+ comp.OPin[j].PinPos.y].Components.elementAt(k) instanceof Conexion) {
						c = (Conexion) Pins[comp.Pos.x + comp.Dim.width][comp.Pos.y
								+ comp.OPin[j].PinPos.y].Components.elementAt(k);
						// A wire found on an output pin gets this block as its source, so one
						// output can feed several wires.
						c.ConnComps1 = comp;

						comp.OPin[j]
								.getWire((Conexion) Pins[comp.Pos.x + comp.Dim.width][comp.Pos.y
										+ comp.OPin[j].PinPos.y].Components.elementAt(k));
						comp.OPin[j].connected = true;
					}
				}
			}
		}
	}
}
