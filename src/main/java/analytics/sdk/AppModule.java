/*
 * Abstract base for modules that initialize against the Application and return a boolean.
 */
package analytics.sdk;

import android.app.Application;

public abstract class AppModule {
    public abstract boolean initialize(Application application);
}
