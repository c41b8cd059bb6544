package nl.mimevia.checkgxoracle;

/**
 * Field inside the settings.xml file.
 */
public enum Field {

    DBDRIVER, DBUSER, DBPASSWORD, DBURL, VALIDATIONQUERY;
    
    @Override
    public String toString() {
        // Lower-case names such as dburl form the element suffix built by Settings.
        return this.name().toLowerCase();
    }

} // Field
