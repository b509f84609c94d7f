/*
 * Listens for broadcasts whose data URI names an app package and records an event for each
 * non-empty package name. It then reports an install through ActivityChecker only when
 * ActivityChecker holds download info for that package and less than DownloadConfig.EXPIRE_TIME
 * has passed since that info's download start time.
 */
package sdk.ad.core.internal.impl.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import sdk.ad.core.internal.impl.util.DownloadConfig;
import sdk.ad.core.internal.impl.util.EventReporter;

public class AbstractDownloadTask extends BroadcastReceiver {

  public static final long VALID_DURATION = DownloadConfig.EXPIRE_TIME;

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent == null) {
      return;
    }
    Uri uri = intent.getData();
    if (uri == null) {
      return;
    }
    // For a URI such as package:com.example.app, the scheme-specific part is com.example.app.
    String packageName = uri.getSchemeSpecificPart();
    if (TextUtils.isEmpty(packageName)) {
      return;
    }

    // This record happens before the lookup, so installs with no matching download or an expired
    // one are still recorded.
    EventReporter.record(
        HexDecryptUtils.decrypt(
            new byte[] {},
            158),
        packageName);

    BaseAdInfo adInfo = ActivityChecker.getInstance().findDownloadInfo(packageName);
    if (adInfo == null) {
      return;
    }
    // The start time is compared against System.currentTimeMillis, so VALID_DURATION is read in
    // the same unit, milliseconds.
    long currentTs = System.currentTimeMillis();
    // 下载开始后超过有效期的安装不上报
    if (currentTs - adInfo.getDownloadStartTime() > VALID_DURATION) {
      return;
    }
    ActivityChecker.getInstance().reportInstall(adInfo, currentTs);
  }
}
