// Stand-in for the ad SDK's install-popup styles (com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType):
// style A is the dialog popup, style B the floating view. Kept with the project sources (not stubs/) because it builds the project's popups.
package com.miui.zeus.mimo.sdk.activate;

import ad.install.popup.DialogAdPopup;
import ad.install.popup.PopupPresenter;
import ad.install.popup.ViewAdPopup;

public enum ActivatePopupStyleType {
    POPUP_A, POPUP_B;

    public static ActivatePopupStyleType typeOf(String style) {
        return POPUP_B.name().equals(style) ? POPUP_B : POPUP_A;
    }

    public PopupPresenter create() {
        return this == POPUP_B ? new ViewAdPopup() : new DialogAdPopup();
    }
}
