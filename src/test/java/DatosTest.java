/*
 * Each test gets a freshly started Titere and ends by disposing every open frame. The first test
 * loads every example named in description.txt, and then eight practice schematics, through the
 * frame's own loaders. For each one, compruebaEsquema checks the block class names in order and
 * the number of fully linked connections, and then runs the schematic. The second test asks a
 * HelpDialog for the text of every available component, every menu and toolbar topic and Practica1
 * to Practica8. It fails if any text starts with one of the "no help" messages.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Los ejemplos y las practicas de datos/ se cargan como los carga el menu y se ejecutan; la ayuda tiene todos los temas. */
public class DatosTest {

  Titere t;

  @Before
  public void arranca() {
    // EsquemaPrueba sets titereLocation to the working directory, so description.txt and the
    // ejemplos/ and practicas/ paths resolve from there.
    t = new EsquemaPrueba().t;
  }

  @After
  public void cierra() {
    // Disposing every frame also closes windows opened by running blocks or by the help dialog, so
    // the next test starts with none.
    Frame[] f = Frame.getFrames();
    for (int i = 0; i < f.length; i++)
      f[i].dispose();
  }

  // bloques del esquema cargado, por orden, y numero de conexiones enlazadas por sus dos extremos
  void compruebaEsquema(String fichero, String bloques, int conexiones) {
    // The loader must store the relative path it was given, for example "ejemplos/Bordes.tit".
    assertEquals(fichero, t.MySchematic.FileName);
    StringBuffer nombres = new StringBuffer();
    int enlazadas = 0;
    for (int i = 0; i < t.MySchematic.size(); i++) {
      IPAlgorithm c = (IPAlgorithm) t.MySchematic.Components.elementAt(i);
      // A connection counts only when both of its ends are set; every other component adds its
      // ClassName, separated by single spaces.
      if (c instanceof Conexion) {
        if (((Conexion) c).ConnComps1 != null && ((Conexion) c).ConnComps2 != null)
          enlazadas++;
      } else
        nombres.append(nombres.length() > 0 ? " " : "").append(c.ClassName);
    }
    assertEquals(fichero, bloques, nombres.toString());
    assertEquals(fichero, conexiones, enlazadas);
    // Total size must equal blocks plus linked connections; for Bordes.tit that is 3 + 2 = 5, so a
    // connection left with a null end also fails here.
    assertEquals(fichero, bloques.split(" ").length + conexiones, t.MySchematic.size());
    assertTrue(fichero, t.MySchematic.Run());
  }

  @Test
  public void ejemplosYPracticasCarganYSeEjecutan() throws Exception {
    // Each row holds the file name, the expected block classes in schematic order, and the linked
    // connection count as text, parsed at the check call.
    String[][] ejemplos = {
      { "Bordes.tit", "ImagenEjemploBN Sobel Umbralizacion", "2" },
      { "Ruido.tit", "ImagenEjemploBN Aleatorio Mediana", "2" },
      { "Canales.tit", "ImagenEjemploColor Histograma SeparaCanales Histograma", "3" },
      { "Fourier.tit", "ImagenEjemplo FourierDir FourierDir FourierInv", "4" },
      { "Constantes.tit", "ImagenCteCircular ImagenCte Suma Histograma", "3" } };
    // description.txt lista los ejemplos, uno por linea
    t.LeeFicheroTexto("file:///" + t.titereLocation + "/description.txt");
    // trim drops the trailing newline, so no empty last entry is produced; the file's order must
    // match the table's.
    String[] lista = t.RequestedText.trim().split("\n");
    assertEquals(ejemplos.length, lista.length);
    for (int i = 0; i < ejemplos.length; i++) {
      assertEquals(ejemplos[i][0], lista[i]);
      t.frame.LoadExample("ejemplos/" + ejemplos[i][0]);
      compruebaEsquema("ejemplos/" + ejemplos[i][0], ejemplos[i][1], Integer.parseInt(ejemplos[i][2]));
    }
    for (int n = 1; n <= 8; n++) {
      t.frame.LoadPractica("practicas/practica" + n + ".tit");
      compruebaEsquema("practicas/practica" + n + ".tit", "ImagenPractica" + n + " Histograma", 1);
    }
  }

  @Test
  public void hayAyudaDeCadaTema() {
    HelpDialog ayuda = new HelpDialog(t.frame, "Conexion");
    // The clone keeps the extra topics out of the frame's own AvailableComponents list.
    Vector temas = (Vector) t.frame.AvailableComponents.clone();
    String[] otros = { "Guardar como", "Cerrar", "Salir", "Seleccionar Todo", "Acerca de TITERE", "FAQ",
      "Puntero", "Nuevo", "Abrir", "Guardar", "Abrir ejemplo", "Cortar", "Copiar", "Pegar", "Correo",
      "Reconocimiento", "Consola", "Estado del buffer", "Liberar Memoria", "Ejecutar Esquema" };
    for (int i = 0; i < otros.length; i++)
      temas.addElement(otros[i]);
    for (int n = 1; n <= 8; n++)
      temas.addElement("Practica" + n);
    for (int i = 0; i < temas.size(); i++) {
      String texto = ayuda.LeeAyuda((String) temas.elementAt(i));
      assertNotNull(texto);
      // The failure message carries the topic and the text that was returned.
      assertFalse(temas.elementAt(i) + ": " + texto, texto.startsWith("No hay ayuda") || texto.startsWith("No se puede"));
    }
    ayuda.dispose();
  }
}
