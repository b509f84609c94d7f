/*
 * Small predicates: a status succeeds on code 100, a valid string has 1 to 12 characters, and
 * hasPrefix compares a line against one configured prefix.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.response.status.StatusItem;

public class ValueChecks {
    public static boolean isCodeSuccess(StatusItem s) {
        return s.getCode() == 100;
    }

    public static boolean isValidLength(String s) {
        return !TextUtils.isEmpty(s) && s.length() <= 12;
    }

    public static boolean hasPrefix(String line) {
        String expected = HexDecryptUtils.decrypt(new byte[]{}, 38);
        return line.startsWith(expected);
    }
}
