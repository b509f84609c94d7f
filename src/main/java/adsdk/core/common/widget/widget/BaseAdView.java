/*
 * Abstract ad view that fills itself from the native ad held in appContext and reports display
 * through debugOn and a listener. setAdResources picks a media view first, then a cached bitmap,
 * then an image URL loaded asynchronously through ImageLoader. Each source that succeeds sets the
 * getUuid flag, which showIfReady checks before binding click views and calling notifyAdShow; the
 * asynchronous path binds and notifies on its own once the bitmap arrives. notifyAdShow marks and
 * saves the shown state on debugOn, reports it by one of two channels chosen by getReportType,
 * then forwards to the given listener or to the AdManager singleton.
 */
package adsdk.core.common.widget.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xd.smmfg.mi.R;

import java.util.List;

import adsdk.core.common.support.AdItem;
import adsdk.core.common.support.AdListener;
import adsdk.core.common.support.AdManager;
import adsdk.core.common.widget.AdConfig;
import adsdk.core.common.widget.AdContainer;
import adsdk.core.common.widget.NativeAd;
import adsdk.core.support.common.display.DisplayUtils;
import adsdk.core.support.common.image.ImageLoader;
import adsdk.core.support.common.log.Logger4;

public abstract class BaseAdView extends CDKeyDialog {

    /**
     * Chooses the creative source in priority order: media view, then an already decoded bitmap,
     * then the first usable image URL. The load callback keeps request, so the asynchronous path
     * notifies the same listener; a null request sends the show event to AdManager.
     */
    @Override
    public void setAdResources(AdListener request) {
        View mediaView = appContext.getMediaView();
        if (mediaView != null) {
            // Detaches the media view from any previous parent so it can be attached again,
            // because Android rejects adding a view that already has a parent.
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            // Marks content as ready; showIfReady binds clicks and notifies display only when this
            // flag is set.
            getUuid = true;
            setMediaViewParams(mediaView);
        } else {
            String imageUrl = getImageUrl();
            // A bitmap cached by an earlier load is reused, so no new fetch is made.
            if (appContext.getImageBitmap() != null) {
                getUuid = true;
                setImageViewParams(appContext.getImageBitmap());
            } else if (!TextUtils.isEmpty(imageUrl)) {
                // The flag is set only inside onLoaded, so a showIfReady call made before the
                // image arrives does nothing; onLoaded does the binding and show notification
                // itself.
                loadImage(imageUrl, new ImageLoader.Callback() {
                    @Override
                    public void onFailed(String url, String msg) {
                        if (debugOn == null) {
                            Logger4.w(Base64DecryptUtils.decrypt(new byte[]{}, 55), HexDecryptUtils.decrypt(new byte[]{}, 112));
                            return;
                        }
                        // A report type of -1 selects AdItem.report with a LOAD_FAILED event; any
                        // other value uses debugOn's own reportError.
                        if (debugOn.getReportType() != -1) {
                            debugOn.reportError(HexDecryptUtils.decrypt(new byte[]{}, 121), msg, "", "");
                        } else {
                            AdItem.report(debugOn.getParam(HexDecryptUtils.decrypt(new byte[]{}, 22)), AdItem.EventType.LOAD_FAILED, debugOn.getReportData());
                        }
                    }

                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        if (debugOn == null) {
                            Logger4.w(HexDecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 198));
                            return;
                        }
                        // Null and recycled bitmaps are reported as errors and never shown, since
                        // a recycled bitmap cannot be drawn.
                        if (bitmap == null) {
                            debugOn.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 130), Base64DecryptUtils.decrypt(new byte[]{}, 229), "", "");
                        } else if (bitmap.isRecycled()) {
                            debugOn.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 201), Base64DecryptUtils.decrypt(new byte[]{}, 10), "", "");
                        } else {
                            // Caching the bitmap in appContext lets a later setAdResources call
                            // take the bitmap branch instead of loading again.
                            appContext.setImageBitmap(bitmap);
                            getUuid = true;
                            setImageViewParams(bitmap);
                            if (uuid != null) {
                                bindClickViews(uuid.getContainer());
                            }
                            notifyAdShow(request, getRequestId());
                        }
                    }
                });
            } else {
                // With no media view, bitmap or URL, the failure goes through the same two report
                // channels as onFailed.
                if (debugOn.getReportType() != -1) {
                    debugOn.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 185), HexDecryptUtils.decrypt(new byte[]{}, 220), "", "");
                } else {
                    AdItem.report(debugOn.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 210)), AdItem.EventType.LOAD_FAILED, debugOn.getReportData());
                }
            }
        }
    }

    /**
     * Registers a DownloadListener with no overridden callbacks on appContext.
     */
    public void setDownloadListener(TextView ggImageTxtTv) {
        appContext.setDownloadListener(new NativeAd.DownloadListener() {});
    }

    /**
     * Appends a source label, only when appContext has a non-empty source, and then a logo image
     * to mainLayout, after its existing children.
     */
    public void setGGLogo(LinearLayout mainLayout) {
        if (appContext == null) {
            return;
        }
        //创建一个TextView
        if (!TextUtils.isEmpty(appContext.getSource())) {
            TextView rightLastView = new TextView(getContext());
            rightLastView.setId(R.id.tv_source);
            rightLastView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 10)));
            rightLastView.setText(appContext.getSource());
            rightLastView.setPadding(DisplayUtils.dp2px(getContext(), 5), 0, DisplayUtils.dp2px(getContext(), 5), 0);
            rightLastView.setGravity(Gravity.CENTER);
            rightLastView.setTextColor(Color.WHITE);
            rightLastView.setTextSize(10);
            rightLastView.setText(appContext.getSource());
            LinearLayout.LayoutParams rightLastViewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mainLayout.addView(rightLastView, rightLastViewLp);
        }

        int logoWidth = DisplayUtils.dp2px(getContext(), 15);
        //创建一个ImageView
        ImageView rightLogoImage = new ImageView(getContext());
        int layWidth;
        if (appContext.getLogo() != null) {
            // Width keeps the logo's aspect ratio at the fixed height, in integer math: a 60x20
            // bitmap with logoWidth 45px gives 60 * 45 / 20 = 135px. Multiplying before dividing
            // avoids truncating the ratio to 3 first.
            layWidth = appContext.getLogo().getWidth() * logoWidth / appContext.getLogo().getHeight();
            rightLogoImage.setImageBitmap(appContext.getLogo());
        } else {
            // Without a logo bitmap, the bundled drawable is shown in a fixed box 30dp wide and
            // 15dp high.
            layWidth = DisplayUtils.dp2px(getContext(), 30);
            rightLogoImage.setImageResource(R.drawable.mok);
        }

        rightLogoImage.setId(R.id.kw3);
        LinearLayout.LayoutParams rightLogoImageLp = new LinearLayout.LayoutParams(layWidth, logoWidth);
        rightLogoImageLp.leftMargin = DisplayUtils.dp2px(getContext(), 10);
        mainLayout.addView(rightLogoImage, rightLogoImageLp);
    }

    /**
     * Returns the first non-empty entry of getImageUrls; if the list is null, empty or holds only
     * empty strings, it falls back to getMainImageUrl. Returns null when appContext is null.
     */
    public String getImageUrl() {
        if (appContext != null) {
            List<String> imageUrls = appContext.getImageUrls();
            if (imageUrls != null && imageUrls.size() > 0) {
                for (String url : imageUrls) {
                    if (!TextUtils.isEmpty(url)) {
                        return url;
                    }
                }
            }
            return appContext.getMainImageUrl();
        }
        return null;
    }

    /**
     * Called both from showIfReady and from the image load callback.
     */
    @Override
    public void notifyAdShow(AdListener request, String clickId) {
        if (debugOn != null) {
            debugOn.markShown();

            debugOn.saveShowState();

            if (debugOn.getReportType() != -1) {
                // With a report type other than -1, reportShow is skipped when the parameter read
                // from debugOn equals a fixed value, ignoring case.
                if (!Base64DecryptUtils.decrypt(new byte[]{}, 120).equalsIgnoreCase(debugOn.getParam(HexDecryptUtils.decrypt(new byte[]{}, 199)))) {
                    debugOn.reportShow();
                }
            } else {
                AdItem.report(debugOn.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 23)), AdItem.EventType.SHOWN, debugOn.getReportData());
            }

        }
        // Listener exceptions are caught and logged, so a failing callback does not break the
        // display flow.
        try {
            if (request != null) {
                request.onAdShow(this, clickId);
            } else {
                // Without a request, the show event goes to the AdManager singleton.
                AdManager.getInstance().onAdShow(this, clickId);
            }
        } catch (Exception e) {
            Logger4.e(HexDecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 95), e);
        }
    }

    /**
     * Registers clickListener on the container and on its click area. Each step has its own try,
     * so if the first fails, for example with a ClassCastException when the layout params are not
     * FrameLayout.LayoutParams, the second still runs.
     */
    @Override
    public void bindClickViews(final AdContainer container) {
        try {
            //设置点击事件监听
            appContext.registerContainer(container, clickListener, (FrameLayout.LayoutParams) container.getView().getLayoutParams());
        } catch (Exception e) {
            Logger4.e(HexDecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 201), e);
        }

        try {
            //设置创意区域点击事件
            appContext.registerClickArea((ViewGroup) container.getView(), clickListener, container.getView().getLayoutParams());
        } catch (Exception e) {
            Logger4.e(HexDecryptUtils.decrypt(new byte[]{}, 77), HexDecryptUtils.decrypt(new byte[]{}, 128), e);
        }
    }


    /**
     * 创建广告图片控件
     */
    public ImageView createAdImageView(Context context, Bitmap bitmap) {
        ImageView mViewAdImage = new ImageView(context);
        mViewAdImage.setScaleType(ImageView.ScaleType.CENTER_CROP);//centerCrop
        mViewAdImage.setTag(Base64DecryptUtils.decrypt(new byte[]{}, 253));
        // With no bitmap, a solid background color fills the view instead.
        if (bitmap != null) {
            mViewAdImage.setImageBitmap(bitmap);
        } else {
            mViewAdImage.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 20)));
        }
        return mViewAdImage;
    }

    /**
     * Reads an integer parameter from the given AdItem and replaces any negative value with 1000:
     * -1 becomes 1000, while 0 stays 0. The parameter shadows the debugOn field, so the field is
     * not read.
     */
    public int getIntParamOrDefault(AdItem debugOn) {
        int type = debugOn.getIntParam(Base64DecryptUtils.decrypt(new byte[]{}, 220));
        if (type < 0) {
            type = 1000;
        }
        return type;
    }

    /**
     * Acts only after setAdResources has marked content ready; otherwise it does nothing, leaving
     * the asynchronous image path to notify once loading finishes.
     */
    @Override
    public void showIfReady(AdListener request) {
        if (getUuid) {
            if (uuid != null) {
                bindClickViews(uuid.getContainer());
            }
            notifyAdShow(request, getRequestId());
        }
    }

    /**
     * Delegates to the ImageLoader singleton with this view's context; the loader invokes the
     * callback with the result.
     */
    public void loadImage(String imageUrl, ImageLoader.Callback loadListener) {
        ImageLoader.getInstance()
                .loadImage(getContext(), imageUrl, loadListener);
    }

    public BaseAdView(@NonNull Context context, AdConfig debugOn) {
        this(context, null, debugOn);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, AdConfig debugOn) {
        this(context, attrs, 0, debugOn);
    }

    /**
     * All constructors chain here. When isAutoLoad returns true, resources are set during
     * construction with a null request, so any show notification from that call goes to AdManager.
     */
    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdConfig debugOn) {
        super(context, attrs, defStyleAttr, debugOn);
        if (isAutoLoad()) {
            setAdResources(null);
        }
    }
}
