/*
 * Returns the current display's height or width in pixels from the activity's resources, or 0 when
 * the activity is null.
 */
package app.debug.core.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class CDKeyDialog {

    public static int getScreenHeight(Activity context){
        if(context == null)
            return 0;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getScreenWidth(Activity context){
        if(context == null)
            return 0;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
