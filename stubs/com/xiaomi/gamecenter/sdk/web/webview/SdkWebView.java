// Stand-in for the platform SDK's web view wrapper (outside code): only the members its back-key listener calls.
package com.xiaomi.gamecenter.sdk.web.webview;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SdkWebView extends FrameLayout {
    public static class NavigationHistory {
        public final List<String> urls = new ArrayList<>();

        public String gobackHistory() {
            if (urls.size() < 2) {
                return null;
            }
            urls.remove(urls.size() - 1);
            return urls.get(urls.size() - 1);
        }
    }

    public final NavigationHistory navigationHistory = new NavigationHistory();
    public boolean backNavigationEnabled = true;
    public String backPressedFrom;
    private final WebView webView;

    public SdkWebView(Context context) {
        super(context);
        webView = new WebView(context);
        addView(webView);
    }

    public static boolean isBackNavigationEnabled(SdkWebView v) { return v.backNavigationEnabled; }
    public void dispatchBackPressed(String from) { backPressedFrom = from; }
    public void loadHistoryUrl(String url) { webView.loadUrl(url); }
    public WebView getWebView() { return webView; }
}
