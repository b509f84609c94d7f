/*
 * Handles the back key for an SdkWebView: a press is routed to the view's own back handling, steps
 * back through the view's recorded navigation history, or falls back to the embedded WebView's
 * history. Returning true consumes the key; false lets Android's default back handling run, which
 * happens only when neither history has an earlier page.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class BackKeyListener implements View.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkWebView webView;

    public BackKeyListener(SdkWebView webView) {
        this.webView = webView;
    }

    @Override // android.view.View.OnKeyListener
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // PatchProxy gets the first chance to answer; when it reports isSupported, its boolean
        // result replaces all the logic below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, 2019, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // action 0 is ACTION_DOWN, key code 4 is KEYCODE_BACK
        if (keyEvent.getAction() == 0 && keyCode == 4) {
            // With back navigation disabled for this view, the press goes to dispatchBackPressed
            // and is consumed whatever either history holds.
            if (!SdkWebView.isBackNavigationEnabled(this.webView)) {
                Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 156));
                this.webView.dispatchBackPressed(HexDecryptUtils.decrypt(new byte[]{}, 19));
                return true;
            }
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 41), Base64DecryptUtils.decrypt(new byte[]{}, 40));
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 103));
            // The view's own history is tried first; a null or empty URL from it falls through to
            // the WebView's history.
            String backUrl = this.webView.navigationHistory.gobackHistory();
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 117) + backUrl);
            if (!TextUtils.isEmpty(backUrl)) {
                this.webView.loadHistoryUrl(backUrl);
                return true;
            } else if (this.webView.getWebView().canGoBack()) {
                this.webView.getWebView().goBack();
                return true;
            }
        }
        return false;
    }
}
