/*
 * Swings one float property of the view through 0, 10, -10, 6, -6, 3, -3, 0, a decaying shake that
 * ends where it began. Timing and repeats use the BaseAnimator defaults of 1000 ms and no repeat.
 */
package animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class ShakeAnimator extends BaseAnimator {
    @Override // animation.BaseAnimator
    public void createAnimators(View view) {
        this.animatorSet.playTogether(ObjectAnimator.ofFloat(view, Base64DecryptUtils.decrypt(new byte[]{}, 148), 0.0f, 10.0f, -10.0f, 6.0f, -6.0f, 3.0f, -3.0f, 0.0f));
    }
}
