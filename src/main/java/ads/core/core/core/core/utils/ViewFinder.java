/*
 * Helpers that find or inflate views and tag them with a click-area type, read that tag back,
 * judge whether a view is visible enough, and shorten a TextView's text when it does not fit. Each
 * find or inflate method that takes a ClickAreaType ends in setClickAreaTag, which stores the
 * type's tag string under a resource id. getClickAreaType reads that string back and maps it
 * through ClickAreaType.typeOf. Text shortening runs at once, or waits for the first layout pass
 * that gives the view a width.
 */
package ads.core.core.core.core.utils;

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
import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import ads.core.core.core.core.utils.core.AndroidUtils;

/**
 * 视图查找
 */
public class ViewFinder {
    // 查找Activity根布局下的view或根布局
    public static <T extends View> T findActivityView(Activity activity, int viewId) {
        return activity.findViewById(viewId);
    }

    /**
     * 查找view后设置其点击区域的类型
     *
     * @param hostView     Activity
     * @param viewId       视图id
     * @param clickAreaType 点击区域类型
     * @param <T>          视图类型
     * @return View
     */
    public static <T extends View> T findActivityViewWithType(Activity hostView, int viewId, ClickAreaType clickAreaType) {
        // A null view or a null type skips tagging, and the view is still returned through an
        // unchecked cast to T.
        View view = findActivityView(hostView, viewId);
        if (view != null && clickAreaType != null) {
            setClickAreaTag(view, clickAreaType);
        }
        return (T) view;
    }

    /**
     * 查找view后设置其点击区域的类型
     *
     * @param container    容器布局
     * @param viewId       视图id
     * @param clickAreaType 点击区域类型
     * @param <T>          视图类型
     * @return View
     */
    public static <T extends View> T findView(View container, int viewId, ClickAreaType clickAreaType) {
        View view = findChildView(container, viewId);
        if (view != null && clickAreaType != null) {
            setClickAreaTag(view, clickAreaType);
        }
        return (T) view;
    }

    // 填充layout
    public static View inflateView(Context context, int layoutId) {
        return inflateView(context, layoutId, null, null);
    }

    // 填充layout
    public static View inflateView(Context context, int layoutId, ViewGroup layoutContainer) {
        return inflateView(context, layoutId, layoutContainer, null);
    }

    // 填充layout
    public static View inflate(ViewGroup parent, int layoutId) {
        return inflateWithType(parent, layoutId, false, null);
    }

    // 填充layout
    public static View inflate(ViewGroup parent, int layoutId, boolean attachToRoot) {
        return inflateWithType(parent, layoutId, attachToRoot, null);
    }

    // 填充view
    public static View createView(Context context, int layoutId, ClickAreaType clickAreaType) {
        return inflateView(context, layoutId, null, clickAreaType);
    }

    // 填充layout, 并设置根view的点击类型
    public static View inflateView(Context context, int layoutId, ViewGroup layoutContainer, ClickAreaType clickAreaType) {
        // With a non-null container, LayoutInflater attaches the layout and returns the container,
        // so the tag is set on the container and not on the inflated root.
        View view = LayoutInflater.from(context).inflate(layoutId, layoutContainer);
        if (view != null && clickAreaType != null) {
            setClickAreaTag(view, clickAreaType);
        }
        return view;
    }

    // 获取某个view的点击类型
    public static <T extends View> ClickAreaType getClickAreaType(T view) {
        if (view == null) {
            return null;
        }
        // The tag key is a resource id looked up by name on every call, and it must match the id
        // setClickAreaTag uses for a stored type to be read back.
        int tagId = ResourceIds.getId(Base64DecryptUtils.decrypt(new byte[]{}, 0x9e));
        Object clickAreaTag = view.getTag(tagId);
        // A missing tag, or a tag that is not a String, gives null.
        if (!(clickAreaTag instanceof String)) {
            return null;
        }
        return ClickAreaType.typeOf((String) clickAreaTag);
    }

    // 给某个view设置点击类型
    public static <T extends View> void setClickAreaTag(T view, ClickAreaType clickAreaType) {
        int tagId = ResourceIds.getId(Base64DecryptUtils.decrypt(new byte[]{}, 0x7c));
        // clickAreaType must not be null here, and every caller in this class checks that first.
        view.setTag(tagId, clickAreaType.getTag());
    }

    // 获取子view
    public static <T extends View> T findChildView(View container, int viewId) {
        return container.findViewById(viewId);
    }

    // 填充layout, 并设置根view的点击类型
    public static View inflateWithType(ViewGroup root, int layoutId, boolean attachToRoot, ClickAreaType clickAreaType) {
        LayoutInflater inflater = LayoutInflater.from(root.getContext());
        // With attachToRoot false, root only supplies layout params and the inflated view is
        // returned; with true, root itself is returned and gets the tag.
        View view = inflater.inflate(layoutId, root, attachToRoot);
        if (view != null && clickAreaType != null) {
            setClickAreaTag(view, clickAreaType);
        }
        return view;
    }

    // 判断view是否可见, 可见高度达到rate比例时即可认为是可见
    public static boolean isVisibleEnough(View view, double rate) {
        if (view == null) {
            return false;
        }
        // On KitKat and later, attachment is read directly; older versions fall back to the
        // window-token test.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
                return false;
            }
        } else {
            if (view.getWindowVisibility() != View.VISIBLE || !isViewAttached(view)) {
                return false;
            }
        }
        Rect rect = new Rect();
        // Returns false when no part of the view is on screen.
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        // The measured size is the full size, which the clipped visible height is compared
        // against.
        int width = view.getMeasuredWidth(); // 视图宽度
        int height = view.getMeasuredHeight(); // 视图高度
        if (height <= 0 || width <= 0) {
            return false;
        }
        // For example, with height 200 and rate 0.5, a visible strip 120 px tall passes (120 >=
        // 100) and one 80 px tall fails; horizontal clipping is ignored.
        int visibleArea = (rect.bottom - rect.top); // 可见区域, 这里只判断上下区域
        return visibleArea >= height * rate;
    }

    // 判断view是否attached到window上
    public static boolean isViewAttached(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        } else {
            return view.getWindowToken() != null;
        }
    }

    public static void ellipsize(TextView textView) {
        ellipsizeText(textView);
    }

    // 等view有宽度后再截断文本
    public static void ellipsizeWhenLaidOut(final TextView textView) {
        // A view that already has a width is shortened now; otherwise the work waits for layout.
        if (textView.getWidth() > 0) {
            ellipsizeText(textView);
        } else {
            final ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Layout passes that leave the width at zero are skipped, and the listener
                    // removes itself after the first pass with a width so it runs once.
                    if (textView.getWidth() > 0) {
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ellipsize(textView);
                    }
                }
            });
        }
    }

    // 文本放不下时截断为前6个字符加后缀, 再按新文本调整view宽度
    public static void ellipsizeText(TextView textView) {
        CharSequence text = textView.getText();
        if (text == null) {
            return;
        }
        String textString = text.toString();
        if (TextUtils.isEmpty(textString)) {
            return;
        }
        TextPaint textPaint = textView.getPaint();
        if (textPaint == null) {
            return;
        }
        int textWidthSize = (int) textPaint.measureText(textString);
        // The room for text is the view width minus the left and right padding.
        int contentWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // Only text narrower than the room is left alone, so an exact fit (content 100, text 100)
        // is still shortened.
        if (contentWidth > textWidthSize) {
            return;
        }
        // For example, "ABCDEFGH" becomes "ABCDEF" plus the suffix; text of six or fewer
        // characters is kept, but the width below is still recomputed.
        if (textString.length() > 6) {
            textString = textString.substring(0, 6) + Base64DecryptUtils.decrypt(new byte[]{}, 0xcd);
        }
        textWidthSize = (int) textPaint.measureText(textString);
        ViewGroup.LayoutParams lp = textView.getLayoutParams();
        if (lp != null) {
            int extraWidth = textView.getPaddingLeft() + textView.getPaddingRight();
            // The new width is padding plus measured text width plus 6 dp of slack, so the view
            // shrinks or grows to fit the shortened text.
            lp.width = extraWidth + textWidthSize + AndroidUtils.dp(textView.getContext(), 6.0F);
        }
        textView.setLayoutParams(lp);
        textView.setText(textString);
    }
}
