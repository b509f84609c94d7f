/*
 * Converts dp to pixels using the screen density, and hands out one lazily built
 * BitmapFactory.Options shared by all callers.
 */
package CyreZo.sdk.core.base.common.utils.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public class ActivityChecker {
    public static BitmapFactory.Options sOptions;

    public static int dpToPx(Context context, int dp)
    {
        // Rounds to the nearest pixel: density 1.5 at 3 dp gives 4.5, which rounds to 5 px.
        return Math.round(context.getResources().getDisplayMetrics().density * dp);
    }

    public static BitmapFactory.Options getOptions()
    {
        // Built once and reused, so a caller that changes its fields changes later decodes too.
        // RGB_565 drops alpha, and on API 19 and below a sample size of 2 halves each dimension.
        if (sOptions == null)
        {
            sOptions = new BitmapFactory.Options();
            sOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            if (Build.VERSION.SDK_INT <= 19) {
                sOptions.inSampleSize = 2;
            }
        }
        return sOptions;
    }
}
