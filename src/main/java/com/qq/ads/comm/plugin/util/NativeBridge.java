/*
 * Holds three strings fixed at class load from decrypted text and SDK config, and forwards native
 * info lookups and byte encryption and decryption to gdtadv, each under its own call index. The
 * static initializer runs on first use of the class, so SdkContext must already supply a config by
 * then; a failure there surfaces as ExceptionInInitializerError.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import yaq.gdtadv;

public class NativeBridge {
    public static final String formattedValue;

    public static final String configValue;

    public static final String configOrDefault;

    static {
        String formatted = String.format(
                HexDecryptUtils.decrypt(new byte[]{}, 176),
                new Object[]{HexDecryptUtils.decrypt(new byte[]{}, 182)}
        );

        formattedValue = formatted;
        configValue = SdkContext.getInstance()
                .getConfig()
                .getString(
                        HexDecryptUtils.decrypt(new byte[]{}, 59)
                );
        // TextUtils.isEmpty covers null too, so a missing or blank config entry falls back to the
        // decrypted default; configValue must be assigned before this line.
        configOrDefault =
                TextUtils.isEmpty(configValue)
                        ? HexDecryptUtils.decrypt(new byte[]{}, 155)
                        : configValue;
    }

    // The bodies are dispatched through gdtadv by call index.
    public static String fetchNativeInfo() {
        return (String) gdtadv.getobjresult(0x104, 1);
    }

    public static String fetchNativeInfoFor(String token) {
        return (String) gdtadv.getobjresult(0x105, 1, token);
    }

    public static byte[] encryptData(byte[] payload)
            throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // The checked crypto exceptions are only declared here, yet callers must still handle
        // them; the cast throws ClassCastException if the dispatch returns something other than a
        // byte array.
        return (byte[]) gdtadv.getobjresult(0x106, 1, new Object[]{payload});
    }

    public static String fetchNativeValue(String key) {
        return (String) gdtadv.getobjresult(0x107, 1, key);
    }

    public static byte[] decryptData(byte[] cipher)
            throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return (byte[]) gdtadv.getobjresult(0x108, 1, new Object[]{cipher});
    }
}
