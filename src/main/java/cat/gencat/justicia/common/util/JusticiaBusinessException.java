package cat.gencat.justicia.common.util;

/**
 * Excepció de negoci que llança un mètode d'un servei.
 */
public class JusticiaBusinessException extends Exception {

    private static final long serialVersionUID = 1L;

    public JusticiaBusinessException(String message) {
        super(message);
    }
}
