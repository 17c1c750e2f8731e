/*
 * Describes one applet tag taken from HTML text and turns it into a live applet. The constructor
 * reads the tag's name, codebase and size through mjaHtml and resolves paths against docdir into
 * file URLs. getApplet then builds, configures and initialises a Descartes3 or Descartes2 instance
 * from those fields. Static helpers classify a tag by type and archive, give the archive and class
 * names for each kind constant, work out a relative codebase, and write an empty applet tag for a
 * new scene.
 */
package com.zenderen.nippe;

import com.mja.descartes.Descartes;
import com.mja.file.mjaHtml;
import com.mja.util.BasicStr;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import unnamed.Descartes2;
import unnamed.Descartes3;

public class Nippe {
  /**
   * Kind constants returned by Type; archive and code map each one to its jar and class name, and
   * give an empty string for NONE or any unknown value.
   */
  public static final int NONE = 0, DESCARTES3=1, DESCARTES2=2, ALGEBRA_TUTOR=3, PECEI = 4;

  public static String archive(int k) {
         if (k==DESCARTES3) return "Descartes3.jar";
    else if (k==DESCARTES2) return "Descartes.jar";
    else if (k==ALGEBRA_TUTOR) return "AlgebraTutor.jar";
    else if (k==PECEI) return "pecei.jar";
    return "";
  }
  public static String code(int k) {
         if (k==DESCARTES3) return "Descartes";
    else if (k==DESCARTES2) return "Descartes";
    else if (k==ALGEBRA_TUTOR) return "AlgebraTutor";
    else if (k==PECEI) return "pecei";
    return "";
  }

  /**
   * If absCodeBase lies under defaultCodeBase (case-insensitive), one "../" is added per separator
   * left in the remainder. For example, default "/a/" and abs "/a/b/c" leave "b/c", giving "../".
   * A folder beside it whose name only starts the same, such as "/a-b" for "/a", does not.
   */
  public static String getRelativeCodeBase(int k, String defaultCodeBase, String absCodeBase) {
    if (absCodeBase.toUpperCase().startsWith(defaultCodeBase.toUpperCase())
        && (defaultCodeBase.endsWith(File.separator) || (absCodeBase+File.separator).startsWith(File.separator, defaultCodeBase.length()))) {
      String relativeCodeBase = absCodeBase.substring(defaultCodeBase.length());
      String codeBase = "";
      while (relativeCodeBase.indexOf(File.separator) >= 0) {
        relativeCodeBase = relativeCodeBase.substring(relativeCodeBase.indexOf(File.separator)+1);
        codeBase += "../";
        // La ruta es relativa a la base donde está Descartes.jar.
      }
      return codeBase;
    } else {
      // Otherwise this walks up from absCodeBase one folder at a time, looking for the kind's jar
      // and adding "../" per step. For example, abs "/x/y" with the jar in "/x" gives "../", and a
      // jar in "/x/y" itself gives "./".
      String odPath = absCodeBase;
      String codeBase = "";
      while (true) {
        String tv = odPath+File.separator+archive(k);
        if (new File(tv).exists()) {
          if (codeBase.equals("")) codeBase = "./";
          return codeBase;
        }
        int last = odPath.lastIndexOf(File.separator);
        if (last < 0) break;
        // A separator at index 0 leaves an empty path, so the next probe is the jar at the root;
        // once no separator is left, the loop ends and defaultCodeBase is returned unchanged.
        if (last == 0) odPath = "";
        else odPath = odPath.substring(0, last);
        codeBase += "../";
      }
      return defaultCodeBase;
    }
  }
  
  public String type, archive, code, name;
  public Dimension d;
  public URL docbase, codebase;
  public String docdir;
  private ActionListener al;
  public Nippe(ActionListener al, String TYPE, String ARCHIVE, String CODE, String DOCDIR) {
    this.al = al;
    type = TYPE;
    archive = ARCHIVE;
    code = CODE;
    docdir = DOCDIR;
    // code holds the applet tag text, so every attribute, parameter and size lookup below reads
    // from it.
    name = mjaHtml.getAppletAttribute(code, "name");
    codebase = getURL(mjaHtml.getAppletAttribute(code, "codebase"));
    docbase = getURL("");
    d = new Dimension(480, 360);
    // If the size cannot be read from the tag, the 480 by 360 default stays.
    try { d = mjaHtml.getAppletSize(code); } catch (Exception e) {}
  }
  public void setCodebase(String cb) {
    codebase = getURL(cb);
  }
  /**
   * A string that already starts with "file:" is used as given; anything else is taken relative to
   * docdir, so getURL("") yields the document folder itself. A malformed result returns null
   * instead of throwing.
   */
  private URL getURL(String s) {
    String path = "";
    if (s.startsWith("file:")) path = s;
    else {
      path = "file://"+docdir+s;
      path = BasicStr.convertToFilePath(path);
      path = BasicStr.reducePath(path);
    }
    try {
      return new URL(path);
    } catch (Exception e) {
      return null;
    }
  }
  public static boolean isNippe(String TYPE, String ARCHIVE) {
    return Type(TYPE, ARCHIVE) > 0;
  }
  public int Type() {
    return Type(type, archive);
  }
  /**
   * Only the type "Descartes" is recognised, so isNippe is true for just the two Descartes kinds;
   * the archive is matched by substring, with Descartes3.jar tested first.
   */
  public static int Type(String TYPE, String ARCHIVE) {
    if ((TYPE != null) && TYPE.equals("Descartes")) {
      if (ARCHIVE.indexOf("Descartes3.jar") >= 0) return DESCARTES3;
      else if (ARCHIVE.indexOf("Descartes.jar") >= 0) return DESCARTES2;
    }
    return NONE;
  }
  /**
   * Returns null for any other kind, or when building the applet throws (the trace is printed).
   * Size and bounds are set before init so that the applet starts at the tag's dimensions.
   */
  public Applet getApplet(AppletContext ac) {
    Applet A = null;
    if (Type() == DESCARTES3) {
      try {
        Descartes3 d3 = new Descartes3();
        d3.setAppletParams(mjaHtml.getAppletParams(code));
        d3.setAppletContext(ac);
        d3.setCodeBase(codebase);
        d3.setDocBase(docbase);
        d3.inWeb = false;
        d3.setInGescenas(true);
        d3.addActionListener(al);
        A = d3;
      } catch (Exception e) { e.printStackTrace(); }
    } else if (Type() == DESCARTES2) {
      try {
        Descartes2 d2 = new Descartes2();
        d2.setAppletParams(mjaHtml.getAppletParams(code));
        d2.setAppletContext(ac);
        d2.setCodeBase(codebase);
        d2.setDocBase(docbase);
        d2.setInGescenas(true);
        d2.addActionListener(al);
        A = d2;
      } catch (Exception e) { e.printStackTrace(); }
    }
    if (A != null) {
      A.setSize(d);
      A.setBounds(0, 0, d.width, d.height);
      A.init();
    }
    return A;
  }
  private static String D3ver() {
    return Descartes.version();
  }
  private static String D2ver() {
    return com.zenderen.desc2.descartes.Descartes.version();
  }
  /**
   * Both kinds share the code, codebase, archive, MAYSCRIPT and size attributes plus version,
   * language and button parameters; they differ only in the scene parameter, E_00 for Descartes3
   * and Espacio for Descartes2.
   */
  public static String getEmptyAppletCode(int k, String codeBase, int w, int h) {
    String code = "<applet ";
    if (k == DESCARTES3) {
      code += "code=\""+code(k)+".class\"\n"
           +  "        codebase=\""+codeBase+"\"\n"
           +  "        archive=\""+archive(k);
      code += "\"\n        MAYSCRIPT\n";
      code += "        width="+w+" height="+h+">\n";
      code += "<param name=\"Versión\" value=\""+D3ver()+"\">";
      code += "<param name=\"Idioma\" value=\"español\">";
      code += "<param name=\"Botones\" value=\"créditos=si config=si inicio=si limpiar=si\">";
      code += "<param name=\"E_00\" value=\"despl_imagen='arr-izq' fondo='blanco' red='grisClaro' red10='gris' ejes='grisObscuro' texto='no'\">";

    } else if (k == DESCARTES2) {
      code += "code=\""+code(k)+".class\"\n"
           +  "        codebase=\""+codeBase+"\"\n"
           +  "        archive=\""+archive(k);
      code += "\"\n        MAYSCRIPT\n";
      code += "        width="+w+" height="+h+">\n";
      code += "<param name=\"Versión\" value=\""+D2ver()+"\">";
      code += "<param name=\"Idioma\" value=\"español\">";
      code += "<param name=\"Botones\" value=\"créditos=si config=si inicio=si limpiar=si\">";
      code += "<param name=\"Espacio\" value=\"fondo=blanco red=grisClaro red10=gris ejes=gris texto=grisObscuro eje-x=no eje-y=no\">";

    }
    code += "</applet>\n";
    return code;
  }
}
