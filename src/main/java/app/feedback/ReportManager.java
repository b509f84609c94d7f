package app.feedback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.core.base.lib.service.report.model.ReportListener;
import sdk.platform.account.common.NetworkManager;

/** Keeps the reported total and its listeners, and asks the account server to certify a real name. */
public class ReportManager {
    private static final ReportManager instance = new ReportManager();

    public int totalCount;
    public final List<ReportListener> listeners = new ArrayList<>();

    public static ReportManager getInstance() {
        return instance;
    }

    public synchronized void addCount(int count, ReportListener listener) {
        totalCount += count;
        if (listener != null) {
            listener.onReport(totalCount);
        }
        for (ReportListener l : listeners) {
            l.onReport(totalCount);
        }
    }

    public synchronized void queueReport(ReportListener listener) {
        listeners.add(listener);
    }

    /** Sends name and ID number to the account server; its answer (or "" on failure) goes to the callback. */
    public void fetchToken(String name, String idNumber, final TokenCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("name", name).put("idNumber", idNumber);
        } catch (Exception ignored) {
        }
        NetworkManager.getInstance().post("/certify", body, new NetworkManager.DownloadCallback() {
            @Override
            public void onResult(int code, String message, int status) {
                callback.onResult(code == 0 ? message : "", status);
            }
        });
    }

    public interface TokenCallback {
        void onResult(String response, int httpCode);
    }
}
