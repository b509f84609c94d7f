/*
 * Collects a phone number, a password entered twice, a real name and an ID number, checks them,
 * and sends them to RealNameApi to register an account. onCreate binds the views and creates the
 * shared handler before setupListeners attaches the text watchers, the close and register buttons
 * and, through setupAgreementLinks, the clickable agreement text. Each watcher cancels its pending
 * check task and, while its input fails a condition, posts it again 3 seconds later. The ID
 * watcher stores the validation result that attemptRegister reads later. attemptRegister validates
 * in a fixed order and shows a progress dialog during the request; on success it passes the phone
 * to accountStore.start and closes the page.
 */
package com.privevex;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xd.smmfg.mi.R;

import sdk.platform.core.account.CDKeyDialog;
import sdk.platform.core.account.PlaceholderHolder;
import sdk.platform.core.account.RealNameApi;
import sdk.platform.ui.web.agreement.AgreementManager;

/**
 * 实名注册页面
 */
public class RealNameRegisterActivity extends PlaceholderHolder {

    /** 日志标签 */
    public String mTAG = Base64DecryptUtils.decrypt(new byte[] {}, 102);

    /**
     * Both buttons are ImageViews with click listeners, so the whole image is the touch target.
     */
    public ImageView mcloseBT, mregisterBT;
    /**
     * Input fields read by attemptRegister; the phone, repeat-password and ID fields also drive
     * the delayed check tasks.
     */
    public EditText mphoneET, mpasswordET, mpasswordRepeatET,
            mrealNameET, midNumberET;
    /**
     * Must be checked before registering or closing, or the agreement dialog appears first.
     */
    public CheckBox magreeCheckBox;
    public TextView magreementTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The views and the handler must exist before setupListeners runs, because every listener
        // it attaches dereferences these fields.
        setContentView(R.layout.l8v);

        mcloseBT = (ImageView) findViewById(R.id.zl_);
        mphoneET = (EditText) findViewById(R.id.afa);
        mpasswordET = (EditText) findViewById(R.id.df6);
        mpasswordRepeatET = (EditText) findViewById(R.id.ikd);
        mrealNameET = (EditText) findViewById(R.id.iid);
        midNumberET = (EditText) findViewById(R.id.ger);
        mregisterBT = (ImageView) findViewById(R.id.tv_realname_register);

        magreementTV = (TextView) findViewById(R.id.tv_agreement);
        magreeCheckBox = (CheckBox) findViewById(R.id.skg);

        // Created on the thread running onCreate, so tasks posted from the text watchers and the
        // register callback run on that thread's looper.
        handler = new Handler();

        // 设置监听器
        setupListeners();
    }

    /**
     * 设置控件事件监听器
     */
    public final void setupListeners() {
        // 手机号输入监听
        mphoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Logs every edit of the trimmed phone text.
                Log.i(mTAG, HexDecryptUtils.decrypt(new byte[] {}, 12) + s.toString().trim());
                // Cancelling first means a pause in typing restarts the 3-second delay, so
                // phoneCheckTask runs at most once, 3 s after the last edit.
                handler.removeCallbacks(phoneCheckTask);
                // The task is scheduled only while the trimmed input lacks the required substring;
                // once it contains it, no check is pending.
                if (!s.toString().trim().contains(Base64DecryptUtils.decrypt(new byte[] {}, 33)))
                    handler.postDelayed(phoneCheckTask, 3000L);
            }
        });

        // 确认密码输入监听
        mpasswordRepeatET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same debounce as the phone field: each edit cancels the pending mismatch check.
                handler.removeCallbacks(passwordCheckTask);
                // Compares the untrimmed text of both fields; with "abc" and "abd" the check is
                // posted, and with identical text nothing is scheduled.
                if (!mpasswordET.getText().toString().equals(s.toString())) {
                    handler.postDelayed(passwordCheckTask, 3000L);
                }
            }
        });

        // 身份证输入监听
        midNumberET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cancels the pending ID check before the new input is validated.
                handler.removeCallbacks(idCheckTask);
                // Recomputed on every edit, so attemptRegister always sees the result for the
                // latest ID text.
                idCheckResult = CDKeyDialog.validateIdNumber(s.toString().trim());
                // Any result other than the expected success string schedules idCheckTask 3
                // seconds later.
                if (!idCheckResult.equals(Base64DecryptUtils.decrypt(new byte[] {}, 25))) {
                    handler.postDelayed(idCheckTask, 3000L);
                }
            }
        });

        // 关闭按钮
        mcloseBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fades the button from transparent to opaque over 300 ms as click feedback.
                ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();
                // Without agreement the page is not closed directly; the dialog cannot be
                // dismissed by back or outside taps.
                if (!magreeCheckBox.isChecked()) {
                    new AlertDialog.Builder(RealNameRegisterActivity.this)
                            .setTitle(Base64DecryptUtils.decrypt(new byte[] {}, 176))
                            .setMessage(Base64DecryptUtils.decrypt(new byte[] {}, 242))
                            .setCancelable(false)
                            .setNeutralButton(Base64DecryptUtils.decrypt(new byte[] {}, 7),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton(Base64DecryptUtils.decrypt(new byte[] {}, 112),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Accepting in the dialog checks the agreement box
                                            // before the page closes; the neutral button only
                                            // dismisses the dialog.
                                            magreeCheckBox.setChecked(true);
                                            dialog.dismiss();
                                            finish();
                                        }
                                    })
                            .create().show();
                } else {
                    // Agreement already given, so the page closes at once.
                    finish();
                }
            }
        });

        // 注册按钮
        mregisterBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();
                // Same agreement gate as the close button, except that accepting continues with
                // registration instead of closing.
                if (!magreeCheckBox.isChecked()) {
                    new AlertDialog.Builder(RealNameRegisterActivity.this)
                            .setTitle(HexDecryptUtils.decrypt(new byte[] {}, 56))
                            .setMessage(HexDecryptUtils.decrypt(new byte[] {}, 98))
                            .setCancelable(false)
                            .setNeutralButton(Base64DecryptUtils.decrypt(new byte[] {}, 28),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton(HexDecryptUtils.decrypt(new byte[] {}, 30),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            magreeCheckBox.setChecked(true);
                                            dialog.dismiss();
                                            // Runs only after the box is checked, so registration
                                            // never starts without agreement.
                                            attemptRegister();
                                        }
                                    })
                            .create().show();
                } else {
                    attemptRegister();
                }
            }
        });

        // Called last, after every input listener has been attached.
        setupAgreementLinks();
    }

    /**
     * 设置协议链接文本
     */
    public final void setupAgreementLinks() {
        // 设置用户协议和隐私政策点击监听
        SpannableStringBuilder spannableString = new SpannableStringBuilder(magreementTV.getText().toString());
        // Opens the user agreement through AgreementManager when its characters are tapped.
        ClickableSpan userAgreementClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AgreementManager.getInstance().showUserAgreement();
            }
            // super is not called, so the span gets no default underline or link color, only the
            // red set here.
            @Override
            public void updateDrawState(TextPaint ds) {
                // Opaque red, ARGB 0xFFFF0000.
                ds.setColor(0xFFFF0000);
            }
        };
        ClickableSpan privacyPolicyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AgreementManager.getInstance().showPrivacyPolicy();
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xFFFF0000);
            }
        };
        // Fixed character ranges: [6,10) is the user-agreement link and [11,15) the privacy link,
        // so the layout text must be at least 15 characters long or setSpan throws
        // IndexOutOfBoundsException.
        spannableString.setSpan(userAgreementClick, 6, 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(privacyPolicyClick, 11, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        magreementTV.setMovementMethod(LinkMovementMethod.getInstance());
        magreementTV.setText(spannableString);
    }

    /**
     * 尝试注册
     */
    public final void attemptRegister() {
        // Checks run in field order and stop at the first failure, so only one message is shown
        // per attempt.
        String phone = mphoneET.getText().toString().trim();
        if (phone.length() == 0) {
            showMessage(Base64DecryptUtils.decrypt(new byte[] {}, 25));
            return;
        }
        String password = mpasswordET.getText().toString().trim();
        if (password.length() == 0) {
            showMessage(HexDecryptUtils.decrypt(new byte[] {}, 31));
            return;
        }
        String passwordRepeat = mpasswordRepeatET.getText().toString().trim();
        if (passwordRepeat.length() == 0) {
            showMessage(Base64DecryptUtils.decrypt(new byte[] {}, 70));
            return;
        }
        String realName = mrealNameET.getText().toString().trim();
        if (realName.length() == 0) {
            showMessage(HexDecryptUtils.decrypt(new byte[] {}, 48));
            return;
        }
        String idNumber = midNumberET.getText().toString().trim();
        if (idNumber.length() == 0) {
            showMessage(Base64DecryptUtils.decrypt(new byte[] {}, 232));
            return;
        }
        // Format checks come after the empty checks; the phone must contain a required substring.
        if (!phone.contains(Base64DecryptUtils.decrypt(new byte[] {}, 55))) {
            showMessage(Base64DecryptUtils.decrypt(new byte[] {}, 246));
            return;
        }
        // Compares the trimmed values, unlike the repeat-password watcher.
        if (!password.equals(passwordRepeat)) {
            showMessage(HexDecryptUtils.decrypt(new byte[] {}, 12));
            return;
        }
        // Relies on the result stored by the ID watcher; when it is not the success string, that
        // result itself is shown as the message.
        if (!idCheckResult.equals(HexDecryptUtils.decrypt(new byte[] {}, 68))) {
            showMessage(idCheckResult);
            return;
        }

        // Kept in progressDialog so the callback can dismiss it when the request finishes.
        progressDialog = ProgressDialog.show(this, "",
                Base64DecryptUtils.decrypt(new byte[] {}, 207));

        // Only the phone, one password, the real name and the ID number are sent; passwordRepeat
        // is used only for the local equality check.
        RealNameApi.getInstance().register(phone, password, realName, idNumber,
                new RealNameApi.RegisterCallback() {
                    @Override
                    public void onResult(final int code, final String msg, int data) {
                        // Dismissed before any result handling, whether the request succeeded or
                        // failed.
                        progressDialog.dismiss();
                        // The result is shown 1 s after the callback, on the handler's thread.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A code of 0 means success; any other code shows a fixed prefix
                                // followed by the server's msg.
                                if (code == 0) {
                                    showMessage(Base64DecryptUtils.decrypt(new byte[] {}, 219));
                                    // A further 1 s delay lets the success message be seen: the
                                    // page finishes about 2 s after the callback.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Starts accountStore with the phone number just
                                            // registered, then closes this page.
                                            accountStore.start(phone);
                                            finish();
                                        }
                                    }, 1000L);
                                } else {
                                    showMessage(HexDecryptUtils.decrypt(new byte[] {}, 157) + msg);
                                }
                            }
                        }, 1000L);
                    }
                });
    }
}
