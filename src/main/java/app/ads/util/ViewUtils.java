/*
 * Wraps view lookup and layout inflation so that a ClickAreaType can be attached to the result as
 * a keyed tag. It also checks attachment and visible fraction, and shortens text that overflows
 * its TextView. The find and inflate variants all go through findChildView, findActivityView,
 * inflateWithClick or inflateFull, and tag the result only when both the view and the type are
 * non-null.
 */
package app.ads.util;

import app.reflect.DeviceInfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;

public class ViewUtils {
    public static <T extends View> T findViewWithClick(View view, int viewId, ClickAreaType clickAreaType) {
        T childView = findChildView(view, viewId);
        if (childView != null && clickAreaType != null) {
            setClickAreaType(childView, clickAreaType);
        }
        return childView;
    }
    public static <T extends View> T findActivityViewWithClick(Activity activity, int viewId, ClickAreaType clickAreaType) {
        T activityView = findActivityView(activity, viewId);
        if (activityView != null && clickAreaType != null) {
            setClickAreaType(activityView, clickAreaType);
        }
        return activityView;
    }
    /**
     * With a non-null root, LayoutInflater attaches the layout to root and returns root, so the
     * tag lands on root rather than on the inflated layout.
     */
    public static View inflateWithClick(Context context, int layoutId, ViewGroup root, ClickAreaType clickAreaType) {
        View view = LayoutInflater.from(context).inflate(layoutId, root);
        if (view != null && clickAreaType != null) {
            setClickAreaType(view, clickAreaType);
        }
        return view;
    }
    public static View inflateClickable(Context context, int layoutId, ClickAreaType clickAreaType) {
        return inflateWithClick(context, layoutId, null, clickAreaType);
    }
    /**
     * With attachToRoot false, the inflated layout itself is returned, and root is used only to
     * build its layout params.
     */
    public static View inflateIntoGroup(ViewGroup root, int layoutId) {
        return inflateFull(root, layoutId, false, null);
    }
    public static View inflateWithAttach(ViewGroup root, int layoutId, boolean attachToRoot) {
        return inflateFull(root, layoutId, attachToRoot, null);
    }
    public static View inflate2(Context context, int layoutId, ViewGroup root) {
        return inflateWithClick(context, layoutId, root, null);
    }
    public static View inflateFull(ViewGroup root, int layoutId, boolean attachToRoot, ClickAreaType clickAreaType) {
        View view = LayoutInflater.from(root.getContext()).inflate(layoutId, root, attachToRoot);
        if (view != null && clickAreaType != null) {
            setClickAreaType(view, clickAreaType);
        }
        return view;
    }
    public static View inflateWithContext(Context context, int layoutId) {
        return inflateWithClick(context, layoutId, null, null);
    }
    public static <T extends View> T findChildView(View parent, int viewId) {
        return parent.findViewById(viewId);
    }
    public static <T extends View> T findActivityView(Activity activity, int viewId) {
        return activity.findViewById(viewId);
    }
    /**
     * Both the view and the type must be non-null; the callers in this class check both first.
     */
    public static <T extends View> void setClickAreaType(T view, ClickAreaType clickAreaType) {
        view.setTag(ResourceIdUtils.getResourceIdG(HexDecryptUtils.decrypt(new byte[]{}, 254)), clickAreaType.getTag());
    }
    public static <T extends View> ClickAreaType getClickAreaType(T view) {
        if (view == null) {
            return null;
        } else {
            Object tag = view.getTag(ResourceIdUtils.getResourceIdG(Base64DecryptUtils.decrypt(new byte[]{}, 190)));
            // Anything other than a String tag, including no tag at all, gives null.
            return tag instanceof String ? ClickAreaType.typeOf((String) tag) : null;
        }
    }
    public static boolean isAttached(View view) {
        // isAttachedToWindow exists from API 19; older releases treat having a window token as
        // attached.
        if (Build.VERSION.SDK_INT >= 19) {
            return view.isAttachedToWindow();
        } else {
            return view.getWindowToken() != null;
        }
    }
    public static boolean isVisibleEnough(View view, double visibilityRatio) {
        if (view == null) {
            return false;
        } else if (Build.VERSION.SDK_INT >= 19) {
            if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
                return false;
            }
        } else {
            if (view.getWindowVisibility() != View.VISIBLE || !isAttached(view)) {
                return false;
            }
        }
        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible on screen.
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        } else {
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            // Only height is compared: with a measured height of 200 and a ratio of 0.5, a visible
            // rect 120 pixels tall passes because 120 >= 100; the visible width is not checked.
            return height > 0 && width > 0 && (double) (rect.bottom - rect.top) >= visibilityRatio * (double) height;
        }
    }

    public static void ellipsizeTextNow(TextView textView) {
        ellipsizeText(textView);
    }

    public static void ellipsizeWhenLaidOut(TextView textView) {
        if (textView.getWidth() > 0) {
            ellipsizeText(textView);
        } else {
            // Before the first layout the width is 0, so the work waits for a layout pass with a
            // real width; the listener then removes itself so it runs only once.
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (textView.getWidth() > 0) {
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ellipsizeTextNow(textView);
                    }
                }
            });
        }
    }



    public static void ellipsizeText(TextView textView) {
        CharSequence text = textView.getText();
        if (text == null) {
            return;
        }
        String body = text.toString();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        TextPaint paint = textView.getPaint();
        if (paint == null) {
            return;
        }
        int bodyWidth = (int) paint.measureText(body);
        int viewWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // Text narrower than the width minus padding is left as is; equal widths still go on to be
        // shortened.
        if (viewWidth > bodyWidth) {
            return;
        }
        int length = body.length();
        // Keeps the first 6 characters plus a suffix from Base64DecryptUtils; text of 6 or fewer
        // characters keeps its body but still gets the width change below.
        if (length > 6) {
            body = body.substring(0, 6) + Base64DecryptUtils.decrypt(new byte[]{}, 110);
        }
        int ellipsizeWidth = (int) paint.measureText(body);
        ViewGroup.LayoutParams lp = textView.getLayoutParams();
        if (lp != null) {
            // Resizes the view to the shortened text plus padding plus 6dp of slack. For example,
            // text measuring 90 px with 8 px padding on each side, at 3x density, gives 90 + 16 +
            // 18 = 124 px.
            lp.width = ellipsizeWidth + textView.getPaddingLeft() + textView.getPaddingRight() + DeviceInfo.dpToPx(textView.getContext(), 6.0F);
        }
        textView.setLayoutParams(lp);
        textView.setText(body);
    }
}
