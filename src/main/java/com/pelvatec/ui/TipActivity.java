/*
 * Shows a small window pinned to the top of the screen with a message taken from the launching
 * Intent and a close control. The window closes on the close button or on any touch outside it.
 * onCreate reads a page index from AdConfig and uses it twice: as the requested screen
 * orientation, and to choose between a full-width bar at the very top (index 0) or a window placed
 * below the status bar. Once the text is shown, a true flag is written through SpUtils.
 */
package com.pelvatec.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xd.smmfg.mi.R;

import app.toast.DensityUtils;
import app.util.LogUtils;
import app.util.SpUtils;
import app.ads.config.AdConfig;

public class TipActivity extends Activity {
    public TextView mMessageView ;
    public String mMessage;
    /**
     * Looks up a dimension resource by a decrypted name, type and package and returns its size in
     * pixels. If anything throws, it falls back to 30 dp converted to pixels.
     */
    public int getStatusBarHeight(){
        int result=0;
        try {
            int resourceId=getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 198),Base64DecryptUtils.decrypt(new byte[]{}, 181),Base64DecryptUtils.decrypt(new byte[]{}, 254));
            // getIdentifier returns 0 when no such resource exists, so in that case the method
            // returns 0 rather than the 30 dp fallback.
            if (resourceId>0){
                result=getResources().getDimensionPixelSize(resourceId);
            }
        }catch (Exception e){
            result=DensityUtils.dpToPx(this, 30.0F);
        }
        return result;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        int pageIndex=AdConfig.getInstance().getPageIndex();
        // On API 26 or 27 (O up to, but not including, P) with a target SDK of 28 or higher, the
        // orientation request is skipped and only a warning is logged.
        if (targetSdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT>=Build.VERSION_CODES.O && Build.VERSION.SDK_INT<Build.VERSION_CODES.P){
            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 44),HexDecryptUtils.decrypt(new byte[]{}, 57));
        }else {
            // The page index is passed straight through as an orientation constant, so 0 requests
            // landscape and 1 requests portrait.
            setRequestedOrientation(pageIndex);
        }
        // NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it.
        // WATCH_OUTSIDE_TOUCH then reports those touches here as ACTION_OUTSIDE, which
        // onTouchEvent relies on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        Window window = this.getWindow();
        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);//让内容界面全屏显示
        //设置window的属性。
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP;
        wlp.horizontalMargin=0f;
        // With TOP gravity, y is the offset from the top edge. Index 0 sits at 0; any other index
        // sits just below the status bar.
        wlp.y=pageIndex==0? 0:getStatusBarHeight();
        // Only index 0 forces full width. Other indices keep the width the window already has.
        if (pageIndex==0){
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.verticalMargin=0;
        }
        window.setAttributes(wlp);
          super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
        // If the extra is missing, this is null, and the TextView then shows empty text.
        mMessage = getIntent().getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 171));
        mMessageView = findViewById(R.id.message);
        if (pageIndex==0){
            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 135),HexDecryptUtils.decrypt(new byte[]{}, 242));
            // Index 0 gets a compact style: 10sp text, left-aligned, full width, with 10 dp side
            // margins and a 2 dp top margin. The new RelativeLayout params replace whatever layout
            // rules the XML gave this view.
            mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10f);
            mMessageView.setGravity(android.view.Gravity.LEFT);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin= DensityUtils.dpToPx(this, 10.0F);
            layoutParams.rightMargin=DensityUtils.dpToPx(this, 10.0F);
            layoutParams.topMargin=DensityUtils.dpToPx(this, 2.0F);
            mMessageView.setLayoutParams(layoutParams);
        }
        mMessageView.setText(mMessage);
        // The flag is written again every time the activity is created, not only the first time.
        SpUtils.putBoolean3(Base64DecryptUtils.decrypt(new byte[]{}, 218),HexDecryptUtils.decrypt(new byte[]{}, 27), true);

    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_OUTSIDE only arrives because of the WATCH_OUTSIDE_TOUCH flag set in onCreate.
        // Returning true consumes the touch after closing.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            this.finish();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
