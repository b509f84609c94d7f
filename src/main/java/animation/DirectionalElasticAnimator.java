/*
 * Plays two float property animations from 0 to 1 together on a view, repeating forever in 1250 ms
 * cycles. Their progress is shaped by a piecewise-linear interpolator that overshoots and settles.
 * The reversed flag changes only the first two segments: held at 0 and then rising steeply, versus
 * held at 1 and then rising slowly.
 */
package animation;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DirectionalElasticAnimator extends BaseAnimator {
    public boolean reversed;

    public DirectionalElasticAnimator(boolean reversed) {
        super();
        this.reversed = reversed;
        setDuration(1250L);
        setRepeatCount(ValueAnimator.INFINITE);
        setRepeatMode(ValueAnimator.RESTART);
    }

    @Override // animation.BaseAnimator
    public void createAnimators(View view) {
        this.animatorSet.playTogether(ObjectAnimator.ofFloat(view, Base64DecryptUtils.decrypt(new byte[]{}, 169), 0.0f, 1.0f), ObjectAnimator.ofFloat(view, HexDecryptUtils.decrypt(new byte[]{}, 243), 0.0f, 1.0f));
        this.animatorSet.setInterpolator(new TimeInterpolator() {
            @Override // android.animation.TimeInterpolator
            public float getInterpolation(float f) {
                // Example for the reversed case with f = 0.3: 4.583 * 0.06 gives about 0.275. At f
                // = 0.48 this gives about 1.1, which meets the start of the next segment. With f =
                // 0.5 the next segment gives 1.1 - 0.02 * 0.924, about 1.0815.
                double d = f;
                if (d < 0.24d) {
                    return DirectionalElasticAnimator.this.reversed ? 0.0f : 1.0f;
                } else if (0.24d <= d && d < 0.48d) {
                    if (DirectionalElasticAnimator.this.reversed) {
                        return 4.583f * (f - 0.24f);
                    }
                    return 1.0f + ((f - 0.24f) * 0.042f);
                } else if (d >= 0.48d && f < 0.664f) {
                    return 1.1f + ((0.48f - f) * 0.924f);
                } else {
                    if (f >= 0.664f && f < 0.8f) {
                        return ((f - 0.664f) * 0.81f) + 0.93f;
                    }
                    if (f >= 0.8f && f < 0.88f) {
                        return 1.04f + ((0.8f - f) * 1.06f);
                    }
                    // The 0.85 bound overlaps the branch above. Inputs below 0.88 have already
                    // returned, so this branch only takes 0.88 to 1.0, and at 1.0 it gives 0.955 +
                    // 0.045 = 1.0.
                    if (f >= 0.85f && f <= 1.0f) {
                        return ((f - 0.85f) * 0.3f) + 0.955f;
                    }
                    // Reached only for inputs above 1.0 or NaN.
                    return f;
                }
            }
        });
    }
}
