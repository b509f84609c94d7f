/*
 * Collects an account, password, password confirmation and real name, checks them, and submits
 * them through NetworkManager.verifyRealName. Three field watchers cancel and reschedule a check
 * task on the shared handler three seconds after the latest edit that fails its rule, so each
 * field has at most one pending task. The real-name watcher stores the CDKeyDialog.checkRealName
 * result, which attemptLogin reads instead of checking again. The handler, tasks, stored result,
 * progress dialog and account store are not declared here, and onCreate assigns the handler before
 * any watcher can fire.
 */
package com.login;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xd.smmfg.mi.R;

import sdk.platform.account.common.CDKeyDialog;
import sdk.platform.account.common.NetworkManager;
import sdk.platform.account.common.PlaceholderHolder;

public class LoginActivity extends PlaceholderHolder {

    public EditText accountInput;
    public EditText passwordInput;
    public EditText confirmPasswordInput;
    public EditText realNameInput;
    public ImageView backButton;
    public ImageView loginButton;
    /**
     * Tag for the account watcher's log line, decrypted once per instance.
     */
    public String logTag = HexDecryptUtils.decrypt(new byte[]{}, 57);


    /**
     * These static accessors let the anonymous listeners below reach this instance's method and
     * fields through an explicit reference.
     */
    public static void triggerLogin(LoginActivity loginActivity) {
        loginActivity.attemptLogin();
    }

    public static String getLogTag(LoginActivity loginActivity) {
        return loginActivity.logTag;
    }

    public static EditText getPasswordInput(LoginActivity loginActivity) {
        return loginActivity.passwordInput;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up only after setContentView inflates the layout, since findViewById
        // returns null before that.
        setContentView(R.layout.em6);

        backButton = findViewById(R.id.zl_);
        accountInput = findViewById(R.id.afa);
        passwordInput = findViewById(R.id.df6);
        confirmPasswordInput = findViewById(R.id.ikd);
        realNameInput = findViewById(R.id.ger);
        loginButton = findViewById(R.id.tv_realname_login);
        // A no-argument Handler binds to the current thread's looper, and onCreate runs on the
        // main thread, so posted tasks touch views there; it must exist before setupTextWatchers
        // because every watcher uses it.
        handler = new Handler();

        setupTextWatchers();
    }

    public final void setupTextWatchers() {
        accountInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s,
                    int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s,
                    int start, int before, int count) {
            }

            public void afterTextChanged(Editable et) {
                Log.i(
                        LoginActivity.getLogTag(LoginActivity.this),
                        HexDecryptUtils.decrypt(new byte[]{}, 13)
                                + et.toString().trim()
                );

                // Cancelling first means only the last edit counts: typing "a", "ab", "abc" within
                // three seconds leaves one task, due three seconds after "abc".
                handler.removeCallbacks(phoneCheckTask);

                String trimmedAccount = et.toString().trim();
                // The trimmed text is tested for a decrypted marker substring, and the delayed
                // task is scheduled only when the marker is missing.
                boolean hasMarker = trimmedAccount.contains(Base64DecryptUtils.decrypt(new byte[]{}, 248));

                if (!hasMarker) {
                    handler.postDelayed(phoneCheckTask, 3000);
                }
            }
        });

        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s,
                    int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s,
                    int start, int before, int count) {
            }

            public void afterTextChanged(Editable et) {
                handler.removeCallbacks(passwordCheckTask);

                // The untrimmed texts of both fields are compared, so "abc " and "abc" count as
                // different here.
                String originalPassword = LoginActivity.getPasswordInput(LoginActivity.this)
                        .getText().toString();
                String confirmPassword = et.toString();

                if (!originalPassword.equals(confirmPassword)) {
                    handler.postDelayed(passwordCheckTask, 3000);
                }
            }
        });

        realNameInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s,
                    int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s,
                    int start, int before, int count) {
            }

            public void afterTextChanged(Editable et) {
                handler.removeCallbacks(realNameCheckTask);

                String realName = et.toString().trim();
                // Stored on every edit so attemptLogin can reuse the most recent result without
                // calling checkRealName again.
                realNameResult = CDKeyDialog.checkRealName(realName);

                if (!realNameResult.equals(Base64DecryptUtils.decrypt(new byte[]{}, 114))) {
                    handler.postDelayed(realNameCheckTask, 3000);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fade starts on the clicked view and finish() closes the activity right
                // after.
                ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0f, 1f})
                        .setDuration(300)
                        .start();
                finish();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0f, 1f})
                        .setDuration(300)
                        .start();
                triggerLogin(LoginActivity.this);
            }
        });
    }

    public final void attemptLogin() {
        String account = accountInput.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure, showing one message: empty
        // fields, then the account marker, the password match, and the stored real-name result.
        if (account.length() == 0) {
            showMessage(HexDecryptUtils.decrypt(new byte[]{}, 188));
            return;
        }

        String password = passwordInput.getText().toString().trim();
        if (password.length() == 0) {
            showMessage(HexDecryptUtils.decrypt(new byte[]{}, 64));
            return;
        }

        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        if (confirmPassword.length() == 0) {
            showMessage(HexDecryptUtils.decrypt(new byte[]{}, 229));
            return;
        }

        String realName = realNameInput.getText().toString().trim();
        if (realName.length() == 0) {
            showMessage(Base64DecryptUtils.decrypt(new byte[]{}, 32));
            return;
        }

        boolean hasMarker = account.contains(Base64DecryptUtils.decrypt(new byte[]{}, 146));

        if (!hasMarker) {
            showMessage(HexDecryptUtils.decrypt(new byte[]{}, 121));
            return;
        }

        // Both values are trimmed here, unlike in the watcher, so "abc " and "abc" match at submit
        // time.
        if (!password.equals(confirmPassword)) {
            showMessage(Base64DecryptUtils.decrypt(new byte[]{}, 147));
            return;
        }

        // On failure the stored check result itself is shown as the message.
        if (!realNameResult.equals(Base64DecryptUtils.decrypt(new byte[]{}, 49))) {
            showMessage(realNameResult);
            return;
        }

        // The dialog stays up until the callback dismisses it on the handler's thread.
        progressDialog = ProgressDialog.show(this, "",
                Base64DecryptUtils.decrypt(new byte[]{}, 64));

        NetworkManager.getInstance().verifyRealName(account, password, realName,
                new NetworkManager.DownloadCallback() {
                    @Override
                    public void onResult(final int code, final String message, int status) {
                        // All UI work is posted to the handler, so it runs on the main thread
                        // whichever thread delivers the callback; status is not used.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                // A code of 0 means success: a message shows, and one second later
                                // the account is saved and the screen closes; any other code shows
                                // a prefix followed by the returned message.
                                if (code == 0) {
                                    showMessage(Base64DecryptUtils.decrypt(new byte[]{}, 133));
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            accountStore.saveAccount(account);
                                            finish();
                                        }
                                    }, 1000);
                                } else {
                                    showMessage(Base64DecryptUtils.decrypt(new byte[]{}, 230) + message);
                                }
                            }
                        });
                    }
                });
    }
}
