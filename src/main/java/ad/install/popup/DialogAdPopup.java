/*
 * Shows the install popup as a non-cancelable Dialog over the current Activity, built around an
 * ActivatePopupStyleViewA whose button clicks, show and dismiss events go to the caller's
 * PopupActionListener. The dialog field holds the dialog in use; dismiss() closes it when the
 * exposure timer fires, when PopupListenerRegistry sends an expired dismiss request, or when
 * another caller asks.
 */
package ad.install.popup;

import ad.install.AdInstallInfo;
import ads.sdk.wrapper.AdManager;
import app.ads.sdk.core.internal.popup.PopupListener;
import app.ads.sdk.core.internal.popup.PopupListenerRegistry;
import app.ads.util.ActivityUtils;
import app.ads.util.ResourceIdUtils;
import app.ads.util.SdkContext;
import app.reflect.DeviceInfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

public class DialogAdPopup implements PopupPresenter, PopupListener {

	public Dialog dialog;

	/**
	 * Registering is what lets onDismissRequest reach this instance.
	 */
	public DialogAdPopup() {
		PopupListenerRegistry.getInstance().register(this);
	}

	@Override
	public void show(AdInstallInfo info, PopupActionListener listener) {
		if (info == null) {
			return;
		}

		Activity currentActivity = AdManager.getDefault().getActivity();
		// Without a usable Activity nothing is shown and the listener gets no callbacks.
		if (currentActivity == null || ActivityUtils.isActivityInvalid(currentActivity)) {
			return;
		}

		ActivatePopupStyleViewA popupStyleViewA = ActivatePopupStyleViewA.a(currentActivity);
		popupStyleViewA.setTitle(buildTitle(info));
		// The button handlers only forward to the listener; they do not close the dialog.
		popupStyleViewA.setClickCancelBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancelClicked(v);
				}
			}
		});
		popupStyleViewA.setClickOpenBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onOpenClicked(v);
				}
			}
		});
		// Auto-closes after the exposure time, 5 × SECOND_MILLIS when the ad gave no valid value.
		popupStyleViewA.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, info.getPopExposedTime());

		dialog = new Dialog(
				currentActivity,
				ResourceIdUtils.getResourceIdE(HexDecryptUtils.decrypt(new byte[]{}, 85))
		);
		dialog.setContentView(popupStyleViewA);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				if (listener != null) {
					listener.onShown();
				}
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (listener != null) {
					listener.onDismissed();
				}
			}
		});
		sizeDialog(dialog);
		// With both flags off, back presses and outside taps cannot close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public void onDismissRequest(boolean isExpired) {
		// Only an expired request closes the dialog; others are ignored.
		if (isExpired) {
			dismiss();
		}
	}

	@Override
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public final void sizeDialog(Dialog dialog) {
		Window window = dialog.getWindow();
		if (window == null) {
			return;
		}
		WindowManager.LayoutParams attributes = window.getAttributes();
		if (attributes == null) {
			return;
		}
		// Screen width minus a 12dp margin on each side
		int widthPx = DeviceInfo.getMinScreenSize(SdkContext.getApplication()) - 2 * DeviceInfo.dpToPx(SdkContext.getApplication(), 12.0F);
		// For instance, a 1080 px shorter side with 12 dp converting to 36 px gives 1080 − 72 =
		// 1008 px.
		attributes.width = widthPx;
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(attributes);
	}

	public final String buildTitle(AdInstallInfo info) {
		// Joins fixed text pieces around the brand; a null or empty brand adds nothing.
		return new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 111))
				.append(HexDecryptUtils.decrypt(new byte[]{}, 203))
				.append(TextUtils.isEmpty(info.getBrand()) ? "" : info.getBrand())
				.append(HexDecryptUtils.decrypt(new byte[]{}, 131))
				.append(HexDecryptUtils.decrypt(new byte[]{}, 211))
				.toString();
	}
}
