/*
 * Walks an XML string with an Android pull parser and collects results into public fields. Child
 * texts inside a marked section go into objectInfo, tokens split from one element's text go into
 * list, and an attribute value of another element goes into linkList. Tag names, the encoding and
 * the separator come from StringDecoder and StringDecoder2 calls. A call with the same string as
 * the previous call does nothing. objectInfo is reset for each new string, but list and linkList
 * keep growing across calls.
 */
package app.config3;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class XmlParser {
    /**
     * Null until the section's start tag is seen, and set back to null at the start of every new
     * parse.
     */
    public HashMap<String, String> objectInfo;
    public String lastSource;
    public final ArrayList<String> list = new ArrayList();
    public final ArrayList<String> linkList = new ArrayList();

    public void parse(String source) {
        // skip input that was already parsed
        if (this.lastSource == null || !this.lastSource.equals(source)) {
            this.objectInfo = null;
            XmlPullParser parser = Xml.newPullParser();
            // elements and element are locals, built during the walk and dropped when parse
            // returns, so only the three fields carry results out.
            ArrayList elements = null;
            XmlElement element = null;
            boolean isObjectInfo = false;
            ByteArrayInputStream in = new ByteArrayInputStream(source.getBytes());
            try {
                parser.setInput(in, StringDecoder.decode(new byte[]{}, 0xF6));
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String name = parser.getName();
                        // Each of these five tag names starts a fresh elements list, discarding
                        // any earlier one.
                        if (StringDecoder2.decode(new byte[]{}, 0xE6).equals(name)) {
                            elements = new ArrayList();
                        } else if (StringDecoder.decode(new byte[]{}, 0xF6).equals(name)) {
                            elements = new ArrayList();
                        } else if (StringDecoder2.decode(new byte[]{}, 0xA3).equals(name)) {
                            elements = new ArrayList();
                        } else if (StringDecoder2.decode(new byte[]{}, 0xF2).equals(name)) {
                            elements = new ArrayList();
                        } else if (StringDecoder2.decode(new byte[]{}, 0xC6).equals(name)) {
                            elements = new ArrayList();
                        } else if (StringDecoder2.decode(new byte[]{}, 0xB6).equals(name)) {
                            // Maps attribute names to values, and a repeated name keeps its last
                            // value.
                            HashMap attrs = new HashMap();
                            int n = parser.getAttributeCount();
                            for (int j = 0; j < n; j++) {
                                attrs.put(parser.getAttributeName(j), parser.getAttributeValue(j));
                            }
                            element = new XmlElement(attrs);
                        } else if (StringDecoder2.decode(new byte[]{}, 0x9B).equals(name)) {
                            // Marks entry into the section whose children go into objectInfo until
                            // the matching end tag clears isObjectInfo.
                            this.objectInfo = new HashMap();
                            isObjectInfo = true;
                        } else if (isObjectInfo) {
                            this.objectInfo.put(name, parser.nextText());
                        } else if (StringDecoder.decode(new byte[]{}, 0x13).equals(name)) {
                            String tags = parser.nextText();
                            if (tags.length() > 0) {
                                String[] tagArr;
                                // split treats the separator as a regular expression. For text
                                // xSy, with S the separator, it yields x and y, appended in order,
                                // and trailing empty strings are dropped.
                                int length = (tagArr = tags.split(StringDecoder.decode(new byte[]{}, 0x9C))).length;
                                if (length > 0) {
                                    int index = 0;
                                    while (index < length) {
                                        this.list.add(tagArr[index]);
                                        index++;
                                    }
                                }
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 0xD6).equals(name)) {
                            // Reads only the attribute with no namespace, and an element without
                            // it adds nothing.
                            String linkUrl = parser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 0x5A));
                            if (linkUrl != null) {
                                this.linkList.add(linkUrl);
                            }
                        }
                    } else if (eventType == XmlPullParser.END_TAG) {
                        String name2 = parser.getName();
                        // Appends the current element to the active list. This is null if no
                        // attribute-carrying start tag came first, and the same object is added
                        // again if the end tag repeats without a new start.
                        if (StringDecoder2.decode(new byte[]{}, 0x2A).equals(name2)) {
                            if (elements != null) {
                                elements.add(element);
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 91).equals(name2)) {
                            isObjectInfo = false;
                        }
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException | IOException e) {
                e.printStackTrace();
            }
            // Set even after a parser error, so fields keep whatever was collected before the
            // error and the same string is not parsed again.
            this.lastSource = source;
        }
    }
}
