/*
 * Stores nothing: the constructor takes an attribute map and discards it.
 */
package app.config3;

import java.util.HashMap;

public class XmlElement {
    public XmlElement(HashMap<String, String> attrs) {
    }
}
