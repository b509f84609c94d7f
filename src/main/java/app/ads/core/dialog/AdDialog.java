/*
 * Builds a dialog from a layout and style, then sizes its window from dp values via
 * AdManager.dpToPx and centres it.
 */
package app.ads.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.ads.core.AdManager;

public class AdDialog extends Dialog {
    public AdDialog(Context context, float width, float height, int layoutId, int style) {
        super(context, style);
        setContentView(layoutId);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = AdManager.dpToPx(context, width);
        // A negative height is used as raw pixels, so constants like MATCH_PARENT (-1) or
        // WRAP_CONTENT (-2) pass through unconverted.
        if(height < 0) {
            params.height = (int)height;
        } else {
            params.height = AdManager.dpToPx(context, height);
        }
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}
