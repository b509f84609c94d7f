/*
 * Parses an XML configuration string with a pull parser into three results kept on the object: a
 * settings map of element name to text, a list of names split from one element's text, and a list
 * of URLs taken from one attribute. parseXml resets these before each new document and skips a
 * document identical to the previous one. It records the document as the last one parsed even when
 * parsing fails partway, keeping whatever was collected up to that point.
 */
package app.ads.config;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlConfigReader {
    public final ArrayList<String> names = new ArrayList<>();
    public final ArrayList<String> urls = new ArrayList<>();
    /**
     * Null until a settings element is seen, and reset to null at the start of each new parse.
     */
    public HashMap<String, String> settings;
    /**
     * Last document passed to parseXml, kept for the repeat check.
     */
    public String lastXml;

    public void parseXml(final String xml) {
        // The same document is not parsed twice in a row.
        if (lastXml != null && lastXml.equals(xml)) {
            return;
        }

        // Results from the previous document are dropped before parsing, so the fields never mix
        // two documents.
        settings = null;
        names.clear();
        urls.clear();
        XmlPullParser parser = Xml.newPullParser();
        // getBytes() uses the platform default charset, while the parser is given a decoded
        // encoding name.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(xml.getBytes());
        ArrayList<MapHolder> sessions = null;
        MapHolder session = null;
        String text;
        try {
            parser.setInput(inputStream, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 30));
            int event = parser.getEventType();
            // Set while inside the settings element; its children are stored as name/text pairs.
            boolean settingsFlag = false;
            while (event != XmlPullParser.END_DOCUMENT) {
                String name;
                switch (event) {
                    case XmlPullParser.START_DOCUMENT: {
                        break;
                    }
                    case XmlPullParser.START_TAG: {
                        name = parser.getName();
                        // Several tag names only start a fresh sessions list, which is local to
                        // this call.
                        if (com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 131).equals(name)) {
                            sessions = new ArrayList<>();
                        } else if (com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 134).equals(name)) {
                            sessions = new ArrayList<>();
                        } else if (com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 163).equals(name)) {
                            sessions = new ArrayList<>();
                        } else if (com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 131).equals(name)) {
                            sessions = new ArrayList<>();
                        } else if (com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 114).equals(name)) {
                            sessions = new ArrayList<>();
                        } else if (com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 136).equals(name)) {
                            HashMap<String, String> attr = new HashMap<>();
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                attr.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                            }
                            // The current holder is replaced at each such tag and added to
                            // sessions when the matching end tag arrives.
                            session = new MapHolder(attr);
                        } else if (com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 112).equals(name)) {
                            settings = new HashMap<>();
                            settingsFlag = true;
                        } else if (settingsFlag) {
                            text = parser.nextText();
                            settings.put(name, text);
                        } else if (com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 58).equals(name)) {
                            text = parser.nextText();
                            // Empty text adds nothing; otherwise each piece of the split text is
                            // appended, so several such elements accumulate in names.
                            if (text.length() > 0)
                                Collections.addAll(names, text.split(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 58)));
                        } else if (com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 238).equals(name)) {
                            // The attribute is read with no namespace; an element that lacks it
                            // adds nothing.
                            text = parser.getAttributeValue(null, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 3));
                            if (text != null)
                                urls.add(text);
                        }
                        break;
                    }
                    case XmlPullParser.TEXT: {
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        name = parser.getName();
                        if (com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 114).equals(name)) {
                            if (sessions != null) {
                                // The current holder is added even if it is null or was already
                                // added, for instance when two end tags follow a single start tag.
                                sessions.add(session);
                            }
                        } else if (com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 104).equals(name)) {
                            // Leaving the settings element stops capturing, and later tags are
                            // matched normally again.
                            settingsFlag = false;
                        }
                        break;
                    }
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // Parse errors are logged and not rethrown, so callers see partial results.
            e.printStackTrace();
        }

        // Set after errors too, so passing the same failing string again returns at once without
        // reparsing.
        lastXml = xml;
    }
}
