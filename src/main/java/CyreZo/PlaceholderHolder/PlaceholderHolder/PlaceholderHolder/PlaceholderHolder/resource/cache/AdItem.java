/*
 * Adapts a CDKeyDialog disk cache to ActivityLifecycleDelegate: load opens an editor for a key and
 * tracks it in payCodeMap until release commits or aborts it, and read returns the stored first
 * value. Keys go through resolve before reaching the cache, and each operation logs exceptions and
 * answers null or false instead of throwing.
 */
package CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.resource.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.util.AdEnvironment;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.util.Logger3;

/**
 * 基于磁盘缓存的 ActivityLifecycleDelegate 实现。
 */
public class AdItem implements ActivityLifecycleDelegate {
    // 存放缓存的磁盘Cache对象
    public CDKeyDialog mainHandler;
    // 正在编辑的缓存项，以key区分
    public ConcurrentHashMap<String, CDKeyDialog.InstanceHolder> payCodeMap = new ConcurrentHashMap<>();

    /**
     * 创建本地缓存。
     *
     * @param ReportDir        缓存目录
     * @param maxSize     缓存最大字节总大小
     *
     * @return 缓存实例，创建失败时为null
     */
    public static AdItem create(String ReportDir,
                                final long maxSize) {
        try {
            AdItem module = new AdItem();
            module.mainHandler = CDKeyDialog.open(new File(ReportDir), 1, 1,
                    maxSize);
            return module;
        } catch (Exception e) {
            Logger3.error(HexDecryptUtils.decrypt(new byte[]{}, 255), HexDecryptUtils.decrypt(new byte[]{}, 101), e);
        }
        return null;
    }

    /**
     * 返回转换后的key加上固定后缀。
     */
    @Override
    public String getKey(String key) {
        // Adds a fixed suffix to the resolved key; load and read use resolve without it.
        return resolve(key) + HexDecryptUtils.decrypt(new byte[]{}, 9);
    }

    /**
     * 结束key对应的编辑：flush为true时提交，否则放弃，然后刷新磁盘缓存。
     */
    @Override
    public boolean release(String key, boolean flush) {
        CDKeyDialog.InstanceHolder trunk = payCodeMap.get(key);
        // Removed before commit or abort, so even a failed commit frees the key for a new load.
        payCodeMap.remove(key);
        if (trunk != null) {
            try {
                if (flush) {
                    trunk.commit();
                } else {
                    trunk.abort();
                }
                // Commit or abort has already run; a null cache only skips the flush and returns
                // false.
                if (mainHandler == null) {
                    return false;
                }
                mainHandler.flush();
            } catch (Exception e) {
                Logger3.error(HexDecryptUtils.decrypt(new byte[]{}, 221), Base64DecryptUtils.decrypt(new byte[]{}, 109), e);
                return false;
            }
        }
        // An untracked key also counts as success.
        return true;
    }

    /**
     * 开始编辑key对应的缓存项，返回其第一个值的路径。
     * 同一个key已在编辑中时返回null。
     */
    @Override
    public String load(String key) {
        try {
            if (mainHandler == null) {
                return null;
            }
            CDKeyDialog.InstanceHolder editor = mainHandler.edit(resolve(key));
            if (editor != null) {
                // A second load of a key already being edited gets null; the first editor stays
                // tracked.
                if (payCodeMap.putIfAbsent(key, editor) == null) {
                    // The caller writes into this path, then calls release to commit or abort.
                    return editor.getPath(0);
                }
            }
        } catch (Exception e) {
            Logger3.error(HexDecryptUtils.decrypt(new byte[]{}, 121), HexDecryptUtils.decrypt(new byte[]{}, 252), e);
        }
        return null;
    }

    /**
     * 读取key对应缓存项的第一个值。
     */
    @Override
    public String read(String key) {
        String result = null;
        try {
            if (mainHandler == null) {
                return null;
            }
            CDKeyDialog.ActivityChecker snapshot = mainHandler.get(resolve(key));
            if (snapshot != null) {
                result = snapshot.getString(0);
                snapshot.close();
                mainHandler.flush();
            }
        } catch (Exception e) {
            Logger3.error(HexDecryptUtils.decrypt(new byte[]{}, 120), Base64DecryptUtils.decrypt(new byte[]{}, 99), e);
        }
        return result;
    }

    /**
     * Editing and reading both pass keys through this one mapping to AdEnvironment.toCacheKey.
     */
    public final String resolve(String key) {
        return AdEnvironment.toCacheKey(key);
    }
}
