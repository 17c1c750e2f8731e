/*
 * Sustituto de com.mja.gui.mjaText (biblioteca de Descartes, que ningún registro sirve): diálogos
 * modales de AWT y una ventana que muestra un texto.
 */
package com.mja.gui;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

public class mjaText {

  /**
   * Pregunta modal. true si se elige yes; no puede ser null, y entonces hay un solo botón.
   */
  public static boolean ask(String title, String message, String yes, String no) {
    Panel P = new Panel(new GridLayout(0, 1));
    StringTokenizer st = new StringTokenizer(message, "\n");
    while (st.hasMoreTokens()) P.add(new Label(st.nextToken()));
    return dialog(title, P, yes, no);
  }

  /**
   * El texto escrito, o null si se cancela. El parámetro boolean no se usa aquí.
   */
  public static String getInfo(String title, String label, String ok, String cancel, boolean b, String initial) {
    Panel P = new Panel();
    P.add(new Label(label));
    TextField T = new TextField(initial, 30);
    P.add(T);
    return dialog(title, P, ok, cancel) ? T.getText() : null;
  }

  /**
   * Ventana no modal con el texto; editable dice si se puede cambiar.
   */
  public static void openShowPlainTextFrame(String title, String close, String text, int rows, int cols,
                                            int width, int height, boolean editable) {
    Frame F = new Frame(title);
    TextArea T = new TextArea(text, rows, cols);
    T.setEditable(editable);
    F.add("Center", T);
    F.add("South", buttons(F, new boolean[1], close, null));
    F.setSize(width, height);
    F.setVisible(true);
  }

  private static boolean dialog(String title, Component C, String yes, String no) {
    Dialog D = new Dialog((Frame)null, title, true);
    boolean[] result = { false };
    D.add("Center", C);
    D.add("South", buttons(D, result, yes, no));
    D.pack();
    D.setLocationRelativeTo(null);
    D.setVisible(true);
    D.dispose();
    return result[0];
  }

  /**
   * Cada botón, y la caja de cierre, cierran la ventana w; el primero además pone result[0] en true.
   */
  private static Panel buttons(final Window w, final boolean[] result, String yes, String no) {
    w.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { w.dispose(); }
    });
    Panel P = new Panel();
    String[] labels = { yes, no };
    for (int i=0; i<2; i++) {
      if (labels[i] == null) continue;
      final boolean first = (i == 0);
      Button B = new Button(labels[i]);
      B.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          result[0] = first;
          w.dispose();
        }
      });
      P.add(B);
    }
    return P;
  }
}
