/*
 * Runs the Archivo menu end to end on a real Gescenas window. Ayudante.pulsar clicks the menus and
 * answers the dialogs, and each test then checks the files written, the scenes created and the
 * visible text areas.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.Ayudante.escenas;
import static unnamed.Ayudante.leer;
import static unnamed.Ayudante.pagina;
import static unnamed.Ayudante.pulsar;
import static unnamed.Ayudante.ruta;
import static unnamed.Ayudante.textos;

import java.awt.TextArea;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * El menú Archivo, como lo usa una persona.
 */
class ArchivoTest {
  static final String[] ABRIR = ruta("Archivo", "Abrir"), GUARDAR = ruta("Archivo", "Guardar"),
      MOSTRAR = ruta("Html", "Mostrar HTML");
  /**
   * JUnit builds a new instance per test, so each test gets its own window, and cerrar disposes
   * it.
   */
  Gescenas g = Ayudante.abrir();

  @AfterEach
  void cerrar() {
    g.dispose();
  }

  @Test
  void nuevoEscribeLaPaginaVaciaYLaAbre() throws Exception {
    String p = pagina("nuevo", "");
    // The only answer is the path typed into Nuevo's file dialog.
    pulsar(g, ruta("Archivo", "Nuevo"), p);
    // The new file must hold empty_html with every LF written as CRLF.
    assertEquals(Gescenas.empty_html.replace("\n", "\r\n"), leer(p));
    // Insertar becomes usable only once a page is open; cerrarOfreceGuardarYApagaLosMenus checks
    // the reverse.
    assertTrue(Ayudante.item(g, "Insertar").isEnabled());
    pulsar(g, ruta("Insertar", "Agregar escena", "Descartes3"));
    assertTrue(escenas(g).get(0) instanceof Descartes3);
    pulsar(g, GUARDAR);
    // After saving, the new scene's codebase climbs two folders from paginas/nuevo.
    assertTrue(leer(p).contains("<p align=\"left\">\r\n\r\n<br>\r\n<applet code=\"Descartes.class\"\r\n"
        + "        codebase=\"../../\"\r\n"));
  }

  @Test
  void abrirSeparaTextosYEscenas() throws Exception {
    pulsar(g, ABRIR, pagina("abrir", Ayudante.PAGINA));
    List<Object> e = escenas(g);
    assertEquals(2, e.size());
    // Lower- and upper-case applet tags both become scenes; the Otro applet does not.
    assertTrue(e.get(0) instanceof Descartes3 && e.get(1) instanceof Descartes2);
    assertEquals(300, ((Descartes3) e.get(0)).getWidth());
    // Text areas appear only after Mostrar HTML.
    assertEquals(0, textos(g).size());
    pulsar(g, MOSTRAR);
    List<TextArea> t = textos(g);
    assertEquals(3, t.size());
    // The applet that is not a scene stays as plain text in the third area.
    assertTrue(t.get(2).getText().startsWith("\n<applet code=\"Otro.class\""));
  }

  @Test
  void guardarEscribeCrlfYEntidades() throws Exception {
    String p = pagina("guardar", Ayudante.PAGINA);
    pulsar(g, ABRIR, p);
    pulsar(g, GUARDAR);
    String s = leer(p);
    // 'ó' must be saved as the entity &#243;, and every line must end in CRLF.
    assertTrue(s.contains("<p>Una canci&#243;n</p>\r\n<applet code=\"Descartes.class\"\r\n"));
    assertFalse(s.replace("\r\n", "").contains("\n"));
    // Every saved character must be ASCII.
    assertTrue(s.chars().allMatch(c -> c < 128));
    // Opening the saved file and saving it again must give identical text, so the round trip is
    // stable.
    pulsar(g, ABRIR, p);
    pulsar(g, GUARDAR);
    assertEquals(s, leer(p));
  }

  @Test
  void guardarComoAgregaHtml(@TempDir Path dir) throws Exception {
    pulsar(g, ABRIR, pagina("como", "<html>\n<p>hola</p>\n</html>\n"));
    String otra = dir.resolve("otra").toString();
    pulsar(g, ruta("Archivo", "Guardar como"), otra);
    // Guardar como appends ".html" and saves the new file with CRLF endings.
    assertEquals("<html>\r\n<p>hola</p>\r\n</html>\r\n", leer(otra + ".html"));
    assertEquals("Gestor de Escenas: " + otra + ".html", g.getTitle());
    // A dot in the folder name must not count as an extension, so "copia" still gets ".html".
    String copia = Files.createDirectories(dir.resolve("mis.paginas")).resolve("copia").toString();
    pulsar(g, ruta("Archivo", "Guardar como"), copia);
    assertEquals("<html>\r\n<p>hola</p>\r\n</html>\r\n", leer(copia + ".html"));
  }

  @Test
  void actualizarPreguntaAntesDePerderCambios() throws Exception {
    pulsar(g, ABRIR, pagina("actualizar", Ayudante.PAGINA));
    pulsar(g, MOSTRAR);
    textos(g).get(1).setText("<p>cambio</p>");
    // "no" to Actualizar's question keeps the unsaved edit, and "si" reloads the page from disk
    // and drops it.
    pulsar(g, ruta("Archivo", "Actualizar"), "no");
    assertTrue(g.toHtml().contains("cambio"));
    pulsar(g, ruta("Archivo", "Actualizar"), "si");
    assertFalse(g.toHtml().contains("cambio"));
    assertEquals(2, escenas(g).size());
  }

  @Test
  void cerrarOfreceGuardarYApagaLosMenus() throws Exception {
    String p = pagina("cerrar", Ayudante.PAGINA);
    pulsar(g, ABRIR, p);
    pulsar(g, MOSTRAR);
    textos(g).get(1).setText("<p>cambio</p>");
    // "si" to the save question writes the edit to disk before the page closes.
    pulsar(g, ruta("Archivo", "Cerrar"), "si");
    assertTrue(leer(p).contains("cambio"));
    // After closing, no scene and no text area is left showing.
    assertEquals(0, escenas(g).size() + textos(g).size());
    assertFalse(Ayudante.item(g, "Archivo", "Guardar").isEnabled());
    assertFalse(Ayudante.item(g, "Insertar").isEnabled());
  }

  @Test
  void salirYLaCajaDeCierrePreguntan() throws Exception {
    pulsar(g, ABRIR, pagina("salir", Ayudante.PAGINA));
    pulsar(g, MOSTRAR);
    textos(g).get(1).setText("<p>cambio</p>");
    // Both questions are answered "no", and the window must stay open.
    pulsar(g, ruta("Archivo", "Salir"), "no", "no");
    assertTrue(g.isShowing());
    // Blocks only the exit permission, so System.exit throws a SecurityException with a message
    // such as "exitVM.0" instead of stopping the test JVM.
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission p) {
        if (p.getName().startsWith("exitVM")) throw new SecurityException(p.getName());
      }
    });
    try {
      SecurityException e = assertThrows(SecurityException.class, () -> Ayudante.hacer(
          () -> g.dispatchEvent(new WindowEvent(g, WindowEvent.WINDOW_CLOSING)), "no", "si"));
      assertEquals("exitVM.0", e.getMessage());
    } finally {
      // Resetting in finally keeps the manager from affecting later tests.
      System.setSecurityManager(null);
    }
  }

  @Test
  void abrirCanceladoDejaLaPaginaAbierta() throws Exception {
    String p = pagina("cancelar", Ayudante.PAGINA);
    pulsar(g, ABRIR, p);
    // A null answer cancels the file dialog, and the page already open must stay as it was.
    pulsar(g, ABRIR, (String) null);
    pulsar(g, MOSTRAR);
    assertEquals(3, textos(g).size());
    assertEquals(2, escenas(g).size());
    pulsar(g, GUARDAR);
    assertTrue(leer(p).contains("<p>medio</p>"));
  }
}
