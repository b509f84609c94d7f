/*
 * Builds and drives a countdown label and a mute toggle shown over a video ad player. createView
 * inflates the layout once, finds both views, and registers this object as the mute button's click
 * listener and as the player's video listener. Player callbacks then feed it: onProgress stores
 * position and duration and rewrites the label, onVideoStart and onVideoEnd flip videoEnded, and
 * onAdFinished hides the mute button. setMuted and onProgress use the views without null checks,
 * so createView must run before they are reached.
 */
package ad.countdown;

import app.ads.util.ResourceIdUtils;
import app.ads.util.ViewUtils;
import ad.sdk.internal.core.module.video.BaseVideoLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class SkipCountdownView implements View.OnClickListener, BaseVideoLayout.VideoAdListener {

    public Context context;
    public BaseVideoLayout adPlayer;
    public View rootView;

    public TextView countdownText;
    public ImageView muteButton;

    /**
     * Last progress values from onProgress, in milliseconds; canShowSkipButton and isSkippable
     * judge from these rather than asking the player.
     */
    public long positionMs;
    public long durationMs;
    /**
     * Set by onVideoEnd and cleared by onVideoStart, so isSkippable turns true once playback has
     * ended, whatever the position.
     */
    public boolean videoEnded;

    public SkipCountdownView(Context context, BaseVideoLayout player) {
        this.context = context;
        this.adPlayer = player;
    }

    /**
     * Only takes effect after createView has found the countdown view; a listener passed earlier
     * is dropped, not kept for later.
     */
    public void setCountdownClickListener(View.OnClickListener listener) {
        if (countdownText != null) {
            countdownText.setOnClickListener(listener);
        }
    }

    /**
     * Returns false when there is no player or the player has no ad info; otherwise the ad info
     * decides, given the stored position and duration, two fixed arguments of 30 and false.
     */
    public boolean canShowSkipButton() {
        if (adPlayer == null) {
            return false;
        }

        BaseAdInfo ad = adPlayer.getAdInfo();
        if (ad == null) {
            return false;
        }

        return ad.isShowSkipButton(positionMs, durationMs, 30L, 30L, false);
    }

    @Override
    public void onProgress(int position, int duration) {
        positionMs = position;
        durationMs = duration;
        // Remaining time in whole seconds, rounded to nearest and floored at zero: duration 15000
        // and position 12400 leave 2600 ms, 2.6, shown as 3; a position past the duration shows 0.
        long seconds = Math.round(Math.max(duration - position, 0) / 1000.0);
        long leftSeconds = Math.round((double) seconds);
        // The label is the seconds plus a fixed suffix, with a second suffix added while
        // canShowSkipButton holds.
        String value = leftSeconds + HexDecryptUtils.decrypt(new byte[]{}, 53);
        if (canShowSkipButton()) {
            value += HexDecryptUtils.decrypt(new byte[]{}, 117);
        }
        countdownText.setText(value);
    }

    /**
     * Button selection is the inverse of the player's mute state, so a selected button means sound
     * is on.
     */
    public void setMuted(boolean muted) {
        adPlayer.setMute(muted);
        muteButton.setSelected(!muted);
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdFinished() {
        // Guards the case where createView never ran and the button was never found.
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdBuffering() {
    }

    @Override
    public void onMuteChanged(boolean mute) {
        // Routing the player's own change through setMuted keeps the button's selected state in
        // step with the player.
        setMuted(mute);
    }

    /**
     * Independent of canShowSkipButton: with videoEnded false, a position of 29999 ms gives false
     * and 30000 ms gives true.
     */
    public boolean isSkippable() {
        return videoEnded || positionMs >= 30 * 1000;
    }

    public void createView(ViewGroup parent) {
        // The rootView guard makes repeated calls reuse the first inflated views, so listeners are
        // not registered twice.
        if (rootView == null) {
            int resId = ResourceIdUtils.getResourceIdD(HexDecryptUtils.decrypt(new byte[]{}, 68));
            rootView = ViewUtils.inflate2(context, resId, parent);
            int id = ResourceIdUtils.getResourceIdG(HexDecryptUtils.decrypt(new byte[]{}, 155));
            // The countdown view is looked up with the TYPE_COUNTDOWN click area type; the mute
            // button is found as a plain child view.
            countdownText = (TextView) ViewUtils.findViewWithClick(rootView, id, ClickAreaType.TYPE_COUNTDOWN);
            id = ResourceIdUtils.getResourceIdG(HexDecryptUtils.decrypt(new byte[]{}, 204));
            muteButton = (ImageView) ViewUtils.findChildView(rootView, id);
            muteButton.setOnClickListener(SkipCountdownView.this);
            adPlayer.setOnVideoAdListener(SkipCountdownView.this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only a view whose id matches this runtime-resolved id toggles mute, flipping the
        // player's current muted flag.
        if (v.getId() == ResourceIdUtils.getResourceIdG(Base64DecryptUtils.decrypt(new byte[]{}, 199))) {
            setMuted(!adPlayer.muted);
        }
    }

    @Override
    public void onVideoStart() {
        videoEnded = false;
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoEnd() {
        videoEnded = true;
    }
}
