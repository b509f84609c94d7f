/*
 * Base for a startup step: subclasses supply app-creation work, context setup and a priority, and
 * a public initialized flag is reported by the final getter.
 */
package com.app.startup;

import android.app.Application;
import android.content.Context;

public abstract class StartupTask {
    // 是否初始化
    public boolean initialized = false;

    // 获取初始化
    public final boolean isInitialized() {
        return initialized;
    }

    public abstract void onAppCreate(Application application);

    public abstract void initWithContext(Application application, Context context);

    public abstract int getPriority();
}
