/*
 * Ad template view that inflates one of two layouts chosen by the ad config's template number and
 * fills its text views from the AdResult's title, body and logo. It then places either a bitmap or
 * a media view inside a ratio frame, layered over a background and under a logo row in the
 * lower-right corner. initViews must run first, because it inflates the layout through
 * resolveTemplate and assigns the view fields that setImageViewParams, setMediaViewParams and
 * setAdResult later use. setAdResult reveals the initially hidden close button, at once or after
 * the configured delay, and starts a pulsing scale animation. The bitmap kept in rootView belongs
 * to this view and is recycled by release, which the close button also calls.
 */
package app.sdk.ads.views.templates;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.RatioFrameLayout;
import com.xd.smmfg.mi.R;

import app.sdk.ads.model.AdResult;
import app.sdk.ads.views.base.BaseAdView;
import app.sdk.ads.views.holder.TEMPLATE_HOLDER;
import app.sdk.ads.views.listener.AdListener;
import app.sdk.core.util.image.loader.ImageLoadCallback;
import app.sdk.core.util.log.Logger4;

public class TaskScheduler extends BaseAdView {
    public TextView titleView;
    public View closeContainer;
    public ImageView closeButton;
    public TextView logoLayout;
    public LinearLayout mediaLayout;
    /**
     * The ratio frame is found by the id the holder registers as its button id, and it hosts the
     * background, the image or media view, and mediaLayout.
     */
    public RatioFrameLayout subtitleView;
    /**
     * Found by the id the holder registers as its subtitle id; it shows the ad title, or stays
     * invisible when there is none.
     */
    public TextView buttonView;
    /**
     * Bitmap owned by this view and recycled in release: either the RGB_565 copy made in
     * setImageViewParams or the bitmap delivered by the image loader in addBackground.
     */
    public Bitmap rootView;

    /**
     * Holds the inflated layout resource id, not the template number; uuid holds the number.
     */
    public int templateType;
    /**
     * Template number, 16 or 17 after resolveTemplate, since any other value is forced to 16;
     * adjustId reads it.
     */
    public int uuid;

    public TaskScheduler(@NonNull Context context, @NonNull BaseAdView adView) {
        super(context, adView);
    }

    private void setViewListener(TextView view) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The listener has no overrides, so it only replaces whatever listener adResult held
        // before.
        adResult.setAdListener(new AdListener() {
        });

        // Stretch the button to the container size until it fills it
        closeContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // ll is the container's own LayoutParams instance, so setting its width and height
                // below also changes the params the container carries.
                FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) closeContainer.getLayoutParams();
                int frameWidth = closeContainer.getWidth();
                int frameHeight = closeContainer.getHeight();

                View awb = closeContainer.findViewById(R.id.awb);
                int btnWidth = awb.getWidth();
                int btnHeight = awb.getHeight();

                // Example: a 300x200 container with a 120x40 child gets 300x200 params; on the
                // next layout pass the child measures 300x200, neither side is smaller, and the
                // listener removes itself.
                if (btnWidth < frameWidth || btnHeight < frameHeight) {
                    ll.width = frameWidth;
                    ll.height = frameHeight;
                    awb.setLayoutParams(ll);
                } else {
                    closeContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing releases the view, which recycles rootView.
                release();
            }
        });
    }

    @Override
    public void setImageViewParams(Bitmap image) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(image);
        imageView.setId(R.id.x6g);

        // Views are stacked in the order they are added, so the background and shadow from
        // addBackground sit below this image, and mediaLayout sits above it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // The mutable RGB_565 copy, not the caller's bitmap, is what release later recycles; the
        // caller keeps ownership of the original.
        rootView = image.copy(Bitmap.Config.RGB_565, true);
        addBackground(subtitleView, rootView);
        subtitleView.addView(imageView, layoutParams);

        FrameLayout.LayoutParams layoutParamsAdmob = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsAdmob.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // mediaLayout can have only one parent, so only one of setImageViewParams and
        // setMediaViewParams may run on an instance; a second addView would throw
        // IllegalStateException.
        subtitleView.addView(mediaLayout, layoutParamsAdmob);
        setGGLogo(mediaLayout);
    }


    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        float mediaRatio = 1.6f;
        // The frame keeps a fixed 1.6 ratio whatever the size of the media view.
        subtitleView.setRatio(mediaRatio);
        Logger4.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 30) + mediaRatio);
        // Whatever getBackgroundUrl returns is passed as the Bitmap argument; when it is null,
        // addBackground falls back to getImageUrl.
        addBackground(subtitleView, adResult.getBackgroundUrl());
        if (mediaView instanceof ConstraintLayout) {
            // A ConstraintLayout is added without new params, so it keeps the layout params it
            // already carries.
            subtitleView.addView(mediaView);
        } else {
            subtitleView.addView(mediaView, layoutParams);
        }

        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        subtitleView.addView(mediaLayout, layoutParams1);
        setGGLogo(mediaLayout);
    }


    @Override
    public void setAdResult(AdResult result, String adid) {
        super.setAdResult(result, adid);
        // The delay is in milliseconds, as Handler.postDelayed expects; for example 3000 shows the
        // button three seconds later, and zero or a negative value shows it at once.
        final int delay = getDelay(adConfig);

        if (delay > 0) {
            // new Handler() binds to the calling thread's Looper, so this must run on the UI
            // thread for the posted visibility change to touch the view.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }, delay);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }

        // closeContainer and closeButton must already be assigned by initViews, or these lines
        // throw NullPointerException.
        View btnLayout = closeContainer.findViewById(R.id.btn_layout);
        animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(btnLayout, Base64DecryptUtils.decrypt(new byte[]{}, 104), 1, 0.8F, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(btnLayout, HexDecryptUtils.decrypt(new byte[]{}, 104), 1, 0.8F, 1);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        // AnimatorSet.setDuration applies to every child, so each scale pass 1 to 0.8 to 1 takes
        // one second and both axes pulse together, repeating without end.
        animatorSet.setDuration(1000);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    // For template 16, a four-character id gets a separator inserted in the middle
    public final String adjustId(String str) {
        // Relies on uuid having been set by resolveTemplate. Null or empty input is returned
        // unchanged, so is any length other than four, and for example "1234" becomes "12", the
        // separator, then "34".
        if (!TextUtils.isEmpty(str) && str.length() == 4 && uuid == 16) {
            return str.substring(0, 2) + Base64DecryptUtils.decrypt(new byte[]{}, 163) + str.substring(2);
        } else {
            return str;
        }
    }

    @Override
    public void initViews() {
        // Must come first, because it inflates the template that every findViewById below
        // searches.
        resolveTemplate();
        closeContainer = findViewById(R.id.fyt);
        TEMPLATE_HOLDER holder = new TEMPLATE_HOLDER(closeContainer);
        holder.setTitleId(R.id.xdh);
        holder.setButtonId(R.id.el9);
        holder.setMediaId(R.id.r7z);
        holder.setLogoId(R.id.title_text);
        holder.setSubtitleId(R.id.q44);
        templateHolder = holder;
        closeButton = findViewById(R.id.qcm);
        mediaLayout = new LinearLayout(getContext());
        logoLayout = findViewById(R.id.title_text);
        subtitleView = findViewById(R.id.el9);
        buttonView = findViewById(R.id.q44);
        titleView = findViewById(R.id.xdh);
        mediaLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Given the same id the holder registers as its media id.
        mediaLayout.setId(R.id.r7z);

        clickViews.add(closeContainer);
        clickViews.add(subtitleView);
        clickViews.add(titleView);

        // An empty title hides the text with INVISIBLE rather than GONE, so its space in the
        // layout is kept.
        String buttonText = TextUtils.isEmpty(adResult.getAdTitle()) ? "" : adResult.getAdTitle();
        if (!TextUtils.isEmpty(buttonText)) {
            buttonView.setText(buttonText);
        } else {
            buttonView.setVisibility(View.INVISIBLE);
        }

        String title = "";
        String body = adResult.getAdBody();
        if (!TextUtils.isEmpty(body)) {
            title = adjustId(body);
        } else {
            String fallback = HexDecryptUtils.decrypt(new byte[]{}, 36);
            title = adjustId(fallback);
        }
        titleView.setText(title);

        // findViewById returns null when the inflated layout has no such view, so the logo text
        // and its click registration are skipped then.
        if (logoLayout != null) {
            String logo = TextUtils.isEmpty(adResult.getAdLogo()) ? HexDecryptUtils.decrypt(new byte[]{}, 82) : adResult.getAdLogo();
            logoLayout.setText(logo);
            clickViews.add(logoLayout);
        }

        setViewListener(titleView);
        // Starts hidden; setAdResult makes it visible, so that call must come after this one.
        closeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean initLayout() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // Makes this view fill its parent, centred; returning true reports that the layout params
        // were applied.
        setLayoutParams(layoutParams);
        return true;
    }


    /**
     * Three paths: a given bitmap is shown at once with a shadow overlay; without one, the image
     * at getImageUrl is loaded asynchronously into an empty view with the same overlay; with
     * neither, a solid colour is set.
     */
    public final void addBackground(RatioFrameLayout imageBg, Bitmap image) {
        if (image != null) {
            ImageView background = createImageView(getContext(), image);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            imageBg.addView(background, layoutParams);
            ImageView bgShadow = new ImageView(getContext());
            bgShadow.setScaleType(ImageView.ScaleType.FIT_XY);
            bgShadow.setImageResource(R.drawable.nkr);
            imageBg.addView(bgShadow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView background = createImageView(getContext(), null);
                imageBg.addView(background, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView bgShadow = new ImageView(getContext());
                bgShadow.setScaleType(ImageView.ScaleType.FIT_XY);
                bgShadow.setImageResource(R.drawable.nkr);
                imageBg.addView(bgShadow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                // The callbacks can fire after this method returns, so the closing log line runs
                // before the load completes.
                loadImage(imageUrl, new ImageLoadCallback() {
                    @Override
                    public void onVideoLoaded(String message, String videoPath) {
                        // A null adConfig stops each callback before it touches any view.
                        if (adConfig == null) {
                            Logger4.logError(HexDecryptUtils.decrypt(new byte[]{}, 240), HexDecryptUtils.decrypt(new byte[]{}, 125));
                            return;
                        }
                        Logger4.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 154) + videoPath);
                        imageBg.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 105)));
                    }

                    @Override
                    public void onImageLoaded(String imageURL, Bitmap bitmap) {
                        if (adConfig == null) {
                            Logger4.logError(HexDecryptUtils.decrypt(new byte[]{}, 190), HexDecryptUtils.decrypt(new byte[]{}, 80));
                            return;
                        }

                        if (bitmap != null) {
                            Logger4.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 97));
                            // The loaded bitmap becomes owned here, so release recycles it.
                            rootView = bitmap;
                            background.setImageBitmap(bitmap);
                        } else {
                            Logger4.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 241));
                            imageBg.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 173)));
                        }
                    }
                });
            } else {
                imageBg.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 75)));
            }
        }
        Logger4.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 209), Base64DecryptUtils.decrypt(new byte[]{}, 30));
    }

    @Override
    public String getTemplateName() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 220);
    }

    public final void resolveTemplate() {
        // Example: type 17 picks the second layout; type 5 hits the default, which records a
        // template flag on adConfig and behaves as type 16 from then on, including in adjustId.
        int templateType = adConfig.getTemplateType();
        uuid = templateType;
        switch (templateType) {
            case 16:
                this.templateType = R.layout.tbt;
                break;
            case 17:
                this.templateType = R.layout.hi1;
                break;
            default:
                // Unknown template types fall back to template 16
                uuid = 16;
                adConfig.setTemplateFlag(Base64DecryptUtils.decrypt(new byte[]{}, 149), HexDecryptUtils.decrypt(new byte[]{}, 178));
                this.templateType = R.layout.tbt;
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // Inflating with a null root drops the layout's own root params, so lp decides the size:
        // full width, content height, centred.
        View templateView = LayoutInflater.from(getContext()).inflate(this.templateType, null);
        addView(templateView, lp);
        setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 207)));
    }

    @Override
    public void release() {
        super.release();
        // Setting the field to null means a second release skips recycling.
        if (rootView != null && !rootView.isRecycled()) {
            rootView.recycle();
            rootView = null;
        }
    }
}
