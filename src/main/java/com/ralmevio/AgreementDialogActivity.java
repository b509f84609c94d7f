/*
 * Shows a consent prompt as a dialog-sized activity. onCreate sizes and centres the window and
 * reveals tip lines chosen by configured tags. It also builds a text with clickable policy links
 * and decides whether the age badge and the negative button show. The three buttons share one
 * onClick, which tells them apart by integer view tags. The remote consent style decides whether
 * dismissing calls closeDialog at once or first opens a confirmation dialog held in cancelDialog,
 * with the main layout hidden meanwhile. Agreeing calls markAgreed and the callback's onAgree
 * before finishing, while closing calls clearAgreed and onClose.
 */
package com.ralmevio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xd.smmfg.mi.R;

import app.ads.core.AdManager;
import app.ads.core.dialog.AdDialog;
import app.ads.config.AdConfig;
import app.config2.RemoteConfig;
import ads.sdk.wrapper.EventReporter;
import app.util.DeviceUtils;
import app.util.LogUtils;

public class AgreementDialogActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Main dialog content; set INVISIBLE while cancelDialog is up and made visible again when the
     * user returns from it.
     */
    private View rootView=null;
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    private ImageView ageAppropriateTips;
    /**
     * Assigned in showCancelDialog before show; its button listeners cancel whatever dialog this
     * field holds at click time.
     */
    private Dialog  cancelDialog;
    /**
     * Copy of the age badge type read in onCreate, later passed to getActionText when the badge is
     * tapped.
     */
    public int ageTipsType=0;
    private final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 249);
    /**
     * Read from the launching intent in onCreate with default 0, then handed to every
     * policy-opening call in the link spans.
     */
    public int companyIndex=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Android 8.0/8.1 上不设置屏幕方向，仅打印日志
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {

            // Reached only when the app targets API 28 or higher and the device runs API 26 or 27;
            // every other combination takes the else branch and applies the configured
            // orientation.
            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 230), HexDecryptUtils.decrypt(new byte[]{}, 126));
        } else {
            // 按配置设置屏幕方向
            int userOrientation = AdConfig.getInstance().getPageIndex();
            // The configured value goes straight to setRequestedOrientation, so it is read as an
            // ActivityInfo screen-orientation constant.
            setRequestedOrientation(userOrientation);
        }

        // Runs before super.onCreate and setContentView, so its window setup is in place before
        // the content view is installed.
        AdConfig.getInstance().setupWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mvc);

        rootView=findViewById(R.id.h_b);
        // Full width but content height, centred, so the layout is sized like a dialog instead of
        // filling the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        TextView tips = (TextView) findViewById(R.id.ahb);
        TextView brushTips = (TextView) findViewById(R.id.jna);
        TextView dataTips = (TextView) findViewById(R.id.yph);

        // All three tip lines start hidden; the tag checks below only ever reveal them.
        tips.setVisibility(View.GONE);
        brushTips.setVisibility(View.GONE);
        dataTips.setVisibility(View.GONE);

        String[] tagArray = AdConfig.getInstance().getTags();

        //没有标签时显示默认文案
        if(tagArray == null || tagArray.length <= 0){
            brushTips.setVisibility(View.VISIBLE);
            brushTips.setText(getResources().getString(R.string.vtg)+ getResources().getString(R.string.n6x));
        }else{
            //按标签显示对应的提示
            for(int i = 0 ;i < AdConfig.getInstance().getTags().length;i++){
                String tag = AdConfig.getInstance().getTags()[i];
                if(tag.contains(Base64DecryptUtils.decrypt(new byte[]{}, 124))){
                    brushTips.setVisibility(View.VISIBLE);
                    brushTips.setText(getResources().getString(R.string.vtg)+getResources().getString(R.string.n6x));
                }
                if(tag.contains(Base64DecryptUtils.decrypt(new byte[]{}, 28))){
                    tips.setVisibility(View.VISIBLE);
                    tips.setText(getResources().getString(R.string.sjv)+getResources().getString(R.string.ani));
                }
                if(tag.contains(HexDecryptUtils.decrypt(new byte[]{}, 54))){
                    dataTips.setVisibility(View.VISIBLE);
                    dataTips.setText(getResources().getString(R.string.dcy)+getResources().getString(R.string.yom));
                }
            }
        }

        // Read before the link text is built, because the span click handlers pass this value on.
        companyIndex = getIntent().getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 242), 0);
        TextView textView = findViewById(R.id.nvu);
        // Without LinkMovementMethod the ClickableSpan ranges in the text would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Page type 0 selects the main-dialog string resources and character offsets.
        textView.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        closeBtn = (Button) findViewById(R.id.ve6);
        // Tags 1 for close, 3 for negative and 2 for positive are the keys onClick switches on;
        // the age badge gets no tag and is matched by id instead.
        closeBtn.setTag(1);
        nagativeBtn = (Button) findViewById(R.id.rus);
        nagativeBtn.setTag(3);
        positiveBtn = (Button) findViewById(R.id.omx);
        positiveBtn.setTag(2);
        ageAppropriateTips=findViewById(R.id.npe);

        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 69), HexDecryptUtils.decrypt(new byte[]{}, 4)+ AdConfig.getInstance().getRetryCount());

        // This value is used as the age badge type: 1, 2 and 3 each show a different drawable,
        // anything else hides the badge.
        int pageType=AdConfig.getInstance().getRetryCount();
        ageTipsType=pageType;
        switch (pageType){
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.s15));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.suo));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.rui));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        //4、5、6 显示取消按钮，其余隐藏
        int resultCode = getAgreementFlag();
        // getAgreementFlag turns an unset style of -1 into 6, so that case shows the negative
        // button too.
        if (resultCode == 4 || resultCode == 5 || resultCode == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        DeviceUtils.setFullScreenImmersive(this);
        EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 90));
    }

    /**
     * Builds the consent text with hard-coded character offsets tied to the string resources;
     * changing those strings means updating the numbers, and a range past the text end makes
     * setSpan throw IndexOutOfBoundsException.
     */
    private SpannableStringBuilder createSpannableString(int pageType) {

        String sign = AdConfig.getInstance().getHint();
        // An empty hint selects a text with two links; a non-empty hint selects a variant with a
        // third link.
        String spString = TextUtils.isEmpty(sign) ? getResources().getString(R.string.i88) : getResources().getString(R.string.i_9);
        // Page type 0 gives ranges [7,13), [14,20) and with a hint [21,29); page type 1 gives
        // [2,6), [7,11) and [12,18), since the second range reuses subTextPos as its length.
        int startPos = 7;
        int endPos = 14;
        int adviseStartPos = 21;
        int subTextPos = 6;
        int adviseSubTextPos = 8;
        if (pageType == 1) {
            spString = TextUtils.isEmpty(sign) ? getResources().getString(R.string.vld) : getResources().getString(R.string.dh2);
            startPos = 2;
            endPos = 7;
            adviseStartPos = 12;
            subTextPos = 4;
            adviseSubTextPos = 6;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(spString);

        // Colour spans mirror the link count: two ranges without a hint, three with one;
        // EXCLUSIVE_INCLUSIVE means text inserted at a range's end takes its colour.
        if (TextUtils.isEmpty(sign)) {
            builder.setSpan(new ForegroundColorSpan(parseColor(HexDecryptUtils.decrypt(new byte[]{}, 121))), startPos, startPos + subTextPos, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(parseColor(HexDecryptUtils.decrypt(new byte[]{}, 190))), endPos, endPos + subTextPos, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            builder.setSpan(new ForegroundColorSpan(parseColor(HexDecryptUtils.decrypt(new byte[]{}, 194))), startPos, startPos + subTextPos, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 77))), endPos, endPos + subTextPos, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(parseColor(HexDecryptUtils.decrypt(new byte[]{}, 10))), adviseStartPos, adviseStartPos + adviseSubTextPos, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // First link: reports an event, then opens the privacy policy for companyIndex; it covers
        // the same range as the first colour span.
        builder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {

                EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 112));
                RemoteConfig.obtain().openPrivacyPolicy(AgreementDialogActivity.this,companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link paint takes this span's own colour, and the default link underline is
                // dropped.
                ds.setColor(parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 135)));
                ds.setUnderlineText(false);//去除下划线
            }
        }, startPos, startPos + subTextPos, 0);
        // Second link, over the second range, opens the user agreement and then reports its event.
        builder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {

                RemoteConfig.obtain().openUserAgreement(AgreementDialogActivity.this,companyIndex);
                EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 95));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(parseColor(HexDecryptUtils.decrypt(new byte[]{}, 129)));
                ds.setUnderlineText(false);//去除下划线
            }
        }, endPos, endPos + subTextPos, 0);
        // The third link exists only when a hint is set, matching the third colour range above.
        if (!TextUtils.isEmpty(sign)) {
            builder.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {

                    RemoteConfig.obtain().openChildPrivacyPolicy(AgreementDialogActivity.this,companyIndex);
                    EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 58));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 10)));
                    ds.setUnderlineText(false);//去除下划线
                }
            }, adviseStartPos, adviseStartPos + adviseSubTextPos, 0);
        }
        return builder;
    }

    /**
     * Passes the remote consent style through unchanged except -1, which becomes 6. Callers test
     * the result: 4, 5 and 6 show the negative button; the close button opens confirmation on 2,
     * 3, 5 and 6; the negative button does on 5 and 6.
     */
    private int getAgreementFlag() {
        int resultCode = RemoteConfig.obtain().getConsentStyle();
        if (resultCode == -1) {
            resultCode = 6;
        }
        return resultCode;
    }

    /**
     * Opens the confirmation dialog and hides the main layout. Agree marks consent and finishes;
     * disagree depends on the style; the close icon just returns to the main layout.
     */
    private void showCancelDialog(final int agreementFlag) {
        EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 37));
        // Captured by the disagree listener to choose between closing everything and returning to
        // the main dialog.
        final int type = agreementFlag;
        // 同意
        View.OnClickListener sureClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 215));
                cancelDialog.cancel();
                AdManager.getInstance(AgreementDialogActivity.this).markAgreed();
                if (AdManager.getInstance(AgreementDialogActivity.this).callback != null) {
                    AdManager.getInstance(AgreementDialogActivity.this).callback.onAgree();
                }
                AgreementDialogActivity.this.finish();
            }
        };
        // 不同意
        View.OnClickListener cancelClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 89));
                // Example: close tapped under style 6 opens this dialog, and disagree then ends
                // the activity via closeDialog; under style 2 or 5 it only returns to the main
                // layout.
                if(type == 3 || type== 6) {
                    closeDialog();
                }else{
                    cancelDialog.cancel();
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        };
        // 弹窗取消
        View.OnClickListener cancelBackBtnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 118));
                cancelDialog.cancel();
                rootView.setVisibility(View.VISIBLE);
            }
        };
        cancelDialog = createCancelDialog(this, "", getString(R.string.mkj),
                getString(R.string.o2i), sureClick, cancelClick, cancelBackBtnClick);
        // With cancel and outside touch disabled, the dialog closes only through its own three
        // controls, each of which handles rootView or finishes.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // INVISIBLE rather than GONE keeps the main layout's space while the confirmation dialog
        // shows.
        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * Example: close under style 4 calls closeDialog directly, while under style 5 it opens the
     * confirmation dialog first.
     */
    @Override
    public void onClick(View view) {

        // Untagged views are checked only against the age badge id; any other untagged view does
        // nothing.
        if(view.getTag()!=null) {
            int type = (Integer) view.getTag();
            switch (type) {
                case 1:
                    EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 246));
                    int resultCode = getAgreementFlag();
                    if (resultCode == 2 || resultCode == 3 || resultCode == 5 || resultCode == 6 ) {
                        showCancelDialog(resultCode);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2:
                    EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 101));
                    AdManager.getInstance(this).markAgreed();
                    if (AdManager.getInstance(this).callback != null) {
                        AdManager.getInstance(this).callback.onAgree();
                    }
                    finish();
                    break;
                case 3:
                    EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 27));
                     resultCode = getAgreementFlag();
                    if (resultCode == 5 || resultCode == 6) {
                        showCancelDialog(resultCode);
                    } else {
                        closeDialog();
                    }
                    break;
            }
        }else{
            if(view.getId()==R.id.npe){
                // The action text depends on the age type stored in onCreate; an empty text shows
                // no dialog.
                String actionText = AdConfig.getInstance().getActionText(this,ageTipsType);
                if(!TextUtils.isEmpty(actionText)){
                    AdConfig.getInstance().showDialog(this,actionText);
                }
            }
        }
    }

    /**
     * Counterpart of the agree path: clears the agreement flag instead of setting it, notifies
     * onClose if a callback is set, then finishes.
     */
    private void closeDialog() {
        //关闭弹框
        AdManager.getInstance(this).clearAgreed();
        if (AdManager.getInstance(this).callback != null) {
            AdManager.getInstance(this).callback.onClose();
        }
        finish();
    }

    /**
     * 创建取消确认弹窗
     */
    private Dialog createCancelDialog(Context context, String desc, String sureText,
                                  String cancelText, View.OnClickListener sureClick,
                                  View.OnClickListener cancelClick, View.OnClickListener cancelBackBtnClick ) {
        // The AdDialog constructor takes the layout and style resources; the layout is set again
        // below before its views are looked up.
        AdDialog dialog = new AdDialog(context, 330.0F, -2.0F, R.layout.e4r,
                R.style.zdi);
        dialog.setContentView(R.layout.e4r);
        TextView content = (TextView) dialog.findViewById(R.id.h30);
        Button dialogSure = (Button) dialog.findViewById(R.id.btn_positive);
        Button dialogCancel = (Button) dialog.findViewById(R.id.btn_negative);
        ImageView closeIcon=(AppCompatImageView)dialog.findViewById(R.id.pp9);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // Page type 1 uses the shorter confirmation strings and their own offsets, and its links
        // open the same documents.
        content.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        dialogSure.setText(sureText);
        dialogCancel.setText(cancelText);
        // A null listener leaves that control with no click handler.
        if(sureClick!=null){
            dialogSure.setOnClickListener(sureClick);
        }
        if(cancelClick!=null){
            dialogCancel.setOnClickListener(cancelClick);
        }
        if(cancelBackBtnClick!=null){
            closeIcon.setOnClickListener(cancelBackBtnClick);
        }
        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back so the prompt cannot be dismissed without one of its buttons; other keys
        // get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the activity itself is reported as not handled.
        return false;
    }

    // The hidden colour strings come out empty: an empty one gives black instead of failing the parse.
    private static int parseColor(String color) {
        // A non-empty string that is not a valid colour makes Color.parseColor throw
        // IllegalArgumentException.
        return TextUtils.isEmpty(color) ? Color.BLACK : Color.parseColor(color);
    }
}
