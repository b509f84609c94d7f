/*
 * Builds an interstitial ad view from one of seven layout templates picked by the ad's template
 * type, fills it with title, description, button text and logo, then sizes and places it from a
 * configured width and x/y offsets. initView must run first: it resolves the layout, reads the
 * screen size, inflates and binds the views and attaches listeners. layoutViews then reads the
 * width and offsets from the ad config, fits them to the screen, applies per-template sizing and
 * writes the final values back to the config. The creative arrives through setImageViewParams or
 * setMediaViewParams, each of which lays a background under the ratio container first; onAdResult
 * reveals the close button and release recycles the background bitmap this view holds.
 */
package ad.sdk.ui.overlay.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.widget.RatioFrameLayout;
import com.xd.smmfg.mi.R;

import ad.sdk.core.ui.image.ImageLoader;
import ad.sdk.core.ui.log.Logger;
import ad.sdk.core.ui.util.UnitUtils;
import ad.sdk.ui.core.AdResult;
import ad.sdk.ui.overlay.AdController;
import ad.sdk.ui.overlay.AdViewBinding;
import ad.sdk.ui.overlay.overlay.BaseAdView;

/**
 * Renders an ad from a layout template.
 * <p>
 * This class handles ad display: layout, images, media view, texts and background styling.
 * </p>
 */
public class ViewFinder extends BaseAdView {

    // ==================== Display Layout ====================
    /** Screen width in pixels */
    public int screenOrientation;
    /** Screen height in pixels */
    public int preDrawCount;
    /** Computed ad width */
    public int extraTopMargin;
    /** Computed ad height */
    public int screenWidth;
    /** Ad X offset (for positioning) */
    public int screenHeight;
    /** Ad Y offset (for positioning) */
    public int closeListener;
    /** Layout resource ID based on template type */
    public int layoutResId;
    /** Template type (0=default) */
    public int templateType;

    // ==================== Assets ====================
    /** Cached background bitmap */
    public Bitmap progressView;

    // ==================== Views ====================
    /** Action button */
    public TextView closeContainer;
    /** Close button (X) */
    public ImageView closeButton;
    /** Main content container with ratio */
    public RatioFrameLayout buttonView;
    /** Description text view */
    public TextView rootView;
    /** Main container view (contains all ad content) */
    public ViewGroup titleView;
    /** Ad logo/icon */
    public ImageView logoLayout;
    /** Title text view */
    public TextView mediaLayout;
    /** Container for the ad logo */
    public LinearLayout subtitleView;

    /**
     * Creates a new ViewFinder for rendering ads.
     *
     * @param context Android context
     * @param adData ad source handed to the base view
     */
    public ViewFinder(@NonNull Context context, @NonNull AdController adData)
    {
        super(context, adData);
    }

    @Override
    public String getLogTag()
    {
        return Base64DecryptUtils.decrypt(new byte[]{}, 88);
    }

    /**
     * Places a bitmap creative in the ratio container. setupBackground runs before addView because
     * a FrameLayout draws children in the order they were added, so the background and its overlay
     * end up beneath the creative. initView must already have run, or buttonView and subtitleView
     * are null.
     */
    @Override
    public void setImageViewParams(Bitmap bitmap)
    {
        // Main image view - uses MATCH_PARENT to respect container's ratio
        ImageView imageView = new ImageView(getContext());
        // FIT_CENTER keeps the bitmap's aspect ratio inside the container and leaves empty bands
        // that the background layers fill.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        // A fixed resource id lets the creative be looked up by id later, whatever layout template
        // is in use.
        imageView.setId(R.id.x6g);

        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();

        FrameLayout.LayoutParams imageViewParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        imageViewParams.gravity = Gravity.CENTER;

        // Only for small images: use actual size instead of stretching
        if (imgWidth < 150 || imgHeight < 150) {
            // Either side under 150 px is enough. A 120x300 bitmap is shown at exactly 120x300,
            // centered, instead of being scaled up to fill the container.
            imageViewParams.width = imgWidth;
            imageViewParams.height = imgHeight;
        }

        // Log template type and ratio of buttonView
        Logger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 171), Base64DecryptUtils.decrypt(new byte[]{}, 167)
                + templateType + Base64DecryptUtils.decrypt(new byte[]{}, 60) + buttonView.getRatio());

        // Use cached bitmap for background
        progressView = bitmap.copy(Bitmap.Config.RGB_565, true);
        // The bitmap is copied as a mutable RGB_565 bitmap and kept in progressView, which release
        // later recycles; the caller's bitmap is not recycled here. The copy is non-null, so
        // setupBackground takes its bitmap branch and no network load happens.
        setupBackground(buttonView, progressView);
        buttonView.addView(imageView, imageViewParams);

        // The logo container is handed to setGGLogo only after the creative has been added.
        setGGLogo(subtitleView);
    }

    /**
     * Places a media view at full width and its own height, centered. The background comes from
     * the controller's bitmap; when that is null, setupBackground falls back to loading the image
     * URL or to a solid color.
     */
    @Override
    public void setMediaViewParams(View mediaView)
    {
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Background from the ad's bitmap
        setupBackground(buttonView, appContext.getImageBitmap());
        buttonView.addView(mediaView, layoutParams);
        setGGLogo(subtitleView);
    }

    /**
     * The close button stays invisible from initView until the result arrives. The delay from
     * getCloseDelay is passed to postDelayed in milliseconds, so 3000 reveals it three seconds
     * later, and zero or a negative value reveals it at once.
     */
    @Override
    public void onAdResult(AdResult adResult, String triggerFrom)
    {
        super.onAdResult(adResult, triggerFrom);
        int closeDelay = getCloseDelay(adData);
        if (closeDelay > 0) {
            // A Handler built with no arguments binds to the calling thread's Looper, so this
            // method must run on a thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }, closeDelay);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Setup click listeners for views.
     */
    public final void setupListeners()
    {
        // Setting any listener makes the root clickable, so taps on empty areas of the overlay
        // stop here instead of reaching the views beneath it.
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 拦截背景上的点击
            }
        });

        // Closing goes through release, which also recycles the background bitmap held in
        // progressView.
        closeButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                release();
            }
        });

        // Not every template has the action button, so findViewById may have left this field null.
        if (closeContainer != null) {
            setDownloadListener(closeContainer);
        }
    }

    /**
     * Fills the container with background layers and ends in one of three ways: a given bitmap
     * plus an overlay, a URL image loaded asynchronously plus an overlay, or a solid color when
     * there is no URL. The layers are added to the container before the caller adds the creative,
     * so they stay beneath it.
     */
    public final void setupBackground(final RatioFrameLayout container, Bitmap defBgBitmap)
    {
        int defTargetWidth = 0;
        int defTargetHeight = 0;
        // 如果有bitmap就用它做背景,否则加载背景图片
        if (defBgBitmap != null) {
            defTargetWidth = defBgBitmap.getWidth();
            defTargetHeight = defBgBitmap.getHeight();
            // 先创建bitmap的bgimageview
            final ImageView bmbgImageView = createImageView(getContext(), defBgBitmap);
            // CENTER_CROP fills the whole container and trims the edges, unlike the foreground's
            // FIT_CENTER, so no empty bands show.
            bmbgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams bmbgParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
            container.addView(bmbgImageView, bmbgParams);

            // The overlay is added after the image, so it is drawn above it, and FIT_XY stretches
            // the drawable to the container's full size.
            ImageView blurImageView = new ImageView(getContext());
            blurImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            blurImageView.setImageResource(R.drawable.nkr);
            FrameLayout.LayoutParams blurParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
            container.addView(blurImageView, blurParams);
        } else {
            // With no bitmap, the image URL decides between an asynchronous load and a plain
            // color.
            String bgImageUrl = getImageUrl();
            if (!TextUtils.isEmpty(bgImageUrl)) {
                // The image view is added empty straight away, so its place in the layer order is
                // fixed before the load completes.
                final ImageView bgImageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams bgParams =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                bgParams.gravity = Gravity.CENTER;
                container.addView(bgImageView, bgParams);

                ImageView blurImageView = new ImageView(getContext());
                blurImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                blurImageView.setImageResource(R.drawable.nkr);
                FrameLayout.LayoutParams blurParams =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                container.addView(blurImageView, blurParams);

                // 加载背景图片
                loadImage(bgImageUrl, new ImageLoader.ImageLoadCallback()
                {
                    @Override
                    public void onImageLoaded(String url, Bitmap bitmap)
                    {
                        // The callback can fire long after this call returns; once adData is null
                        // the result is dropped and the views are left untouched.
                        if (adData == null) {
                            Logger.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 121),
                                    HexDecryptUtils.decrypt(new byte[]{}, 149));
                            return;
                        }

                        // A failed load leaves the empty image view in place and paints the
                        // container itself with a fallback color.
                        if (bitmap == null) {
                            Logger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 75),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 30));
                            container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 134)));
                            return;
                        }

                        Logger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 117),
                                HexDecryptUtils.decrypt(new byte[]{}, 18));
                        // The loaded bitmap is stored in progressView, so release recycles it just
                        // like the copy made in setImageViewParams.
                        progressView = bitmap;
                        bgImageView.setImageBitmap(progressView);
                    }

                    @Override
                    public void onTextLoaded(String url, String text)
                    {
                        if (adData == null) {
                            Logger.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 150),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 2));
                            return;
                        }

                        Logger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 44),
                                HexDecryptUtils.decrypt(new byte[]{}, 151) + text);
                        container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 210)));
                    }
                });
            } else {
                // No bitmap and no URL: the container gets only a color and no overlay.
                container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 13)));
            }
        }
        // This log runs on every path, before any asynchronous load has finished.
        Logger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 172));
    }

    /**
     * Builds the whole view tree once; layoutViews and both creative setters depend on the fields
     * set here.
     */
    @Override
    public void initView()
    {
        // 1. Resolve layout resource ID
        resolveLayoutResId();

        // 2. Read screen dimensions
        WindowManager windowManager = (WindowManager) getContext()
                .getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 94));
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Screen width goes into screenOrientation and screen height into preDrawCount;
        // layoutViews fits the ad against these two values.
        screenOrientation = dm.widthPixels;
        preDrawCount = dm.heightPixels;

        // 3. Inflate layout
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflating with a null parent ignores the layout root's XML layout params; the tree gets
        // contentParams when it is added at the end of this method.
        titleView = (ViewGroup) layoutInflater.inflate(layoutResId, null);

        // Get child views - may differ per template
        closeButton = titleView.findViewById(R.id.qcm);
        buttonView = titleView.findViewById(R.id.el9);
        rootView = titleView.findViewById(R.id.q44);
        closeContainer = titleView.findViewById(R.id.xdh);
        logoLayout = titleView.findViewById(R.id.tk);
        mediaLayout = titleView.findViewById(R.id.title_text);
        subtitleView = titleView.findViewById(R.id.r7z);
        View relativeLayout = titleView.findViewById(R.id.fyt);

        // Bind views by resource ID
        AdViewBinding.ViewBinder binder = new AdViewBinding.ViewBinder(titleView);
        binder.bindRatioView(R.id.el9);
        binder.bindSubtitleView(R.id.r7z);
        uuid = binder;

        if (logoLayout != null) {
            binder.bindLogoView(logoLayout.getId());
        }

        buttonView.setScreenOrientation(1);
        // The outer layout, the ratio container and, when present, the action button are
        // registered in viewList.
        viewList.add(relativeLayout);
        viewList.add(buttonView);

        // Load logo image
        if (logoLayout != null && !TextUtils.isEmpty(appContext.getImageUrl())) {
            // The logo loads asynchronously and is kept in logoBitmap as well as shown in
            // logoLayout.
            loadImage(appContext.getImageUrl(), new ImageLoader.ImageLoadCallback()
            {
                @Override
                public void onImageLoaded(String url, Bitmap bitmap)
                {
                    // Same guard as the background loader: a late callback after adData is cleared
                    // changes nothing.
                    if (adData == null) {
                        Logger.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 222),
                                HexDecryptUtils.decrypt(new byte[]{}, 81));
                        return;
                    }
                    logoBitmap = bitmap;
                    logoLayout.setImageBitmap(logoBitmap);
                }

                @Override
                public void onTextLoaded(String url, String text)
                {
                }
            });
        }

        // Get text content
        String title = !TextUtils.isEmpty(appContext.getTitle())
                ? appContext.getTitle()
                : Base64DecryptUtils.decrypt(new byte[]{}, 19);
        // Description falls back to an empty string, so the description view can show the title
        // instead.
        String description = !TextUtils.isEmpty(appContext.getDescription())
                ? appContext.getDescription()
                : "";
        // 获取按钮文本
        String buttonText = !TextUtils.isEmpty(appContext.getButtonText())
                ? appContext.getButtonText()
                : Base64DecryptUtils.decrypt(new byte[]{}, 252);

        // Set title
        if (mediaLayout != null) {
            mediaLayout.setText(title);
            // 绑定标题文本视图
            uuid.bindTitleView(mediaLayout.getId());
        }

        // Set description (rootView)
        if (!TextUtils.isEmpty(description) || !TextUtils.isEmpty(title)) {
            // Description wins when it is set. With description "" and title "Game", the
            // description view shows "Game", the same text as the title view.
            String text = !TextUtils.isEmpty(description)
                    ? description
                    : title;
            if (rootView != null) {
                rootView.setVisibility(View.VISIBLE);
                rootView.setText(text);
                // 绑定描述文本视图
                uuid.bindTextView(rootView.getId());
            }
        }

        // Set button text
        if (closeContainer != null) {
            // The button is registered in viewList only when the template contains it, then filled
            // with the button text.
            viewList.add(closeContainer);
            closeContainer.setText(buttonText);
            // 使用ViewBinder绑定按钮
            uuid.bindButtonView(R.id.xdh);
        }

        // Hide close button initially
        closeButton.setVisibility(View.INVISIBLE);

        // Setup listeners
        setupListeners();

        // Add to layout
        FrameLayout.LayoutParams contentParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        contentParams.gravity = Gravity.CENTER;
        // The inflated tree fills this view and is centered in it; it is added last, after all
        // views are filled and listeners set.
        addView(titleView, contentParams);
    }

    /**
     * 计算widget宽高位置
     */
    @Override
    public boolean layoutViews()
    {
        // Every integer comes from the config through parseInt, so a missing or non-numeric value
        // throws and ends in the catch below, which reports and returns false.
        try {
            Logger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 169),
                    Base64DecryptUtils.decrypt(new byte[]{}, 130) + adData.getAdId());

            String adSizePercent = adData.getConfig(Base64DecryptUtils.decrypt(new byte[]{}, 164));
            // Ad width in pixels; the ad starts out square, so this also becomes its height.
            extraTopMargin = Integer.parseInt(adSizePercent);

            adSizePercent = adData.getConfig(Base64DecryptUtils.decrypt(new byte[]{}, 103));
            // Left offset, used as leftMargin.
            screenHeight = Integer.parseInt(adSizePercent);

            adSizePercent = adData.getConfig(Base64DecryptUtils.decrypt(new byte[]{}, 182));
            // Top offset, used as topMargin.
            closeListener = Integer.parseInt(adSizePercent);

            // 当(y+宽度)超过屏幕高时，压缩宽度并水平居中
            if ((extraTopMargin + closeListener) > preDrawCount && closeListener <= preDrawCount) {
                // The square would run off the bottom, so the width shrinks to the room left below
                // the top offset. On a 1080x2340 screen with width 1000 and top 1500: 2500 > 2340,
                // width becomes 840 and left becomes (1080-840)/2 = 120. A top equal to the screen
                // height gives a width of 0.
                extraTopMargin = preDrawCount - closeListener;
                // The configured left offset is discarded and the shrunken square is centered
                // horizontally.
                screenHeight = (screenOrientation - extraTopMargin) / 2;

            } else if (closeListener > preDrawCount) {
                //如果超过屏幕就上报无效且退出
                adData.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 29),
                        Base64DecryptUtils.decrypt(new byte[]{}, 33), "", "");
                // The top offset alone is below the screen: the failure is reported, layoutDone is
                // cleared and no layout params are applied. A square that fits vertically is never
                // checked against the screen width.
                layoutDone = false;
                return false;
            }

            // Height equals width here; only templates 1 and 3 change it below.
            screenWidth = extraTopMargin;  // Height equals width

            // Width and height are both the square side; the offsets go into margins, not into the
            // size.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(extraTopMargin, screenWidth);
            layoutParams.topMargin = closeListener;
            layoutParams.leftMargin = screenHeight;

            // 模板4-6: 按广告大小调整按钮
            if (templateType > 3 && templateType < 7) {
                // Templates 4 to 6 use the action button unchecked, so their layouts must contain
                // it.
                ViewGroup.LayoutParams layoutParams1 = closeContainer.getLayoutParams();
                int buttonlayoutWidth = layoutParams1.width;
                int buttonlayoutHeight = layoutParams1.height;

                switch (templateType) {
                    case 4:
                        // The button takes 3/7 of the ad width and its height is 4/9 of that. A
                        // width of 840 gives a 360x160 button.
                        buttonlayoutWidth = extraTopMargin * 3 / 7;
                        buttonlayoutHeight = buttonlayoutWidth * 4 / 9;
                        break;
                    case 5:
                        // Only the height is set here, to 1/6 of the ad height (840 gives 140);
                        // the width stays at its XML value.
                        buttonlayoutHeight = screenWidth / 6;
                        break;
                    case 6:
                        try {
                            // Moves the ratio container down by 1/20 of the ad height (840 gives
                            // 42). If its params are not RelativeLayout params, the cast fails, is
                            // caught, and the button sizing still goes ahead.
                            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) buttonView.getLayoutParams();
                            layoutParams2.topMargin = screenWidth / 20;
                            buttonView.setLayoutParams(layoutParams2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        buttonlayoutWidth = extraTopMargin * 3 / 7;
                        buttonlayoutHeight = buttonlayoutWidth * 4 / 9;//closeContainer的高度为宽度的4/9
                        break;
                }

                //如果按钮被拉伸,需要用原始宽高比例来调整按钮的高度
                if (layoutParams1.height > buttonlayoutHeight) {
                    // The height can only shrink. A WRAP_CONTENT (-2) or MATCH_PARENT (-1) height
                    // is negative, is never greater, and is kept.
                    layoutParams1.height = buttonlayoutHeight;
                }
                // The width is always overwritten. The font size that follows is 2/5 of the final
                // height in pixels, converted to sp: a 160 px button gives 64 px before
                // conversion. The button text is capped at 18 sp, the description uses the same
                // size uncapped, and the title is 5 sp larger.
                layoutParams1.width = buttonlayoutWidth;

                // 字体随按钮大小变化(sp)
                float fontSize = UnitUtils.pxToSp(getContext(), layoutParams1.height * 2 / 5);

                //设置按钮文字大小
                closeContainer.setTextSize(fontSize > 18 ? 18 : fontSize);
                //设置按钮大小
                closeContainer.setLayoutParams(layoutParams1);
                //设置描述大小和按钮同一级别
                rootView.setTextSize(fontSize);
                //设置标题字体略大于按钮
                TextView title = (TextView) titleView.findViewById(R.id.title_text);
                // Looks up the same id as mediaLayout; it is null-checked because not every
                // template has a title.
                if (title != null) {
                    title.setTextSize(fontSize + 5);
                }

            } else
                switch (templateType) {
                    // Full screen: -1 is MATCH_PARENT. The stored values become the screen size
                    // with zero offsets, so the config written back below describes the full
                    // screen, and the container uses a 16:9 ratio.
                    case 1:
                        //强制全屏
                        layoutParams.width = (int) -1;
                        layoutParams.height = (int) -1;
                        layoutParams.topMargin = 0;
                        layoutParams.leftMargin = 0;

                        extraTopMargin = screenOrientation;
                        screenWidth = preDrawCount;
                        screenHeight = 0;
                        closeListener = 0;
                        //视图比例设定
                        buttonView.setRatio(16.0f / 9.0f);
                        break;
                    // Template 2 keeps the square size and offsets from above unchanged.
                    case 2:
                        break;
                    case 3:
                        // Height becomes 3/4 of the width and is stored in screenWidth too: 840
                        // gives 630.
                        layoutParams.height = screenWidth = layoutParams.width * 3 / 4;

                        //直接修改设置元素的大小
                        if (mediaLayout != null)
                        {
                            // Text sizes scale against a 720 px reference width with integer
                            // division: a width of 720 gives 40 px and 33 px, and 840 gives 46 px
                            // and 38 px.
                            mediaLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, extraTopMargin * 40 / 720);
                        }

                        if (rootView != null)
                        {
                            rootView.setTextSize(TypedValue.COMPLEX_UNIT_PX, extraTopMargin * 33 / 720);
                        }

                        if (closeContainer != null)//设置按钮
                        {
                            // Half the ad width wide, 110/598 of it tall: 840 gives a 420x154
                            // button. Its text is 40% of that height, converted to sp.
                            ViewGroup.LayoutParams layoutParams1 = closeContainer.getLayoutParams();
                            layoutParams1.width = extraTopMargin / 2;
                            layoutParams1.height = extraTopMargin * 110 / 598;
                            float fontSize = UnitUtils.pxToSp(getContext(), extraTopMargin * 110.0f / 598.0f);
                            //设置按钮文字大小
                            closeContainer.setTextSize(fontSize * 4 / 10);
                            //设置按钮大小
                            closeContainer.setLayoutParams(layoutParams1);
                        }

                        //边框图片
                        ImageView frameGif = (ImageView) titleView.findViewById(R.id.btj);
                        // The animated border is loaded with Glide into the view with id btj,
                        // which this template's layout must provide.
                        Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(frameGif);

                        break;

                    // Reached by template 0 only, since resolveLayoutResId maps unknown types to 0
                    // and templates 1 to 6 are handled elsewhere.
                    default:
                        //直接修改设置元素的大小
                        if (mediaLayout != null)
                        {
                            mediaLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, extraTopMargin * 30 / 720);
                        }

                        if (rootView != null)
                        {
                            rootView.setTextSize(TypedValue.COMPLEX_UNIT_PX, extraTopMargin * 33 / 720);
                        }

                        if (logoLayout != null)//图标
                        {
                            ViewGroup.LayoutParams layoutParams1 = logoLayout.getLayoutParams();
                            // The logo becomes a square of 54/720 of the ad width: 720 gives 54
                            // px, 840 gives 63 px.
                            layoutParams1.width = layoutParams1.height = extraTopMargin * 18 * 3 / 720;

                            logoLayout.setLayoutParams(layoutParams1);
                        }

                        if (closeContainer != null)//设置按钮
                        {
                            ViewGroup.LayoutParams layoutParams1 = closeContainer.getLayoutParams();
                            layoutParams1.width = extraTopMargin / 2;
                            layoutParams1.height = extraTopMargin * 110 / 598;
                            float fontSize = UnitUtils.pxToSp(getContext(), extraTopMargin * 110.0f / 598.0f);
                            //设置按钮文字大小
                            closeContainer.setTextSize(fontSize * 4 / 10);
                            //设置按钮大小
                            closeContainer.setLayoutParams(layoutParams1);
                        }

                        //边框图片
                        ImageView frameGif2 = (ImageView) titleView.findViewById(R.id.btj);
                        Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(frameGif2);
                        break;
                }
            // The computed size and margins are applied to this view itself, not to the inflated
            // tree inside it.
            setLayoutParams(layoutParams);

            // The final width, height, left and top are stored back in the config as decimal
            // strings, after any clamping or full-screen override above.
            adData.putConfig(HexDecryptUtils.decrypt(new byte[]{}, 194), "" + extraTopMargin);
            adData.putConfig(Base64DecryptUtils.decrypt(new byte[]{}, 207), "" + screenWidth);
            adData.putConfig(HexDecryptUtils.decrypt(new byte[]{}, 118), "" + screenHeight);
            adData.putConfig(Base64DecryptUtils.decrypt(new byte[]{}, 122), "" + closeListener);

            return true;

        } catch (Exception e) {
            // Covers parse failures and any failure in the sizing code: an event is reported, the
            // error is logged with the ad id, and false is returned.
            adData.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 195),
                    HexDecryptUtils.decrypt(new byte[]{}, 19), "", "");
            Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 96),
                    Base64DecryptUtils.decrypt(new byte[]{}, 26) + adData.getAdId()
                    + HexDecryptUtils.decrypt(new byte[]{}, 107), e);
            return false;
        }
    }

    /**
     * Runs the base release, then recycles the bitmap held in progressView, whether it came from
     * the copy in setImageViewParams or from a background load. Setting the field to null makes a
     * second call skip the recycle.
     */
    @Override
    public void release()
    {
        Logger.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 34),
                HexDecryptUtils.decrypt(new byte[]{}, 209) + adData.getAdId());
        super.release();
        if (progressView != null && !progressView.isRecycled()) {
            progressView.recycle();
            progressView = null;
        }
    }

    /**
     * Resolve layout resource ID based on template type.
     */
    public final void resolveLayoutResId()
    {
        // templateType is assigned from the controller inside the switch. Unknown values such as 7
        // or -1 fall back to template 0, so layoutViews only ever sees 0 to 6.
        switch (templateType = adData.getTemplateType()) {
            case 0:
                layoutResId = R.layout.rjt;
                break;
            case 1:
                layoutResId = R.layout.o1l;
                break;
            case 2:
                layoutResId = R.layout.kr8;
                break;
            case 3:
                layoutResId = R.layout.fwj;
                break;
            case 4:
                layoutResId = R.layout.luh;
                break;
            case 5:
                layoutResId = R.layout.wjp;
                break;
            case 6:
                layoutResId = R.layout.abg;
                break;
            default:
                templateType = 0;
                layoutResId = R.layout.rjt;
                break;
        }
    }
}
