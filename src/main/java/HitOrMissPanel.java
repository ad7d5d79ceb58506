/*
 * Editor window for the two masks of a HitOrMiss block. The constructor builds a hit grid and a
 * miss grid of text fields, filled from the given kernels or from default values. Aceptar parses
 * the fields back into the kernels of the block held in paramet.pr2, while Cancelar only closes
 * the window. Pressing either button sets visible to false and disposes the window.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

class HitOrMissPanel extends Frame {
	Parameters paramet;
	boolean visible = true;
	int tamano_hor;
	int tamano_ver;
	int filas;
	int columnas;
	int centro_x;
	int centro_y;

	TextField[] values1;   // mascara de acierto
	TextField[] values2;   // mascara de fallo

	/**
	 * filas and columnas must be set before creaMascara runs, because both grids are sized from
	 * them.
	 */
	public HitOrMissPanel(Parameters p, int n_filas, int n_columnas,
			int x_org, int y_org, int[] kernel1, int[] kernel2) {

		paramet = p;
		setTitle("Mascaras Hit or Miss");
		filas = n_filas;
		columnas = n_columnas;
		centro_x = x_org;
		centro_y = y_org;
		setLayout(new BorderLayout());
		Panel center = new Panel();
		add("Center", center);
		Panel south = new Panel();
		add("South", south);
		center.setLayout(new GridLayout(1, 2, 10, 0));
		values1 = creaMascara(center, "Acierto", kernel1, "1");
		values2 = creaMascara(center, "Fallo", kernel2, "0");
		south.add(new Button("Aceptar"));
		south.add(new Button("Cancelar"));
		// Falling back to 3 for a zero dimension affects only the window size. At 50 pixels per
		// cell, a 3x3 mask gives a window 2*150+70 = 370 pixels wide and 150+100 = 250 high.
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

		this.resize(2*(50*tamano_hor)+70,50*tamano_ver+100);
		this.show();
		this.resize(2*(50*tamano_hor)+70,50*tamano_ver+100);
	}

	// rejilla de campos de una mascara con su titulo
	protected TextField[] creaMascara(Panel padre, String titulo, int[] kernel, String porDefecto) {
		Panel mascara = new Panel();
		mascara.setLayout(new BorderLayout());
		mascara.add("North", new Label(titulo, Label.CENTER));
		Panel rejilla = new Panel();
		rejilla.setLayout(new GridLayout(filas, columnas));
		mascara.add("Center", rejilla);
		// Fields are stored row-major at i*columnas+j, the same layout as the kernel arrays. A
		// null kernel, or one of a different size, fills every field with porDefecto: "1" for the
		// hit mask, "0" for the miss mask.
		TextField[] campos = new TextField[filas * columnas];
		for (int i = 0; i < filas; i ++) {
			for (int j = 0; j < columnas; j ++) {
				if(kernel == null || kernel.length != filas * columnas)
					rejilla.add(campos[i*columnas + j] = new TextField(porDefecto));
				else
					rejilla.add(campos[i*columnas + j] = new TextField(String.valueOf(kernel[i*columnas + j])));
			}
		}
		padre.add(mascara);
		return campos;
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
		// Events other than the two buttons are also reported as handled.
		return true;
	}

	protected void setNewValues() {

		if(paramet.pr2 instanceof HitOrMiss){

			// Cambiamos las dos mascaras
			HitOrMiss algo = (HitOrMiss) paramet.pr2;
			// A missing or differently sized kernel is replaced by a zeroed array. In that case a
			// field that fails to parse leaves 0 rather than an earlier value.
			if(algo.hm_kernel1 == null || algo.hm_kernel1.length != filas * columnas){
				algo.hm_kernel1 = new int[filas * columnas];
			}
			if(algo.hm_kernel2 == null || algo.hm_kernel2.length != filas * columnas){
				algo.hm_kernel2 = new int[filas * columnas];
			}
			for (int i = 0; i < filas * columnas; i ++) {
				try {
					algo.hm_kernel1[i] = Integer.valueOf(values1[i].getText()).intValue();
				} catch (NumberFormatException e) {
					// se conserva el valor anterior
				}
				try {
					algo.hm_kernel2[i] = Integer.valueOf(values2[i].getText()).intValue();
				} catch (NumberFormatException e) {
					// se conserva el valor anterior
				}
			}
		}else{
			System.out.println("Error con los parametros");
		}
	}
}; // fin clase
