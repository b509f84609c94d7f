/*
 * Displays a popup for an item on whichever activity is currently on top, passing button taps and
 * attach or detach events to a caller-supplied listener. The constructor registers the instance
 * with AppStateMonitor as an AppStateListener, and a true onResult dismisses the popup. show
 * builds the view and wraps it in a PopupWindowWrapper kept in appContext, while dismiss closes
 * that wrapper and clears the field.
 */
package CyreZo.core.core.core.core.activate.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

import CyreZo.core.core.core.core.activate.AdItem;
import CyreZo.core.core.core.core.lifecycle.ActivityTracker;
import CyreZo.core.core.core.core.lifecycle.AppStateListener;
import CyreZo.core.core.core.core.lifecycle.AppStateMonitor;
import CyreZo.core.core.core.core.util.ActivityChecker;
import CyreZo.core.core.core.core.window.PopupWindowWrapper;

/**
 * Shows the activation popup of an item on the current activity.
 */
public class CDKeyDialog implements PopupDialog, AppStateListener {

    /**
     * Holds the wrapper of the popup being shown, or null when none is; show sets it and dismiss
     * clears it.
     */
    public PopupWindowWrapper appContext;

    public CDKeyDialog() {
        AppStateMonitor.getInstance().addListener(this);
    }

    @Override
    public void onResult(boolean result) {
        // Only a true result closes the popup; false leaves it as it is.
        if (result) dismiss();
    }

    @Override
    public void dismiss() {
        // Clearing the field after dismissing makes any further call a no-op until show sets a new
        // wrapper.
        if (null != appContext) {
            appContext.dismiss();
            appContext = null;
        }
    }

    @Override
    public void show(AdItem adItem, final PopupDialog.DismissListener listener) {
        Activity activity = ActivityTracker.getInstance().getTopActivity();

        // With no live top activity nothing is shown and appContext keeps its previous value.
        if (activity == null || ActivityChecker.isFinishing(activity))
            return;

        ActivatePopupStyleViewB popup = ActivatePopupStyleViewB.a(activity);

        popup.setImage(adItem.getImage());

        popup.setTitle(buildTitle(adItem));

        popup.setClickOpenBtn(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The listener may be null, in which case taps have no effect here.
                if (null != listener)
                    listener.onConfirm(view);
            }
        });

        popup.setClickCancelBtn(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (null != listener)
                    listener.onCancel(view);
            }
        });

        popup.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (null != listener)
                    listener.onAttach();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (null != listener)
                    listener.onDetach();
            }
        });

        // The wrapper pairs the view with the item's ad result; storing it lets dismiss close this
        // popup later.
        appContext = PopupWindowWrapper.create(popup, adItem.getAdResult());
        appContext.show();
    }

    /**
     * Joins four decrypted fixed pieces with the item's CD key after the second one; a null or
     * empty key becomes an empty string, so the title still builds.
     */
    public final String buildTitle(AdItem param) {
        return new StringBuilder(
                HexDecryptUtils.decrypt(new byte[]{}, 16)
        ).append(HexDecryptUtils.decrypt(new byte[]{}, 66)
        ).append(
                TextUtils.isEmpty(param.getCdKey()) ? "" : param.getCdKey()
        ).append(HexDecryptUtils.decrypt(new byte[]{}, 2)
        ).append(Base64DecryptUtils.decrypt(new byte[]{}, 176)
        ).toString();
    }
}
