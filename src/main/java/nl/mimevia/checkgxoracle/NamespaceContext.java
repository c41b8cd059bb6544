package nl.mimevia.checkgxoracle;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Mapping that maps prefixes to namespaces.
 */
public class NamespaceContext extends HashMap<String, String> 
    implements javax.xml.namespace.NamespaceContext {

    /** Serial version id. */
    private static final long serialVersionUID = -821202630503889901L;

    /** Returns the namespace uri corresponding to the prefix. */
    @Override
    public String getNamespaceURI(String prefix) {
        // Only prefixes added with put resolve; any other prefix yields null from this lookup.
        return get(prefix);
    }

    /** Returns the given string unchanged as prefix. */
    @Override
    public String getPrefix(String namespaceURI) {
        return namespaceURI;
    }

    /** Not implemented; always returns null. */
    @Override
    public Iterator<String> getPrefixes(String namespaceURI) {
        return null;
    }

} // NamespaceContext
