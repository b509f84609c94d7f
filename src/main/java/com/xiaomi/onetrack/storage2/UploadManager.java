/*
 * Sends stored events to the upload server in batches and deletes each batch once the server
 * accepts it. dispatch hands a type and flag to a RetryHandler running on its own HandlerThread.
 * uploadPendingData loops over batches from EventStorage and calls uploadData for each. uploadData
 * turns each batch into a JSON string, gzips it, encrypts it and posts it with HttpUtils.
 * handleResponse reads the reply and decides whether the batch may be deleted. The single instance
 * lives in InstanceHolder, and its constructor starts the worker thread.
 */
package com.xiaomi.onetrack.storage2;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.crypto.SymmetricCipherUtil;
import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.crypto.KeyProvider;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.storage.CloudConfigManager;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传管理器
 */
public class UploadManager {
    public static final String LOG_TAG = null;
    public static final String TAG_UPLOAD = null;
    public static final String TAG_CONFIG = null;
    private static final String TAG_RESPONSE = null;
    private static final String TAG_ENCRYPT = null;
    private static final String TAG_CACHE = null;

    /**
     * Set once by the constructor through startWorkerThread; dispatch still checks it for null
     * before use.
     */
    private RetryHandler handler;

    private UploadManager() {
        startWorkerThread();
    }

    public static UploadManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private void startWorkerThread() {
        HandlerThread workerThread = new HandlerThread(HexDecryptUtils.decrypt(new byte[] {}, 170));
        // The thread must be started before getLooper, since a HandlerThread that has not been
        // started returns no looper.
        workerThread.start();
        handler = new RetryHandler(workerThread.getLooper());
    }

    /**
     * 提交任务到工作线程
     */
    public synchronized void dispatch(int type, boolean skipAlign) {
        if (handler != null) {
            handler.scheduleMessage(type, skipAlign);
        } else {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[] {}, 30), Base64DecryptUtils.decrypt(new byte[] {}, 35));
        }
    }

    /**
     * Returns true only when the reply's code is 0, which also passes the reply to
     * CloudConfigManager. Code -3 triggers a config fetch and returns false, so the batch is kept.
     * Any other code, or JSON that fails to parse, also returns false. A reply with no code field
     * gets 0 from optInt and so counts as success.
     */
    private boolean handleResponse(String response) {
        boolean shouldDelete = false;
        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt(HexDecryptUtils.decrypt(new byte[] {}, 234));
            if (code == 0) {//上传成功
                Logger2.debug(HexDecryptUtils.decrypt(new byte[] {}, 13), HexDecryptUtils.decrypt(new byte[] {}, 140));
                CloudConfigManager.submitResponse(json);
                shouldDelete = true;
            } else if (code == -3) {//返回码 -3 时刷新配置
                Logger2.error(Base64DecryptUtils.decrypt(new byte[] {}, 37), HexDecryptUtils.decrypt(new byte[] {}, 102));
                ConfigManager.getInstance().fetchConfig();
            } else {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[] {}, 241), HexDecryptUtils.decrypt(new byte[] {}, 13) + code);
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[] {}, 170), HexDecryptUtils.decrypt(new byte[] {}, 209), e);
        }
        return shouldDelete;
    }

    /**
     * 上传数据
     * 返回表示可以继续上传下一批
     */
    public boolean uploadPendingData(int type) {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[] {}, 155), HexDecryptUtils.decrypt(new byte[] {}, 72));
        while (true) {
            QueryResult result = EventStorage.getInstance().queryEvents(type);
            if (result == null) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[] {}, 180), Base64DecryptUtils.decrypt(new byte[] {}, 121) + type);
                return true;
            } else {
                // The ids are taken before the upload, so exactly the rows that were sent are
                // deleted afterwards.
                ArrayList<Long> eventIds = result.ids;
                boolean uploadResult = uploadData(result.events);
                Logger2.debug(HexDecryptUtils.decrypt(new byte[] {}, 125), HexDecryptUtils.decrypt(new byte[] {}, 75) + uploadResult);
                if (uploadResult) {
                    int count = EventStorage.getInstance().deleteEvents(eventIds);
                    // When nothing is deleted, the loop ends here instead of querying again.
                    if (count == 0) {//清理失败
                        Logger2.error(HexDecryptUtils.decrypt(new byte[] {}, 53), Base64DecryptUtils.decrypt(new byte[] {}, 232), new Throwable());
                        return true;
                    }

                    // When this is not the last batch, the loop runs again and queries the next
                    // one.
                    if (result.isLast) {
                        break;
                    }
                } else {
                    return false;
                }
            }
        }
        Logger2.debug(HexDecryptUtils.decrypt(new byte[] {}, 78), HexDecryptUtils.decrypt(new byte[] {}, 252) + type);
        return true;
    }

    /**
     * 上传数据，内容先转为gzip，再加密上传
     *
     * @param data 数据内容
     * @return 是否成功上传
     */
    private boolean uploadData(JSONArray data) {
        boolean uploadResult = false;
        try {
            String url = DeviceInfo.getInstance().getUploadUrl();
            String jsonStr = data.toString();
            Logger2.debug(HexDecryptUtils.decrypt(new byte[] {}, 19), HexDecryptUtils.decrypt(new byte[] {}, 94) + jsonStr);
            byte[] gzipData = gzipCompress(jsonStr);
            byte[] encodeData = encryptData(gzipData);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[] { (byte) 0x55, (byte) 0x79, (byte) 0x4e, (byte) 0x50, (byte) 0x49, (byte) 0x45, (byte) 0x45, (byte) 0x6c, (byte) 0x51, (byte) 0x44, (byte) 0x4a, (byte) 0x33, (byte) 0x47, (byte) 0x58, (byte) 0x34, (byte) 0x58, (byte) 0x65, (byte) 0x52, (byte) 0x77, (byte) 0x3d, (byte) 0x0a }, 6), Base64DecryptUtils.decrypt(new byte[] {}, 157) + jsonStr.length() + HexDecryptUtils.decrypt(new byte[] {}, 35) + encodeData.length);
            String result = HttpUtils.sendBytes(url, encodeData);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[] { (byte) 0x37, (byte) 0x4a, (byte) 0x7a, (byte) 0x77, (byte) 0x6e, (byte) 0x2f, (byte) 0x36, (byte) 0x61, (byte) 0x2f, (byte) 0x34, (byte) 0x33, (byte) 0x49, (byte) 0x70, (byte) 0x73, (byte) 0x47, (byte) 0x6f, (byte) 0x78, (byte) 0x71, (byte) 0x4d, (byte) 0x3d, (byte) 0x0a }, 185), Base64DecryptUtils.decrypt(new byte[] {}, 15) + result);
            // A null or empty reply is treated as failure without parsing.
            if (!TextUtils.isEmpty(result)) {
                uploadResult = handleResponse(result);
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[] {}, 46), Base64DecryptUtils.decrypt(new byte[] {}, 242), e);
        }
        return uploadResult;
    }

    /**
     * gzip 数据压缩
     */
    private static byte[] gzipCompress(String input) {
        byte[] result = null;
        ByteArrayOutputStream out = null;
        GZIPOutputStream gzip = null;
        try {
            out = new ByteArrayOutputStream(input.getBytes(Base64DecryptUtils.decrypt(new byte[] {}, 112)).length);
            gzip = new GZIPOutputStream(out);
            gzip.write(input.getBytes(HexDecryptUtils.decrypt(new byte[] {}, 73)));
            // finish writes the gzip trailer, so toByteArray returns a complete stream before
            // either stream is closed.
            gzip.finish();
            result = out.toByteArray();
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[] {}, 130), HexDecryptUtils.decrypt(new byte[] {}, 134) + e.toString());
        } finally {
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(gzip);
        }
        return result;
    }

    /**
     * Returns null for null input. Otherwise it encrypts with a key from KeyProvider, derived from
     * the first entry of ConfigManager's ids.
     */
    private byte[] encryptData(byte[] contentToEncrypt) {
        byte[] result = null;
        if (contentToEncrypt == null) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[] {}, 108), HexDecryptUtils.decrypt(new byte[] {}, 68));
        } else {
            String key = KeyProvider.getKey(ConfigManager.getInstance().getIds()[0]);
            result = SymmetricCipherUtil.encrypt(contentToEncrypt, key.getBytes());
        }
        return result;
    }

    /**
     * 内部静态类保存单例
     */
    public static class InstanceHolder {
        private final static UploadManager INSTANCE = new UploadManager();

        private InstanceHolder() {}

        public static UploadManager getInstance() {
            return INSTANCE;
        }
    }
}
