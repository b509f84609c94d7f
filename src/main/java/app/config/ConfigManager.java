package app.config;

import ads.sdk.wrapper.AdManager;
import app.singleton2.Singleton;
import app.util.IpCityTable;

/**
 * 在线参数管理器
 */
public class ConfigManager extends Singleton {

    /**
     * 在线参数代理.
     */
    public IpCityTable delegate = null;

    static public ConfigManager getInstance() {
        return (ConfigManager) getInstance(ConfigManager.class);
    }

    /**
     * ctor.
     */
    public ConfigManager() {
        delegate = IpCityTable.getInstance(AdManager.getDefault().getContext());
    }

    /**
     * 获取sub内容.
     *
     * @param key     key.
     * @param subName subName.
     * @return sub value.
     */
    public  String getString(String key, String subName) {

        return delegate == null ? "" : delegate.findSubValue(key, subName);
    }

    /**
     * 获取文本内容（exactMatch 为 false 时按前两段配对）.
     *
     * @param key        key.
     * @param exactMatch exactMatch.
     * @return text value.
     */
    public  String lookupValue(String key, boolean exactMatch) {

        return delegate == null ? "" : delegate.lookupValue(key, exactMatch);
    }

    /**
     * 获取文本内容.
     *
     * @param key 获取text内容.
     * @return text value.
     */
    public   String getText(String key) {

        return delegate == null ? "" : delegate.resolveValue(key);
    }
}
