/*
 * A frame layout that can set one side of its measured size from the other, using ratio as width
 * divided by height. The orientation setting decides which side is derived. With a zero ratio, or
 * with any orientation other than landscape or portrait, the parent's specs pass through
 * unchanged.
 */
package com.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.xd.smmfg.mi.R;

public class RatioFrameLayout extends FrameLayout {

    private float ratio = 0.0f;

    private int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        // Each attribute's position in this array is the index read back below, so the order must
        // match the getFloat and getInt calls.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { R.attr.ratio, R.attr.ratioOrientation });

        ratio = a.getFloat(0, 0.0f);
        // A missing orientation attribute defaults to 0, which equals
        // SCREEN_ORIENTATION_LANDSCAPE, while the one-argument constructor keeps the UNSPECIFIED
        // field default.
        screenOrientation = a.getInt(1, 0);

        a.recycle();
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float getRatio() {
        return ratio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (ratio != 0.0f) {
                // Landscape derives width from height. For example, height 400 with ratio 1.5
                // gives an exact width of 600, and the cast drops any fraction.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * ratio), MeasureSpec.EXACTLY);
            }
        } else if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (ratio != 0.0f) {
                // Portrait derives height from width. For example, width 600 with ratio 1.5 gives
                // an exact height of 400.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRatio(float ratio) {
        // The new ratio is used on the next measure pass; no relayout is requested here.
        this.ratio = ratio;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }



}
