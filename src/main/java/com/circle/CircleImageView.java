/*
 * Clips an ImageView's drawing to a rounded rectangle covering the whole view; setRadius stores
 * the corner radius and invalidates, so the next onDraw rebuilds the clip path from the current
 * size.
 */
package com.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view drawn inside a rounded outline of the given corner radius (half the height gives a circle). */
public class CircleImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private int radius;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of 0 or less skips clipping, so the image draws with square corners.
        if (radius > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            // The path is reset first, otherwise each draw would add another rectangle to it.
            clip.reset();
            clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
