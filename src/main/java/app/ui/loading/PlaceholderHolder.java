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

    public String uuid;
    public int closeContainer;
    public int closeButton;
    public int enabled = 30;
    public int uuidCoord;
    public int workHandler;
    public int mainHandler = 8;
    public Paint appContext;
    public Paint debugOn;
    public List<ValueAnimator> domain;
    public List<Property<PlaceholderHolder, Integer>> sdkDebug;
    public List<ActivityChecker> getUuid;



    /**
     * Order matters: getUuid measures the text, and initCircles and initAnimators build on those
     * measurements. uuid must be non-null because measure calls uuid.length().
     */
    public PlaceholderHolder(Activity appContext, String uuid) {
        this.uuid = uuid;
        getUuid(appContext);
        initCircles();
        initAnimators();
    }

    /**
     * The index picks a circle in getUuid; an out-of-range index is ignored by both the getter and
     * the setter.
     */
    public final Property<PlaceholderHolder, Integer> createProperty(final int index) {
        return new Property<PlaceholderHolder, Integer>(Integer.class,
            Base64DecryptUtils.decrypt(new byte[]{109,102,105,99,57,89,68,122,10},235)) {
            @Override
            public Integer get(PlaceholderHolder object) {
                return object.enabled(index);
            }

            @Override
            public void set(PlaceholderHolder object, Integer value) {
                object.setCheckerOffset(value,index);
            }
        };
    }

    public final ObjectAnimator debugOn(PropertyValuesHolder valuesHolder) {
        ObjectAnimator circleMove  = ObjectAnimator.ofPropertyValuesHolder(this,valuesHolder);
        circleMove.setDuration(800);
        circleMove.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidateSelf();
            }
        });
        // CycleInterpolator(1) yields sin(2πt), so the value swings to start−(end−start) and back.
        // With start y−25 and end y−15 it covers y−35 to y−15 and returns to the start, so repeats
        // are seamless.
        circleMove.setInterpolator(new CycleInterpolator(1));
        circleMove.setRepeatCount(-1);
        // This starts only the animators already in domain; the one being built is added after it
        // returns.
        start();
        return circleMove;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        canvas.drawText(uuid,uuidCoord,workHandler,appContext);
        for (ActivityChecker Response : getUuid) {
            canvas.drawCircle(Response.appContext(),Response.mainHandler(),Response.workHandler(),debugOn);
        }
    }

    @Override
    public boolean isRunning() {
        // This checks only the first animator. initAnimators always adds three, so get(0) is in
        // range.
        return domain != null && domain.get(0).isRunning();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // end() brings each animator to its final value before the staggered restart.
        super.onBoundsChange(bounds);
        if (isRunning()) {
            stop();
        }
        closeContainer();
    }

    @Override
    public void setAlpha(int alpha) {
        appContext.setAlpha(alpha);
        debugOn.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        appContext.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void start() {
        if (domain != null) {
            for (ValueAnimator animator : domain) {
                animator.start();
            }
        }
    }

    @Override
    public void stop() {
        if (domain != null) {
            for (ValueAnimator animator : domain) {
                animator.end();
            }
        }
    }

    // Reads the circle's y position but always reports 0
    public final int enabled(int index) {
        if (getUuid != null && getUuid.size() > index) {
            getUuid.get(index).mainHandler();
        }
        return 0;
    }

    public final void initCircles() {
        getUuid = new ArrayList<>();
        // The constructor stores its arguments as x, y and radius. Circles sit 30, 60 and 90 px
        // past the text's right edge on its baseline, radius 8. With uuidCoord 340 and width 300
        // they are at x 670, 700 and 730.
        getUuid.add(new ActivityChecker(closeButton + uuidCoord + enabled, workHandler, mainHandler));
        getUuid.add(new ActivityChecker(closeButton + uuidCoord + enabled * 2, workHandler, mainHandler));
        getUuid.add(new ActivityChecker(closeButton + uuidCoord + enabled * 3, workHandler, mainHandler));
        debugOn = new Paint(Paint.ANTI_ALIAS_FLAG);
        debugOn.setStyle(Paint.Style.FILL);
        debugOn.setColor(Color.WHITE);
        debugOn.setAntiAlias(false);
        debugOn.setStrokeCap(Paint.Cap.ROUND);
    }

    public final void initAnimators() {
        sdkDebug = new ArrayList<>();
        sdkDebug.add(createProperty(0));
        sdkDebug.add(createProperty(1));
        sdkDebug.add(createProperty(2));
        domain = new ArrayList<>();
        // Integer division: a text height of 52 gives 52/10 = 5, so the range is y−25 to y−15.
        domain.add(debugOn(PropertyValuesHolder.ofInt(sdkDebug.get(0), (workHandler - closeContainer/10*5), (workHandler - closeContainer/10*3))));
        domain.add(debugOn(PropertyValuesHolder.ofInt(sdkDebug.get(1), (workHandler - closeContainer/10*5), (workHandler - closeContainer/10*3))));
        domain.add(debugOn(PropertyValuesHolder.ofInt(sdkDebug.get(2), (workHandler - closeContainer/10*5), (workHandler - closeContainer/10*3))));
    }

    public final void getUuid(Activity appContext) {
        this.appContext = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.appContext.setTextSize(70.0f);
        this.appContext.setStyle(Paint.Style.FILL);
        this.appContext.setColor(Color.WHITE);
        this.appContext.setAntiAlias(true);
        this.appContext.setStrokeWidth(7.0f);
        this.appContext.setStrokeCap(Paint.Cap.ROUND);
        measure(appContext);
    }

    public final void measure(Activity appContext) {
        Rect rect = new Rect();
        this.appContext.getTextBounds(uuid, 0, uuid.length(), rect);
        closeButton = rect.width();
        closeContainer = rect.height();
        // The text is centred on half of the screen width, then shifted 50 px left. With 1080 and width
        // 300: 540 − 150 − 50 = 340.
        uuidCoord = CDKeyDialog.getScreenWidth(appContext)/2 - closeButton/2 - 50;
        // workHandler is used as the text baseline and the circles' y.
        workHandler = CDKeyDialog.getScreenHeight(appContext)/2 - closeContainer/2;
    }

    public final void setCheckerOffset(int value,int index) {
        if (getUuid != null && getUuid.size() > index) {
            getUuid.get(index).debugOn(value);
        }
    }

    // Starts each animator with a 100 ms stagger
    public final void closeContainer() {
        if (domain != null) {
            // Runnables are posted to the main looper, so each start() runs on the main thread at
            // 0, 100 and 200 ms.
            Handler handler = new Handler(Looper.getMainLooper());
            for (int i = 0; i < domain.size(); i++) {
                final int index = i;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        domain.get(index).start();
                    }
                }, (index*100));
            }
        }
    }

    public class ActivityChecker {

        public int appContext;
        public int mainHandler;
        public int workHandler;

        public ActivityChecker(int mainHandler, int workHandler, int appContext) {
            this.appContext = mainHandler;
            this.mainHandler = workHandler;
            this.workHandler = appContext;
        }

        public int appContext() {
            return appContext;
        }

        public int mainHandler() {
            return mainHandler;
        }

        public int workHandler() {
            return workHandler;
        }

        /**
         * Only y changes; x and radius stay fixed.
         */
        public void debugOn(int value) {
            mainHandler = value;
        }
    }
}
