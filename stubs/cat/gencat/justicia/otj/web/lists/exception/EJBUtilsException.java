/* Stand-in for the business service lists' EJBUtilsException (cat.gencat.justicia.otj.web.lists), which no registry serves; the real jar replaces it in an application. */
package cat.gencat.justicia.otj.web.lists.exception;

public class EJBUtilsException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public EJBUtilsException(String message) {
        super(message);
    }

    public EJBUtilsException(Throwable cause) {
        super(cause);
    }

    public EJBUtilsException(String message, Throwable cause) {
        super(message, cause);
    }
}
