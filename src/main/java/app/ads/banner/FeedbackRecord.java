/*
 * Holds one record in two forms: typed public fields, and a string-keyed map that toString
 * serializes as JSON. The map constructor uses the caller's map as its backing store and reads
 * each field from it with casts. The field constructor fills the fields and copies them into a
 * fresh HashMap. Both constructors end with decorateMessage, which builds message only when level
 * is 0 and always writes message into the map.
 */
package app.ads.banner;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackRecord {

    public int level;
    public String type;
    public String tag;
    public String title;
    public String message;
    public int position;
    public String summary;
    public String label;
    public String detail;
    public int retries;
    public int mode;
    /**
     * The map constructor replaces this with the caller's map without copying it, so later puts,
     * including the message from decorateMessage, land in the caller's map.
     */
    public Map<String, Object> values = new HashMap<>();
    /**
     * Only the field constructor guarantees 0 or 1 here. The map constructor takes whatever
     * Integer the map holds.
     */
    public int enabled = 1;

    /**
     * Every Integer key must be present with an Integer value. A missing key unboxes null and
     * throws NullPointerException, and a wrong type throws ClassCastException. String fields may
     * come out null.
     */
    public FeedbackRecord(Map<String, Object> map) {
        values = map;
        title = (String) map.get(HexDecryptUtils.decrypt(new byte[]{}, 130));
        position = (Integer) values.get(Base64DecryptUtils.decrypt(new byte[]{}, 2));
        summary = (String) values.get(HexDecryptUtils.decrypt(new byte[]{}, 159));
        label = (String) values.get(HexDecryptUtils.decrypt(new byte[]{}, 177));
        detail = (String) values.get(HexDecryptUtils.decrypt(new byte[]{}, 152));
        type = (String) values.get(Base64DecryptUtils.decrypt(new byte[]{}, 76));
        level = (Integer) values.get(HexDecryptUtils.decrypt(new byte[]{}, 247));
        retries = (Integer) values.get(HexDecryptUtils.decrypt(new byte[]{}, 109));
        mode = (Integer) values.get(Base64DecryptUtils.decrypt(new byte[]{}, 101));
        tag = (String) values.get(HexDecryptUtils.decrypt(new byte[]{}, 11));
        enabled = (Integer) values.get(HexDecryptUtils.decrypt(new byte[]{}, 93));
        decorateMessage();
    }

    public FeedbackRecord(String title, int position, String summary, String label, String detail, String type, int level, int retries, int mode, String tag, boolean disabled) {
        this.title = title;
        this.position = position;
        this.summary = summary;
        this.label = label;
        this.detail = detail;
        this.type = type;
        this.level = level;
        this.retries = retries;
        this.mode = mode;
        this.tag = tag;
        // The flag is inverted on storage: disabled true stores 0, and false stores 1.
        this.enabled = disabled ? 0 : 1;
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 228), this.title);
        // The int fields are autoboxed to Integer, which matches the casts in the map constructor.
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 207), this.position);
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 1), this.summary);
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 222), this.label);
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 154), this.detail);
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 241), this.type);
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 49), this.level);
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 52), this.retries);
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 36), this.mode);
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 119), this.tag);
        values.put(HexDecryptUtils.decrypt(new byte[]{}, 89), this.enabled);
        decorateMessage();
    }

    @Override
    public String toString() {
        // The output reflects the map, not the fields, so setMessage alone does not change it.
        return new JSONObject(values).toString();
    }

    /**
     * Returns 1 or 0 as set by the field constructor, or any int taken from the map.
     */
    public int getEnabled() {
        return enabled;
    }

    public int getPosition() {
        return position;
    }

    public String getLabel() {
        return label;
    }

    public String getDetail() {
        return detail;
    }

    public String getSummary() {
        return summary;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    // 仅在 level 为 0 时按 mode 和 type 拼接消息
    public void decorateMessage() {
        // When level is nonzero, message keeps its current value: null right after construction,
        // or whatever setMessage stored.
        if (level == 0) {
            // The base text depends only on whether mode equals PRIMARY_MODE. Every other mode
            // gets the same alternative text.
            if (mode == app.ads.common.config.ModeConstants.PRIMARY_MODE) {
                message = Base64DecryptUtils.decrypt(new byte[]{}, 191);
            } else {
                message = HexDecryptUtils.decrypt(new byte[]{}, 61);
            }

            // type is the receiver here, so a null type with level 0 throws NullPointerException.
            // The branches are tried in order and the first match wraps the base text with its
            // prefix and suffix. If no type matches, the base text is kept unwrapped.
            if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 137))) {
                message = HexDecryptUtils.decrypt(new byte[]{}, 141) + message + HexDecryptUtils.decrypt(new byte[]{}, 74);
            } else if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 41))) {
                message = HexDecryptUtils.decrypt(new byte[]{}, 128) + message + Base64DecryptUtils.decrypt(new byte[]{}, 204);
            } else if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 253))) {
                message = Base64DecryptUtils.decrypt(new byte[]{}, 157) + message + HexDecryptUtils.decrypt(new byte[]{}, 79);
            } else if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 128))) {
                message = HexDecryptUtils.decrypt(new byte[]{}, 132) + message + HexDecryptUtils.decrypt(new byte[]{}, 15);
            } else if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 85))) {
                message = Base64DecryptUtils.decrypt(new byte[]{}, 159) + message + HexDecryptUtils.decrypt(new byte[]{}, 151);
            } else if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 40))) {
                message = HexDecryptUtils.decrypt(new byte[]{}, 249) + message + HexDecryptUtils.decrypt(new byte[]{}, 155);
            } else if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 174))) {
                message = HexDecryptUtils.decrypt(new byte[]{}, 146) + message + HexDecryptUtils.decrypt(new byte[]{}, 226);
            } else if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 214))) {
                message = HexDecryptUtils.decrypt(new byte[]{}, 45) + message + Base64DecryptUtils.decrypt(new byte[]{}, 30);
            } else if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 200))) {
                message = HexDecryptUtils.decrypt(new byte[]{}, 101) + message + Base64DecryptUtils.decrypt(new byte[]{}, 70);
            } else if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 226))) {
                message = Base64DecryptUtils.decrypt(new byte[]{}, 213) + message + HexDecryptUtils.decrypt(new byte[]{}, 212);
            } else if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 21))) {
                message = Base64DecryptUtils.decrypt(new byte[]{}, 59) + message + Base64DecryptUtils.decrypt(new byte[]{}, 170);
            }
        }
        // This runs at every level, so a nonzero level writes the current message, possibly null,
        // which HashMap accepts.
        values.put(Base64DecryptUtils.decrypt(new byte[]{}, 234), message);
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }

    public int getRetries() {
        return retries;
    }

    /**
     * Only the field changes. To update the map, call decorateMessage afterwards, which keeps the
     * new value only when level is nonzero.
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
