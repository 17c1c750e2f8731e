/*
 * Tests scene editing in Gescenas from the Insertar, Editar and Html menus and from the keyboard.
 * It also covers undo and redo, the HTML code window and the services Gescenas gives scenes as
 * their AppletContext. Each test opens Ayudante.PAGINA from its own folder. It picks scenes
 * through their APPLET-type block components, sets an insertion point by focusing a text area, and
 * compares g.toHtml() with the expected markup.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.Ayudante.deTipo;
import static unnamed.Ayudante.escenas;
import static unnamed.Ayudante.hacer;
import static unnamed.Ayudante.leer;
import static unnamed.Ayudante.pagina;
import static unnamed.Ayudante.pulsar;
import static unnamed.Ayudante.ruta;
import static unnamed.Ayudante.textos;
import static unnamed.Ayudante.todos;

import com.zenderen.nippe.block;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Las escenas desde los menús Insertar, Editar y Html, y desde el teclado.
 */
class EscenasTest {
  Gescenas g = Ayudante.abrir();
  /**
   * The page's path, kept for tests that need its folder or look for it in winOpen.txt.
   */
  String p;

  @AfterEach
  void cerrar() {
    g.dispose();
  }

  /**
   * html=true also shows the text areas that cursor needs.
   */
  void abrirPagina(String carpeta, boolean html) throws Exception {
    p = pagina(carpeta, Ayudante.PAGINA);
    pulsar(g, ruta("Archivo", "Abrir"), p);
    if (html) pulsar(g, ruta("Html", "Mostrar HTML"));
  }

  block escena(int k) {
    List<block> l = deTipo(todos(g), block.class);
    // Leaves only APPLET blocks, so k counts scenes in screen order.
    l.removeIf(b -> b.getType() != block.APPLET);
    return l.get(k);
  }

  void seleccionar(int k) throws Exception {
    // The first Button inside a scene's block is the one clicked to select it. hacer with no
    // answers asserts that no dialog is needed.
    Button b = deTipo(todos(escena(k)), Button.class).get(0);
    hacer(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "S")));
  }

  void cursor(int k, int pos) throws Exception {
    TextArea t = textos(g).get(k);
    // The caret is set before FOCUS_GAINED is sent, and later insertions are expected at this area
    // and position.
    t.setCaretPosition(pos);
    hacer(() -> t.dispatchEvent(new FocusEvent(t, FocusEvent.FOCUS_GAINED)));
  }

  void tecla(int k, int mods, int codigo) throws Exception {
    block b = escena(k);
    // Sends only KEY_PRESSED with a key code and modifiers and no character, as a shortcut would.
    hacer(() -> b.dispatchEvent(new KeyEvent(b, KeyEvent.KEY_PRESSED, 0, mods, codigo, KeyEvent.CHAR_UNDEFINED)));
  }

  String anotado(String texto) throws Exception {
    File f = new File("winOpen.txt");
    // Polls winOpen.txt in the working folder for up to about 5 s (100×50 ms) until the text
    // appears. The file is returned even if the wait ran out, and the caller's assertion decides.
    for (int n = 0; n < 100 && !(f.exists() && leer(f.getPath()).contains(texto)); n++) Thread.sleep(50);
    return leer(f.getPath());
  }

  @Test
  void agregarEscenaDeLasCuatroFuentes() throws Exception {
    abrirPagina("agregar", false);
    pulsar(g, ruta("Insertar", "Agregar escena", "Descartes2"));
    pulsar(g, ruta("Insertar", "Agregar escena", "Descartes3"));
    // Agregar appends after the last scene with a <br> between them, using the default 480×360.
    assertTrue(g.toHtml().contains("</applet>\n<br>\n<applet code=\"Descartes.class\"\n        codebase=\"../../\"\n"
        + "        archive=\"Descartes3.jar\"\n        MAYSCRIPT\n        width=480 height=360>\n"));
    assertTrue(g.toHtml().endsWith("</applet></body>\n</html>\n"));
    new File("escenas").mkdirs();
    // The system file puts markup between "x" and "y", with upper-case tags and quoted sizes. Only
    // the applet is expected to be taken, with its parameter kept.
    Files.writeString(new File("escenas/una.applet").toPath(), "x <APPLET code=\"Descartes\" archive=\"Descartes.jar\" "
        + "width=\"123\" height=\"45\">\n<param name=\"a\" value=\"b\"></APPLET> y");
    Files.writeString(new File("escenas/nada.html").toPath(), "<p>sin escena</p>");
    pulsar(g, ruta("Insertar", "Agregar escena", "del sistema"), new File("escenas/una.applet").getAbsolutePath());
    // A file with no applet adds nothing, so the count is 2 from the page, 2 from the menus and 1
    // from the file.
    pulsar(g, ruta("Insertar", "Agregar escena", "del sistema"), new File("escenas/nada.html").getAbsolutePath());
    List<Object> e = escenas(g);
    assertEquals(5, e.size());
    assertTrue(e.get(2) instanceof Descartes2 && e.get(3) instanceof Descartes3 && e.get(4) instanceof Descartes2);
    assertEquals("b", ((Descartes2) e.get(4)).getParameter("a"));
    assertEquals(123, ((Descartes2) e.get(4)).getWidth());
    seleccionar(0);
    pulsar(g, ruta("Editar", "Copiar escena"));
    pulsar(g, ruta("Insertar", "Agregar escena", "del portapapeles"));
    // A pasted copy keeps the original's width of 300.
    assertEquals(300, ((Descartes3) escenas(g).get(5)).getWidth());
  }

  @Test
  void insertarEnElCursor() throws Exception {
    abrirPagina("insertar", true);
    // Position 1 in the second area is expected just after its leading newline, so the new scene
    // lands between the two existing ones.
    cursor(1, 1);
    pulsar(g, ruta("Insertar", "Insertar escena", "Descartes3"));
    assertTrue(escenas(g).get(1) instanceof Descartes3);
    assertTrue(g.toHtml().contains("</applet>\n<applet code=\"Descartes.class\"\n        codebase=\"../../\"\n"));
    assertTrue(g.toHtml().contains("</applet><p>medio</p>"));
    cursor(0, 0);
    pulsar(g, ruta("Insertar", "Insertar párrafo"));
    // A left-aligned empty paragraph goes before "<html>" at the very start.
    assertTrue(g.toHtml().startsWith("<p align=\"left\">\n</p>\n\n<html>"));
    cursor(1, 0);
    pulsar(g, ruta("Insertar", "Insertar párrafo con escena", "Descartes2"));
    assertTrue(g.toHtml().contains("\n<p align=\"center\">\n<applet code=\"Descartes.class\""));
    assertTrue(g.toHtml().contains("archive=\"Descartes.jar\"\n        MAYSCRIPT\n        width=480 height=360>\n"));
    // The scene sits inside a centred paragraph, and 4 scenes are the 2 from the page plus the 2
    // inserted.
    assertTrue(g.toHtml().contains("</applet></p>\n\n\n<applet"));
    assertEquals(4, escenas(g).size());
  }

  @Test
  void insertarAntesDeLaElegidaYNadaElegidoTrasRehacerLaPagina() throws Exception {
    abrirPagina("elegida", false);
    seleccionar(1);
    // With scene 1 selected, the new scene goes before it, joined with <br>.
    pulsar(g, ruta("Insertar", "Insertar escena", "Descartes3"));
    List<Object> e = escenas(g);
    assertTrue(e.get(1) instanceof Descartes3 && e.get(2) instanceof Descartes2 && e.size() == 3);
    assertTrue(g.toHtml().contains("</applet>\n<br>\n<applet code=\"Descartes.class\"\n        codebase=\"../../\"\n"
        + "        archive=\"Descartes.jar\""));
    seleccionar(2);
    // "no" answers the save question and the path names the new page. The scene selected before
    // must no longer be used, so the insert goes at the end of the body.
    pulsar(g, ruta("Archivo", "Nuevo"), "no", pagina("elegida2", ""));
    pulsar(g, ruta("Insertar", "Insertar escena", "Descartes3"));
    assertEquals(1, escenas(g).size());
    assertTrue(g.toHtml().endsWith("</applet></p>\n\n</body>\n</html>\n"));
    seleccionar(0);
    pulsar(g, ruta("Editar", "Eliminar escena"));
    // After its scene is deleted, nothing stays selected, so the insert again goes at the end.
    pulsar(g, ruta("Insertar", "Insertar escena", "Descartes3"));
    assertEquals(1, escenas(g).size());
    assertTrue(g.toHtml().endsWith("</applet></p>\n\n</body>\n</html>\n"));
  }

  @Test
  void cortarCopiarPegarYEliminarDesdeElMenu() throws Exception {
    abrirPagina("editar", true);
    seleccionar(1);
    pulsar(g, ruta("Editar", "Copiar escena"));
    seleccionar(0);
    // The copy of scene 1 is pasted before scene 0, so the first two scenes are both Descartes2.
    pulsar(g, ruta("Editar", "Pegar escena"));
    List<Object> e = escenas(g);
    assertTrue(e.get(0) instanceof Descartes2 && e.get(1) instanceof Descartes2);
    seleccionar(0);
    pulsar(g, ruta("Editar", "Cortar escena"));
    assertEquals(1, escenas(g).size());
    cursor(0, 0);
    // With the caret at the very start and nothing selected, the paste goes before all of the
    // text.
    pulsar(g, ruta("Editar", "Pegar escena"));
    assertTrue(g.toHtml().startsWith("<applet code=\"Descartes.class\""));
    seleccionar(0);
    pulsar(g, ruta("Editar", "Eliminar escena"));
    seleccionar(0);
    pulsar(g, ruta("Editar", "Eliminar escena"));
    assertEquals(0, escenas(g).size());
    // Deleting every scene keeps the text around them and the Otro applet, with 'ó' written as an
    // entity.
    assertTrue(g.toHtml().startsWith("<html>\n<body>\n<p>Una canci&#243;n</p>\n\n<p>medio</p>\n\n<applet code=\"Otro"));
  }

  @Test
  void lasMismasAccionesDesdeElTeclado() throws Exception {
    abrirPagina("teclado", false);
    // Ctrl+C on scene 1, then Ctrl+V on scene 0, pastes a Descartes2 in front.
    tecla(1, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_C);
    tecla(0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_V);
    assertTrue(escenas(g).get(0) instanceof Descartes2);
    tecla(0, 0, KeyEvent.VK_DELETE);
    assertEquals(1, escenas(g).size());
    // Ctrl+X leaves no scene showing but keeps the scene on the clipboard, and Agregar del
    // portapapeles puts it back.
    tecla(0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_X);
    assertEquals(0, escenas(g).size());
    pulsar(g, ruta("Insertar", "Agregar escena", "del portapapeles"));
    assertTrue(escenas(g).get(0) instanceof Descartes2);
  }

  @Test
  void deshacerYRehacer() throws Exception {
    abrirPagina("deshacer", true);
    String antes = g.toHtml();
    pulsar(g, ruta("Insertar", "Agregar escena", "Descartes3"));
    String conEscena = g.toHtml();
    textos(g).get(0).setText("<p>escrito</p>");
    String escrito = g.toHtml();
    // The first Deshacer undoes the typed text and the second undoes the added scene; the two
    // Rehacer steps replay both.
    pulsar(g, ruta("Editar", "Deshacer"));
    assertEquals(conEscena, g.toHtml());
    pulsar(g, ruta("Editar", "Deshacer"));
    assertEquals(antes, g.toHtml());
    assertEquals(2, escenas(g).size());
    pulsar(g, ruta("Editar", "Rehacer"));
    pulsar(g, ruta("Editar", "Rehacer"));
    assertEquals(escrito, g.toHtml());
  }

  @Test
  void mostrarYOcultarHtml() throws Exception {
    abrirPagina("html", true);
    assertEquals(3, textos(g).size());
    pulsar(g, ruta("Html", "Ocultar HTML"));
    // Hiding removes the text areas from view, but both scenes remain.
    assertEquals(0, textos(g).size());
    assertEquals(2, escenas(g).size());
  }

  @Test
  void codigoDeLaPaginaYWinOpen() throws Exception {
    abrirPagina("teclas", false);
    // Ctrl+Alt+T must open a "Código HTML" frame whose text area shows toHtml with CRLF line
    // endings.
    tecla(0, KeyEvent.CTRL_DOWN_MASK | KeyEvent.ALT_DOWN_MASK, KeyEvent.VK_T);
    Frame f = null;
    for (Frame x : Frame.getFrames()) if (x.isShowing() && x.getTitle().equals("Código HTML")) f = x;
    assertEquals(g.toHtml().replace("\n", "\r\n"), deTipo(todos(f), TextArea.class).get(0).getText());
    f.dispose();
    tecla(0, KeyEvent.CTRL_DOWN_MASK | KeyEvent.ALT_DOWN_MASK, KeyEvent.VK_N);
    // Ctrl+Alt+N must write the page's path, followed by a newline, into winOpen.txt.
    assertTrue(anotado(p).contains(p + "\n"));
  }

  @Test
  void gescenasEsElContextoDeLasEscenas() throws Exception {
    abrirPagina("contexto", false);
    Descartes3 d = (Descartes3) escenas(g).get(0);
    assertSame(g, d.getAppletContext());
    d.showStatus("listo");
    // showStatus must show its text in a Label in the window.
    assertTrue(deTipo(todos(g), Label.class).stream().anyMatch(l -> l.getText().equals("listo")));
    d.getAppletContext().showDocument(new URL("http://ejemplo.org/x.html"));
    // showDocument must write the URL, followed by a newline, into winOpen.txt.
    assertTrue(anotado("http://ejemplo.org/x.html").contains("http://ejemplo.org/x.html\n"));
    File png = new File(new File(p).getParent(), "i.png");
    ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
    Image im = g.getImage(png.toURI().toURL());
    MediaTracker mt = new MediaTracker(g);
    mt.addImage(im, 0);
    // waitForAll blocks until the image is loaded, so its width is known for the check that
    // follows.
    mt.waitForAll();
    assertEquals(7, im.getWidth(null));
    ByteArrayInputStream s = new ByteArrayInputStream(new byte[1]);
    g.setStream("k", s);
    // setStream must keep the same object under its key, and getStreamKeys must list that key.
    assertSame(s, g.getStream("k"));
    assertEquals("k", g.getStreamKeys().next());
    d.setSize(250, 100);
    pulsar(g, ruta("Html", "Ocultar HTML"));
    // Rebuilding the view after Ocultar HTML must write the scene's new size into its markup.
    assertTrue(g.toHtml().contains("width=250 height=100>"));
    assertEquals(250, ((Descartes3) escenas(g).get(0)).getRealSize().width);
  }
}
