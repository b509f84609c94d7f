/*
 * Abstract base for view animations that share one AnimatorSet. A subclass fills the set in
 * createAnimators. start(view) first puts the view's alpha, scale, translation and rotation back
 * to identity, then calls createAnimators, but it does not run anything. startAnimation then
 * copies the stored repeat count, repeat mode and duration onto the set and starts it. The
 * duration and repeat setters only store values, so they take effect at the next startAnimation.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.Iterator;

public abstract class BaseAnimator {
    public AnimatorSet animatorSet = new AnimatorSet();
    public long duration = 1000;
    public int repeatCount = 0;
    public int repeatMode = ValueAnimator.RESTART;

    public abstract void createAnimators(View view);

    /**
     * A null view is skipped, so createAnimators still runs for it.
     */
    public void resetView(View view) {
        if (view != null) {
            view.setAlpha(1.0f);
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
            view.setTranslationX(0.0f);
            view.setTranslationY(0.0f);
            view.setRotation(0.0f);
            view.setRotationY(0.0f);
            view.setRotationX(0.0f);
        }
    }

    public void startAnimation() {
        // Only direct children are visited. A nested AnimatorSet is not a ValueAnimator, so its
        // own children keep their repeat settings.
        Iterator<Animator> it = this.animatorSet.getChildAnimations().iterator();
        while (it.hasNext()) {
            Animator next = it.next();
            if (next instanceof ValueAnimator) {
                ValueAnimator valueAnimator = (ValueAnimator) next;
                valueAnimator.setRepeatCount(this.repeatCount);
                valueAnimator.setRepeatMode(this.repeatMode);
            }
        }
        // Setting the duration on the set overrides each child's own duration.
        this.animatorSet.setDuration(this.duration);
        this.animatorSet.start();
    }

    public AnimatorSet getAnimatorSet() {
        return this.animatorSet;
    }

    public BaseAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Unlike the other setters, this one is applied to the set at once instead of being stored for
     * startAnimation.
     */
    public BaseAnimator setInterpolator2(Interpolator interpolator) {
        this.animatorSet.setInterpolator(interpolator);
        return this;
    }

    public BaseAnimator setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public BaseAnimator setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    public boolean isRunning() {
        return this.animatorSet.isRunning();
    }

    public void cancel() {
        this.animatorSet.cancel();
    }

    public BaseAnimator start(View view) {
        resetView(view);
        createAnimators(view);
        return this;
    }
}
