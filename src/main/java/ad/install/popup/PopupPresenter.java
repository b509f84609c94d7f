/*
 * Contract for showing an install popup and reporting its lifecycle and clicks to a listener.
 */
package ad.install.popup;

import ad.install.AdInstallInfo;

import android.view.View;

public interface PopupPresenter {

	interface PopupActionListener {

		void onShown();

		void onOpenClicked(View view);

		void onCancelClicked(View view);

		void onDismissed();

	}

	void show(AdInstallInfo info, PopupActionListener listener);

	void dismiss();

}
