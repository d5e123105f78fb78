/*
 * Unchecked exception that carries a cause; the EJB list adapter wraps business exceptions in it.
 */
package cat.gencat.justicia.common.util;

/**
 * Excepció de sistema, no comprovada.
 */
public class JusticiaSystemException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public JusticiaSystemException(Throwable cause) {
        super(cause);
    }
}
