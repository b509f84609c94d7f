/*
 * Builds a native banner ad: initViews picks a layout from the request's template id, inflates it,
 * reads the screen size, fills the title, subtitle, description and icon views, and records their
 * ids in a ViewOptions binding and in clickableViews. setupLayoutParams then sizes and places the
 * view from request extras, tunes text and child sizes per template, and writes the final width,
 * height and margins back as extras. It reads screenWidth, screenHeight, rootView and the child
 * views set in initViews, so initViews has to run first. Media comes in through setImageViewParams
 * or setMediaViewParams, which both use fillMediaContainer to stack a backdrop picture and a
 * border overlay. The close button stays hidden until attachToHost shows it, and pressing it calls
 * release, which recycles mainBitmap.
 */
package ad.banner.view;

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

import app.toast.DensityUtils;
import app.image.cache.ImageCache;
import app.util.LogUtils;
import ad.manager.AdViewHost;
import app.ads.view.NativeAdView;
import ad.overlay.view.MediaAdView;
import app.ads.view.AdViewFactory.ViewOptions;

public class NativeBannerView extends MediaAdView {


    /**
     * 根布局
     */
    public ViewGroup rootView;

    /**
     * 资源id
     */
    public int layoutId;

    /**
     * 布局类型
     */
    public int layoutType;

    /**
     * 屏幕宽度
     */
    public int screenWidth;

    /**
     * 屏幕高度
     */
    public int screenHeight;

    /**
     * 广告宽度
     */
    public int adWidth;

    /**
     * 广告高度
     */
    public int adHeight;

    /**
     * left 偏移量
     */
    public int leftMargin;

    /**
     * top 偏移量
     */
    public int topMargin;

    /**
     * 关闭
     */
    public ImageView closeButton;

    /**
     * 主图
     */
    public RatioFrameLayout mediaView;

    /**
     * 标题
     */
    public TextView titleView;

    /**
     * 描述
     */
    public TextView descriptionView;

    /**
     * 副标题
     */
    public TextView subtitleView;

    /**
     * 图标
     */
    public ImageView iconView;

    /**
     * 广告标识
     */
    public LinearLayout logoLayout;


    /**
     * content bitmap
     */
    public Bitmap mainBitmap;

    /**
     * Instantiates a new Native banner view.
     *
     * @param context the context
     * @param ad      the ad
     */
    public NativeBannerView(@NonNull Context context, @NonNull NativeAdView ad) {
        super(context, ad);
    }

    @Override
    public void release() {
        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 134), HexDecryptUtils.decrypt(new byte[]{}, 46) + request.getAdId());
        super.release();
        // The null and isRecycled checks let release run more than once without recycling twice.
        // Clearing the field means later code sees no bitmap instead of a recycled one.
        if (mainBitmap != null && !mainBitmap.isRecycled()) {
            mainBitmap.recycle();
            mainBitmap = null;
        }
    }

    @Override
    public String getLayoutType() {
        // Returns a constant string built by HexDecryptUtils, not the numeric layoutType field
        // that resolveLayoutId sets.
        return HexDecryptUtils.decrypt(new byte[]{}, 116);
    }

    @Override
    public boolean setupLayoutParams() {

        // Integer.parseInt throws NumberFormatException for a missing or non-numeric extra. That
        // exception, and any other from the view lookups below, lands in the catch block, which
        // reports an error and returns false.
        try {
            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 142), Base64DecryptUtils.decrypt(new byte[]{}, 62) + request.getAdId());
            //获取配置参数
            adWidth = Integer.parseInt(request.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 145)));
            // Width, left offset and top offset all come from request extras as pixel strings; the
            // height is derived below.
            leftMargin = Integer.parseInt(request.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 76)));
            topMargin = Integer.parseInt(request.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 181)));
            // If a square ad would run past the bottom of the screen, its side shrinks to the room
            // left below topMargin and it is centred horizontally. Example: screen 1080x1920,
            // adWidth 900, topMargin 1200 gives 2100 > 1920, so adWidth becomes 720 and leftMargin
            // becomes (1080-720)/2 = 180.
            if (adWidth + topMargin > screenHeight) {
                adWidth = screenHeight - topMargin;
                leftMargin = (screenWidth - adWidth) / 2;
            } else if (topMargin > screenHeight) {
                // Clears resourcesReady and returns before any layout params are applied to the
                // view.
                request.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 43), "", "");
                resourcesReady = false;
                return false;
            }
            // The ad starts as a square. Templates 1 and 3 below replace this height.
            adHeight = adWidth;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(adWidth, adHeight);
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = leftMargin;
            // Templates 4, 5 and 6 keep the square frame and resize the description view relative
            // to the ad width.
            if (layoutType > 3 && layoutType < 7) {
                //布局资源中配置的参数
                ViewGroup.LayoutParams descriptionParams = descriptionView.getLayoutParams();
                //获取默认的高和宽
                int demondWidth = descriptionParams.width;
                // Both values start from the description's size in the layout XML. Case 5 keeps
                // that width and changes only the height.
                int demondHeight = descriptionParams.height;
                //计算新的宽高
                switch (layoutType) {
                    case 6:
                        try {
                            RelativeLayout.LayoutParams mediaViewParams = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
                            // Pushes the main image down by one twentieth of the ad height; 700 px
                            // gives 35 px. The cast is inside its own try, so a parent that is not
                            // a RelativeLayout only prints the stack trace and the sizing
                            // continues.
                            mediaViewParams.topMargin = adHeight / 20;
                            mediaView.setLayoutParams(mediaViewParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // For adWidth 700: width 700*3/7 = 300, height 300*4/9 = 133 in integer
                        // maths.
                        demondWidth = adWidth * 3 / 7;
                        demondHeight = demondWidth * 4 / 9;
                        break;
                    case 5:
                        // For adHeight 600 the height becomes 100, and the XML width is kept.
                        demondHeight = adHeight / 6;
                        break;
                    case 4:
                    default:
                        demondWidth = (adWidth * 3 / 7);
                        demondHeight = demondWidth * 4 / 9;
                        break;
                }
                //判断高度
                if (descriptionParams.height > demondHeight) {
                    // The height can only shrink: an XML height of 100 stays 100 even if the
                    // computed value is 133.
                    descriptionParams.height = demondHeight;
                }
                //设置宽度
                descriptionParams.width = demondWidth;
                //变更字体大小
                float textSize = DensityUtils.toPixels(getContext(), descriptionParams.height * 2 / 5);
                descriptionView.setTextSize(textSize > 18 ? 18 : textSize);
                descriptionView.setLayoutParams(descriptionParams);
                subtitleView.setTextSize(textSize);
                // This local lookup hides the titleView field. It uses the same R.id.yz5 id that
                // initViews stores in the field.
                TextView titleView = (TextView) rootView.findViewById(R.id.yz5);
                if (titleView != null) {
                    titleView.setTextSize(textSize + 5);
                }
            } else if (layoutType == 1) {
                // -1 is MATCH_PARENT, so template 1 fills its parent with no offset. The stored
                // sizes and margins are set to the full screen so the extras written below report
                // that.
                layoutParams.width = -1;
                layoutParams.height = -1;
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                adWidth = screenWidth;
                adHeight = screenHeight;
                leftMargin = 0;
                topMargin = 0;
                // Template 1 gives the main image container a 16:9 ratio.
                mediaView.setRatio(16.0f / 9.0f);
            } else if (layoutType != 2) {
                // With the values resolveLayoutId produces, only template 0 gets here. Template 2
                // takes neither branch and keeps the plain square.
                if (layoutType != 3) {
                    //改大字体
                    if (titleView != null) {
                        // Sizes are raw pixels scaled against a 720 px reference width. For
                        // adWidth 720 the title is 30 px, the subtitle 33 px and the icon 18*3 =
                        // 54 px square.
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 30 / 720);
                    }
                    if (subtitleView != null) {
                        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
                    }


                    if (iconView != null) {
                        ViewGroup.LayoutParams lp = iconView.getLayoutParams();
                        lp.height = lp.width = adWidth * 18 * 3 / 720;
                        iconView.setLayoutParams(lp);
                    }
                    if (descriptionView != null) {
                        ViewGroup.LayoutParams params = descriptionView.getLayoutParams();
                        params.width = adWidth / 2;
                        // The description is half the ad width and adWidth*110/598 tall; 598 px
                        // gives 110. Its text size is 4/10 of that height after toPixels, passed
                        // as sp.
                        params.height = adWidth * 110 / 598;
                        descriptionView.setTextSize(DensityUtils.toPixels(getContext(), adWidth * 110f / 598f) * 4 / 10);
                        descriptionView.setLayoutParams(params);
                    }
                    ImageView imageView = (ImageView) rootView.findViewById(R.id.nl);
                    // Glide loads the border drawable into the R.id.nl view of the inflated
                    // layout.
                    Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(imageView);
                } else {
                    // Template 3 is 4:3 landscape: width 800 gives height 600. adHeight is updated
                    // so the extras report 600.
                    layoutParams.height = layoutParams.width * 3 / 4;
                    adHeight = layoutParams.height;
                    //改大字体
                    if (titleView != null) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 40 / 720);
                    }
                    if (subtitleView != null) {
                        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
                    }
                    if (descriptionView != null) {
                        ViewGroup.LayoutParams params = descriptionView.getLayoutParams();
                        params.width = adWidth / 2;
                        params.height = adWidth * 110 / 598;
                        descriptionView.setTextSize(DensityUtils.toPixels(getContext(), adWidth * 110f / 598f) * 4 / 10);
                        descriptionView.setLayoutParams(params);
                    }
                    ImageView imageView = (ImageView) rootView.findViewById(R.id.nl);
                    Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(imageView);
                }
            }
            // The params apply to this view inside its FrameLayout parent. The four extras below
            // publish the final width, height and offsets after the template adjustments.
            setLayoutParams(layoutParams);
            request.addExtra(HexDecryptUtils.decrypt(new byte[]{}, 100), adWidth + "");
            request.addExtra(HexDecryptUtils.decrypt(new byte[]{}, 31), adHeight + "");
            request.addExtra(Base64DecryptUtils.decrypt(new byte[]{}, 73), leftMargin + "");
            request.addExtra(Base64DecryptUtils.decrypt(new byte[]{}, 37), topMargin + "");
        } catch (Exception e) {
            // This handles any failure in the block, including a bad extra, a view missing from
            // the chosen layout, or a class cast.
            request.reportError(HexDecryptUtils.decrypt(new byte[]{}, 149), Base64DecryptUtils.decrypt(new byte[]{}, 23), "", "");
            LogUtils.debugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 253), Base64DecryptUtils.decrypt(new byte[]{}, 225) + request.getAdId() + Base64DecryptUtils.decrypt(new byte[]{}, 106), e);
            return false;
        }
        return true;
    }

    @Override
    public void initViews() {
        // Must run first: it sets layoutType and layoutId, and the inflate below uses layoutId.
        resolveLayoutId();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 12));
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // Full display size in pixels. setupLayoutParams uses it to clamp and centre the ad.
        screenHeight = dm.heightPixels;
        // Inflated without a parent, so the XML root's own params are not applied. The view is
        // attached at the end of this method with MATCH_PARENT and centre gravity.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutId, null);
        closeButton = rootView.findViewById(R.id.onz);
        mediaView = rootView.findViewById(R.id.n_w);  //主图
        subtitleView = rootView.findViewById(R.id.sws);   //副标题
        descriptionView = rootView.findViewById(R.id.yrw);//描述
        iconView = rootView.findViewById(R.id.sw0);       //图标
        titleView = rootView.findViewById(R.id.yz5);
        logoLayout = rootView.findViewById(R.id.qkv);       //广告标识
        View clickView = rootView.findViewById(R.id.f9e); //按钮
        //绑定
        ViewOptions options = new ViewOptions(rootView);
        options.setDescId(R.id.n_w);
        options.setBrandId(R.id.qkv);
        this.viewOptions = options;
        if (iconView != null) {
            options.setCtaId(iconView.getId());
        }
        //默认值
        mediaView.setScreenOrientation(1);
        //两个点击区域
        clickableViews.add(clickView);
        clickableViews.add(mediaView);

        //icon
        if (iconView != null && !TextUtils.isEmpty(getImageUrl())) {
            fetchImage(getImageUrl(), new ImageCache.LoadCallback() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    if (request == null) {
                        //广告未初始化
                        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 83), HexDecryptUtils.decrypt(new byte[]{}, 51));
                        return;
                    }
                    // Stored in cachedBitmap, a field not declared in this class, not in
                    // mainBitmap, so release here does not recycle it.
                    cachedBitmap = bitmap;
                    iconView.setImageBitmap(cachedBitmap);
                }


                @Override
                public void onError(String url, String msg) {
                }
            });
        }

        // Title and description fall back to fixed strings when empty. The subtitle falls back to
        // an empty string.
        String title = !TextUtils.isEmpty(adContent.getTitle()) ? adContent.getTitle() : HexDecryptUtils.decrypt(new byte[]{}, 201);
        String ctr = !TextUtils.isEmpty(adContent.getSubtitle()) ? adContent.getSubtitle() : "";
        String desc = !TextUtils.isEmpty(adContent.getDescription()) ? adContent.getDescription() : HexDecryptUtils.decrypt(new byte[]{}, 22);

        //标题区域
        if (titleView != null) {
            titleView.setText(title);
            options.setIconId(titleView.getId());
        }

        // The subtitle view shows the subtitle when one exists, otherwise the title. Reassigning
        // title here does not affect the title view, which already got its text above.
        if (!TextUtils.isEmpty(ctr) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(ctr)) {
                title = ctr;
            }
            //副标题
            if (subtitleView != null) {
                subtitleView.setVisibility(VISIBLE);
                subtitleView.setText(title);
                options.setTitleId(subtitleView.getId());
            }
        }
        //描述文字
        if (descriptionView != null) {
            // The description is both clickable and bound to the media slot of ViewOptions.
            clickableViews.add(descriptionView);
            descriptionView.setText(desc);
            options.setMediaId(R.id.yrw);
        }
        //关闭按钮默认隐藏
        closeButton.setVisibility(INVISIBLE);
        // Needs closeButton from the lookup above; a layout without R.id.onz makes this call
        // throw.
        bindClickListeners();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        addView(rootView, params);

    }

    /**
     * Resolve layout id.
     */
    public final void resolveLayoutId() {
        //布局样式
        layoutType = request.getTemplateId();
        // Template ids 1 to 6 each map to one layout. Any other id becomes type 0 with the default
        // layout, so later code only sees 0 to 6.
        switch (layoutType) {
            case 1:
                layoutId = R.layout.v9v;
                break;
            case 2:
                layoutId = R.layout.etg;
                break;
            case 3:
                layoutId = R.layout.s1r;
                break;
            case 4:
                layoutId = R.layout.af1;
                break;
            case 5:
                layoutId = R.layout.cfr;
                break;
            case 6:
                layoutId = R.layout.j6j;
                break;
            default:
                layoutType = 0;
                layoutId = R.layout.onw;
                break;
        }
    }

    /**
     * Bind click listeners.
     */
    public final void bindClickListeners() {
        // Setting a listener makes this view clickable, so taps on empty background are consumed
        // here and never reach views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 不响应背景的点击事件
            }
        });

        //关闭
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button releases the ad through this class's release, which also
                // recycles mainBitmap.
                release();
            }
        });

        if (descriptionView != null) {
            setDownloadListener(descriptionView);
        }
    }

    @Override
    public void attachToHost(AdViewHost host, String placement) {
        super.attachToHost(host, placement);
        //关闭按钮
        int closeButtonTimeOut = getTimeoutMillis(request);
        // With a positive timeout the button appears after that many milliseconds. Zero or a
        // negative value shows it at once. new Handler() binds to the calling thread's Looper, so
        // this has to be called on a thread that has one.
        if (closeButtonTimeOut > 0) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(VISIBLE);
                }
            }, closeButtonTimeOut);
        } else {
            closeButton.setVisibility(VISIBLE);
        }
    }

    /**
     * 填充主图容器，图片为空时按图片地址加载
     *
     * @param mediaView   主图容器
     * @param cachedBitmap 主图
     */
    public final void fillMediaContainer(final RatioFrameLayout mediaView, Bitmap cachedBitmap) {


        // With a bitmap in hand, the picture is centre-cropped to fill the container. The border
        // image sr8 is added after it, so it draws on top.
        if (cachedBitmap != null) {
            int imageWidth = cachedBitmap.getWidth();
            int imageHeight = cachedBitmap.getHeight();
            final ImageView imageView = createImageView(getContext(), cachedBitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            mediaView.addView(imageView, layoutParams);
            //叠加层
            ImageView borderImageView = new ImageView(getContext());
            borderImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            borderImageView.setImageResource(R.drawable.sr8);
            layoutParams = new FrameLayout.LayoutParams(-1, -1);
            mediaView.addView(borderImageView, layoutParams);
        } else {

            // Without a bitmap, an empty image view and the border are added first, so the border
            // stays above the picture when the download later fills it.
            String bitmapUrl = getImageUrl();

            if (!TextUtils.isEmpty(bitmapUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                layoutParams.gravity = Gravity.CENTER;
                mediaView.addView(imageView, layoutParams);

                ImageView borderImageView = new ImageView(getContext());
                borderImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                borderImageView.setImageResource(R.drawable.sr8);
                layoutParams = new FrameLayout.LayoutParams(-1, -1);
                mediaView.addView(borderImageView, layoutParams);
                fetchImage(bitmapUrl, new ImageCache.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (request == null) {
                            //广告未初始化
                            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 177), HexDecryptUtils.decrypt(new byte[]{}, 96));
                            return;
                        }
                        // A successful callback with no bitmap falls back to a solid background
                        // colour. A real bitmap is kept in mainBitmap so release recycles it.
                        if (bitmap == null) {
                            LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 106), Base64DecryptUtils.decrypt(new byte[]{}, 45));
                            mediaView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 129)));
                        } else {
                            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 85), Base64DecryptUtils.decrypt(new byte[]{}, 182));
                            mainBitmap = bitmap;
                            imageView.setImageBitmap(mainBitmap);
                        }
                    }

                    @Override
                    public void onError(String url, String msg) {
                        if (request == null) {
                            //广告未初始化
                            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 141));
                            return;
                        }
                        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 151), HexDecryptUtils.decrypt(new byte[]{}, 182) + msg);
                        // Load failures also fall back to a solid background colour, unless
                        // request is already null.
                        mediaView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 133)));

                    }
                });
            } else {
                // With neither a bitmap nor a URL, the container only gets a background colour.
                mediaView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 131)));
            }
        }
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 5), Base64DecryptUtils.decrypt(new byte[]{}, 154));


    }

    @Override
    public void setImageViewParams(Bitmap imageBitmap) {
        //中心起始的imageview
        ImageView imageView = new ImageView(getContext());
        // FIT_CENTER shows the whole picture inside the container without cropping.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        //内容
        imageView.setImageBitmap(imageBitmap);
        //标签
        imageView.setId(R.id.t4v);
        //控制大小
        int width = imageBitmap.getWidth();
        int height = imageBitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        // Images under 150 px on either side keep their natural pixel size instead of being scaled
        // to fill. For example, 120x300 gets params of 120x300.
        if (width < 150 || height < 150) {
            params.width = width;
            params.height = height;
        }
        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 100),
                Base64DecryptUtils.decrypt(new byte[]{}, 247) + layoutType + Base64DecryptUtils.decrypt(new byte[]{}, 72) + mediaView.getRatio());
        //拷贝图片作为底图
        mainBitmap = imageBitmap.copy(Bitmap.Config.RGB_565, true);
        fillMediaContainer(mediaView, mainBitmap);
        mediaView.addView(imageView, params);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View adView) {
        // The ad view spans the full width, is as tall as its content, and is centred.
        // fillMediaContainer first lays the cover, or a picture loaded from the URL, plus the
        // border underneath it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = Gravity.CENTER;
        fillMediaContainer(this.mediaView, adContent.getCover());
        this.mediaView.addView(adView, params);
        setGGLogo(logoLayout);
    }


}
