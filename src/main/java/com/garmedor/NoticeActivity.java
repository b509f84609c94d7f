/*
 * Shows a notice text, taken from a string extra of the launching Intent, in a window pinned to
 * the top of the screen. onCreate reads the orientation from the CDKeyDialog singleton and sets
 * the window flags and position before super.onCreate and setContentView. Landscape gets a
 * full-width window with smaller text, and other orientations are pushed down by the status bar
 * height. The notice closes on a tap on the close view or, through onTouchEvent, on any touch
 * outside the window.
 */
package com.garmedor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xd.smmfg.mi.R;

import sdk.core.common.base.ui.DisplayUtils;
import sdk.core.common.base.util.AppContextHolder;
import sdk.core.common.base.util.Logger4;
import sdk.core.common.common.manager.CDKeyDialog;

public class NoticeActivity extends Activity {

    public TextView noticeText;
    public String notice;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The app's target SDK, which is checked together with the device API level to decide
        // whether the orientation is applied.
        int i7i = getApplicationInfo().targetSdkVersion;
        int orientation = CDKeyDialog.getInstance().getOrientation();
        // On API 26-27 with target 28+ the orientation is only logged, not applied
        if (i7i >= 28 && Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28){
            Logger4.show(HexDecryptUtils.decrypt(new byte[]{}, 0xe2),HexDecryptUtils.decrypt(new byte[]{}, 0x5a));
        } else {
            setRequestedOrientation(orientation);
        }
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it.
        // FLAG_WATCH_OUTSIDE_TOUCH still reports each outside touch as ACTION_OUTSIDE, which
        // onTouchEvent uses to close the notice.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // With Gravity.TOP, layoutParams.y is an offset from the top edge. A status bar of 72 px
        // puts a portrait notice 72 px down, just below the status bar.
        layoutParams.gravity = Gravity.TOP;
        layoutParams.horizontalMargin = 0f;
        int margin = 0;
        // Only the exact SCREEN_ORIENTATION_LANDSCAPE value takes this branch. Sensor or reverse
        // landscape values get the status bar offset instead.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.verticalMargin = 0f;
        } else {
            margin = getStatusBarHeight();
        }
        layoutParams.y = margin;
        window.setAttributes(layoutParams);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hyc);
        findViewById(R.id.szf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // If the extra is absent, notice is null and the TextView shows empty text.
        notice = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 0x0f));
        noticeText = findViewById(R.id.m1c);
        // The new RelativeLayout params replace whatever params the layout gave the view,
        // including any alignment rules. They leave 10 dp side margins and a 2 dp top margin.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 0xe4), HexDecryptUtils.decrypt(new byte[]{}, 0x64));
            noticeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
            noticeText.setGravity(Gravity.LEFT);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DisplayUtils.dpToPx(this, 10f);
            params.rightMargin = DisplayUtils.dpToPx(this, 10f);
            params.topMargin = DisplayUtils.dpToPx(this, 2f);
            noticeText.setLayoutParams(params);
        }
        noticeText.setText(notice);
        // Reports a page view on each create, including when the activity is recreated.
        AppContextHolder.trackPage(HexDecryptUtils.decrypt(new byte[]{}, 0x5e), HexDecryptUtils.decrypt(new byte[]{}, 0x21), true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This event only arrives because of FLAG_WATCH_OUTSIDE_TOUCH. Returning true consumes it
        // once finish has been requested.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Looks up a dimension resource by name and returns its pixel size. If getIdentifier finds
     * nothing it returns 0 and the height stays 0. The 30 dp fallback applies only when the lookup
     * throws.
     */
    public int getStatusBarHeight() {
        int height = 0;
        try {
            int resourceId = getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 0xd6), HexDecryptUtils.decrypt(new byte[]{}, 0x77), Base64DecryptUtils.decrypt(new byte[]{}, 0x4b));
            if (resourceId > 0) {
                height = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            height = DisplayUtils.dpToPx(this, 30f);
        }
        return height;
    }
}
