/*
 * Uploads stored event records to a server in batches, with scheduling handed to a background
 * thread. A lazily created singleton starts a HandlerThread whose looper drives a
 * NetworkCheckHandler, and sendRequest forwards tagged requests to it. uploadCached pulls batches
 * from EventDatabase and passes each to uploadData, which serializes the JSON array, gzips it,
 * AES-encrypts it with the first key held by SecretKeyManager and posts it with HttpHelper.
 * handleResponse reads the reply's code, passing successful replies to CloudConfigManager. A batch
 * is deleted only after handleResponse reports success.
 */
package com.xiaomi.onetrack.scheduler;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cloudconfig.CloudConfigManager;
import com.xiaomi.onetrack.crypto.AesCrypto;
import com.xiaomi.onetrack.crypto.CodecUtils;
import com.xiaomi.onetrack.crypto.SecretKeyManager;
import com.xiaomi.onetrack.net.HttpHelper;
import com.xiaomi.onetrack.util.DeviceIdProvider;
import com.xiaomi.onetrack.util.IOUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventUploader {
    public static final String TAG = null;
    public static final String PREFIX = null;
    public static final String SUFFIX = null;
    private static final String ENCODING = null;
    private static final String CHARSET = null;
    private static final String SEPARATOR = null;

    /**
     * The JVM initializes INSTANCE on the first call to getInstance, so the handler thread starts
     * only then and only once, without explicit locking.
     */
    public static class SingletonHolder {
        private static final EventUploader INSTANCE = new EventUploader();

        private SingletonHolder() {
        }

        public static EventUploader getInstance() {
            return INSTANCE;
        }
    }

    public static EventUploader getInstance() {
        return SingletonHolder.getInstance();
    }

    private NetworkCheckHandler handler;

    private void initHandler() {
        // The thread is started before its looper is read, because getLooper on an unstarted
        // HandlerThread returns null; the shown code never quits it.
        HandlerThread thread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 232));
        thread.start();
        this.handler = new NetworkCheckHandler(thread.getLooper());
    }

    private EventUploader() {
        initHandler();
    }

    /**
     * Synchronized so concurrent callers hand their tag and force flag to the handler one at a
     * time; the handler is assigned in the constructor, so the else branch only logs.
     */
    public synchronized void sendRequest(int tag, boolean force) {
        if (this.handler != null) {
            this.handler.scheduleMessage(tag, force);
        } else {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 255), Base64DecryptUtils.decrypt(new byte[]{}, 8));
        }
    }

    private boolean handleResponse(String respStr) {
        try {
            JSONObject resp = new JSONObject(respStr);
            // optInt returns 0 when the key is absent or not numeric, so a reply without the code
            // field is treated as success.
            int code = resp.optInt(HexDecryptUtils.decrypt(new byte[]{}, 95));
            if (code == 0) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 88), HexDecryptUtils.decrypt(new byte[]{}, 87));
                CloudConfigManager.submitResponse(resp);
                return true;
            } else if (code == -3) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 186), Base64DecryptUtils.decrypt(new byte[]{}, 202));
                SecretKeyManager.getInstance().fetchConfig();
                return false;
            } else {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 30), Base64DecryptUtils.decrypt(new byte[]{}, 121) + code);
                return false;
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 186), HexDecryptUtils.decrypt(new byte[]{}, 72), e);
            return false;
        }
    }

    // Uploads stored records of the given type batch by batch and deletes each uploaded batch.
    public boolean uploadCached(int eventType) {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 173), HexDecryptUtils.decrypt(new byte[]{}, 139));
        // Each pass handles one batch, and any failed upload ends the whole method with false.
        while (true) {
            UploadTask task = EventDatabase.getInstance().queryRecords(eventType);
            if (task == null) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 26), Base64DecryptUtils.decrypt(new byte[]{}, 248) + eventType);
                return true;
            }
            ArrayList<Long> uploadedIds = task.ids;
            boolean success = uploadData(task.data);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 207) + success);
            if (success) {
                // Deletion follows success only, so a batch whose upload fails stays in the
                // database and is sent again on a later call.
                int deleted = EventDatabase.getInstance().deleteByIds(uploadedIds);
                // If nothing was deleted, the loop stops instead of re-querying, since the same
                // rows would come back; the method then logs with a stack trace and still returns
                // true.
                if (deleted == 0) {
                    break;
                }
                // When the batch reports more rows pending, the method returns after this single
                // batch; otherwise it queries again until queryRecords yields null.
                if (task.hasMore) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 65) + eventType);
                    return true;
                }
            } else {
                return false;
            }
        }
        Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 49), new Throwable());
        return true;
    }

    private boolean uploadData(JSONArray data) {
        try {
            String url = DeviceIdProvider.getInstance().getUploadUrl();
            String jsonStr = data.toString();
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 147) + jsonStr);
            // Compression runs before encryption because encrypted bytes do not compress; the next
            // log compares the JSON character count with the final payload length.
            byte[] res = encrypt(gzip(jsonStr));
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 241), HexDecryptUtils.decrypt(new byte[]{}, 242) + jsonStr.length() + Base64DecryptUtils.decrypt(new byte[]{}, 29) + res.length);
            byte[] bArr = new byte[21];
            bArr[0] = (byte) 119;
            bArr[1] = (byte) 55;
            bArr[2] = (byte) 80;
            bArr[3] = (byte) 102;
            bArr[4] = (byte) 115;
            bArr[5] = (byte) 78;
            bArr[6] = (byte) 71;
            bArr[7] = (byte) 49;
            bArr[8] = (byte) 48;
            bArr[9] = (byte) 75;
            bArr[10] = (byte) 76;
            bArr[11] = (byte) 110;
            bArr[12] = (byte) 105;
            bArr[13] = (byte) 101;
            bArr[14] = (byte) 54;
            bArr[15] = (byte) 72;
            bArr[16] = (byte) 54;
            bArr[17] = (byte) 89;
            bArr[18] = (byte) 119;
            bArr[19] = (byte) 61;
            bArr[20] = (byte) 10;
            String resp = HttpHelper.postBytes(url, res);
            Logger2.debug(Base64DecryptUtils.decrypt(bArr, 150), Base64DecryptUtils.decrypt(new byte[]{}, 38) + resp);
            // A null or empty reply counts as failure without being parsed.
            return !TextUtils.isEmpty(resp) ? handleResponse(resp) : false;
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 76), HexDecryptUtils.decrypt(new byte[]{}, 166), e);
            return false;
        }
    }

    private static byte[] gzip(String data) {
        ByteArrayOutputStream byteOut = null;
        GZIPOutputStream gzipOut = null;
        try {
            byte[] compressedOut;
            // The buffer starts at the uncompressed byte length, which is usually enough to hold
            // the compressed output without growing.
            byteOut = new ByteArrayOutputStream(data.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 112)).length);
            gzipOut = new GZIPOutputStream(byteOut);
            gzipOut.write(data.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 179)));
            // finish writes the remaining deflate data and the gzip trailer; reading the buffer
            // before it would give a truncated stream.
            gzipOut.finish();
            compressedOut = byteOut.toByteArray();
            return compressedOut;
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 90), HexDecryptUtils.decrypt(new byte[]{}, 113) + e.toString());
            // A null result is caught by encrypt's null check.
            return null;
        } finally {
            IOUtils.closeQuietly(byteOut);
            IOUtils.closeQuietly(gzipOut);
        }
    }

    private byte[] encrypt(byte[] data) {
        if (data == null) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 230), Base64DecryptUtils.decrypt(new byte[]{}, 253));
            return null;
        }
        // The key is element 0 of getKeys, decoded by CodecUtils into raw bytes before AES
        // encryption.
        return AesCrypto.encrypt(data, CodecUtils.decode(SecretKeyManager.getInstance().getKeys()[0]));
    }
}
