/*
 * Converts density-independent pixels to screen pixels. It also hands out one shared, lazily built
 * set of bitmap decode options that favour lower memory use.
 */
package app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public class BitmapHelper {
    
    public static int dpToPx(Context context, int dp) {
        // The result is rounded to the nearest pixel: for example, 10 dp at density 2.75 is 27.5,
        // which becomes 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
    
    public static BitmapFactory.Options OPTIONS;
    
    public static BitmapFactory.Options getDecodeOptions() {
        if (OPTIONS == null) {
            OPTIONS = new BitmapFactory.Options();
            OPTIONS.inPreferredConfig = Bitmap.Config.RGB_565;
            // On API 19 and below, every decode using these options is also halved in each
            // dimension.
            if (Build.VERSION.SDK_INT <= 19) OPTIONS.inSampleSize = 2;
        }
        return OPTIONS;
    }
    
}
