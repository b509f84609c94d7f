/*
 * Draws a countdown as a filled circle, a stroked arc that grows clockwise from the top, and a
 * centered label, driven by a CountDownTimer that ticks every 50 ms. The constructor reads colors,
 * stroke width, text and text size from styled attributes. initPaints then builds the three paints
 * and a StaticLayout from that first text, and onMeasure uses the layout whenever a size is not
 * exact. startCountDown and each tick update sweepAngle and text, then invalidate so onDraw
 * repaints. duration stays 5000 ms unless setTimeLength is called before the countdown starts.
 */
package com.lorsavia;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xd.smmfg.mi.R;

import sdk.core.lib.ui.log.Logger4;

public class CountDownCircleView extends View {
    private static final String TAG = CountDownCircleView.class.getSimpleName();

    private static final int DEFAULT_BACKGROUND_COLOR = 0x50555555;
    private static final int DEFAULT_PROGRESS_COLOR = 0xFF6ADBFE;

    private static final float DEFAULT_STROKE_WIDTH = 5;
    private static final float DEFAULT_DIAMETER = 50;

    /**
     * -1 as an ARGB int is 0xFFFFFFFF, which is opaque white.
     */
    private static final int DEFAULT_TEXT_COLOR = -1;
    private int progressColor;
    private int backgroundColor;
    private Paint backgroundPaint;
    private Paint progressPaint;
    private int textColor;
    private float textSize;
    private float strokeWidth;
    private TextPaint textPaint;
    private StaticLayout layout;
    private String text;
    private String defaultText = "";
    /**
     * Arc length in degrees, from 0 to 360, measured from the top of the circle.
     */
    private float sweepAngle = 0;
    /**
     * Total countdown in milliseconds; both the arc fraction and the seconds label are computed
     * from it.
     */
    private long duration = 5 * 1000;
    /**
     * startCountDown cancels and replaces this timer; cancelTimer stops it.
     */
    public CountDownTimer timer = null;

    public CountDownCircleView(Context context) {
        this(context, null);
    }

    public CountDownCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The indices 0 to 5 read below follow this array's order, so reordering the array changes
        // which attribute each getter reads.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[] {
                        R.attr.yyk, R.attr.zcz,
                        R.attr.ddq,
                        R.attr.fe_,
                        R.attr.bag,
                        R.attr.wgd});

        backgroundColor = typedArray.getColor(0, DEFAULT_BACKGROUND_COLOR);
        progressColor = typedArray.getColor(1, DEFAULT_PROGRESS_COLOR);
        strokeWidth = typedArray.getDimension(2, DEFAULT_STROKE_WIDTH);
        text = typedArray.getString(3);
        if (text == null) {
            text = defaultText;
        }
        // Size reads index 5 and color reads index 4; when the size attribute is absent, text size
        // falls back to 50 px.
        textSize = typedArray.getDimension(5, DEFAULT_DIAMETER);
        textColor = typedArray.getColor(4, DEFAULT_TEXT_COLOR);
        typedArray.recycle();
        initPaints();
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        // The layout is built once here from the initial text and is not rebuilt when text
        // changes, so onMeasure keeps using the first text's size.
        int width = (int) textPaint.measureText(text);
        layout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int measuredWidth = this.getMeasuredWidth();
        int measuredHeight = this.getMeasuredHeight();
        // The shorter side sets the radius so the circle fits; for 200x100 the center is (100,50)
        // and the radius is 50.
        int minWidth = Math.min(measuredWidth, measuredHeight);
        int width = measuredWidth / 2;
        float widthNeo = width;
        int height = measuredHeight / 2;
        float heightNeo = height;
        int radius = minWidth / 2;
        float radiusNeo = radius;
        canvas.drawCircle(widthNeo, heightNeo, radiusNeo, backgroundPaint);
        RectF rect;
        // The arc bounds are inset by half the stroke so the stroke stays inside the circle; for
        // 200x100 with stroke 5 the rect is (52.5, 2.5, 147.5, 97.5).
        if (measuredWidth > measuredHeight) {
            rect = new RectF(width - radius + strokeWidth / 2, 0 + strokeWidth / 2, width + radius - strokeWidth / 2, measuredHeight - strokeWidth / 2);
        } else {
            rect = new RectF(strokeWidth / 2, height - radius + strokeWidth / 2, measuredWidth - strokeWidth / 2, heightNeo - strokeWidth / 2 + radiusNeo);
        }
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise; useCenter false draws an open
        // arc, not a wedge.
        canvas.drawArc(rect, -90, sweepAngle, false, progressPaint);
        // With Align.CENTER, x is the horizontal center, and shifting the baseline by half the
        // text size minus descent roughly centers the glyphs vertically.
        canvas.drawText(text, widthNeo, heightNeo - textPaint.descent() + textPaint.getTextSize() / 2, textPaint);
        // Moves the origin to the horizontal center, half the layout height above the vertical
        // center (integer division), then draws the StaticLayout there as well as the drawText
        // label.
        canvas.translate(widthNeo, height - layout.getHeight() / 2);
        layout.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Under AT_MOST or UNSPECIFIED the view takes the layout's size and ignores the spec's
        // size.
        if (widthMode == MeasureSpec.EXACTLY) {
        } else {
            widthSize = layout.getWidth();
        }
        if (heightMode == MeasureSpec.EXACTLY) {
        } else {
            heightSize = layout.getHeight();
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    public void setCountDownTimerListener(CountDownListener countDownTimerListener) {
        this.listener = countDownTimerListener;
    }

    /**
     * Replaces the label; only when it matches one fixed decoded string does the text size switch
     * to 35 px, and it stays at 35 afterwards.
     */
    public void setEndText(String text) {
        this.text = text;
        if (textPaint!=null && !TextUtils.isEmpty(text)) {
            if (text.equals(Base64DecryptUtils.decrypt(new byte[]{}, 133))) {
                textPaint.setTextSize(35);
            }
        }
        invalidate();
    }

    /**
     * The label shows whole seconds, so 5500 ms shows "5".
     */
    public void setTimeLength(long duration) {
        this.duration = duration;
        text = String.valueOf(duration / 1000);
        invalidate();
    }



    /**
     * After a cancel, sweepAngle and text keep their last values and the listener's onFinish is
     * not called.
     */
    public void cancelTimer() {
        if (timer!=null) {
            timer.cancel();
        }
    }

    private CountDownListener listener;

    /**
     * hasCountDown is the time already elapsed in ms; with duration 5000 and hasCountDown 2000,
     * the arc starts at 144°, the label is "3" and the timer runs 3000 ms.
     */
    public void startCountDown(long hasCountDown) {
        if (listener != null) {
            listener.onStart();
        }
        if (null != timer) {
            timer.cancel();
        }

        if (hasCountDown > 0) {
            sweepAngle = (float) hasCountDown / duration * 360;
            text = String.valueOf((duration - hasCountDown) / 1000);
            // When the label equals a fixed decoded string and at least 50 ms remain, it is
            // swapped for another fixed string.
            if (text.equals(Base64DecryptUtils.decrypt(new byte[]{}, 101))) {
                if ((duration - hasCountDown) / 50 > 0) {
                    text = HexDecryptUtils.decrypt(new byte[]{}, 56);
                }
            }
            invalidate();
        } else {
            sweepAngle = 0;
            // Zero or negative input is clamped to 0, so the timer runs the full duration and the
            // log shows 0.
            hasCountDown = 0;
        }

        Logger4.log(TAG, HexDecryptUtils.decrypt(new byte[]{}, 213)
                + duration + HexDecryptUtils.decrypt(new byte[]{}, 120)
                + hasCountDown);

        // Each tick recomputes from millisUntilFinished instead of adding up steps, so late ticks
        // do not cause drift.
        timer = new CountDownTimer(duration - hasCountDown, 50) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The float cast avoids integer division; with duration 5000 and 1250 ms left,
                // this gives 3750/5000*360 = 270°.
                sweepAngle = (float) (duration - millisUntilFinished) / duration * 360;
                // Seconds are floored, so 1250 ms left shows "1".
                text = String.valueOf(millisUntilFinished / 1000);
                if (text.equals(Base64DecryptUtils.decrypt(new byte[]{}, 98)) ) {
                    if (millisUntilFinished / 50 > 0) {
                        text = HexDecryptUtils.decrypt(new byte[]{}, 28);
                    }
                }
                invalidate();
            }

            @Override
            public void onFinish() {
                // Forces a full circle, since the last tick can arrive before 0 ms.
                sweepAngle = 360;
                invalidate();
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    /**
     * onStart fires at the start of startCountDown, before the timer is created; onFinish fires
     * after the arc is set to 360.
     */
    public interface CountDownListener {
        void onStart();
        void onFinish();
    }
}
