/*
 * Loads an XML text from app-private files or, failing that, from assets, then walks it with a
 * pull parser into two results: a map of simple tag-to-text values and a list of ConfigItem
 * records. parse is the entry point; it also keeps the raw text for getXmlText. Neither collection
 * is cleared, so repeated parse calls accumulate. Any exception is logged and ends parsing,
 * keeping whatever was collected before it.
 */
package app.carrier;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
*  @功能描述   xml配置文件解析器
*/
public class ConfigParser {
    /**
     * Maps each simple tag name to its trimmed text; a later tag with the same name overwrites the
     * earlier value.
     */
    public HashMap<String, String> values = new HashMap<>();
    /**
     * Items are added in the order their closing tags appear, and null is never added.
     */
    public List<ConfigItem> items = new ArrayList<>();
    public String xmlText = null;

    /**
     * Tries openFileInput first and, on IOException, the asset with the same name. It returns null
     * if both fail. The buffer is sized by available() and decoded with the platform default
     * charset.
     */
    public final String readFileText(Context cxt, String fileName) {
        String content = null;
        try {
            FileInputStream inputStream = cxt.openFileInput(fileName);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            content = new String(buffer);
        } catch (IOException e) {
            try {
                InputStream inputStream = cxt.getAssets().open(fileName);
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                content = new String(buffer);
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return content;
    }

    public int getItemCount() {
        return this.items.size();
    }

    public ConfigItem getItemById(int id) {
        // This is a linear scan that skips null entries and returns the first item with the id, so
        // duplicate ids resolve to the earliest. It returns null when there is no match.
        for (ConfigItem item : this.items) {
            if (item != null && item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    public void parse(Context cxt, String fileName) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            String xmlStr = readFileText(cxt, fileName);
            // When neither source can be read, xmlText and both collections are left exactly as
            // they were.
            if (xmlStr == null) return;
            this.xmlText = xmlStr;
            parser.setInput(new StringReader(xmlStr));
            int eventCode = parser.getEventType();
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                switch (eventCode) {
                    case XmlPullParser.START_TAG:
                        // 开始标签处理后已前进一步，下一轮从当前事件继续
                        String tagName = parser.getName();
                        // The parser has already advanced past the start tag here, so each branch
                        // below works on the event that follows it.
                        eventCode = parser.next();
                        if (Base64DecryptUtils.decrypt(new byte[]{}, 85).equals(tagName)) {
                            // A tag with this first name is treated as a container: nothing is
                            // recorded, and the outer loop handles the following event, so its
                            // children are still parsed.
                            break;
                        } else if (HexDecryptUtils.decrypt(new byte[]{}, 134).equals(tagName)) {
                            ConfigItem configItem = null;
                            // This inner loop consumes the child elements of one item until the
                            // matching end tag. Each child's text sets one ConfigItem field by tag
                            // name, and unknown child names are ignored.
                            while (eventCode != XmlPullParser.END_DOCUMENT) {
                                if (eventCode == XmlPullParser.START_TAG) {
                                    String itemTagName = parser.getName();
                                    eventCode = parser.next();
                                    if (eventCode == XmlPullParser.TEXT) {
                                        String itemText = parser.getText();
                                        if (itemText != null) {
                                            itemText = itemText.trim();
                                            // The item is created lazily on the first child that
                                            // has text, so an item element with no text children
                                            // adds nothing to the list.
                                            if (configItem == null) {
                                                configItem = new ConfigItem();
                                            }
                                            if (Base64DecryptUtils.decrypt(new byte[]{}, 207).equals(itemTagName)) {
                                                // Non-numeric text makes parseInt or parseFloat
                                                // throw. The outer catch then ends the whole parse,
                                                // dropping this item and everything after it.
                                                configItem.setId(Integer.parseInt(itemText));
                                            } else if (Base64DecryptUtils.decrypt(new byte[]{}, 147).equals(itemTagName)) {
                                                configItem.setOrder(Integer.parseInt(itemText));
                                            } else if (HexDecryptUtils.decrypt(new byte[]{}, 100).equals(itemTagName)) {
                                                configItem.setName(itemText);
                                            } else if (Base64DecryptUtils.decrypt(new byte[]{}, 38).equals(itemTagName)) {
                                                configItem.setValue(itemText);
                                            } else if (HexDecryptUtils.decrypt(new byte[]{}, 159).equals(itemTagName)) {
                                                configItem.setWeight(Float.parseFloat(itemText));
                                            }
                                        }
                                    }
                                } else if (eventCode == XmlPullParser.END_TAG && Base64DecryptUtils.decrypt(new byte[]{}, 255).equals(parser.getName())) {
                                    if (configItem != null) {
                                        this.items.add(configItem);
                                    }
                                    break;
                                }
                                eventCode = parser.next();
                            }
                            break;
                        } else if (eventCode == XmlPullParser.TEXT) {
                            String text = parser.getText();
                            if (text != null) {
                                text = text.trim();
                                this.values.put(tagName, text);
                            }
                            break;
                        }
                        // If a tag is followed by a nested start tag instead of text, nothing is
                        // stored, and the outer loop processes that nested tag next.
                        break;
                    default:
                        eventCode = parser.next();
                        break;
                }
            }
        } catch (Exception e) {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 114), e.toString());
        }
    }

    public String getXmlText() {
        return xmlText;
    }

    /**
     * A plain record filled by parse. Child tags that are absent leave the defaults 0, empty
     * string and 0.0f.
     */
    public static class ConfigItem {
        public int id;
        public int order;
        public String name = "";
        public String value = "";
        public float weight = 0.0f;

        public String getName() {
            return this.name;
        }

        public String describe() {
            // Concatenates all five fields between fixed label strings, in the order id, order,
            // name, value, weight.
            return HexDecryptUtils.decrypt(new byte[]{}, 153) + this.id + Base64DecryptUtils.decrypt(new byte[]{}, 24) + this.order + Base64DecryptUtils.decrypt(new byte[]{}, 63) + this.name + HexDecryptUtils.decrypt(new byte[]{}, 231) + this.value + HexDecryptUtils.decrypt(new byte[]{}, 119) + this.weight + HexDecryptUtils.decrypt(new byte[]{}, 176);
        }

        public int getId() {
            return this.id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public int getOrder() {
            return this.order;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return this.value;
        }
    }
}
