/*
 * Shows a centered, dialog-shaped screen with age-rating labels, an optional age-appropriateness
 * icon, a text with tappable policy links and up to three buttons, and records whether the user
 * accepted. onCreate reads orientation, tags, icon index and policy type from SettingsManager and
 * PolicyManager to build the views, and gives the close, positive and negative buttons the tags 1,
 * 2 and 3 so that onClick can dispatch on the tag. Accepting sets the AccessGate login flag and
 * finishes; rejecting clears it through closeDialog, or first opens a confirmation dialog,
 * depending on the policy type from getAgreementFlag. While that dialog is up, rootView is hidden,
 * and the back key is swallowed, so the user must leave through a button.
 */
package com.app.agetips;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xd.smmfg.mi.R;

import app.core.dialog.PlaceholderHolder;
import app.core.AccessGate;
import app.sdk.base.util.common.ActivityLifecycleDelegate;
import app.sdk.base.util.common.Logger4;
import app.sdk.base.internal.analytics.AnalyticsManager;
import app.sdk.base.internal.policy.PolicyManager;
import app.sdk.base.internal.settings.SettingsManager;

// Dialog-style activity that shows the age rating tips and the agreement prompt.
public class AgeTipsActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Hidden while the confirmation dialog is showing and made visible again when that dialog is
     * dismissed without leaving the activity.
     */
    private View rootView = null;
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    private ImageView ageAppropriateTips;

    /**
     * Icon index taken from settings in onCreate; it picks the icon drawable and is passed to
     * getTipText when the icon is tapped. It stays 0 until onCreate runs.
     */
    public int flag = 0;
    private Dialog cancelDialog;
    /**
     * Read from the launching intent in onCreate, defaulting to 0, and passed to every
     * PolicyManager open call made by the link spans.
     */
    public int companyIndex = 0;

    private final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 159);


    /**
     * Rejection path: clears the AccessGate login flag, calls contextRef on the instance when one
     * exists, then finishes. The close and negative buttons use it, as does the confirmation
     * dialog's negative button for styles 3 and 6.
     */
    private void closeDialog() {
        AccessGate.from(AgeTipsActivity.this).clearLoginFlag();
        if (AccessGate.from(AgeTipsActivity.this).instance != null) {
            AccessGate.from(AgeTipsActivity.this).instance.contextRef();
        }
        finish();
    }

    /**
     * Builds the confirmation dialog with width 330 and height -2 (the value of WRAP_CONTENT). The
     * text always comes from createSpannableString(1), the short link layout. A null listener
     * leaves that button without a click handler.
     */
    private Dialog createMyDialog(Context context, String content, String btnPositive, String btnNegative, View.OnClickListener positiveClick, View.OnClickListener negativeClick, View.OnClickListener close) {
        Dialog dialog = new PlaceholderHolder(context, 330.0F, -2.0F, R.layout.pbn, R.style.hxd);
        dialog.setContentView(R.layout.pbn);
        TextView contentTxt = dialog.findViewById(R.id.ose);
        Button positive = dialog.findViewById(R.id.btn_positive);
        Button negative = dialog.findViewById(R.id.btn_negative);
        ImageView closeBtn = (AppCompatImageView) dialog.findViewById(R.id.rrq);
        // Without LinkMovementMethod, the ClickableSpans set in createSpannableString would not
        // receive taps.
        contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
        contentTxt.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        positive.setText(btnPositive);
        negative.setText(btnNegative);
        if (positiveClick != null) {
            positive.setOnClickListener(positiveClick);
        }
        if (negativeClick != null) {
            negative.setOnClickListener(negativeClick);
        }
        if (close != null) {
            closeBtn.setOnClickListener(close);
        }
        return dialog;
    }

    /**
     * Builds the policy text with fixed link offsets. Type 0 (main screen) uses starts 7, 14 and
     * 21 with lengths 6, 6 and 8; type 1 (dialog) uses starts 2, 7 and 12 with lengths 4, 4 and 6.
     * For example, type 0 covers chars 7–12 for privacy, 14–19 for the agreement and 21–28 for the
     * third link. The chosen string resource must be at least that long, or setSpan throws
     * IndexOutOfBoundsException.
     */
    private SpannableStringBuilder createSpannableString(int type) {
        String text2 = SettingsManager.getSettings().getSpanText();
        String txt = TextUtils.isEmpty(text2) ? getResources().getString(R.string.qpu) : getResources().getString(R.string.n9e);
        int flag1 = 7;
        int flag2 = 14;
        int flag3 = 21;
        int len1 = 8;
        int len2 = 6;
        // Only type 1 switches to the shorter strings and offsets; any other value keeps the type
        // 0 layout.
        if (type == 1) {
            txt = TextUtils.isEmpty(text2) ? getResources().getString(R.string.b_w) : getResources().getString(R.string.f5z);
            flag1 = 2;
            flag2 = 7;
            flag3 = 12;
            len1 = 6;
            len2 = 4;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        final int condentPrivacy = flag1;
        final int serviceAgreement = flag2;
        ssb.append(txt);
        // A non-empty span text selects the resource with three links, so three color spans are
        // set; otherwise only the first two ranges are colored.
        if (!TextUtils.isEmpty(text2)) {
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 62))), flag1, flag1 + len2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 148))), flag2, flag2 + len2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 178))), flag3, flag3 + len1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 249))), flag1, flag1 + len2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 140))), flag2, flag2 + len2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Each link span sets its own paint color and turns off the underline in updateDrawState,
        // so links are drawn as plain colored text.
        ClickableSpan condentPrivacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AnalyticsManager.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 94));
                PolicyManager manager = PolicyManager.getConfig();
                manager.openPrivacy(AgeTipsActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 126)));
                ds.setUnderlineText(false);
            }
        };
        // The privacy and agreement links are always added, both with length len2; len1 is only
        // used for the third link.
        ssb.setSpan(condentPrivacySpan, condentPrivacy, condentPrivacy + len2, 0);
        ClickableSpan serviceAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PolicyManager manager = PolicyManager.getConfig();
                manager.openAgreement(AgeTipsActivity.this, companyIndex);
                AnalyticsManager.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 16));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 78)));
                ds.setUnderlineText(false);
            }
        };
        ssb.setSpan(serviceAgreementSpan, serviceAgreement, serviceAgreement + len2, 0);
        // The third link is added only when the span text is non-empty, matching the three-link
        // string chosen above.
        if (!TextUtils.isEmpty(text2)) {
            ClickableSpan serviceAgreementOnlinePay = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    PolicyManager manager = PolicyManager.getConfig();
                    manager.openChildPolicy(AgeTipsActivity.this, companyIndex);
                    AnalyticsManager.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 213));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 128)));
                    ds.setUnderlineText(false);
                }
            };
            ssb.setSpan(serviceAgreementOnlinePay, flag3, flag3 + len1, 0);
        }
        return ssb;
    }

    /**
     * A policy type of -1 becomes 6. An unset config therefore shows the negative button, and both
     * close and negative open the confirmation dialog.
     */
    private int getAgreementFlag() {
        int style = PolicyManager.getConfig().getType();
        style = style == -1 ? 6 : style;
        return style;
    }

    /**
     * The confirmation dialog's positive button accepts, the same way as the main positive button.
     * Its negative button rejects via closeDialog for styles 3 and 6, and otherwise returns to the
     * main screen. Its close icon always returns to the main screen. Example: style 5 reached from
     * the close button, then negative in the dialog, makes rootView visible again.
     */
    private void showCancelDialog(int style) {

        AnalyticsManager.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 94));
        int flag = style;
        cancelDialog = createMyDialog(this, "", getString(R.string.ju), getString(R.string.jyh), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 70));
                cancelDialog.cancel();
                AccessGate.from(AgeTipsActivity.this).setLoginFlag();
                if (AccessGate.from(AgeTipsActivity.this).instance != null) {
                    AccessGate.from(AgeTipsActivity.this).instance.getInstance();
                }
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 171));
                if (flag == 3 || flag == 6) {
                    closeDialog();
                } else {
                    cancelDialog.cancel();
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 156));
                cancelDialog.cancel();
                rootView.setVisibility(View.VISIBLE);
            }
        });
        // With both calls set to false, neither back nor an outside tap can dismiss the dialog, so
        // one of its three buttons must be used.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // The main content is hidden after the dialog is shown; the dialog's close handler, and
        // its negative handler for styles other than 3 and 6, make it visible again.
        rootView.setVisibility(View.INVISIBLE);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Modal dialog, not closed outside click
        return false;
    }

    /**
     * Tagged views are the three buttons tagged in onCreate: 1 close, 2 positive, 3 negative.
     * Close confirms for styles 2, 3, 5 and 6 and rejects directly otherwise. Negative confirms
     * only for 5 and 6. Example: with style 4, close and negative both call closeDialog at once.
     */
    @Override
    public void onClick(View v) {

        Object tag = v.getTag();
        if (tag != null) {
            // The tags were set as boxed Integers, so the unboxing cast succeeds; a non-Integer
            // tag would throw ClassCastException.
            int type = (int) v.getTag();
            switch (type) {
                case 1:
                    AnalyticsManager.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 126));
                    int style = getAgreementFlag();
                    if (style == 2 || style == 3 || style == 5 || style == 6) {
                        showCancelDialog(style);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2:
                    AnalyticsManager.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 205));
                    // Same accept sequence as the confirmation dialog's positive button: set the
                    // flag, call getInstance when an instance exists, then finish.
                    AccessGate.from(AgeTipsActivity.this).setLoginFlag();
                    if (AccessGate.from(AgeTipsActivity.this).instance != null) {
                        AccessGate.from(AgeTipsActivity.this).instance.getInstance();
                    }
                    finish();
                    break;
                case 3:
                    AnalyticsManager.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 46));
                    int style2 = getAgreementFlag();
                    if (style2 == 5 || style2 == 6) {
                        showCancelDialog(style2);
                    } else {
                        closeDialog();
                    }
                    break;
            }
        } else {
            // The icon is the only listened view without a tag. Tapping it shows the tip for the
            // current flag, and does nothing when the tip text is empty.
            if (v.getId() == R.id.fm8) {
                String txt = SettingsManager.getSettings().getTipText(this, flag);
                if (!TextUtils.isEmpty(txt)) {
                    SettingsManager.getSettings().showTip(this, txt);
                }

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate. It is skipped and only logged when the
        // app targets 28 or higher and the device runs API 26 or 27.
        ApplicationInfo applicationInfo = getApplicationInfo();
        int targetSdkVersion = applicationInfo.targetSdkVersion;
        if (targetSdkVersion >= Build.VERSION_CODES.P) {
            // target api 28 or higher
            int ret = Build.VERSION.SDK_INT;
            if (ret >= Build.VERSION_CODES.O && ret < Build.VERSION_CODES.P) {
                // current api 26 or 27
                Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 91));
            } else {
                setRequestedOrientation(SettingsManager.getSettings().getOrientation());
            }
        } else {
            setRequestedOrientation(SettingsManager.getSettings().getOrientation());
        }
        // Settings are initialised before super.onCreate and before any of the getters used below.
        SettingsManager.getSettings().init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pzh);
        rootView = findViewById(R.id.bs0);
        Window dialogWindow = getWindow();
        // Full width, wrapped height and center gravity make the activity window look like a
        // dialog.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); // param type is MATCH_PARENT or WRAP_CONTENT
        dialogWindow.setGravity(Gravity.CENTER);

        TextView minor = findViewById(R.id.asw);
        TextView old = findViewById(R.id.odu);
        TextView guardian = findViewById(R.id.tjr);
        // All three labels start hidden, and each is shown only when a tag contains its matching
        // marker.
        minor.setVisibility(View.GONE);
        old.setVisibility(View.GONE);
        guardian.setVisibility(View.GONE);

        // A single tag can turn on more than one label. A null or empty tag array falls back to
        // showing only the old label.
        String[] tags = SettingsManager.getSettings().getTags();
        if (tags != null && tags.length > 0) {
            for (int i = 0; i < SettingsManager.getSettings().getTags().length; i++) {
                String tag = SettingsManager.getSettings().getTags()[i];
                if (tag.contains(HexDecryptUtils.decrypt(new byte[]{}, 38))) {
                    old.setVisibility(View.VISIBLE);
                    old.setText(getResources().getString(R.string.jlb) + getResources().getString(R.string.bov));
                }
                if (tag.contains(Base64DecryptUtils.decrypt(new byte[]{}, 90))) {
                    minor.setVisibility(View.VISIBLE);
                    minor.setText(getResources().getString(R.string.gin) + getResources().getString(R.string.sbb));
                }
                if (tag.contains(HexDecryptUtils.decrypt(new byte[]{}, 23))) {
                    guardian.setVisibility(View.VISIBLE);
                    guardian.setText(getResources().getString(R.string.u8x) + getResources().getString(R.string.i2h));
                }
            }
        } else {
            old.setVisibility(View.VISIBLE);
            old.setText(getResources().getString(R.string.jlb) + getResources().getString(R.string.bov));
        }

        Intent intent = getIntent();
        // The extra defaults to 0 when the intent does not carry it.
        companyIndex = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 45), 0);
        TextView text = findViewById(R.id.bfx);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        closeBtn = findViewById(R.id.muw);
        closeBtn.setTag(1);
        nagativeBtn = findViewById(R.id.t0g);
        nagativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.hje);
        positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(R.id.fm8);

        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 78), HexDecryptUtils.decrypt(new byte[]{}, 186) + SettingsManager.getSettings().getIndex());
        // Indexes 1 to 3 each show a different icon; any other value, 0 included, hides the icon.
        flag = SettingsManager.getSettings().getIndex();
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.h91));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.jg4));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.euv));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        // The negative button is shown only for styles 4, 5 and 6, so case 3 in onClick can only
        // fire for those styles.
        int style = getAgreementFlag();
        if (style == 4 || style == 5 || style == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        // Registered at the end of onCreate, after the views and listeners are set up.
        ActivityLifecycleDelegate.register(this);
        AnalyticsManager.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 246));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user on this screen until a button is pressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
