/*
 * Checks Nippe's static helpers and instances. The tests classify an applet by its code and
 * archive, compute a relative codebase, build empty-scene markup, and build applets from markup.
 * They also check how AbstractNippe.filterParameter sends "_info_" and "_action_" names to getInfo
 * and doAction through the Nippito subclass.
 */
package com.zenderen.nippe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.awt.Dimension;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import unnamed.Descartes2;
import unnamed.Descartes3;

class NippeTest {
  @Test
  void tipoSegunCodeYArchive() {
    // A folder before the jar name does not matter. A code other than "Descartes" gives NONE, and
    // nulls give NONE without throwing.
    assertEquals(Nippe.DESCARTES3, Nippe.Type("Descartes", "../Descartes3.jar"));
    assertEquals(Nippe.DESCARTES2, Nippe.Type("Descartes", "Descartes.jar"));
    assertEquals(Nippe.NONE, Nippe.Type("Otro", "Descartes3.jar"));
    assertEquals(Nippe.NONE, Nippe.Type(null, null));
    assertTrue(Nippe.isNippe("Descartes", "Descartes.jar"));
    assertFalse(Nippe.isNippe("Descartes", "otro.jar"));
  }

  @Test
  void codebaseRelativo(@TempDir Path dir) throws Exception {
    String base = dir.toString(), s = File.separator;
    // Two folders below base give "../../", and base itself gives "". A folder that only shares
    // base as a text prefix ("-copia") is not inside base, so base comes back unchanged.
    assertEquals("../../", Nippe.getRelativeCodeBase(1, base, base + s + "a" + s + "b"));
    assertEquals("", Nippe.getRelativeCodeBase(1, base, base));
    assertEquals(base, Nippe.getRelativeCodeBase(1, base, base + "-copia" + s + "pag"));
    Path jars = Files.createDirectories(dir.resolve("jars"));
    Files.createFile(jars.resolve("Descartes3.jar"));
    Path pagina = Files.createDirectories(jars.resolve("x/y"));
    // base is unrelated here. Descartes3.jar sits two folders above the page, so the answer is
    // "../../", and "./" when the page is in the jar's own folder.
    assertEquals("../../", Nippe.getRelativeCodeBase(1, "/otra/", pagina.toString()));
    assertEquals("./", Nippe.getRelativeCodeBase(1, "/otra/", jars.toString()));
    // The same folders with a first argument of 2 give base back unchanged.
    assertEquals("/otra/", Nippe.getRelativeCodeBase(2, "/otra/", pagina.toString()));
  }

  @Test
  void escenaVaciaYSuApplet() {
    String code3 = Nippe.getEmptyAppletCode(Nippe.DESCARTES3, "../", 300, 200);
    // Fixes the exact layout: each attribute on its own line, MAYSCRIPT, then the size, then a
    // Versión parameter.
    assertTrue(code3.startsWith("<applet code=\"Descartes.class\"\n        codebase=\"../\"\n"
        + "        archive=\"Descartes3.jar\"\n        MAYSCRIPT\n        width=300 height=200>\n"
        + "<param name=\"Versión\" value=\"3.0\">"));
    assertTrue(Nippe.getEmptyAppletCode(Nippe.DESCARTES2, "", 480, 360).contains("archive=\"Descartes.jar\""));
    // PECEI gives only this bare fragment.
    assertEquals("<applet </applet>\n", Nippe.getEmptyAppletCode(Nippe.PECEI, "", 1, 1));

    Nippe n = new Nippe(null, "Descartes", "Descartes3.jar", code3, "/web/paginas/");
    n.setCodebase("../");
    Applet a = n.getApplet(null);
    assertTrue(a instanceof Descartes3);
    // The size comes from the markup's width and height.
    assertEquals(new Dimension(300, 200), a.getSize());
    assertEquals(new Dimension(300, 200), ((Descartes3) a).getRealSize());
    // The codebase "../" is resolved against "/web/paginas/", which gives file:/web/.
    assertEquals("file:/web/", a.getCodeBase().toString());
    assertEquals("español", a.getParameter("Idioma"));
    // getAppliedCode must return the markup text unchanged.
    assertEquals(code3, ((Descartes3) a).getAppliedCode());

    // A height that is not a number makes the whole size fall back to 480×360, not just the
    // height.
    String code2 = Nippe.getEmptyAppletCode(Nippe.DESCARTES2, "./", 400, 100).replace("height=100", "height=x");
    Applet b = new Nippe(null, "Descartes", "Descartes.jar", code2, "/web/").getApplet(null);
    assertTrue(b instanceof Descartes2);
    assertEquals(new Dimension(480, 360), b.getSize());
    // An archive and code that are not a scene give no applet.
    assertNull(new Nippe(null, "Otro", "otro.jar", code3, "/web/").getApplet(null));
  }

  /**
   * Records the last action so the test can see that doAction ran and with which arguments.
   */
  static class Nippito extends AbstractNippe {
    String hecho;
    public String getInfo(String nombre, String params) { return nombre + ":" + params; }
    public void doAction(String nombre, String params) { hecho = nombre + ":" + params; }
  }

  @Test
  void filterParameterDirigeInfoYAcciones() {
    Nippito n = new Nippito();
    // "_info_suma_1__2" must reach getInfo as the name "suma" with the parameters "1_2_", and its
    // answer is returned.
    assertEquals("suma:1_2_", n.filterParameter("_info_suma_1__2"));
    // An action returns "" and calls doAction as a side effect.
    assertEquals("", n.filterParameter("_action_borra_x"));
    assertEquals("borra:x_", n.hecho);
    // The prefix counts only at the start, and null gives null.
    assertNull(n.filterParameter("otro_info_"));
    assertNull(n.filterParameter(null));
    // An empty name gives an error string naming the whole parameter.
    assertEquals("Error: Invalid paramName: _info___", n.filterParameter("_info___"));
    assertEquals("Error: Invalid paramName: _action_", n.filterParameter("_action_"));
  }
}
