/*
 * Fetches a configuration from a server, caches it in memory and keeps a copy encrypted with the
 * device keystore in preferences, so callers can read two identifier strings from it. getIds
 * drives the flow: loadConfig tries the in-memory object, then the stored copy through
 * readStoredConfig, then a network fetch through fetchConfig. fetchConfig sends a fresh symmetric
 * key wrapped by RsaCipher, decrypts the reply's payload with that same key, and then updates both
 * caches. The single instance is created lazily by a nested holder class, and cachedConfig is the
 * state shared by all these methods.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.core.ContextHolder;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.MiscInfo;
import com.xiaomi.onetrack.util.PrefStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 配置管理器 - 负责从服务端获取、缓存并加密存储配置信息
 * 采用单例模式提供全局访问点，支持本地缓存和服务端刷新
 */
public class ConfigManager {

    /** 空配置对象，命中开关时返回 */
    public static final JSONObject EMPTY_CONFIG = new JSONObject();
    
    private static final String CONFIG_PREF_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 126);
    
    private static final String CONFIG_FILE_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 137);
    
    private static final String IDS_KEY_NAME = HexDecryptUtils.decrypt(new byte[]{}, 31);
    
    private static final String IDS_KEY_PROVIDER = HexDecryptUtils.decrypt(new byte[]{}, 111);

    /** 缓存的配置对象 */
    private JSONObject cachedConfig = null;
    /** 缓存的两个标识值 */
    private String[] cachedIds = new String[2];
    /** 缓存的应用上下文 */
    private Context appContext;

    /**
     * 单例获取方法，由持有类延迟创建实例
     * @return ConfigManager实例
     */
    public static ConfigManager getInstance() {
        // The JVM initializes InstanceHolder's static field on first use, so the one instance is
        // built on the first call and class initialization keeps it unique across threads.
        return InstanceHolder.getInstance();
    }

    /**
     * 私有构造函数，防止外部实例化
     * 从ContextHolder获取应用上下文
     */
    private ConfigManager() {
        // The context is captured once here and later passed to the keystore encryption and
        // decryption calls.
        appContext = ContextHolder.getContext();
    }

    /**
     * 对外暴露的标识获取入口
     * 优先从本地缓存读取，无缓存时从网络获取
     * @return String[] 配置中的两个标识值，缺失时为空字符串
     */
    public synchronized String[] getIds() {
        // 获取配置对象，优先内存缓存，其次存储缓存，最后网络请求
        JSONObject config = loadConfig();
        // 填充第一个标识
        cachedIds[0] = config != null ? config.optString(HexDecryptUtils.decrypt(new byte[]{}, 252)) : "";
        // 填充第二个标识
        cachedIds[1] = config != null ? config.optString(HexDecryptUtils.decrypt(new byte[]{}, 190)) : "";
        // 输出日志记录标识状态
        logIdsStatus();
        // The same array object is returned on every call, with both slots overwritten; optString
        // yields an empty string for a missing key, and a null config also gives empty strings.
        return cachedIds;
    }

    /**
     * 记录标识获取状态的日志方法
     * 仅在调试模式下输出日志
     */
    private void logIdsStatus() {
        if (!Logger2.debugEnabled) {
            return;
        }
        // If either slot is empty, one message is logged; only when both are non-empty is the
        // other message used.
        if (TextUtils.isEmpty(cachedIds[0]) || TextUtils.isEmpty(cachedIds[1])) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 137));
        } else {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 46));
        }
    }

    /**
     * 获取配置对象的核心方法
     * 优先级：内存缓存 > 存储缓存 > 网络请求
     * @return JSONObject 配置对象
     */
    private JSONObject loadConfig() {
        // 首先检查内存中的缓存
        JSONObject config = cachedConfig;
        // Storage is read only while the memory cache is empty; once a stored or fetched config
        // sits in memory, later calls touch neither storage nor the network.
        if (config == null) {
            // 内存缓存不存在，尝试从本地存储读取
            config = readStoredConfig();
            if (config != null) {
                // 将存储中的配置保存到内存缓存
                cachedConfig = config;
            }
        }
        // 如果缓存中仍无配置，则从网络获取
        if (config == null) {
            // This fallback can still yield null (fetch failed with nothing cached) or
            // EMPTY_CONFIG when the flag is set.
            config = fetchConfig();
        }
        return config;
    }

    /**
     * 从本地存储读取并解密缓存的配置
     * @return JSONObject 缓存的配置对象，解密或解析失败返回null
     */
    private JSONObject readStoredConfig() {
        try {
            // 从本地存储中获取加密的配置字符串
            String storedConfig = PrefStore.getEncryptedConfig();
            // An empty or missing stored value returns null, which sends loadConfig on to the
            // network.
            if (TextUtils.isEmpty(storedConfig)) {
                return null;
            }
            // 解密配置字符串
            String decryptedConfig = KeyStoreCipherUtil.decryptWithKeyStore(appContext, storedConfig);
            // 将解密后的字符串解析为JSON对象
            return new JSONObject(decryptedConfig);
        } catch (Exception e) {
            // 发生异常时打印堆栈并返回null
            e.printStackTrace();
            // A decryption or JSON failure is treated like having no stored copy, so a corrupt
            // entry leads to a network fetch whose success overwrites it.
            return null;
        }
    }

    /**
     * 从服务端获取配置
     * @return JSONObject 当前缓存的配置信息
     */
    public JSONObject fetchConfig() {
        try {
            // 开关命中时直接返回空配置
            if (MiscInfo.isFlagSet(HexDecryptUtils.decrypt(new byte[]{}, 107))) {
                // EMPTY_CONFIG is not put into cachedConfig, so the flag is checked again on every
                // call and both ids come back empty.
                return EMPTY_CONFIG;
            }

            // 1. 生成AES密钥，用于本次通信的加密
            byte[] aesKey = SymmetricCipherUtil.generateKey();
            // 2. 使用RSA公钥加密AES密钥
            byte[] encryptedAesKey = RsaCipher.encryptWithEmbeddedKey(aesKey);
            // 3. 将加密后的AES密钥编码为字符串
            String encodedKey = KeyProvider.encode(encryptedAesKey);

            // 4. 构建请求参数，包含加密后的AES密钥
            Map<String, String> params = new HashMap<>();
            // The per-call key leaves the device only in RSA-wrapped, encoded form.
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 166), encodedKey);

            // 5. 向服务端发送请求
            String response = HttpUtils.sendWithParams(DeviceInfo.getInstance().getConfigUrl(), params, true);
            if (TextUtils.isEmpty(response)) {
                // Each failure exit returns the previous in-memory config, which is null if
                // nothing was ever loaded.
                return cachedConfig;
            }

            // 6. 解析服务器返回的JSON数据
            JSONObject resultObj = new JSONObject(response);
            // optInt returns 0 when the field is absent, so a reply without a result code still
            // passes the check below as long as the data object exists.
            int resultCode = resultObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 5));
            JSONObject dataObj = resultObj.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 170));

            // 7. 验证返回结果的有效性
            if (resultCode != 0 || dataObj == null) {
                return cachedConfig;
            }

            // 8. 提取加密数据和明文值
            String encryptedPayload = dataObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 163));
            String plainValue = dataObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 47));
            if (TextUtils.isEmpty(encryptedPayload) || TextUtils.isEmpty(plainValue)) {
                // Both fields are required; if either is missing, nothing in memory or storage
                // changes.
                return cachedConfig;
            }

            // 9. 解码加密数据，用本次的AES密钥解密后重新编码
            String decryptedPayload = KeyProvider.encode(SymmetricCipherUtil.decrypt(KeyProvider.decode(encryptedPayload), aesKey));

            // 10. 构建最终配置对象
            JSONObject configObj = new JSONObject();
            configObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 24), decryptedPayload);
            configObj.put(HexDecryptUtils.decrypt(new byte[]{}, 176), plainValue);
            // The memory cache is updated before the storage write, so if keystore encryption or
            // the preference write throws, memory holds the new config while storage keeps the old
            // one.
            cachedConfig = configObj;

            // 11. 将配置加密后保存到本地存储，并记录保存时间
            String encryptedConfig = KeyStoreCipherUtil.encryptWithKeyStore(appContext, configObj.toString());
            PrefStore.putEncryptedConfig(encryptedConfig);
            // The timestamp is written only after the encrypted config has been saved.
            PrefStore.putConfigTimestamp(System.currentTimeMillis());
        } catch (Exception e) {
            // 捕获并记录异常，不影响主流程
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 120), Base64DecryptUtils.decrypt(new byte[]{}, 132) + e.toString());
        }
        // After a successful fetch, this returns the newly built configObj.
        return cachedConfig;
    }

    /**
     * 单例持有类，实现延迟加载
     */
    public static final class InstanceHolder {
        /** 单例实例 */
        private static final ConfigManager INSTANCE = new ConfigManager();

        /** 空构造函数，防止外部实例化 */
        private InstanceHolder() {
        }

        /**
         * 获取单例实例的静态方法
         * @return ConfigManager实例
         */
        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }
}
