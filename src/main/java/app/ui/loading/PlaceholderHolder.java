/*
 * Draws a loading placeholder: a black background, a line of white text near the screen centre,
 * and three white dots to the right of the text that bob up and down. The constructor measures the
 * text, places the dots from those measurements, then builds one ObjectAnimator per dot. Each
 * animator drives a custom Property whose setter writes the dot's y into the circles list and
 * calls invalidateSelf, so draw repaints the dots at their new positions. A bounds change stops
 * any running animation and restarts all three with a stagger.
 */
package app.ui.loading;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Property;
import android.view.animation.CycleInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.ArrayList;
import java.util.List;

import app.debug.core.util.CDKeyDialog;

public class PlaceholderHolder extends Drawable implements Animatable {

    public String text;
    public int textHeight;
    public int textWidth;
    /**
     * Horizontal gap in pixels between the text's right edge and the first dot, and between
     * successive dots.
     */
    public int circleSpacing = 30;
    public int textX;
    public int textY;
    public int circleRadius = 8;
    public Paint textPaint;
    public Paint circlePaint;
    /**
     * Holds one animator per dot, at the same index as circles and circleYProperties.
     */
    public List<ValueAnimator> animators;
    public List<Property<PlaceholderHolder, Integer>> circleYProperties;
    public List<ActivityChecker> circles;



    /**
     * Order matters: initTextPaint measures the text, and initCircles and initAnimators build on those
     * measurements. text must be non-null because measure calls text.length().
     */
    public PlaceholderHolder(Activity activity, String text) {
        this.text = text;
        initTextPaint(activity);
        initCircles();
        initAnimators();
    }

    /**
     * The index picks a circle in circles; an out-of-range index is ignored by both the getter and
     * the setter.
     */
    public final Property<PlaceholderHolder, Integer> createProperty(final int index) {
        // Each Property routes the animator's integer value to setCircleY for one dot index, so
        // the ObjectAnimator moves that dot without reflection on a field.
        return new Property<PlaceholderHolder, Integer>(Integer.class,
            Base64DecryptUtils.decrypt(new byte[]{109,102,105,99,57,89,68,122,10},235)) {
            @Override
            public Integer get(PlaceholderHolder object) {
                return object.getCircleY(index);
            }

            @Override
            public void set(PlaceholderHolder object, Integer value) {
                object.setCircleY(value,index);
            }
        };
    }

    public final ObjectAnimator createCircleAnimator(PropertyValuesHolder valuesHolder) {
        ObjectAnimator circleMove  = ObjectAnimator.ofPropertyValuesHolder(this,valuesHolder);
        // One full oscillation takes 800 ms.
        circleMove.setDuration(800);
        circleMove.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidateSelf();
            }
        });
        // CycleInterpolator(1) maps progress to sin(2πt), between −1 and 1, so the value swings
        // above and below the start value by the start-to-end distance and returns to the start.
        // Repeat count −1 is ValueAnimator.INFINITE, so the motion never finishes on its own.
        circleMove.setInterpolator(new CycleInterpolator(1));
        circleMove.setRepeatCount(-1);
        // This starts only the animators already in animators; the one being built is added after it
        // returns.
        start();
        return circleMove;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // drawColor fills the whole clip, which is why getOpacity can report OPAQUE.
        canvas.drawColor(Color.BLACK);
        canvas.drawText(text,textX,textY,textPaint);
        for (ActivityChecker circle : circles) {
            canvas.drawCircle(circle.x(),circle.y(),circle.radius(),circlePaint);
        }
    }

    @Override
    public boolean isRunning() {
        // Only the first animator is checked, so the result stands for all three dots.
        return animators != null && animators.get(0).isRunning();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Positions are not recomputed here; they come from the screen size measured in the
        // constructor, and only the animation is restarted.
        if (isRunning()) {
            stop();
        }
        startStaggered();
    }

    @Override
    public void setAlpha(int alpha) {
        // The black background is drawn with drawColor and ignores this alpha.
        textPaint.setAlpha(alpha);
        circlePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void start() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                animator.start();
            }
        }
    }

    @Override
    public void stop() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                // end() is used rather than cancel(), so each animator leaves its dot at the value
                // end() produces.
                animator.end();
            }
        }
    }

    // Reads the circle's y position but always reports 0
    public final int getCircleY(int index) {
        if (circles != null && circles.size() > index) {
            circles.get(index).y();
        }
        return 0;
    }

    public final void initCircles() {
        circles = new ArrayList<>();
        // The constructor stores its arguments as x, y and radius. Circles sit 30, 60 and 90 px
        // past the text's right edge on its baseline, radius 8. With textX 340 and width 300
        // they are at x 670, 700 and 730.
        circles.add(new ActivityChecker(textWidth + textX + circleSpacing, textY, circleRadius));
        circles.add(new ActivityChecker(textWidth + textX + circleSpacing * 2, textY, circleRadius));
        circles.add(new ActivityChecker(textWidth + textX + circleSpacing * 3, textY, circleRadius));
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setAntiAlias(false);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public final void initAnimators() {
        circleYProperties = new ArrayList<>();
        circleYProperties.add(createProperty(0));
        circleYProperties.add(createProperty(1));
        circleYProperties.add(createProperty(2));
        animators = new ArrayList<>();
        // Integer division drops the remainder before scaling. With textHeight 50 and textY 900,
        // the range is 875 to 885, and after the cycle interpolator the dot moves between 865 and
        // 885. If textHeight is under 10, both bounds equal textY and the dot stays still.
        animators.add(createCircleAnimator(PropertyValuesHolder.ofInt(circleYProperties.get(0), (textY - textHeight/10*5), (textY - textHeight/10*3))));
        animators.add(createCircleAnimator(PropertyValuesHolder.ofInt(circleYProperties.get(1), (textY - textHeight/10*5), (textY - textHeight/10*3))));
        animators.add(createCircleAnimator(PropertyValuesHolder.ofInt(circleYProperties.get(2), (textY - textHeight/10*5), (textY - textHeight/10*3))));
    }

    public final void initTextPaint(Activity activity) {
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextSize(70.0f);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStrokeWidth(7.0f);
        this.textPaint.setStrokeCap(Paint.Cap.ROUND);
        measure(activity);
    }

    public final void measure(Activity activity) {
        Rect rect = new Rect();
        this.textPaint.getTextBounds(text, 0, text.length(), rect);
        textWidth = rect.width();
        textHeight = rect.height();
        // The text is centred on half of the screen width, then shifted 50 px left. With 1080 and width
        // 300: 540 − 150 − 50 = 340.
        textX = CDKeyDialog.getScreenWidth(activity)/2 - textWidth/2 - 50;
        // textY is used as the text baseline and the circles' y.
        textY = CDKeyDialog.getScreenHeight(activity)/2 - textHeight/2;
    }

    public final void setCircleY(int value,int index) {
        if (circles != null && circles.size() > index) {
            circles.get(index).setY(value);
        }
    }

    // Starts each animator with a 100 ms stagger
    public final void startStaggered() {
        if (animators != null) {
            // The runnables run on the main thread, where the animators were created; delays are
            // 0, 100 and 200 ms.
            Handler handler = new Handler(Looper.getMainLooper());
            for (int i = 0; i < animators.size(); i++) {
                final int index = i;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // animators is read when the runnable runs, so it uses whatever list the
                        // field holds at that moment.
                        animators.get(index).start();
                    }
                }, (index*100));
            }
        }
    }

    /**
     * Inner class holding one dot's centre and radius; only y changes after construction, through
     * setY called from the animated Property.
     */
    public class ActivityChecker {

        public int x;
        public int y;
        public int radius;

        public ActivityChecker(int x, int y, int radius) {
            this.x = x;
            this.y = y;
            this.radius = radius;
        }

        public int x() {
            return x;
        }

        public int y() {
            return y;
        }

        public int radius() {
            return radius;
        }

        public void setY(int value) {
            y = value;
        }
    }
}
