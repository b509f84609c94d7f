/*
 * An activity that shows short, centered toasts. Each of the three Runnable fields produces a
 * message (two decoded from inline byte arrays, one taken from pendingMessage) and hands it to
 * showToast. showToast posts the display onto the handler, which is only assigned in onCreate, so
 * the tasks must run after onCreate.
 */
package app.feedback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class MessageActivity extends Activity {
    /**
     * Static, so a callback set here outlives any single activity instance and is shared by all of
     * them.
     */
    public static MessageCallback callback;
    /**
     * Starts empty and is read only when currentMessageTask runs, so it must be set before that
     * task runs.
     */
    public String pendingMessage = "";
    public ProgressDialog progressDialog;
    public Handler handler;

    public Runnable firstMessageTask = new Runnable() {
        @Override
        public void run() {
            String message = Base64DecryptUtils.decrypt(new byte[]{
            }, 253);
            showToast(message);
        }
    };

    public Runnable secondMessageTask = new Runnable() {
        @Override
        public void run() {
            String message = Base64DecryptUtils.decrypt(new byte[]{
            }, 87);
            showToast(message);
        }
    };

    public Runnable currentMessageTask = new Runnable() {
        @Override
        public void run() {
            // Reads the field at run time rather than a copy, so the latest pendingMessage is
            // shown.
            showToast(pendingMessage);
        }
    };

    // Posts a short, centered toast through the activity's handler.
    public void showToast(final String message) {
        // Posting moves the toast onto the handler's looper thread, so showToast can be called
        // from background threads.
        handler.post(
            new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(MessageActivity.this, message, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created during onCreate on the UI thread, so it binds to the main looper that toasts
        // need.
        handler = new Handler();
    }

    public interface MessageCallback {
        void onMessage(String message);
    }
}
