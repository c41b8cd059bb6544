package nl.mimevia.checkgxoracle;

/**
 * Exception that is raised when an item is not found.
 */
public class NotFoundException extends Exception {
    
    /** Serial version id. */
    private static final long serialVersionUID = -8350416488087409956L;

    /**
     * Constructor.
     * @param msg Message of the exception.
     */
    public NotFoundException(String msg) {
        // Checked exception; Settings puts the missing profile id or field name in the message.
        super(msg);
    }
    
} // NotFoundException
