/*
 * Shows an AWT window with a rows-by-columns grid of text fields for editing a morphological
 * structuring element, prefilled from the given kernel. Pressing Aceptar parses each field into
 * the morf_kernel of the Morfologia held in paramet.pr2. Both Aceptar and Cancelar clear visible
 * and dispose the window.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;

class MorfologiaPanel extends Frame {
	Parameters paramet;
	/**
	 * Set false once either button closes the window.
	 */
	boolean visible = true;
	int tamano_hor;
	int tamano_ver;
	int filas;
	int columnas;
	int centro_x; 
	int centro_y;

	TextField[] values;

	public MorfologiaPanel(Parameters p, int n_filas, int n_columnas, 
			int x_org, int y_org, int[] kernel) {

		paramet = p;
		setTitle("Elemento estructurante");
		filas = n_filas;
		columnas = n_columnas;
		centro_x = x_org;
		centro_y = y_org;
		setLayout(new BorderLayout());
		Panel center = new Panel();
		add("Center", center);
		Panel south = new Panel();
		add("South", south);
		center.setLayout(new GridLayout(filas, columnas));
		// Fields are stored row-major: cell (i, j) is at index i*columnas + j, the same layout
		// read from kernel and written to morf_kernel.
		values = new TextField[filas * columnas];
		for (int i = 0; i < filas; i ++) {
			for (int j = 0; j < columnas; j ++) {
				// A missing kernel, or one whose length differs from filas*columnas, is ignored
				// and every cell starts at 1.
				if(kernel == null || kernel.length != filas * columnas)
					center.add(values[i*columnas + j] = new TextField("1"));
				else
					center.add(values[i*columnas + j] = new TextField(String.valueOf(kernel[i*columnas + j])));
			}
		}
		south.add(new Button("Aceptar"));
		south.add(new Button("Cancelar"));
		// Zero rows or columns fall back to 3 only for sizing the window; no fields are created.
		if (filas == 0) {
			tamano_ver = 3;
		} else {

			tamano_ver = filas;
		}
		if (columnas == 0) {
			tamano_hor = 3;
		} else {

			tamano_hor = columnas;
		}

		// Each column gets 150 pixels and each row 50, plus 50: a 3x3 grid gives 500x200.
		this.resize(150*tamano_hor+50,50*tamano_ver+50);
		this.show();
		this.resize(150*tamano_hor+50,50*tamano_ver+50);
	}

	public boolean action(Event evt, Object arg)
	{
		if ("Aceptar".equals(arg)) {
			setNewValues();
			visible = false;
			dispose();
			return true;
		}
		else if ("Cancelar".equals(arg)) {
			visible = false;
			dispose();
			return true;
		}
		return true;
	}

	protected void setNewValues() {

		Object algoritmo = null;
		if(paramet.pr2 instanceof Morfologia){

			// Cambiamos el elemento estructurante
			Morfologia algo = (Morfologia) paramet.pr2;
			// When a new array is allocated, cells that fail to parse stay 0 instead of keeping an
			// earlier value.
			if(algo.morf_kernel == null){
				algo.morf_kernel = new int[filas * columnas];
			}else if(algo.morf_kernel.length != filas * columnas){

				algo.morf_kernel = new int[filas * columnas];
			}
			for (int i = 0; i < filas * columnas; i ++) {
				// Non-numeric text leaves that element unchanged.
				try {
					algo.morf_kernel[i] = Integer.valueOf(values[i].getText()).intValue();
				} catch (NumberFormatException e) {
					// se conserva el valor anterior

				}
			}
		}else{
			System.out.println("Error con los parametros");
		}
	}
}; // fin clase
