/*
 * A PopupWindow whose dismiss can be redirected to a callback. When the calling method's name
 * matches a decoded name and a callback is set, the callback runs instead and the window stays
 * open; in every other case it closes. dismissSuper closes it without this check.
 */
package CyreZo.ad.sdk.core.internal.widget;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class AbstractDownloadTask extends PopupWindow {
    public DismissCallback listener;
    public interface DismissCallback{
        void onDismiss();
    }

    public AbstractDownloadTask(Context context) {
        super(context);
    }

    public AbstractDownloadTask(View contentView) {
        super(contentView);
    }

    @Override
    public void dismiss() {
        // When called from a specific caller method, let the callback decide instead of dismissing directly
        StackTraceElement[] stackTrace = new Exception().getStackTrace();
        if (stackTrace.length>=2) {
            String methodName = stackTrace[1].getMethodName();
            if (HexDecryptUtils.decrypt(new byte[]{},142).equals(methodName)) {
                DismissCallback callback = listener;
                // With no callback set, even a matching caller falls through to a normal dismiss.
                if(callback != null){
                    callback.onDismiss();
                    return;
                }
            }
        }
        dismissSuper();
    }

    public final void dismissSuper(){
        super.dismiss();
    }

    public void setDismissCallback(DismissCallback callback){
        this.listener=callback;
    }
}
