/*
 * Shows a full-screen splash ad identified by an integer request id from the launching intent, and
 * finishes at once when the id is missing. onCreate resolves the ad data through NativeAdBridge
 * and wraps it in a SplashAdView. The view attaches its content through an AdViewHost that fills
 * the main and bottom containers. startCountdown then shows a 15-second countdown, after which the
 * close button appears. Closing shuts the view, dismisses the matching AdManager2 request and
 * finishes the activity; back presses are ignored, so the close button is the only exit.
 */
package com.renlafen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.lorsavia.CountDownCircleView;
import com.xd.smmfg.mi.R;

import ad.manager.AdManager2;
import ad.manager.AdViewHost;
import ad.manager.NativeAdBridge;
import app.ads.view.NativeAdView;
import ad.banner.view.SplashAdView;
import app.util.LogUtils;
import app.util.MainThreadUtils;

public class AdSplashActivity extends Activity {

    public LinearLayout container;

    public SplashAdView adView;

    public ImageView closeButton;

    public NativeAdView adData;

    public LinearLayout bottomContainer;

    public CountDownCircleView countdownView;

    public int requestId;

    public static final String TAG = AdSplashActivity.class.getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 240));
        setContentView(R.layout.oiu);
        // -1 is returned when the extra is absent, and it serves as the missing-id marker checked
        // next.
        requestId = getIntent().getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 237), -1);
        if (requestId == -1) {
            LogUtils.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 108));
            this.finish();
            return;
        }

        adData = (NativeAdView) NativeAdBridge.getInstance().getNativeDataById(requestId);
        adView = new SplashAdView(this, adData);

        container = findViewById(R.id.p0c);
        bottomContainer = findViewById(R.id.dfk);
        countdownView = findViewById(R.id.d5e);
        closeButton = findViewById(R.id.aht);

        adView.bindAd(new AdViewHost() {
            @Override
            public void attachView(View view, String originalVideoUrl) {
                // Keeps layout params the view already has, and otherwise fills the container in
                // both directions. Old children are removed first, so repeated attachments show
                // only the latest view.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                }
                view.setLayoutParams(layoutParams);
                container.removeAllViews();
                container.addView(view);

                bottomContainer.removeAllViews();
                bottomContainer.addView(adView.getBottomView());
            }

            @Override
            public Activity getActivity() {
                return AdSplashActivity.this;
            }
        });

        startCountdown();
    }

    /**
     * 开启广告倒计时
     */
    public final void startCountdown() {

        // The 15000 ms delay matches the countdown's time length, so the close button takes the
        // countdown's place once that time has passed.
        MainThreadUtils.postDelayedOnMain(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.GONE);
            }
        }, 15 * 1000L);


        countdownView.setVisibility(View.VISIBLE);
        // Posted through the view's queue, so it runs after onCreate has finished, with the length
        // given in milliseconds and 15 passed to startCountDown.
        countdownView.post(new Runnable() {
            @Override
            public void run() {
                countdownView.setTimeLength(15 * 1000L);
                countdownView.startCountDown(15L);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Setting adView to null after closing makes later taps do nothing, so close
                    // and dismiss run at most once. Any exception is only printed and leaves the
                    // activity open.
                    if (adView != null) {
                        adView.close();
                        AdManager2.getInstance4().getRequest(requestId).dismiss();
                        adView = null;
                        AdSplashActivity.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // 禁止返回
    }
}
