/*
 * Implements the feedback service by forwarding to shared singletons. initialize prepares the
 * AdEvent2 counter and then writes a debug log. The status and listener methods delegate to
 * ReportManager's single instance, and getStatus reads its totalCount field directly rather than
 * keeping a value here.
 */
package app.feedback;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.razerdp.annotations.modules.ServiceImpl;

import app.core.base.lib.service.api.FeedbackService;
import app.core.base.lib.service.report.model.ReportListener;
import app.core.feature.feedback.AdEvent2;
import app.util.LogUtils;

@ServiceImpl
public class FeedbackServiceImpl implements FeedbackService {
    @Override
    public void initialize(Context context) throws InterruptedException {
        AdEvent2 noticeManager = AdEvent2.getInstance();
        // getInstance may return null, in which case counter setup is skipped but the log call
        // still runs.
        if (noticeManager != null) {
            noticeManager.initCounter(context);
        }
        String info = HexDecryptUtils.decrypt(new byte[]{
        }, 18);
        String message = Base64DecryptUtils.decrypt(new byte[]{
        }, 127);
        LogUtils.debug(info, message);
    }

    @Override
    public void setStatus(int status) {
        ReportListener listener = null;
        // The status is passed with a null listener, so no listener is attached to this count.
        ReportManager.getInstance().addCount(status, listener);
    }

    @Override
    public void addListener(ReportListener listener) {
        // Null listeners are dropped before they reach ReportManager's queue.
        if (listener == null) return;
        ReportManager.getInstance().queueReport(listener);
    }

    @Override
    public int getStatus() {
        return ReportManager.getInstance().totalCount;
    }
}
