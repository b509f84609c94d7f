/*
 * Shows one banner ad inside a FrameLayout and reports clicks, close, display and load failure to
 * an AdViewListener. setAdInfo drives the whole flow: it turns the ad's template type into a
 * layout code, inflates that layout into this view and wires the child views in initViews. It then
 * decodes the ad image on a background pool and finishes on the main thread, where it fills either
 * the picture layout or the flipper layout and calls showBanner. Meanwhile, onInterceptTouchEvent
 * records the down and up points in touchRecord. Every banner click listener passes touchRecord on
 * along with the clicked view.
 */
package app.ad.banner;

import app.ads.util.SdkContext;
import app.ads.util.ViewUtils;
import app.ads.util.ThreadPools;
import app.ads.util.ThreadUtils;
import app.ads.util.LogUtils;
import app.ads.util.ResourceIdUtils;
import app.ads.util.ScreenSizeHelper;
import app.net.BitmapHelper;
import app.reflect.DeviceInfo;
import ad.analytics.report.AdTrackingParams;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public final class BannerAdView extends FrameLayout {
    /**
     * Set from the template type in setAdInfo and 0 before that; the layout checks compare it with
     * values from ResourceIdUtils.
     */
    public int templateCode;
    /**
     * Replaced on every ACTION_DOWN, so a click hands onBannerClick the record of the gesture that
     * produced it.
     */
    public AdTrackingParams touchRecord;
    /**
     * -1 means not read yet; it is filled from ViewConfiguration on the first intercepted event.
     */
    public int touchSlop;
    public Context context;
    public ViewGroup bannerRoot;
    public TextView adMarkView;
    public ImageView closeView;
    public ImageView forwardView;
    public ImageView logoView;
    public ImageView pictureView;
    public ViewFlipper flipper;
    public TextView buttonView;
    public ViewGroup templateRoot;
    public TextView summaryView;
    public BaseAdInfo adInfo;
    public AdViewListener viewListener;
    /**
     * Time of the last ACTION_DOWN in milliseconds, compared with the tap timeout on ACTION_UP.
     */
    public long lastTouchTime;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BannerAdView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        touchSlop = -1;
        touchRecord = new AdTrackingParams();
        templateCode = 0;
        this.context = context;
    }

    /**
     * Builds a new listener on each call; it reads viewListener at click time, so a listener set
     * after initViews still receives clicks.
     */
    private OnClickListener getBannerViewClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewListener != null) {
                    viewListener.onBannerClick(view, touchRecord);
                }
            }
        };
    }

    /**
     * Only the simple layout gets its button text here; the flash layout sets it in animateButton.
     */
    public final void updateButton() {
        if (isSimpleLayout()) {
            updateButtonText();
        }
    }

    /**
     * Skips a null target, so callers can pass a lookup result directly.
     */
    public final void bindClickListener(View target, OnClickListener listener) {
        if (target != null) {
            target.setOnClickListener(listener);
        }
    }

    /**
     * For the flash layout, sets the button text now; one second later on the main handler it
     * turns the text white (-1 is opaque white) and swaps the background.
     */
    public final void animateButton() {
        if (isFlashLayout()) {
            updateButtonText();
            SdkContext.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BannerAdView.this.buttonView.setTextColor(-1);
                    BannerAdView.this.buttonView.setBackgroundResource(ResourceIdUtils.getResourceIdH(Base64DecryptUtils.decrypt(new byte[]{}, 104)));
                }
            }, 1000);
        }
    }

    public final void hideLogoWithAnimation() {
        if (isLogoTemplate()) {
            // Visibility 8 is View.GONE, so the logo leaves the layout before the button animation
            // starts.
            logoView.setVisibility(8);
            buttonView.startAnimation(AnimationUtils.loadAnimation(getContext(), ResourceIdUtils.getResourceIdA(HexDecryptUtils.decrypt(new byte[]{}, 3))));
        }
    }

    /**
     * flipper and buttonView are assigned only by the non-text branch of initViews, so both may be
     * null here.
     */
    public void stopAnimations() {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 216));
        if (flipper != null) {
            flipper.stopFlipping();
        }
        if (buttonView != null) {
            buttonView.clearAnimation();
        }
    }

    /**
     * The text layout only gets a picture view, while every other layout gets summary, flipper,
     * button and logo, with the logo loaded through Glide. The views shared by all templates are
     * then looked up, and each clickable area except close reports to onBannerClick; close goes to
     * onCloseClick.
     */
    public final void initViews() {
        View target;
        if (isTextLayout()) {
            pictureView = (ImageView) ViewUtils.findViewWithClick(this.templateRoot, ResourceIdUtils.getResourceIdG(HexDecryptUtils.decrypt(new byte[]{}, 237)), ClickAreaType.TYPE_PICTURE);
            target = pictureView;
        } else {
            summaryView = (TextView) ViewUtils.findViewWithClick(this.templateRoot, ResourceIdUtils.getResourceIdG(HexDecryptUtils.decrypt(new byte[]{}, 222)), ClickAreaType.TYPE_SUMMARY);
            flipper = (ViewFlipper) ViewUtils.findChildView(this.templateRoot, ResourceIdUtils.getResourceIdG(Base64DecryptUtils.decrypt(new byte[]{}, 132)));
            buttonView = (TextView) ViewUtils.findViewWithClick(this.templateRoot, ResourceIdUtils.getResourceIdG(HexDecryptUtils.decrypt(new byte[]{}, 102)), ClickAreaType.TYPE_BUTTON);
            logoView = (ImageView) ViewUtils.findChildView(this.templateRoot, ResourceIdUtils.getResourceIdG(Base64DecryptUtils.decrypt(new byte[]{}, 170)));
            Glide.with(this.context).load(ResourceIdUtils.getResourceIdH(HexDecryptUtils.decrypt(new byte[]{}, 160))).into(logoView);
            bindClickListener(summaryView, getBannerViewClickListener());
            target = buttonView;
        }
        // target is the picture in the text layout and the button in the others.
        bindClickListener(target, getBannerViewClickListener());
        bannerRoot = (ViewGroup) ViewUtils.findViewWithClick(this.templateRoot, ResourceIdUtils.getResourceIdG(Base64DecryptUtils.decrypt(new byte[]{}, 114)), ClickAreaType.TYPE_OTHER);
        adMarkView = (TextView) ViewUtils.findViewWithClick(this.templateRoot, ResourceIdUtils.getResourceIdG(HexDecryptUtils.decrypt(new byte[]{}, 209)), ClickAreaType.TYPE_ADMARK);
        closeView = (ImageView) ViewUtils.findChildView(this.templateRoot, ResourceIdUtils.getResourceIdG(Base64DecryptUtils.decrypt(new byte[]{}, 0)));
        forwardView = (ImageView) ViewUtils.findViewWithClick(this.templateRoot, ResourceIdUtils.getResourceIdG(HexDecryptUtils.decrypt(new byte[]{}, 190)), ClickAreaType.TYPE_FORWARD);
        bindClickListener(bannerRoot, getBannerViewClickListener());
        bindClickListener(adMarkView, getBannerViewClickListener());
        bindClickListener(forwardView, getBannerViewClickListener());
        bindClickListener(closeView, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewListener != null) {
                    viewListener.onCloseClick();
                }
            }
        });
    }

    /**
     * Like isSimpleLayout and isFlashLayout, this compares templateCode with a value from
     * ResourceIdUtils; at most one of the three can match.
     */
    public final boolean isTextLayout() {
        return templateCode == ResourceIdUtils.getResourceIdD(Base64DecryptUtils.decrypt(new byte[]{}, 17));
    }

    public final boolean isSimpleLayout() {
        return templateCode == ResourceIdUtils.getResourceIdD(Base64DecryptUtils.decrypt(new byte[]{}, 232));
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    public final boolean isFlashLayout() {
        return templateCode == ResourceIdUtils.getResourceIdD(HexDecryptUtils.decrypt(new byte[]{}, 122));
    }

    /**
     * Reads adInfo, so it must not run before setAdInfo.
     */
    public final boolean isLogoTemplate() {
        return adInfo.getTemplateType().equals(Base64DecryptUtils.decrypt(new byte[]{}, 66));
    }

    public void notifyLoadFailed() {
        LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 116), HexDecryptUtils.decrypt(new byte[]{}, 185));
        if (viewListener != null) {
            viewListener.onLoadFailed();
        }
    }

    /**
     * Visibility 0 is View.VISIBLE; the view is made visible before the listener hears onShown.
     */
    public void showBanner() {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 28));
        setVisibility(0);
        if (viewListener != null) {
            viewListener.onShown(this);
        }
    }

    /**
     * Looks the button up again in templateRoot instead of using buttonView, then sets its text
     * and click listener and ellipsizes it once laid out.
     */
    public final void updateButtonText() {
        TextView target = (TextView) ViewUtils.findViewWithClick(this.templateRoot, ResourceIdUtils.getResourceIdG(Base64DecryptUtils.decrypt(new byte[]{}, 225)), ClickAreaType.TYPE_BUTTON);
        if (target != null) {
            target.setText(adInfo.getBannerText());
            target.setOnClickListener(getBannerViewClickListener());
            ViewUtils.ellipsizeWhenLaidOut(target);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        // Action 0 is ACTION_DOWN: a fresh record starts with the down point in view coordinates.
        if (motionEvent.getAction() == 0) {
            lastTouchTime = System.currentTimeMillis();
            touchRecord = new AdTrackingParams();
            touchRecord.sourceType = (int) motionEvent.getX();
            touchRecord.styleType = (int) motionEvent.getY();
        } else if (motionEvent.getAction() == 1) {
            touchRecord.slotType = (int) motionEvent.getX();
            touchRecord.viewType = (int) motionEvent.getY();
            touchRecord.clickType = getWidth();
            touchRecord.actionType = getHeight();
            // Only a tap (little movement, short press) records the view's screen position
            if (((float) Math.abs(touchRecord.slotType - touchRecord.sourceType)) < ((float) touchSlop) && ((float) Math.abs(touchRecord.viewType - touchRecord.styleType)) < ((float) touchSlop) && ((float) Math.abs(System.currentTimeMillis() - lastTouchTime)) < ((float) ViewConfiguration.getTapTimeout())) {
                int[] iArr = new int[2];
                // Fills the array with the x then y of this view's top-left corner on screen.
                getLocationOnScreen(iArr);
                touchRecord.displayType = iArr[0];
                touchRecord.videoType = iArr[1];
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    /**
     * Must run before anything that reads adInfo or the child views. An empty local image path
     * reports a load failure at once, and showBanner is never reached.
     */
    public void setAdInfo(BaseAdInfo info) {
        adInfo = info;
        templateCode = ScreenSizeHelper.getCodeForState(info.getTemplateType());
        templateRoot = (ViewGroup) ViewUtils.inflate2(context, templateCode, this);
        initViews();
        String imgLocalPath = info.getImgLocalPath();
        if (TextUtils.isEmpty(imgLocalPath)) {
            notifyLoadFailed();
        } else {
            setImage(imgLocalPath);
        }
    }

    public void setViewListener(AdViewListener adViewListener) {
        viewListener = adViewListener;
    }

    private void setImage(final String imagePath) {
        // Decoding the file runs on ThreadPools.scheduler, off the main thread; all view updates
        // are posted back through runOnMainThread.
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapFactory.decodeFile(imagePath, BitmapHelper.getDecodeOptions());
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isTextLayout()) {
                            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 29));
                            flipper.removeAllViews();
                            // Adds two picture views holding the same bitmap and click listener;
                            // the flipper alternates between them every 3000 ms.
                            for (int i = 0; i < 2; i++) {
                                ImageView imageView = (ImageView) ViewUtils.inflateClickable(context, ResourceIdUtils.getResourceIdD(Base64DecryptUtils.decrypt(new byte[]{}, 16)), ClickAreaType.TYPE_PICTURE);
                                imageView.setImageBitmap(bitmap);
                                imageView.setOnClickListener(getBannerViewClickListener());
                                flipper.addView(imageView);
                            }
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();
                            adMarkView.setText(adInfo.getAdMark());
                            // Summary text colour depends on DeviceInfo.isDarkMode and picks one
                            // of two colour resources.
                            summaryView.setTextColor(getResources().getColor(ResourceIdUtils.getResourceIdF(DeviceInfo.isDarkMode(BannerAdView.this.getContext()) ? HexDecryptUtils.decrypt(new byte[]{}, 227) : Base64DecryptUtils.decrypt(new byte[]{}, 56))));
                            summaryView.setText(adInfo.getSummary());
                            // Each of these three checks its own template condition, so only the
                            // one that matches the current template acts.
                            updateButton();
                            animateButton();
                            hideLogoWithAnimation();
                        } else {
                            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 226));
                            pictureView.setImageBitmap(bitmap);
                            adMarkView.setText(adInfo.getAdMark());
                        }
                        // Reached on both branches, so onShown always follows the image being set.
                        showBanner();
                    }
                });
            }
        });
    }

    /**
     * Receives the banner's events; every call comes from the main thread except those made from
     * wherever touch and click events are delivered.
     */
    public interface AdViewListener {
        void onBannerClick(View view, AdTrackingParams trackingParams);
        void onLoadFailed();
        void onCloseClick();
        void onShown(BannerAdView bannerAdView);
    }
}
