/*
 * Shows a splash ad through a dynamic layout (DlLayout) wrapped in a Container, and turns the
 * layout's events into listener callbacks. The constructor builds the layout from the target spec;
 * if that fails, dlView stays null, getView returns null and the content methods do nothing.
 * setImage or loadVideo build a per-call dlInfo object, and fillDlInfo merges it into the ad model
 * JSON, binds it and attaches the root view; updateTime later rebinds only the countdown.
 * bindVideo installs the event listener, which sends shake-type events to onShake and qualifying
 * touch releases to onAction. The swipe thresholds are static, computed once and shared by all
 * instances.
 */
package com.qq.e.comm.plugin.splash.dynamic;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.compliance.AdViewLifecycle;
import com.qq.e.comm.plugin.compliance.MiitHelper;
import com.qq.e.comm.plugin.model.AdModel;
import com.qq.e.comm.plugin.model.AdTargetSpec;
import com.qq.e.comm.plugin.interaction.AdInteraction;
import com.qq.e.comm.plugin.media.player.VideoPlayer;
import com.qq.e.comm.plugin.dynamic.AdEventReporter;
import com.qq.e.comm.plugin.dynamic.AdManager;
import com.qq.e.comm.plugin.dynamic.DlEventListener;
import com.qq.e.comm.plugin.dynamic.VideoTagHolder;
import com.qq.e.comm.plugin.splash.SplashAdInfo;
import com.qq.e.comm.plugin.splash.SplashUtil;
import com.qq.e.comm.plugin.splash.event.InteractionEvent;
import com.qq.e.comm.plugin.text.DlTextHelper;
import com.qq.ads.comm.plugin.util.BitmapUtils;
import com.qq.ads.comm.plugin.util.DeviceInfo;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.e.dl.DlLifecycle;
import com.qq.e.dl.data.DlContext;
import com.qq.e.dl.view.event.DlEvent;
import com.qq.e.dl.view.layout.DlLayout;

import java.io.File;

import org.json.JSONObject;

public class DynamicSplashView implements SplashView, AdViewLifecycle.Callback {

    public final SplashAdInfo splashAd;
    public final Listener listener;
    public final Container dlContainer;
    public final JsonWrapper timeParams = new JsonWrapper();
    /**
     * dlInfoParams holds timeParams' JSON under the key dlInfo, so updateTime writes timeLeft into
     * timeParams and then binds dlInfoParams.
     */
    public final JsonWrapper dlInfoParams = new JsonWrapper().putObject("dlInfo", timeParams.getJson());

    public DlLayout dlView;
    /**
     * A value of -1 means no ACTION_DOWN has been seen yet, and dispatchTouch ignores ACTION_UP
     * until both coordinates are set. Later presses overwrite them.
     */
    public double downX = -1;
    public double downY = -1;
    public VideoPlayer videoView;
    /**
     * Computed in the first constructor that finds it zero: 20% of the screen size's second
     * component, so 2000 gives 400.
     */
    public static double minSwipeDistance;
    /**
     * Comes from config "skssa" divided by 100, so the default 100 gives 1.0. A config value of 0
     * disables the slope check in dispatchTouch and makes each constructor read the config again.
     */
    public static float minSlideRatio;

    public DynamicSplashView(SplashAdInfo splashAdInfo, Listener listener, AdTargetSpec spec) {
        // One report is sent before the view is built; a second report, with true and the layout
        // context, is sent only when building fails.
        AdEventReporter.report(false, null, AdType.SPLASH, spec);
        DlContext dlContext = AdManager.getInstance().getDlContext(spec);
        dlView = AdManager.getInstance().createView(splashAdInfo.context, dlContext, null);
        // A layout without a root view also counts as a failure, and dlView is reset so the null
        // checks elsewhere treat it as absent.
        if (dlView == null || dlView.getRootView() == null) {
            dlView = null;
            AdEventReporter.report(true, dlContext, AdType.SPLASH, spec);
        }
        splashAd = splashAdInfo;
        this.listener = listener;
        this.dlContainer = new Container(splashAd);
        if (minSwipeDistance == 0) {
            minSwipeDistance = DeviceInfo.getScreenSize().second * 0.2f;
        }
        if (minSlideRatio == 0) {
            minSlideRatio = SdkContext.getInstance().getConfig().getConfigInt("skssa", 100) / 100f;
        }
    }

    @Override
    public ViewGroup getView() {
        // Returns the container that wraps the layout, not the layout itself; null tells the
        // caller that the dynamic view could not be built.
        return dlView == null ? null : dlContainer;
    }

    @Override
    public void updateTime(long leftTime) {
        if (dlView != null) {
            // Rebinds only the countdown data instead of the whole ad model.
            setTimeLeft(timeParams, leftTime);
            dlView.bindData(dlInfoParams.getJson());
        }
    }

    @Override
    public void setImage(File imgFile) {
        if (dlView == null) {
            return;
        }
        View rootView = dlView.getRootView();
        final AdModel adModel = splashAd.getAdModel();
        JsonWrapper dlInfo = new JsonWrapper();
        dlInfo.putObject("imgObj", imgFile);
        fillDlInfo(dlInfo, rootView, adModel);
    }

    @Override
    public void loadVideo(String videoRes, VideoPlayer.VideoCallback callback) {
        if (dlView == null) {
            return;
        }
        View rootView = dlView.getRootView();
        VideoTagHolder.Tag tag = (VideoTagHolder.Tag)rootView.findViewWithTag("GDTDLVideoView");
        // A layout with no tagged video view has nothing to play, so the container is left
        // untouched.
        if (tag == null) {
            return;
        }
        videoView = tag.videoView;
        dlContainer.videoPlayer = videoView;
        final AdModel adModel = splashAd.getAdModel();
        // Scale mode is set only while the player is not ready. Cropping is used when the ad asks
        // for it; otherwise landscape video such as 1920x1080 gets CENTER_CROP, and portrait video
        // keeps the player's current mode.
        if (!tag.isPlayerReady()) {
            if (adModel.shouldCropVideo()) {
                videoView.setScaleMode(VideoPlayer.ScaleMode.CROP);
            } else if (adModel.getVideoWidth() > adModel.getVideoHeight()) {
                videoView.setScaleMode(VideoPlayer.ScaleMode.CENTER_CROP);
            }
        }
        JsonWrapper dlInfo = new JsonWrapper();
        dlInfo.putObject("callback", callback);
        dlInfo.putObject("adModel", adModel);
        dlInfo.putString("videoRes", videoRes);
        // Keeps the container invisible until bindVideo restores alpha to 1.
        dlContainer.setAlpha(0f);
        fillDlInfo(dlInfo, rootView, adModel);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Becoming invisible pauses and releases the player; becoming visible only drops the
        // reference. In both cases the container's callback and player references are cleared.
        if (videoView != null) {
            if (!visible) {
                videoView.pause();
                videoView.setCallback(null);
                videoView.release();
            }
            videoView = null;
        }
        dlContainer.callback = null;
        dlContainer.videoPlayer = null;
    }

    @Override
    public void bindVideo() {
        final AdModel adModel = splashAd.getAdModel();
        if (adModel == null || dlView == null) {
            return;
        }
        // Undoes the alpha 0 that loadVideo set on the container.
        if (videoView != null) {
            dlContainer.setAlpha(1f);
        }
        // Replaces any earlier listener, so calling this again does not stack handlers.
        dlView.setEventListener(new DlEventListener(dlView, adModel, DynamicSplashView.this) {

            @Override
            public void onInteraction(AdInteraction adInteraction, DlEvent dlEvent) {
                dispatchTouch(adInteraction, dlEvent);
            }

            @Override
            public void onClick(DlEvent dlEvent) {
                // Clicks report (0, 2, 0), while accepted swipes in dispatchTouch report
                // (direction, 0, 4).
                listener.onAction(0, 2, 0);
            }
        });
    }

    @Override
    public void onShow() {
        // The layout engine is resumed before the listener hears of the show; a null lifecycle is
        // skipped.
        DlLifecycle cycle = dlView.getEngine().getLifecycle();
        if (cycle != null) {
            cycle.onResume();
        }
        listener.onShown();
    }

    @Override
    public void onHide() {
        DlLifecycle cycle = dlView.getEngine().getLifecycle();
        if (cycle != null) {
            cycle.onPause();
        }
        listener.onHidden();
    }

    @Override
    public void onFinish() {

    }

    @Override
    public VideoPlayer getVideoView() {
        return videoView;
    }

    @Override
    public void clear() {
        // Detaches the layout from the container, but dlView is kept.
        dlContainer.removeAllViews();
    }

    private void dispatchTouch(AdInteraction interaction, DlEvent dlEvent) {
        // Event types 1, 5 and 4 go to onShake; for an interaction of type 2, the maximum
        // acceleration array is attached from the event params.
        if (dlEvent.type == 1
                || dlEvent.type == 5
                || dlEvent.type == 4) {
            InteractionEvent interactionEvent = new InteractionEvent(interaction);
            if (interaction.type == 2) {
                interactionEvent.acceleration = (float[])dlEvent.params.opt("shakeMaxAcceleration");
            }
            listener.onShake(interactionEvent);
        } else if (dlEvent.type == 3) {
            MotionEvent motionEvent = (MotionEvent)dlEvent.params.opt("motionEvent");
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                downX = motionEvent.getX();
                downY = motionEvent.getY();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP && !(downX < 0 || downY < 0)) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                View scope = (View) dlEvent.params.opt("view");
                // Releases outside the view, or on the slide arrow, must be a long enough upward swipe
                if (!(x >= 0 && y >= 0 && x <= scope.getWidth() && y <= scope.getHeight()) ||
                        "slideArrowUp".equals(dlEvent.viewId)) {
                    // Example with minSwipeDistance 400 and ratio 1: a press at (500,1500) and a
                    // release at (520,1000) give a distance of about 500 and a rise of 500, so the
                    // slope is 25 and the swipe is accepted.
                    double deltaY = motionEvent.getY() - downY;
                    double deltaX = motionEvent.getX() - downX;
                    if (Math.hypot(deltaX, deltaY) < minSwipeDistance) {
                        return;
                    }
                    if (minSlideRatio != 0) {
                        // Downward or level releases are rejected.
                        if (downY - motionEvent.getY() <= 0) {
                            return;
                        }
                        // A purely vertical swipe (deltaX 0) gives a slope of 0, which skips the
                        // ratio check. A press at (500,1500) released at (1000,1400) gives a slope
                        // of 0.2, which is rejected.
                        double slope = Math.abs(motionEvent.getX() - downX) != 0
                                ? Math.abs(downY - motionEvent.getY()) / Math.abs(motionEvent.getX() - downX) : 0;
                        if (slope != 0 && slope < minSlideRatio) {
                            return;
                        }

                    }
                }
                listener.onAction(parseDirection(dlEvent), 0, 4);
            }
        }

    }

    /**
     * Rounds milliseconds to the nearest second before formatting: 4600 becomes 5 and 4400 becomes
     * 4.
     */
    private void setTimeLeft(JsonWrapper dlInfo, long leftTimeMills) {
        dlInfo.putString("timeLeft",  String
                .format("", Math.round(leftTimeMills / 1000f)));
    }

    private int parseDirection(DlEvent dlEvent) {
        // Falls back to -999 when the params hold no direction.
        return dlEvent.params.optInt("", -999);
    }

    /**
     * Shake ads get the display text, and other ads get the default text. The MIIT info is added
     * only when it is non-empty, and the countdown starts from the splash duration.
     */
    private void fillDlInfo(JsonWrapper dlInfo, View rootView, final AdModel adModel) {
        boolean isShakeAd = SplashUtil.isShakeAd(adModel);
        dlInfo.putInt(isShakeAd ? "" : "shakeVis", 2);
        dlInfo.putString("", isShakeAd ? (String) DlTextHelper.getDisplayText(splashAd.getContext(), adModel).second
                : DlTextHelper.getDefaultText(adModel));
        String miitInfo = MiitHelper.getMiitInfo(adModel);
        if (!TextUtils.isEmpty(miitInfo)) {
            dlInfo.putString("miitInfo", miitInfo);
        }
        dlInfo.putInt("safeArea", 1);
        setTimeLeft(dlInfo, splashAd.getDuration());
        // The resource bitmap is preferred and the GIF file is the fallback; if neither decodes,
        // no devLogo is set.
        if (splashAd.showLogo) {
            Bitmap logoBm = BitmapUtils.decodeResource(splashAd.context, splashAd.logoResId);
            if (logoBm == null) {
                Movie logoGif = BitmapUtils.decodeGif(splashAd.logoFile);
                if (logoGif != null) {
                    dlInfo.putObject("devLogo", logoGif);
                }
            } else {
                dlInfo.putObject("devLogo", logoBm);
            }
        }
        JSONObject data = new JsonWrapper(adModel.getJsonObject()).putObject("dlInfo", dlInfo.getJson()).getJson();
        dlView.bindData(data);
        // Every setImage or loadVideo call adds the root view to the container again.
        dlContainer.addView(rootView, SplashView.LAYOUT_PARAMS);
        // Removes the per-call dlInfo from the ad model's JSON after binding, so it does not
        // remain there for the next call.
        adModel.getJsonObject().remove("dlInfo");
    }
}
