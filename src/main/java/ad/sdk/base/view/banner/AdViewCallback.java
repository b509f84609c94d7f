/*
 * Builds and sizes a banner ad view. initView reads the style from debugOn and either builds a
 * white FrameLayout holding a RatioFrameLayout or inflates banner_ad_view. It then wires the close
 * clicks, registers views in viewList and adds the container centred. setImageViewParams and
 * setMediaViewParams put creative content into titleView, so initView must run first. updateLayout
 * uses subtitleView, set by initView, plus size, margin, position and category params from debugOn
 * to pick layout params, writes adjusted sizes back, and returns false on failure.
 */
package ad.sdk.base.view.banner;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.RatioFrameLayout;
import com.xd.smmfg.mi.R;

import ad.sdk.base.banner.MediaViewHelper;
import ad.sdk.base.core.AdManager;
import ad.sdk.base.view.AdViewBinder;
import ad.sdk.base.view.view.BaseAdView;
import ad.sdk.core.base.display.DisplayUtils;
import ad.sdk.core.base.display.ScreenUtils;
import ad.sdk.core.base.util.AdEnvironment;
import ad.sdk.core.base.util.AdSlotConfig;
import ad.sdk.core.base.util.Logger4;
import ad.sdk.core.core.base.AppContext;
import ad.sdk.core.core.view.AdSettings;

/**
 * 横幅广告
 */
public class AdViewCallback extends BaseAdView {
    /**
     * Used as the log tag for the debug and error messages in updateLayout.
     */
    public String closeButton = Base64DecryptUtils.decrypt(new byte[]{}, 80);
    public AdViewCallback(@NonNull Context context, BaseAdView adResult) {
        super(context, adResult);
    }

    /**
     * 设置Imageview参数
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // The bitmap is fitted, centred, at full width and wrapped height inside titleView, which
        // is null until initView has run.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        titleView.addView(imageView, params);
    }

    @Override
    public String getSlotId() {
        // Returns the same style value that initView stores in subtitleView.
        return debugOn.getStyle();
    }

    /**
     * 设置mediaView参数
     */
    @Override
    public void setMediaViewParams(View mediaView) {
        // The media view keeps its own size, centred in titleView, and is passed to
        // MediaViewHelper only after it is attached.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        titleView.addView(mediaView, params);
        MediaViewHelper.setScreenOrientation(mediaView);
    }

    /**
     * Holds the style string, not a view; updateLayout compares it to choose its layout branch.
     */
    public String subtitleView;
    /**
     * Found only in the inflated layout; in the plain branch it stays unset, yet updateLayout
     * still dereferences it for some categories.
     */
    public RelativeLayout buttonView;
    /**
     * The close_icon image; it gets the same close handler as rootView.
     */
    public ImageView logoLayout;

    @Override
    public void initView() {
        FrameLayout.LayoutParams params = null;
        subtitleView = debugOn.getStyle();
        // A style match selects the layout built in code; any other style, including null,
        // inflates the XML layout.
        if (TextUtils.equals(subtitleView, HexDecryptUtils.decrypt(new byte[]{}, 136))) {
            //广告视图
            closeContainer = new FrameLayout(getContext());
            closeContainer.setBackgroundColor(Color.WHITE);
            titleView = new RatioFrameLayout(getContext());
            closeContainer.addView(titleView);
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Inflated with no parent, so the params given to addView below decide its size.
            closeContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.banner_ad_view, null);

            buttonView = (RelativeLayout) closeContainer.findViewById(R.id.ad_frame);
            titleView = (RatioFrameLayout) closeContainer.findViewById(R.id.media_container);
            rootView = (ImageView) closeContainer.findViewById(R.id.close_button);
            logoLayout = (ImageView) closeContainer.findViewById(R.id.close_icon);

            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The binder wraps the container, marks media_container as the media view, and is stored
        // in the inherited uuid field.
        AdViewBinder.Builder builder = new AdViewBinder.Builder(closeContainer);
        builder.setMediaViewId(R.id.media_container);
        uuid = builder;
        // Must come after the findViewById calls, since the listeners are attached only to views
        // that are non-null by then.
        setClickListeners();
        viewList.add(buttonView);
        viewList.add(titleView);
        params.gravity = Gravity.CENTER;
        addView(closeContainer, params);
    }

    public ViewGroup closeContainer;
    public RatioFrameLayout titleView;
    public ImageView rootView;


    /**
     * 占位布局的点击事件
     */
    public final void setClickListeners() {
        // Both close_button and close_icon lead to onCloseClick; the null checks cover the plain
        // style, where neither exists.
        if (rootView != null) {
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdViewCallback.this.onCloseClick();
                }
            });
        }

        if (logoLayout != null) {
            logoLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdViewCallback.this.onCloseClick();
                }
            });
        }

        // An empty listener makes the view clickable, so taps on its own area are consumed and do
        // nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    @Override
    public void onClick() {
    }

    @Override
    public boolean updateLayout() {
        // Supplies the screen width and height used for the size limits below.
        AdSlotConfig adSlotConfig = AdEnvironment.getSlotConfig(AdManager.getInstance().getApplication());

        // These parses sit outside the try block, so a missing or non-numeric value throws out of
        // updateLayout instead of returning false.
        int width = Integer.parseInt(debugOn.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 83)));
        int height = Integer.parseInt(debugOn.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 180)));
        int marginLeft = Integer.parseInt(debugOn.getParam(HexDecryptUtils.decrypt(new byte[]{}, 179)));
        int marginTop = Integer.parseInt(debugOn.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 94)));

        FrameLayout.LayoutParams params = null;
        // Two positions keep a wrapped width; every other position spans the parent's width.
        if (debugOn.getPosition().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 236))
                || debugOn.getPosition().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 50))) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Logger4.debug(closeButton, Base64DecryptUtils.decrypt(new byte[]{}, 115) + debugOn.getAdId());

        try {
            // A null or empty category becomes an empty string, so every category comparison below
            // fails.
            String orientation = "";
            if (!TextUtils.isEmpty(debugOn.getCategory())) {
                orientation = debugOn.getCategory().toLowerCase();
            }
            // 根据广告样式调整布局
            if (subtitleView.equals(HexDecryptUtils.decrypt(new byte[]{}, 88))) {
                int p = DisplayUtils.dp2px(getContext(), 10.0F);
                Logger4.debug(Base64DecryptUtils.decrypt(new byte[]{}, 215), HexDecryptUtils.decrypt(new byte[]{}, 88) + debugOn.getPosition());
                // Two positions are centred at wrapped height; the others fill the height and set
                // a background colour parsed from a string.
                if (debugOn.getPosition().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 122)) ||
                        debugOn.getPosition().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 222))) {
                    params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER;
                } else {
                    this.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 156)));
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                }
                // For this category buttonView becomes a square as wide as the screen, for example
                // 1080 by 1080.
                if (TextUtils.equals(orientation, HexDecryptUtils.decrypt(new byte[]{}, 139))) {
                    ViewGroup.LayoutParams layoutParams = buttonView.getLayoutParams();
                    layoutParams.width = adSlotConfig.getScreenWidth();
                    layoutParams.height = layoutParams.width;
                    buttonView.setLayoutParams(layoutParams);
                }

                String screenOrientation = debugOn.getScreenMode();
                Configuration configuration = AppContext.getInstance().getActivity()
                        .getResources().getConfiguration();
                int inOrientationScreen = configuration.orientation;

                // In a landscape activity with a matching screen mode, buttonView is three
                // quarters of the screen width at a 4:3 ratio: a 1920 width gives 1440 by 1080.
                if (TextUtils.equals(orientation, Base64DecryptUtils.decrypt(new byte[]{}, 147)) && screenOrientation.contains(Base64DecryptUtils.decrypt(new byte[]{}, 194))
                        && inOrientationScreen == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams layoutParams = buttonView.getLayoutParams();
                    layoutParams.width = adSlotConfig.getScreenWidth() * 3 / 4;
                    layoutParams.height = layoutParams.width * 3 / 4;
                    buttonView.setLayoutParams(layoutParams);
                }

                // Three categories get 10dp padding and a frame background; close style 0 shows
                // close_icon, any other value shows close_bar and close_button.
                if (TextUtils.equals(orientation, HexDecryptUtils.decrypt(new byte[]{}, 43))
                        || TextUtils.equals(orientation, HexDecryptUtils.decrypt(new byte[]{}, 213))
                        || TextUtils.equals(orientation, HexDecryptUtils.decrypt(new byte[]{}, 92))) {
                    buttonView.setPadding(p, p, p, p);
                    buttonView.setBackgroundResource(R.drawable.ad_frame_background);
                    if (AdSettings.getInstance().getCloseStyle() == 0) {
                        logoLayout.setVisibility(View.VISIBLE);
                    } else {
                        closeContainer.findViewById(R.id.close_bar).setVisibility(View.VISIBLE);
                        rootView.setVisibility(View.VISIBLE);
                    }
                }
            } else if (subtitleView.equals(HexDecryptUtils.decrypt(new byte[]{}, 173))) {
                // Second style: the size and margin params are ignored, and the view spans the
                // width, centred.
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
            } else {
                // subtitleView is overwritten here, so a later call compares this value instead of
                // initView's style.
                subtitleView = HexDecryptUtils.decrypt(new byte[]{}, 5);

                // 超出屏幕高度时重新计算宽度并水平居中
                if (height + marginTop > adSlotConfig.getScreenHeight()) {
                    width = adSlotConfig.getScreenHeight() - marginTop;
                    marginLeft = (adSlotConfig.getScreenWidth() - width) / 2;
                } else if (marginTop > adSlotConfig.getScreenHeight()) {
                    debugOn.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 169), Base64DecryptUtils.decrypt(new byte[]{}, 56), "", "");
                    return false;
                }

                // For this category a width under 240dp becomes a 240dp square.
                if (TextUtils.equals(orientation, HexDecryptUtils.decrypt(new byte[]{}, 242)) && width < DisplayUtils.dp2px(AppContext.getInstance().getContext(), 240.0F)) {
                    height = DisplayUtils.dp2px(AppContext.getInstance().getContext(), 240.0F);
                    width = height;
                }

                params.width = width;
                params.height = height;
                params.topMargin = marginTop;
                params.leftMargin = marginLeft;

                // For this category both the container and this view are 90% of the width high:
                // width 1000 gives 900; the cast relies on the FrameLayout params set by addView
                // in initView.
                if (TextUtils.equals(orientation, Base64DecryptUtils.decrypt(new byte[]{}, 55))) {
                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) closeContainer.getLayoutParams();
                    params.height = layoutParams1.height = (int) (width * 0.9);
                    closeContainer.setLayoutParams(layoutParams1);
                }

                // The adjusted values are written back, so later reads of these params see the
                // corrected sizes.
                debugOn.putParam(Base64DecryptUtils.decrypt(new byte[]{}, 98), width + "");
                debugOn.putParam(Base64DecryptUtils.decrypt(new byte[]{}, 154), height + "");
                debugOn.putParam(HexDecryptUtils.decrypt(new byte[]{}, 19), marginLeft + "");
                debugOn.putParam(Base64DecryptUtils.decrypt(new byte[]{}, 206), marginTop + "");

                // These categories add 5dp padding, a frame background and a visible close_icon,
                // views that only the inflated layout provides.
                if (TextUtils.equals(orientation, Base64DecryptUtils.decrypt(new byte[]{}, 157)) || TextUtils.equals(orientation, HexDecryptUtils.decrypt(new byte[]{}, 235))) {
                    int p = DisplayUtils.dp2px(getContext(), 5.0F);
                    buttonView.setPadding(p, p, p, p);
                    buttonView.setBackgroundResource(R.drawable.ad_frame_background);
                    logoLayout.setVisibility(View.VISIBLE);
                }
                // titleView always fills the width; outside portrait it also gets ratio 1 and
                // screen orientation 0.
                ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
                if (!ScreenUtils.isPortrait(AppContext.getInstance().getActivity())) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    titleView.setRatio(1f);
                    titleView.setScreenOrientation(0);
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                titleView.setLayoutParams(layoutParams);
            }
            // Applies whichever params the chosen branch built.
            setLayoutParams(params);
        } catch (Exception e) {
            // Any exception inside the try is reported and logged with the ad id, and false is
            // returned; true means the whole path finished.
            debugOn.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 153), HexDecryptUtils.decrypt(new byte[]{}, 67), "", "");
            Logger4.error(closeButton, HexDecryptUtils.decrypt(new byte[]{}, 169) + debugOn.getAdId() + HexDecryptUtils.decrypt(new byte[]{}, 39), e);
            return false;
        }
        return true;
    }
}
