/*
 * Checks the state a Gescenas window starts in: it is showing with four menus, the Abrir item of
 * Archivo is enabled, and Editar, Insertar, Guardar and Cerrar are disabled.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.MenuBar;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GescenasTest {
  /**
   * JUnit builds a new instance for each test by default, so each test opens its own window, and
   * cerrar disposes it afterwards.
   */
  Gescenas g = Ayudante.abrir();

  @AfterEach
  void cerrar() {
    g.dispose();
  }

  @Test
  void arrancaConLosMenusDelDocumentoApagados() {
    MenuBar mb = g.getMenuBar();
    assertEquals(4, mb.getMenuCount());
    assertTrue(g.isShowing());
    assertTrue(Ayudante.item(g, "Archivo", "Abrir").isEnabled());
    assertFalse(Ayudante.item(g, "Editar").isEnabled());
    assertFalse(Ayudante.item(g, "Insertar").isEnabled());
    assertFalse(Ayudante.item(g, "Archivo", "Guardar").isEnabled());
    assertFalse(Ayudante.item(g, "Archivo", "Cerrar").isEnabled());
  }
}
