/*
 * Acts as the applet viewer for anuncio. main puts NAME=VALUE arguments into parametros, uses the
 * working folder's URL as base, attaches itself as stub and context, sizes the applet from the
 * first two arguments and shows it in a Frame. It then calls init and start, and calls stop when
 * the window is closed. Tests fill parametros directly and use the class without main.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Ejemplo que hace el papel del visor de applets para el anuncio: le da los parámetros escritos
 * en la línea de órdenes como NOMBRE=VALOR, la carpeta actual como base del código y del
 * documento, lo pone en un Frame del tamaño dado, llama a init() y start(), y a stop() al cerrar.
 * Uso: java -cp ... visorAnuncio ANCHO ALTO [NOMBRE=VALOR ...]
 */
public class visorAnuncio implements AppletStub, AppletContext {
  /**
   * Parameter names are case-sensitive keys, and a name given twice keeps its last value.
   */
  Hashtable parametros=new Hashtable();
  URL base;

public static void main(String[] args) throws Exception {
      final visorAnuncio visor=new visorAnuncio();
      // Starts at 2 because args[0] and args[1] are the width and height.
      for (int i=2;i<args.length;i++) {
         int k=args[i].indexOf('=');
         // k>0 skips arguments with no '=' or with an empty name. Only the first '=' splits, so
         // "FC=a=b" stores "a=b".
         if (k>0) visor.parametros.put(args[i].substring(0,k),args[i].substring(k+1));
      }
      // new File("") resolves to the current folder, and its file: URL serves as both the code
      // base and the document base.
      visor.base=new File("").getAbsoluteFile().toURI().toURL();
      final anuncio applet=new anuncio();
      applet.setStub(visor);
      // Throws if fewer than two arguments are given or either one is not a number, before any
      // window is created.
      applet.setPreferredSize(new Dimension(Integer.parseInt(args[0]),Integer.parseInt(args[1])));
      final Frame marco=new Frame("anuncio");
      marco.add("Center",applet);
      // pack sizes the Frame from the applet's preferred size, so the applet already has that size
      // when init runs.
      marco.pack();
      marco.setVisible(true);
      applet.init();
      applet.start();
      // The listener stops the applet before the window is disposed and the JVM exits with status
      // 0.
      marco.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            applet.stop();
            marco.dispose();
            System.exit(0);
         }
      });
}
//---------AppletStub-------------------------
public boolean isActive() { return true; }
public URL getDocumentBase() { return base; }
public URL getCodeBase() { return base; }
/**
 * Returns null for any name that was never given.
 */
public String getParameter(String nombre) { return (String)parametros.get(nombre); }
public AppletContext getAppletContext() { return this; }
/**
 * Resize requests are ignored, so the applet keeps its packed size.
 */
public void appletResize(int ancho,int alto) { }
//---------AppletContext: solo getImage hace algo-------------------------
public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
public AudioClip getAudioClip(URL url) { return null; }
public Applet getApplet(String nombre) { return null; }
public Enumeration getApplets() { return new Vector().elements(); }
public void showDocument(URL url) { }
public void showDocument(URL url,String destino) { }
public void showStatus(String estado) { }
public void setStream(String clave,InputStream flujo) { }
public InputStream getStream(String clave) { return null; }
public Iterator getStreamKeys() { return new Vector().iterator(); }
}
