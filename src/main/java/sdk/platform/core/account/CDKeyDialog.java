package sdk.platform.core.account;

import app.feedback.IdCardValidator;

/** Checks of the registration inputs. */
public class CDKeyDialog {
    /** The ID number check's message (the validator's). */
    public static String validateIdNumber(String idNumber) {
        return IdCardValidator.validateIdNumber(idNumber);
    }
}
