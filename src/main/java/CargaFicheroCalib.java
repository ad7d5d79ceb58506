/*
 * Loads camera calibration values from a text file picked through the block's load dialog into a
 * CalCam object, then exposes them as the block's 28 named double parameters. SimulateSetUp drives
 * the flow: LeerFicheroCalibracion opens the file, load_cp_cc_data reads one value per line
 * through skip_comment and derives the rotation matrix, and the results are copied into
 * double_param by index. ValorInicialParametros must run first, because it allocates double_param
 * and double_id and sets up the dialog. CreateImageTitereWindow writes the same values back out in
 * the file's "value # description" layout for display.
 */
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;


class CargaFicheroCalib extends IPAlgorithm {

	/**
	 * Holds the values from the last file read; load_cp_cc_data writes it, and SimulateSetUp and
	 * CreateImageTitereWindow read it.
	 */
	CalCam ccCp;

	public CargaFicheroCalib(Pin [][] miPin,int i, int j, Titere rootApplet) {
		super(rootApplet, i, j, 8, 6, 2, 0, 4, 5, 0, 1);
		setName("CargaFicheroCalib");
		CreaPinSalida();
		ccCp = new CalCam();
		DefineTipoImagen(1);
		applet = rootApplet;
		ValorInicialParametros();
		RegisterPins(miPin,i,j);
	}

	public CargaFicheroCalib(IPAlgorithm instanciaFuente, int i, int j) {

		super(instanciaFuente, i, j);
		// A copy gets its own new CalCam, so it shares no calibration values with the source
		// instance.
		ccCp = new CalCam();
	}

	public IPAlgorithm Copy(int i, int j) {
		return  new CargaFicheroCalib(this, i, j);
	}

	public boolean SimulateSetUp() {

		// A false result stops setup before double_param is touched, so earlier parameter values
		// stay in place.
		if (!LeerFicheroCalibracion())
			return false;

		// Each index here must match the label at the same index in ValorInicialParametros.
		double_param[0] = ccCp.Ncx;
		double_param[1] = ccCp.Nfx;
		double_param[2] = ccCp.dx;
		double_param[3] = ccCp.dy;
		double_param[4] = ccCp.dpx;
		double_param[5] = ccCp.dpy;
		double_param[6] = ccCp.Cx;
		double_param[7] = ccCp.Cy;
		double_param[8] = ccCp.sx;
		double_param[9] = ccCp.f;
		double_param[10] = ccCp.kappa1;
		double_param[11] = ccCp.Tx;
		double_param[12] = ccCp.Ty;
		double_param[13] = ccCp.Tz;
		double_param[14] = ccCp.Rx;
		double_param[15] = ccCp.Ry;
		double_param[16] = ccCp.Rz;
		double_param[17] = ccCp.r1;
		double_param[18] = ccCp.r2;
		double_param[19] = ccCp.r3;
		double_param[20] = ccCp.r4;
		double_param[21] = ccCp.r5;
		double_param[22] = ccCp.r6;
		double_param[23] = ccCp.r7;
		double_param[24] = ccCp.r8;
		double_param[25] = ccCp.r9;
		double_param[26] = ccCp.p1;
		double_param[27] = ccCp.p2;

		return true;
	}

	public boolean LeerFicheroCalibracion() {

		// El fichero lo elige el dialogo de ficheros del bloque, como en ImagenRAW
		if (nombreFichero == null)
			return false;

		System.out.println("Obrint l'arxiu de calibració");
		// The directory and name come from fields filled in by the block's file dialog.
		File calibFile = new File(directorioFichero, nombreFichero);

		try {

			FileReader calfile = new FileReader(calibFile);
			BufferedReader in = new BufferedReader(calfile);
			System.out.println("Llegint l'arxiu de calibració");
			load_cp_cc_data(in);
			System.out.println("Tancant l'arxiu de calibració");

			in.close();
		} catch (FileNotFoundException ex) {
			System.out.println(ex.getMessage());
		} catch (IOException ex2) {
		}

		return true;
	}

	public void readAlgorithmValues(Vector v){}

	public String saveAlgorithmValues() {
		StringBuffer buf= new StringBuffer();

		return buf.toString();
	}

	public void ValorInicialParametros() {
		dialogoDeFicheros = true;
		modoDialogoDeFicheros = FileDialog.LOAD;
		cadenaDialogo = "Carga fichero de calibracion";

		// 28 slots hold the 17 values read from the file, the 9 derived rotation entries r1 to r9,
		// and p1 and p2.
		int numero = 28;
		double_param = new double[numero];
		double_id = new String[numero];

		double_id[0] = ("Ncx");
		double_id[1] = ("Nfx");
		double_id[2] = ("dx");
		double_id[3] = ("dy");
		double_id[4] = ("dpx");
		double_id[5] = ("dpy");
		double_id[6] = ("Cx");
		double_id[7] = ("Cy");
		double_id[8] = ("sx");
		double_id[9] = ("f");
		double_id[10] = ("kappa1");
		double_id[11] = ("Tx");
		double_id[12] = ("Ty");
		double_id[13] = ("Tz");
		double_id[14] = ("Rx");
		double_id[15] = ("Ry");
		double_id[16] = ("Rz");
		double_id[17] = ("r1");
		double_id[18] = ("r2");
		double_id[19] = ("r3");
		double_id[20] = ("r4");
		double_id[21] = ("r5");
		double_id[22] = ("r6");
		double_id[23] = ("r7");
		double_id[24] = ("r8");
		double_id[25] = ("r9");
		double_id[26] = ("p1");
		double_id[27] = ("p2");

	}

	/**
	 * Fields are filled in a fixed line order: Ncx, Nfx, dx, dy, dpx, dpy, Cx, Cy, sx, f, kappa1,
	 * Tx, Ty, Tz, Rx, Ry, Rz, p1, p2. If the file ends early, the remaining fields keep their
	 * previous values.
	 */
	public void load_cp_cc_data(BufferedReader in) {

		double Sx, Cx, Sy, Cy, Sz, Cz;
		String buffer = new String();

		try {
			if ((buffer = in.readLine()) != null) {
				ccCp.Ncx = skip_comment(buffer);
			}

			if ((buffer = in.readLine()) != null) {
				ccCp.Nfx = skip_comment(buffer);
			}

			if ((buffer = in.readLine()) != null) {
				ccCp.dx = skip_comment(buffer);
			}

			if ((buffer = in.readLine()) != null) {
				ccCp.dy = skip_comment(buffer);
			}

			if ((buffer = in.readLine()) != null) {
				ccCp.dpx = skip_comment(buffer);
			}

			if ((buffer = in.readLine()) != null) {
				ccCp.dpy = skip_comment(buffer);
			}

			if ((buffer = in.readLine()) != null) {
				ccCp.Cx = skip_comment(buffer);
			}

			if ((buffer = in.readLine()) != null) {
				ccCp.Cy = skip_comment(buffer);
			}

			if ((buffer = in.readLine()) != null) {
				ccCp.sx = skip_comment(buffer);
			}

			if ((buffer = in.readLine()) != null) {
				ccCp.f = skip_comment(buffer);
			}

			if ((buffer = in.readLine()) != null) {
				ccCp.kappa1 = skip_comment(buffer);
			}

			if ((buffer = in.readLine()) != null) {
				ccCp.Tx = skip_comment(buffer);
			}

			if ((buffer = in.readLine()) != null) {
				ccCp.Ty = skip_comment(buffer);
			}

			if ((buffer = in.readLine()) != null) {
				ccCp.Tz = skip_comment(buffer);
			}

			if ((buffer = in.readLine()) != null) {
				ccCp.Rx = skip_comment(buffer);
			}

			if ((buffer = in.readLine()) != null) {
				ccCp.Ry = skip_comment(buffer);
			}

			if ((buffer = in.readLine()) != null) {
				ccCp.Rz = skip_comment(buffer);
			}

			// This step must come after Rz is read, because it uses all three angles.
			Sx = Math.sin(ccCp.Rx);
			Cx = Math.cos(ccCp.Rx);
			Sy = Math.sin(ccCp.Ry);
			Cy = Math.cos(ccCp.Ry);
			Sz = Math.sin(ccCp.Rz);
			Cz = Math.cos(ccCp.Rz);

			// The entries form the row-major matrix Rz·Ry·Rx. For example, with Rx = Ry = Rz = 0,
			// r1, r5 and r9 are 1 and the other six entries are 0.
			ccCp.r1 =  Cy * Cz;
			ccCp.r2 = Cz * Sx * Sy - Cx * Sz;
			ccCp.r3 = Sx * Sz + Cx * Cz * Sy;
			ccCp.r4 = Cy * Sz;
			ccCp.r5 = Sx * Sy * Sz + Cx * Cz;
			ccCp.r6 = Cx * Sy * Sz - Cz * Sx;
			ccCp.r7 = -Sy;
			ccCp.r8 = Cy * Sx;
			ccCp.r9 = Cx * Cy;

			if ((buffer = in.readLine()) != null) {
				ccCp.p1 = skip_comment(buffer);
			}

			if ((buffer = in.readLine()) != null) {
				ccCp.p2 = skip_comment(buffer);
			}

		} catch (IOException ex3) {
			System.out.println(ex3.getMessage());
		}

	}

	/**
	 * Drops the '#' and the single character before it. For "640 # sels", indexOf('#') is 4, so
	 * substring(0, 3) gives "640". A line with no '#' makes substring throw
	 * StringIndexOutOfBoundsException, which the IOException handler in load_cp_cc_data does not
	 * catch.
	 */
	public double skip_comment(String buffer) {

		String dada = new String();

		dada = buffer.substring(0, buffer.indexOf('#') - 1);
		return (new Double(dada).doubleValue());
	}

	/**
	 * Writes each value followed by " # " and a description, one per line, in the same order that
	 * load_cp_cc_data reads them, then passes the text to a TextoFrame.
	 */
	public void CreateImageTitereWindow() {

		StringBuffer buf= new StringBuffer();
		cadenaTexto = new String();

		buf.append(ccCp.Ncx);
		buf.append(" # No. Horizontal Sensor elements (sels) in CCD array\n");
		buf.append(ccCp.Nfx);
		buf.append(" # No. Horizontal Pixels in computer's frame buffer\n");
		buf.append(ccCp.dx);
		buf.append(" # Horizontal distance b/w sensor element centers (mm)\n");
		buf.append(ccCp.dy);
		buf.append(" # Vertical distance b/w sensor element centers (mm)\n");
		buf.append(ccCp.dpx);
		buf.append(" # Horizontal distance b/w frame buffer pixels (mm)\n");
		buf.append(ccCp.dpy);
		buf.append(" # Vertical distance b/w frame buffer pixels (mm)\n");
		buf.append(ccCp.Cx);
		buf.append(" # Image Center X-coordinate (pixels)\n");
		buf.append(ccCp.Cy);
		buf.append(" # Image Center Y-coordinate (pixels)\n");
		buf.append(ccCp.sx);
		buf.append(" # Correction Factor for Horizontal Scale\n");
		buf.append(ccCp.f);
		buf.append(" # Pinhole Camera Effective Focal Length (mm)\n");
		buf.append(ccCp.kappa1);
		buf.append(" # Radial Lens distortion coefficient (kappa_1)\n");
		buf.append(ccCp.Tx);
		buf.append(" # T_x \\\n");
		buf.append(ccCp.Ty);
		buf.append(" # T_y - World to Camera Translation vector (mm)\n");
		buf.append(ccCp.Tz);
		buf.append(" # T_z /\n");
		buf.append(ccCp.Rx);
		buf.append(" # Rx \\\n");
		buf.append(ccCp.Ry);
		buf.append(" # R_y - World to Camera Rotation vector (rads)\n");
		buf.append(ccCp.Rz);
		buf.append(" # Ry /\n");
		buf.append(ccCp.p1);
		buf.append(" # Reserved for future expansion\n");
		buf.append(ccCp.p2);
		buf.append(" # Reserved for future expansion\n");

		cadenaTexto = buf.toString();
		textoT = new TextoFrame(this, cadenaTexto, ClassName);
	}
}
