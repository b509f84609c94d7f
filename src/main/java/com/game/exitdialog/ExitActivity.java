/*
 * Confirmation dialog activity in which one button only closes it, the other closes it and exits
 * the app, and Back does nothing.
 */
package com.game.exitdialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.xd.smmfg.mi.R;

import ads.bridge.GameSdkBridge;
import app.ads.config.AdConfig;

public class ExitActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sea || v.getId() == R.id.t1r) {
            finish();
        }
        // Only this button also exits the application, after finish has been requested.
        if (v.getId() == R.id.t1r) {
            GameSdkBridge.getInstance().applicationExit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation and window setup come before super.onCreate and setContentView, so they
        // apply before the layout is inflated.
        setRequestedOrientation(AdConfig.getInstance().getPageIndex());
        AdConfig.getInstance().setupWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yqx);
        findViewById(R.id.sea).setOnClickListener(this);
        findViewById(R.id.t1r).setOnClickListener(this);
        // Full width, content height, centred: the activity shows as a centred band.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Left empty, so Back neither closes nor exits; only the two buttons do.
     */
    @Override
    public void onBackPressed() {
    }
}
