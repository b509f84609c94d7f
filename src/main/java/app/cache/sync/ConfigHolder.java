/*
 * Holds one flat configuration record of ints, floats and strings, with any extra string pairs
 * kept in a side map. The map constructor walks a String-to-String map and sends each entry whose
 * key matches one of the keys from the decrypt helpers to the matching setter, parsing numbers
 * where the field is numeric; all other entries go into extras. toMap goes the other way, writing
 * the fields and then the extras into a new map. copyFrom fills level and rowIndex from an ad
 * loader, and setStatus can also overwrite kind.
 */
package app.cache.sync;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ads.splash.AbstractAdLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 信息接收类
 */
public class ConfigHolder {

    /** 级别 */
    public int level = 0;
    /** 类型 */
    public int mode = 1;
    /** 行id */
    public int rowIndex = -1;
    /** 列id */
    public int columnIndex = -1;
    /** 编码 */
    public int status = -4;
    /** 总数 */
    public int count = 0;
    /** 名称 */
    public String name = "";
    /** 描述 */
    public String summary = "";
    /** 类型 */
    public String kind = "";
    /** 简介 */
    public String label = "";
    /** 说明 */
    public String description = "";
    /** 权重 */
    public float weight = 0f;
    /** 比例 */
    public float scale = 1f;
    /** 标识 */
    public String tag = "";
    /** 标题 */
    public String title = "";
    /** 重试次数 */
    public int retries = 0;
    /** 附加的配置项目 */
    public HashMap<String, String> extras = new HashMap<>();

    /**
     * Leaves every field at its declared default, such as status -4, which matches none of the
     * special cases in setStatus, and row and column index -1.
     */
    public ConfigHolder() {}

    /**
     * Entries are handled in the map's iteration order, which a HashMap does not fix, so when two
     * entries touch the same field the later one wins. For example, a status of -2 sets kind
     * inside setStatus; an explicit kind entry seen after it replaces that value, while one seen
     * before it is overwritten.
     */
    public ConfigHolder(final HashMap<String, String> configs) {
        for (Map.Entry<String, String> entry : configs.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with a null key or a null value are dropped, so they reach neither a field
            // nor extras.
            if (key == null || value == null) {
                continue;
            }
            if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 81))) {
                setTitle(value);
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 3))) {
                setLabel(value);
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 21))) {
                setKind(value);
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 31))) {
                // Numeric branches parse with Integer.parseInt or Float.parseFloat, so a value
                // such as "abc", or "1.5" for an int field, throws NumberFormatException and the
                // whole construction fails, because nothing here catches it.
                setStatus(Integer.parseInt(value));
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 233))) {
                setName(value);
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 29))) {
                setSummary(value);
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 86))) {
                setLevel(Integer.parseInt(value));
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 178))) {
                setRetries(Integer.parseInt(value));
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 186))) {
                setWeight(Float.parseFloat(value));
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 116))) {
                setTag(value);
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 193))) {
                setColumnIndex(Integer.parseInt(value));
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 131))) {
                setScale(Float.parseFloat(value));
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 205))) {
                setDescription(value);
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 186))) {
                setCount(Integer.parseInt(value));
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 13))) {
                setMode(Integer.parseInt(value));
            } else {
                // Any key that no branch matches, including an empty key, is kept as it is in
                // extras.
                putExtra(key, value);
            }
        }
    }

    /**
     * Builds a fresh map from the holder and leaves the holder unchanged. The fixed fields go in
     * first and the extras after, so an extra whose key equals one of the fixed keys replaces that
     * field's value in the result.
     */
    public static HashMap<String, String> toMap(final ConfigHolder holder) {
        // An anonymous HashMap subclass fills itself in its instance initializer, reading the
        // holder captured from the final parameter.
        HashMap<String, String> map = new HashMap<String, String>() {
            {
                put(HexDecryptUtils.decrypt(new byte[]{}, 95), String
                        .valueOf(holder.getMode()));
                put(Base64DecryptUtils.decrypt(new byte[]{}, 189), String
                        .valueOf(holder.getLevel()));
                put(HexDecryptUtils.decrypt(new byte[]{}, 129), String
                        .valueOf(holder.getRowIndex()));
                put(HexDecryptUtils.decrypt(new byte[]{}, 102), String
                        .valueOf(holder.getColumnIndex()));
                put(HexDecryptUtils.decrypt(new byte[]{}, 40), String
                        .valueOf(holder.getCount()));
                // String.valueOf turns a null name into the text "null", while summary, label,
                // description, tag and title are put as they are and can end up as null values in
                // the map.
                put(HexDecryptUtils.decrypt(new byte[]{}, 47), String
                        .valueOf(holder.getName()));
                put(Base64DecryptUtils.decrypt(new byte[]{}, 206), holder.getSummary());
                put(HexDecryptUtils.decrypt(new byte[]{}, 221), String
                        .valueOf(holder.getStatus()));
                put(HexDecryptUtils.decrypt(new byte[]{}, 54), holder.getLabel());
                put(Base64DecryptUtils.decrypt(new byte[]{}, 106), String
                        .valueOf(holder.getKind()));
                put(Base64DecryptUtils.decrypt(new byte[]{}, 102), holder.getDescription());
                put(HexDecryptUtils.decrypt(new byte[]{}, 199), String
                        .valueOf(holder.getRetries()));
                put(Base64DecryptUtils.decrypt(new byte[]{}, 15), String
                        .valueOf(holder.getWeight()));
                put(Base64DecryptUtils.decrypt(new byte[]{}, 29), String
                        .valueOf(holder.getScale()));
                put(Base64DecryptUtils.decrypt(new byte[]{}, 204), holder.getTag());
                put(Base64DecryptUtils.decrypt(new byte[]{}, 241), holder.getTitle());
            }
        };
        for (Map.Entry<String, String> entry : holder.getExtras().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Extras with a null or empty key or a null value are left out of the result, even
            // though putExtra itself stores them.
            if (key == null || key.equals("") || value == null) {
                continue;
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * 获取附加值
     *
     * @return 附加值
     */
    public HashMap<String, String> getExtras() {
        // Returns the live map, not a copy, so a caller that changes it changes this holder's
        // extras and what toMap writes.
        return extras;
    }

    /**
     * 获取说明
     *
     * @return 说明
     */
    public String getDescription() {
        return description;
    }

    /**
     * 获取权重
     *
     * @return 权重
     */
    public float getWeight() {
        return weight;
    }

    /**
     * 拷贝
     *
     * @param loader 对象
     */
    public void copyFrom(AbstractAdLoader loader) {
        // Only level, taken from the loader's type, and rowIndex, taken from its slot type, are
        // changed; a null loader throws NullPointerException.
        this.setLevel(loader.getType());
        // rowIndex is assigned directly because the class has no setter for it.
        this.rowIndex = loader.getSlotType();
    }

    /**
     * 获取名称
     *
     * @return 名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取级别
     *
     * @return 级别
     */
    public int getLevel() {
        return level;
    }

    /**
     * 设置列id
     *
     * @param col 列id
     */
    public void setColumnIndex(int col) {
        this.columnIndex = col;
    }

    /**
     * 设置比例
     *
     * @param scale 比例
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * 设置名称
     *
     * @param name 名称
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * 获取类型
     *
     * @return 类型
     */
    public int getMode() {
        return mode;
    }

    /**
     * 设置描述
     *
     * @param summary 描述
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * 获取行id
     *
     * @return 行id
     */
    public int getRowIndex() {
        return rowIndex;
    }

    /**
     * 获取描述
     *
     * @return 描述
     */
    public String getSummary() {
        return summary;
    }

    /**
     * 设置状态，状态为 -1、-2、-3 时同时设置对应的类型
     *
     * @param status 状态
     */
    public void setStatus(int status) {
        // The status is stored first. Then, for -1, -2 or -3 only, kind is replaced by a fixed
        // string chosen for that code; any other value, including the default -4, leaves kind as
        // it was.
        this.status = status;
        switch (status) {
            case -1:
                this.kind = Base64DecryptUtils.decrypt(new byte[]{}, 136);
                break;
            case -2:
                this.kind = HexDecryptUtils.decrypt(new byte[]{}, 183);
                break;
            case -3:
                this.kind = Base64DecryptUtils.decrypt(new byte[]{}, 84);
                break;
            default:
                break;
        }
    }

    /**
     * 标题
     *
     * @param title 标题
     */
    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * 列id
     *
     * @return 列id
     */
    public int getColumnIndex() {
        return columnIndex;
    }

    /**
     * 附加数据
     *
     * @param key   key
     * @param value 值
     */
    public void putExtra(final String key, final String value) {
        // Writes into the holder's extras map and replaces any earlier value under the same key;
        // keys and values are stored as given, nulls included.
        extras.put(key, value);
    }

    /**
     * 比例
     *
     * @return 比例
     */
    public float getScale() {
        return scale;
    }

    /**
     * 设置数量
     *
     * @param count 数量
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 获取标识
     *
     * @return 标识
     */
    public String getTag() {
        return tag;
    }

    /**
     * 获取数量
     *
     * @return 数量
     */
    public int getCount() {
        return count;
    }

    /**
     * 设置类型
     *
     * @param kind 类型
     */
    public void setKind(String kind) {
        // A null argument leaves kind empty rather than null, unlike setName, setTitle or setTag,
        // which store null as given.
        this.kind = kind == null ? "" : kind;
    }

    /**
     * 获取重试次数
     *
     * @return 重试次数
     */
    public int getRetries() {
        return retries;
    }

    /**
     * 设置重试次数
     *
     * @param retries 重试次数
     */
    public void setRetries(int retries) {
        this.retries = retries;
    }

    /**
     * 获取状态
     *
     * @return 状态
     */
    public int getStatus() {
        return status;
    }

    /**
     * 标识
     *
     * @param tag 标识
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 获取类型
     *
     * @return 类型
     */
    public String getKind() {
        return kind;
    }

    /**
     * 标题
     *
     * @return 标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置权重
     *
     * @param weight 权重
     */
    public void setWeight(float weight) {
        this.weight = weight;
    }

    /**
     * 设置说明
     *
     * @param description 说明
     */
    public void setDescription(String description) {
        // Same null-to-empty rule as setKind, so toMap writes an empty description rather than a
        // null one after this call.
        this.description = description == null ? "" : description;
    }

    /**
     * 获取简介
     *
     * @return 简介
     */
    public String getLabel() {
        return label;
    }

    /**
     * 设置类型
     *
     * @param type 类型
     */
    public void setMode(final int type) {
        this.mode = type;
    }

    /**
     * 简介
     *
     * @param label 简介
     */
    public void setLabel(String label) {
        // Null becomes an empty string here as well, so a label set through this method is never
        // null.
        this.label = label == null ? "" : label;
    }

    /**
     * 设置级别
     *
     * @param level 级别
     */
    public void setLevel(int level) {
        this.level = level;
    }

}
