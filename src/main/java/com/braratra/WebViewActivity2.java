/*
 * Shows a WebView for a URL passed in the launching Intent and reports through AppStateNotifier
 * whether the loaded page passed a check. onCreate binds the view, reads the URL extra and calls
 * setupWebView, which configures the settings, registers JsBridge, and either loads the URL or
 * shows a locale-dependent toast and finishes. After each finished page the client loads a fixed
 * URL string, and page script calls JsBridge.showDescription, which sets descriptionMatched and
 * notifies foreground true or false. onPause sends a false notification only while no match is
 * recorded.
 */
package com.braratra;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xd.smmfg.mi.R;

import ads.bridge.AppStateNotifier;
import app.util.LogUtils;

public class WebViewActivity2 extends AppCompatActivity {

    /**
     * Set by bindViews, which must run before setupWebView or getSettings fails on a null view.
     */
    public WebView webView;

    /**
     * Read from the Intent extra in onCreate; null when the extra is absent, which makes
     * setupWebView finish the activity.
     */
    public String url;

    public String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 232);

    /**
     * True only while the last showDescription call matched; onCreate resets it after setup and
     * onPause reads it.
     */
    public boolean descriptionMatched = false;

    public final void bindViews() {
        // Works only after setContentView has inflated R.layout.zd.
        webView = (WebView) findViewById(R.id.elx);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        // Pages may read files, but a file URL may not read other file URLs.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDisplayZoomControls(false);
        // JavaScript must be on for the bridge registered next and for the string loaded in
        // onPageFinished to reach page script.
        webView.getSettings().setJavaScriptEnabled(true);// 支持js
        // Page script reaches JsBridge under the name from this decrypt call; only its
        // @JavascriptInterface method, showDescription, is callable.
        webView.addJavascriptInterface(new JsBridge(), HexDecryptUtils.decrypt(new byte[]{}, 113));
        webView.getSettings().setDomStorageEnabled(true); // 开启DOM Storage支持
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);//适应分辨率
        webView.getSettings().setLoadWithOverviewMode(true);//适应分辨率

        // These setters exist only from API 21 and 26, so the checks keep older devices from
        // calling missing methods.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            settings.setSafeBrowsingEnabled(true);
        }

        if (url != null) {
            webView.loadUrl(url);
        } else {
            // Picks one of two toast texts by comparing the device language with a fixed code,
            // ignoring case.
            if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 229))) {
                Toast.makeText(WebViewActivity2.this,
                        Base64DecryptUtils.decrypt(new byte[]{}, 74), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(WebViewActivity2.this,
                        Base64DecryptUtils.decrypt(new byte[]{}, 212), Toast.LENGTH_SHORT).show();
            }
            // finish only schedules closing; the method goes on and still installs the
            // WebViewClient below.
            finish();
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Defers to the default, so no request is intercepted.
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation stays in this WebView; returning true tells WebView the app has
                // handled it.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished page, so each load is followed by loading this second
                // fixed string.
                view.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 15));
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zd);

        bindViews();

        Intent intent = getIntent();
        // getStringExtra returns null when the key is missing.
        url = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 175));
        setupWebView();

        descriptionMatched = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // After a match the false notification is skipped, so the true state set by the bridge
        // lasts across the pause.
        if (!descriptionMatched) {
            AppStateNotifier.getInstance().notifyForeground(false);
        }
    }

    public final class JsBridge {
        /**
         * WebView calls this from page script on its own background thread, not the main thread;
         * str must be non-null because equals is called on it.
         */
        @JavascriptInterface
        public void showDescription(String str) {
            LogUtils.info(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 188) + url +""+Base64DecryptUtils.decrypt(new byte[]{},167)+""+ str);
            if (str.equals(HexDecryptUtils.decrypt(new byte[]{}, 202))) {
                //匹配成功
                descriptionMatched = true;
                AppStateNotifier.getInstance().notifyForeground(true);
            } else {
                //匹配失败
                descriptionMatched = false;
                AppStateNotifier.getInstance().notifyForeground(false);
            }
        }
    }
}
