package nl.mimevia.checkgxoracle;

import java.util.HashMap;

/**
 * Data for making a connection with the database.
 * @see Field
 */
public class ConnectionData extends HashMap<Field, String> {
    
    /** Serial version id. */
    private static final long serialVersionUID = 5339810574573173008L;

} // ConnectionData
