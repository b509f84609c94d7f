/*
 * Holds the state for an ad overlay: text fields, bitmaps, listeners and an AdItem that loads and
 * shows a logo. showLogo and showCloseContainer first pass their arguments to an optional hook.
 * Then, unless the AdItem is null or its type is -1, they load it with one of two string pairs
 * chosen by orientation and show it. reset releases this state: it reinitialises the AdItem,
 * recycles sdkDebug, nulls listeners and views, and destroys the AdItem last.
 */
package ad.ui.overlay.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.List;

import ad.ui.core.overlay.log.Logger4;
import ad.ui.overlay.core.AdItem;

public class CDKeyDialog {

    public String uuid;
    public String titleView;
    public Object rootView;
    public String subtitleView;
    public List<String> workHandler = new ArrayList<>();
    public AdItem logoLayout;
    public PayResultListener contentListener;
    public PlaceholderHolder closeButton;
    public View buttonView;
    public VideoAdListener onVideoAdListener;
    public AnalyticsManager analyticsManager;
    public ActivityChecker activityChecker;

    public CDKeyDialog() {
    }

    /**
     * The context is not stored; only the AdItem is kept.
     */
    public CDKeyDialog(Context context, AdItem logoLayout) {
        this.logoLayout = logoLayout;
    }

    /**
     * sdkDebug is the only bitmap that reset recycles; debugOn is only dereferenced.
     */
    public Bitmap sdkDebug;
    public Bitmap debugOn;
    public String appContext;
    public String mainHandler;
    public String enabled;

    public void setSdkDebug(Bitmap sdkDebug) {
        this.sdkDebug = sdkDebug;
    }

    public Bitmap getSdkDebug() {
        return this.sdkDebug;
    }

    public String getLabel() {
        return enabled;
    }

    /**
     * The ActivityChecker hook runs whenever one is set, even when the logo is skipped afterwards,
     * because the null and type -1 checks come after it.
     */
    public void showLogo(ViewGroup rootView, List<View> viewList, FrameLayout.LayoutParams params) {
        if (null != activityChecker) {
            activityChecker.check(rootView, viewList, params);
        }
        //类型为-1时不加载
        if (null == logoLayout) {
            return;
        } else if (logoLayout.getType() == -1) {
            return;
        }
        // Portrait and landscape pass different decoded string pairs to load, and load always runs
        // before show.
        if (logoLayout.isPortrait()) {
            logoLayout.load(HexDecryptUtils.decrypt(new byte[]{}, 5), Base64DecryptUtils.decrypt(new byte[]{}, 188));
        } else {
            logoLayout.load(Base64DecryptUtils.decrypt(new byte[]{}, 85), HexDecryptUtils.decrypt(new byte[]{}, 204));
        }
        logoLayout.show();
    }

    /**
     * Casts params to FrameLayout.LayoutParams, so a non-null params of any other class throws
     * ClassCastException here.
     */
    public void onRootLayout(ViewGroup rootView, List<View> viewList, ViewGroup.LayoutParams params) {
        showLogo(rootView, viewList, (FrameLayout.LayoutParams) params);
    }

    /**
     * Returns the appContext field; the uuid field is returned by getEnabled.
     */
    public String getUuid() {
        return appContext;
    }

    public List<String> getWorkHandler() {
        return workHandler;
    }

    public View getButtonView() {
        return buttonView;
    }

    public Bitmap getDebugOnBitmap() {
        return debugOn;
    }

    /**
     * Returns the titleView field.
     */
    public String getUuidValue() {
        return titleView;
    }

    public String getSubtitleView() {
        return subtitleView;
    }

    public String getCloseContainer() {
        return mainHandler;
    }

    public String getEnabled() {
        return uuid;
    }

    /**
     * The AdItem is reinitialised first and destroyed last, but the reference is kept, so
     * getLogoLayout still returns it after reset.
     */
    public void reset() {
        if (logoLayout != null) {
            logoLayout.init();
        }
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 221), Base64DecryptUtils.decrypt(new byte[]{}, 202));
        // The isRecycled check avoids recycling twice, and nulling afterwards makes a second reset
        // skip this step.
        if (null != sdkDebug && !sdkDebug.isRecycled()) {
            sdkDebug.recycle();
        }
        sdkDebug = null;
        debugOn = null;
        if (rootView != null) {
            rootView = null;
        }
        // workHandler ends up null, so getWorkHandler returns null after reset and any caller
        // adding to that list would throw NullPointerException.
        if (workHandler != null) {
            workHandler.clear();
            workHandler = null;
        }
        if (contentListener != null) {
            contentListener = null;
        }
        if (activityChecker != null) {
            activityChecker = null;
        }
        if (closeButton != null) {
            closeButton = null;
        }
        if (onVideoAdListener != null) {
            onVideoAdListener = null;
        }
        if (logoLayout != null) {
            logoLayout.destroy();
        }
        if (buttonView != null) {
            buttonView = null;
        }
    }

    /**
     * Same flow as showLogo, but the hook is AnalyticsManager and each orientation uses a
     * different string pair.
     */
    public void showCloseContainer(VideoAdCallback listener, List<View> viewList, FrameLayout.LayoutParams params) {

        if (analyticsManager != null) {
            analyticsManager.report(listener, viewList, params);
        }
        if (null == logoLayout) {
            return;
        } else if (logoLayout.getType() == -1) {
            return;
        }
        if (logoLayout.isPortrait()) {
            logoLayout.load(Base64DecryptUtils.decrypt(new byte[]{}, 228), HexDecryptUtils.decrypt(new byte[]{}, 29));
        } else {
            logoLayout.load(Base64DecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 103));
        }
        logoLayout.show();
    }

    public AdItem getLogoLayout() {
        return logoLayout;
    }

    /**
     * reset sets closeButton back to null.
     */
    public void setCloseButton(PlaceholderHolder button) {
        closeButton = button;
    }

    /**
     * Called by showCloseContainer before the logo checks, so it runs even when no logo is shown.
     */
    public interface AnalyticsManager {
        void report(VideoAdCallback listener, List<View> viewList, FrameLayout.LayoutParams params);
    }

    /**
     * Called by showLogo before the logo checks.
     */
    public interface ActivityChecker {
        void check(ViewGroup rootView, List<View> viewList, FrameLayout.LayoutParams params);
    }

    public interface PlaceholderHolder {

    }

    public interface PayResultListener {

    }

    /**
     * Held in onVideoAdListener; reset drops the reference.
     */
    public interface VideoAdListener {
        void onVideoAdComplete();
        void onVideoAdStartPlay();
        void onVideoAdPaused();
        void onVideoAdContinuePlay();
        void onError(int code, String msg);
        void onVideoLoad();
    }
}
