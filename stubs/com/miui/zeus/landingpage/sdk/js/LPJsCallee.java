// Stand-in for the landing-page SDK's JS bridge base (com.miui.zeus.landingpage.sdk.js.LPJsCallee): keeps the page it
// serves; a download start does nothing more here.
package com.miui.zeus.landingpage.sdk.js;

import android.content.Context;
import android.webkit.WebView;

public class LPJsCallee {
    protected final Context context;
    protected final WebView webView;

    public LPJsCallee(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void downloadStart(String adId) {
    }
}
