/*
 * Runs a bouncing-text banner with a cycling circular background. init reads every setting from
 * page parameters into the fields. start launches a thread whose run method builds the
 * backgrounds, measures and places the texts, and waits for the logo image. It then loops every 50
 * ms, drawing background, moving texts, fixed texts and logo into the off-screen imagen before
 * copying it to the screen. paint only shows imagen or a waiting message, and stop ends the loop
 * through pleaseStop.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class anuncio extends Applet
  implements Runnable {
  /**
   * BGcolor2 is both the applet background and the centre colour passed to fondosCirculares.crear,
   * while BGcolor1 is its edge colour.
   */
  Color BGcolor1,BGcolor2;
  Image   logo; 
   int  logox,logoy;
  /**
   * Width in pixels of the margin that run excludes from buffer drawing.
   */
  int orilla;

// datos estáticos de texto fijo
  static final int NTF=5;
  static final int NTM=3;
  Font fontF;
  /**
   * Fixed texts: string, colour and integer baseline position per slot, indexed by the FT_
   * constants.
   */
  Color[]  cF=new Color[NTF];
  String[] FT=new String[NTF];
  int[]    fx=new int[NTF];
  int[]    fy=new int[NTF];

  Font fontM;
  Color[] cM=new Color[NTM];
  String[] MT=new String[NTM];
  /**
   * Moving texts keep double positions so fractional speeds such as 1.5 accumulate across frames.
   */
  double[]    mx=new double[NTM];
  double[]    my=new double[NTM];
  /**
   * Per-text speed in pixels per frame; moverTextosMóviles only changes its sign on bounces.
   */
  double[] vx={1.5, 2.0, 1.0};
  double[] vy={1.0,-1.0, 1.0};
  /**
   * Moving-font line height and ascent, plus each moving string's width, measured in
   * prepararVariables for bounce tests.
   */
  int mstrh,mstra;
  int[] mstrw=new int[NTM];


  Thread animator;
  Image imagen;// buffer para el applet
/**
 * volatile so the animator thread sees stop's write.
 */
private volatile boolean pleaseStop = false;

public void init() {
//--------- Extracción de parámetros del HTML -----------------
		BGcolor1  =staticLib.color  (getParameter("BGCOLOR"),Color.black);		
		BGcolor2  =staticLib.color  (getParameter("BGCOLOR2"),Color.black);		
                setBackground(BGcolor2);
                logo      =getImage(getCodeBase(),
                getParameter("LOGO"));
                logox=staticLib.integer(getParameter("LOGOx"),logox);
                logoy=staticLib.integer(getParameter("LOGOy"),logoy);
                orilla   =staticLib.integer(getParameter("ORILLA"),4);

                fontF=new Font(staticLib.string(getParameter("Ffont"),"TimesRoman")
                      ,staticLib.fontType(getParameter("FType"),Font.PLAIN)
                      ,staticLib.integer(getParameter("FSize"),16));
                 
                fontM=new Font(staticLib.string(getParameter("Mfont"),"TimesRoman")
                      ,staticLib.fontType(getParameter("MType"),Font.BOLD|Font.ITALIC)
                      ,staticLib.integer(getParameter("MSize"),12));
//-------- datos estáticos de texto-----------------
		FT[0]     =staticLib.string (getParameter("FW"),FT[0]);
		FT[1]     =staticLib.string (getParameter("FC"),FT[1]);
		FT[2]     =staticLib.string (getParameter("FE"),FT[2]);
		FT[3]     =staticLib.string (getParameter("FN"),FT[3]);
		FT[4]     =staticLib.string (getParameter("FS"),FT[4]);
		cF[0]     =staticLib.color  (getParameter("FColor"),Color.white);
                // Every slot first gets the shared colour; the per-slot parameters that follow
                // then override single entries, so FWColor must come after this loop to affect
                // only slot 0.
                for (int i=1;i<NTF;i++) { cF[i]=cF[0]; }
		cF[3]     =staticLib.color  (getParameter("FNColor"),cF[3]);
		cF[0]     =staticLib.color  (getParameter("FWColor"),cF[0]);
		cF[1]     =staticLib.color  (getParameter("FCColor"),cF[1]);
		cF[2]     =staticLib.color  (getParameter("FEColor"),cF[2]);
		cF[4]     =staticLib.color  (getParameter("FSColor"),cF[4]);
//-------- datos móviles ---------------------------
		MT[0]     =staticLib.string (getParameter("M1")
                                               ,MT[0]);
		MT[1]     =staticLib.string (getParameter("M2")
                                               ,MT[1]);
		MT[2]     =staticLib.string (getParameter("M3")
                                               ,MT[2]);
                 cM[0]  =staticLib.color  (getParameter("MColor")
                                               ,Color.red);
                for (int i=1;i<NTM;i++) { cM[i]=cM[0]; }
                 cM[0]  =staticLib.color  (getParameter("M1Color")
                                               ,cM[0]);
                 cM[1]  =staticLib.color  (getParameter("M2Color")
                                               ,cM[1]);
                 cM[2]  =staticLib.color  (getParameter("M3Color")
                                               ,cM[2]);
   
    }

    /**
     * A fresh thread is created on each start, since run exits once pleaseStop is set.
     */
    public void start() {
        pleaseStop = false;
        animator = new Thread(this);
        animator.start();
    }

    public void stop() {
        pleaseStop = true;
    }

   public void paint(Graphics g) { // más largo pero evita parpadeo
      // imagen stays null until run creates it, so early repaints show the message instead.
      if (imagen!=null) {
          g.drawImage(imagen, 0, 0, this);
       } else {
          // Black copy one pixel down and right gives the white text a shadow.
          g.setColor(Color.black);
          g.drawString("Preparando imágenes...",21, 21);
          g.setColor(Color.white);
          g.drawString("Preparando imágenes...",20, 20);
       }
    }

    public void update(Graphics g) {
        // Skipping the default clear to background before painting is what avoids flicker.
        paint(g);  // se llama a paint para evitar el parpadeo
    }

//---------ciclo principal ------------------------ 
   public void run(){ 
       // mide la region disponible en el applet
      int width  = getSize().width;
      int height = getSize().height;
       // crea varias versiones del fondo que alterna
      Image[] fondos = fondosCirculares.crear(this,BGcolor1,BGcolor2);
       // prepara variables derivadas del tamaño del applet
       prepararVariables(width,height);
       // Viene preparando todo a partir de los parámetros del HTML

      MediaTracker tracker = new MediaTracker(this);
      // Blocks until the logo loads so the first frame can include it; an interrupt just lets the
      // wait end early.
      if (logo!=null) { // solo prepara el logotipo si hay uno
         tracker.addImage(logo, 0);
         try { tracker.waitForID(0); }
            catch (InterruptedException e) {}
      }
      // bloqueo y precarga de imágenes terminada. Applet listo.
           
       imagen = createImage(width,height);  
       //crea un buffer en memoria
       // y prepara la posibilidad de graficar en él
       Graphics gr_persistente=getGraphics();// independiente de imag
       // The screen Graphics is kept for the whole loop and disposed only after it ends.
       Graphics gr_buffer=imagen.getGraphics();
       // Confines buffer drawing to the inner rectangle; with orilla 4 and a 200x100 applet the
       // clip is 4,4,192,92.
       gr_buffer.clipRect(orilla, orilla
                  , width-2*orilla, height-2*orilla);
       
      int fondoseccion=0; // qué fondo se usará al iniciar: 0~31
      while (!pleaseStop){ // bucle hasta que se sale del applet
       // ----  secuencia de renderización
         // poner fondo en el buffer
         gr_buffer.drawImage(fondos[fondoseccion],0,0,this);

         // tiempo
        try { Thread.sleep(50); } 
            catch (InterruptedException e) { break; }
         // Texts are moved, then drawn over the background; fixed texts and logo go last so they
         // stay on top of the moving ones.
         moverTextosMóviles(width,height);
         dibujarTextosMóviles(gr_buffer);
         dibujarTextosFijos(gr_buffer);
         if (logo!=null) {
            if (!tracker.isErrorID(0))  // revisa errores de carga
              gr_buffer.drawImage(logo,logox,logoy,this);// solo si hay
         }
         // copia buffer a la pantalla para evitar parpadeo
         gr_persistente.drawImage(imagen,0,0,this);
         // Wraps to 0 after the last image; crear returns 32, so the colour cycle repeats every 32
         // frames.
         fondoseccion=(fondoseccion+1)%fondos.length;// el siguiente
       }
       gr_persistente.dispose();
       gr_buffer.dispose();

    } // end del run.

//---------Graficado de textos estáticos -------------
 private void dibujarTextosFijos(Graphics gr) { // estáticos
      // First pass draws every fixed text in black offset by one pixel as a shadow, then the
      // second pass draws each in its own colour.
      gr.setFont(fontF);
      gr.setColor(Color.black);
      gr.drawString(FT[FT_NOVEDADES],fx[FT_NOVEDADES]+1,fy[FT_NOVEDADES]+1);
      gr.drawString(FT[FT_VISITENOS],fx[FT_VISITENOS]+1,fy[FT_VISITENOS]+1);
      gr.drawString(FT[FT_CONTÁCTENOS],fx[FT_CONTÁCTENOS]+1,fy[FT_CONTÁCTENOS]+1);
      gr.drawString(FT[FT_ENTERESE],fx[FT_ENTERESE]+1,fy[FT_ENTERESE]+1);
      gr.drawString(FT[FT_LEA],fx[FT_LEA]+1,fy[FT_LEA]+1);

      // Colour slots match the parameters: slot 3 (FNColor) is FT_NOVEDADES, slot 0 (FWColor)
      // FT_VISITENOS, and so on.
      gr.setColor(cF[3]);
      gr.drawString(FT[FT_NOVEDADES],fx[FT_NOVEDADES],fy[FT_NOVEDADES]);
      gr.setColor(cF[0]);
      gr.drawString(FT[FT_VISITENOS],fx[FT_VISITENOS],fy[FT_VISITENOS]);
      gr.setColor(cF[1]);
      gr.drawString(FT[FT_CONTÁCTENOS],fx[FT_CONTÁCTENOS],fy[FT_CONTÁCTENOS]);
      gr.setColor(cF[2]);
      gr.drawString(FT[FT_ENTERESE],fx[FT_ENTERESE],fy[FT_ENTERESE]);
      gr.setColor(cF[4]);
      gr.drawString(FT[FT_LEA],fx[FT_LEA],fy[FT_LEA]);
 }
//---------Graficado sobre *gr_buffer*  -------------
 private void dibujarTextosMóviles(Graphics gr) { // móviles
      gr.setFont(fontM);
      gr.setColor(Color.black);
      // Shadows for all moving texts are drawn before any coloured text, so no shadow covers
      // another text.
      for (int i=0;i<NTM;i++)
            gr.drawString(MT[i],(int)mx[i]+1,(int)my[i]+1);
      for (int i=0;i<NTM;i++)
      {
            gr.setColor(cM[i]);
            gr.drawString(MT[i],(int)mx[i],(int)my[i]);
      }
 }
//---------moverTextosMóviles-------------------------
private void moverTextosMóviles(int width,int height) {
      for (int i=0;i<NTM;i++)
      {
        mx[i]+=vx[i];
        my[i]+=vy[i];
        // Math.abs sets a direction instead of flipping it, so a text still beyond an edge next
        // frame keeps moving back rather than jittering; for example mx 0.5 with vx -1.5 becomes
        // -1.0 and vx turns 1.5.
        if (mx[i]             <= 0     ) vx[i]=  Math.abs(vx[i]);
        if (mx[i]+mstrw[i]    >= width ) vx[i]= -Math.abs(vx[i]);
        // my is the baseline, so my-mstra is the text's top and adding mstrh gives its bottom.
        if (my[i]-mstra       <  0     ) vy[i]=  Math.abs(vy[i]);
        if (my[i]-mstra+mstrh >= height) vy[i]= -Math.abs(vy[i]);
      }
}

/**
 * Slot indices into FT, fx, fy and cF; they also decide which parameter (FN, FW, FC, FE, FS) feeds
 * each layout position.
 */
private static final int FT_NOVEDADES    =3;
private static final int FT_VISITENOS    =0;
private static final int FT_CONTÁCTENOS  =1;
private static final int FT_ENTERESE     =2;
private static final int FT_LEA          =4;
//---------prepararVariables-------------------------
private void prepararVariables(int width,int height) {
      FontMetrics fmetrics=getFontMetrics(fontF);
      int[] fstrw=new int[NTF];
      int fstrh=fmetrics.getHeight();
      int fstra=fmetrics.getAscent();
      for (int i=0;i<NTF;i++)
         fstrw[i]=fmetrics.stringWidth(FT[i]);
      // Width of the FT_CONTÁCTENOS string defines the centre box; the texts beside it are centred
      // in the margins left and right of it.
      int fminbox=fmetrics.stringWidth(FT[FT_CONTÁCTENOS]);
      int fboxh  =fmetrics.getHeight();
      int fboxa  =fmetrics.getAscent();

      // With width 400, fminbox 100 and a 60-pixel string, the left margin is 150 wide and x
      // becomes (150-60)/2 = 45.
      fx[FT_VISITENOS  ]=(( (width -fminbox)/2 )-fstrw[FT_VISITENOS])/2;
      // Adding the ascent turns a vertically centred text top into a baseline.
      fy[FT_VISITENOS  ]=(height-fstrh)/2+fstra;

      fx[FT_CONTÁCTENOS]= (width   -fminbox)/2;
      fy[FT_CONTÁCTENOS]=(height-fboxh)/2+fboxa;

      // Same centring as the left text, shifted by the box's right edge (width+fminbox)/2, which
      // is 250 in the example above.
      fx[FT_ENTERESE   ]=(( (width -fminbox)/2 )-fstrw[FT_ENTERESE])/2+(width+fminbox)/2;
      fy[FT_ENTERESE   ]=fy[FT_VISITENOS];

      fx[FT_NOVEDADES  ]=( (width-fstrw[FT_NOVEDADES])   )/2;
      // Centres the line in the space above the middle row.
      fy[FT_NOVEDADES  ]=(((height-fstrh)/2)-fstrh)/2+fstra;

      fx[FT_LEA        ]=( (width-fstrw[FT_LEA]) )/2;
      // Shifts the top line down by half the height plus one line, mirroring it below the middle
      // row.
      fy[FT_LEA        ]=(fy[FT_NOVEDADES])+(height+fstrh)/2;

    //=======================================
     FontMetrics mmetrics=getFontMetrics(fontM);
      mstrh=mmetrics.getHeight();
      mstra=mmetrics.getAscent();
      for (int i=0;i<NTM;i++)
         mstrw[i]=mmetrics.stringWidth(MT[i]);


      // Start positions are percentages in integer arithmetic; width 400 gives mx[0] = 40.
      mx[0]=10*width/100;
      my[0]=20*height/100;
      mx[1]=30*width/100;
      my[1]=50*height/100;
      mx[2]=50*width/100;
      my[2]=40*height/100;
   }
}
