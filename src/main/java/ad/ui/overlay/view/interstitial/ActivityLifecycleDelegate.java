/*
 * Builds a full-screen interstitial ad view on top of BaseAdView. uuid() inflates one of two
 * layouts chosen by the AdConfig mode, fills its texts from adResult, shows the host app's name,
 * version and icon, and records view ids in an AdViewBinder.ButtonBuilder. The RatioFrameLayout
 * media area then gets either a bitmap from setImageViewParams or a media view from
 * setMediaViewParams, with a logo layer on top. bindAd starts a four-second CountDownTimer that
 * shows a countdown on the close button and then dismisses the view. The timer only runs if uuid
 * has already created it.
 */
package ad.ui.overlay.view.interstitial;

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

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.RatioFrameLayout;
import com.ripplebutton.RippleButtonLayout;
import com.xd.smmfg.mi.R;

import ad.ui.core.common.image.loader.ImageCallback;
import ad.ui.core.common.log.Logger4;
import ad.ui.core.manager.config.AdConfig;
import ad.ui.overlay.model.AdRecord;
import ad.ui.overlay.model.AdResult;
import ad.ui.overlay.view.AdParams;
import ad.ui.overlay.view.AdViewBinder;
import ad.ui.overlay.view.base.BaseAdView;

public class ActivityLifecycleDelegate extends BaseAdView {
    /**
     * Created in uuid, started by bindAd and cancelled by dismiss.
     */
    public CountDownTimer closeTimer;
    /**
     * Made visible by the first timer tick with fewer than four whole seconds left, and dismisses
     * the view when clicked.
     */
    public TextView closeButton;
    /**
     * Root of the inflated layout. Every child view is looked up from it, and it is attached to
     * this view only at the end of uuid.
     */
    public ViewGroup closeContainer;
    /**
     * Horizontal row placed in the bottom-right corner of the media area and filled by setGGLogo.
     */
    public LinearLayout logoLayout;
    /**
     * Holds the ad image or media view. Its ratio is set from the bitmap's shape, or fixed at 4:3
     * for media views.
     */
    public RatioFrameLayout ratioLayout;

    @Override
    public String getTagName() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 224);
    }

    public ActivityLifecycleDelegate(Context context, AdParams adParams) {
        super(context, adParams);
    }

    /**
     * Sizes this view to MATCH_PARENT in both directions and centers it (gravity 17).
     */
    @Override
    public boolean getUuid() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = 17;
        setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public void uuid() {
        // Mode layout 0 selects R.layout.zx2 and passes 0 to setScreenOrientation. Any other value
        // selects R.layout.ru3 and passes 1.
        int layout = AdConfig.getMode().getLayout();
        if (layout == 0) {
            this.closeContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.zx2, (ViewGroup) null);
        } else {
            this.closeContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ru3, (ViewGroup) null);
        }
        TextView textView = (TextView) this.closeContainer.findViewById(R.id.title_text);
        this.closeButton = (TextView) this.closeContainer.findViewById(R.id.qcm);
        this.ratioLayout = (RatioFrameLayout) this.closeContainer.findViewById(R.id.el9);
        TextView textView2 = (TextView) this.closeContainer.findViewById(R.id.q44);
        RippleButtonLayout rippleButton = (RippleButtonLayout) this.closeContainer.findViewById(R.id.o0j);
        // Gives the ripple layout's inner button the id later passed to setButtonId, so the
        // builder finds that exact view.
        rippleButton.getButtonView().setId(R.id.xdh);
        // The logo row is created in code rather than inflated, and gets the id registered with
        // setLogoId.
        this.logoLayout = new LinearLayout(getContext());
        this.logoLayout.setOrientation(0);
        this.logoLayout.setId(R.id.r7z);
        AdViewBinder.ButtonBuilder builder = new AdViewBinder.ButtonBuilder(this.closeContainer);
        builder.setButtonId(R.id.xdh);
        builder.setTitleId(R.id.title_text);
        builder.setSubtitleId(R.id.q44);
        builder.setRatioId(R.id.el9);
        builder.setLogoId(R.id.r7z);
        this.buttonBuilder = builder;
        if (layout == 0) {
            this.ratioLayout.setScreenOrientation(0);
        } else {
            this.ratioLayout.setScreenOrientation(1);
        }
        // Shows the remaining seconds on the close button and dismisses the view after four seconds.
        this.closeTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long j) {
                // Converts the time left to whole seconds and shows that plus one. For example,
                // 3950 ms gives 3 and shows 4, and 150 ms gives 0 and shows 1, so the label counts
                // 4 down to 1. A tick at 4000 ms or more gives 4 and is skipped.
                long j2 = j / 1000;
                if (ActivityLifecycleDelegate.this.closeButton != null && j2 < 4) {
                    ActivityLifecycleDelegate.this.closeButton.setVisibility(0);
                    ActivityLifecycleDelegate.this.closeButton.setText(HexDecryptUtils.decrypt(new byte[]{}, 131) + (j2 + 1) + HexDecryptUtils.decrypt(new byte[]{}, 172));
                }
            }

            @Override
            public void onFinish() {
                ActivityLifecycleDelegate.this.dismiss();
            }
        };
        // Sets this container to a white background with no padding or margins, then adds it to
        // the inherited views list.
        View findViewById = this.closeContainer.findViewById(R.id.fyt);
        findViewById.setBackgroundColor(-1);
        findViewById.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        findViewById.setLayoutParams(layoutParams);
        this.views.add(findViewById);
        // Without an ad result the method stops here. No texts or listeners are set, and
        // closeContainer is never added, so nothing is shown.
        if (this.adResult == null) {
            return;
        }
        if (rippleButton != null) {
            rippleButton.setButtonColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 14)));
            rippleButton.setRipplesColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 63)));
        }
        // The title falls back to an empty string, while the subtitle and button text fall back to
        // fixed decoded defaults.
        String title = !TextUtils.isEmpty(this.adResult.getTitle()) ? this.adResult.getTitle() : "";
        String subtitle = !TextUtils.isEmpty(this.adResult.getSubtitle()) ? this.adResult.getSubtitle() : Base64DecryptUtils.decrypt(new byte[]{}, 33);
        String buttonText = !TextUtils.isEmpty(this.adResult.getButtonText()) ? this.adResult.getButtonText() : Base64DecryptUtils.decrypt(new byte[]{}, 52);
        // The view found by R.id.title_text receives the subtitle string.
        if (!(textView == null || TextUtils.isEmpty(subtitle))) {
            textView.setText(subtitle);
        }
        // The R.id.q44 view shows the title, or the subtitle when the title is empty. It stays in
        // its layout state when both are empty.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(subtitle)) {
            if (TextUtils.isEmpty(title)) {
                title = subtitle;
            }
            textView2.setVisibility(0);
            textView2.setText(title);
        }
        this.views.add(this.ratioLayout);
        this.views.add(rippleButton);
        rippleButton.getButtonView().setText(buttonText);
        showAppInfo();
        setListener(rippleButton);
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 173), HexDecryptUtils.decrypt(new byte[]{}, 145));
        // Attached last, at full size, after all content and listeners are in place.
        addView(this.closeContainer, new FrameLayout.LayoutParams(-1, -1));
    }

    private void setListener(RippleButtonLayout rippleButton) {
        // Consumes clicks on the background so they do not reach views below.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Closing cancels the countdown through the overridden dismiss.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLifecycleDelegate.this.dismiss();
            }
        });
        // Only the ripple layout's inner button gets the download listener, not the whole ripple
        // layout.
        setDownloadListener(rippleButton.getButtonView());
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // With no bitmap, this logs and then either clears the image URL (ad type other than -1)
        // or reloads the record through AdRecord.load (ad type -1). It marks the image as not
        // loaded and adds no views.
        if (bitmap == null) {
            Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 195), Base64DecryptUtils.decrypt(new byte[]{}, 116));
            if (this.adRecord.getAdType() != -1) {
                this.adRecord.setImageUrl(Base64DecryptUtils.decrypt(new byte[]{}, 65), "");
            } else {
                AdRecord.load(this.adRecord.getImageKey(HexDecryptUtils.decrypt(new byte[]{}, 23)), AdRecord.AdConstants.TAG, this.adRecord.getAdId());
            }
            this.imageLoaded = false;
            return;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.x6g);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = 17;
        // Images under 150 px on either side keep their own pixel size instead of filling the
        // area. For example, 120x300 is laid out at 120x300.
        if (((float) width) < 150.0f || ((float) height) < 150.0f) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        // Only landscape bitmaps change the ratio, for example 1200x600 gives 2.0. Square and
        // portrait bitmaps keep the ratio the layout already has.
        if (width > height) {
            this.ratioLayout.setRatio((((float) width) * 1.0f) / ((float) height));
        }
        this.ratioLayout.addView(imageView, layoutParams);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, -2);
        // Gravity 85 is BOTTOM|RIGHT (80|5). The logo is added after the image so it draws above
        // it.
        layoutParams2.gravity = 85;
        this.ratioLayout.addView(this.logoLayout, layoutParams2);
        setGGLogo(this.logoLayout);
    }

    @Override
    public void setMediaViewParams(View view) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = 17;
        // Media views always get a 4:3 ratio (1.3333334), whatever their content.
        float f = 1.3333334f;
        this.ratioLayout.setRatio(f);
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 46) + f);
        // Image layers are added first, so the media view and then the logo are stacked above
        // them.
        addImageLayers(this.ratioLayout, null);
        this.ratioLayout.addView(view, layoutParams);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, -2);
        layoutParams2.gravity = 85;
        this.ratioLayout.addView(this.logoLayout, layoutParams2);
        setGGLogo(this.logoLayout);
    }

    public final void addImageLayers(RatioFrameLayout ratioFrameLayout, Bitmap bitmap) {
        // With a bitmap, the image is shown at once with the nkr drawable stretched over it
        // (FIT_XY). Because it is added second, that overlay stays on top.
        if (bitmap != null) {
            ratioFrameLayout.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(-1, -1));
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.nkr);
            ratioFrameLayout.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        } else {
            // Without a bitmap, layers are added only when getImageUrl is non-empty. The image
            // view starts empty, and the async callback fills it only when adRecord is still set
            // and the bitmap is non-null. Load errors are only logged.
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView createImageView = createImageView(getContext(), null);
                ratioFrameLayout.addView(createImageView, new FrameLayout.LayoutParams(-1, -1));
                ImageView imageView2 = new ImageView(getContext());
                imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView2.setImageResource(R.drawable.nkr);
                ratioFrameLayout.addView(imageView2, new FrameLayout.LayoutParams(-1, -1));
                loadImage(imageUrl, new ImageCallback() {
                    @Override
                    public void onBitmap(String str, Bitmap bitmap) {
                        if (ActivityLifecycleDelegate.this.adRecord == null) {
                            Logger4.error(Base64DecryptUtils.decrypt(new byte[]{}, 82), HexDecryptUtils.decrypt(new byte[]{}, 71));
                        } else if (bitmap == null) {
                            Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 97));
                        } else {
                            Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 251));
                            createImageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onError(String str, String str2) {
                        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 185) + str2);
                    }
                });
            }
        }
        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 151));
    }

    @Override
    public void dismiss() {
        // Cancels first so no later tick touches closeButton and onFinish cannot call dismiss a
        // second time.
        CountDownTimer countDownTimer = this.closeTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.dismiss();
    }

    /**
     * Reads the running app's own package info and shows its label, versionName and icon in three
     * views of closeContainer. It must run after uuid has inflated closeContainer.
     */
    public final void showAppInfo() {
        TextView textView = (TextView) this.closeContainer.findViewById(R.id.fo5);
        TextView textView2 = (TextView) this.closeContainer.findViewById(R.id.oow);
        ImageView imageView = (ImageView) this.closeContainer.findViewById(R.id.wi7);
        PackageManager packageManager = getContext().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            textView.setText(packageInfo.applicationInfo.loadLabel(packageManager));
            textView2.setText(packageInfo.versionName);
            imageView.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the three views keep whatever the layout gave them.
            e.printStackTrace();
        }
    }

    @Override
    public void bindAd(AdResult adResult, String str) {
        // The base binding runs first. The countdown then starts only if uuid already created the
        // timer, otherwise no auto-close happens.
        super.bindAd(adResult, str);
        CountDownTimer countDownTimer = this.closeTimer;
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }
}
