/*
 * Static access to configuration strings that come from a native method, plus one change listener.
 * getValue fetches a JSON document through fetchConfig with a fixed key, parses it and returns one
 * field as text, or "" when the field is absent or the JSON is malformed. fetchConfig calls the
 * native method only once AdManager's default instance is ready and turns a missing library or a
 * null result into "". initRemote starts SdkCore; notifyChanged forwards to the single listener
 * given to setListener.
 */
package com.config;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sdk.core.SdkCore;

import app.util.LogUtils;
import ads.sdk.wrapper.AdManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfig {

    private RemoteConfig() { }

    /**
     * Only one listener is held; setListener replaces it and null makes notifyChanged a no-op.
     */
    private static ConfigListener listener;

    // Reads one key from the JSON config returned by the native layer
    public static String getValue(String string) {
        // Nothing is cached, so each call fetches and parses the whole document again.
        String vStr = fetchConfig(HexDecryptUtils.decrypt(new byte[]{}, 218));
        String temp = "";
        if (!TextUtils.isEmpty(vStr)) {
            try {
                JSONObject object = new JSONObject(vStr);
                // A missing key leaves "", and any JSON type goes through String.valueOf: the
                // number 3 gives "3", JSONObject.NULL gives "null".
                if (object.has(string)) {
                    Object val = object.get(string);
                    temp = String.valueOf(val);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 69) + string + Base64DecryptUtils.decrypt(new byte[]{}, 67) + temp;
        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 144), msg);
        return temp;
    }

    /**
     * Throws UnsatisfiedLinkError if no native library provides it; fetchConfig catches that.
     */
    public static native String YCsROMGjqZIPmhD(String string);

    public static String fetchConfig(String string) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 242) + string;
        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 100), msg);
        String returnStr = "";
        // Before AdManager reports ready the native method is never called and "" is returned.
        if (AdManager.getDefault().isReady()) {
            try {
                returnStr = YCsROMGjqZIPmhD(string);
            } catch (UnsatisfiedLinkError e) {
                // the native config library is not shipped in this build
                returnStr = "";
            }
            msg = HexDecryptUtils.decrypt(new byte[]{}, 5) + string + Base64DecryptUtils.decrypt(new byte[]{}, 188) + returnStr;
            LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 218), msg);
            // Callers therefore always get a non-null string.
            if (returnStr == null) {
                returnStr = "";
            }
        }
        return returnStr;
    }

    public static String fetchDefaultConfig() {
        return fetchConfig(Base64DecryptUtils.decrypt(new byte[]{}, 169));
    }

    public static void notifyChanged() {
        if (listener != null) {
            // Runs on the caller's thread, synchronously.
            listener.onChanged();
        }
    }

    public static void initRemote() {
        SdkCore.start();
    }

    public static void setListener(ConfigListener listener) {
        RemoteConfig.listener = listener;
    }

    public interface ConfigListener {
        void onChanged();
    }
}
