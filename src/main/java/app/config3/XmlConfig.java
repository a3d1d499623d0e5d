/*
 * Parses an XML string into a flat map from the name of each direct child element of the root to
 * the value of that element's first child node. fromXml creates an instance and runs parseXml on
 * it, returning null for empty input or for a parse failure. getOrDefault reads the map
 * afterwards.
 */
package app.config3;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlConfig {
    /**
     * Filled only by parseXml. A later element with the same name overwrites the earlier entry,
     * and a stored value is null when the first child is itself an element.
     */
    public final HashMap<String, String> values = new HashMap<>();

    public static XmlConfig fromXml(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        XmlConfig config = new XmlConfig();
        if (config.parseXml(xml)) {
            return config;
        }
        return null;
    }

    public final boolean parseXml(String xml) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Rejects any DOCTYPE declaration. If the parser does not support this feature, the
            // exception is swallowed and parsing goes on without it.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // feature not supported by this parser
        }
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // getBytes encodes with the platform default charset before the bytes reach the
            // parser.
            Document document = builder.parse(new ByteArrayInputStream(xml.getBytes()));
            Element root = document.getDocumentElement();
            if (root != null) {
                NodeList nodes = root.getChildNodes();
                for (int i = 0; i < nodes.getLength(); i++) {
                    Node node = nodes.item(i);
                    if (node != null) {
                        short nodeType = node.getNodeType();
                        // element nodes only
                        if (nodeType == Node.ELEMENT_NODE) {
                            Element element = (Element) node;
                            if (element.getFirstChild() != null) {
                                // For <a>text</a> this stores a -> text. For <a><b/></a> the first
                                // child is an element, whose node value is null. An empty <a/> is
                                // skipped.
                                values.put(element.getNodeName(), element.getFirstChild().getNodeValue());
                            }
                        }
                    }
                }
            }
            // Also true when the root has no element children, which leaves the map empty.
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public String getOrDefault(String key, String defaultValue) {
        // containsKey is checked instead of testing get for null, so a key stored with a null
        // value returns null rather than the default.
        if (values.containsKey(key)) {
            return values.get(key);
        }
        return defaultValue;
    }
}
