// Stand-in for the landing-page SDK's JS callee (com.miui.zeus.landingpage.sdk.js.LPJsCallee): the page's
// download-start call; the SDK's own download is not reproduced.
package com.miui.zeus.landingpage.sdk.js;

import android.content.Context;
import android.webkit.WebView;

public class LPJsCallee {
    public Context context;
    public WebView webView;

    public LPJsCallee(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void downloadStart(String pkgName) {
    }
}
