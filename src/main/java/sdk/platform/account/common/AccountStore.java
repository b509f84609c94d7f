package sdk.platform.account.common;

import android.content.Context;

/** Keeps the account that signed in last. */
public class AccountStore {
    private final Context context;

    public AccountStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public void saveAccount(String account) {
        context.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("account", account).apply();
    }

    public String getAccount() {
        return context.getSharedPreferences("account", Context.MODE_PRIVATE).getString("account", "");
    }

    /** A registered account becomes the signed-in one. */
    public void start(String account) {
        saveAccount(account);
    }
}
