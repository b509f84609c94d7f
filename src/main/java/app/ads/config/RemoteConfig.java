/*
 * Builds an ad configuration from JSON that comes either from a bundled asset or from a string
 * element in an XML file in the app's files directory. load tries the asset first and falls back
 * to the stored copy. fromJson accepts a document only when parseJson finds non-empty category,
 * section and rule arrays. parseJson passes each array to parseCategories, parseSections or
 * parseRules, which build Category, Section and Rule objects, and each Category builds its own
 * Option list. Afterwards findValue looks up an option by category name and option name, comparing
 * both without regard to case.
 */
package app.ads.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import static app.sdk.device.info.util.AssetConfigLoader.optInt;
import static app.sdk.device.info.util.AssetConfigLoader.optString;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class RemoteConfig {
    /**
     * Raw JSON text, set by fromJson only after parseJson succeeds, so a config returned by
     * fromJson always carries the text it came from.
     */
    public String json = null;
    /**
     * True only when the document has the flag key with integer value 1; load uses it to let the
     * asset config win over the stored one.
     */
    public boolean enabled = false;

    public static class RuleList extends ArrayList<Rule> {
    }

    public final CategoryList categories = new CategoryList();
    public final SectionList sections = new SectionList();
    public final RuleList rules = new RuleList();

    public RemoteConfig() {
        com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 161);
    }

    public static String readFilesXml(@NonNull Context context) {
        // The file sits directly in the app's files directory under a decoded name; if it is
        // missing, the FileInputStream constructor throws and the catch below turns that into
        // null.
        java.io.File xmlFile = new java.io.File(context.getFilesDir().getAbsolutePath() + java.io.File.separator + com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 159));
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        try {
            Document doc = dbFactory.newDocumentBuilder().parse(new FileInputStream(xmlFile));
            // Only the first element with the decoded tag name anywhere under the root is used;
            // its text content is returned whole, which for a nested element includes the text of
            // its descendants.
            Node node = doc.getDocumentElement().getElementsByTagName(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 201)).item(0);
            if (node != null) {
                return node.getTextContent();
            }
        } catch (Exception ignored) {
        }
        // Reached when the element is absent or when opening or parsing fails for any reason,
        // since every Exception is swallowed above.
        return null;
    }

    public static String readAssetFile(@NonNull Context context) {
        String fileName = com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 43);
        try {
            // The asset name is checked against a listing of the asset root first, so a missing
            // file returns null without relying on open() throwing.
            String[] assetList = context.getAssets().list("");
            boolean exists = false;
            if (assetList != null) {
                for (String item : assetList) {
                    if (item.equals(fileName)) {
                        exists = true;
                        break;
                    }
                }
            }
            if (exists) {
                InputStream inputStream = context.getAssets().open(fileName);
                // The buffer is sized from available(), and the bytes read are decoded as UTF-8.
                int size = inputStream.available();
                byte[] buffer = new byte[size];
                inputStream.read(buffer);
                inputStream.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static RemoteConfig fromJson(String json) {
        // Null or empty input returns null without building a config.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        RemoteConfig config = new RemoteConfig();
        // parseJson returns true only when all three arrays are present and non-empty, so a partly
        // valid document yields null rather than a partial config.
        if (config.parseJson(json)) {
            config.json = json;
            return config;
        }
        return null;
    }

    // Prefers the bundled asset config when it is enabled, otherwise the stored one, else the asset config.
    public static RemoteConfig load(@NonNull Context context) {
        // The asset result is kept so it can still be returned when no stored config parses, even
        // if it is disabled.
        RemoteConfig raw = fromJson(readAssetFile(context));
        if (raw != null && raw.enabled) {
            return raw;
        }
        RemoteConfig target = fromJson(readFilesXml(context));
        if (target != null) {
            return target;
        }
        // At this point the stored config was missing or rejected, so the result is the disabled
        // asset config, or null when neither source parsed.
        return raw;
    }

    public final boolean parseSections(JSONArray array) {
        // Previous sections are cleared so a second parse replaces the list instead of appending
        // to it.
        sections.clear();
        for (int i = 0; i < array.length(); i++) {
            try {
                // An element that is not an object throws here; it is logged and skipped, and the
                // loop continues with the next index.
                JSONObject object = array.getJSONObject(i);
                Section section = new Section();
                if (section.parse(object)) {
                    sections.add(section);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Success depends only on the array being non-empty, not on how many sections were kept:
        // an array of two non-object values leaves sections empty yet returns true.
        return array.length() > 0;
    }

    public String getJson() {
        return json;
    }

    public final boolean parseCategories(JSONArray array) {
        categories.clear();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                Category category = new Category();
                if (category.parse(object)) {
                    categories.add(category);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Same rule as parseSections: a non-empty array counts as success even when Category.parse
        // rejected every element because none had an options key.
        return array.length() > 0;
    }

    public Option findValue(String category, String token) {
        // Returns null for an empty category list or for a null or empty category or token, before
        // any name comparison.
        if (categories.size() <= 0 || TextUtils.isEmpty(category) || TextUtils.isEmpty(token)) {
            return null;
        }
        for (int i = 0; i < categories.size(); i++) {
            // Null entries are skipped; names are compared after lowercasing both sides, so
            // "Banner" matches "banner".
            if (categories.get(i) == null || !Category.getName(categories.get(i)).toLowerCase().equals(category.toLowerCase())) {
                continue;
            }
            // The first category whose name matches decides the result: if it has no matching
            // option, null is returned and later categories with the same name are not searched.
            return categories.get(i).findOption(token);
        }
        return null;
    }

    public final boolean parseRules(JSONArray array) {
        rules.clear();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                Rule rule = new Rule();
                if (rule.parse(object)) {
                    rules.add(rule);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // As with the other two arrays, any non-empty array returns true; Rule.parse always
        // returns true, so every object element is kept.
        return array.length() > 0;
    }

    public final boolean parseJson(String json) {
        boolean parsedCategory = false;
        boolean parsedSection = false;
        boolean parsedRule = false;
        try {
            // A string that is not a JSON object throws here, before any flag is set, so the
            // method returns false.
            JSONObject object = new JSONObject(json);

            // Each array is optional at this level, but a missing one leaves its flag false and
            // the whole parse fails.
            if (object.has(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 203))) {
                JSONArray array = object.getJSONArray(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 79));
                parsedCategory = parseCategories(array);
            }

            if (object.has(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 163))) {
                JSONArray array = object.getJSONArray(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 0));
                parsedSection = parseSections(array);
            }

            if (object.has(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 74))) {
                JSONArray array = object.getJSONArray(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 250));
                parsedRule = parseRules(array);
            }

            if (object.has(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 20))) {
                // Any integer other than 1 disables; a value that cannot be read as an integer
                // throws, which ends the parse and skips the remaining keys.
                enabled = object.getInt(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 139)) == 1;
            }
            if (object.has(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 235))) {
                object.getString(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 67));
            }
            if (object.has(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 12))) {
                object.getString(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 135));
            }
            if (object.has(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 246))) {
                object.getString(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 219));
            }

            // Example: non-empty categories and sections with an empty rules array give false, and
            // fromJson discards the whole config.
            return parsedCategory && parsedSection && parsedRule;
        } catch (JSONException e) {
            e.printStackTrace();
            // Parts parsed before the failure still decide the result.
            return parsedCategory && parsedSection && parsedRule;
        }
    }

    /**
     * Declared without static, so each SectionList instance is bound to its enclosing
     * RemoteConfig, unlike the other two list types.
     */
    public class SectionList extends ArrayList<Section> {
    }

    public static class CategoryList extends ArrayList<Category> {
    }

    public static class Rule {
        /**
         * ids and tags are only appended to by parse and never cleared, so parsing into the same
         * Rule twice appends again.
         */
        public final ArrayList<Integer> ids = new ArrayList<>();
        public final ArrayList<String> tags = new ArrayList<>();

        public boolean parse(final JSONObject object) {
            optString(object, com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 95), "");
            try {
                JSONArray array;
                byte bytes[] = new byte[9];
                bytes[0] = 85;
                bytes[1] = 122;
                bytes[2] = 112;
                bytes[3] = 101;
                bytes[4] = 76;
                bytes[5] = 81;
                bytes[6] = 61;
                bytes[7] = 61;
                bytes[8] = 10;
                // The tags array is required: if its key is missing or not an array, getJSONArray
                // throws, the catch logs it, and the ids block is skipped as well.
                array = object.getJSONArray(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(bytes, 32));
                int i;
                for (i = 0; i < array.length(); i++) {
                    tags.add(array.getString(i));
                }

                // The ids array is optional; an element that is not an integer throws and leaves
                // the ids read so far in place.
                if (object.has(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 202))) {
                    array = object.getJSONArray(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 233));
                    for (i = 0; i < array.length(); i++) {
                        ids.add(array.getInt(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Always true, so parseRules keeps every rule even when tags or ids could not be read.
            return true;
        }
    }

    public static class Section {
        /**
         * Flat view of the section: the fields below under decoded keys, plus any child entries,
         * all as strings.
         */
        public final HashMap<String, String> values = new HashMap<>();
        public String label;
        /**
         * Defaults to 100 when the key is absent.
         */
        public int priority;
        public String id;
        public String title;
        public HashMap<String, String> children = null;
        /**
         * Stays null when the tag string is missing or empty, which also keeps the tag entry out
         * of values.
         */
        public String[] tags = null;

        public boolean parse(JSONObject object) {
            label = optString(object, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 209), "");
            id = optString(object, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 44), "");
            title = optString(object, com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 31), "");
            priority = optInt(object, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 193), 100);
            String temp = optString(object, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 244), "");
            if (!TextUtils.isEmpty(temp)) {
                // The split separator is decoded separately from the one used to rejoin the tags
                // below.
                tags = temp.split(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 240));
            }

            values.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 170), label);
            values.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 64), id);
            values.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 111), title);
            // Stored as decimal text, so the default 100 becomes "100".
            values.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 45), "" + priority);
            if (tags != null) {
                // Joins the tags back together and drops the trailing separator.
                String tagsValue = "";
                for (String tag : tags) {
                    tagsValue += tag;
                    tagsValue += com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 239);
                }
                // Exactly one character is removed, which matches a one-character separator: with
                // tags "a" and "b" and separator s, "asbs" becomes "asb".
                tagsValue = tagsValue.substring(0, tagsValue.length() - 1);
                values.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 176), tagsValue);
            }

            // The presence check and the lookup below use separately decoded keys.
            if (object.has(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 7))) {
                try {
                    children = new HashMap<>();
                    // object is reassigned to the nested object, so later lines read its keys, not
                    // the section's.
                    object = object.getJSONObject(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 209));
                    JSONArray names = object.names();
                    if (names != null) {
                        for (int i = 0; i < names.length(); i++) {
                            children.put(names.getString(i), object.getString(names.getString(i)));
                            // Child entries are also copied into values, so a child whose name
                            // equals one of the keys used above overwrites that entry.
                            values.put(names.getString(i), object.getString(names.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    // On failure, children keeps the entries added before the exception.
                    e.printStackTrace();
                }
            }

            // Always true, so parseSections keeps every object element.
            return true;
        }
    }

    public static class Category {

        public String name;
        /**
         * Filled by parseOptions; each option's token is this category's name.
         */
        public final ArrayList<Option> options = new ArrayList<>();

        public boolean parse(final JSONObject object) {
            name = optString(object, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 6), "");
            optString(object, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 159), "");
            optString(object, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 130), "");
            // The options key decides acceptance: a category without it is rejected, while one
            // that has it is accepted even if its value is not an array.
            if (object.has(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 191))) {
                try {
                    JSONArray array = object.getJSONArray(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 187));
                    parseOptions(array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        public Option findOption(String name) {
            if (options.size() > 0) {
                for (int i = 0; i < options.size(); i++) {
                    Option option = options.get(i);
                    // Matches on the option's name field without regard to case and returns the
                    // first match; a null argument never matches.
                    if (Option.getName(option).equalsIgnoreCase(name)) {
                        return option;
                    }
                }
            }
            return null;
        }

        public void parseOptions(final JSONArray array) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject object = array.getJSONObject(i);
                    Option opt = new Option();
                    // The token is set before parsing, so name must already be read; parse calls
                    // parseOptions only after setting name.
                    Option.setToken(opt, name);
                    // Option.parse always returns true, so every object element is added;
                    // non-object elements are logged and skipped.
                    if (opt.parse(object)) {
                        options.add(opt);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        public static String getName(Category option) {
            return option.name;
        }
    }

    public static class Option {
        public String token;
        public String value;
        public String hint;
        public int weight;
        public String name;

        public static String getName(Option option) {
            return option.name;
        }

        /**
         * Assigns the given name as the token and returns that same name.
         */
        public static String setToken(Option option,String name) {
            option.token = name;

            return name;
        }

        public int getWeight() {
            return weight;
        }

        /**
         * Returns the name field, while getHintText below returns hint.
         */
        public String getHint() {
            return this.name;
        }
        public String getHintText()
        {
            return this.hint;
        }
        public String getToken() {
            return token;
        }

        public boolean parse(final JSONObject object) {
            name = optString(object, com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 174), "");
            hint = optString(object, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 224), "");
            optString(object, com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 206), "");
            value = optString(object, com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 30), "");
            optInt(object, com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 164), -1);
            // Defaults to -1 when the key is absent.
            weight = optInt(object, com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 2), -1);
            // Always true; missing keys just keep their defaults.
            return true;
        }

        public String getValue() {
            return value;
        }
    }

}
