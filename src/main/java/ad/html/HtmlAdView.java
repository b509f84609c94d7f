/*
 * Shows an HTML ad in a transparent WebView that is built in the constructor and fills the whole
 * view. loadHtml registers a fresh JavaScript bridge that passes page calls to the listener, then
 * loads the markup. Detaching from the window destroys the WebView. Call
 * setTemplateUIControllerAdListener before loadHtml, because the bridge captures the listener when
 * it is built. loadHtml also belongs before detach, since detaching sets webView to null.
 */
package ad.html;

import ad.template.loader.TemplateAdPresenter;
import ad.template.loader.TemplateJsBridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

public class HtmlAdView extends EventRecordFrameLayout {
	public WebView webView;
	public TemplateAdPresenter.TemplateActionListener adListener;
	/**
	 * A WebViewClient with no overrides still makes the WebView open navigations itself instead of
	 * passing them to another app.
	 */
	public WebViewClient webViewClient = new WebViewClient() {};

	public HtmlAdView(Context context) {
		super(context);
		setupWebView(context);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public final void setupWebView(Context context) {
		// The application context keeps the WebView from holding on to a short-lived context such
		// as an Activity.
		webView = new WebView(context.getApplicationContext());
		webView.setWebViewClient(webViewClient);
		// JavaScript must be on for the page to reach the bridge added in loadHtml.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSavePassword(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setAllowFileAccess(false);
		webView.setBackgroundColor(Color.TRANSPARENT);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		addView(webView, layoutParams);
	}

	public void loadHtml(String html) {
		// Null or empty markup leaves the current page and bridge unchanged.
		if (TextUtils.isEmpty(html)) {
			return;
		}

		// Three interface names are cleared before one is registered, so a repeated load does not
		// keep earlier registrations under those names.
		webView.removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 72));
		webView.removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 0xB7));
		webView.removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 0x7D));

		// The bridge takes the listener as it is now; setting a new listener later only reaches
		// the page after another loadHtml.
		TemplateJsBridge bridge = new TemplateJsBridge(adListener);
		webView.addJavascriptInterface(bridge, HexDecryptUtils.decrypt(new byte[]{}, 175));
		// No base URL and no history URL are given; the MIME type and encoding come from the
		// helper calls.
		webView.loadDataWithBaseURL(null, html, Base64DecryptUtils.decrypt(new byte[]{}, 0x45), Base64DecryptUtils.decrypt(new byte[]{}, 0x7A), null);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The WebView is taken out of this layout first, then stopped, paused, cleared and
		// destroyed.
		this.removeAllViews();
		if (webView != null) {
			webView.stopLoading();
			webView.onPause();
			webView.clearHistory();
			webView.removeAllViews();
			webView.destroy();
			// Nulling the field makes a second detach skip teardown.
			webView = null;
		}
	}

	public void setTemplateUIControllerAdListener(TemplateAdPresenter.TemplateActionListener adListener) {
		this.adListener = adListener;
	}
}
