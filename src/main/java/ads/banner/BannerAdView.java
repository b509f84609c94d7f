/*
 * Shows a banner ad. The layout comes from the ad's template type, the child views share one click
 * handler, and the ad picture is decoded off the UI path before the banner is shown. setAdInfo
 * drives the whole flow: it picks and inflates the layout, finds the children through bindViews,
 * and then either reports the ad hidden or starts setImage. onInterceptTouchEvent records each
 * gesture in a TouchState, and every click listener hands that TouchState to
 * BannerListener.onAdClicked. The layout checks compare layoutType with ids resolved through
 * ResourceIds, so they only give meaningful answers after setAdInfo has run.
 */
package ads.banner;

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

import adkit.sdk.base.internal.common.util.AppContextHolder;
import adkit.sdk.base.internal.common.util.ViewFinder;
import adkit.sdk.base.internal.common.util.Logger3;
import adkit.sdk.base.internal.common.util.AdSource;
import adkit.sdk.base.internal.common.util.AdTaskExecutor;
import adkit.sdk.base.internal.common.util.ResourceIds;
import adkit.sdk.base.internal.common.util.CDKeyDialog;
import adkit.sdk.base.internal.common.util.ui.PlaceholderHolder;
import adkit.sdk.base.internal.common.util.image.ImageDecodeOptions;
import ads.banner.TouchState;

public final class BannerAdView extends FrameLayout {
    /**
     * Layout id returned by AdSource.getLayoutType. It starts at 0 and is compared against
     * resolved layout ids by isSingleLayout, isDoubleLayout and isTextLayout.
     */
    public int layoutType;
    /**
     * View returned by inflating the chosen layout into this view. Every child lookup searches
     * inside it.
     */
    public ViewGroup container;
    public ViewGroup bannerRoot;
    public TextView adMarkView;
    /**
     * Found only for layouts other than the single layout. It stays null otherwise, which is why
     * stopFlipping checks it.
     */
    public ViewFlipper flipper;
    public ImageView pictureView;
    public ImageView forwardView;
    public TextView titleView;
    public TextView actionButton;
    public ImageView forwardIcon;
    public ImageView closeView;

    public Context context;
    /**
     * A value of -1 means not yet read. The first intercepted touch fills it from
     * ViewConfiguration's scaled touch slop.
     */
    public int touchSlop;
    /**
     * Wall-clock milliseconds of the last ACTION_DOWN. It is used to measure how long the gesture
     * lasted.
     */
    public long touchDownTime;

    public BannerAdView.BannerListener viewListener;
    /**
     * Replaced by a fresh object on every ACTION_DOWN, so a reference a listener kept from an
     * earlier click keeps its old values.
     */
    public TouchState touchState;

    public BaseAdInfo adInfo;

    public BannerAdView(Context context) {
        this(context, (AttributeSet)null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets only defaults. No child views exist until setAdInfo inflates the layout.
     */
    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.touchSlop = -1;
        this.touchState = new TouchState();
        this.layoutType = 0;
        this.context = context;
    }

    public void setViewListener(BannerListener listener) {
        this.viewListener = listener;
    }

    /**
     * The info must not be null, because its template type is read at once. This method must run
     * before any layout check, bindViews or setImage, since each of them relies on layoutType,
     * container or adInfo.
     */
    public void setAdInfo(BaseAdInfo info) {
        this.adInfo = info;
        this.layoutType = AdSource.getLayoutType(info.getTemplateType());
        this.container = (ViewGroup) ViewFinder.inflate(this.context, this.layoutType, this);
        this.bindViews();
        String imagePath = info.getImgLocalPath();
        // A null or empty local path goes straight to hideAd. Nothing is decoded, and showAd is
        // never reached.
        if (TextUtils.isEmpty(imagePath)) {
            this.hideAd();
        } else {
            this.setImage(imagePath);
        }
    }

    /**
     * The single layout makes the picture its main click target. Other layouts bind the title,
     * flipper, action button and forward icon, and make the action button the target instead.
     * Every layout then wires the root, ad mark and forward view to the shared listener. Each
     * clickable lookup passes a ClickAreaType alongside the view id.
     */
    public final void bindViews() {
        View clickTarget;
        if (this.isSingleLayout()) {
            clickTarget = this.pictureView = (ImageView)ViewFinder.findView(this.container, ResourceIds.viewId(Base64DecryptUtils.decrypt(new byte[]{}, 131)), ClickAreaType.TYPE_PICTURE);
        } else {
            this.titleView = (TextView)ViewFinder.findView(this.container, ResourceIds.viewId(Base64DecryptUtils.decrypt(new byte[]{}, 22)), ClickAreaType.TYPE_SUMMARY);
            this.flipper = (ViewFlipper)ViewFinder.findViewById(this.container, ResourceIds.viewId(Base64DecryptUtils.decrypt(new byte[]{}, 71)));
            this.actionButton = (TextView)ViewFinder.findView(this.container, ResourceIds.viewId(HexDecryptUtils.decrypt(new byte[]{}, 252)), ClickAreaType.TYPE_BUTTON);
            this.forwardIcon = (ImageView)ViewFinder.findViewById(this.container, ResourceIds.viewId(Base64DecryptUtils.decrypt(new byte[]{}, 235)));
            // The forward arrow image is loaded through Glide from a drawable resource id rather
            // than set directly.
            Glide.with(this.context).load(ResourceIds.drawableId(Base64DecryptUtils.decrypt(new byte[]{}, 118))).into(this.forwardIcon);
            // The title gets its listener here. The action button gets its listener through
            // clickTarget at the shared call below.
            this.bindClick(this.titleView, this.getBannerViewClickListener());
            clickTarget = this.actionButton;
        }

        this.bindClick(clickTarget, this.getBannerViewClickListener());
        this.bannerRoot = (ViewGroup)ViewFinder.findView(this.container, ResourceIds.viewId(HexDecryptUtils.decrypt(new byte[]{}, 49)), ClickAreaType.TYPE_OTHER);
        this.adMarkView = (TextView)ViewFinder.findView(this.container, ResourceIds.viewId(Base64DecryptUtils.decrypt(new byte[]{}, 216)), ClickAreaType.TYPE_ADMARK);
        this.closeView = (ImageView)ViewFinder.findViewById(this.container, ResourceIds.viewId(Base64DecryptUtils.decrypt(new byte[]{}, 195)));
        this.forwardView = (ImageView)ViewFinder.findView(this.container, ResourceIds.viewId(Base64DecryptUtils.decrypt(new byte[]{}, 192)), ClickAreaType.TYPE_FORWARD);
        this.bindClick(this.bannerRoot, this.getBannerViewClickListener());
        this.bindClick(this.adMarkView, this.getBannerViewClickListener());
        this.bindClick(this.forwardView, this.getBannerViewClickListener());
        // The close view does not report a click with touch data. It calls onAdButtonClicked
        // instead.
        this.bindClick(this.closeView, new OnClickListener() {
            public void onClick(View view) {
                if (BannerAdView.this.viewListener != null) {
                    BannerAdView.this.viewListener.onAdButtonClicked();
                }

            }
        });
    }

    /**
     * Looks up a button view in the container. If the layout has none, the method does nothing.
     * Otherwise it sets the banner text, wires the shared click listener and marks the button
     * clickable.
     */
    public final void bindBannerText() {
        TextView button = (TextView)ViewFinder.findView(this.container, ResourceIds.viewId(HexDecryptUtils.decrypt(new byte[]{}, 79)), ClickAreaType.TYPE_BUTTON);
        if (button != null) {
            button.setText(this.adInfo.getBannerText());
            this.bindClick(button, this.getBannerViewClickListener());
            ViewFinder.markClickable(button);
        }

    }

    /**
     * Views that a layout lacks come back null and are skipped here, so one binding routine can
     * serve every layout.
     */
    public final void bindClick(View view, OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }

    }

    public final boolean isSingleLayout() {
        return this.layoutType == ResourceIds.layoutId(Base64DecryptUtils.decrypt(new byte[]{}, 75));
    }

    public final boolean isDoubleLayout() {
        return this.layoutType == ResourceIds.layoutId(HexDecryptUtils.decrypt(new byte[]{}, 18));
    }

    public ViewGroup getBannerRoot() {
        return this.bannerRoot;
    }

    public final boolean isTextLayout() {
        return this.layoutType == ResourceIds.layoutId(Base64DecryptUtils.decrypt(new byte[]{}, 50));
    }

    /**
     * Only logs and notifies the listener. This view's visibility is left as it is.
     */
    public void hideAd() {
        Logger3.w(Base64DecryptUtils.decrypt(new byte[]{}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 253));
        if (this.viewListener != null) {
            this.viewListener.onAdHidden();
        }
    }

    public void showAd() {
        Logger3.i(Base64DecryptUtils.decrypt(new byte[]{}, 188), Base64DecryptUtils.decrypt(new byte[]{}, 201));
        // 0 is View.VISIBLE.
        this.setVisibility(0);
        if (this.viewListener != null) {
            this.viewListener.onAdShown(this);
        }
    }

    /**
     * Both views are null-checked because the single layout never assigns the flipper or the
     * action button.
     */
    public void stopFlipping() {
        Logger3.i(Base64DecryptUtils.decrypt(new byte[]{}, 135), HexDecryptUtils.decrypt(new byte[]{}, 22));
        if (this.flipper != null) {
            this.flipper.stopFlipping();
        }

        if (this.actionButton != null){
            this.actionButton.clearAnimation();
        }
    }

    /**
     * Only observes touches. It returns the superclass result, so children still receive the
     * events and their click listeners fire. Example: with a slop of 8 px, a down at (10,10) and
     * an up at (14,12) 80 ms later give deltas of 4 and 2, both under 8. If 80 ms is also below
     * the tap timeout, the view's screen position is stored.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.touchSlop < 0) {
            this.touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
        }

        // Move and cancel events are ignored, so a cancelled gesture leaves its down coordinates
        // without up values.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchDownTime = System.currentTimeMillis();
            this.touchState = new TouchState();
            this.touchState.downX = (int)event.getX();
            this.touchState.downY = (int)event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.touchState.upX = (int)event.getX();
            this.touchState.upY = (int)event.getY();
            // The view size at release is stored so the click position can be related to the
            // banner's dimensions.
            this.touchState.width = this.getWidth();
            this.touchState.height = this.getHeight();
            float deltaX = (float)Math.abs(this.touchState.upX - this.touchState.downX);
            float deltaY = (float)Math.abs(this.touchState.upY - this.touchState.downY);
            // Math.abs keeps the duration non-negative if the wall clock steps backwards between
            // down and up.
            float duration = (float)Math.abs(System.currentTimeMillis() - this.touchDownTime);
            // a short touch that stayed within the slop counts as a tap; record where the view sits on screen
            if (deltaX < (float)this.touchSlop && deltaY < (float)this.touchSlop && duration < (float)ViewConfiguration.getTapTimeout()) {
                int[] location = new int[2];
                this.getLocationOnScreen(location);
                this.touchState.screenX = location[0];
                this.touchState.screenY = location[1];
            }
        }

        return super.onInterceptTouchEvent(event);
    }

    /**
     * BitmapFactory.decodeFile runs on AdTaskExecutor and returns null if the file cannot be
     * decoded. The view updates are then handed to CDKeyDialog.post as a second runnable.
     */
    private void setImage(final String imagePath) {
        AdTaskExecutor.executor.submit(new Runnable() {
            public void run() {
                final Bitmap image = BitmapFactory.decodeFile(imagePath, ImageDecodeOptions.getDecodeOptions());
                CDKeyDialog.post(new Runnable() {
                    public void run() {
                        int i;
                        if (!BannerAdView.this.isSingleLayout()) {
                            Logger3.i(Base64DecryptUtils.decrypt(new byte[]{}, 129), HexDecryptUtils.decrypt(new byte[]{}, 221));
                            // Clearing first keeps repeated image loads from piling extra pages
                            // into the flipper.
                            BannerAdView.this.flipper.removeAllViews();

                            // the flipper alternates between two copies of the same picture
                            for(i = 0; i < 2; ++i) {
                                // Each page is created clickable with the picture area type and
                                // gets the shared listener, so a tap on either copy reports a
                                // click.
                                ImageView pageView = (ImageView) ViewFinder.createClickableView(BannerAdView.this.context, ResourceIds.layoutId(HexDecryptUtils.decrypt(new byte[]{}, 107)), ClickAreaType.TYPE_PICTURE);
                                pageView.setImageBitmap(image);
                                pageView.setOnClickListener(BannerAdView.this.getBannerViewClickListener());
                                BannerAdView.this.flipper.addView(pageView);
                            }

                            // Each page stays on screen for 3000 ms before the flipper advances.
                            BannerAdView.this.flipper.setFlipInterval(3000);
                            BannerAdView.this.flipper.startFlipping();
                            BannerAdView.this.adMarkView.setText(BannerAdView.this.adInfo.getAdMark());
                            // The title colour resource is chosen by whether PlaceholderHolder
                            // reports dark mode.
                            BannerAdView.this.titleView.setTextColor(BannerAdView.this.getResources().getColor(ResourceIds.colorId(PlaceholderHolder.isDarkMode(BannerAdView.this.getContext()) ? Base64DecryptUtils.decrypt(new byte[]{}, 14) : Base64DecryptUtils.decrypt(new byte[]{}, 146))));
                            BannerAdView.this.titleView.setText(BannerAdView.this.adInfo.getSummary());
                            // Each of these three calls checks its own condition. Double layouts
                            // bind the banner text, text layouts schedule the button restyle, and
                            // video templates animate the button.
                            BannerAdView.this.bindDoubleLayoutText();
                            BannerAdView.this.resetButton();
                            BannerAdView.this.animateButtonIn();
                        } else {
                            Logger3.i(HexDecryptUtils.decrypt(new byte[]{}, 120), HexDecryptUtils.decrypt(new byte[]{}, 143));
                            BannerAdView.this.pictureView.setImageBitmap(image);
                            BannerAdView.this.adMarkView.setText(BannerAdView.this.adInfo.getAdMark());
                        }

                        // Runs for both layouts even when decoding returned null, so listeners are
                        // told the ad is shown whether or not a picture was set.
                        BannerAdView.this.showAd();
                    }
                });
            }
        });
    }

    public final void bindDoubleLayoutText() {
        if (this.isDoubleLayout()) {
            this.bindBannerText();
        }

    }

    /**
     * For video templates, the forward icon is set to View.GONE (8) and the action button plays an
     * animation loaded from an anim resource.
     */
    public final void animateButtonIn() {
        if (this.isTemplateVideo()) {
            this.forwardIcon.setVisibility(8);
            this.actionButton.startAnimation(AnimationUtils.loadAnimation(this.getContext(), ResourceIds.animId(Base64DecryptUtils.decrypt(new byte[]{}, 113))));
        }

    }



    /**
     * Calls equals on the template type itself, so a null template type throws here.
     */
    public final boolean isTemplateVideo() {
        return this.adInfo.getTemplateType().equals(HexDecryptUtils.decrypt(new byte[]{}, 66));
    }

    /**
     * Only text layouts are affected. The banner text is bound at once, and 1000 ms later the
     * action button text turns white (-1 is 0xFFFFFFFF) and its background drawable is swapped.
     */
    public final void resetButton() {
        if (this.isTextLayout()) {
            this.bindBannerText();
            AppContextHolder.getMainHandler().postDelayed(new Runnable() {
                public void run() {
                    BannerAdView.this.actionButton.setTextColor(-1);
                    BannerAdView.this.actionButton.setBackgroundResource(ResourceIds.drawableId(HexDecryptUtils.decrypt(new byte[]{}, 188)));
                }
            }, 1000L);
        }

    }

    /**
     * Each call builds a new listener. The listener reads touchState when the click happens, so it
     * reports the gesture that produced that click.
     */
    private OnClickListener getBannerViewClickListener() {
        return new OnClickListener() {
            public void onClick(View view) {
                if (BannerAdView.this.viewListener != null) {
                    BannerAdView.this.viewListener.onAdClicked(view, BannerAdView.this.touchState);
                }

            }
        };
    }

    /**
     * Callbacks that BannerAdView sends to its owner. onAdClicked receives the tapped view and the
     * current TouchState, onAdButtonClicked fires from the close view, onAdHidden fires when no
     * image path exists, and onAdShown fires after the image views are filled.
     */
    public interface BannerListener {
        void onAdClicked(View view, TouchState touchState);

        void onAdButtonClicked();

        void onAdHidden();

        void onAdShown(BannerAdView bannerView);
    }
}
