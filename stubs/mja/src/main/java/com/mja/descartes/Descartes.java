/*
 * Sustituto del motor de escenas Descartes 3 (un renderizador, que no se reconstruye): un applet
 * que guarda lo que recibe, lo devuelve, y pinta un recuadro con el nombre del motor y su tamaño.
 */
package com.mja.descartes;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.net.URL;

public class Descartes extends Applet {
  public boolean inWeb = true;
  private String[][] params = new String[0][];
  private AppletContext ac;
  private URL codeBase, docBase;
  private Dimension realSize;

  public static String version() {
    return "3.0";
  }

  protected String archive() {
    return "Descartes3.jar";
  }

  public void setAppletParams(String[][] p) { params = p; }
  public void setAppletContext(AppletContext c) { ac = c; }
  public void setCodeBase(URL u) { codeBase = u; }
  public void setDocBase(URL u) { docBase = u; }
  // el sustituto no cambia dentro del Gestor ni dispara acciones
  public void setInGescenas(boolean b) { }
  public void addActionListener(ActionListener l) { }

  public AppletContext getAppletContext() { return ac; }
  public URL getCodeBase() { return codeBase; }
  public URL getDocumentBase() { return docBase; }

  public String getParameter(String name) {
    for (int i=0; i<params.length; i++) if (params[i][0].equalsIgnoreCase(name)) return params[i][1];
    return null;
  }

  /**
   * El tamaño con que se construyó la escena.
   */
  public void init() {
    realSize = getSize();
  }

  public Dimension getRealSize() {
    return new Dimension(realSize);
  }

  public Dimension proposedDimension() {
    return getSize();
  }

  /**
   * El elemento applet con lo recibido, en la forma de Nippe.getEmptyAppletCode; el codebase,
   * relativo a la base del documento.
   */
  public String getAppliedCode() {
    String doc = docBase.getPath(), cb = codeBase.getPath(), rel = "";
    while (!cb.startsWith(doc)) {
      doc = doc.substring(0, doc.lastIndexOf('/', doc.length()-2)+1);
      rel += "../";
    }
    Dimension d = proposedDimension();
    String code = "<applet code=\"Descartes.class\"\n"
                + "        codebase=\""+rel+cb.substring(doc.length())+"\"\n"
                + "        archive=\""+archive()+"\"\n        MAYSCRIPT\n"
                + "        width="+d.width+" height="+d.height+">\n";
    for (int i=0; i<params.length; i++) code += "<param name=\""+params[i][0]+"\" value=\""+params[i][1]+"\">";
    return code+"</applet>\n";
  }

  public void paint(Graphics g) {
    Dimension d = getSize();
    g.setColor(Color.white);
    g.fillRect(0, 0, d.width, d.height);
    g.setColor(Color.black);
    g.drawRect(0, 0, d.width-1, d.height-1);
    g.drawString("Descartes ("+archive()+") "+d.width+"x"+d.height, 10, 20);
  }
}
