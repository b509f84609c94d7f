/*
 * Loads an ad and feature configuration as JSON and turns it into lists of typed entries.
 * loadConfig reads a bundled asset and, unless that asset parses and turns debug on, prefers text
 * read from an XML file in the app's files directory. parse hands the text to parseConfig, which
 * fills the three list fields (categories of ad items, builders, analytics entries) and sets
 * debugOn. Each section parser clears its list before refilling it, so calling parseConfig again
 * on the same holder replaces the earlier entries. findAdItem then looks up one item by category
 * name and item name in the parsed categories.
 */
package app.sdk.core.config.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.sdk.device.info.util.AssetConfigLoader;

public class PlaceholderHolder {

    /**
     * Category entries filled by parseDownloadTasks and searched by findAdItem.
     */
    public final ActivityChecker categories = new ActivityChecker();
    public final CDKeyDialog builders = new CDKeyDialog();
    public final ActivityLifecycleDelegate analyticsList = new ActivityLifecycleDelegate();
    /**
     * Set only by parse, and only after parseConfig has succeeded, so a holder returned by parse
     * always has the exact text it was built from.
     */
    public String rawConfig;
    public boolean debugOn = false;

    public PlaceholderHolder() {
        HexDecryptUtils.decrypt(new byte[]{}, 161);
    }

    /**
     * Returns null for null or empty text, and also when parseConfig reports failure, so callers
     * get either a fully accepted holder or nothing.
     */
    public static PlaceholderHolder parse(String string) {

        if (TextUtils.isEmpty(string)) return null;

        PlaceholderHolder AdResult = new PlaceholderHolder();
        boolean parse = AdResult.parseConfig(string);
        if (parse) {
            AdResult.rawConfig = string;
            return AdResult;
        }

        return null;
    }

    /**
     * Priority order: an asset config with debug on wins outright; otherwise a valid XML config
     * wins; otherwise the asset result is returned, which may itself be null. For example, asset
     * valid with debug 0 and XML valid gives the XML holder; asset valid and XML missing gives the
     * asset holder; neither valid gives null.
     */
    public static PlaceholderHolder loadConfig(@NonNull Context context) {
        String assetContent = readAsset(context);

        PlaceholderHolder AdResult = parse(assetContent);

        if (AdResult != null) {
            if (AdResult.debugOn) {
                return AdResult;
            }

        }
        String string = readXmlFile(context);
        PlaceholderHolder xmlResult = parse(string);
        if (xmlResult != null) {
            return xmlResult;
        }


        return AdResult;
    }


    /**
     * 读取xml内config配置
     *
     * @param context 应用上下文
     * @return 配置
     */
    public static String readXmlFile(@NonNull Context context) {
        // The file lives in the app's private files directory, joined with the name returned by
        // HexDecryptUtils.decrypt.
        String absolutePath = context.getFilesDir().getAbsolutePath();
        String s = HexDecryptUtils.decrypt(new byte[]{}, 195);
        String xmlPath = absolutePath + File.separator + s;
        File assetXml = new File(xmlPath);

        DocumentBuilderFactory instance = DocumentBuilderFactory.newInstance();
        try {
            FileInputStream left = new FileInputStream(assetXml);
            DocumentBuilder documentBuilder = instance.newDocumentBuilder();
            Document parse = documentBuilder.parse(left);
            Element documentElement = parse.getDocumentElement();
            String b63 = Base64DecryptUtils.decrypt(new byte[]{}, 239);
            // Only the first element with this tag name is used; getTextContent returns the
            // concatenated text of it and all its descendants.
            NodeList elementsByTagName = documentElement.getElementsByTagName(b63);
            if (elementsByTagName != null && elementsByTagName.getLength() > 0) {
                Element gData = (Element) elementsByTagName.item(0);
                if (gData != null) {

                    String textContent = gData.getTextContent();

                    return textContent;
                }
            }

        } catch (Exception ignored) {

        }

        return null;
    }

    /**
     * 读取asset内config配置
     *
     * @param context 应用上下文
     * @return 配置
     */
    public static String readAsset(@NonNull Context context) {
        String s = HexDecryptUtils.decrypt(new byte[]{}, 72);
        try {
            boolean exist = false;
            // Listing the asset root first lets a missing asset return null without relying on
            // open throwing.
            String[] list = context.getAssets().list("");
            if (list != null) {
                for (String l : list) {
                    if (l.equals(s)) {
                        exist = true;
                        break;
                    }
                }
            }

            if (exist) {
                InputStream open = context.getAssets().open(s);
                // The buffer is sized from available() and filled by one read call, then the bytes
                // are decoded as UTF-8.
                int available = open.available();
                byte[] buffer = new byte[available];
                open.read(buffer);
                open.close();

                String result = new String(buffer, StandardCharsets.UTF_8);

                return result;

            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Succeeds only when all three list sections are present and each holds a non-empty array. A
     * JSONException stops the remaining lookups, but flags already set stay set, so a failure in
     * the debug or later keys after all three lists parsed still returns true.
     */
    public final boolean parseConfig(String config) {
        boolean objRet = false;
        boolean cdkeyRet = false;
        boolean amRet = false;

        try {
            JSONObject jsonObject = new JSONObject(config);

            String k85 = Base64DecryptUtils.decrypt(new byte[]{}, 132);
            if (jsonObject.has(k85)) {
                String k23 = Base64DecryptUtils.decrypt(new byte[]{}, 152);
                objRet = parseDownloadTasks(jsonObject.getJSONArray(k23));
            }

            String k33 = Base64DecryptUtils.decrypt(new byte[]{}, 203);
            if (jsonObject.has(k33)) {

                String k1 = HexDecryptUtils.decrypt(new byte[]{}, 249);
                cdkeyRet = parseBuilders(jsonObject.getJSONArray(k1));
            }

            String k6 = HexDecryptUtils.decrypt(new byte[]{}, 167);
            if (jsonObject.has(k6)) {
                String k58 = HexDecryptUtils.decrypt(new byte[]{}, 121);

                amRet = parseAnalytics(jsonObject.getJSONArray(k58));
            }

            // debug 模式
            String k7 = HexDecryptUtils.decrypt(new byte[]{}, 129);
            if (jsonObject.has(k7)) {
                String k47 = HexDecryptUtils.decrypt(new byte[]{}, 12);
                // Only the integer 1 turns debug on; any other number turns it off, and a
                // non-integer value throws and ends parsing.
                int debug = jsonObject.getInt(k47);
                debugOn = debug == 1;
            }

            String k77 = HexDecryptUtils.decrypt(new byte[]{}, 20);
            if (jsonObject.has(k77)) {
                String k45 = HexDecryptUtils.decrypt(new byte[]{}, 208);
                jsonObject.getString(k45);
            }

            String k62 = Base64DecryptUtils.decrypt(new byte[]{}, 224);
            if (jsonObject.has(k62)) {
                String k72 = Base64DecryptUtils.decrypt(new byte[]{}, 88);
                jsonObject.getString(k72);
            }

            String k21 = HexDecryptUtils.decrypt(new byte[]{}, 125);
            if (jsonObject.has(k21)) {
                String k67 = HexDecryptUtils.decrypt(new byte[]{}, 99);
                jsonObject.getString(k67);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (objRet && cdkeyRet && amRet) {
            return true;
        }

        return false;
    }

    /**
     * Entries that are not objects, or whose task parse returns false, are skipped. The result
     * depends only on the array length, so an array of three rejected entries still returns true
     * with an empty list.
     */
    public final boolean parseDownloadTasks(JSONArray jsonArray) {
        categories.clear();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AbstractDownloadTask task = new AbstractDownloadTask();
                boolean b = task.parse(jsonObject);
                if (b) {
                    categories.add(task);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return jsonArray.length() > 0;
    }

    /**
     * Category names match case-insensitively. The search stops at the first category whose name
     * matches and returns its findItem result, even when that is null; a later category with the
     * same name is not checked.
     */
    public AdItem findAdItem(String parent, String name) {
        if (categories.size() <= 0) return null;

        if (TextUtils.isEmpty(parent) || TextUtils.isEmpty(name)) return null;

        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i) != null
                    && AbstractDownloadTask.nameOf(categories.get(i))
                    .toLowerCase().equals(parent.toLowerCase())) {
                return categories.get(i).findItem(name);
            }
        }

        return null;
    }

    /**
     * Same pattern as parseDownloadTasks: clear, add each entry whose parse returns true, and
     * report success whenever the array is non-empty.
     */
    public final boolean parseBuilders(JSONArray jsonArray) {
        builders.clear();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Builder generator = new Builder();
                boolean b = generator.parse(jsonObject);
                if (b) {
                    builders.add(generator);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return jsonArray.length() > 0;
    }

    /**
     * Clears and refills analyticsList; entries that are not JSON objects are skipped, and success
     * again means only that the array had at least one element.
     */
    public final boolean parseAnalytics(JSONArray jsonArray) {
        analyticsList.clear();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AnalyticsManager am = new AnalyticsManager();
                boolean b = am.parse(jsonObject);
                if (b) {
                    analyticsList.add(am);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return jsonArray.length() > 0;
    }

    public String getRawConfig() {
        return rawConfig;
    }


    /**
     * One category: its name and the ad items parsed under it. parseItems stamps each item with
     * this name as its parent.
     */
    public static class AbstractDownloadTask {

        public String name;

        public final ArrayList<AdItem> items = new ArrayList<AdItem>();

        /**
         * Returns false only when the item-array key is absent. If reading the array throws, the
         * task is still accepted, with whatever items were added before the error. items is never
         * cleared, so parsing the same task twice appends the items again.
         */
        public boolean parse(JSONObject jsonObject) {

            // 分类名
            String k0 = "";
            String k8 = Base64DecryptUtils.decrypt(new byte[]{}, 255);
            // The name must be set before parseItems runs, because each item copies it as its
            // parent.
            name = AssetConfigLoader.optString(jsonObject, k8, k0);

            String k17 = "";
            String k14 = Base64DecryptUtils.decrypt(new byte[]{}, 187);
            AssetConfigLoader.optString(jsonObject, k14, k17);

            String k5 = "";
            String k4 = HexDecryptUtils.decrypt(new byte[]{}, 65);
            AssetConfigLoader.optString(jsonObject, k4, k5);

            String k24 = Base64DecryptUtils.decrypt(new byte[]{}, 164);
            if (jsonObject.has(k24)) {
                try {
                    String k43 = Base64DecryptUtils.decrypt(new byte[]{}, 35);
                    JSONArray array = jsonObject.getJSONArray(k43);
                    parseItems(array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                return false;
            }
            return true;
        }

        /**
         * Items whose entry is not a JSON object are skipped; items that parse are appended in
         * array order.
         */
        public void parseItems(JSONArray jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    AdItem item = new AdItem();
                    AdItem.setParent(item, name);
                    boolean b = item.parse(jsonObject);
                    if (b) {
                        items.add(item);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        /**
         * Case-insensitive match on item name, returning the first hit or null when there is none
         * or the list is empty.
         */
        public AdItem findItem(String name) {
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    AdItem adItem = items.get(i);
                    if (AdItem.nameOf(adItem).equalsIgnoreCase(name)) {
                        return adItem;
                    }
                }
            }

            return null;
        }

        public static String nameOf(AbstractDownloadTask task) {
            return task.name;
        }
    }

    /**
     * One ad entry. name, url and image use an empty-string fallback, and weight falls back to -1,
     * which marks a missing weight.
     */
    public static class AdItem {

        public String name;
        public int weight;
        public String image;
        public String url;
        public String parent;

        public String getImage() {
            return image;
        }

        public String getParent() {
            return parent;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public int getWeight() {
            return weight;
        }

        /**
         * Always returns true, so every object-valued entry in a category's array becomes an item,
         * even one whose keys are all missing.
         */
        public boolean parse(JSONObject jsonObject) {

            String k23 = Base64DecryptUtils.decrypt(new byte[]{}, 225);
            String k2 = "";
            name = AssetConfigLoader.optString(jsonObject, k23, k2);

            String k3 = Base64DecryptUtils.decrypt(new byte[]{}, 246);
            String k52 = "";
            url = AssetConfigLoader.optString(jsonObject, k3, k52);

            String k41 = HexDecryptUtils.decrypt(new byte[]{}, 162);
            String k11 = "";
            AssetConfigLoader.optString(jsonObject, k41, k11);

            String k76 = Base64DecryptUtils.decrypt(new byte[]{}, 239);
            String k79 = "";
            image = AssetConfigLoader.optString(jsonObject, k76, k79);

            String k26 = HexDecryptUtils.decrypt(new byte[]{}, 16);
            int k34 = -1;
            AssetConfigLoader.optInt(jsonObject, k26, k34);

            String k18 = HexDecryptUtils.decrypt(new byte[]{}, 146);
            int k54 = -1;
            weight = AssetConfigLoader.optInt(jsonObject, k18, k54);

            return true;
        }

        public static String nameOf(AdItem item) {
            return item.name;
        }

        public static String setParent(AdItem item, String parent) {
            return item.parent = parent;
        }
    }

    /**
     * Collects a list of string names and a list of integer ids from one JSON object.
     */
    public static class AnalyticsManager {

        public final ArrayList<String> names = new ArrayList<String>();
        public final ArrayList<Integer> ids = new ArrayList<Integer>();

        /**
         * Always returns true. If the names array is missing or holds a bad element, the exception
         * skips the ids entirely, leaving names partly filled and ids empty. ids are read only
         * when their presence key exists.
         */
        public boolean parse(JSONObject jsonObject) {

            String k34 = "";
            String k34_0 = HexDecryptUtils.decrypt(new byte[]{}, 15);
            AssetConfigLoader.optString(jsonObject, k34_0, k34);

            try {

                String k10 = HexDecryptUtils.decrypt(new byte[]{-40, -79, -43, -90}, 171);
                JSONArray array = jsonObject.getJSONArray(k10);
                for (int i = 0; i < array.length(); i++) {
                    names.add(array.getString(i));
                }
                String k19 = Base64DecryptUtils.decrypt(new byte[]{}, 234);
                if (jsonObject.has(k19)) {
                    String k6 = HexDecryptUtils.decrypt(new byte[]{}, 207);
                    JSONArray array1 = jsonObject.getJSONArray(k6);
                    for (int i = 0; i < array1.length(); i++) {
                        ids.add(array1.getInt(i));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return true;
        }

    }

    // ////////////////////////////////////////////////////////////////
    // 配置类
    // ////////////////////////////////////////////////////////////////
    public static class Builder {

        public String code;

        public String title;

        public String label;

        /**
         * Falls back to 100 when the key is missing.
         */
        public int priority;

        /**
         * Stays null unless the source string is non-empty; then it holds the pieces of that
         * string split on the separator.
         */
        public String[] uuid = null;

        /**
         * Non-null only when the extras key is present; entries also go into params.
         */
        public HashMap<String, String> extras = null;

        public final HashMap<String, String> params = new HashMap<String, String>();

        /**
         * Always returns true. params is never cleared, so reusing one Builder merges entries from
         * both parses.
         */
        public boolean parse(JSONObject jsonObject) {

            String k55 = Base64DecryptUtils.decrypt(new byte[]{}, 247);
            String k49 = "";
            code = AssetConfigLoader.optString(jsonObject, k55, k49);

            String k9 = Base64DecryptUtils.decrypt(new byte[]{}, 22);
            String k40 = "";
            title = AssetConfigLoader.optString(jsonObject, k9, k40);

            String k41 = Base64DecryptUtils.decrypt(new byte[]{}, 46);
            String k13 = "";
            label = AssetConfigLoader.optString(jsonObject, k41, k13);

            // 优先级
            String k25 = HexDecryptUtils.decrypt(new byte[]{}, 163);
            int k1 = 100;

            priority = AssetConfigLoader.optInt(jsonObject, k25, k1);

            String k69 = Base64DecryptUtils.decrypt(new byte[]{}, 115);
            String k15 = "";
            String uuidstr = AssetConfigLoader.optString(jsonObject, k69, k15);
            if (!TextUtils.isEmpty(uuidstr)) {
                String k4 = Base64DecryptUtils.decrypt(new byte[]{}, 176);

                uuid = uuidstr.split(k4);

            }

            String k77 = Base64DecryptUtils.decrypt(new byte[]{}, 246);
            params.put(k77, code);

            String k29 = Base64DecryptUtils.decrypt(new byte[]{}, 62);
            params.put(k29, title);

            String k17 = Base64DecryptUtils.decrypt(new byte[]{}, 219);
            params.put(k17, label);

            String k22 = Base64DecryptUtils.decrypt(new byte[]{}, 108);
            // Appending the string in k15 converts the integer, so a priority of 100 is stored as
            // the text 100.
            params.put(k22, priority + k15);

            if (uuid != null) {

                // Rebuilds the uuid list as a single string, appending the separator after each
                // piece before the last character is trimmed.
                uuidstr = "";
                for (String u : uuid) {
                    uuidstr += (u + k15);
                    String k78 = Base64DecryptUtils.decrypt(new byte[]{}, 39);
                    uuidstr += (k78);
                }
                // 去掉末尾多余的分隔符
                uuidstr = uuidstr.substring(0, uuidstr.length() - 1);
                String k75 = HexDecryptUtils.decrypt(new byte[]{}, 190);
                params.put(k75, uuidstr);
            }

            String k30 = HexDecryptUtils.decrypt(new byte[]{}, 207);
            if (jsonObject.has(k30)) {

                try {
                    extras = new HashMap<String, String>();

                    String k38 = HexDecryptUtils.decrypt(new byte[]{}, 238);
                    JSONObject obj = jsonObject.getJSONObject(k38);
                    JSONArray names = obj.names();
                    if (names != null) {
                        for (int i = 0; i < names.length(); i++) {
                            // Extra keys are written into params after the fixed fields, so an
                            // extra with the same key as a fixed field replaces it. A non-string
                            // value that cannot be read ends the loop, keeping the entries added
                            // so far.
                            extras.put(names.getString(i), obj.getString(names.getString(i)));
                            params.put(names.getString(i), obj.getString(names.getString(i)));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            return true;
        }
    }

    /**
     * Named list type for the category entries held in categories.
     */
    public static class ActivityChecker extends ArrayList<AbstractDownloadTask> {

    }

    /**
     * Non-static, so each instance belongs to the enclosing holder; it holds the builders list.
     */
    public class CDKeyDialog extends ArrayList<Builder> {

    }

    /**
     * Named list type for the analytics entries held in analyticsList.
     */
    public static class ActivityLifecycleDelegate extends ArrayList<AnalyticsManager> {

    }
}
