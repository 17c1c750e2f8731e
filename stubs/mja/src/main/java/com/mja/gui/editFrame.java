/*
 * Sustituto de com.mja.gui.editFrame (biblioteca de Descartes, que ningún registro sirve): el Frame
 * del que heredan las ventanas de edición; sus eventos de ventana van a la subclase.
 */
package com.mja.gui;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class editFrame extends Frame implements WindowListener {

  public editFrame(String title, String subtitle, String description, String help) {
    super(title);
    addWindowListener(this);
  }

  public void display(boolean b) {
    setVisible(b);
  }

  public void windowClosing(WindowEvent e) { dispose(); }
  public void windowOpened(WindowEvent e) { }
  public void windowClosed(WindowEvent e) { }
  public void windowIconified(WindowEvent e) { }
  public void windowDeiconified(WindowEvent e) { }
  public void windowActivated(WindowEvent e) { }
  public void windowDeactivated(WindowEvent e) { }
}
