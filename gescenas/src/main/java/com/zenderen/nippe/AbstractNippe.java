/*
 * Routes applet parameter names that carry a command prefix to subclass handlers: names starting
 * with the info prefix are answered by getInfo, names starting with the action prefix run doAction
 * and give an empty string, and any other name, or null, gives null.
 */
package com.zenderen.nippe;

import java.applet.Applet;

public abstract class AbstractNippe extends Applet {
  public static final String _info_ = "_info_";
  public static final String _action_ = "_action_";
  public static final String _nippe_ = "_nippe_";
  
  public abstract String getInfo(String paramNombre, String paramParams);
  public abstract void doAction(String paramNombre, String paramParams);
  
  /**
   * The text after the prefix is split on underscores, and empty pieces are skipped; the first
   * piece is the name and the rest are rejoined, each followed by "_". For example,
   * "_info_foo_a_b" gives name "foo" and params "a_b_", while "_info_" alone has no pieces and
   * returns the error text.
   */
  public String filterParameter(String paramName) {
    if (paramName == null) return null;
    String params = "";
    if (paramName.startsWith(_info_)) {
      String elName = paramName.substring(_info_.length());
      java.util.StringTokenizer tk = new java.util.StringTokenizer(elName, "_");
      if (tk.hasMoreTokens()) {
        String nombre = tk.nextToken();
        while (tk.hasMoreTokens()) params = params + tk.nextToken() + "_";
        return getInfo(nombre, params);
      }
      else return "Error: Invalid paramName: "+paramName;
    } else if (paramName.startsWith(_action_)) {
      String elName = paramName.substring(_action_.length());
      java.util.StringTokenizer tk = new java.util.StringTokenizer(elName, "_");
      if (tk.hasMoreTokens()) {
        String nombre = tk.nextToken();
        while (tk.hasMoreTokens()) params = params + tk.nextToken() + "_";
        doAction(nombre, params);
        return "";
      }
      else return "Error: Invalid paramName: "+paramName;
      
    }
    return null;
  }

}
