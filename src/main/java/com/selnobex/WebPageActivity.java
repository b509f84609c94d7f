/*
 * Shows a web page described by a PlaceholderHolder from the starting intent: its title goes into
 * the header text view and its link loads in a WebView with JavaScript on. Without a holder or
 * link the activity finishes at once.
 */
package com.selnobex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xd.smmfg.mi.R;

import app.core.sdk.web.browser.PlaceholderHolder;

/** Plain page window opened by AbstractDownloadTask.open: the holder's title and link. */
public class WebPageActivity extends Activity {
    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.omy);
        // The extra's key comes from HexDecryptUtils.decrypt at run time, so the sender must put
        // the holder under that same key.
        PlaceholderHolder holder = getIntent().getParcelableExtra(HexDecryptUtils.decrypt(new byte[]{}, 183));
        if (holder == null || TextUtils.isEmpty(holder.link)) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.hbx)).setText(holder.title);
        webView = findViewById(R.id.q_n);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(holder.link);
    }

    public void onCloseButtonClick(View v) {
        finish();
    }
}
