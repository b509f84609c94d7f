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
    public Handler appContext;
    public ProgressDialog progressDialog;
    public String registerResult = "";
    public AccountStore currentSeconds;

    public Runnable phoneCheckTask = new Runnable() {
        @Override
        public void run() {
            mainHandler(getString(R.string.account_hint_phone));
        }
    };

    public Runnable passwordCheckTask = new Runnable() {
        @Override
        public void run() {
            mainHandler(getString(R.string.account_hint_password));
        }
    };

    public Runnable idCheckTask = new Runnable() {
        @Override
        public void run() {
            mainHandler(registerResult);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentSeconds = new AccountStore(this);
    }

    public void mainHandler(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
