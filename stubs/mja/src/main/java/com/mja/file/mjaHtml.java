/*
 * Sustituto de com.mja.file.mjaHtml (biblioteca de Descartes, que ningún registro sirve): lectura
 * de los elementos <applet> de una página y codificación de sus caracteres como entidades HTML.
 */
package com.mja.file;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

public class mjaHtml {

  /**
   * Inicio (x) y fin (y) de cada elemento <applet ...>...</applet>, sin distinguir mayúsculas.
   * Arreglo vacío si no hay ninguno.
   */
  public static Point[] getAppletCodeLimits(String html) {
    Vector v = new Vector();
    int i = 0;
    while ((i = find(html, "<applet", i)) >= 0) {
      int f = find(html, "</applet>", i);
      if (f < 0) break;
      v.add(new Point(i, f+9));
      i = f+9;
    }
    Point[] p = new Point[v.size()];
    v.copyInto(p);
    return p;
  }

  /**
   * Valor del atributo de la etiqueta inicial, tal como está escrito; "" si no está.
   */
  public static String getAppletAttribute(String code, String name) {
    String value = (String)attributes(code, 0).get(name.toLowerCase());
    return (value == null) ? "" : value;
  }

  /**
   * Lanza una excepción si width o height no se pueden leer.
   */
  public static Dimension getAppletSize(String code) {
    return new Dimension(Integer.parseInt(getAppletAttribute(code, "width").trim()),
                         Integer.parseInt(getAppletAttribute(code, "height").trim()));
  }

  /**
   * Pares {nombre, valor} de los <param> en su orden.
   */
  public static String[][] getAppletParams(String code) {
    Vector v = new Vector();
    int i = 0;
    while ((i = find(code, "<param", i+1)) >= 0) {
      Hashtable a = attributes(code, i);
      v.add(new String[] { (String)a.getOrDefault("name", ""), (String)a.getOrDefault("value", "") });
    }
    String[][] p = new String[v.size()][];
    v.copyInto(p);
    return p;
  }

  /**
   * Cada carácter por encima de 127 como entidad "&#N;"; lo demás, marcas incluidas, queda igual.
   */
  public static String getHTMLEncoding(String s) {
    StringBuffer SB = new StringBuffer();
    for (int i=0; i<s.length(); i=s.offsetByCodePoints(i, 1)) {
      int c = s.codePointAt(i);
      if (c > 127) SB.append("&#"+c+";"); else SB.append((char)c);
    }
    return new String(SB);
  }

  /**
   * Inversa de getHTMLEncoding: solo las entidades "&#N;" de caracteres por encima de 127.
   */
  public static String decodeHTMLEncoding(String s) {
    StringBuffer SB = new StringBuffer();
    int i = 0, j;
    while ((j = s.indexOf("&#", i)) >= 0) {
      int f = s.indexOf(';', j);
      int c = -1;
      try { c = Integer.parseInt(s.substring(j+2, f)); } catch (Exception e) {}
      if (c > 127 && c <= Character.MAX_CODE_POINT) {
        SB.append(s, i, j).appendCodePoint(c);
        i = f+1;
      } else {
        SB.append(s, i, j+2);
        i = j+2;
      }
    }
    return new String(SB.append(s.substring(i)));
  }

  private static int find(String s, String w, int from) {
    for (int i=from; i+w.length()<=s.length(); i++) if (s.regionMatches(true, i, w, 0, w.length())) return i;
    return -1;
  }

  /**
   * Atributos de la etiqueta que empieza en from: nombre en minúsculas, valor sin comillas.
   */
  private static Hashtable attributes(String s, int from) {
    Hashtable h = new Hashtable();
    int n = s.length(), i = from+1;
    while (i < n && !Character.isWhitespace(s.charAt(i)) && s.charAt(i) != '>') i++;
    while (true) {
      while (i < n && Character.isWhitespace(s.charAt(i))) i++;
      if (i >= n || s.charAt(i) == '>') return h;
      int k = i;
      while (i < n && !Character.isWhitespace(s.charAt(i)) && "=>".indexOf(s.charAt(i)) < 0) i++;
      String name = s.substring(k, i).toLowerCase(), value = "";
      while (i < n && Character.isWhitespace(s.charAt(i))) i++;
      if (i < n && s.charAt(i) == '=') {
        i++;
        while (i < n && Character.isWhitespace(s.charAt(i))) i++;
        if (i < n && (s.charAt(i) == '"' || s.charAt(i) == '\'')) {
          int f = s.indexOf(s.charAt(i), i+1);
          if (f < 0) f = n;
          value = s.substring(i+1, f);
          i = f+1;
        } else {
          k = i;
          while (i < n && !Character.isWhitespace(s.charAt(i)) && s.charAt(i) != '>') i++;
          value = s.substring(k, i);
        }
      }
      if (!h.containsKey(name)) h.put(name, value);
    }
  }
}
