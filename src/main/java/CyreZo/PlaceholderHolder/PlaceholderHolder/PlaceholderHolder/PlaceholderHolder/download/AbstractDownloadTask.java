/*
 * Keeps one shared registry that ties each ad object to an ActivityChecker, which is created on
 * demand and started with the ad's action URL and package name. Callers use getInstance and then
 * obtain. For an ad already in the map, obtain returns the stored checker; otherwise it creates
 * one, attaches a LoggingCallback around the caller's listener, and stores it. LoggingCallback
 * writes a log line for each event and passes the same arguments on to the listener it wraps.
 */
package CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.download;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.HashMap;
import java.util.Map;

import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.logging.Logger3;

public class AbstractDownloadTask<T extends BaseAdInfo> {

    /**
     * Declared volatile so the double-checked lazy creation in getInstance hands other threads a
     * fully built instance.
     */
    public volatile static AbstractDownloadTask mainHandler = null;

    /**
     * One checker per ad, and lookups use the ad object's equals and hashCode.
     */
    public Map<T, ActivityChecker> appContext;

    public AbstractDownloadTask() {
        appContext = new HashMap<>();
    }

    public static AbstractDownloadTask getInstance() {
        if (mainHandler == null) {
            synchronized (AbstractDownloadTask.class) {
                // Checked again under the lock so that two threads which both saw null do not each
                // build an instance.
                if (mainHandler == null) {
                    mainHandler = new AbstractDownloadTask();
                }
            }
        }
        return mainHandler;
    }

    /**
     * The listener is attached only when the checker is first created. A task passed on a later
     * call for the same ad is dropped, and the first listener keeps receiving events.
     */
    public ActivityChecker obtain(Context thiz, T adResult, CDKeyDialog task) {
        LoggingCallback wrapperTask = task != null ? new LoggingCallback(task) : null;
        ActivityChecker Response = appContext.get(adResult);
        if (Response == null) {
            Response = new ActivityChecker(thiz);
            if (wrapperTask != null) {
                Response.setListener(wrapperTask);
            }
            appContext.put(adResult, Response);
        }
        // A checker that has already started is returned as it is, so repeated calls for one ad do
        // not start it twice.
        if (!Response.started) {
            Response.start(adResult.getActionUrl(), adResult.getPackageName());
        }
        return Response;
    }

    // Logs each callback, then forwards it to the wrapped listener where one exists.
    public static class LoggingCallback implements CDKeyDialog {
        public CDKeyDialog appContext;

        /**
         * obtain builds this wrapper only for a non-null task, so every forward below has a
         * delegate.
         */
        public LoggingCallback(CDKeyDialog delegate) {
            this.appContext = delegate;
        }

        @Override
        public void onReady() {
            Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 68), Base64DecryptUtils.decrypt(new byte[]{}, 196));
            appContext.onReady();
        }

        @Override
        public void onResult(int code) {
            String text = HexDecryptUtils.decrypt(new byte[]{}, 150) + code;
            Logger3.e(Base64DecryptUtils.decrypt(new byte[]{}, 181), text);
            appContext.onResult(code);
        }

        @Override
        public void onInstallStart() {
            Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 123), Base64DecryptUtils.decrypt(new byte[]{}, 194));
            appContext.onInstallStart();
        }

        @Override
        public void onInstallSuccess() {
            Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 84), HexDecryptUtils.decrypt(new byte[]{}, 83));
            appContext.onInstallSuccess();
        }

        @Override
        public void onMessage(ActivityChecker checker, String message) {
            // Logs with an empty argument list, so neither the checker nor the message appears in
            // the log; both are forwarded unchanged.
            Logger3.logf(HexDecryptUtils.decrypt(new byte[]{}, 12), new Object[]{});
            appContext.onMessage(checker, message);
        }

        @Override
        public void onCheckStart(ActivityChecker checker) {
            Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 151), HexDecryptUtils.decrypt(new byte[]{}, 94));
            appContext.onCheckStart(checker);
        }

        @Override
        public void onProgress(ActivityChecker checker, int progress) {
            Logger3.logf(HexDecryptUtils.decrypt(new byte[]{}, 221), new Object[]{});
            appContext.onProgress(checker, progress);
        }

        @Override
        public void onComplete(ActivityChecker checker) {
            Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 237), HexDecryptUtils.decrypt(new byte[]{}, 150));
            appContext.onComplete(checker);
        }

        @Override
        public void onError(ActivityChecker checker, int code) {
            Logger3.logf(Base64DecryptUtils.decrypt(new byte[]{}, 63), new Object[]{});
            appContext.onError(checker, code);
        }

    }
}
