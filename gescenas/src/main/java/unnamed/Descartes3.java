package unnamed;

/**
 * Escena de Descartes 3 en el Gestor de Escenas.
 */
public class Descartes3 extends com.mja.descartes.Descartes {
}
