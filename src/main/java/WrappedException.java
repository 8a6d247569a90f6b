/**
 * A runtime exception that carries the chain of places it passed through.
 */
public class WrappedException extends RuntimeException {

    /**
     * Kept in this public field only; the implicit super() call leaves Throwable's own cause
     * unset.
     */
    public Throwable cause;
    public String context;

    public WrappedException(Throwable cause, String context) {
        this.cause = cause;
        this.context = context;
    }
}
