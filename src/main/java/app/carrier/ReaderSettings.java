/*
 * Holds display and tracking settings for a reader-style view, and converts them to and from a
 * flat string map. The map constructor matches each key against a fixed set of names and parses
 * its value into the matching field. Keys it does not recognise are kept in extras. toMap writes
 * the named fields back out, then adds the extras. loadFrom copies two values from a loader
 * object, and setStatus can also rewrite the status text, so the order in which setters run can
 * change statusText.
 */
package app.carrier;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.minotia.AdLoaderBase;

import java.util.HashMap;
import java.util.Map;

public class ReaderSettings {

    public int version = 1;


    public int index = 0;

    /**
     * Stays -1 unless loadFrom runs, which writes the loader's ad type here without a setter.
     * toMap emits it like the other numeric fields.
     */
    public int position = -1;


    public int limit = -1;


    public int total = 0;


    public String title = "";


    public String author = "";


    /**
     * The default -4 is outside the -1..-3 range that setStatus maps to fixed texts. Status and
     * statusText therefore start out independent.
     */
    public int status = -4;


    public String summary = "";


    public String statusText = "";


    public String label = "";



    public int lineCount = 0;

    public float progress = 0;

    public float scale = 1f;

    public String iconName = "";

    public String footer = "";

    /**
     * Collects every map entry whose key matched no known name, so toMap can write it back
     * unchanged.
     */
    public HashMap<String, String> extras = new HashMap<>();

    public ReaderSettings() {

    }

    /**
     * Entries with a null key or a null value are skipped. HashMap does not fix the visit order.
     * If a status entry of -1..-3 is visited after a statusText entry, setStatus replaces the text
     * that entry set.
     */
    public ReaderSettings(HashMap<String, String> map) {

        for (Map.Entry<String, String> next : map.entrySet()) {
            String key = next.getKey();
            String value = next.getValue();
            if (key == null || value == null) continue;
            // Resolve the key to a slot by hash first, then confirm with equals
            int keyIndex = 7;
            // The hash code picks a candidate slot cheaply, and equals confirms it. A different
            // string that shares one of these hash codes gets -1 and goes to extras instead of a
            // field.
            switch (key.hashCode()) {
                case -1349088399:
                    keyIndex = key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 233)) ? 0 : -1;
                    break;
                case -1067372129:
                    keyIndex = key.equals(HexDecryptUtils.decrypt(new byte[]{}, 149)) ? 1 : -1;
                    break;
                case -934964668:
                    keyIndex = key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 46)) ? 2 : -1;
                    break;
                case -859355419:
                    keyIndex = key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 139)) ? 3 : -1;
                    break;
                case -787923275:
                    keyIndex = key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 164)) ? 4 : -1;
                    break;
                case -787902631:
                    keyIndex = key.equals(HexDecryptUtils.decrypt(new byte[]{}, 27)) ? 5 : -1;
                    break;
                case -787406846:
                    keyIndex = key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 241)) ? 6 : -1;
                    break;
                case -619304987:
                    if (!key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 191))) {
                        keyIndex = -1;
                    }
                    break;
                case -516318940:
                    keyIndex = key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 248)) ? 8 : -1;
                    break;
                case -266011147:
                    keyIndex = key.equals(HexDecryptUtils.decrypt(new byte[]{}, 81)) ? 9 : -1;
                    break;
                case 106442723:
                    keyIndex = key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 142)) ? 10 : -1;
                    break;
                case 273184065:
                    keyIndex = key.equals(HexDecryptUtils.decrypt(new byte[]{}, 96)) ? 11 : -1;
                    break;
                case 722137681:
                    keyIndex = key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 75)) ? 12 : -1;
                    break;
                case 1356282241:
                    keyIndex = key.equals(HexDecryptUtils.decrypt(new byte[]{}, 60)) ? 13 : -1;
                    break;
                case 1359712126:
                    keyIndex = key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 111)) ? 14 : -1;
                    break;
                // Any hash not listed here marks the key as unknown, so it goes to extras.
                default:
                    keyIndex = -1;
                    break;
            }
            // The numeric slots (3, 6, 7, 10, 13, 14) use Integer.parseInt, and slots 8 and 11 use
            // Float.parseFloat. A non-numeric value throws NumberFormatException out of the
            // constructor, and the remaining entries are never read.
            switch (keyIndex) {
                case 0:
                    setFooter(value);
                    break;
                case 1:
                    setSummary(value);
                    break;
                case 2:
                    setStatusText(value);
                    break;
                case 3:
                    setStatus(Integer.parseInt(value));
                    break;
                case 4:
                    setTitle(value);
                    break;
                case 5:
                    setAuthor(value);
                    break;
                case 6:
                    setIndex(Integer.parseInt(value));
                    break;
                case 7:
                    setLineCount(Integer.parseInt(value));
                    break;
                case 8:
                    setProgress(Float.parseFloat(value));
                    break;
                case 9:
                    setIconName(value);
                    break;
                case 10:
                    setLimit(Integer.parseInt(value));
                    break;
                case 11:
                    setScale(Float.parseFloat(value));
                    break;
                case 12:
                    setLabel(value);
                    break;
                case 13:
                    setTotal(Integer.parseInt(value));
                    break;
                case 14:
                    setVersion(Integer.parseInt(value));
                    break;
                // A -1 slot stores the raw key and value as an extra. The key is not trimmed or
                // changed in case first.
                default:
                    putExtra(key, value);
                    break;
            }
        }

    }

    /**
     * Numeric fields are turned into text with String.valueOf. For example, version 1 becomes "1"
     * and scale 1f becomes "1.0". Author, summary, label, icon name and footer are put in as they
     * are, so a null field becomes a null map value.
     */
    public static HashMap<String, String> toMap(ReaderSettings settings) {

        // The double-brace form builds an anonymous HashMap subclass whose initializer captures
        // settings. If two of these calls produce the same key, the later put replaces the earlier
        // value.
        HashMap<String, String> map = new HashMap<String, String>() {{
            put(Base64DecryptUtils.decrypt(new byte[]{}, 88), String.valueOf(settings.getVersion()));
            put(Base64DecryptUtils.decrypt(new byte[]{}, 57), String.valueOf(settings.getIndex()));
            put(Base64DecryptUtils.decrypt(new byte[]{}, 182), String.valueOf(settings.getPosition()));
            put(Base64DecryptUtils.decrypt(new byte[]{}, 109), String.valueOf(settings.getLimit()));
            put(HexDecryptUtils.decrypt(new byte[]{}, 68), String.valueOf(settings.getTotal()));
            put(HexDecryptUtils.decrypt(new byte[]{}, 201), String.valueOf(settings.getTitle()));
            put(HexDecryptUtils.decrypt(new byte[]{}, 99), settings.getAuthor());
            put(Base64DecryptUtils.decrypt(new byte[]{}, 115), String.valueOf(settings.getStatus()));
            put(Base64DecryptUtils.decrypt(new byte[]{}, 74), settings.getSummary());
            put(HexDecryptUtils.decrypt(new byte[]{}, 153), String.valueOf(settings.getStatusText()));
            put(HexDecryptUtils.decrypt(new byte[]{}, 8), settings.getLabel());
            put(Base64DecryptUtils.decrypt(new byte[]{}, 234), String.valueOf(settings.getLineCount()));
            put(Base64DecryptUtils.decrypt(new byte[]{}, 115), String.valueOf(settings.getProgress()));
            put(HexDecryptUtils.decrypt(new byte[]{}, 187), String.valueOf(settings.getScale()));
            put(HexDecryptUtils.decrypt(new byte[]{}, 127), settings.getIconName());
            put(HexDecryptUtils.decrypt(new byte[]{}, 46), settings.getFooter());
        }};



        // Extras are added after the named fields. An extra whose key equals one of those names
        // overwrites that field's value in the returned map.
        for (Map.Entry<String, String> next : settings.getExtras().entrySet()) {
            String key = next.getKey();
            String value = next.getValue();
            // Extras with a null or empty key, or a null value, are left out of the output but
            // stay in the settings object.
            if (key == null || key.equals("") || value == null) continue;
            map.put(key, value);
        }


        return map;

    }

    public int getLineCount() {
        return lineCount;
    }


    public int getStatus() {
        return status;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getIconName() {
        return iconName;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getAuthor() {
        return author;
    }

    public int getPosition() {
        return position;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getSummary() {
        return summary;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Writes straight into the shared extras map, so a repeated key replaces its earlier value.
     */
    public void putExtra(String key, String value) {

        extras.put(key, value);
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * Overwrites index with the loader's source type through setIndex, and position with its ad
     * type by direct assignment. Values read from a map earlier are replaced.
     */
    public void loadFrom(AdLoaderBase base) {

        setIndex(base.getSourceType());
        position = base.getAdType();
    }

    /**
     * A null summary is stored as an empty string, so getSummary returns non-null after this
     * setter runs.
     */
    public void setSummary(String summary) {
        this.summary = (summary == null ? "" : summary);
    }


    public float getProgress() {
        return progress;
    }

    public String getTitle() {
        return title;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public void setStatusText(String statusText) {
        // Same null-to-empty rule as setSummary. A later setStatus call with -1..-3 still
        // overrides whatever is stored here.
        this.statusText = statusText == null ? "" : statusText;
    }

    public void setLabel(String label) {
        this.label = (label == null ? "" : label);
    }

    /**
     * Returns the live map rather than a copy, so callers that change it also change what toMap
     * emits.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getFooter() {
        return footer;
    }

    // Negative status codes -1..-3 also replace the status text
    public void setStatus(int status) {
        // Status codes outside -1..-3, including the default -4, leave statusText as it was. For
        // example, setStatus(-2) stores -2 and replaces statusText with the second of the three
        // fixed texts.
        this.status = status;
        switch (status) {
            case -1:
                statusText = Base64DecryptUtils.decrypt(new byte[]{},146);
                break;
            case -2:
                statusText = Base64DecryptUtils.decrypt(new byte[]{},229);
                break;
            case -3:
                statusText = Base64DecryptUtils.decrypt(new byte[]{},137);
                break;
            default:
                break;
        }
    }

    public String getLabel() {
        return label;
    }

    public int getVersion() {
        return version;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getIndex() {
        return index;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getTotal() {
        return total;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

}
