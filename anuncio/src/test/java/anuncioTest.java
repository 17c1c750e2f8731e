/*
 * Runs the anuncio applet inside visorAnuncio and a real Frame, then reads its fields. The first
 * test checks that the animation moves, that stop ends the animator thread, that each of the five
 * texts is drawn in its own colour and position, and that start after stop resumes. The second
 * test checks that fondosCirculares.crear gives 32 backgrounds whose palette moves outward one
 * ring per frame.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Image;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class anuncioTest {
  static Frame mostrar(java.awt.Component c, int ancho, int alto) {
    // pack uses the preferred size, so the component ends up at exactly ancho×alto.
    c.setPreferredSize(new Dimension(ancho, alto));
    Frame f = new Frame();
    f.add(c);
    f.pack();
    f.setVisible(true);
    return f;
  }

  /**
   * Counts the pixels in [x0,x1)×[y0,y1) whose RGB equals rgb, ignoring alpha. The box is clamped
   * to the image, so a text box partly outside it does not throw.
   */
  static int pixeles(BufferedImage im, int rgb, int x0, int y0, int x1, int y1) {
    int n = 0;
    for (int x = Math.max(0, x0); x < Math.min(im.getWidth(), x1); x++)
      for (int y = Math.max(0, y0); y < Math.min(im.getHeight(), y1); y++)
        if ((im.getRGB(x, y) & 0xffffff) == rgb) n++;
    return n;
  }

  @Test
  void anuncioDibujaLosTextosSeDetieneYVuelve() throws Exception {
    visorAnuncio visor = new visorAnuncio();
    String[] p = {"BGCOLOR=404040", "BGCOLOR2=808080", "FSize=24", "FType=BOLD", "FColor=00ff00",
        "FWColor=ff0000", "FEColor=0000ff", "FNColor=ffff00", "FSColor=ff00ff", "FW=Oeste",
        "FC=Centro", "FE=Este", "FN=Norte", "FS=Sur", "M1=uno", "M2=dos", "M3=tres", "MColor=00ffff"};
    // Splits each entry at its first '=', just as visorAnuncio.main does.
    for (String s : p) visor.parametros.put(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
    anuncio a = new anuncio();
    a.setStub(visor);
    Frame f = mostrar(a, 500, 300);
    a.init();
    a.start();
    while (a.imagen == null) Thread.sleep(20);
    // A change in mx[0] over 300 ms shows that the animation moved.
    double x = a.mx[0];
    Thread.sleep(300);
    assertNotEquals(x, a.mx[0]);
    a.stop();
    // join waits at most 2 s, and the isAlive check then proves that stop ended the thread.
    a.animator.join(2000);
    assertFalse(a.animator.isAlive());
    FontMetrics fm = a.getFontMetrics(a.fontF);
    // The colours follow FWColor, FColor, FEColor, FNColor and FSColor, so index 0 to 4 is
    // expected to be west, centre, east, north and south.
    int[] colores = {0xff0000, 0x00ff00, 0x0000ff, 0xffff00, 0xff00ff};
    for (int i = 0; i < 5; i++) {
      int w = fm.stringWidth(a.FT[i]);
      // The box reaches from ascent above the baseline down to the baseline and is stringWidth
      // wide. More than 10 matching pixels count as the text being drawn.
      assertTrue(pixeles((BufferedImage) a.imagen, colores[i], a.fx[i], a.fy[i] - fm.getAscent(),
          a.fx[i] + w, a.fy[i]) > 10, a.FT[i]);
    }
    // West is left of centre, which is left of east; north is above centre, which is above south.
    assertTrue(a.fx[0] < a.fx[1] && a.fx[1] < a.fx[2] && a.fy[3] < a.fy[1] && a.fy[1] < a.fy[4]);
    // el navegador vuelve a la página: start tras stop reanuda la animación
    a.imagen = null;
    a.start();
    while (a.imagen == null) Thread.sleep(20);
    x = a.mx[0];
    Thread.sleep(300);
    assertNotEquals(x, a.mx[0]);
    a.stop();
    f.dispose();
  }

  @Test
  void fondosGiranLaPaletaUnLugarPorCuadro() {
    Canvas c = new Canvas();
    Frame f = mostrar(c, 120, 80);
    Image[] fondos = fondosCirculares.crear(c, Color.black, Color.red);
    assertEquals(32, fondos.length);
    for (int k = 0; k < 32; k++) {
      // (k+1)%32 pairs the last background with the first, so the rotation must wrap around.
      BufferedImage a = (BufferedImage) fondos[k], b = (BufferedImage) fondos[(k + 1) % 32];
      assertEquals(120, a.getWidth());
      assertEquals(80, a.getHeight());
      // el anillo de índice 1 está a 16 pixeles del centro (60,40); el de índice 2, a 23
      assertEquals(a.getRGB(60, 40), b.getRGB(76, 40));
      assertEquals(a.getRGB(76, 40), b.getRGB(83, 40));
    }
    // Frame 0 must have exactly the second colour at the centre.
    assertEquals(Color.red.getRGB(), ((BufferedImage) fondos[0]).getRGB(60, 40));
    assertEquals(new Color(131, 0, 0).getRGB(), ((BufferedImage) fondos[15]).getRGB(60, 40));
    f.dispose();
  }
}
