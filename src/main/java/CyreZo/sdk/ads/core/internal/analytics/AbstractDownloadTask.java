/*
 * Lets an analytics event be sent asynchronously: runTask queues a job on the shared
 * AdTaskExecutor.EXECUTOR that builds an AdAction with the inherited createAction and passes it to
 * the inherited workHandler.
 */
package CyreZo.sdk.ads.core.internal.analytics;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import CyreZo.sdk.ads.core.internal.task.AdTaskExecutor;

public class AbstractDownloadTask extends CDKeyDialog {
    public AbstractDownloadTask(Context context, String str) {
        super(context, str);
    }

    // Builds the action off the calling thread and hands it to workHandler.
    public void runTask(final AdEvent adEvent, final String str) {
        AdTaskExecutor.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                CDKeyDialog task = AbstractDownloadTask.this;
                // The debugOn flag is read when the job runs, not when runTask is called, and the
                // third argument is always null.
                AdAction action = task.createAction(task.debugOn, adEvent, null, str);
                AbstractDownloadTask.this.workHandler(action);
            }
        });
    }
}
