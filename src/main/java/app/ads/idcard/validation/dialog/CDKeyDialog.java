/*
 * Turns a count of seconds into hours, minutes and seconds joined by fixed separator strings.
 */
package app.ads.idcard.validation.dialog;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class CDKeyDialog {

    /**
     * Example: 3725 gives remainSeconds 125, so 1 hour, 2 minutes, 5 seconds. 3630 has a remainder
     * under 60, so it gives 1, 0, 30. 59 gives 0, 0, 59. Negative input takes the else branch, and
     * Java's % keeps the sign, so -61 gives 0, -1, -1.
     */
    public static String formatDuration(int totalSeconds) {
        int remainSeconds =  totalSeconds % 3600;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (totalSeconds >= 3600) {
            hour = totalSeconds / 3600;
            if (remainSeconds != 0) {
                if (remainSeconds >= 60) {
                    minute = (int) (remainSeconds / 60);
                    second = remainSeconds % 60;
                    if (second == 0) {
                        second = 0;
                    }
                } else {
                    second = remainSeconds;
                }
            }
        } else {
            minute = (int) (totalSeconds / 60);
            second = (totalSeconds % 60);
            if (second == 0) {
                second = 0;
            }
        }
        return hour + HexDecryptUtils.decrypt(new byte[]{}, 96) + minute + HexDecryptUtils.decrypt(new byte[]{}, 251)
                + second + Base64DecryptUtils.decrypt(new byte[]{}, 195);
    }
}
