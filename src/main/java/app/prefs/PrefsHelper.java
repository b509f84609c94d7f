/*
 * Persists byte arrays and ints in KvStore under key names chosen by small integer codes. Each
 * save or load method switches on the code to get a storage key string from a decrypt helper, then
 * writes or reads KvStore. Byte arrays pass through DeviceProbe as hex strings. Codes outside a
 * method's switch are ignored on save and give an empty array or 0 on load.
 */
package app.prefs;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.probe.DeviceProbe;

import app.util.KvStore;

/**
 * 沙盒存储帮助类
 */
public final class PrefsHelper {

    /**
     * Has an empty body; none of the other methods here use a context.
     */
    public static void initContext(Context context) {
    }

    //-------------------------------------------------------------------------------------------

    /**
     * 保存字节
     *
     * @param key key
     * @param value 值
     */
    public static void saveBytes(int key, byte[] value) {
        String sKey;
        // Accepted codes are 19, 20, 21, 22, 24 and 25; any other code returns without writing.
        switch (key) {
            case 19:
                sKey = HexDecryptUtils.decrypt(new byte[]{}, 247);
                break;
            case 20:
                sKey = Base64DecryptUtils.decrypt(new byte[]{}, 231);
                break;
            case 25:
                sKey = HexDecryptUtils.decrypt(new byte[]{}, 237);
                break;
            case 22:
                sKey = Base64DecryptUtils.decrypt(new byte[]{}, 134);
                break;
            case 24:
                sKey = HexDecryptUtils.decrypt(new byte[]{}, 38);
                break;
            case 21:
                sKey = Base64DecryptUtils.decrypt(new byte[]{}, 39);
                break;
            default:
                return;
        }

        // The bytes are stored as a hex string, so readers must decode them with hexToBytes as
        // loadBytes does.
        KvStore.putString(sKey, DeviceProbe.bytesToHex(value));
    }

    /**
     * 加载字节
     *
     * @param key key
     * @return byte[]
     */
    public static byte[] loadBytes(int key) {
        String strValue = "";
        String sKey;
        // Takes the same six codes as saveBytes; an unknown code returns a zero-length array
        // without touching storage.
        switch (key) {
            case 19:
                sKey = Base64DecryptUtils.decrypt(new byte[]{}, 93);
                break;
            case 20:
                sKey = HexDecryptUtils.decrypt(new byte[]{}, 78);
                break;
            case 25:
                sKey = HexDecryptUtils.decrypt(new byte[]{}, 189);
                break;
            case 22:
                sKey = HexDecryptUtils.decrypt(new byte[]{}, 199);
                break;
            case 24:
                sKey = Base64DecryptUtils.decrypt(new byte[]{}, 33);
                break;
            case 21:
                sKey = Base64DecryptUtils.decrypt(new byte[]{}, 129);
                break;
            default:
                return strValue.getBytes();
        }
        // A missing entry reads as the empty-string default before hex decoding.
        strValue = KvStore.getString(sKey, "");
        return DeviceProbe.hexToBytes(strValue);
    }

    //---------------------------------------------------------------------------------------

    /**
     * 保存整型
     *
     * @param key key
     * @param value 值
     */
    public static void saveInt(int key, int value) {
        String sKey = "";
        // Only codes 12 and 23 are stored; any other code returns without writing.
        switch (key) {
            case 12:
                sKey = Base64DecryptUtils.decrypt(new byte[]{}, 223);
                break;
            case 23:
                sKey = HexDecryptUtils.decrypt(new byte[]{}, 124);
                break;
            default:
                return;
        }

        KvStore.putInt(sKey, value);
    }

    /**
     * 读取整型
     *
     * @param key key
     * @return int
     */
    public static int loadInt(int key) {
        int nRet = 0;
        // Any exception from key lookup or the read is printed and 0 is returned. That is the same
        // value as for an unknown code or a missing entry.
        try {
            String sKey = "";
            switch (key) {
                case 12:
                    sKey = Base64DecryptUtils.decrypt(new byte[]{}, 121);
                    break;
                case 23:
                    sKey = Base64DecryptUtils.decrypt(new byte[]{}, 6);
                    break;
                default:
                    return nRet;
            }

            nRet = KvStore.getInt(sKey, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nRet;
    }
}
