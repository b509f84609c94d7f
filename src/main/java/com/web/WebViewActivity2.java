/*
 * Shows a web page whose address comes from the launching intent, and turns the page's answer into
 * an app-wide flag. onCreate binds the WebView, reads the address, and then configures, loads and
 * installs a client in one pass; with no address it shows a toast chosen by language and finishes.
 * Each finished page triggers a second load, and page script can call the JsBridge method, which
 * sets accepted and passes the same boolean to AppConfig. A pause while accepted is still false
 * tells AppConfig false.
 */
package com.web;

import android.annotation.SuppressLint;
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

import app.ads.banner.AppConfig;
import sdk.core.module.service.log.LogUtils;

public class WebViewActivity2 extends AppCompatActivity {
    // 前缀
    public String prefix = Base64DecryptUtils.decrypt(new byte[]{}, 186);
    // 接受
    public boolean accepted = false;
    // 链接
    public String url;
    // webView
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p12);
        // bindViews must run before setupWebView, which dereferences webView; the layout must
        // contain the g_c view.
        bindViews();
        // 设置链接
        url = getIntent().getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 223));
        // The extra is read first because setupWebView branches on url; a missing extra leaves url
        // null, so the activity shows a toast and finishes.
        setupWebView();
        // Each creation starts unaccepted, so a pause before the page answers reports false.
        accepted = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // 未接受
        if (!accepted) {
            // Leaving the screen without a positive answer counts as a refusal: pressing home
            // before the bridge fires sends false, while after a true answer a pause sends
            // nothing.
            AppConfig.getInstance().dispatchFlag(false);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        // WebView相关
        WebSettings webSettings = webView.getSettings();
        // 允许访问cp
        webSettings.setAllowContentAccess(true);
        // 允许访问  file:// URL 中加载内容，即允许 WebView 加载本地文件系统上的内容。
        // 这通常用于加载设备上的资源文件。
        webSettings.setAllowFileAccess(true);
        // 这将配置 WebView 不允许在 file:// URL 之间进行跨域请求。
        // 通常，WebView 不允许在不相同的域之间进行资源请求，这个选项允许在同一设备上的文件之间进行请求。
        // 注意：启用此选项可能会带来安全风险，因此只应在确信所加载内容是可信的情况下启用
        webSettings.setAllowFileAccessFromFileURLs(false);
        // 样式变化
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 是否允许 WebView 中的 JavaScript 自动打开窗口。
        // 如果设置为 true，那么 WebView 将允许 JavaScript 在不经过用户授权的情况下自动打开窗口。
        // 如果设置为 false，则用户需要授权才能打开窗口。
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 是否显示缩放控制按钮。
        // 如果设置为 true，缩放控制按钮将显示在 WebView 中，允许用户进行缩放操作。
        // 如果设置为 false，则不会显示缩放控制按钮。
        webSettings.setDisplayZoomControls(false);

        // 开启js脚本执行
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置js 接口
        webView.addJavascriptInterface(new JsBridge(), Base64DecryptUtils.decrypt(new byte[]{}, 164));
        // 设置是否启用 DOM Storage（本地存储）功能。如果设置为 true，WebView 将启用本地存储功能，允许 JavaScript 在本地存储中保存数据。
        // 如果设置为 false，则禁用本地存储功能。
        webView.getSettings().setDomStorageEnabled(true);
        // WebView 请求焦点
        webView.requestFocus();
        // 是否使用宽视图端口（Wide Viewport Mode）。
        // 如果设置为 true，WebView 将使用宽视图端口，允许页面内容更好地适应屏幕大小。
        // 如果设置为 false，则将不使用宽视图端口。
        webView.getSettings().setUseWideViewPort(true);
        // 是否加载页面时使用概览模式。
        // 如果设置为 true，WebView 将在加载页面时使用概览模式，通常用于加载移动设备上的适合内容。
        // 如果设置为 false，则加载页面时不使用概览模式。
        webView.getSettings().setLoadWithOverviewMode(true);

        // 当安卓版本大于等于安卓5
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 混合模式
            // 这个模式下，通过 HTTPS 加载的页面不会加载 HTTP 内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 当安卓版本大于等于安卓8
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 用于启用安全浏览模式
            webSettings.setSafeBrowsingEnabled(true);
        }
        // url不空
        if (url != null) {
            // 加载地址
            webView.loadUrl(url);
        } else {
            // 获取当前语言
            String language = getResources().getConfiguration().locale.getLanguage();
            // 地址为空，按当前语言选择提示
            if (language.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 41))) {
                // The locale's language code picks one of two toast texts; every other language
                // gets the second one.
                Toast.makeText(this, HexDecryptUtils.decrypt(new byte[]{}, 238), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, Base64DecryptUtils.decrypt(new byte[]{}, 35), Toast.LENGTH_SHORT).show();
            }
            // finish only schedules the close, so the method continues and still installs the
            // client below.
            finish();
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // 加载地址
                view.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 26));
                // This runs for every page that finishes, so each navigation is followed by this
                // extra load.
                super.onPageFinished(view, url);
            }

            // 当 WebView 开始加载一个页面时，Android 系统会调用这个方法。应用程序可以在这个方法中处理页面加载开始的操作，比如更新加载进度条等。
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // These pass-through overrides only call super and keep the default client
                // behaviour.
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view and returning true keeps navigation inside
                // the WebView rather than handing it to another app.
                view.loadUrl(url);
                // 阻止 WebView 直接加载 URL，而是让应用程序自行处理URL加载。
                return true;
            }
        });
    }

    public final void bindViews() {
        webView = findViewById(R.id.g_c);
    }

    // 桥梁
    public final class JsBridge {

        /**
         * Page script reaches this through the name given to addJavascriptInterface; WebView runs
         * such calls on a background thread, not the main thread.
         */
        @JavascriptInterface
        public void showDescription(String jsResult) {
            // 打印日志
            LogUtils.debugOn(prefix, HexDecryptUtils.decrypt(new byte[]{}, 99) + url + HexDecryptUtils.decrypt(new byte[]{}, 20) + jsResult);
            // Only an exact, case-sensitive match counts as acceptance; any other string,
            // including an empty one, sends false, and jsResult must be non-null because equals is
            // called on it.
            if (jsResult.equals(HexDecryptUtils.decrypt(new byte[]{}, 202))) {
                // accepted is set before dispatching so that a later onPause sees it and skips its
                // own false dispatch.
                accepted = true;
                AppConfig.getInstance().dispatchFlag(true);
            } else {
                accepted = false;
                AppConfig.getInstance().dispatchFlag(false);
            }
        }
    }
}
