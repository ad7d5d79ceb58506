import java.awt.Color;
import java.awt.Graphics;

/***
  * Conexion entre el pin de salida de un bloque (x1,y1) y el pin de entrada
  * de otro (x2,y2). Roja hasta que el bloque origen ha procesado, verde despues.
  */
class Conexion extends IPAlgorithm
{
    IPAlgorithm ConnComps1 = null;   // bloque origen (pin de salida)
    IPAlgorithm ConnComps2 = null;   // bloque destino (pin de entrada)
    Color ComponentColor = Color.red;
    int x1, y1, x2, y2;
    int ChangingWire = 0;            // extremos que se mueven: 1, 2 o 3 ambos

    public Conexion(Pin[][] Grid, int x1, int y1, int x2, int y2)
    {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        setName("Conexion");
        PlacePinsHere(Grid);
    }

    public IPAlgorithm Copy(int despX, int despY)
    {
        return new Conexion(null, x1 - despX, y1 - despY, x2 - despX, y2 - despY);
    }

    // Mueve un extremo: 0 el de salida del origen, 1 el de entrada del destino
    public void ChangeOnePoint(Pin[][] Grid, int oldX, int oldY, int newX, int newY, int extremo)
    {
        Grid[oldX][oldY].RemoveComponent(this);
        if (extremo == 0)
        {
            x1 = newX;
            y1 = newY;
        } else
        {
            x2 = newX;
            y2 = newY;
        }
        Grid[newX][newY].AddComponent(this);
    }

    public boolean CompruebaDistanciaCero()
    {
        return x1 == x2 && y1 == y2;
    }

    public void PlacePinsHere(Pin[][] Grid)
    {
        if (Grid == null)
            return;
        Grid[x1][y1].AddComponent(this);
        Grid[x2][y2].AddComponent(this);
    }

    public void RemovePinsGrid(Pin[][] Grid)
    {
        Grid[x1][y1].RemoveComponent(this);
        Grid[x2][y2].RemoveComponent(this);
    }

    // Los extremos siguen a los bloques que unen
    public boolean AdjustPosition(Pin[][] Grid, int IncX, int IncY)
    {
        return true;
    }

    public void CheckPosition()
    {
    }

    public boolean CheckIfComponentClicked(int x, int y)
    {
        return false;
    }

    public boolean CheckIfComponentInSelectBox(int c1x, int c1y, int c2x, int c2y)
    {
        Selected = c1x <= Math.min(x1, x2) && Math.max(x1, x2) <= c2x
                && c1y <= Math.min(y1, y2) && Math.max(y1, y2) <= c2y;
        ChangingWire = Selected ? 3 : 0;
        return Selected;
    }

    public void draw(Graphics g, int CoordrectX, int CoordrectY, int grid_size)
    {
        int ax = (x1 - CoordrectX) * grid_size, ay = (y1 - CoordrectY) * grid_size;
        int bx = (x2 - CoordrectX) * grid_size, by = (y2 - CoordrectY) * grid_size;
        int mx = (ax + bx) / 2;

        g.setColor(Selected ? Color.white : ComponentColor);
        g.drawLine(ax, ay, mx, ay);
        g.drawLine(mx, ay, mx, by);
        g.drawLine(mx, by, bx, by);
    }

    public String Save()
    {
        return "describe component Conexion\n pos " + x1 + " " + y1 + "\n pos2 " + x2 + " " + y2 + "\nend describe\n";
    }
}
