/*
 * Classifies the device's SIM as code 1, 2 or 3, or as 0 when nothing matches, by comparing text
 * from the TelephonyManager against three groups of prefixes from the decrypt helpers. The string
 * from getSimOperator is tried first. Only when it is null does the method fall back to the first
 * six characters of the SIM serial number, compared for exact equality.
 */
package app.cache.sync;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 用于检测手机卡类型
 */
public class SimOperatorDetector {

    /**
     * When getSimOperator returns a non-null string that starts with none of the nine prefixes,
     * the serial number is never consulted and the result is 0.
     */
    public static int detectSimType(Context context) {
        TelephonyManager telManager = (TelephonyManager) context
                .getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 45));
        String iNumeric = telManager.getSimOperator();
        if (iNumeric != null) {
            if (iNumeric.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 62))
                    || iNumeric.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 253))
                    || iNumeric.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 254))) {
                return 1;
            } else if (iNumeric.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 100))
                    || iNumeric.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 119))
                    || iNumeric.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 7))) {
                return 2;
            } else if (iNumeric.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 92))
                    || iNumeric.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 10))
                    || iNumeric.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 55))) {
                return 3;
            }
        } else {
            iNumeric = telManager.getSimSerialNumber();
            // The trimmed serial must be longer than six characters, so a serial of exactly six
            // characters such as "123456" is not compared and the method returns 0.
            if (iNumeric != null && iNumeric.trim().length() > 6) {
                iNumeric = iNumeric.trim().substring(0, 6);
                if (iNumeric.equals(HexDecryptUtils.decrypt(new byte[]{}, 207))) {
                    return 1;
                } else if (iNumeric.equals(Base64DecryptUtils.decrypt(new byte[]{}, 122))) {
                    return 2;
                } else if (iNumeric.equals(HexDecryptUtils.decrypt(new byte[]{}, 155))) {
                    return 3;
                }
            }
        }
        return 0;
    }
}
