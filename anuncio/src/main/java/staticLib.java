/*
 * Turns applet parameter text into a colour, an int, a string or a font style. Each static method
 * returns the caller's default when the text is null or can't be read, so a caller can pass a
 * possibly missing parameter straight in and never has to check it first.
 */
import java.awt.Color;
import java.awt.Font;
import java.util.StringTokenizer;

/**
 * Lectura de los parámetros del HTML. Cada método devuelve el valor leído, o el valor por omisión
 * cuando el parámetro falta (null) o no se puede leer.
 */
public class staticLib {

//---------color hexadecimal RRGGBB, con o sin '#' al inicio
public static Color color(String s,Color omision) {
      // Example: "#12ab34" loses its '#', matches six hex digits and becomes Color(0x12ab34);
      // "fff" fails the six-digit pattern and gives the default, and so does any text with a
      // seventh character.
      if (s==null) return omision;
      s=s.trim();
      if (s.startsWith("#")) s=s.substring(1);
      if (!s.matches("[0-9a-fA-F]{6}")) return omision;
      return new Color(Integer.parseInt(s,16));
}

public static int integer(String s,int omision) {
      if (s==null) return omision;
      // Trimming first lets " 42" give 42, while "4x" throws inside parseInt and falls back to the
      // default.
      try { return Integer.parseInt(s.trim()); }
         catch (NumberFormatException e) { return omision; }
}

public static String string(String s,String omision) {
      return (s==null) ? omision : s;
}

//---------palabras PLAIN, BOLD, ITALIC; BOLD e ITALIC se pueden combinar
public static int fontType(String s,int omision) {
      if (s==null) return omision;
      // Space, comma, '|' and '+' all separate words, so "bold ITALIC" and "BOLD|ITALIC" both give
      // BOLD|ITALIC, and upper or lower case does not matter.
      StringTokenizer st=new StringTokenizer(s," ,|+");
      // Text made only of separators gives the default, not PLAIN.
      if (!st.hasMoreTokens()) return omision;
      int tipo=Font.PLAIN;
      while (st.hasMoreTokens()) {
         String p=st.nextToken().toUpperCase();
         if (p.equals("BOLD")) tipo|=Font.BOLD;
         else if (p.equals("ITALIC")) tipo|=Font.ITALIC;
         else if (!p.equals("PLAIN")) return omision;
      }
      return tipo;
}
}
