/*
 * Drives Gescenas as a person would. It builds the window, writes and reads page files, and finds
 * menu items by label. It clicks them on the event thread while a second thread waits for each
 * modal dialog and answers it. It also lists the scenes and the visible text areas in screen
 * order.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Usa Gescenas como una persona: pulsa sus menús y contesta sus diálogos modales desde otro hilo.
 */
class Ayudante {
  static Gescenas abrir() {
    return new Gescenas("Gescenas", null, "cerrar", "aplicar");
  }

  /**
   * Página de prueba con texto, una escena de cada motor y un applet que no es escena.
   */
  static final String PAGINA = "<html>\n<body>\n<p>Una canción</p>\n"
      + "<applet code=\"Descartes.class\" codebase=\"../../\" archive=\"Descartes3.jar\" width=300 height=200>\n"
      + "<param name=\"Idioma\" value=\"español\">\n</applet>\n<p>medio</p>\n"
      + "<APPLET CODE=\"Descartes\" ARCHIVE=\"Descartes.jar\" WIDTH=\"200\" HEIGHT=\"100\"></APPLET>\n"
      + "<applet code=\"Otro.class\" archive=\"otro.jar\" width=10 height=10></applet>\n</body>\n</html>\n";

  /**
   * Escribe el texto en paginas/carpeta/p.html, bajo la carpeta de trabajo.
   */
  static String pagina(String carpeta, String texto) throws Exception {
    // The folder is relative to the working folder and is created if missing. The text is written
    // as UTF-8, so 'ó' in PAGINA takes two bytes.
    File f = new File("paginas/" + carpeta + "/p.html").getAbsoluteFile();
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), texto.getBytes(StandardCharsets.UTF_8));
    return f.getPath();
  }

  static String leer(String archivo) throws Exception {
    return new String(Files.readAllBytes(new File(archivo).toPath()), StandardCharsets.UTF_8);
  }

  static List<Object> escenas(Gescenas g) {
    // Copies the Enumeration into a List in the order it gives.
    return Collections.list(g.getApplets());
  }

  /**
   * Las áreas de texto que se ven, en orden.
   */
  static List<TextArea> textos(Gescenas g) {
    return deTipo(todos(g), TextArea.class);
  }

  static String[] ruta(String... r) {
    return r;
  }

  /**
   * ruta[0] picks a top menu and each later label goes one level deeper. A single label returns
   * the top menu itself, which is how Insertar's enabled state is read.
   */
  static MenuItem item(Gescenas g, String... ruta) {
    MenuBar mb = g.getMenuBar();
    Menu m = null;
    for (int i = 0; i < mb.getMenuCount(); i++) if (mb.getMenu(i).getLabel().equals(ruta[0])) m = mb.getMenu(i);
    for (int k = 1; k < ruta.length; k++) {
      for (int i = 0; i < m.getItemCount(); i++) {
        if (m.getItem(i).getLabel().equals(ruta[k])) {
          if (k == ruta.length - 1) return m.getItem(i);
          // Every label except the last must name a submenu.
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
    // The ActionEvent goes straight to the MenuItem with its label as the command, as a real menu
    // click would send.
    hacer(() -> mi.dispatchEvent(new ActionEvent(mi, ActionEvent.ACTION_PERFORMED, mi.getLabel())), respuestas);
  }

  /**
   * The answering thread starts first, because accion may block inside a modal dialog until that
   * thread closes it. Afterwards every answer must have been used, in order; one that was missed,
   * or a dialog nobody expected, fails the assertEquals.
   */
  static void hacer(Runnable accion, String... respuestas) throws Exception {
    List<String> hechas = new ArrayList<>();
    Thread t = new Thread(() -> {
      for (String r : respuestas) {
        // null means no dialog appeared within about 10 s (500×20 ms). The thread then ends early
        // and the final assertion fails.
        Dialog d = esperarDialogo();
        if (d == null) return;
        // A short pause lets the dialog finish appearing before it is changed.
        dormir(200);
        if (d instanceof FileDialog) {
          // lo que deja el diálogo de GTK al aceptar; al cancelar, carpeta y archivo null
          ((FileDialog) d).setDirectory(r == null ? null : new File(r).getParent() + File.separator);
          ((FileDialog) d).setFile(r == null ? null : new File(r).getName());
          // Hiding the dialog makes its modal show return, so Gescenas reads the directory and
          // file set above.
          d.setVisible(false);
        } else {
          Button b = boton(todos(d), r);
          if (b == null) { d.setVisible(false); return; } // otra pregunta: la prueba falla
          b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, r));
        }
        // The answer counts only once it has been given. Waiting until the dialog is gone stops
        // the next turn from finding the same dialog again.
        hechas.add(r);
        while (d.isShowing()) dormir(20);
      }
    });
    t.start();
    // en el hilo de eventos, como los menús de verdad
    try {
      EventQueue.invokeAndWait(accion);
    } catch (InvocationTargetException e) {
      // Rethrows the action's own exception, so a caller such as assertThrows in ArchivoTest sees
      // the SecurityException itself.
      throw (RuntimeException) e.getCause();
    }
    // Waits at most 20 s for the answering thread.
    t.join(20000);
    assertEquals(Arrays.asList(respuestas), hechas);
  }

  static Dialog esperarDialogo() {
    for (int n = 0; n < 500; n++) {
      // Returns the first showing Dialog among all of the JVM's windows.
      for (Window w : Window.getWindows()) if (w instanceof Dialog && w.isShowing()) return (Dialog) w;
      dormir(20);
    }
    return null;
  }

  static List<Component> todos(Container c) {
    List<Component> l = new ArrayList<>();
    for (Component x : c.getComponents()) {
      l.add(x);
      // Depth-first, with each container listed before its children, which gives the "in order" of
      // textos.
      if (x instanceof Container) l.addAll(todos((Container) x));
    }
    return l;
  }

  static <T> List<T> deTipo(List<Component> c, Class<T> tipo) {
    List<T> l = new ArrayList<>();
    // Only showing components count, so text areas hidden by Ocultar HTML are left out.
    for (Component x : c) if (tipo.isInstance(x) && x.isShowing()) l.add(tipo.cast(x));
    return l;
  }

  static Button boton(List<Component> c, String etiqueta) {
    for (Button b : deTipo(c, Button.class)) if (b.getLabel().equals(etiqueta)) return b;
    return null;
  }

  static void dormir(int ms) {
    // An interruption just ends the sleep early.
    try { Thread.sleep(ms); } catch (InterruptedException e) { }
  }
}
