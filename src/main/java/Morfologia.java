/*
 * Holds the settings of a grey-level morphology step and applies them to width×height char images
 * stored row by row. The settings are a row-major kernel, its size, its origin and a pass count.
 * Dilation takes the window maximum and erosion takes the window minimum. saveAlgorithmValues
 * lists the fields in the order readAlgorithmValues reads them. ValorInicialParametros installs a
 * default 3×3 cross only when no kernel is set, and the copy constructor gives the new instance
 * its own kernel array. Each image method returns a new array and never writes its input.
 */
import java.util.Vector;

class Morfologia extends IPAlgorithm{
	/**
	 * Row-major kernel of morf_n_filas×morf_n_columnas cells; only cells equal to 1 take part in a
	 * window, and any other value is replaced by a neutral value for the operation.
	 */
	int[] morf_kernel = null;
	int morf_n_filas = 3;
	int morf_n_columnas = 3;
	int morf_x_or = 1;
	int morf_y_or = 1;
	int morf_iteraciones = 1;

	public Morfologia(Titere p, int count,int kont, int width, int height,
			int x, int y, int QPinEnt, int QPinSal, int DatoTipo, 
			int NumParam) {

		super(p, count,kont, width, height, x, y, QPinEnt, QPinSal, DatoTipo,NumParam);
		morfoMascara = true;


	}

	/**
	 * Size, origin, pass count and mask flags are copied only when the source is also a
	 * Morfologia. The kernel goes into a new array of rows×columns cells, so the source kernel
	 * must hold at least that many.
	 */
	public Morfologia(IPAlgorithm p, int x, int y) {

		super(p, x, y);
		if (p instanceof Morfologia) {

			morf_n_filas = ((Morfologia) p).morf_n_filas;
			morf_n_columnas = ((Morfologia) p).morf_n_columnas;
			morf_x_or = ((Morfologia) p).morf_x_or;
			morf_y_or = ((Morfologia) p).morf_y_or;
			morf_iteraciones = ((Morfologia) p).morf_iteraciones;

			if (((Morfologia) p).morf_kernel != null) {
	
			morf_kernel = new int[morf_n_filas*morf_n_columnas];
	
			for (int i = 0; i < morf_n_filas*morf_n_columnas; i++) {
	
					morf_kernel[i] = ((Morfologia) p).morf_kernel[i];
	      
			}
			}
			
			morfoMascara = p.morfoMascara;
			hitOrMissMascara = p.hitOrMissMascara;

		}
	}

	/**
	 * count and kont are passed as the x and y arguments of the copy constructor.
	 */
	public IPAlgorithm Copy(int count, int kont) {
		return (IPAlgorithm) new Morfologia(this, count, kont);
	}

	/**
	 * Values arrive as Doubles and are truncated by intValue. A non-empty vector must hold the
	 * five header values first. The kernel is read only when the size is exactly 5 + rows×columns,
	 * for example 14 values for 3×3. Otherwise the header changes but the old kernel is kept.
	 */
	public void readAlgorithmValues(Vector values) {

		if (values.size() != 0) {
			morf_n_filas = ((Double)values.elementAt(0)).intValue();
			morf_n_columnas = ((Double)values.elementAt(1)).intValue();
			morf_x_or = ((Double)values.elementAt(2)).intValue();
			morf_y_or = ((Double)values.elementAt(3)).intValue();
			morf_iteraciones = ((Double)values.elementAt(4)).intValue();
		}

		if (values.size() == 5 + morf_n_filas*morf_n_columnas) {
			// The existing array is reused when its length already fits the new size.
			if (morf_kernel == null || morf_kernel.length != morf_n_filas*morf_n_columnas) {
				morf_kernel = new int[morf_n_filas*morf_n_columnas];
			}
			for (int i = 0; i < morf_n_filas; i++) {

				for (int j = 0; j < morf_n_columnas; j++) {
					morf_kernel[i*morf_n_columnas + j] = ((Double)values.elementAt(5 + i*morf_n_columnas + j)).intValue();
				}
			}
		}     
	}

	/**
	 * The output is " param", the five header values, then the kernel row by row, ending with a
	 * newline; morf_kernel must be non-null here.
	 */
	public String saveAlgorithmValues() {
		StringBuffer buffer = new StringBuffer();

		buffer.append(" " + "param" + " " + 
				morf_n_filas + " " +  morf_n_columnas + " " + 
				morf_x_or + " " +  morf_y_or + " " + 
				morf_iteraciones);
		for (int i = 0; i < morf_n_filas; i++) {
			for (int j = 0; j < morf_n_columnas; j++) {
				buffer.append(" " + morf_kernel[i*morf_n_columnas + j]);
			}
		}
		buffer.append("\n");	    
		return buffer.toString();
	}

	public void ValorInicialParametros() {
		this.tipoImagen = 1;
		// Defaults apply only when no kernel exists, so values loaded by readAlgorithmValues or
		// copied from another instance survive.
		if (morf_kernel == null) {
			morf_n_filas = 3;
			morf_n_columnas = 3;
			morf_x_or = 1;
			morf_y_or = 1;
			morf_iteraciones = 1;
			if (morf_kernel == null) {
				morf_kernel = new int[morf_n_filas*morf_n_columnas];
			}
			for (int i = 0; i < morf_n_filas; i++) {
				for (int j = 0; j < morf_n_columnas; j++) {
					// Cruz
					if (((i + j)/2 * 2 == (i + j)) &&
							((i != morf_x_or) ||
							 (j != morf_y_or))) {

						// (i+j)/2*2 == i+j holds when i+j is even. In the 3×3 case the four
						// corners get 0, while the even centre (1,1) is the origin and keeps 1,
						// leaving a plus shape.
						morf_kernel[i*morf_n_columnas+j]=0;
					}else{
						morf_kernel[i*morf_n_columnas+j]=1;
					}

				}
			}
		}

	}

	/**
	 * Each pixel whose window fits inside the image becomes the maximum of the input pixels under
	 * kernel cells equal to 1. Other cells count as 0, so they cannot raise the maximum, and an
	 * all-zero kernel yields 0. The method assumes width ≥ n_columns and height ≥ n_rows.
	 */
	public char[] DilateBNImage(char[] inImage,int width,int height,
			int[] kernel, int n_rows, int n_columns, int x_or, int y_or) {
		int k,i,j,i_org,j_org;
		char out_ptr[] = new char[width*height];
		char itemp[] = new char[n_rows*n_columns];
		// Example: a 3×3 kernel with origin (1,1) on a 5-row image gives height-(3-1-1)=4, so i
		// runs from 1 to 3, the only rows whose whole window lies in the image.
		for (i = y_or; i < (height - (n_rows - y_or - 1)); i ++) {
			for (j = x_or; j < (width - (n_columns - x_or - 1)); j ++) {
				k=0;
				for (i_org = 0; i_org < n_rows; i_org ++) {

					for (j_org = 0; j_org < n_columns; j_org ++) {
						if (kernel[i_org*n_columns + j_org]==1){

							itemp[k] = inImage[(i+i_org-y_or)*width+(j+j_org-x_or)];
						}else{
							itemp[k] = 0;
						}
						k++;
					}
				}

				char inputTemp = 0;

				char outputTemp;
				for ( k = 0; k < n_rows*n_columns; k ++) {

					outputTemp = itemp[k];
					if ( inputTemp < outputTemp )
						inputTemp = outputTemp;
				}

				out_ptr[i*width + j] = (char) inputTemp;
			}
		}

		// completamos los bordes con los valores más cercanos

		for ( i = 0; i < y_or; i++) {
			for ( j = 0; j < width; j++) {
				out_ptr[i*width + j]=out_ptr[(y_or)*width + j];
			}
		}
		for ( i = height - (n_rows - y_or - 1); i < height; i++) {
			for ( j = 0; j < width; j++) {
				// Row height-(n_rows-y_or) is the last row the main loop wrote, for example
				// 5-(3-1)=3 in the example above.
				out_ptr[i*width + j]=out_ptr[(height - (n_rows - y_or))*width + j];
			}
		}
		// Columns are filled after rows, so corner pixels take the value at the nearest corner of
		// the computed region.
		for ( i = 0; i < height; i++) {
			for ( j = 0; j < x_or; j++) {
				out_ptr[i*width + j]=out_ptr[i*width + (x_or)];
			}
		}
		for ( i = 0; i < height; i++) {
			for ( j = (width - (n_columns - x_or - 1)); j < width; j++) {
				out_ptr[i*width + j]=out_ptr[i*width + (width - (n_columns - x_or))];
			}
		}


		return out_ptr;
	}

	/**
	 * Dilation is repeated iter times, with each pass reading the previous pass's output. With
	 * iter 0 or less no pass runs and an all-zero image is returned.
	 */
	public char[] DilateBNImage( char[] inImage,int width,int height,
			int[] kernel,
			int n_rows, int n_columns, int x_or, int y_or, int iter) {
		int k,i,j,i_org,j_org;
		char in_ptr[] = inImage;
		char out_buf[] = new char[width*height];
		char out_ptr_temp[] = new char[width*height];
		char out_ptr[] = out_buf;
		char itemp[] = new char[n_rows*n_columns];

		for ( int it=1; it <= iter; it++) {

			// alternamos los dos buffers entre iteraciones
			if ( it > 1) {
				// Pass 1 reads inImage into out_buf, pass 2 reads out_buf into out_ptr_temp, and
				// pass 3 writes back into out_buf. So the returned array is whichever buffer the
				// last pass filled.
				in_ptr = out_ptr;
				if (out_ptr == out_buf) {
					out_ptr = out_ptr_temp;
				} else {
					out_ptr = out_buf;
				}
			}
			// Border pixels of both buffers stay zero until the filling after the last pass. From
			// the second pass on, window cells that fall on the border therefore read zero.
			for (i = y_or; i < (height - (n_rows - y_or - 1)); i ++) {
				for (j = x_or; j < (width - (n_columns - x_or - 1)); j ++) {
					k=0;
					for (i_org = 0; i_org < n_rows; i_org ++) {
						for (j_org = 0; j_org < n_columns; j_org ++) {

							if (kernel[i_org*n_columns + j_org]==1){
								itemp[k] = in_ptr[(i + i_org - y_or) * width + (j + j_org - x_or)];

							} else {

								itemp[k] = 0;
							}
							k++;
						}
					}

					// calculamos el máximo de entre los vecinos
					char inputTemp = 0;
					char outputTemp;
					for ( k = 0; k < n_rows*n_columns; k ++) {

						outputTemp = itemp[k];
						if ( inputTemp < outputTemp )
							inputTemp = outputTemp;
					}

					out_ptr[i*width+j] = (char) inputTemp;
				}
			}
		}

		// completamos los bordes con los valores más cercanos

		for ( i = 0; i < y_or; i++) {
			for ( j = 0; j < width; j++) {
				out_ptr[i*width+j]=out_ptr[y_or*width + j];
			}
		}
		for ( i = height - (n_rows - y_or - 1); i < height; i++) {
			for ( j = 0; j < width; j++) {
				out_ptr[i*width+j]=out_ptr[(height - (n_rows - y_or))*width + j];
			}
		}
		for ( i = 0; i < height; i++) {
			for ( j = 0; j < x_or; j++) {
				out_ptr[i*width+j]=out_ptr[i*width+ (x_or)];
			}
		}
		for ( i = 0; i < height; i++) {
			for ( j = (width - (n_columns - x_or - 1)); j < width; j++) {
				out_ptr[i*width+j]=out_ptr[i*width+ (width - (n_columns - x_or))];
			}
		}
		return out_ptr;
	}

	/**
	 * Erosion takes the minimum over kernel cells equal to 1. Other cells count as 255 and the
	 * running minimum starts at 255, so the result never exceeds 255 and an all-zero kernel yields
	 * 255. The window range and border filling match the single-pass dilation.
	 */
	public char[] ErodeBNImage(char[] inImage, int width, int height,
			int[] kernel, int n_rows, int n_columns, int x_or, int y_or)
	{
		int k,i,j,i_org,j_org;
		char out_ptr[] = new char[width*height];
		char itemp[] = new char[n_rows*n_columns];


		for (i = y_or; i < (height - (n_rows - y_or - 1)); i ++) {
			for (j = x_or; j < (width - (n_columns - x_or - 1)); j ++) {
				k=0;
				for (i_org = 0; i_org < n_rows; i_org ++) {
					for (j_org = 0; j_org < n_columns; j_org ++) {

						if (kernel[i_org*n_columns + j_org]==1){
							itemp[k] = inImage[(i + i_org - y_or) * width + (j + j_org - x_or)];
						}else{

							itemp[k] = (char)255;
						}
						k++;
					}
				}

				char inputTemp = (char) 255;

				char outputTemp;
				for ( k = 0; k < n_rows*n_columns; k ++) {

					outputTemp = itemp[k];
					if ( inputTemp > outputTemp )

						inputTemp = outputTemp;
				}

				out_ptr[i*width + j] = (char) inputTemp;
			}
		}

		// completamos los bordes con los valores más cercanos
		for ( i = 0; i < y_or; i++) {
			for ( j = 0; j < width; j++) {
				out_ptr[i*width+j]=out_ptr[y_or*width+j];
			}
		}
		for ( i = height - (n_rows - y_or - 1); i < height; i++) {
			for ( j = 0; j < width; j++) {
				out_ptr[i*width+j]=out_ptr[(height - (n_rows - y_or))*width+j];
			}
		}
		for ( i = 0; i < height; i++) {
			for ( j = 0; j < x_or; j++) {
				out_ptr[i*width+j]=out_ptr[i*width+x_or];
			}
		}
		for ( i = 0; i < height; i++) {
			for ( j = (width - (n_columns - x_or - 1)); j < width; j++) {
				out_ptr[i*width+j]=out_ptr[i*width+ (width - (n_columns - x_or))];
			}
		}
		return out_ptr;
	}

	/**
	 * Erosion uses the same buffer alternation as the iterated dilation, but borders are filled
	 * inside each pass, so later passes read replicated edge values rather than zeros. With iter 0
	 * or less an all-zero image is returned.
	 */
	public char[] ErodeBNImage(char[] inImage,
			int width,
			int height,
			int[] kernel,
			int n_rows,
			int n_columns,
			int x_or,
			int y_or,
			int iter)
	{
		int k,i,j,i_org,j_org;
		char in_ptr[] = inImage;
		char out_buf[] = new char[width*height];
		char out_ptr_temp[] = new char[width*height];
		char out_ptr[] = out_buf;
		char itemp[] = new char[n_rows*n_columns];

		for ( int it = 1; it <= iter; it++) {

			// alternamos los dos buffers entre iteraciones
			if ( it > 1) {

				in_ptr = out_ptr;
				if(out_ptr == out_buf)
					out_ptr = out_ptr_temp;
				else
					out_ptr = out_buf;
			}

			for (i = y_or; i < (height - (n_rows - y_or - 1)); i ++) {
				for (j = x_or; j < (width - (n_columns - x_or - 1)); j ++) {
					k=0;
					for (i_org = 0; i_org < n_rows; i_org ++) {
						for (j_org = 0; j_org < n_columns; j_org ++) {

							if (kernel[i_org*n_columns + j_org]==1){
								itemp[k]=in_ptr[(i + i_org - y_or) * width + (j + j_org - x_or)];

							} else {

								itemp[k] =(char) 255;
							}
							k++;
						}
					}

					// calculamos el mínimo de entre los vecinos
					char inputTemp = (char) 255;
					char outputTemp;
					for ( k = 0; k < n_rows*n_columns; k ++) {

						outputTemp = itemp[k];
						if ( inputTemp > outputTemp )
							inputTemp = outputTemp;
					}
					out_ptr[i*width+j] =(char) inputTemp;
				}
			}
		
			// completamos los bordes con los valores más cercanos
			for ( i = 0; i < y_or; i++) {
				for ( j = 0; j < width; j++) {
					out_ptr[i*width+j]=out_ptr[y_or*width+j];
				}
			}
			for ( i = height - (n_rows - y_or - 1); i < height; i++) {
				for ( j = 0; j < width; j++) {
					out_ptr[i*width+j]=out_ptr[(height - (n_rows - y_or))*width+j];
				}
			}
			for ( i = 0; i < height; i++) {
				for ( j = 0; j < x_or; j++) {
					out_ptr[i*width+j]=out_ptr[i*width+x_or];
				}
			}
			for ( i = 0; i < height; i++) {
				for ( j = (width - (n_columns - x_or - 1)); j < width; j++) {
					out_ptr[i*width+j]=out_ptr[i*width+ (width - (n_columns - x_or))];
				}
			}
		}

		return out_ptr;
	}

};
