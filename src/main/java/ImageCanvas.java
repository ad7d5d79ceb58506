import java.awt.Canvas;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

// Canvas de CamaraFrame donde se ve la imagen recibida de la cámara. Empieza con el
// tamaño pedido; cuando se conoce el tamaño real de la imagen (trueSizeKnown) se ajusta
// a él y la ventana recoloca sus componentes.
class ImageCanvas extends Canvas
{
	Image image;
	Container ventana;		// Ventana que contiene el canvas
	Camara camara;
	boolean trueSizeKnown = false;
	Dimension minSize;
	int w, h;

	public ImageCanvas(Image image, CamaraFrame parent, int initialWidth, int initialHeight, Camara c)
	{
		this.image = image;
		ventana = parent;
		camara = c;
		w = initialWidth;
		h = initialHeight;
		minSize = new Dimension(w, h);
	}

	/**
	 * Preferred equals minimum, so the layout gives the canvas exactly the image size.
	 */
	public Dimension preferredSize()
	{
		return minimumSize();
	}

	public synchronized Dimension minimumSize()
	{
		return minSize;
	}

	// Prepara el canvas para una imagen nueva: toma su tamaño si ya se conoce
	public void definePanel()
	{
		if (image == null)
			return;
		// While the size is still unknown these calls return -1. Only positive sizes are taken.
		int anchoImagen = image.getWidth(this);
		int altoImagen = image.getHeight(this);
		if (anchoImagen > 0 && altoImagen > 0 && (anchoImagen != w || altoImagen != h))
		{
			w = anchoImagen;
			h = altoImagen;
			minSize = new Dimension(w, h);
			// Invalidating and then validating the window makes the layout re-read minSize.
			invalidate();
			if (ventana != null)
				ventana.validate();
		}
	}

	public void paint(Graphics g)
	{
		if (image == null)
			return;
		if (!trueSizeKnown)
		{
			int anchoImagen = image.getWidth(this);
			int altoImagen = image.getHeight(this);
			if (anchoImagen > 0 && altoImagen > 0)
			{
				// This is set only once. A later change in size is picked up only when definePanel
				// is called.
				trueSizeKnown = true;
				definePanel();
			}
		}
		g.drawImage(image, 0, 0, this);
		// The -1 keeps the frame inside the canvas bounds.
		g.drawRect(0, 0, w - 1, h - 1);
	}
}
