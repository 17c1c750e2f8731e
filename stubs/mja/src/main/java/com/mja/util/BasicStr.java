/*
 * Sustituto de com.mja.util.BasicStr (biblioteca de Descartes, que ningún registro sirve): solo los
 * miembros que llaman Nippe y Gescenas.
 */
package com.mja.util;

public class BasicStr {

  public static boolean hasContent(String s) {
    return (s != null) && (s.trim().length() > 0);
  }

  /**
   * Separadores de Windows a "/", para usar la ruta en un URL "file:".
   */
  public static String convertToFilePath(String path) {
    return path.replace('\\', '/');
  }

  /**
   * Quita los segmentos "./" y cada "dir/../". Ejemplo: "file:///x/sub/../" da "file:///x/".
   */
  public static String reducePath(String path) {
    String S = path;
    int i;
    while ((i = S.indexOf("/./")) >= 0) S = S.substring(0, i) + S.substring(i+2);
    int from = 0;
    while ((i = S.indexOf("/../", from)) >= 0) {
      int j = S.lastIndexOf('/', i-1);
      String seg = (j < 0) ? "" : S.substring(j+1, i);
      if (seg.length() == 0 || seg.equals("..")) from = i+1;
      else {
        S = S.substring(0, j) + S.substring(i+3);
        from = 0;
      }
    }
    return S;
  }
}
