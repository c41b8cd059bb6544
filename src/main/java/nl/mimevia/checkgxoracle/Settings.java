package nl.mimevia.checkgxoracle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Class responsible for parsing the settings.xml file.
 */
public class Settings {
    
    /** Filename of the settings file. */
    private String settingsFile;
    
    /** Current XPath context. */
    private XPath xpath;

    /** DOM representation of the file. */
    private Document document;
    
    /**
     * Settings.
     * @param settingsFile Filename of the settings file.
     */
    public Settings(String settingsFile) {
        this.settingsFile = settingsFile;
        this.xpath = XPathFactory.newInstance().newXPath();
        NamespaceContext context = new NamespaceContext();
        // Settings elements are matched in the Maven POM namespace, bound here to the prefix
        // settings that every query in this class uses.
        context.put("settings", "http://maven.apache.org/POM/4.0.0");
        xpath.setNamespaceContext(context);
    }
    
    /**
     * Parses the file.
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public void parse() throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        builderFactory.setNamespaceAware(true);
        // Do not resolve external entities or DTDs
        builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        builderFactory.setExpandEntityReferences(false);
        DocumentBuilder builder = builderFactory.newDocumentBuilder();
        File file = new File(settingsFile);
        InputStream is = new FileInputStream(file);
        // getConnectionData reads this document, so parse must be called before it.
        document = builder.parse(is);
        is.close();
    }
    
    /**
     * Get the connection data of the selected profile.
     * @param profileId Id of profile.
     * @return Connection data of the given profile.
     * @throws NotFoundException
     */
    public ConnectionData getConnectionData(String profileId) throws NotFoundException {
        ConnectionData connectionData = null;
        try {
            // The profile id is bound as a variable so it cannot alter the query
            xpath.setXPathVariableResolver(variableName ->
                    "profileId".equals(variableName.getLocalPart()) ? String.valueOf(profileId) : null);
            XPathExpression settingsExpression = xpath.
                    compile("/settings:settings/settings:profiles/settings:profile" +
                                       "[settings:id=$profileId]/settings:properties");
            NodeList nodes = (NodeList) settingsExpression.evaluate(document, XPathConstants.NODESET);
            // When several profiles share the id, the first in document order is used; no match
            // gives null.
            Node properties = nodes.item(0);
            if (properties == null) {
                throw new NotFoundException("Cannot find profile '" + profileId + "' in settings");
            }
            connectionData = new ConnectionData();
            // Every Field is required, and the first missing one aborts with NotFoundException.
            for (Field field : Field.values()) {
                String value = getChildElementValue(properties, toXPath(field.toString()));
                if (value == null) {
                    throw new NotFoundException("Cannot find field '" + field.toString() + 
                            "' in settings");
                }
                connectionData.put(field, value);
            }
        } catch (XPathExpressionException e) {
            // Compile failures are printed instead of thrown, so the result is null, or partly
            // filled if the failure came inside the field loop.
            System.err.println("Error: Cannot compile XPath expression");
        }
        return connectionData;
    }
    
    /**
     * Converts a field in the settings.xml file to an XPath query.
     * @param field Field to convert.
     * @return XPath query associated with the field.
     */
    private static String toXPath(String field) {
        // For example, DBURL becomes settings:webmanager.externaldb.dburl, evaluated relative to
        // the properties element.
        return "settings:webmanager.externaldb." + field;
    }
    
    /**
     * Returns the value of the child element.
     * @param baseNode Parent Node.
     * @param xPathQuery XPath query that is the same as the name of the child element.
     * @return Value of the child element.
     * @throws XPathExpressionException
     */
    private String getChildElementValue(Node baseNode, String xPathQuery) 
            throws XPathExpressionException {
        String value = null;
        XPathExpression expression = xpath.compile(xPathQuery);
        NodeList nodes = (NodeList) expression.evaluate(baseNode, XPathConstants.NODESET);
        // An empty node set gives null, which the caller reports as a missing field; an empty
        // element gives an empty string instead.
        if (nodes.getLength() > 0) {
            Node node = nodes.item(0);
            // With several matching elements only the text of the first is used.
            value = node.getTextContent();
        }
        return value;
    }
    
} // Settings
