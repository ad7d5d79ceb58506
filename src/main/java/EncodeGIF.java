import java.io.IOException;
import java.io.OutputStream;

public class EncodeGIF {

    short width_;		// Anchura imagen.
    short height_;		// Altura imagen.
    int numColors_;		// Número de colores.
    byte[] pixels_;		// Secuencia de índices de colores
    byte[] colors_; 		// Matriz de colores
    ScreenDescriptor sd_;
    ImageDescriptor id_;

    /**
     * Accumulates across calls, so a second Write on the same object adds to the previous total.
     */
    int tamanoTotal = 0;        // Tamaño total del fichero en bytes.

    /**
     * Sizes are kept as short because the GIF size fields are 16 bits.
     */
    public EncodeGIF(int width, int height) {
        width_ = (short) width;
        height_ = (short) height;
    }

    // Genera archivo GIF a partir de la secuencia de índices de colores (pixels_)
    // y la matriz (colors_)
    public int Write(OutputStream os) throws IOException {

        // Comienzo del stream de datos (6 bytes)
        tamanoTotal += BitUtils.WriteString(os, "GIF87a");

        // Descriptor de Pantalla (+ Matriz de Colores)
        ScreenDescriptor sd = new ScreenDescriptor(width_, height_, numColors_);
        // ToIndexedColor must have run first. colors_ and numColors_ come from it, and the table
        // written next must hold 3*numColors_ bytes.
        tamanoTotal += sd.Write(os);
        os.write(colors_, 0, colors_.length);
        tamanoTotal += colors_.length;

        // Descriptor de Imagen
        ImageDescriptor id = new ImageDescriptor(width_, height_, ',');
        tamanoTotal += id.Write(os);

        // Compresión y escritura de los datos comprimidos
        byte c = BitUtils.BitsNeeded(numColors_);
        // GIF does not allow an LZW minimum code size below 2, so a two-color palette still
        // declares 2.
        if (c == 1) c++;
        os.write(c);
        tamanoTotal++;

        tamanoTotal += LZWCompressor.LZWCompress(os, c, pixels_);
        
        // A zero-length block ends the image data.
        os.write(0);
        tamanoTotal++;

        // Descriptor final (terminador)
        ImageDescriptor id2 = new ImageDescriptor((short)0, (short)0, ';');
        // The descriptor built with ';' writes the trailer that ends the file.
        tamanoTotal += id2.Write(os);
  
        os.flush();
        
        // The count covers only bytes added since tamanoTotal was last zero.
        return tamanoTotal;
    }

    // Genera archivo GIF en format string a partir de la secuencia de índices de colores (pixels_)
    // y la matriz (colors_)
    public String Write(String buffer) throws IOException {

        String buffer_read = new String(buffer);
	byte cb[] = new byte[1];

        // Comienzo del stream de datos (6 bytes)
        buffer_read = BitUtils.WriteString(buffer_read, "GIF87a");

        // Descriptor de Pantalla
        ScreenDescriptor sd = new ScreenDescriptor(width_, height_, numColors_);
        // The color table is appended next as ISO-8859-1, which maps each byte to one char of the
        // same value.
        buffer_read = sd.Write(buffer_read);

        // Matriz de Colores
        buffer_read = buffer_read.concat(new String (colors_, 0, colors_.length, "ISO-8859-1"));

        // Descriptor de Imagen
        ImageDescriptor id = new ImageDescriptor(width_, height_, ',');
        buffer_read = id.Write(buffer_read);

        // Compresión y escritura de los datos comprimidos
        byte c = BitUtils.BitsNeeded(numColors_);

	if (c == 1) c++;

	cb[0] = c;

	buffer_read = buffer_read.concat(new String (cb, 0, 1));

        buffer_read = LZWCompressor.LZWCompress(buffer_read, c, pixels_);

        // Un 0 para indicar el fin de datos comprimidos
        String buffer_out = new String(buffer_read + (char) 0);

        // Descriptor final (terminador) 
        ImageDescriptor id2 = new ImageDescriptor((short)0, (short)0, ';');
        buffer_out = id2.Write(buffer_out);
        
        return buffer_out;
        
    }
    
    // Convierte los valores de la imagenColor, compuestas por 3 posiciones,
    // en un solo valor índice que corresponda a una entrada en la matriz de colores.
    boolean ToIndexedColor(char[] imagenaux, boolean color) {
     
        byte [][] r, g, b;
        r = new byte[width_][height_];
        g = new byte[width_][height_];
        b = new byte[width_][height_];
        int i,j,p=0;
        
        if(color){
            // Obtención de las matrices de colores originales
            p=0;
            for(i=0;i<height_;i++)
                for(j=0;j<width_;j++){
                    // Color input is 3 chars per pixel, row-major. Only the low 8 bits of each
                    // char survive the byte cast.
                    r[j][i] = (byte)imagenaux[3*p];
                    g[j][i] = (byte)imagenaux[3*p+1];
                    b[j][i] = (byte)imagenaux[3*p+2];
                    p++;    
                }
        }
        else {
            // El canal "Gris" será el mismo para R, G y B
            p=0;
            for(i=0;i<height_;i++)
                for(j=0;j<width_;j++){
                    r[j][i] = (byte)imagenaux[p];
                    g[j][i] = (byte)imagenaux[p];
                    b[j][i] = (byte)imagenaux[p];
                    p++;    
                }
        }

        // 768 bytes hold 256 entries of 3 bytes, the most a GIF table allows.
        pixels_ = new byte[width_ * height_];
        colors_ = new byte[768];

        int num_colors = 0;
        // Columns are the outer loop, so palette indices follow first appearance in column order.
        // pixels_ is still written row-major.
        for (i = 0; i < width_; i++) {
            for (j = 0; j < height_; j++) {
                int k;
                for (k = 0; k < num_colors; k++) {
                    if ((colors_[k*3] == r[i][j]) && (colors_[k*3 + 1]) ==
                        g[i][j] && (colors_[k*3 + 2] == b[i][j]))
                        break;
                }
                // k reaches 256 only for a 257th distinct color. false is then returned with
                // pixels_ partly filled and colors_ not trimmed.
                if (k > 255)
                    return false;
                pixels_[j * width_ + i] = (byte)k;
                if (k == num_colors) {
                    colors_[k*3] = r[i][j];
                    colors_[k*3 + 1] = g[i][j];
                    colors_[k*3 + 2] = b[i][j];
                    num_colors++;
                }
            }
        }

        // Número de colores necesarios a partir de la matriz de colores
        numColors_ = 1 << BitUtils.BitsNeeded(num_colors);    

        // Readaptación de la matriz de colores vacia
        byte[] nuevos_colores = new byte[numColors_*3];
        // The table is trimmed to 1<<BitsNeeded(num_colors) entries, a power of two. Slots past
        // num_colors stay zero.
        System.arraycopy(colors_, 0, nuevos_colores, 0, numColors_*3);
        colors_ = nuevos_colores;
        
        return true;
    }

}
