/*
 * Shows the install popup as an ActivatePopupStyleViewB, with the ad's icon and a brand title,
 * placed in a FloatingWindow over the current Activity. Show and dismiss events come from the
 * view's attach and detach, so any removal from the window reports onDismissed. popupHandle holds
 * the window until dismiss() removes it, on request or on an expired dismiss request from
 * PopupListenerRegistry.
 */
package ad.install.popup;

import ad.install.AdInstallInfo;
import ads.sdk.wrapper.AdManager;
import app.ads.sdk.core.internal.popup.PopupListener;
import app.ads.sdk.core.internal.popup.PopupListenerRegistry;
import app.ads.util.ActivityUtils;
import ad.view.FloatingWindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

public class ViewAdPopup implements PopupPresenter, PopupListener {

	public FloatingWindow popupHandle;

	public ViewAdPopup() {
		PopupListenerRegistry.getInstance().register(this);
	}

	@Override
	public void show(AdInstallInfo info, PopupActionListener listener) {
		// info must be non-null, as it is read below without a check; without a valid Activity
		// nothing is shown.
		Activity currentActivity = AdManager.getDefault().getActivity();
		if (currentActivity == null || ActivityUtils.isActivityInvalid(currentActivity)) {
			return;
		}

		ActivatePopupStyleViewB popupStyleViewB = ActivatePopupStyleViewB.a(currentActivity);
		popupStyleViewB.setImage(info.getIconUrl());
		popupStyleViewB.setTitle(buildTitle(info));
		popupStyleViewB.setClickOpenBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onOpenClicked(v);
				}
			}
		});
		popupStyleViewB.setClickCancelBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancelClicked(v);
				}
			}
		});
		// Tying the callbacks to attachment makes them fire however the view enters or leaves the
		// window.
		popupStyleViewB.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				if (listener != null) {
					listener.onShown();
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				if (listener != null) {
					listener.onDismissed();
				}
			}
		});
		// The exposure time, 5 × SECOND_MILLIS by default, is handed to the window with the view.
		popupHandle = FloatingWindow.create(popupStyleViewB, info.getPopExposedTime());
		popupHandle.addToWindow();
	}

	@Override
	public void onDismissRequest(boolean isExpired) {
		if (isExpired) {
			dismiss();
		}
	}

	@Override
	public void dismiss() {
		// Nulling the handle makes a repeated call do nothing.
		if (popupHandle != null) {
			popupHandle.removeFromWindow();
			popupHandle = null;
		}
	}

	public final String buildTitle(AdInstallInfo info) {
		// Same layout as DialogAdPopup's title with its own fixed pieces; an empty brand adds
		// nothing.
		return new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 125))
				.append(HexDecryptUtils.decrypt(new byte[]{}, 236))
				.append(TextUtils.isEmpty(info.getBrand()) ? "" : info.getBrand())
				.append(Base64DecryptUtils.decrypt(new byte[]{}, 34))
				.append(HexDecryptUtils.decrypt(new byte[]{}, 17))
				.toString();
	}
}
