/*
 * An AWT panel showing one block of an edited page: either a text area holding HTML text, or an
 * applet framed by a coloured border with a select button beside it. Focus and mouse events on the
 * block or its text area are turned into ActionEvents, with the block as source, for the shared
 * ActionListener. Selection recolours the inner panel, and isActive and getCaretPos report where
 * typing goes.
 */
package com.zenderen.nippe;

import com.mja.descartes.Descartes;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class block extends Panel implements FocusListener, MouseListener {
  public static final int HTML = 0, APPLET=1;
  public static final int SELECT = 1;
  public static Font Monospaced = new Font("Monospaced", Font.PLAIN, 12);
  public static final Color borderColor0 = new Color(0x44EE88);
  /**
   * Read when each block is built, so changing it affects only blocks created afterwards.
   */
  public static Color borderColor = borderColor0;
  public static Color selectedColor = new Color(0xCC4422);
  private ActionListener al;
  private int type;
  private TextArea TA;
  private Applet A;
  private Button b_select;
  private boolean selected;
  /**
   * Inner panel: it holds the text area with flow layout, or the applet with null layout and an
   * 8-pixel margin.
   */
  private Panel MP;
  public block(ActionListener AL, KeyListener K, FocusListener F, int TYPE, Object o) {
    al = AL;
    setBackground(borderColor);
    type = TYPE;
    setLayout(new BorderLayout());
    MP = new Panel();
    MP.setBackground(borderColor);
    if (type == HTML) {
      add("Center", MP);
      MP.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 8));
      TA = new TextArea(20, 100);
      TA.setFont(Monospaced);
      TA.setText((String)o);
      TA.addFocusListener(this);
      TA.addFocusListener(F);
      TA.addMouseListener(this);
      MP.add(TA);
    } else if (type == APPLET) {
      Panel P = new Panel(); P.setBackground(borderColor);
      add("Center", P);
      P.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
      P.add(MP);
      A = (Applet)o;
      Dimension d = A.getSize();
      // For a Descartes applet its reported real size is used instead of the component size.
      if (A instanceof Descartes) {
        d = ((Descartes)A).getRealSize();
      }
      // The 16 extra pixels give the 8-pixel border on each side, so a 480 by 360 applet gets a
      // 496 by 376 panel.
      MP.setSize(d.width + 16, d.height + 16);
      MP.setLayout(null);
      A.setLocation(8, 8);
      MP.add(A);
      Panel bp = new Panel();
      bp.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 8));
      b_select = new Button("S");
      b_select.setFont(new Font("SansSerif", Font.PLAIN, 12));
      b_select.setBackground(Color.black);
      b_select.setForeground(Color.white);
      b_select.addActionListener(al);
      bp.add(b_select);
      add("East", bp);
      // Relleno.
      Canvas C = new Canvas();
      C.setBackground(borderColor);
      C.setSize(25, 25);
      add("West", C);
      // key listener.
      this.addKeyListener(K);
      // A press on the border requests focus for the block, and the resulting focusGained marks it
      // selected.
      MP.addMouseListener(this);
    }
    this.addFocusListener(this);
  }
  public boolean isActive() {
    // Only HTML blocks whose text area currently has focus count as active; getCaretPos gives -1
    // otherwise.
    if ((type == HTML) && TAhasFocus) return true;
    return false;
  }
  public int getCaretPos() {
    if (isActive()) return TA.getCaretPosition();
    return -1;
  }
  public int getType() {
    return type;
  }
  public Object getObject() {
    if (type == HTML) return TA.getText();
    else if (type == APPLET) return A;
    return null;
  }
  public void setObject(Object o) {
    if ((type == HTML) && (o instanceof String)) TA.setText((String)o);
    else if ((type == APPLET) && (o instanceof Applet)) {
      A = (Applet)o;
    }
  }
  /**
   * The select button marks this block selected and yields SELECT; any other source gives -1.
   */
  public int getAction(Object o) {
    if (o == b_select) {
      setSelected(true);
      return SELECT;
    }
    return -1;
  }
  public boolean isSelected() {
    return selected;
  }
  private void setSelected(boolean b) {
    selected = b;
    if (selected) MP.setBackground(selectedColor);
    else MP.setBackground(borderColor);
  }
  boolean TAhasFocus = false;
  public void focusGained(FocusEvent e) {
    if (e.getSource() == TA) {
      TAhasFocus = true;
    }
    else if (e.getSource() == this) {
      setSelected(true);
    }
    al.actionPerformed(new ActionEvent(this, 0, "Focus Gained"));
  }
  public void focusLost(FocusEvent e) {
    if (e.getSource() == TA) {
      TAhasFocus = false;
    }
    else if (e.getSource() == this) setSelected(false);
    // The listener gets the same command text on loss as on gain, so it can tell them apart only
    // by querying the block, for example isActive or isSelected.
    al.actionPerformed(new ActionEvent(this, 0, "Focus Gained"));
  }
  public void mousePressed(MouseEvent e) {
    if (e.getSource() == MP) {
      requestFocus();
    }
  }
  public void mouseReleased(MouseEvent e) { }
  public void mouseClicked(MouseEvent e) { }
  public void mouseEntered(MouseEvent e) { }
  /**
   * Only leaving the text area is reported; the text area has this block as mouse listener only in
   * HTML blocks.
   */
  public void mouseExited(MouseEvent e) {
    if (e.getSource() == TA) {
      al.actionPerformed(new ActionEvent(this, 0, "Mouse exits TextArea"));
    }
  }
}
