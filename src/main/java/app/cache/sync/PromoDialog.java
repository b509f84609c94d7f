/*
 * Builds a full-screen, transparent dialog from a layout resource looked up by name at runtime,
 * and routes clicks on three of its views to listeners the caller supplies. The constructor runs
 * init, which inflates the layout, finds child views by ids also looked up by name, and orders two
 * linear layouts by a config integer. It then sizes the container and body image from the screen
 * metrics, using separate landscape and portrait rules. Finally it installs the inflated root in a
 * window with no title, no dim and a transparent background. The click handlers read the listener
 * fields at click time, so the setters work whenever they are called after construction.
 */
package app.cache.sync;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.cache.common.base.support.AppContextHolder;
import app.cache.common.base.support.Logger4;
import app.cache.common.base.display.DensityUtils;

public class PromoDialog extends Dialog {

    /**
     * Config value read in init with a default of 0. Only 0 and 1 change the order of firstLayout
     * and secondLayout; any other value keeps the order from the layout resource.
     */
    public int mode;
    /**
     * Resource ids of the two stacked layouts, kept so a RelativeLayout.BELOW rule can point at
     * whichever one goes on top.
     */
    public int firstId;
    public int secondId;

    public LinearLayout firstLayout;
    public LinearLayout secondLayout;
    public LinearLayout container;
    public ImageView bodyImage;
    public ImageView confirmImage;
    public View closeView;
    public View actionView;

    /**
     * Read by the click handlers that init installs, so replacing a listener takes effect on the
     * next click without rewiring the view.
     */
    public View.OnClickListener positiveListener = null;
    public View.OnClickListener negativeListener = null;
    public View.OnClickListener extraListener = null;

    /**
     * All view lookup, layout and window setup happens here, so every view field is filled before
     * the constructor returns.
     */
    public PromoDialog(Context context) {
        super(context);
        init(context);
    }


    /**
     * A null listener hides the action view, and a non-null one shows it. This uses actionView,
     * which init sets only in its inflation branch.
     */
    public void setPositiveListener(View.OnClickListener listener){
        int state = listener == null ? View.GONE : View.VISIBLE;
        actionView.setVisibility(state);
        positiveListener = listener;
    }

    /**
     * The extra listener runs before the dialog closes itself when confirmImage is tapped. It does
     * not change any view's visibility.
     */
    public void setExtraListener(View.OnClickListener listener){
        extraListener = listener;
    }

    /**
     * Mirrors setPositiveListener for closeView: a null listener hides the view, and a non-null
     * one shows it.
     */
    public void setNegativeListener(View.OnClickListener listener){
        int state = listener == null ? View.GONE : View.VISIBLE;
        closeView.setVisibility(state);
        negativeListener = listener;
    }

    public void init(Context context) {
        Resources res = context.getResources();
        String pkgName = context.getPackageName();

        // The layout's id comes from the resource name and type given to getIdentifier in the
        // app's own package. All other views are then looked up inside that inflated root, not in
        // the dialog window.
        int icon = res.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{},203), HexDecryptUtils.decrypt(new byte[]{},172), pkgName);
        // The second and third strings are the config key parts, and 0 is the fallback, which
        // gives the first-above-second order.
        mode = AppContextHolder.getConfigInt(Base64DecryptUtils.decrypt(new byte[]{},30), Base64DecryptUtils.decrypt(new byte[]{},149), 0);
        RelativeLayout rr = null;
        if(icon != -1){
            rr = (RelativeLayout) LayoutInflater.from(context).inflate(icon, null);
            res = context.getResources();
            pkgName = context.getPackageName();
            int containerId = res.getIdentifier(HexDecryptUtils.decrypt(new byte[]{},40), HexDecryptUtils.decrypt(new byte[]{},12), pkgName);
            res = context.getResources();
            pkgName = context.getPackageName();
            int body = res.getIdentifier(HexDecryptUtils.decrypt(new byte[]{},80), HexDecryptUtils.decrypt(new byte[]{},205), pkgName);
            this.container = (LinearLayout) rr.findViewById(containerId);
            this.bodyImage = (ImageView) rr.findViewById(body);

            res = context.getResources();
            pkgName = context.getPackageName();
            int actionId = res.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{},96), Base64DecryptUtils.decrypt(new byte[]{},210), pkgName);
            actionView = rr.findViewById(actionId);

            res = context.getResources();
            pkgName = context.getPackageName();
            int close = res.getIdentifier(HexDecryptUtils.decrypt(new byte[]{},180), Base64DecryptUtils.decrypt(new byte[]{},46), pkgName);
            closeView = rr.findViewById(close);

            res = context.getResources();
            pkgName = context.getPackageName();
            int confirm = res.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{},101), Base64DecryptUtils.decrypt(new byte[]{},242), pkgName);
            this.confirmImage = (ImageView) rr.findViewById(confirm);

            // These two lookups use the dialog's own context rather than the constructor argument.
            // Both resolve in the same package because the dialog was built from that context.
            res = getContext().getResources();
            pkgName = getContext().getPackageName();
            firstId = res.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{},3), HexDecryptUtils.decrypt(new byte[]{},39), pkgName);
            res = getContext().getResources();
            pkgName = getContext().getPackageName();
            secondId = res.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{},64), Base64DecryptUtils.decrypt(new byte[]{},41), pkgName);

            firstLayout = (LinearLayout) rr.findViewById(firstId);
            secondLayout = (LinearLayout) rr.findViewById(secondId);

            // The mode decides which of the two layouts is stacked below the other
            if(mode == 0){
                // Mode 0 places secondLayout below firstLayout with a 20 dp gap. The params
                // replace secondLayout's params from the resource, so any rules set there are
                // dropped.
                RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayoutParams.addRule(RelativeLayout.BELOW, firstId);
                linearLayoutParams.topMargin = DensityUtils.dipToPx(context, 20);
                secondLayout.setLayoutParams(linearLayoutParams);

            }else if(mode == 1){
                // Mode 1 is the reverse: firstLayout goes below secondLayout. Here only
                // firstLayout's params are replaced.
                RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayoutParams.addRule(RelativeLayout.BELOW, secondId);
                linearLayoutParams.topMargin = DensityUtils.dipToPx(context, 20);
                firstLayout.setLayoutParams(linearLayoutParams);
            }

            this.confirmImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fades the tapped view from transparent to opaque over 300 ms. Dismiss is
                    // called right after start without waiting, so the dialog may close before the
                    // fade finishes.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1).setDuration(300);
                    objectAnimator.start();
                    if(extraListener != null){
                        extraListener.onClick(v);
                    }
                    dismiss();
                }
            });

            // Taps always reach this handler. If no positive listener is set, the view is hidden
            // by setPositiveListener and the tap does nothing.
            this.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(positiveListener != null){
                        positiveListener.onClick(view);
                    }
                }
            });

            this.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(negativeListener != null){
                        negativeListener.onClick(view);
                    }
                }
            });

            // Metrics come from the dialog window's default display. Width greater than height
            // selects the landscape sizing below.
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            int decoHeight = DensityUtils.dipToPx(context, 60);
            int defaultHeight = DensityUtils.dipToPx(context, 340);
            // Joins the default height and the screen width and height into a single log line,
            // with separators taken from the decrypt helpers.
            String screenInfo = HexDecryptUtils.decrypt(new byte[]{},20)+defaultHeight+Base64DecryptUtils.decrypt(new byte[]{},51)+screenWidth+HexDecryptUtils.decrypt(new byte[]{},105)+screenHeight;
            Logger4.log(HexDecryptUtils.decrypt(new byte[]{},183), screenInfo);
            if(screenWidth > screenHeight){
                // Landscape: size the container from the smaller of the default height and the screen height
                int altHeight = defaultHeight <= screenHeight ? defaultHeight : screenHeight;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(altHeight - decoHeight, altHeight - decoHeight - DensityUtils.dipToPx(context, 10));
                layoutParams.bottomMargin = -decoHeight;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.container.setLayoutParams(layoutParams);

                Logger4.log(HexDecryptUtils.decrypt(new byte[]{},40),Base64DecryptUtils.decrypt(new byte[]{},146)+altHeight);
                Logger4.log(Base64DecryptUtils.decrypt(new byte[]{},254),HexDecryptUtils.decrypt(new byte[]{},146)+decoHeight);

                int padding = DensityUtils.dipToPx(context, 70);
                // Using the same numbers and a 70 dp padding of 140 px, the body image is 680 -
                // 280 = 400 px wide and decoHeight tall. It sits above the container, and its -34
                // dp bottom margin makes it overlap the container.
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(altHeight - padding * 2, decoHeight);
                layoutParams1.bottomMargin = DensityUtils.dipToPx(context, -34);
                layoutParams1.topMargin = DensityUtils.dipToPx(context, 10);
                layoutParams1.addRule(RelativeLayout.ABOVE, containerId);
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                this.bodyImage.setLayoutParams(layoutParams1);

                int confirmSize = DensityUtils.dipToPx(context, 40);
                // A 40 dp square placed right of the body image, 18 dp down from the top, so it
                // sits beside the image strip.
                RelativeLayout.LayoutParams confirmLayoutParams = new RelativeLayout.LayoutParams(confirmSize, confirmSize);
                confirmLayoutParams.addRule(RelativeLayout.RIGHT_OF, body);
                confirmLayoutParams.leftMargin = DensityUtils.dipToPx(context, 10);
                confirmLayoutParams.topMargin = DensityUtils.dipToPx(context, 18);
                this.confirmImage.setLayoutParams(confirmLayoutParams);

            }else{
                // Portrait: the container fills the width less 30 dp on each side, is
                // defaultHeight tall, and is centered. The body image is inset 70 dp per side and
                // overlaps the container's top by 22 dp.
                int pad = DensityUtils.dipToPx(context, 30);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultHeight);
                layoutParams.rightMargin = pad;
                layoutParams.leftMargin = pad;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.container.setLayoutParams(layoutParams);

                pad = DensityUtils.dipToPx(context, 70);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, decoHeight);
                layoutParams1.rightMargin = pad;
                layoutParams1.leftMargin = pad;
                layoutParams1.bottomMargin = DensityUtils.dipToPx(context, -22);
                layoutParams1.addRule(RelativeLayout.ABOVE, containerId);
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);

                this.bodyImage.setLayoutParams(layoutParams1);
            }

            // Must come before setContentView, since Android rejects window feature requests once
            // content is set.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(rr, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            Window window = this.getWindow();
            if (window != null) {
                // The window clears the dim flag, removes padding, turns transparent and takes the
                // full screen. Only the inflated layout is visible, and it covers the whole
                // display.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0);
            }
        }

    }

}
