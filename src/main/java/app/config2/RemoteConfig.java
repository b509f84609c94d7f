package app.config2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.braratra.WebViewActivity2;
import com.xd.smmfg.mi.R;

import app.landing.AppGlobals;

/**
 * Agreement settings: the consent screen's style code (-1 when not set) and the agreement pages, one address per
 * company, opened in the agreement web page. Both are read from the app's settings (res/values/consent.xml).
 */
public class RemoteConfig {
    public static RemoteConfig instance;

    public static RemoteConfig obtain() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public int getConsentStyle() {
        return AppGlobals.appContext.getResources().getInteger(R.integer.consent_style);
    }

    // Privacy policy
    public void openPrivacyPolicy(Context context, int companyIndex) {
        openPage(context, R.array.consent_privacy_pages, companyIndex);
    }

    // User agreement
    public void openUserAgreement(Context context, int companyIndex) {
        openPage(context, R.array.consent_agreement_pages, companyIndex);
    }

    // Children's privacy policy
    public void openChildPrivacyPolicy(Context context, int companyIndex) {
        openPage(context, R.array.consent_child_pages, companyIndex);
    }

    public void openPage(Context context, int pagesId, int companyIndex) {
        String[] pages = context.getResources().getStringArray(pagesId);
        Intent intent = new Intent(context, WebViewActivity2.class);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 175),
                pages[companyIndex >= 0 && companyIndex < pages.length ? companyIndex : 0]);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
