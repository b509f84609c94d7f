/*
 * Splits a count of seconds into hours, minutes and seconds, then joins them with three decrypted
 * separators.
 */
package app.worker;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class TimeFormatter {

    public static String formatSeconds(int timeInSeconds){
        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        // Example: 3725 gives remainder 125, so 1 hour, 2 minutes, 5 seconds; 3600 gives 1, 0, 0;
        // 3630 gives 1, 0, 30.
        if(timeInSeconds>= 60*60){
            int hourRemainder = timeInSeconds%3600;
            if(hourRemainder ==0){
                hours = timeInSeconds/3600;
                minutes = 0;
            }else {
                hours = timeInSeconds/3600;
                seconds = hourRemainder;
                if(hourRemainder >=60){
                    minutes =hourRemainder/60;
                    int minRemainder = hourRemainder%60;
                    if(minRemainder !=0){

                    }else {
                        minRemainder = 0;
                    }
                    seconds = minRemainder;
                }
            }
        }else{
            // Below one hour, 125 gives 0, 2, 5. A negative input such as -125 yields -2 minutes
            // and -5 seconds.
            hours = 0;
            minutes = timeInSeconds/60;
            int minRemainder = timeInSeconds%60;
            if(minRemainder !=0){

            }else {
                minRemainder = 0;
            }
            seconds = minRemainder;
        }
        return hours+ HexDecryptUtils.decrypt(new byte[]{}, 0xf6)+minutes+HexDecryptUtils.decrypt(new byte[]{}, 0x03)+seconds+HexDecryptUtils.decrypt(new byte[]{}, 0x46);
    }
}
