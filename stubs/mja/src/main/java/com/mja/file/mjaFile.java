/*
 * Sustituto de com.mja.file.mjaFile (biblioteca de Descartes, que ningún registro sirve): lectura y
 * escritura de archivos de texto en UTF-8.
 */
package com.mja.file;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class mjaFile {

  /**
   * El texto del archivo, o "" si no se puede leer; nunca null.
   */
  public static String readFile(String fileName) {
    try {
      return new String(Files.readAllBytes(Paths.get(fileName)), StandardCharsets.UTF_8);
    } catch (Exception e) {
      return "";
    }
  }

  public static void save(String fileName, String text) {
    try {
      Files.write(Paths.get(fileName), text.getBytes(StandardCharsets.UTF_8));
    } catch (Exception e) { e.printStackTrace(); }
  }
}
