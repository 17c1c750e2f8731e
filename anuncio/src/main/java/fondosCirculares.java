/*
 * Builds 32 off-screen images of concentric rings around the component's centre whose palette
 * rotates one step per image, so showing them in order makes the rings appear to move. One byte
 * array of palette indices is computed once from each pixel's squared distance to the centre. Each
 * image rebuilds a 32-entry IndexColorModel from the rotated colour arrays and copies the result
 * into a plain component image.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;

public class fondosCirculares {
public static Image[] crear(Component contenedor,Color cOrillas,Color cCentro) {

// mide el tamaño del applet
         int width=contenedor.getSize().width;
         int height=contenedor.getSize().height;

         // One palette index per pixel, row by row.
         byte[] fondo=new byte[width*height];
         int segcolores=16; // entradas consecutivas por cada uno de los 32 colores
         byte[] seci=new byte[32*   segcolores];// para 2 secciones simétricas  
    // hacer sección
          for (int sx=0;sx<(32*   segcolores);sx++) {
               // cada color tendrá 16 secuencias
               // 16 consecutive entries per color: entries 0..15 get color 0, 16..31 get color 1,
               // and so on up to 511.
               seci[sx]=(byte) ((sx/segcolores)%32);
          }
    // mapear *imagen*  con
    // las variaciones de los parámetros se alternarán las secciones
         long difx=0,dify=0;
         int i=0;
         int dentro=0;
        for (int y=0;y<height;y++) {
            for (int x=0;x<width;x++) {
                   // Squared distance over 16, computed in long; a pixel 16 right of centre gives
                   // 256/16 = 16, which seci maps to colour 1, so rings thin out with distance and
                   // repeat every 512 steps.
                   dentro=(int) (((difx=x-width/2)*difx + (dify=y-height/2)*dify )/16);
                   fondo[i++]=seci[ (  dentro  )%seci.length];
            }
        }
         byte[] r = new byte[32];
         byte[] g = new byte[32];
         byte[] b = new byte[32];
      int fscolores=16;  
       // With a brightest centre channel of 255 this is 31, so entry 0 equals the centre colour
       // and entry 15 is (15*edge+16*centre)/31.
       int promedio=16+Math.max(cCentro.getRed(), Math.max(cCentro.getGreen(), cCentro.getBlue()))/16;
      for (int c=0;c<fscolores;c++)  {
         r[c]=(byte) (    (c*cOrillas.getRed()   +(31-c)*cCentro.getRed()     )/promedio  );
         g[c]=(byte) (    (c*cOrillas.getGreen() +(31-c)*cCentro.getGreen()    )/promedio );
         b[c]=(byte) (    (c*cOrillas.getBlue()  +(31-c)*cCentro.getBlue()     )/promedio  );
       }

      // Entries 16 to 31 mirror 15 down to 0, so colours blend outward and back.
      for (int c=fscolores;c<32;c++)  {
         r[c]=r[31-c];
         g[c]=g[31-c];
         b[c]=b[31-c];
       }
       Image[] cfondo=new Image[32]; //multiples imágenes con rotación de colores
       Image alterno;
       for (int i2=0;i2<cfondo.length;i2++)  {
               // Each call rotates every entry one place right before building the image, so image
               // k is shifted by k+1 and the 32nd image returns to the original order.
               shiftArray(false,32,r);
               shiftArray(false,32,g);
               shiftArray(false,32,b);
              IndexColorModel iDentro = new IndexColorModel(8,32,r,g,b);
             alterno=contenedor.createImage(new MemoryImageSource(width, height,
                                                        iDentro, fondo, 0, width));
             cfondo[i2]=contenedor.createImage(width,height);
             // Copying into a component image keeps later drawImage calls off the
             // MemoryImageSource.
             cfondo[i2].getGraphics().drawImage(alterno,0,0,contenedor);
      }
      return cfondo;
}
/**
 * orden true rotates the first tam entries one place left; false rotates them one place right.
 */
private static void shiftArray(boolean orden,int tam,byte a[] ) {
         if (orden) {
            byte temp=a[0];
            System.arraycopy(a,1,a,0,tam-1);        
            a[tam-1]=temp;
         } else {
            byte temp=a[tam-1];
            System.arraycopy(a ,0,a,1,tam-1);
            a[0]=temp;
         }

}

}
