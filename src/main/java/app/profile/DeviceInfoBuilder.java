/*
 * Builds a JSON object of device and SDK details from four sources: SDK info and a provider ID
 * from ProviderIdReader, a channel value from ChannelReader, and an extra string from the caller.
 * Each put method catches its own exceptions, so a failing source only leaves its key out and the
 * others are still filled in.
 */
package app.profile;

import app.ads.util.ChannelReader;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

public class DeviceInfoBuilder {

    /**
     * Never throws because of a failing source. With a null extra, the extra key is simply absent,
     * since JSONObject.put with a null value removes the key.
     */
    public static JSONObject buildInfo(Context context, String extra) {
        JSONObject deviceInfo = new JSONObject();
        putSdkInfo(context, deviceInfo);
        putProviderId(context, deviceInfo);
        putDeviceId(context, deviceInfo);
        putExtra(deviceInfo, extra);
        return deviceInfo;
    }

    /**
     * fetchProviderId queries a content provider only on its first call, so that first call may
     * block on interprocess communication.
     */
    public static void putProviderId(Context context, JSONObject jsonObject) {
        String key = Base64DecryptUtils.decrypt(new byte[]{}, 143);
        try {
            jsonObject.put(key, ProviderIdReader.fetchProviderId(context));
        } catch (Exception ignored) {

        }
    }

    public static void putExtra(JSONObject obj, String extra) {
        try {
            String key = HexDecryptUtils.decrypt(new byte[]{}, 136);
            obj.put(key, extra);
        } catch (Exception ignored) {

        }
    }

    public static void putSdkInfo(Context context, JSONObject jsonObject) {
        String key = HexDecryptUtils.decrypt(new byte[]{}, 2);
        try {
            jsonObject.put(key, ProviderIdReader.buildSdkInfo(context));
        } catch (Exception ignored) {

        }
    }

    /**
     * Stores whatever ChannelReader.readChannel returns.
     */
    public static void putDeviceId(Context context, JSONObject jsonObject) {
        String key = HexDecryptUtils.decrypt(new byte[]{}, 164);
        try {
            jsonObject.put(key, ChannelReader.readChannel(context));
        } catch (Exception ignored) {

        }
    }
}
