/*
 * Builds a full-screen splash ad on top of MediaAdView. initViews must run first, because the
 * other methods use the fields it sets. It inflates one of two layouts, fills the texts and the
 * host app's name, version and icon, registers the clickable views and attaches the layout.
 * setImageViewParams (a bitmap) or setMediaViewParams (a media view over a fetched image) then
 * fills mediaContainer, each adding logoLayout at bottom-right. A four-second timer counts down on
 * skipText and releases the view; notifyAdClicked starts it, and release cancels it.
 */
package ad.banner.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.config.AdConfig;
import app.image.cache.ImageCache;
import app.util.LogUtils;
import ad.manager.AdRequest;
import ad.manager.AdViewHost;
import ad.overlay.view.MediaAdView;
import app.ads.view.AdContent;
import app.ads.view.AdViewFactory.ViewOptions;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.welvatia.LoadingButtonView;
import com.widget.RatioFrameLayout;
import com.xd.smmfg.mi.R;

/**
 * 开屏广告默认样式
 */
public class SplashAdView extends MediaAdView {
    /**
     * Created in initViews and null before that. Started only by notifyAdClicked and cancelled by
     * release.
     */
    public CountDownTimer countDownTimer;
    /**
     * Horizontal row with id R.id.qkv that ViewOptions uses as the brand view; setGGLogo fills it,
     * and it moves between mediaContainer and the host through getBottomView.
     */
    public LinearLayout logoLayout;
    public RatioFrameLayout mediaContainer;
    /**
     * Layout inflated in initViews and added to this view as its last step, unless adContent is
     * null.
     */
    public ViewGroup rootView;
    public TextView skipText;

    public SplashAdView(Context context, AdContent content) {
        super(context, content);
    }

    /**
     * Called at the end of initViews, after the button text is set. The empty listener on this
     * view makes the view itself consume taps that miss the registered clickable views.
     */
    private void setListener(final LoadingButtonView buttonView) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashAdView.this.release();
            }
        });
        // The download listener goes on the inner button view, whose id initViews changed to
        // R.id.yrw.
        setDownloadListener(buttonView.getButtonView());
    }

    @Override
    public void release() {
        // Cancelling first stops later onTick or onFinish calls from touching a released view; the
        // null check covers release before initViews.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        super.release();
    }

    @Override
    public String getLayoutType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 68);
    }

    @Override
    public boolean setupLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        // Fills the parent in both directions (-1 is MATCH_PARENT); gravity 17 is CENTER.
        lp.gravity = 17;
        setLayoutParams(lp);
        return true;
    }

    @Override
    public void initViews() {
        // The same 0 or 1 value picks the layout (zx for page index 0, cqv otherwise) and is
        // passed to mediaContainer.setScreenOrientation.
        int orientation = AdConfig.getInstance().getPageIndex() == 0 ? 0 : 1;
        if (orientation == 0) {
            this.rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.zx, null);
        } else {
            this.rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.cqv, null);
        }
        TextView descTv = this.rootView.findViewById(R.id.yz5);
        this.skipText = this.rootView.findViewById(R.id.onz);
        this.mediaContainer = this.rootView.findViewById(R.id.n_w);
        TextView mTextTitle = this.rootView.findViewById(R.id.sws);
        LoadingButtonView loadingButtonView = this.rootView.findViewById(R.id.gxm);
        // The button gets R.id.yrw before ViewOptions is set up, so the media id given below finds
        // it.
        loadingButtonView.getButtonView().setId(R.id.yrw);
        this.logoLayout = new LinearLayout(getContext());
        this.logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.logoLayout.setId(R.id.qkv);
        // The ids map as follows: media to the button, icon to the description view, title to the
        // title view, description to mediaContainer, and brand to logoLayout.
        ViewOptions options = new ViewOptions(this.rootView);
        options.setMediaId(R.id.yrw);
        options.setIconId(R.id.yz5);
        options.setTitleId(R.id.sws);
        options.setDescId(R.id.n_w);
        options.setBrandId(R.id.qkv);
        this.viewOptions = options;
        if (orientation == 0) {
            this.mediaContainer.setScreenOrientation(0);
        } else {
            this.mediaContainer.setScreenOrientation(1);
        }
        // Shows the remaining seconds on the skip label and closes the ad when time is up
        this.countDownTimer = new CountDownTimer(4000L, 100L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The shown count is second + 1: 3999 ms shows 4, 2500 shows 3 and 999 shows 1. A
                // tick with a full 4000 ms left gives second 4 and is skipped, so the label never
                // shows 5.
                long second = millisUntilFinished / 1000;
                if (SplashAdView.this.skipText != null && second < 4) {
                    SplashAdView.this.skipText.setVisibility(View.VISIBLE);
                    SplashAdView.this.skipText.setText(HexDecryptUtils.decrypt(new byte[]{}, 188) + (second + 1) + Base64DecryptUtils.decrypt(new byte[]{}, 83));
                }
            }

            @Override
            public void onFinish() {
                SplashAdView.this.release();
            }
        };
        View idBgView = this.rootView.findViewById(R.id.f9e);
        // -1 is opaque white. The cast below needs this view's parent to be a FrameLayout.
        idBgView.setBackgroundColor(-1);
        idBgView.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) idBgView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        idBgView.setLayoutParams(layoutParams);
        // This view becomes clickable before the adContent check, so it counts even when there is
        // no content.
        this.clickableViews.add(idBgView);
        if (this.adContent == null) {
            // With no content, the texts, listeners and app info are skipped and rootView is never
            // added to this view.
            return;
        }
        if (loadingButtonView != null) {
            loadingButtonView.setButtonColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 206)));
            loadingButtonView.setRipplesColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 54)));
        }
        // The title defaults to empty. The description and button text default to fallback
        // strings, and each is replaced only by a non-empty content value.
        String title = "";
        if (!TextUtils.isEmpty(this.adContent.getTitle())) {
            title = this.adContent.getTitle();
        }
        String desc = Base64DecryptUtils.decrypt(new byte[]{}, 136);
        if (!TextUtils.isEmpty(this.adContent.getDescription())) {
            desc = this.adContent.getDescription();
        }
        String btnTxt = HexDecryptUtils.decrypt(new byte[]{}, 158);
        if (!TextUtils.isEmpty(this.adContent.getCtaText())) {
            btnTxt = this.adContent.getCtaText();
        }
        if (descTv != null && !TextUtils.isEmpty(desc)) {
            descTv.setText(desc);
        }
        // The title view shows the title, or the description when the title is empty. For example,
        // title "" and description "Sale" show "Sale" in both views; if both are empty, the title
        // view keeps its layout visibility.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(desc)) {
            String showTitle = desc;
            if (!TextUtils.isEmpty(title)) {
                showTitle = title;
            }
            mTextTitle.setVisibility(View.VISIBLE);
            mTextTitle.setText(showTitle);
        }
        this.clickableViews.add(this.mediaContainer);
        this.clickableViews.add(loadingButtonView);
        loadingButtonView.getButtonView().setText(btnTxt);
        // Shows the host app's own package details, not anything from adContent.
        fillAppInfo();
        setListener(loadingButtonView);
        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 76));
        FrameLayout.LayoutParams rootLp = new FrameLayout.LayoutParams(-1, -1);
        addView(this.rootView, rootLp);
    }

    @Override
    public void notifyAdClicked(AdViewHost host, String clickId) {
        super.notifyAdClicked(host, clickId);
        if (this.countDownTimer != null) {
            this.countDownTimer.start();
        }
    }

    public final void fillAppInfo() {
        TextView appName = this.rootView.findViewById(R.id.oz);
        TextView version = this.rootView.findViewById(R.id.l7w);
        ImageView icon = this.rootView.findViewById(R.id.pah);
        try {
            PackageManager pm = getContext().getPackageManager();
            // Looks up this app's own package. If the lookup fails, the trace is printed and the
            // three views keep their layout defaults.
            PackageInfo info = pm.getPackageInfo(getContext().getPackageName(), 0);
            String name = info.applicationInfo.loadLabel(pm).toString();
            appName.setText(name);
            version.setText(info.versionName);
            icon.setImageDrawable(info.applicationInfo.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each image is added before its sr8 shade, so the shade draws on top, stretched by FIT_XY.
     * With no bitmap and an empty URL, nothing is added and only the closing log runs.
     */
    public final void addImageContent(RatioFrameLayout mediaContainer, Bitmap defaultImg) {
        if (defaultImg != null) {
            ImageView imageView = createImageView(getContext(), defaultImg);
            mediaContainer.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
            ImageView shadeImg = new ImageView(getContext());
            shadeImg.setScaleType(ImageView.ScaleType.FIT_XY);
            shadeImg.setImageResource(R.drawable.sr8);
            mediaContainer.addView(shadeImg, new FrameLayout.LayoutParams(-1, -1));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The empty image view and its shade are placed at once, and the image view is
                // filled only when fetchImage succeeds.
                final ImageView imageView2 = createImageView(getContext(), null);
                mediaContainer.addView(imageView2, new FrameLayout.LayoutParams(-1, -1));
                ImageView shadeImg2 = new ImageView(getContext());
                shadeImg2.setScaleType(ImageView.ScaleType.FIT_XY);
                shadeImg2.setImageResource(R.drawable.sr8);
                mediaContainer.addView(shadeImg2, new FrameLayout.LayoutParams(-1, -1));
                fetchImage(imageUrl, new ImageCache.LoadCallback() {
                    @Override
                    public void onError(String url, String errorCode) {
                        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 56), HexDecryptUtils.decrypt(new byte[]{}, 68) + errorCode);
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // A result that arrives after request has become null is logged and
                        // dropped.
                        if (SplashAdView.this.request == null) {
                            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 138), Base64DecryptUtils.decrypt(new byte[]{}, 190));
                            return;
                        }
                        if (bitmap != null) {
                            LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 32), Base64DecryptUtils.decrypt(new byte[]{}, 24));
                            imageView2.setImageBitmap(bitmap);
                        } else {
                            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 11), HexDecryptUtils.decrypt(new byte[]{}, 73));
                        }
                    }
                });
            }
        }
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 45), HexDecryptUtils.decrypt(new byte[]{}, 181));
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        if (bitmap == null) {
            LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 195), HexDecryptUtils.decrypt(new byte[]{}, 205));
            // A null bitmap adds nothing to the container. Status -1 reports a FAILED event for
            // the slot; any other status records an empty extra instead. Either way resourcesReady
            // becomes false.
            if (this.request.getStatus() != -1) {
                this.request.addExtra(HexDecryptUtils.decrypt(new byte[]{}, 193), "");
            } else {
                AdRequest.reportEvent(this.request.getString(HexDecryptUtils.decrypt(new byte[]{}, 63)), AdRequest.AdEventType.FAILED, this.request.getSlotId());
            }
            this.resourcesReady = false;
            return;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.t4v);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        lp.gravity = 17;
        // A bitmap under 150 px on either side is shown at its own pixel size instead of filling
        // the container; for example, 120x300 gets a 120x300 layout.
        if (width < 150.0f || height < 150.0f) {
            lp.width = width;
            lp.height = height;
        }
        // Only landscape bitmaps change the container's ratio. The 1.0f avoids integer division,
        // so 1200x628 gives about 1.911.
        if (width > height) {
            float ratio = (1.0f * width) / height;
            this.mediaContainer.setRatio(ratio);
        }
        this.mediaContainer.addView(imageView, lp);
        FrameLayout.LayoutParams lpLogo = new FrameLayout.LayoutParams(-2, -2);
        // 85 is BOTTOM|RIGHT. logoLayout must have no parent here, because addView throws
        // IllegalStateException otherwise.
        lpLogo.gravity = 85;
        this.mediaContainer.addView(this.logoLayout, lpLogo);
        setGGLogo(this.logoLayout);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(-1, -2);
        lp1.gravity = 17;
        // A fixed 4:3 ratio, whatever the size of the media view.
        float ratio = 1.3333334f;
        this.mediaContainer.setRatio(ratio);
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 140), HexDecryptUtils.decrypt(new byte[]{}, 57) + ratio);
        // Passing null always takes the URL path, so the fetched image and its shade sit under the
        // media view, and the logo is added last, on top.
        addImageContent(this.mediaContainer, null);
        this.mediaContainer.addView(mediaView, lp1);
        FrameLayout.LayoutParams lpLogo = new FrameLayout.LayoutParams(-2, -2);
        lpLogo.gravity = 85;
        this.mediaContainer.addView(this.logoLayout, lpLogo);
        setGGLogo(this.logoLayout);
    }

    /** The ad mark, taken out of the media to sit in the host's bottom bar. */
    public View getBottomView() {
        // A view can have only one parent. Detaching it lets the host add it elsewhere, and
        // setImageViewParams or setMediaViewParams can add it back to mediaContainer later.
        if (logoLayout.getParent() != null) {
            ((ViewGroup) logoLayout.getParent()).removeView(logoLayout);
        }
        return logoLayout;
    }
}
