/*
 * Forwards each ad call to one AppMediationAgent held by a shared, lazily created instance, so
 * callers never touch the agent directly. Each method checks the agent for null, because
 * constructing it may have failed. Each forwarding call catches any Throwable, so a failure ends
 * as null, false or nothing. Native data stored with putNativeData under a task id is read back
 * with getNativeData and dropped with removeNativeData.
 */
package ads.base.core.agent;

import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.base.common.util.log.LogUtils;
import ads.base.core.mediation.AdTask;
import ads.base.core.mediation.app.AppMediationAgent;

public class TaskScheduler {
    public static TaskScheduler instance = null;
    public static String TAG = "NativeDispachProxy";
    public AppMediationAgent appContext = null;

    public TaskScheduler() {
        try {
            // If construction throws, appContext stays null and every forwarding method becomes a
            // no-op that returns its default.
            appContext = new AppMediationAgent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the instance on the first call; later calls return that same instance.
     */
    public static TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public Object getNativeData(int taskId) {
        if (appContext != null) {
            try {
                return appContext.getNativeDataById(taskId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Null covers both a missing agent and a lookup that threw, as well as whatever the agent
        // itself returns.
        return null;
    }

    public boolean openEmbeddedAd(AdTask task, BaseAdView baseAdView) {
        if (appContext != null) {
            try {
                return appContext.openEmbeddedAd(task, baseAdView);
            } catch (Throwable e) {
            }
        }
        return false;
    }

    public void eventCallBack(int taskType) {
        if (appContext != null) {
            try {
                // Passes a fixed 1 and null as the agent's remaining arguments.
                appContext.eventCallBack(taskType, 1, null);
            } catch (Throwable e) {
            }
        }
    }

    public void putNativeData(int taskId, Object data) {
        if (appContext != null) {
            try {
                appContext.putNativeData(taskId, data);
            } catch (Throwable e) {
            }
        }
    }

    public void removeNativeData(int taskId) {
        // Logs before the null check, so the message is written even when there is no agent.
        LogUtils.log(TAG, HexDecryptUtils.decrypt(new byte[]{}, 200));
        if (appContext != null) {
            try {
                appContext.removeNativeData(taskId);
            } catch (Throwable e) {
            }
        }
    }

    public void closeNativeAdById(int taskId) {
        if (appContext != null) {
            try {
                appContext.closeNativeAdById(taskId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    // Always reports false; the agent's outcome is not passed back.
    public boolean dispatchNativeAd(AdInfo info, BaseAdView baseAdView) {
        if (appContext != null) {
            try {
                appContext.dispatchNativeAd(info, baseAdView);
            } catch (Throwable e) {
                LogUtils.log(TAG, HexDecryptUtils.decrypt(new byte[]{}, 176) + e.getMessage());
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean closeEmbeddedAd(AdInfo info) {
        if (appContext != null) {
            try {
                return appContext.closeEmbeddedAd(info);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void closeNativeAd(String path) {
        if (appContext != null) {
            try {
                // Errors are swallowed silently here, unlike closeNativeAdById, which prints the
                // stack trace.
                appContext.closeNativeAD(path);
            } catch (Throwable e) {
            }
        }
    }
}
