/*
 * Sorts the device SIM into one of three carrier groups using the TelephonyManager SIM operator
 * code, and falls back to the ICCID prefix when no operator code is available. Every comparison
 * value is decrypted at call time through the string helpers.
 */
package app.carrier;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class SimOperatorHelper {

    // Returns 1, 2 or 3 by SIM operator code, or by ICCID prefix when no operator is known; 0 otherwise.
    public static int getSimCarrierType(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 54));
        String operator = manager.getSimOperator();
        // A non-null operator that matches none of the nine prefixes returns 0 at once; the ICCID
        // fallback runs only when getSimOperator returns null.
        if (operator != null) {
            if (operator.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 205)) || operator.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 2)) || operator.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 17))) {
                return 1;
            } else if (operator.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 145)) || operator.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 136)) || operator.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 84))) {
                return 2;
            } else if (operator.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 255)) || operator.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 69)) || operator.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 90))) {
                return 3;
            }
        } else {
            String iccId = manager.getSimSerialNumber();
            // The trimmed serial must be longer than six characters, so a serial of exactly six is
            // skipped. For example, a twenty-character serial is cut to its first six, which must
            // equal a decrypted value exactly rather than by prefix.
            if (iccId != null && iccId.trim().length() > 6) {
                iccId = iccId.trim().substring(0, 6);
                if (iccId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 40))) {
                    return 1;
                } else if (iccId.equals(HexDecryptUtils.decrypt(new byte[]{}, 49))) {
                    return 2;
                } else if (iccId.equals(HexDecryptUtils.decrypt(new byte[]{}, 145))) {
                    return 3;
                }
            }
        }
        return 0;
    }

}
