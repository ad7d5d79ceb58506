/*
 * Keeps six fixed image slots for the Titere applet. Each slot holds its own copy of a pixel
 * array, with its width, height and type kept in parallel arrays indexed by slot number.
 * anadeImagenBufferImg fills a slot, the lee* and recupera methods read it back, and
 * leeOcupacionBuffer reports which slots are used on the applet console.
 */
import java.util.Vector;

class BufferImg
{
 static final int NUMERO_IMAGENES = 6;
 
 protected boolean [] estaOcupado;
 protected int [] anchoImagenes;
 protected int [] altoImagenes;
 protected int [] tipoImagenes;  
 protected Vector bufferImagenes;
 Titere applet;
  
 public BufferImg(Titere applet1)
  {   
    applet = applet1;
    estaOcupado = new boolean[NUMERO_IMAGENES];
    anchoImagenes = new int[NUMERO_IMAGENES];
    altoImagenes = new int[NUMERO_IMAGENES];
    tipoImagenes = new int[NUMERO_IMAGENES];
    bufferImagenes = new Vector(NUMERO_IMAGENES);
    
    // Every empty slot shares this one-element array, and its width, height and type stay -1 until
    // an image is stored.
    char [] vacio = new char[1]; 
    for (int i = 0; i < NUMERO_IMAGENES; i++)
    {
      anchoImagenes[i] = -1;
      altoImagenes[i] = -1;
      tipoImagenes[i] = -1;
      estaOcupado[i] = false;
      bufferImagenes.addElement(vacio);  
    }
  }
  
 public void anadeImagenBufferImg(int buffer, char [] imag, int tipo, int w, int h)
  {
   int i;   
    // Type 0 is read as three chars per pixel and any other type as one, so a 4x2 image copies 24
    // or 8 chars; imag must hold at least that many. Any type other than 0 is recorded as 1.
    if (tipo == 0)
    {   
       char px[] = new char[3*w*h];
       for(i=0;i<3*w*h;i++)
           px[i] = imag[i];
       bufferImagenes.setElementAt(px,buffer);
       estaOcupado[buffer] = true;
       anchoImagenes[buffer] = w;
       altoImagenes[buffer] = h;
       tipoImagenes[buffer] = 0; 
    }
   else
    {
           char px[] = new char[w*h];  
       for(i=0;i<w*h;i++)
           px[i] = imag[i];
           bufferImagenes.setElementAt(px,buffer);
       estaOcupado[buffer] = true;
       anchoImagenes[buffer] = w;
           altoImagenes[buffer] = h;
       tipoImagenes[buffer] = 1; 
      }  
  }
 public char [] recuperaImagenBuffer(int buffer)
  {
    char [] imagen;
    // Returns the stored array itself rather than a copy, so changes made by the caller alter the
    // slot's contents.
    imagen = (char [])bufferImagenes.elementAt(buffer);
    return imagen;
  }
 public void leeOcupacionBuffer()
  {
    int i;
    for(i=0;i<NUMERO_IMAGENES;i++)
     {
       if(compruebaOcupacionBuffer(i))
        {   
         applet.escribeConsola("Buffer "+i+" Ocupado"); 
         System.out.println("Buffer "+i+" Ocupado");
        }
     else
      {        
       applet.escribeConsola("Buffer "+i+" Libre");
       System.out.println("Buffer "+i+" Libre");
      }
     }
  }
  
 public boolean compruebaOcupacionBuffer(int id_buffer)
  {
   return  estaOcupado[id_buffer];
  }

 public int leeTipoImagenBuffer(int id_imagen)
  {
    return tipoImagenes[id_imagen];
  }
  
 public int leeAnchoImagenBuffer(int id_imagen)
  {
    return anchoImagenes[id_imagen];
  }
    
 public int leeAltoImagenBuffer(int id_imagen)
  {
    return altoImagenes[id_imagen];
  }
}
