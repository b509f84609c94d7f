/*
 * Declares one abstract boolean operation that subclasses perform with the Application.
 */
package app.sdk.core;

import android.app.Application;

public abstract class AbstractDownloadTask {

    public abstract boolean appContext(Application context);
}
