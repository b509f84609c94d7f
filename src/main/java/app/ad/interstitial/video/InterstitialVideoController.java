/*
 * Drives the on-screen controls of an interstitial video ad. It inflates a template layout chosen
 * from the ad's template type, wires the countdown, mute, close and ad-area taps, and fills the
 * text and icon from a BaseAdInfo. It registers itself as the video view's listener, so playback
 * events arrive through the OnVideoAdListener methods, update the stored position and duration,
 * and are forwarded to the d_2 listener. inflateView must run before bindAdInfo, setMuted or any
 * progress callback, because those use the found views without checking for null. Skip, end and
 * completion all run through skipVideo, completeVideo and releaseVideo, and several of these steps
 * do nothing while AdSessionManager reports the ad as blocked.
 */
package app.ad.interstitial.video;

import ad.analytics.report.AdMonitorReporter;
import app.ad.sdk.internal.core.util.AdSessionManager;
import app.ads.util.ResourceIdUtils;
import app.ads.util.ScreenSizeHelper;
import app.ads.util.ViewUtils;
import app.net.BitmapHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ad.sdk.internal.core.module.video.BaseVideoLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

public class InterstitialVideoController implements BaseVideoLayout.OnVideoAdListener {
    public Context context;
    public InterstitialVideoView videoView;
    public AdMonitorReporter<BaseAdInfo> tracker;

    public View rootView;
    public TextView countdownView;
    public ImageView muteButton;
    public ImageView closeButton;
    public TextView brandView;
    public TextView summaryView;
    public TextView adMarkView;
    public TextView ctaButton;
    public ImageView iconView;
    public ViewGroup adContainer;

    /**
     * Receiver of click, close and playback callbacks.
     */
    public InterstitialVideoView.d_2 listener;
    public BaseAdInfo adInfo;
    /**
     * Last reported playback position and total length in milliseconds. onVideoProgress writes
     * both, onVideoStart resets the position to zero, and shouldShowSkipButton reads them.
     */
    public long currentPosition;
    public long duration;

    public InterstitialVideoController(Context context, InterstitialVideoView videoView, BaseAdInfo adInfo) {
        this.context = context;
        this.videoView = videoView;
        this.adInfo = adInfo;
        this.tracker = new AdMonitorReporter<>(context, Base64DecryptUtils.decrypt(new byte[]{}, 91));
    }

    /**
     * Builds the layout only once. A second call returns early because rootView is already set, so
     * the listeners are not attached twice.
     */
    public void inflateView(ViewGroup container) {
        if (rootView != null) {
            return;
        }

        // The layout is picked by mapping the ad's template type through ScreenSizeHelper. Each
        // view is then looked up by a resource name resolved at runtime, and most are tagged with
        // the click area type they report.
        rootView = ViewUtils.inflate2(context, ScreenSizeHelper.getCodeForKey(adInfo.getTemplateType()), container);
        adContainer = (ViewGroup) ViewUtils.findViewWithClick(rootView,
                ResourceIdUtils.getResourceIdG(Base64DecryptUtils.decrypt(new byte[]{}, 85)),
                ClickAreaType.TYPE_OTHER);

        countdownView = (TextView) ViewUtils.findViewWithClick(rootView,
                ResourceIdUtils.getResourceIdG(Base64DecryptUtils.decrypt(new byte[]{}, 50)),
                ClickAreaType.TYPE_COUNTDOWN);
        // Mute and close are found with plain findView rather than findViewWithClick, so they get
        // no click area tag and are handled only by the listeners set below.
        muteButton = (ImageView) ViewUtils.findView(rootView,
                ResourceIdUtils.getResourceIdG((HexDecryptUtils.decrypt(new byte[]{}, 216))));

        brandView = (TextView) ViewUtils.findViewWithClick(rootView,
                ResourceIdUtils.getResourceIdG((HexDecryptUtils.decrypt(new byte[]{}, 152))),
                ClickAreaType.TYPE_BRAND);
        summaryView = (TextView) ViewUtils.findViewWithClick(rootView,
                ResourceIdUtils.getResourceIdG((HexDecryptUtils.decrypt(new byte[]{}, 18))),
                ClickAreaType.TYPE_SUMMARY);
        adMarkView = (TextView) ViewUtils.findViewWithClick(rootView,
                ResourceIdUtils.getResourceIdG((Base64DecryptUtils.decrypt(new byte[]{}, 208))),
                ClickAreaType.TYPE_ADMARK);
        ctaButton = (TextView) ViewUtils.findViewWithClick(rootView,
                ResourceIdUtils.getResourceIdG((HexDecryptUtils.decrypt(new byte[]{}, 225))),
                ClickAreaType.TYPE_BUTTON);
        iconView = (ImageView) ViewUtils.findViewWithClick(rootView,
                ResourceIdUtils.getResourceIdG((Base64DecryptUtils.decrypt(new byte[]{}, 186))),
                ClickAreaType.TYPE_ICON);
        closeButton = (ImageView) ViewUtils.findView(rootView,
                ResourceIdUtils.getResourceIdG((Base64DecryptUtils.decrypt(new byte[]{}, 241))));

        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMuted(!videoView.f);
            }
        });

        // Skips once skipping is allowed, otherwise behaves like an ad click
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same test adds the suffix to the countdown text in onVideoProgress, so the
                // label and the tap behaviour agree.
                if (shouldShowSkipButton()) {
                    skipVideo();
                    tracker.trackEvent(AdEvent.SKIP, adInfo);
                } else if (listener != null) {
                    listener.a(v);
                }
            }
        };
        countdownView.setOnClickListener(clickListener);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the video view before telling the listener, in the same order as the
                // non-blocked branch of skipVideo.
                videoView.k();
                videoView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.a();
                }
            }
        });

        // Registering this object routes all playback callbacks into the methods below. Each
        // ad-area view gets its own forwarding listener, and bindClick skips any view the template
        // does not contain.
        videoView.setOnVideoAdListener(this);
        bindClick(adContainer, createClickListener());
        bindClick(brandView, createClickListener());
        bindClick(summaryView, createClickListener());
        bindClick(adMarkView, createClickListener());
        bindClick(ctaButton, createClickListener());
        bindClick(iconView, createClickListener());
    }

    /**
     * Needs inflateView first. An empty icon path leaves the icon view as the layout defines it.
     * Otherwise the file is decoded and passed, with 30dp converted to pixels, to BitmapUtil.a.
     */
    public void bindAdInfo(BaseAdInfo adInfo) {
        brandView.setText(adInfo.getBrand());
        summaryView.setText(adInfo.getSummary());
        ctaButton.setText(adInfo.getButtonName());
        adMarkView.setText(adInfo.getAdMark());
        ViewUtils.ellipsizeWhenLaidOut(ctaButton);
        String iconPath = adInfo.getIconLocalPath();
        if (!TextUtils.isEmpty(iconPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(iconPath, BitmapHelper.getDecodeOptions());
            bitmap = BitmapUtil.a(bitmap, BitmapHelper.dpToPx(context, 30), BitmapUtil.HalfType.ALL);
            iconView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onVideoProgress(int playedMs, int totalMs) {
        // While the ad is blocked, progress is ignored, so position, duration and the countdown
        // keep their last values.
        if (AdSessionManager.isBlocked(adInfo)) {
            return;
        }

        currentPosition = playedMs;
        duration = totalMs;

        // Example: totalMs 15000 and playedMs 3400 give 11.6 seconds, shown as 12. If playedMs
        // passes totalMs, the max clamps the result to 0. The subtraction is done in int before
        // the division by 1000d.
        double remaining = (double) (Math.max(totalMs - playedMs, 0) / 1000d);
        double roundedRemaining = Math.round(remaining);
        String text = String.valueOf(Math.round(roundedRemaining));
        if (shouldShowSkipButton()) {
            text += HexDecryptUtils.decrypt(new byte[]{}, 142);
        }
        countdownView.setText(text);
    }

    @Override
    public void onVideoPrepared() {
    }

    @Override
    public void onVideoComplete() {
        // Completion goes straight to completeVideo, unlike onVideoEnd, which first goes through
        // the skip-mode check in skipVideo.
        completeVideo();
    }

    @Override
    public void onMuteChanged(boolean muted) {
        setMuted(muted);
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onMuteUnavailable() {
        // The null check makes this harmless before inflateView has found the button.
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
    }

    /**
     * The button is selected when sound is on, the inverse of the muted flag. muteButton must
     * already be found, so onMuteChanged also depends on inflateView.
     */
    public void setMuted(boolean muted) {
        videoView.setMute(muted);
        muteButton.setSelected(!muted);
    }

    /**
     * Each call makes a new listener that passes the tapped view to listener.a.
     */
    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(v);
                }
            }
        };
    }

    public final void skipVideo() {
        // Skip mode is read with 5 as the second argument. Mode 0 on an ad that is not blocked
        // hides the video and calls the listener's no-argument a, the same path as the close
        // button. Any other mode, or a blocked ad, is handled as completion.
        int skipMode = BaseAdInfo.getSkipMode(adInfo, 5);
        if (skipMode == 0 && !AdSessionManager.isBlocked(adInfo)) {
            if (videoView != null) {
                videoView.k();
                videoView.setVisibility(View.GONE);
            }
            if (listener != null) {
                listener.a();
            }
        } else {
            completeVideo();
        }
    }

    /**
     * Calls onVideoEnd before releasing the video. If the ad asks for automatic skip, it then
     * fires listener.a with a null view, the callback ad-area clicks use, so receivers must accept
     * null.
     */
    public final void completeVideo() {
        if (listener != null) {
            listener.onVideoEnd();
        }

        releaseVideo();

        if (adInfo.rewardAutoSkip()) {
            if (listener != null) {
                listener.a(null);
            }
        }
    }

    public final void releaseVideo() {
        // Does nothing when there is no video view or the ad is blocked. Otherwise it calls k and
        // then p on the video view.
        if (videoView != null && !AdSessionManager.isBlocked(adInfo)) {
            videoView.k();
            videoView.p();
        }
    }

    public final void bindClick(View view, View.OnClickListener listener) {
        if (null != view) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Returns false while the ad is blocked or when there is no ad. Otherwise the ad decides from
     * position, duration, the constant 5 and whether more than 5000 ms have played. Example: at
     * 5200 ms the last argument is true.
     */
    public final boolean shouldShowSkipButton() {
        if (AdSessionManager.isBlocked(adInfo)) {
            return false;
        }
        return adInfo != null ? adInfo.isShowSkipButton(currentPosition, duration, 5L, currentPosition > 5000L) : false;
    }

    @Override
    public void onVideoEnd() {
        // End of playback takes the skip path, so the skip mode chooses between close-like
        // handling and completion.
        skipVideo();
    }

    @Override
    public void onVideoPause() {
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (listener != null) {
            listener.onVideoResume();
        }
    }

    @Override
    public void onVideoStart() {
        // Resetting the position restarts the 5000 ms check in shouldShowSkipButton each time
        // playback starts.
        currentPosition = 0;
        if (listener != null) {
            listener.onVideoStart();
        }
    }

    /**
     * Can be called before or after inflateView, since every use of the listener checks for null.
     */
    public void setListener(InterstitialVideoView.d_2 listener) {
        this.listener = listener;
    }
}
