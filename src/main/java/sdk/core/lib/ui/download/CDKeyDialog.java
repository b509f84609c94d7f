/*
 * Hands a file link to Android's DownloadManager. create wraps the activity, the caller fills a
 * Request with URL, title and id, and enqueue submits it, logs the id and URL, and toasts the
 * title.
 */
package sdk.core.lib.ui.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import sdk.core.lib.ui.log.Logger4;

/** The browser's download: hands a file link to the system download manager. */
public class CDKeyDialog {
    public final Activity activity;

    public CDKeyDialog(Activity activity) {
        this.activity = activity;
    }

    public static CDKeyDialog create(Activity activity) {
        return new CDKeyDialog(activity);
    }

    /**
     * Returns the id DownloadManager gives the new download. Its notification stays visible after
     * completion.
     */
    public long enqueue(Request request) {
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request r = new DownloadManager.Request(Uri.parse(request.url));
        r.setTitle(request.title);
        r.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        long id = dm.enqueue(r);
        // The request's id serves as the log tag, with the URL as the message.
        Logger4.log(request.id, request.url);
        Toast.makeText(activity, request.title, Toast.LENGTH_SHORT).show();
        return id;
    }

    /**
     * url is fixed at construction, while title and id stay null unless their setters are called.
     */
    public static class Request {
        public final String url;
        public String title;
        public String id;

        public Request(String url) {
            this.url = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
