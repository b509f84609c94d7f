/*
 * Binds an interstitial video ad's layout to its ad data and passes playback events between an
 * InterstitialVideoView and a listener. The constructor stores the context, the video view and the
 * ad info. bindViews must run before fillInfo, setMuted or any progress callback, because those
 * use the views it looks up and it is where this holder registers itself with the video view.
 * Progress callbacks update positionMs and durationMs, which drive the countdown text and the skip
 * decision. Taps on content views go to the listener's a(View), while countdown taps either skip,
 * and are tracked, or fall through to the same listener call.
 */
package CyreZo.ads.sdk.core.internal.template.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import c.a.a.a.a.n.a_2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import CyreZo.ads.sdk.core.internal.analytics.AdEventTracker;
import CyreZo.ads.sdk.core.internal.util.AnalyticsManager;
import CyreZo.ads.sdk.core.internal.util.ViewFinder;
import CyreZo.ads.sdk.core.internal.util.AdSource;
import CyreZo.ads.sdk.core.internal.util.display.ActivityChecker;
import CyreZo.ads.sdk.core.internal.util.ResourceIds;

public class PlaceholderHolder implements a_2.u6b1au6b1au8975u7e92u77d8u7e92u6b1au8975_2 {
    public Context appContext;
    public View rootView;
    public InterstitialVideoView.d_2 listener;
    public AdEventTracker<BaseAdInfo> placeholder;
    public ViewGroup container;
    public TextView brandView, adMarkView, summaryView,
            buttonView;
    public ImageView iconView, muteButton;
    public ImageView closeButton;
    public TextView countdownView;

    /**
     * Last position and duration from the progress callback, in milliseconds; onVideoStart resets
     * only positionMs to 0 and leaves durationMs as it was.
     */
    public long positionMs;
    public long durationMs;
    public InterstitialVideoView videoView;
    public BaseAdInfo info;

    public void setListener(InterstitialVideoView.d_2 listener) {
        this.listener = listener;
    }

    @Override
    public void onVideoStart() {
        positionMs = 0;
        if (listener != null){
            listener.onVideoStart();
        }
    }

    @Override
    public void a(int position, int duration) {
        // When skip is disabled the method returns before storing anything, so positionMs and
        // durationMs stay at their last values and the countdown text is not changed.
        if (AnalyticsManager.isSkipDisabled(info)) return;
        positionMs = position;
        durationMs = duration;
        // seconds left, rounded
        int pros = Math.max(duration - position, 0);
        double roundS = Math.round(pros / 1000.0);
        String left = String.valueOf(Math.round(roundS));
        // Once skipping is allowed, a decrypted suffix is added after the seconds, so the same
        // view shows both the countdown and the skip state.
        if (canShowSkipButton()) {
            left = left + HexDecryptUtils.decrypt(new byte[]{}, 209);
        }
        countdownView.setText(left);
    }

    @Override
    public void b() {
        // Ends playback along the normal finish path instead of the skip-mode check in handleSkip.
        finishVideo();
    }

    @Override
    public void d() {

    }

    @Override
    public void onVideoEnd() {
        // A natural end goes through handleSkip, so skip mode 0 closes the video here just as a
        // skip tap would.
        handleSkip();
    }

    @Override
    public void a() {

    }

    @Override
    public void b(boolean soundOff) {
        // Relays the mute flag to setMuted, which needs bindViews to have set muteButton.
        setMuted(soundOff);
    }

    @Override
    public void e() {
        if (muteButton != null) muteButton.setVisibility(View.GONE);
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

    public PlaceholderHolder(Context appContext, InterstitialVideoView videoView, BaseAdInfo info) {
        this.appContext = appContext;
        this.videoView = videoView;
        this.info = info;

        // One tracker per holder, used only to record SKIP events from the countdown tap.
        placeholder = new AdEventTracker<>(
                appContext, HexDecryptUtils.decrypt(new byte[]{}, 133));
    }

    public void setMuted(boolean muted) {
        videoView.setMute(muted);
        // The button is selected while sound is on, the inverse of the muted flag.
        muteButton.setSelected(!muted);
    }

    public final void releaseVideo() {
        if (videoView != null) {
            // When skip is disabled the video view's k and p are not called.
            if (!AnalyticsManager.isSkipDisabled(info)) {
                videoView.k();
                videoView.p();
            }
        }
    }

    public void bindViews(ViewGroup parent) {
        // The null check means only the first call inflates and wires views; later calls keep the
        // existing views and listeners.
        if (rootView == null) {
            // The layout is chosen by the ad's template type; content views below are looked up
            // with a ClickAreaType, while the mute and close buttons are found through getStore
            // without one.
            rootView = ViewFinder.pendingUrls(appContext, AdSource.getLayoutId(info.getTemplateType()), parent);
            container = (ViewGroup) ViewFinder.removeListener(rootView,
                    ResourceIds.getId(Base64DecryptUtils.decrypt(new byte[]{}, 227)), ClickAreaType.TYPE_OTHER);
            countdownView = (TextView) ViewFinder.removeListener(rootView,
                    ResourceIds.getId(Base64DecryptUtils.decrypt(new byte[]{}, 106)), ClickAreaType.TYPE_COUNTDOWN);
            muteButton = (ImageView) ViewFinder.getStore(rootView,
                    ResourceIds.getId(Base64DecryptUtils.decrypt(new byte[]{}, 215)));

            brandView = (TextView) ViewFinder.removeListener(rootView,
                    ResourceIds.getId(Base64DecryptUtils.decrypt(new byte[]{}, 181)), ClickAreaType.TYPE_BRAND);
            summaryView = (TextView) ViewFinder.removeListener(rootView,
                    ResourceIds.getId(HexDecryptUtils.decrypt(new byte[]{}, 168)), ClickAreaType.TYPE_SUMMARY);
            adMarkView = (TextView) ViewFinder.removeListener(rootView,
                    ResourceIds.getId(HexDecryptUtils.decrypt(new byte[]{}, 58)), ClickAreaType.TYPE_ADMARK);
            buttonView = (TextView) ViewFinder.removeListener(rootView,
                    ResourceIds.getId(Base64DecryptUtils.decrypt(new byte[]{}, 120)), ClickAreaType.TYPE_BUTTON);
            iconView = (ImageView) ViewFinder.removeListener(rootView,
                    ResourceIds.getId(HexDecryptUtils.decrypt(new byte[]{}, 172)), ClickAreaType.TYPE_ICON);

            closeButton = (ImageView) ViewFinder.getStore(rootView,
                    ResourceIds.getId(Base64DecryptUtils.decrypt(new byte[]{}, 31)));

            muteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the negation of the video view's f field to setMuted, so each tap
                    // flips the mute state from what the view reports.
                    setMuted(!getVideoView(PlaceholderHolder.this).f);
                }
            });

            countdownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The skip check is made at tap time, so the same tap either skips and logs
                    // SKIP or, before skipping is allowed, reaches the listener like a tap on the
                    // ad content.
                    if (canSkip(PlaceholderHolder.this)) {
                        skip(PlaceholderHolder.this);
                        getPlaceholder(PlaceholderHolder.this).trackEvent(AdEvent.SKIP, getInfo(PlaceholderHolder.this));
                    } else if (getListener(PlaceholderHolder.this) != null) {
                        getListener(PlaceholderHolder.this).a(v);
                    }
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing hides the video and calls the listener's a() without going through
                    // finishVideo, so the listener gets no onVideoEnd here.
                    getVideoView(PlaceholderHolder.this).k();
                    getVideoView(PlaceholderHolder.this).setVisibility(View.GONE);
                    if (getListener(PlaceholderHolder.this) != null)
                        getListener(PlaceholderHolder.this).a();
                }
            });

            // Playback callbacks reach this holder only after this registration.
            videoView.setOnVideoAdListener(this);
            // Each view gets its own listener instance; views missing from the layout are null and
            // setClickListener skips them.
            setClickListener(container, createVideoClickListener());
            setClickListener(brandView, createVideoClickListener());
            setClickListener(summaryView, createVideoClickListener());
            setClickListener(adMarkView, createVideoClickListener());
            setClickListener(buttonView, createVideoClickListener());
            setClickListener(iconView, createVideoClickListener());
        }
    }


    /**
     * Static accessors used by the anonymous click listeners to reach this holder's fields.
     */
    public static InterstitialVideoView.d_2 getListener(PlaceholderHolder holder) {
        return holder.listener;
    }

    public static InterstitialVideoView getVideoView(PlaceholderHolder holder) {
        return holder.videoView;
    }

    public final View.OnClickListener createVideoClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(PlaceholderHolder.this) != null)
                    getListener(PlaceholderHolder.this).a(v);
            }
        };
    }

    public final void setClickListener(View v, View.OnClickListener listener) {
        if (v != null) v.setOnClickListener(listener);
    }

    /**
     * Order: the listener hears the end first, then the video is released, and only if the ad has
     * rewardAutoSkip does the listener also get a(null).
     */
    public final void finishVideo() {
        if (listener != null) {
            listener.onVideoEnd();
        }

        releaseVideo();

        if (info.rewardAutoSkip() && listener != null) listener.a(null);
    }

    public final void handleSkip() {
        // skip mode 0 closes the video and notifies the listener instead of finishing it
        if ((BaseAdInfo.getSkipMode(info, 5) != 0) || AnalyticsManager.isSkipDisabled(info)) {
            finishVideo();
        } else {
            if (videoView != null) {
                videoView.k();
                videoView.setVisibility(View.GONE);
            }
            if (listener != null) listener.a();
        }
    }

    public final boolean canShowSkipButton() {
        // Returns false when skip is disabled or info is null; otherwise the decision belongs to
        // isShowSkipButton.
        if (AnalyticsManager.isSkipDisabled(info)) return false;
        boolean skipAvailable = false;
        if (info != null) {
            // The last flag becomes true only after more than 5000 ms have played: positionMs 6000
            // gives true, exactly 5000 gives false.
            skipAvailable = info.isShowSkipButton(positionMs, durationMs, 5, positionMs > 5000);
        }
        return skipAvailable;
    }

    public static boolean canSkip(PlaceholderHolder holder) {
        return holder.canShowSkipButton();
    }

    /**
     * Texts come from the argument, not the info field; the icon is decoded only when the local
     * path is non-empty, then passed to BitmapUtil.a with 30 dp converted to pixels before it is
     * shown.
     */
    public void fillInfo(BaseAdInfo info) {
        brandView.setText(info.getBrand());
        summaryView.setText(info.getSummary());
        buttonView.setText(info.getButtonName());
        adMarkView.setText(info.getAdMark());
        ViewFinder.styleButton(buttonView);
        String iconUrl = info.getIconLocalPath();
        if (!TextUtils.isEmpty(iconUrl)) {
            Bitmap bitmap = BitmapFactory.decodeFile(iconUrl, ActivityChecker.getDecodeOptions());

            bitmap = BitmapUtil.a(bitmap, ActivityChecker.dpToPx(appContext, 30), BitmapUtil.HalfType.ALL);
            iconView.setImageBitmap(bitmap);
        }
    }

    /**
     * Static entry used by the countdown listener to run handleSkip.
     */
    public static void skip(PlaceholderHolder holder) {
        holder.handleSkip();
    }

    public static BaseAdInfo getInfo(PlaceholderHolder holder) {
        return holder.info;
    }

    public static AdEventTracker<BaseAdInfo> getPlaceholder(PlaceholderHolder holder) {
        return holder.placeholder;
    }
}
