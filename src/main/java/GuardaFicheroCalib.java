/*
 * Writes camera calibration values, taken from the block wired to its single input pin, to a text
 * file chosen through the block's save dialog, and can also show them in a text window.
 * SimulateSetUp copies nineteen numbers from the upstream double_param array into the CalCam held
 * in ccCp. GuardarFicheroCalibracion then opens the file, and Save_cp_cc_data writes one value per
 * line, each followed by " # " and a description. CreateImageTitereWindow builds the same nineteen
 * lines from ccCp, so it shows whatever the last simulation copied in. The block reads and stores
 * no parameters of its own.
 */
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * Codigo para la clase Objeto GuardaFicheroCalib.java
 */

class GuardaFicheroCalib extends IPAlgorithm{

    /**
     * Holds the calibration values between SimulateSetUp, which fills it, and the file writer and
     * text window, which read it. Each block instance owns its own CalCam.
     */
    CalCam ccCp;

    /*************************************************************************
     *	constructores
     *************************************************************************/
    public GuardaFicheroCalib (Pin [][] pins,int pX,int pY,Titere a) {
        super(a,pX,pY,8,6,2,0,4,5,1,0);
        setName("GuardaFicheroCalib");
        CreaPinsEntrada(1);
        ccCp = new CalCam();
        DefineTipoImagen(1);

        applet=a;
        ValorInicialParametros();

        RegisterPins(pins,pX,pY);
    }

    public GuardaFicheroCalib(IPAlgorithm model,int pX,int pY) {
        super(model,pX,pY);
        // A copied block gets a fresh CalCam rather than sharing the model's, so its values are
        // only filled once its own simulation runs.
        ccCp = new CalCam();
    }

    /*************************************************************************
     *	Copy
     *************************************************************************/
    public IPAlgorithm Copy(int a,int b) {
        return new GuardaFicheroCalib(this,a,b);
    }

    /*************************************************************************
     *	SimulateSetUp
     *************************************************************************/
    public boolean SimulateSetUp() {

        // The upstream block must expose at least 28 double parameters. Indices 0 to 16 map in
        // order onto the fields from Ncx to Rz, indices 17 to 25 are skipped, and 26 and 27 fill
        // p1 and p2.
        ccCp.Ncx=IPin[0].tempWire.ConnComps1.double_param[0];
        ccCp.Nfx=IPin[0].tempWire.ConnComps1.double_param[1];
        ccCp.dx=IPin[0].tempWire.ConnComps1.double_param[2];
        ccCp.dy=IPin[0].tempWire.ConnComps1.double_param[3];
        ccCp.dpx=IPin[0].tempWire.ConnComps1.double_param[4];
        ccCp.dpy=IPin[0].tempWire.ConnComps1.double_param[5];
        ccCp.Cx=IPin[0].tempWire.ConnComps1.double_param[6];
        ccCp.Cy=IPin[0].tempWire.ConnComps1.double_param[7];
        ccCp.sx=IPin[0].tempWire.ConnComps1.double_param[8];
        ccCp.f=IPin[0].tempWire.ConnComps1.double_param[9];
        ccCp.kappa1=IPin[0].tempWire.ConnComps1.double_param[10];
        ccCp.Tx=IPin[0].tempWire.ConnComps1.double_param[11];
        ccCp.Ty=IPin[0].tempWire.ConnComps1.double_param[12];
        ccCp.Tz=IPin[0].tempWire.ConnComps1.double_param[13];
        ccCp.Rx=IPin[0].tempWire.ConnComps1.double_param[14];
        ccCp.Ry=IPin[0].tempWire.ConnComps1.double_param[15];
        ccCp.Rz=IPin[0].tempWire.ConnComps1.double_param[16];
        ccCp.p1=IPin[0].tempWire.ConnComps1.double_param[26];
        ccCp.p2=IPin[0].tempWire.ConnComps1.double_param[27];

        // The simulation result is the file writer's result, so a null file name makes this step
        // return false.
        return GuardarFicheroCalibracion();

    }






    /*****************************************************************
     * Guardar Fichero Calibracion
     *****************************************************************/
    public boolean GuardarFicheroCalibracion() {

        // a partir del nombre introducido, podemos abrir el fichero de calibracion
        FileWriter OutPutStreamDatCal = null;
        BufferedWriter dcOut = null;
        File ficCalibracion;

        // El fichero lo elige el dialogo de ficheros del bloque, como en SalvaPNG
        if (nombreFichero==null)
            return(false);

        System.out.println("Obrint l'arxiu de calibració");
        // The file is created in directorioFichero under nombreFichero, and FileWriter replaces
        // any existing file of that name.
        ficCalibracion=new File(directorioFichero,nombreFichero);
        try {
            //escribimos los parametros de calibracion en el arxiu
            OutPutStreamDatCal = new FileWriter(ficCalibracion);
            // Values go through a BufferedWriter, so buffered text reaches the file when close
            // flushes it.
            dcOut = new BufferedWriter(OutPutStreamDatCal);
            System.out.println("Llegint l'arxiu de calibració");
            Save_cp_cc_data(dcOut);
            System.out.println("Tancant l'arxiu de calibració");
            dcOut.close();

        }
        catch(FileNotFoundException e) {
            // Open and write failures end up in these handlers and are printed or dropped. Either
            // way the method returns true, so only a null file name yields false.
            System.out.println(e.getMessage());
        }
        catch(IOException e){
        }

        return(true);
    }



    /*****************************************************************
     * readAlgorithmValues
     *****************************************************************/
    public void readAlgorithmValues(Vector dadesAlgorisme) {
        // Leer todos y cada uno de los atributos del algoritmo

    }

    /*****************************************************************
     * saveAlgorithmValues
     *****************************************************************/
    public String SaveAlgorithmValues() {
        // This block stores no parameters, so the saved text is empty.
        StringBuffer texto=new StringBuffer();
        return texto.toString();
    }


    /*****************************************************************
     * ValorInicialParametros
     *****************************************************************/
    public void ValorInicialParametros() {
        // These settings make the block ask for its file through a save-mode file dialog titled by
        // cadenaDialogo. That dialog is what the file name checked in GuardarFicheroCalibracion
        // comes from.
        dialogoDeFicheros = true;
        modoDialogoDeFicheros = FileDialog.SAVE;
        cadenaDialogo = "Guarda fichero de calibracion";



    }

    /*****************************************************************
     * Guardar los Datos Extraidos Finales
     *****************************************************************/
    public  void Save_cp_cc_data (BufferedWriter dcOut) {

        String cadNum=new String();

        try {

            // The line order is fixed: Ncx, Nfx, dx, dy, dpx, dpy, Cx, Cy, sx, f, kappa1, Tx, Ty,
            // Tz, Rx, Ry, Rz, p1, p2, nineteen lines in all. Each line is the value as
            // String.valueOf renders it, then " # " and a label, so anything reading the file by
            // position depends on this order.
            cadNum=String.valueOf(ccCp.Ncx);
            dcOut.write(cadNum);
            dcOut.write(" # No. Horizontal Sensor elements (sels) in CCD array");
            dcOut.newLine();
            cadNum=String.valueOf(ccCp.Nfx);
            dcOut.write(cadNum);
            dcOut.write(" # No. Horizontal Pixels in computer's frame buffer");
            dcOut.newLine();
            cadNum=String.valueOf(ccCp.dx);
            dcOut.write(cadNum);
            dcOut.write(" # Horizontal distance b/w sensor element centers (mm)");
            dcOut.newLine();
            cadNum=String.valueOf(ccCp.dy);
            dcOut.write(cadNum);
            dcOut.write(" # Vertical distance b/w sensor element centers (mm)");
            dcOut.newLine();
            cadNum=String.valueOf(ccCp.dpx);
            dcOut.write(cadNum);
            dcOut.write(" # Horizontal distance b/w frame buffer pixels (mm)");
            dcOut.newLine();
            cadNum=String.valueOf(ccCp.dpy);
            dcOut.write(cadNum);
            dcOut.write(" # Vertical distance b/w frame buffer pixels (mm)");
            dcOut.newLine();
            cadNum=String.valueOf(ccCp.Cx);
            dcOut.write(cadNum);
            dcOut.write(" # Image Center X-coordinate (pixels)");
            dcOut.newLine();
            cadNum=String.valueOf(ccCp.Cy);
            dcOut.write(cadNum);
            dcOut.write(" # Image Center Y-coordinate (pixels)");
            dcOut.newLine();
            cadNum=String.valueOf(ccCp.sx);
            dcOut.write(cadNum);
            dcOut.write(" # Correction Factor for Horizontal Scale");
            dcOut.newLine();
            cadNum=String.valueOf(ccCp.f);
            dcOut.write(cadNum);
            dcOut.write(" # Pinhole Camera Effective Focal Length (mm)");
            dcOut.newLine();
            cadNum=String.valueOf(ccCp.kappa1);
            dcOut.write(cadNum);
            dcOut.write(" # Radial Lens distortion coefficient (kappa_1)");
            dcOut.newLine();
            cadNum=String.valueOf(ccCp.Tx);
            dcOut.write(cadNum);
            // The doubled backslash writes a single backslash, so the three T lines read as a
            // bracketed group with the label on the middle one. The R lines use the same layout.
            dcOut.write(" # T_x \\");
            dcOut.newLine();
            cadNum=String.valueOf(ccCp.Ty);
            dcOut.write(cadNum);
            dcOut.write(" # T_y - World to Camera Translation vector (mm)");
            dcOut.newLine();
            cadNum=String.valueOf(ccCp.Tz);
            dcOut.write(cadNum);
            dcOut.write(" # T_z /");
            dcOut.newLine();
            cadNum=String.valueOf(ccCp.Rx);
            dcOut.write(cadNum);
            dcOut.write(" # Rx \\");
            dcOut.newLine();
            cadNum=String.valueOf(ccCp.Ry);
            dcOut.write(cadNum);
            dcOut.write(" # R_y - World to Camera Rotation vector (rads)");
            dcOut.newLine();
            cadNum=String.valueOf(ccCp.Rz);
            dcOut.write(cadNum);
            dcOut.write(" # Ry /");
            dcOut.newLine();
            cadNum=String.valueOf(ccCp.p1);
            dcOut.write(cadNum);
            dcOut.write(" # Reserved for future expansion");
            dcOut.newLine();
            cadNum=String.valueOf(ccCp.p2);
            dcOut.write(cadNum);
            dcOut.write(" # Reserved for future expansion");
            dcOut.newLine();
        }
        catch(IOException e){
            // An error part way through stops writing at that line. The earlier lines stay in the
            // buffer, and the caller's close still flushes them.
            System.out.println(e.getMessage());
        }

    }




    //Sobreescribimos el metodo que crea la ventana del objeto
    public void CreateImageTitereWindow(){

        // Builds the same nineteen value and label lines as Save_cp_cc_data, using a newline
        // character in place of newLine, from whatever ccCp currently holds. The two layouts must
        // be changed together to stay identical.
        StringBuffer sbComandes=new StringBuffer();
        cadenaTexto = new String();
        //  Escribir los parametros de calibracion
        sbComandes.append(ccCp.Ncx);
        sbComandes.append(" # No. Horizontal Sensor elements (sels) in CCD array\n");
        sbComandes.append(ccCp.Nfx);
        sbComandes.append(" # No. Horizontal Pixels in computer's frame buffer\n");
        sbComandes.append(ccCp.dx);
        sbComandes.append(" # Horizontal distance b/w sensor element centers (mm)\n");
        sbComandes.append(ccCp.dy);
        sbComandes.append(" # Vertical distance b/w sensor element centers (mm)\n");
        sbComandes.append(ccCp.dpx);
        sbComandes.append(" # Horizontal distance b/w frame buffer pixels (mm)\n");
        sbComandes.append(ccCp.dpy);
        sbComandes.append(" # Vertical distance b/w frame buffer pixels (mm)\n");
        sbComandes.append(ccCp.Cx);
        sbComandes.append(" # Image Center X-coordinate (pixels)\n");
        sbComandes.append(ccCp.Cy);
        sbComandes.append(" # Image Center Y-coordinate (pixels)\n");
        sbComandes.append(ccCp.sx);
        sbComandes.append(" # Correction Factor for Horizontal Scale\n");
        sbComandes.append(ccCp.f);
        sbComandes.append(" # Pinhole Camera Effective Focal Length (mm)\n");
        sbComandes.append(ccCp.kappa1);
        sbComandes.append(" # Radial Lens distortion coefficient (kappa_1)\n");
        sbComandes.append(ccCp.Tx);
        sbComandes.append(" # T_x \\\n");
        sbComandes.append(ccCp.Ty);
        sbComandes.append(" # T_y - World to Camera Translation vector (mm)\n");
        sbComandes.append(ccCp.Tz);
        sbComandes.append(" # T_z /\n");
        sbComandes.append(ccCp.Rx);
        sbComandes.append(" # Rx \\\n");
        sbComandes.append(ccCp.Ry);
        sbComandes.append(" # R_y - World to Camera Rotation vector (rads)\n");
        sbComandes.append(ccCp.Rz);
        sbComandes.append(" # Ry /\n");
        sbComandes.append(ccCp.p1);
        sbComandes.append(" # Reserved for future expansion\n");
        sbComandes.append(ccCp.p2);
        sbComandes.append(" # Reserved for future expansion\n");


        cadenaTexto=sbComandes.toString();

        // The text is handed to a new TextoFrame, together with this block and ClassName, and the
        // frame is kept in textoT.
        textoT=new TextoFrame(this,cadenaTexto,ClassName);
    }
}
