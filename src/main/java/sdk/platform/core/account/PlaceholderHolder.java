/*
 * Base of the real-name registration activity. onCreate creates the AccountStore, and three
 * Runnables toast the phone hint, the password hint and the latest ID-number check result. Nothing
 * here runs them; the subclass chooses when, for example by posting them to the handler.
 */
package sdk.platform.core.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.xd.smmfg.mi.R;

import sdk.platform.account.common.AccountStore;

/** Base of the real-name registration screen: its delayed input hints and messages. */
public class PlaceholderHolder extends Activity {
    public Handler handler;
    public ProgressDialog progressDialog;
    /**
     * Starts empty and is read at run time, so a message stored after idCheckTask was posted is
     * the one shown.
     */
    public String idCheckResult = "";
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

    public Runnable idCheckTask = new Runnable() {
        @Override
        public void run() {
            showMessage(idCheckResult);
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
