/*
 * A service that is initialized with a context, holds an int status and accepts report listeners.
 */
package app.core.base.lib.service.api;

import android.content.Context;

import app.core.base.lib.service.report.model.ReportListener;

/** The real-name and play-time service. */
public interface FeedbackService {
    void initialize(Context context) throws InterruptedException;

    void setStatus(int status);

    void addListener(ReportListener listener);

    int getStatus();
}
