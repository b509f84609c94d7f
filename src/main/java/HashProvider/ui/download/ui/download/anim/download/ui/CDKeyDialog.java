/*
 * Builds animators for one view, one for each ad resource, through the AnimatorFactory singleton,
 * and runs them together as a single download task. The constructor fills the list once. start and
 * debugOnAll then walk it in insertion order, and each call is guarded so that an exception in one
 * animator does not stop the rest.
 */
package HashProvider.ui.download.ui.download.anim.download.ui;

import HashProvider.ui.download.ui.download.anim.model.Resource;
import HashProvider.ui.download.ui.download.anim.task.AbstractDownloadTask;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CDKeyDialog  implements AbstractDownloadTask {


    /**
     * Holds only the non-null factory results, so it can be shorter than the resource list. An
     * empty resource list leaves it empty, and start then does nothing.
     */
    public List<ActivityChecker> animatorSimulators = new ArrayList<>();

    public CDKeyDialog(View view, List<Resource> ads){

        for (Resource adResource : ads) {
            // A null from the factory means this resource gets no animator, so it is skipped
            // rather than stored.
            ActivityChecker animator = AnimatorFactory.getInstance().create(view, adResource);
            if (animator!=null){
                animatorSimulators.add(animator);
            }
        }
    }

    @Override
    public void start() {
        for (ActivityChecker animatorSimulator : animatorSimulators) {
            try {
                animatorSimulator.start();
            }catch (Exception e){
                // a failing animator must not stop the others
            }
        }
    }

    /**
     * Applies debugOn to every stored animator, with the same per-animator exception guard as
     * start.
     */
    public void debugOnAll() {
        for (ActivityChecker animatorSimulator : animatorSimulators) {
            try {
                animatorSimulator.debugOn();
            }catch (Exception e){
                // a failing animator must not stop the others
            }
        }
    }
}
