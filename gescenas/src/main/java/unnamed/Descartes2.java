package unnamed;

/**
 * Escena de Descartes 2 en el Gestor de Escenas.
 */
public class Descartes2 extends com.zenderen.desc2.descartes.Descartes {
}
