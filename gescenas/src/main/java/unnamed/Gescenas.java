/*
 * Edits an HTML page that holds Descartes applet scenes, in a desktop window. The page lives in
 * V_block as an ordered list of blocks; loadHTML builds it from page text as text, scene, text, …
 * ending in a text block, and toHtml joins the blocks back into text. Most edits change the
 * blocks, then call loadHtml(true) and refresh(), which rebuild every block from the joined text,
 * recreate the applets and repaint the panel. savedHtml is the baseline for "modified" checks and
 * menu enabling. v_undo keeps whole-page snapshots taken before and after each menu action, key
 * press and focus change. The frame is also the AppletContext for the embedded applets.
 */
package unnamed;

import com.zenderen.nippe.Nippe;
import com.zenderen.nippe.block;
import com.mja.file.mjaFile;
import com.mja.file.mjaHtml;
import com.mja.gui.editFrame;
import com.mja.gui.mjaText;
import com.mja.util.BasicStr;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
<p>Una página Web con escenas interactivas realizadas con Descartes es en el fondo una página HTML
dentro de la cual aparecen uno o varios applets de Descartes.</p>

<p>El Gestor de Escenas es una herramienta que ayuda a escribir este tipo de páginas.</p>
<br><br>
MENUS
<p>Los menús son: <b>Archivo, Editar, Insertar</b> y <b>Html</b>.</p>
<b>Menú <i> Archivo</i></b>
<blockquote>
  Contiene los comandos para realizar operaciones con archivos HTML
</blockquote>
<b>Menú <i> Editar</i></b>
<blockquote>
  Permite deshacer y rehacer cambios, y cortar, copiar, pegar o eliminar escenas.
</blockquote>
<b>Menú <i> Insertar</i></b>
<blockquote>
  Permite insertar escenas en el archivo en tres modos:
  <ul>
    <li>Agregar escenas al final</li>
    <li>Insertar escenas en un lugar del archivo que se hubiera marcado previamente con el
    mouse.</li>
    <li>Insertar escenas, pero en lugar de hacerlo en el sitio del mouse, como en el caso
    anterior, hacerlo entre <br><p align=center></p><br>
  </ul>
</blockquote>
<b>Menú <i> Html</i></b>
<blockquote>
  Muestra u oculta el código HTML que rodea a las escenas.
</blockquote>
*/
public class Gescenas
extends editFrame
implements AppletContext,
           ActionListener,
           Runnable,
           KeyListener,
           FocusListener
{
  /**
   * Appended to the window title in main.
   */
  public static final String gescenasVer = "1.102";
  /**
   * Page written by "Nuevo". Its empty left-aligned paragraph gives the append insertion a "</p"
   * to split at, so the first scene lands inside that paragraph.
   */
  public static final String empty_html = ""
      +"<html>\n"
      +"<head>\n"
      +"<title>TITULO</title>\n"
      +"</head>\n"
      +"<body BGCOLOR=\"ffffff\">\n"
      +"\n"
      +"<p align=\"left\">\n"
      +"</p>\n"
      +"\n"
      +"</body>\n"
      +"</html>\n"
      +"";

  /**
   * Prints the Java version and the title. The constructor then does all the setup, including the
   * jar checks and the background thread.
   */
  public static void main( String[] args ) {
    String title = "Gescenas v." + gescenasVer;
    System.out.println( "Java Runtime " + System.getProperty( "java.version" ) );
    System.out.println( title );
    new Gescenas( title, null, "cerrar", "aplicar" );
  }

  /**
   * Builds the menus and panels and shows the window. It then requires Descartes3.jar and
   * Descartes.jar in the working directory; if either is missing it shows a dialog and exits with
   * status 1. Undo, redo and the scene items start disabled, because there is no page yet.
   */
  public Gescenas( String title, String subtitle, String description, String help ) {
    super( title, subtitle, description, help );

    // Absolute path of the working directory. getMainCodeBase compares each computed codebase with
    // it.
    home = new File( "" ).getAbsolutePath();

    setSize(800, 720);

    MB = new MenuBar();

    Menu menu = new Menu( "Archivo" );
    menu.add( mi_newHtml     = new MenuItem( "Nuevo" ));       mi_newHtml.addActionListener(this);
    menu.add( mi_openHtml    = new MenuItem( "Abrir" ));       mi_openHtml.addActionListener(this);
    menu.add( mi_closeHtml   = new MenuItem( "Cerrar" ));      mi_closeHtml.addActionListener(this);
    menu.add( mi_reload      = new MenuItem( "Actualizar" ));  mi_reload.addActionListener(this);
    menu.add( mi_save        = new MenuItem( "Guardar" ));     mi_save.addActionListener(this);
    menu.add( mi_saveas      = new MenuItem( "Guardar como" ));mi_saveas.addActionListener(this);
    menu.add( mi_exit        = new MenuItem( "Salir" ));       mi_exit.addActionListener(this);
    MB.add( menu );

    mEdit = new Menu( "Editar" );
    mEdit.add( mi_undo       = new MenuItem( "Deshacer" ) ); mi_undo.addActionListener(this); mi_undo.setEnabled( false );
    mEdit.add( mi_redo       = new MenuItem( "Rehacer"  ) ); mi_redo.addActionListener(this); mi_redo.setEnabled( false );
    mEdit.add( mi_cutScene              = new MenuItem( "Cortar escena" ));    mi_cutScene.addActionListener(this);              mi_cutScene.setEnabled( false );
    mEdit.add( mi_copyScene             = new MenuItem( "Copiar escena" ));    mi_copyScene.addActionListener(this);             mi_copyScene.setEnabled( false );
    mEdit.add( mi_pasteScene            = new MenuItem( "Pegar escena" ));     mi_pasteScene.addActionListener(this);            mi_pasteScene.setEnabled( false );
    mEdit.add( mi_deleteScene           = new MenuItem( "Eliminar escena" ));  mi_deleteScene.addActionListener(this);           mi_deleteScene.setEnabled( false );
    MB.add( mEdit );

    mInsert = new Menu( "Insertar" );

    mAddScene = new Menu( "Agregar escena" );
    mAddScene.add( mi_addDescartes2     =new MenuItem( "Descartes2" ) );
                                                       mi_addDescartes2.addActionListener(this);
    mAddScene.add( mi_addDescartes3     =new MenuItem( "Descartes3" ));
                                                       mi_addDescartes3.addActionListener(this);
    mAddScene.add( mi_addSceneFromDisk  =new MenuItem( "del sistema" ));
                                                       mi_addSceneFromDisk.addActionListener(this);
    mAddScene.add( mi_addCopiedScene=new MenuItem( "del portapapeles" ));
                                                       mi_addCopiedScene.addActionListener(this);
                                                       mi_addCopiedScene.setEnabled(false);
    mInsert.add( mAddScene );

    mInsertScene = new Menu( "Insertar escena" );
    mInsertScene.add( mi_insertDescartes2      =new MenuItem( "Descartes2" ));
                                                       mi_insertDescartes2.addActionListener(this);
    mInsertScene.add( mi_insertDescartes3      =new MenuItem( "Descartes3" ));
                                                       mi_insertDescartes3.addActionListener(this);
    mInsertScene.add( mi_insertSceneFromDisk   =new MenuItem( "del sistema" ));
                                                       mi_insertSceneFromDisk.addActionListener(this);
    mInsertScene.add( mi_insertCopiedScene =new MenuItem( "del portapapeles" ));
                                                       mi_insertCopiedScene.addActionListener(this);
                                                       mi_insertCopiedScene.setEnabled(false);
    mInsert.add( mInsertScene );

    mi_insertParagraph = new MenuItem( "Insertar párrafo" );
                                                       mi_insertParagraph.addActionListener(this);
    mInsert.add( mi_insertParagraph );

    mInsertSceneInP = new Menu( "Insertar párrafo con escena" );
    mInsertSceneInP.add( mi_insertDescartes2inP    =new MenuItem( "Descartes2" ));
                                                       mi_insertDescartes2inP.addActionListener(this);
    mInsertSceneInP.add( mi_insertDescartes3inP    =new MenuItem( "Descartes3" ));
                                                       mi_insertDescartes3inP.addActionListener(this);
    mInsertSceneInP.add( mi_insertSceneFromDiskInP =new MenuItem( "del sistema" ));
                                                       mi_insertSceneFromDiskInP.addActionListener(this);
    mInsertSceneInP.add( mi_insertCopiedSceneInP=new MenuItem( "del portapapeles" ));
                                                       mi_insertCopiedSceneInP.addActionListener(this);
                                                       mi_insertCopiedSceneInP
                                                       .setEnabled(false);
    mInsert.add( mInsertSceneInP );

    MB.add( mInsert );

    mView = new Menu( "Html" );
    mView.add( mi_HTML_YES     =new MenuItem( "Mostrar HTML" ));
                                                       mi_HTML_YES.addActionListener(this);
    mView.add( mi_HTML_NO      =new MenuItem( "Ocultar HTML" ));
                                                       mi_HTML_NO.addActionListener(this);
    MB.add( mView );

    setMenuBar( MB );

    setEditEnabled( BasicStr.hasContent( savedHtml ) );

    // MP is refilled by refresh() with the visible blocks, and the scroll pane wraps it. The
    // bottom label shows text passed to showStatus.
    SP = new ScrollPane();
    SP.setBackground( block.borderColor );
    add( "South", lb_status = new Label() );
    MP = new Panel();
    SP.add( MP );
    add( "Center", SP );

    // FDL is the open dialog. Its directory is also given to each new Nippe and used by
    // getMainCodeBase, so it acts as the page's base folder. FDS is for saving, and FDSL imports a
    // scene from another file.
    FDL = new FileDialog( this, "Abrir html", FileDialog.LOAD );
    FDS = new FileDialog( this, "Guardar html", FileDialog.SAVE );
    FDSL = new FileDialog( this, "Importar escena .applet", FileDialog.LOAD );

    // Both branches aim the open and save dialogs at the working directory and the import dialog
    // at its "escenas" subfolder; they differ only in how the path is written.
    File f = new File( "" );
    if (!f.exists()){ f.mkdir(); }
    if (f.exists()) {
      FDL.setDirectory("");
      FDS.setDirectory("");
      FDSL.setDirectory("escenas");
    } else {
      FDL.setDirectory(".");
      FDS.setDirectory(".");
      FDSL.setDirectory("."+File.separator+"escenas");
    }

    // No page is open yet, so savedHtml is empty and this disables the edit and insert menus and
    // the file items that need a page.
    refreshEnablings();

    display( true );

    // The jar checks run after the window is shown, so the error dialog appears over the frame
    // before exit.
    if (!new File( "Descartes3.jar" ).exists()) {
      mjaText.ask( "Descartes3.jar", "No se encuentra Descartes3.jar\nEl programa no puede funcionar", "aceptar", null);
      System.exit(1);
    }

    if (!new File( "Descartes.jar" ).exists()) {
      mjaText.ask( "Descartes.jar", "No se encuentra Descartes.jar\nEl programa no puede funcionar", "aceptar", null);
      System.exit(1);
    }

    // Starts run(), the once-a-second finalization and garbage collection loop.
    Thread t = new Thread( this );
    t.start();
  }

  /**
   * Synchronized, so menu actions never interleave. The snapshot taken before the action records
   * any typing since the last snapshot. The one taken after the action makes the action a single
   * undo step. addToUndo skips a snapshot equal to the current one, so the extra calls add nothing
   * when nothing changed.
   */
  public synchronized void actionPerformed(ActionEvent e) {

    addToUndo( toHtml() );

    if (e.getSource() == mi_undo) {
      // undo() only moves the cursor in v_undo. The returned page text is parsed back into blocks
      // and applets here.
      Object obj = undo();
      if (obj != null) {
        loadHTML( (String)obj );
        refresh();
      }
    } else if (e.getSource() == mi_redo) {
      Object obj = redo();
      if (obj != null) {
        loadHTML( (String)obj );
        refresh();
      }
    } else {

    // ok records whether the chosen command went ahead; the branches set it on cancel or refusal.
    boolean ok = true;

    if (e.getSource() == mi_newHtml) { // .................................................. Nuevo archivo

      // The current page is offered for saving first. trySaveAs then writes the current page under
      // the new name and reloads it. The lines below replace it with empty_html and save again, so
      // the chosen file ends up holding the empty template. Cancelling the dialog leaves
      // everything unchanged.
      if (htmlModified() && mjaText.ask("Nuevo html", "¿Desea guardar los cambios?", "si", "no")) save();

      if (trySaveAs()) { // pide el nombre del archivo, y sobreescribe con html vacío
        V_block = new Vector();
        destroyApplets();
        V_block.add( new block( this, this, this, block.HTML, empty_html ) );
        save();
        refresh();
        // Clears history. The snapshot after the action then makes the empty page the first undo
        // entry.
        startUndo();
      }

    } else if (e.getSource() == mi_openHtml) { // .................................................. Abrir

      // The directory is remembered so that cancelling puts the dialog back where it was.
      String dir = FDL.getDirectory();
      FDL.show();
      if (FDL.getFile() == null || FDL.getDirectory() == null) {
        FDL.setDirectory( dir );
        ok = false;
      } else {

        ok = true;
        if (htmlModified() && mjaText.ask("Abrir html", "¿Desea guardar los cambios?", "si", "no")) save();
        String S = FDL.getDirectory() + FDL.getFile();

        if (BasicStr.hasContent(S)) {
          html_fileName = S;
          // Pre-fills the save dialog with the opened file's path.
          FDS.setFile( html_fileName );
          // Reads html_fileName from disk. loadHTML destroys the old applets before building the
          // new blocks.
          loadHtml( false );
          startUndo();
          refresh();
          // The baseline comes from toHtml, not from the raw file. It is then in the same form
          // htmlModified compares, so a freshly opened page counts as unmodified.
          savedHtml = toHtml();
        }
      }

    } else if (e.getSource() == mi_closeHtml) { // .................................................. Cerrar

      closeHtml();
      ok = false;

    } else if (e.getSource() == mi_reload) { // .................................................. Actualizar

      // Asks only when there are unsaved changes. Answering "no" cancels, and the file is not
      // re-read.
      if (htmlModified() && !mjaText.ask("Actualizar", "Si continúa se perderán los cambios.\n"
        +"¿Desea continuar?", "si", "no")) ok = false;
      if (ok) {
        V_block = new Vector();
        destroyApplets();
        loadHtml( false );
        startUndo();
        refresh();
        savedHtml = toHtml();
      }

    } else if (e.getSource() == mi_save) { // .................................................. Guardar

      save();

    } else if (e.getSource() == mi_saveas) { // .................................................. Guardar como

      trySaveAs();

    } else if (e.getSource() == mi_exit) { // .................................................. Exit

      tryClosing();

    } else if (e.getSource() == mi_insertParagraph) { // .................. Insertar párrafo

      insertParagraph();

    } else if (e.getSource() == mi_insertCopiedScene) { // ................ Insertar desde portapapeles

      // The clipboard variants pass pasteAtPaste = true, so the new empty scene is then filled
      // with copiedAppletCode.
      insertScene( Nippe.DESCARTES3, false, true, false );

    } else if (e.getSource() == mi_insertCopiedSceneInP) { // ............ Insertar desde portapapeles en párrafo

      insertScene( Nippe.DESCARTES3, true, true, false );

    } else if (e.getSource() == mi_insertDescartes2) { // ................ Insertar desde Descartes 2

      insertScene( Nippe.DESCARTES2, false, false, false );

    } else if (e.getSource() == mi_insertDescartes3) { // ................ Insertar desde Descartes 3

      insertScene( Nippe.DESCARTES3, false, false, false );

    } else if (e.getSource() == mi_insertSceneFromDisk) { // ............. Insertar desde el disco

      // The active block and its caret are read before the import dialog opens. They are passed to
      // the seven-argument insertScene, which does not read them again.
      int i = getActiveIndex();
      block b = null; int j = 0;
      if (i >= 0) {
        b = (block)V_block.elementAt( i );
        j = b.getCaretPos();
      }

      // importBlock returns null on cancel or when the file has no applet; then nothing is
      // inserted.
      String code = importBlock();
      if (code != null) insertScene( i, j, Nippe.DESCARTES3, false, false, false, code );

    } else if (e.getSource() == mi_insertDescartes2inP) { // ............. Insertar párrafo con escena desde Descartes 2

      insertScene( Nippe.DESCARTES2, true, false, false );

    } else if (e.getSource() == mi_insertDescartes3inP) { // ............. Insertar párrafo con escena desde Descartes 3

      insertScene( Nippe.DESCARTES3, true, false, false );

    } else if (e.getSource() == mi_insertSceneFromDiskInP) { // .......... Insertar párrafo con escena desde el disco

      int i = getActiveIndex();
      block b = null; int j = 0;
      if (i >= 0) {
        b = (block)V_block.elementAt( i );
        j = b.getCaretPos();
      }

      String code = importBlock();
      if (code != null) insertScene( i, j, Nippe.DESCARTES3, true, false, false, code );

    } else if (e.getSource() == mi_addCopiedScene        ) { // ........ Agregar escena desde el portapapeles

      insertScene( Nippe.DESCARTES3, false, true, true );

    } else if (e.getSource() == mi_addDescartes2        ) { // .......... Agregar escena desde Descartes 2

      insertScene( Nippe.DESCARTES2, false, false, true );

    } else if (e.getSource() == mi_addDescartes3        ) { // .......... Agregar escena desde Descartes 3

      insertScene( Nippe.DESCARTES3, false, false, true );

    } else if (e.getSource() == mi_addSceneFromDisk        ) { // ........ Agregar escena desde el disco

      // This is the append form, so insertScene ignores the active block and caret and uses the
      // last text block.
      String code = importBlock();
      if (code != null) insertScene( Nippe.DESCARTES3, false, false, true, code );

    } else if (e.getSource() == mi_cutScene) { // Cortar escena
      // selectedScene and sceneSelected both find the first selected block. sceneSelected also
      // stores that index in lastSceneSelected.
      block b = selectedScene();
      int i = sceneSelected();
      if (b != null && i >= 0) {
        copyAppletCode( b );
        deleteAppletAt( i );
      }

    } else if (e.getSource() == mi_copyScene) { // Copiar escena
      block b = selectedScene();
      if (b != null) copyAppletCode( b );

    } else if (e.getSource() == mi_pasteScene) { // Pegar escena
      // With a scene selected, that scene's code is replaced by the copied code. Otherwise, if a
      // text block is active, a new scene is inserted at its caret and filled with the copied
      // code.
      block b = selectedScene();
      if (b != null) {
        pasteAppletCode( b );
        refresh();
      } else {
        int i = getActiveIndex();
        if (i >= 0) insertScene( Nippe.DESCARTES3, false, true, false );
      }

    } else if (e.getSource() == mi_deleteScene) { // Eliminar escena
      int i = sceneSelected();
      if (i >= 0) {
        deleteAppletAt( i );
      }

    } else if (e.getSource() == mi_HTML_YES && !showHTML) { // ............. Mostrar HTML

      showHTML = true;
      // Rebuilds the blocks from memory, so every applet is recreated. refresh() then adds text
      // blocks to the panel only when showHTML is true.
      loadHtml( true );
      refresh();

    } else if (e.getSource() == mi_HTML_NO && showHTML) { // ............... Ocultar HTML

      showHTML = false;
      loadHtml( true );
      refresh();

    } else {

      // da el foco a la escena a cuyo menú pertenece el origen del evento
      for (int i=0; i<V_block.size(); i++) {
        block b = (block)(V_block.elementAt(i));
        if (b.getType()==block.APPLET) {
          int j = b.getAction(e.getSource());
          if (j==block.SELECT) {
            b.requestFocus();
            break;
          }
        }
      }

    }

    }

    addToUndo( toHtml() );

    refreshEnablings();

    // Reloads the page when a scene's current size no longer matches its proposed size.
    refreshIfResized();

  }

  /**
   * Shows the import dialog and reads the chosen file. It returns the text of the first applet
   * range that mjaHtml.getAppletCodeLimits finds, so a file with two scenes yields only the first.
   * It returns null on cancel, an empty path or no applet.
   */
  String importBlock() {
    FDSL.show();
    if (FDSL.getFile() == null || FDSL.getDirectory() == null) {
      return null;
    } else {
      String fn = FDSL.getDirectory() + FDSL.getFile();
      if (BasicStr.hasContent( fn )) {
        String code = mjaFile.readFile( fn );
        Point[] p = mjaHtml.getAppletCodeLimits( code );
        if (p!=null && p.length>0) return code.substring( p[0].x, p[0].y );
      }
      return null;
    }
  }

  /**
   * Page-dependent items are enabled only while savedHtml has content, which is true for an open
   * or new page and false after closing. Paragraph insertions also need showHTML, because text
   * blocks, and with them a caret, are visible only then.
   */
  private void refreshEnablings() {
    boolean b = BasicStr.hasContent( savedHtml );
    mEdit.setEnabled( b );
    mInsert.setEnabled( b );
    mi_closeHtml.setEnabled( b );
    mi_reload.setEnabled( b );
    mi_save.setEnabled( b );
    mi_saveas.setEnabled( b );
    mAddScene.setEnabled( b );
    // These three cases match insertScene's branches: a caret in an active text block, a selected
    // scene to insert before, or a page that is one text block. Index 0 is always a text block as
    // loadHTML builds the list, so ">= 1" means any selected scene. The sceneSelected call also
    // updates lastSceneSelected.
    boolean canInsert = getActiveIndex() >= 0 || sceneSelected() >= 1 || ( V_block!=null && V_block.size()==1 );
    mi_insertParagraph.setEnabled( canInsert && showHTML );
    mInsertScene.setEnabled( canInsert );
    mInsertSceneInP.setEnabled( canInsert && showHTML );
    b = sceneSelected()>=0;
    mi_cutScene.setEnabled( b );
    mi_copyScene.setEnabled( b );
    mi_deleteScene.setEnabled( b );
    // Paste items need copied scene code; plain paste also needs a place to insert.
    b = BasicStr.hasContent( copiedAppletCode );
    mi_pasteScene.setEnabled( b && canInsert );
    mi_addCopiedScene.setEnabled( b );
    mi_insertCopiedScene.setEnabled( b );
    mi_insertCopiedSceneInP.setEnabled( b && showHTML );
    mi_undo.setEnabled( canUndo() );
    mi_redo.setEnabled( canRedo() );
  }

  void setEditEnabled( boolean b ) {
  }

  private void setCopyAndDeleteEnabled( boolean b ) {
  }

  void setInsertEnabled( boolean b ) {
  }

  /**
   * Compares undo snapshots as strings. A null on either side counts as equal.
   */
  private boolean objectsEqual( Object a, Object b ) {
    String va = (String)a;
    String vb = (String)b;
    if (va==null||vb==null) return true;
    return va.equals( vb );
}

  /**
   * v_undo holds whole-page snapshots, oldest first. showing is the index of the current one, and
   * -1 means the history is empty.
   */
  private Vector v_undo = new Vector();
  private int showing = -1;

  /**
   * Entry 0 is the oldest, so undo needs at least one entry before the current one.
   */
  private boolean canUndo() {
    return showing > 0;
  }
  private boolean canRedo() {
    return showing+1 < v_undo.size();
  }
  private synchronized void startUndo() {
    v_undo = new Vector(); showing = -1;
  }

  /**
   * Adds a snapshot only when it differs from the current one. It first drops every entry after
   * showing, discarding the redo branch. Example: [A,B,C] with showing 0 after two undos; adding D
   * removes C, then B, and leaves [A,D] with showing 1.
   */
  private synchronized void addToUndo( Object obj ) {
    if (showing<0||showing>=v_undo.size()||!objectsEqual(obj,v_undo.elementAt(showing))) {
      while (showing<v_undo.size()-1) v_undo.remove( v_undo.size()-1 );
      v_undo.add( obj ); showing++;
    }
  }

  /**
   * Steps back and returns the earlier snapshot. The caller reloads the page from it.
   */
  private synchronized Object undo() {
    if (showing>0) return v_undo.elementAt( --showing );
    else return null;
  }

  private synchronized Object redo() {
    if (showing+1<v_undo.size()) return v_undo.elementAt( ++showing );
    else return null;
  }

  /**
   * Emptying savedHtml marks "no page open", so the next refreshEnablings disables the page menus.
   */
  void closeHtml() {
    if ( htmlModified() && mjaText.ask("Cerrar html", "¿Desea guardar los cambios?", "si", "no")) save();

    savedHtml = ""; html_fileName = "";
    startUndo();
    V_block = new Vector();
    destroyApplets();
    refresh();
  }

  /**
   * Asks the scene object for the code of its current state; for other object types the result is
   * "". Only one trailing newline is cut, so "x\n\n" becomes "x\n".
   */
  String getAppletCode( block b ) {
    String code = "";
    Object o = b.getObject();

    if (o instanceof Descartes3) code = ((Descartes3)o).getAppliedCode();
    else if (o instanceof Descartes2) code = ((Descartes2)o).getAppliedCode();
    if (code.endsWith("\n")) code = code.substring( 0, code.length()-1 );

    return code;
  }

  void copyAppletCode( block b ) {
    copiedAppletCode = getAppletCode(b);
  }

  void pasteAppletCode( block b ) {
    pasteAppletCode( b, copiedAppletCode );
  }

  /**
   * Rebuilds the whole page text with code in place of scene b and every other scene's current
   * code kept, then re-parses it. All blocks and applets are replaced, so b is stale afterwards.
   * This method does not call refresh(); callers must. It does nothing when code is empty or b is
   * a text block.
   */
  void pasteAppletCode( block b, String code ) {
    if (BasicStr.hasContent( code ) && b.getType()==block.APPLET) {
      String S = "";
      for (int i=0; i<V_block.size(); i++) {

        block b1 = (block)(V_block.elementAt(i));

        if (b1.getType()==block.HTML) {
          S += (String)(b1.getObject());
        } else if (b1.getType()==block.APPLET) {
          if (b1==b) S += code;
          else {
            S += getAppletCode( b1 );
          }
        }

      }
      loadHTML( mjaHtml.getHTMLEncoding(S) );
    }
  }

  // tipos de bloque: 0 = texto html, 1 = escena (applet)
  String toHtml() {
    String result = "";
    for (int i=0; i<V_block.size(); i++) {

      block b = (block)(V_block.elementAt(i));

      if (b.getType()==block.HTML) {
        result += (String)(b.getObject());
      } else if (b.getType()==block.APPLET) {
        result += getAppletCode(b);
      }

    }
    return mjaHtml.getHTMLEncoding( result );
  }

  /**
   * For the first scene whose current size differs from its proposed size, rebuilds the whole page
   * from memory and stops. Other object types keep the equal 480x360 defaults and are skipped.
   */
  private void refreshIfResized() {
    for (int i=0; i<V_block.size(); i++) {

      block b = (block)(V_block.elementAt(i));

      if (b.getType()==block.APPLET) {
        Dimension rs = new Dimension(480,360); // tamaño real
        Dimension ps = new Dimension(480,360); // tamaño propuesto
        Object o = b.getObject();

        if (o instanceof Descartes3) {
          rs = ((Descartes3)o).getRealSize();
          ps = ((Descartes3)o).proposedDimension();
        } else if (o instanceof Descartes2) {
          rs = ((Descartes2)o).getSize();
          ps = ((Descartes2)o).proposedDimension();
        }

        if (rs.width!=ps.width || rs.height!=ps.height) {
          loadHtml( true );
          refresh();
          break;
        }
      }
    }
  }

  /**
   * Turns each bare "\n" into "\r\n" and keeps existing "\r\n" pairs. Example: "a\nb\r\nc" becomes
   * "a\r\nb\r\nc". Used only for the text written to disk.
   */
  private String canonicNewLines( String S ) {
    StringBuffer SB = new StringBuffer(); char prev = ' ';
    for (int i=0; i<S.length(); i++) {
      char c = S.charAt(i);
      if (c=='\n' && (i==S.length() || prev!='\r')) SB.append('\r');
      SB.append(c);
      prev = c;
    }
    return new String(SB);
  }

  /**
   * Compares the page as it is now with the last saved or loaded text.
   */
  private boolean htmlModified() {
    return !toHtml().equals( savedHtml );
  }

  /**
   * Empties the panel while it is hidden, then stops and destroys every applet the last refresh
   * started. Blocks in V_block still hold those applets, so callers replace V_block or reload
   * right after.
   */
  private void destroyApplets() {
    MP.setVisible(false);
    MP.removeAll();
    MP.setVisible(true);
    for (int i=0; i<V_applet.size(); i++) {
      Applet d = (Applet)V_applet.elementAt(i);
      d.stop();
      d.destroy();
    }
    V_applet = new Vector();
  }

  /**
   * Stops the applets without destroying them and forgets the list.
   */
  private void stopApplets() {
    for (int i=0; i<V_applet.size(); i++) ((Applet)V_applet.elementAt(i)).stop();
    V_applet = new Vector();
  }

  /**
   * true rebuilds from the current blocks; false re-reads html_fileName from disk.
   */
  void loadHtml( boolean fromMemory ) {
    String html;
    if (fromMemory) html = toHtml(); else
    {
      html = mjaFile.readFile( html_fileName );
    }
    loadHTML( html );
  }

  /**
   * Resetting lastSceneSelected to 0 turns off the "insert before selected scene" branch until a
   * scene is selected again.
   */
  void loadHTML( String html ) {

    String s = mjaHtml.decodeHTMLEncoding( html );

    destroyApplets();
    lastSceneSelected = 0; // los bloques nuevos no tienen escena elegida
    V_block = loadHTML( s, false );
  }

  /**
   * For each applet range that Nippe recognises, the text since the previous range becomes a text
   * block and the applet becomes a scene block. Unrecognised applets stay inside the text.
   * Example: one scene spanning [100,300) in 500 characters gives blocks [0,100), scene,
   * [300,500). With onlyFirst, only the first range is examined.
   */
  Vector loadHTML( String html, boolean onlyFirst ) {

    SP.setCursor( new Cursor(Cursor.WAIT_CURSOR) );

    Vector VB = new Vector();
    int ini = 0; // comienzo de texto a copiar en bloques html de tipo texto
    Point[] pa = mjaHtml.getAppletCodeLimits( html );
    for (int j=0; j<pa.length; j++) {
      String appletCode = html.substring( pa[j].x, pa[j].y );
      String code = mjaHtml.getAppletAttribute( appletCode, "code" );
      String archive = mjaHtml.getAppletAttribute( appletCode, "archive" );

      // Drops the six-character ".class" suffix, so "a.b.Main.class" becomes "a.b.Main".
      if (code.endsWith(".class")) code = code.substring(0,code.length()-6);

      // Runs for every applet range and may prompt. When it yields null, the tag's own codebase
      // attribute is used.
      String mainCodeBase = getMainCodeBase( Nippe.Type(code, archive) );
      if (mainCodeBase==null) {
        mainCodeBase = mjaHtml.getAppletAttribute( appletCode, "codebase" );
      }

      if (Nippe.isNippe(code, archive)) {

        String s = html.substring( ini, pa[j].x );
        VB.add( new block( this, this, this, block.HTML, s ) );
        // The open dialog's directory is the base folder given to the scene.
        Nippe created = new Nippe(this, code, archive, appletCode, FDL.getDirectory());
        created.setCodebase( mainCodeBase );
        Applet d = created.getApplet( this );
        VB.add( new block( this, this, this, block.APPLET, d ) );
        ini = pa[j].y;
      }
      if (onlyFirst) break;
    }
    VB.add( new block( this, this, this, block.HTML, html.substring( ini ) ) );

    SP.setCursor( null );

    return VB;
  }

  /**
   * Lays the blocks out in one column, one GridBag row each. Text blocks appear only when showHTML
   * is true. Every scene is added, started and collected into a new V_applet, which destroyApplets
   * and getApplets later use.
   */
  private void refresh() {

    SP.setCursor( new Cursor(Cursor.WAIT_CURSOR) );

    MP.setVisible(false);
    MP.removeAll();
    MP.setLayout( new GridBagLayout() );
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.ipadx = 0;  gbc.ipady = 0; // sin margen
    gbc.insets = new Insets(0,0,0,0);
    gbc.gridy = 0;

    V_applet = new Vector();

    for (int i=0; i<V_block.size(); i++) {

      block b = (block)(V_block.elementAt(i));

      if (b.getType()==block.HTML && showHTML) {

        MP.add( b, gbc ); gbc.gridy++;

      } else if (b.getType()==block.APPLET) {
        MP.add( b, gbc ); gbc.gridy++;

        Applet d = (Applet)b.getObject();
        V_applet.add( d );
        d.start();

      }
    }

    this.setTitle( "Gestor de Escenas: " + html_fileName );

    MP.setVisible(true);

    // Forces an immediate repaint of the whole frame.
    this.paintAll(this.getGraphics());

    SP.setCursor( null );

  }

  /**
   * Writes the page with CRLF line ends, then records it as the baseline in memory form, which is
   * the form htmlModified compares.
   */
  private void save() {
    saveAs( html_fileName );
    savedHtml = toHtml();
  }

  private String toDiskHtml() {
    return canonicNewLines( toHtml() );
  }

  private void saveAs( String fileName ) {
    mjaFile.save( fileName, toDiskHtml() );
  }

  /**
   * Returns false on cancel or an empty name. ".html" is added only when the file name has no
   * dot, so "/x.y/page" gets it too. The page is saved, reloaded from that file and saved
   * again, so the blocks and baseline match what was written. The open dialog then follows the new
   * directory.
   */
  private boolean trySaveAs() {
    FDS.show();
    if (FDS.getDirectory() == null || FDS.getFile() == null) return false;
    else {
      String S = FDS.getDirectory() + FDS.getFile();
      if (!BasicStr.hasContent(S)) return false;
      if (FDS.getFile().indexOf(".") < 0) S = S + ".html";
      html_fileName = S;
      save();
      FDL.setDirectory( FDS.getDirectory() );
      setTitle( "Gestor de Escenas: " + html_fileName );
      V_block = new Vector();
      destroyApplets();
      loadHtml( false );
      refresh();
      save();
      return true;
    }
  }

  /**
   * The save offer comes first. A save the user accepts is kept even if they then decline to exit.
   */
  private boolean confirmClose() {
    if ( htmlModified() && mjaText.ask("Guardar", "¿Desea guardar los cambios?", "si", "no")) save();
    if ( mjaText.ask("Salir", "¿Desea cerrar el Gestor de Escenas?", "si", "no")) return true;
    return false;
  }

  /**
   * Exits with status 0 once confirmed.
   */
  private void tryClosing() {
    if ( confirmClose() ) {
      setVisible(false);
      destroyApplets();
      dispose();
      System.exit(0);
    }
  }

  /**
   * i must be a scene with text blocks at i-1 and i+1, as loadHTML builds them. The two text
   * blocks are merged and the scene removed. The removed applet is only stopped and left out of
   * V_applet before the reload, whose destroyApplets destroys the others. It is destroyed last.
   */
  private void deleteAppletAt( int i ) {
    block b1 = (block)V_block.elementAt( i-1 );
    block b2 = (block)V_block.elementAt( i );
    block b3 = (block)V_block.elementAt( i+1 );
    String beforeHtml = (String)b1.getObject();
    String afterHtml = (String)b3.getObject();
    b1.setObject( beforeHtml+afterHtml );
    V_block.remove( i+1 );
    V_block.remove( i );
    ((Applet)b2.getObject()).stop();
    V_applet.remove( b2.getObject() );
    loadHtml( true );
    refresh();
    Applet delendo = (Applet)b2.getObject();
    delendo.destroy();
  }

  /**
   * Runs the given command with the page path appended, for example "winOpen" followed by a space
   * and the path. Exceptions are printed.
   */
  private void TestWith( String cadena ){
    try {
      Runtime.getRuntime().exec( cadena +" "+ html_fileName );
    } catch ( Exception e ) { e.printStackTrace(); }
  }

  /**
   * Splices s into the active block's text at its caret. Example: caret 5 in "hello world" with s
   * "X" gives "helloX world". It does nothing without an active block or with a negative caret.
   */
  private void insertTextAtCaretPos( String s ) {

    int i = getActiveIndex();
    if (i < 0 || i >= V_block.size()) return;

    block b = (block)V_block.elementAt( i );
    int j = b.getCaretPos();
    if (j >= 0) {
      String
        S = (String)b.getObject(),
        head = S.substring(0,j), tail = S.substring(j);
      b.setObject( head+s+tail );
    }
  }


  /**
   * Inserts an empty left-aligned paragraph at the caret. Unlike scene insertion, it does not
   * reload the page.
   */
  private void insertParagraph() {
    insertTextAtCaretPos( "<p align=\"left\">\n</p>\n\n");
  }

  /**
   * Nippe works out a codebase for the scene type that leads from home to the open dialog's
   * directory. When the result equals home itself, the user is asked to confirm or edit it, and
   * that answer is returned.
   */
  private String getMainCodeBase( int type ) {
    File f = new File(FDL.getDirectory());
    String codebase = "./";
    if (f!=null) {
      codebase = Nippe.getRelativeCodeBase( type, home, f.getAbsolutePath() );
      if (codebase!=null) {
        if (codebase.equals(home)) {
          codebase = mjaText.getInfo( "CODEBASE", "codebase:", "aceptar", "cancelar", false, codebase );
        }
      }
    }

    return codebase;
  }

  /**
   * The menus pass Nippe.DESCARTES2 for Descartes2 and Nippe.DESCARTES3 for Descartes3, clipboard
   * and disk. pasteAtPaste fills the new scene with the copied code; append places it at the end
   * of the page.
   */
  private void insertScene( int instance, boolean withIn_p, boolean pasteAtPaste, boolean append ) {
    insertScene( instance, withIn_p, pasteAtPaste, append, null );
  }

  /**
   * Reads the active block and its caret, then delegates.
   */
  private void insertScene( int instance, boolean withIn_p, boolean pasteAtPaste, boolean append, String S ) {

    int i = getActiveIndex();
    block b = null; int j = 0;
    if (i>=0) {
      b = (block)V_block.elementAt( i );
      j = b.getCaretPos();
    }

    insertScene( i, j, instance, withIn_p, pasteAtPaste, append, S );
  }

  /**
   * Branches by priority: append at the end, the caret in an active block, before the last
   * selected scene, or the only text block. Nothing changes when getMainCodeBase gives null. Any
   * insertion ends by rebuilding the page from memory and refreshing, which recreates every
   * applet.
   */
  private void insertScene( int i, int j, int instance, boolean withIn_p, boolean pasteAtPaste, boolean append, String S ) {

    String mainCodeBase = null;
    boolean inserted = false;

    mainCodeBase = getMainCodeBase( instance );
    if (mainCodeBase!=null) {

      if (append) {

        // Splits the last text block before its last "</p", else its last "</body", else at its
        // end. "\n<br>\n" is added to the head. The tail is appended and then pushed down by the
        // scene, giving head, scene, tail.
        i = V_block.size()-1;
        block b = (block)V_block.elementAt(i);
        String S1 = (String)b.getObject();
        j = S1.toLowerCase().lastIndexOf("</p");
        if (j<0) j = S1.toLowerCase().lastIndexOf("</body");
        if (j<0) j = S1.length();
        String head = S1.substring(0,j), tail = S1.substring(j);
        head += "\n<br>\n";
        b.setObject( head ); V_block.addElement( new block( this, this, this, block.HTML, tail ) );
        String appletCode = Nippe.getEmptyAppletCode( instance, mainCodeBase, 480, 360 );
        Nippe created = new Nippe(this, Nippe.code(instance), Nippe.archive(instance), appletCode, FDL.getDirectory());
        created.setCodebase( mainCodeBase );
        Applet d = created.getApplet( this );
        block B = new block( this, this, this, block.APPLET, d );
        V_block.insertElementAt( B, i+1 );
        if (pasteAtPaste) pasteAppletCode( B ); else if (S!=null) pasteAppletCode( B, S );
        inserted = true;

      } else if (i >= 0 && i < V_block.size()) {

        // Example: text "abcdef" with caret 3 becomes "abc", scene, "def". The tail goes in at i+1
        // and the scene at the same index, so it sits between them. With withIn_p, the head opens
        // a centered paragraph and the tail closes it.
        if (j >= 0) {
          block B = (block)V_block.elementAt( i );
          String S1 = (String)B.getObject();
          String head = S1.substring(0,j), tail = S1.substring(j);
          if (withIn_p) {
            head += "\n<p align=\"center\">\n";
            tail = "</p>\n\n" + tail;
          }
          B.setObject( head );
          V_block.insertElementAt( new block( this, this, this, block.HTML, tail ), ++i  );
          String appletCode = Nippe.getEmptyAppletCode( instance, mainCodeBase, 480, 360 );
          Nippe created = new Nippe(this, Nippe.code(instance), Nippe.archive(instance), appletCode, FDL.getDirectory());
          created.setCodebase( mainCodeBase );
          Applet d = created.getApplet( this );
          block C = new block( this, this, this, block.APPLET, d );
          V_block.insertElementAt( C, i );
          if (pasteAtPaste) pasteAppletCode( C ); else if (S!=null) pasteAppletCode( C, S );
          inserted = true;

        }
      } else if (lastSceneSelected >= 1) {

        // Example: [t0, s1, t2] with scene 1 selected. The "<br>" goes in at 1, then the new scene
        // at 1, giving [t0, new, br, s1, t2]. The new scene lands before the selected one.
        i = lastSceneSelected;
        V_block.insertElementAt( new block( this, this, this, block.HTML, "\n<br>\n" ), i );
        String appletCode = Nippe.getEmptyAppletCode( instance, mainCodeBase, 480, 360 );
        Nippe created = new Nippe(this, Nippe.code(instance), Nippe.archive(instance), appletCode, FDL.getDirectory());
        created.setCodebase( mainCodeBase );
        Applet d = created.getApplet( this );
        block C = new block( this, this, this, block.APPLET, d );
        V_block.insertElementAt( C, i );
        if (pasteAtPaste) pasteAppletCode( C ); else if (S!=null) pasteAppletCode( C, S );
        inserted = true;

      } else if ( V_block!=null && V_block.size()==1 ) {

        // Same split as the append case, but only "<br>\n" is added. The scene goes in at index 1,
        // between head and tail.
        block b = (block)V_block.elementAt(0);
        String S1 = (String)b.getObject();
        j = S1.toLowerCase().lastIndexOf("</p");
        if (j<0) j = S1.toLowerCase().lastIndexOf("</body");
        if (j<0) j = S1.length();
        String head = S1.substring(0,j), tail = S1.substring(j);
        head += "<br>\n";
        b.setObject( head ); V_block.addElement( new block( this, this, this, block.HTML, tail ) );
        String appletCode = Nippe.getEmptyAppletCode( instance, mainCodeBase, 480, 360 );
        Nippe created = new Nippe(this, Nippe.code(instance), Nippe.archive(instance), appletCode, FDL.getDirectory());
        created.setCodebase( mainCodeBase );
        Applet d = created.getApplet( this );
        block B = new block( this, this, this, block.APPLET, d );
        V_block.insertElementAt( B, 1 );
        if (pasteAtPaste) pasteAppletCode( B ); else if (S!=null) pasteAppletCode( B, S );
        inserted = true;

      }

    }

    if (inserted) {
      loadHtml( true );
      refresh();
    }

  }


  /**
   * Index of the first block reporting itself active, or -1.
   */
  int getActiveIndex() {
    for (int i=0; i<V_block.size(); i++) {
      block b = (block)V_block.elementAt(i);
      if (b.isActive()) return i;
    }
    return -1;
  }

  /**
   * Looking up applets by name always fails here.
   */
  public Applet getApplet( String name ) {
    return null;
  }

  public AudioClip getAudioClip( URL url ) {
    return null;
  }

  /**
   * Loads from the URL's path part only, so it reads a local file.
   */
  public Image getImage( URL url ) {
    return Toolkit.getDefaultToolkit().getImage( url.getFile() );
  }

  /**
   * Lists the scenes started by the last refresh.
   */
  public Enumeration getApplets() {
    return V_applet.elements();
  }

  /**
   * Hands the URL to an external "winOpen" command. Exceptions are printed.
   */
  public void showDocument( URL url ) {
    try {
      String S = "winOpen "+ url.toExternalForm();
      Runtime.getRuntime().exec( S );
    } catch ( Exception e ) { e.printStackTrace(); }

  }

  /**
   * The target frame name is ignored.
   */
  public void showDocument( URL url, String target ) {
    showDocument( url );
  }

  public void showStatus( String status ){
    lb_status.setText( status );
  }

  /**
   * Flujos guardados por clave; un flujo null quita la clave.
   */
  private Hashtable streams = new Hashtable();

  public void setStream( String key, InputStream stream ) {
    if (stream == null) streams.remove( key ); else streams.put( key, stream );
  }

  public InputStream getStream( String key ) {
    return (InputStream)streams.get( key );
  }

  /**
   * Iterates the keys of the streams stored with setStream.
   */
  public Iterator getStreamKeys() {
    return streams.keySet().iterator();
  }

  /**
   * Index of the first selected block, or -1. As a side effect it stores that index in
   * lastSceneSelected, which insertScene later uses.
   */
  private int sceneSelected() {
    for (int i=0; i<V_block.size(); i++) {
      block b = (block)V_block.elementAt(i);
      if (b.isSelected()) { lastSceneSelected=i; return lastSceneSelected; }
    }
    return -1;
  }

  private block selectedScene() {
    for (int i=0; i<V_block.size(); i++) {
      block b = (block)V_block.elementAt(i);
      if (b.isSelected()) return b;
    }
    return null;
  }

  /**
   * Runs finalization and garbage collection once a second until the thread is interrupted.
   */
  public void run() {
  while (true){
    try{
      Runtime.getRuntime().runFinalization();
      Runtime.getRuntime().gc();
      Thread.sleep(1000);
    } catch (InterruptedException e) {
      return;
    }
  }
}

  /**
   * Closing the window goes through the same confirmation as "Salir".
   */
  public void windowClosing(WindowEvent e){
    tryClosing();
  }

  /**
   * Handles keys on the block that sent the event. Delete removes it as a scene. Ctrl+C copies its
   * code, Ctrl+V pastes and reloads, and Ctrl+X cuts. Ctrl+Alt+N opens the page with "winOpen",
   * and Ctrl+Alt+T shows the CRLF text in a window. Snapshots before and after make each key press
   * one undo step.
   */
  public void keyPressed( KeyEvent e ) {
    addToUndo( toHtml() );
    int i;
    int k = e.getKeyCode();
    boolean ctrl, alt, shift;
    shift = e.isShiftDown();
    ctrl = e.isControlDown();
    alt = e.isAltDown();
    for (i=0; i<V_block.size(); i++) {
      block b = (block)V_block.elementAt(i);
      if (e.getSource() == b) {
        switch(k) {
          case KeyEvent.VK_DELETE: deleteAppletAt( i ); break;
          case KeyEvent.VK_C:
            if ( ctrl ) {
              copyAppletCode( b );
            }
            break;
          case KeyEvent.VK_V:
            if ( ctrl ) {
              pasteAppletCode( b );
              loadHtml( true );
              refresh();
            }
            break;
          case KeyEvent.VK_X:
            if ( ctrl ) {
              copyAppletCode( b );
              deleteAppletAt( i );
            }
            break;
          case KeyEvent.VK_N:
            if ( ctrl && alt ) TestWith("winOpen");
            break;
          case KeyEvent.VK_T:
            if ( ctrl && alt ) {
              mjaText.openShowPlainTextFrame( "Código HTML", "Cerrar", toDiskHtml(), 25, 100, 800, 600, false );
            }
            break;
        }
        // Ends the loop after the source block is handled, because deleting or pasting has
        // replaced V_block.
        i = V_block.size();
      }
    }
    addToUndo( toHtml() );
    refreshEnablings();
  }

  public void keyReleased( KeyEvent e ){}

  public void keyTyped( KeyEvent e ){}

  public void focusGained( FocusEvent e ){
    addToUndo( toHtml() );
    refreshEnablings();
  }

  public void focusLost( FocusEvent e ){
    addToUndo( toHtml() );
    refreshEnablings();
  }

  /**
   * Path of the page being edited; empty when none is open.
   */
  private String html_fileName = "";
  /**
   * Page text as last loaded or saved. Empty means no page is open.
   */
  private String savedHtml = "";
  /**
   * V_block is the page's block list. V_applet holds the applets started by the last refresh.
   */
  private Vector      V_block = new Vector(), V_applet = new Vector();
  private Panel       MP;
  private ScrollPane  SP;
  private Label       lb_status;
  private MenuBar     MB;
  private MenuItem    mi_newHtml, mi_openHtml, mi_closeHtml, mi_reload, mi_save,
                      mi_saveas, mi_exit,
                      mi_undo, mi_redo,
                      mi_cutScene, mi_copyScene, mi_pasteScene, mi_deleteScene,
                      mi_changeCodebase;
  private Menu        mEdit, mInsert, mInsertScene, mAddScene, mInsertSceneInP, mView;
  private MenuItem    mi_addDescartes2, mi_addDescartes3, mi_addCopiedScene, mi_addSceneFromDisk,
                      mi_insertDescartes2, mi_insertDescartes3, mi_insertCopiedScene, mi_insertSceneFromDisk,
                      mi_insertDescartes2inP, mi_insertDescartes3inP, mi_insertCopiedSceneInP, mi_insertSceneFromDiskInP,
                      mi_insertParagraph,
                      mi_HTML_YES, mi_HTML_NO;
  private FileDialog  FDL, FDS, FDSL;
  private String      home;
  /**
   * Starts false, so only the scenes are shown at first.
   */
  private boolean     showHTML = false;
  private String      copiedAppletCode;
  /**
   * Index of the last selected scene found by sceneSelected; loadHTML resets it to 0.
   */
  private int         lastSceneSelected;
}
