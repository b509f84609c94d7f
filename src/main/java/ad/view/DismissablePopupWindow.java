/*
 * A PopupWindow whose dismiss can be redirected to a listener, depending on which method called
 * it. dismiss reads the call stack, and when the direct caller's method name matches a fixed
 * runtime-resolved name and a listener is set, the listener gets onDismissIntercepted and the
 * window stays open. Every other call closes the window through dismissSuper, which code that must
 * really close it can also call directly.
 */
package ad.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class DismissablePopupWindow extends PopupWindow {

    public DismissInterceptListener dismissListener;

    public interface DismissInterceptListener {
        void onDismissIntercepted();
    }

    public DismissablePopupWindow(Context context) {
        super(context);
    }

    public DismissablePopupWindow(View contentView) {
        super(contentView);
    }

    public final void dismissSuper() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // a dismiss coming from one particular caller is handed to the listener instead
        boolean internal = false;
        // A fresh exception captures the current stack: entry 0 is this dismiss, entry 1 the
        // method that called it.
        Exception ex = new Exception();
        StackTraceElement[] stack = ex.getStackTrace();
        if (stack.length >= 2) {
            String method = stack[1].getMethodName();
            if (Base64DecryptUtils.decrypt(new byte[]{}, 227).equals(method)) {
                internal = true;
            }
        }

        // A matching caller with no listener set still closes the window normally.
        if (internal && this.dismissListener != null) {
            this.dismissListener.onDismissIntercepted();
        } else {
            dismissSuper();
        }
    }

    public void setDismissListener(DismissInterceptListener listener) {
        this.dismissListener = listener;
    }
}
