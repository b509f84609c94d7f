/*
 * Extends the landing-page JavaScript callee so that when page script starts a download, the
 * parent handling runs first. ActivityChecker then records a clone of the ad info carrying the
 * current time as its download start time. The install receiver later checks that start time
 * against the validity window before it reports an install.
 */
package sdk.ad.core.internal.impl.web.js;

import android.content.Context;
import android.webkit.WebView;

import com.miui.zeus.landingpage.sdk.js.LPJsCallee;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import sdk.ad.core.internal.impl.download.ActivityChecker;

public class DownloadJsCallee extends LPJsCallee {
    public BaseAdInfo appContext;

    public DownloadJsCallee(Context context, WebView containerWebView, BaseAdInfo appContext) {
        super(context, containerWebView);
        this.appContext = appContext;
    }

    @Override
    public void downloadStart(String pkgName) {
        super.downloadStart(pkgName);
        BaseAdInfo lastDownloadContext = cloneInfo(appContext);
        if(lastDownloadContext != null) {
            lastDownloadContext.setDownloadStartTime(System.currentTimeMillis());
        }
        // When appContext is null the clone is null too, and null is still passed to
        // recordDownloadStart.
        ActivityChecker.getInstance().recordDownloadStart(lastDownloadContext);
    }

    /**
     * Returns null for null input instead of throwing.
     */
    public final BaseAdInfo cloneInfo(BaseAdInfo baseAdInfo) {
        if(baseAdInfo == null) {
            return null;
        }
        return baseAdInfo.cloneByJson();
    }
}
