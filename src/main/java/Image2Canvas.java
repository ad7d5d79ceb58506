import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

// Canvas de la ventana de resultados (ImagenTitere): pinta la imagen y, con el ratón,
// muestra las coordenadas y niveles bajo el cursor y hace el zoom.
// Botón izquierdo: aumenta el zoom donde se pulsa; botón derecho o mayúsculas + click: lo disminuye.
class Image2Canvas extends Canvas {
  Image image;
  ImagenTitere ventana;
  Dimension tamano;

  public Image2Canvas(Image img, ImagenTitere titere, int ancho, int alto) {
    image = img;
    ventana = titere;
    tamano = new Dimension(ancho, alto);
  }

  @Override
  public Dimension preferredSize() {
    return minimumSize();
  }

  @Override
  public Dimension minimumSize() {
    return tamano;
  }

  @Override
  public void update(Graphics g) {
    paint(g);
  }

  @Override
  public void paint(Graphics g) {
    if (image != null)
      g.drawImage(image, 0, 0, this);
  }

  @Override
  public boolean mouseMove(Event evt, int x, int y) {
    ventana.escribeColores(x, y);
    return true;
  }

  @Override
  public boolean mouseDrag(Event evt, int x, int y) {
    ventana.escribeColores(x, y);
    return true;
  }

  @Override
  public boolean mouseDown(Event evt, int x, int y) {
    if (evt.metaDown() || evt.shiftDown())
      ventana.disminuirZoom(x, y);
    else
      ventana.aumentarZoom(x, y);
    ventana.escribeColores(x, y);
    return true;
  }
}
