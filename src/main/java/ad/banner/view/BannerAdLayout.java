/*
 * Positions a banner ad's background, title and media views inside one frame, using a JSON layout
 * carried as a request extra, and then puts an image or a media view in the media frame. initViews
 * creates the views and the ViewOptions record. setupLayoutParams expects those views to exist: it
 * sizes this view to the bounding box of the three frames and offsets each child from that box's
 * corner. Whatever the JSON holds, setupLayoutParams then pins the logo container to the media
 * frame's bottom-right corner, registers the three views as clickable and returns true.
 * setImageViewParams and setMediaViewParams add content that fills the media frame.
 */
package ad.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xd.smmfg.mi.R;

import app.ads.view.AdContent;
import app.ads.view.AdViewFactory;
import ad.overlay.view.MediaAdView;
import app.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerAdLayout extends MediaAdView {

    /**
     * Frame that receives the image or media view and, after setupLayoutParams, the logo
     * container.
     */
    public FrameLayout mediaContainer;
    public View backgroundView;
    public TextView titleView;
    /**
     * Holds the three positioned views and is the root handed to ViewOptions.
     */
    public FrameLayout rootLayout;
    public LinearLayout logoContainer;

    public BannerAdLayout(@NonNull Context context, AdContent adLayout) {
        super(context, adLayout);
        // Logs the AdContent this view was built with.
        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 110), Base64DecryptUtils.decrypt(new byte[]{}, 158) + adLayout);
    }

    @Override
    public String getLayoutType() {
        // The layout type is a fixed string.
        return HexDecryptUtils.decrypt(new byte[]{}, 234);
    }

    @Override
    public boolean setupLayoutParams() {
        try {
            // The layout JSON is read from the request's extras under a fixed key. A malformed
            // string throws JSONException, which is caught below, so no frame gets positioned.
            String jsonLayout = request.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 244));
            JSONObject rootObject = new JSONObject(jsonLayout);
            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 29), HexDecryptUtils.decrypt(new byte[]{}, 211) + jsonLayout);
            JSONObject videoJson = rootObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 172));
            JSONArray layoutsArray = rootObject.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 80));
            // Positioning only happens when there is a video object and at least one layouts
            // entry. Otherwise the views keep the default params they got when initViews added
            // them.
            if (layoutsArray != null && layoutsArray.length() > 0 && videoJson != null) {
                // Entry 0 describes the background frame, and entry 1, if present, describes the
                // title frame.
                JSONObject bgJson = layoutsArray.optJSONObject(0);
                JSONObject titleJson = null;
                if (layoutsArray.length() > 1) {
                    titleJson = layoutsArray.optJSONObject(1);
                    if (titleJson != null) {
                        // The title background color is applied only when the string is non-empty
                        // and contains a fixed marker string. Otherwise titleView stays
                        // transparent, as set in initViews.
                        String bgColor = titleJson.optString(Base64DecryptUtils.decrypt(new byte[]{}, 63));
                        if (!TextUtils.isEmpty(bgColor) && bgColor.contains(Base64DecryptUtils.decrypt(new byte[]{}, 237))) {
                            titleView.setBackgroundColor(Color.parseColor(bgColor));
                        }
                    }
                }
                String bgViewColor = bgJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 88));
                if (!TextUtils.isEmpty(bgViewColor) && bgViewColor.contains(Base64DecryptUtils.decrypt(new byte[]{}, 238))) {
                    backgroundView.setBackgroundColor(Color.parseColor(bgViewColor));
                }

                // optInt returns 0 for a missing key, so absent fields place a frame at the origin
                // with zero size.
                int bgLeft = bgJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 196));
                int bgTop = bgJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 16));
                int bgWidth = bgJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 81));
                int bgHeight = bgJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 161));
                int bgRight = bgLeft + bgWidth;
                int bgBottom = bgTop + bgHeight;

                // Without a title entry the title frame copies the background frame, so it neither
                // widens the bounding box nor sits anywhere else.
                int titleLeft = bgLeft, titleTop = bgTop, titleWidth = bgWidth, titleHeight = bgHeight;
                int titleRight = bgRight, titleBottom = bgBottom;
                if (titleJson != null) {
                    titleLeft = titleJson.optInt(HexDecryptUtils.decrypt(new byte[]{}, 32));
                    titleTop = titleJson.optInt(HexDecryptUtils.decrypt(new byte[]{}, 91));
                    titleWidth = titleJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 229));
                    titleHeight = titleJson.optInt(HexDecryptUtils.decrypt(new byte[]{}, 216));
                    titleRight = titleLeft + titleWidth;
                    titleBottom = titleTop + titleHeight;
                }

                int videoLeft = videoJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 107));
                int videoTop = videoJson.optInt(HexDecryptUtils.decrypt(new byte[]{}, 50));
                int videoWidth = videoJson.optInt(HexDecryptUtils.decrypt(new byte[]{}, 161));
                int videoHeight = videoJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 88));
                int videoRight = videoLeft + videoWidth;
                int videoBottom = videoTop + videoHeight;

                // Bounding box of the background, title and media frames
                int finalLeft = Math.min(Math.min(bgLeft, titleLeft), videoLeft);
                int finalTop = Math.min(Math.min(bgTop, titleTop), videoTop);
                int finalRight = Math.max(Math.max(bgRight, titleRight), videoRight);
                int finalBottom = Math.max(Math.max(bgBottom, titleBottom), videoBottom);
                // Example: background at left 10, top 20, 100 by 50 (right 110, bottom 70); media
                // at left 0, top 30, 80 by 60 (right 80, bottom 90); no title. The box is left 0,
                // top 20, right 110, bottom 90, so 110 by 70.
                int finalWidth = finalRight - finalLeft;
                int finalHeight = finalBottom - finalTop;

                // This view takes the box size, with the box position as margins inside its
                // parent.
                FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(finalWidth, finalHeight);
                rl.topMargin = finalTop;
                rl.leftMargin = finalLeft;
                setLayoutParams(rl);

                FrameLayout.LayoutParams bgLp = new FrameLayout.LayoutParams(bgWidth, bgHeight);
                // Child margins are relative to the box corner. In the example above the
                // background gets top 0, left 10, and the media frame gets top 10, left 0.
                bgLp.topMargin = bgTop - finalTop;
                bgLp.leftMargin = bgLeft - finalLeft;
                backgroundView.setLayoutParams(bgLp);

                FrameLayout.LayoutParams titleLp = new FrameLayout.LayoutParams(titleWidth, titleHeight);
                titleLp.topMargin = titleTop - finalTop;
                titleLp.leftMargin = titleLeft - finalLeft;
                titleView.setLayoutParams(titleLp);

                FrameLayout.LayoutParams videoLp = new FrameLayout.LayoutParams(videoWidth, videoHeight);
                videoLp.topMargin = videoTop - finalTop;
                videoLp.leftMargin = videoLeft - finalLeft;
                mediaContainer.setLayoutParams(videoLp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when parsing failed or was skipped. addView throws if logoContainer already
        // has a parent, so this method can run only once per instance.
        FrameLayout.LayoutParams logoLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        logoLayout.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaContainer.addView(logoContainer, logoLayout);
        setGGLogo(logoContainer);
        // Adds the three frames to the inherited clickableViews list.
        clickableViews.add(backgroundView);
        clickableViews.add(mediaContainer);
        clickableViews.add(titleView);
        return true;
    }

    @Override
    public void initViews() {
        // Every view is built in code, and setupLayoutParams later replaces their layout params.
        mediaContainer = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        titleView = new TextView(getContext());
        rootLayout = new FrameLayout(getContext());
        logoContainer = new LinearLayout(getContext());
        logoContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Add order sets drawing order: the media frame is drawn first, under the background and
        // the title.
        rootLayout.addView(mediaContainer);
        rootLayout.addView(backgroundView);
        rootLayout.addView(titleView);
        addView(rootLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mediaContainer.setId(R.id.n_w);
        backgroundView.setId(R.id.f9e);
        titleView.setId(R.id.yrw);
        // Both overlays start transparent, so only colors from the JSON make them visible.
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        logoContainer.setId(R.id.qkv);
        // ViewOptions gets rootLayout and the ids assigned just above.
        AdViewFactory.ViewOptions viewOptions = new AdViewFactory.ViewOptions(rootLayout);
        viewOptions.setMediaId(R.id.yrw);
        viewOptions.setDescId(R.id.n_w);
        viewOptions.setBrandId(R.id.qkv);
        this.viewOptions = viewOptions;
    }

    @Override
    public void setImageViewParams(Bitmap imageBitmap) {
        ImageView imageView = new ImageView(getContext());
        // FIT_CENTER scales the bitmap to fit the media frame while keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.t4v);
        imageView.setImageBitmap(imageBitmap);
        FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rl.gravity = Gravity.CENTER;
        mediaContainer.addView(imageView, rl);
    }

    @Override
    public void setMediaViewParams(View mediaView_) {
        // The media view fills the media frame, centered.
        FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rl.gravity = Gravity.CENTER;
        mediaContainer.addView(mediaView_, rl);
    }
}
