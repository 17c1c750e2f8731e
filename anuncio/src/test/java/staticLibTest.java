/*
 * Calls each staticLib reader with valid text, malformed text and null, and checks that malformed
 * or missing input gives back the default unchanged.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Font;
import org.junit.jupiter.api.Test;

class staticLibTest {
  @Test
  void leeElParametroOUsaLaOmision() {
    assertEquals(new Color(0x12ab34), staticLib.color("12AB34", Color.black));
    assertEquals(new Color(0x12ab34), staticLib.color("#12ab34", Color.black));
    assertEquals(Color.red, staticLib.color("zzz", Color.red));
    // Three-digit shorthand is rejected because exactly six hex digits are required.
    assertEquals(Color.red, staticLib.color("fff", Color.red));
    assertEquals(Color.red, staticLib.color(null, Color.red));
    assertEquals(42, staticLib.integer(" 42", 4));
    assertEquals(4, staticLib.integer("4x", 4));
    assertEquals(4, staticLib.integer(null, 4));
    assertEquals("Hola", staticLib.string("Hola", "x"));
    assertEquals("x", staticLib.string(null, "x"));
    assertEquals(Font.BOLD | Font.ITALIC, staticLib.fontType("bold ITALIC", Font.PLAIN));
    // Checks that PLAIN is read as a value and not treated as missing, even when the default is
    // BOLD.
    assertEquals(Font.PLAIN, staticLib.fontType("PLAIN", Font.BOLD));
    // A default equal to BOLD shows that an unknown word returns the default rather than PLAIN.
    assertEquals(Font.BOLD, staticLib.fontType("GRUESA", Font.BOLD));
    assertEquals(Font.BOLD, staticLib.fontType(null, Font.BOLD));
  }
}
