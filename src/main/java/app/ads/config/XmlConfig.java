/*
 * Reads a flat XML document into a string map keyed by element name and serves lookups with a
 * fallback. parse6 rejects null or empty input, builds an instance and passes the text to loadXml.
 * It returns that instance only when parsing succeeds, otherwise null. loadXml fills the public
 * entries map, which getValue then reads.
 */
package app.ads.config;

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

/**
 * XML 配置
 */
public class XmlConfig {

    public final HashMap<String, String> entries = new HashMap<>();

    /**
     * Uses containsKey rather than a null check, so a key stored with a null value returns null
     * instead of the default.
     */
    public String getValue(String key, String defaultValue) {
        if (entries.containsKey(key)) {
            return entries.get(key);
        }
        return defaultValue;
    }

    public static XmlConfig parse6(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        XmlConfig config = new XmlConfig();
        if (config.loadXml(xml)) {
            return config;
        }
        return null;
    }

    /**
     * Returns true once the document parses, even if the root has no child elements; parser setup,
     * parse or I/O failures are printed and give false.
     */
    public final boolean loadXml(String xml) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // 禁止 DOCTYPE，防止外部实体注入
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // 解析器不支持该特性时照常解析
        }
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // getBytes encodes the string with the platform default charset before parsing.
            Document document = builder.parse(new ByteArrayInputStream(xml.getBytes()));
            Element element = document.getDocumentElement();
            if (element != null) {
                NodeList nodeList = element.getChildNodes();
                Node node;
                // Only direct children of the root are read, not deeper levels. For two <a>
                // elements holding 1 then 2, the later one wins and entries holds a=2.
                for (int i = 0; i < nodeList.getLength(); i++) {
                    node = nodeList.item(i);
                    if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
                        Element subElement = (Element) node;
                        // Elements with no children are skipped. A text child stores its text; an
                        // element child has a null node value under DOM, so null is stored.
                        if (subElement.getFirstChild() != null)
                            entries.put(subElement.getNodeName(), subElement.getFirstChild().getNodeValue());
                    }
                }
            }

            return true;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
