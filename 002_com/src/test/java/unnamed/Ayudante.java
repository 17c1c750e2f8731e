package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Usa Gescenas como una persona: pulsa sus menús y contesta sus diálogos modales desde otro hilo.
 */
class Ayudante {
  static Gescenas abrir() {
    return new Gescenas("Gescenas", null, "cerrar", "aplicar");
  }

  static MenuItem item(Gescenas g, String... ruta) {
    MenuBar mb = g.getMenuBar();
    Menu m = null;
    for (int i = 0; i < mb.getMenuCount(); i++) if (mb.getMenu(i).getLabel().equals(ruta[0])) m = mb.getMenu(i);
    for (int k = 1; k < ruta.length; k++) {
      for (int i = 0; i < m.getItemCount(); i++) {
        if (m.getItem(i).getLabel().equals(ruta[k])) {
          if (k == ruta.length - 1) return m.getItem(i);
          m = (Menu) m.getItem(i);
          break;
        }
      }
    }
    return m;
  }

  /**
   * Pulsa el menú y contesta, en orden, los diálogos que abre: en un FileDialog una respuesta es la
   * ruta del archivo (null cancela); en los demás, la etiqueta del botón.
   */
  static void pulsar(Gescenas g, String[] ruta, String... respuestas) throws Exception {
    MenuItem mi = item(g, ruta);
    hacer(() -> mi.dispatchEvent(new ActionEvent(mi, ActionEvent.ACTION_PERFORMED, mi.getLabel())), respuestas);
  }

  static void hacer(Runnable accion, String... respuestas) throws Exception {
    List<String> hechas = new ArrayList<>();
    Thread t = new Thread(() -> {
      for (String r : respuestas) {
        Dialog d = esperarDialogo();
        if (d == null) return;
        if (d instanceof FileDialog) {
          FileDialog fd = (FileDialog) d;
          fd.setDirectory(r == null ? null : new File(r).getParent() + File.separator);
          fd.setFile(r == null ? null : new File(r).getName());
          fd.setVisible(false);
        } else {
          Button b = boton(d, r);
          b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, r));
        }
        hechas.add(r);
        while (d.isShowing()) dormir(20);
      }
    });
    t.start();
    accion.run();
    t.join(20000);
    assertEquals(List.of(respuestas), hechas);
  }

  static Dialog esperarDialogo() {
    for (int n = 0; n < 500; n++) {
      for (Window w : Window.getWindows()) if (w instanceof Dialog && w.isShowing()) return (Dialog) w;
      dormir(20);
    }
    return null;
  }

  static Button boton(Container c, String etiqueta) {
    for (Component x : c.getComponents()) {
      if (x instanceof Button && ((Button) x).getLabel().equals(etiqueta)) return (Button) x;
      if (x instanceof Container && boton((Container) x, etiqueta) != null) return boton((Container) x, etiqueta);
    }
    return null;
  }

  static void dormir(int ms) {
    try { Thread.sleep(ms); } catch (InterruptedException e) { }
  }
}
