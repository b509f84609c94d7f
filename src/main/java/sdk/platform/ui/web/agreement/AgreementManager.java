package sdk.platform.ui.web.agreement;

import app.config2.RemoteConfig;
import app.landing.AppGlobals;

/**
 * Opens the user agreement and the privacy policy pages (the first company's) from anywhere in the app.
 */
public class AgreementManager {
    public static AgreementManager instance;

    public static AgreementManager getInstance() {
        if (instance == null) {
            instance = new AgreementManager();
        }
        return instance;
    }

    public void showUserAgreement() {
        RemoteConfig.obtain().openUserAgreement(AppGlobals.requireContext(), 0);
    }

    public void showPrivacyPolicy() {
        RemoteConfig.obtain().openPrivacyPolicy(AppGlobals.requireContext(), 0);
    }
}
