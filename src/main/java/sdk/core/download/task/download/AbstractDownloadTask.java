/*
 * Stores a long and two ints, plus an optional string, set through one of four constructor
 * overloads and read back through plain getters. The fields are public, so callers can also
 * overwrite them directly after construction.
 */
package sdk.core.download.task.download;

public class AbstractDownloadTask {
    public int mainHandler;
    public int workHandler;
    public long appContext;
    public String debugOn;

    /**
     * The int fourth argument is not stored, so debugOn stays null.
     */
    public AbstractDownloadTask(long appContext, int mainHandler, int workHandler, int command) {
        this.appContext = appContext;
        this.mainHandler = mainHandler;
        this.workHandler = workHandler;
    }

    /**
     * The long fourth argument is likewise dropped.
     */
    public AbstractDownloadTask(long appContext, int mainHandler, int workHandler, long message) {
        this.appContext = appContext;
        this.mainHandler = mainHandler;
        this.workHandler = workHandler;
    }

    /**
     * Neither workHandler nor the string is stored, so workHandler keeps its default 0.
     */
    public AbstractDownloadTask(long appContext, int mainHandler, int workHandler, String threadName) {
        this.appContext = appContext;
        this.mainHandler = mainHandler;
    }

    /**
     * This is the only constructor that sets debugOn; workHandler stays 0.
     */
    public AbstractDownloadTask(long appContext, int mainHandler, String threadName) {
        this.appContext = appContext;
        this.mainHandler = mainHandler;
        debugOn = threadName;
    }

    public int getWorkHandler() {
        return workHandler;
    }

    public int getMainHandler() {
        return mainHandler;
    }

    public long getAppContext() {
        return appContext;
    }

    public String getDebugOn() {
        return debugOn;
    }
}
