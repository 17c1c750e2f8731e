/*
 * Sustituto del motor de escenas Descartes 2 (un renderizador, que no se reconstruye): el mismo
 * recuadro que el sustituto de Descartes 3, con su versión y su archivo.
 */
package com.zenderen.desc2.descartes;

public class Descartes extends com.mja.descartes.Descartes {

  public static String version() {
    return "2.0";
  }

  protected String archive() {
    return "Descartes.jar";
  }
}
