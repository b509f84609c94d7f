/*
 * Handles a broadcast whose data URI names a package: it takes that package's stored ad from
 * PopupManager and enqueues it for a popup only if less than timeoutMillis passed since the
 * download started.
 */
package ad.install;

import app.ads.util.LogUtils;
import app.ads.util.TimeUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class InstallReceiver extends BroadcastReceiver {
	public static final long timeoutMillis = TimeUtils.HOUR_MILLIS;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		Uri data = intent.getData();
		if (data == null) {
			return;
		}
		// For a URI such as package:com.example.app this is com.example.app.
		String packageName = data.getSchemeSpecificPart();
		if (TextUtils.isEmpty(packageName)) {
			return;
		}

		LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 94), packageName);

		// Removed before the age check, so a too-old install still uses up the entry.
		BaseAdInfo info = PopupManager.getInstance().removeInfo(packageName);
		if (info == null) {
			return;
		}

		// Installs that finish too long after the download started are ignored
		long currentTimeMillis = System.currentTimeMillis();
		long passedTime = currentTimeMillis - info.getDownloadStartTime();
		if (passedTime > timeoutMillis) {
			return;
		}

		PopupManager.getInstance().enqueue(info, currentTimeMillis);
	}
}
