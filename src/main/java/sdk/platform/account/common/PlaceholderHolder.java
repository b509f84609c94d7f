/*
 * Base of the sign-in activity. onCreate creates the AccountStore, and three Runnables toast the
 * phone hint, the password hint and the latest real-name check result. The tasks only toast when
 * run, so a subclass decides when they run, for example by posting them to the handler.
 */
package sdk.platform.account.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.xd.smmfg.mi.R;

/** Base of the account sign-in screen: its delayed input hints and messages. */
public class PlaceholderHolder extends Activity {
    public Handler handler;
    public ProgressDialog progressDialog;
    /**
     * Starts empty. realNameCheckTask shows what the field holds when the task runs, not when it
     * was posted.
     */
    public String realNameResult = "";
    public AccountStore accountStore;

    public Runnable phoneCheckTask = new Runnable() {
        @Override
        public void run() {
            showMessage(getString(R.string.account_hint_phone));
        }
    };

    public Runnable passwordCheckTask = new Runnable() {
        @Override
        public void run() {
            showMessage(getString(R.string.account_hint_password));
        }
    };

    public Runnable realNameCheckTask = new Runnable() {
        @Override
        public void run() {
            showMessage(realNameResult);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountStore = new AccountStore(this);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
