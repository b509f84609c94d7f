/*
 * Animates a view by shaking it horizontally for the duration its Resource gives. mainHandler
 * builds one animator, lets the inherited configure step adjust it and returns it inside a
 * one-element list.
 */
package HashProvider.ui.download.ui.download.anim.download.ui;

import HashProvider.ui.download.ui.download.Timer;
import HashProvider.ui.download.ui.download.anim.model.Resource;
import HashProvider.ui.download.ui.download.util.DimenUtil;

import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public  class  Logger4  extends ActivityChecker {


    public Logger4(View view, Resource resource) {
        super(view,  resource);
    }

    /**
     * The duration is read in seconds, scaled to milliseconds and truncated by the int cast, so
     * 1.5 gives 1500 ms and 0.0004 gives 0 ms. The 20 dp swing is turned into pixels by
     * DimenUtil.dp2px, using Timer.getOffset() as its first argument.
     */
    @Override
    public  List<ObjectAnimator>  mainHandler() {
        // shake horizontally: 0 -> +20dp -> 0 -> -20dp -> 0
        ObjectAnimator animator =

                ObjectAnimator.ofFloat(
                        v, "translationX",
                        0,
                        DimenUtil.dp2px(Timer.getOffset(),20),
                        0,
                        -DimenUtil.dp2px(Timer.getOffset(),20),
                        0)
                        .setDuration((int) (resource.getDuration() * 1000.0));

        List<ObjectAnimator> animators = new ArrayList<>();
        // configure runs before the animator is added and returned, so the caller gets it already
        // set up.
        configure(animator);
        animators.add(animator);
        return animators;
    }
}
