/*
 * Shows a web page whose URL arrives in the launching Intent, and reports outcomes back to the
 * caller as activity results. onCreate configures the WebView and attaches four helpers:
 * PageClient for navigation and load errors, ChromeClient for alerts, progress, titles and file
 * uploads, DownloadHandler for downloads, and JsBridge as a script interface. PageClient records
 * each page's URL in shownUrl as it starts loading. JsBridge compares that URL's host with
 * openedHost, which is set once in onCreate, before it lets page script set a result. A failed
 * load sets loadState and reveals retryLayout, and tapping retryText reloads the original URL. A
 * file-upload request parks its callback in filePathCallback until onActivityResult answers it.
 */
package com.selnobex;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xd.smmfg.mi.R;

import java.math.BigDecimal;
import java.util.Locale;

import sdk.core.lib.model.config.Params;
import sdk.core.lib.ui.download.CDKeyDialog;
import sdk.core.lib.ui.log.Logger4;

public class WebViewActivity2 extends Activity {
    public WebView webView;
    /**
     * Request code given to startActivityForResult in launchFileChooser; onActivityResult delivers
     * a chosen file only when the returned request code matches it.
     */
    private static final int FILECHOOSER_RESULTCODE = 36865;
    /**
     * Set by ChromeClient.onShowFileChooser and nulled by onActivityResult once answered, so a
     * later result cannot reach a callback the WebView has already been given a value for.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public View loadingView = null;
    // 0: not load error, 1: load error
    public int loadState = 0;
    public RelativeLayout retryLayout;
    public TextView retryText;
    /**
     * Last value from onProgressChanged, which WebView reports in the range 0 to 100.
     */
    public int progress;
    // host of the page this activity was opened for, and the page shown now: only that host's pages may set a result
    public String openedHost;
    /**
     * Volatile because onPageStarted writes it on the UI thread while JsBridge methods, which
     * WebView invokes on its own background thread, read it.
     */
    public volatile String shownUrl;

    // 系统back键
    @Override
    public void onBackPressed() {
        // Finishing here means the back key never steps back through page history; the close
        // button, the hardware back key and script goback all end up here.
        finish();
    }

    public void onCloseButtonClick(View v) {
        onBackPressed();
    }

    public void onFreegetButtonClick(View v) {
        // Uses the same result code 2 as JsBridge.giveReward, but attaches no data Intent.
        setResult(2);
        finish();
    }


    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPackageName();
        setContentView(R.layout.m6s);

        loadingView = findViewById(R.id.fok);
        retryLayout = findViewById(R.id.vgx);
        retryText = findViewById(R.id.w4g);

        // Hidden at start; only the error callbacks or onPageFinished with loadState 1 show it
        // again.
        retryLayout.setVisibility(View.GONE);

        TextView customText = findViewById(R.id.v_0);
        if (customText != null) {
            Locale locale = getResources().getConfiguration().locale;
            // The replacement text applies only when the device language differs from a decrypted
            // language code; otherwise the layout's own text stays.
            if (!locale.getLanguage().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 224))) {
                customText.setText(HexDecryptUtils.decrypt(new byte[]{}, 2));
            }
        }

        webView = (WebView) findViewById(R.id.akd);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // Content and file URLs may load, but the next two settings stop pages loaded from files
        // from reading other files or other origins.
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks insecure subresources on secure pages; the setting exists only from API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }

        final Intent intent = getIntent();
        final String url = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 118));
        String jsCallbackName = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 13));
        String urlType = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 136));
        // Built-in zoom is on only when urlType equals one of two decrypted strings; a null or
        // empty urlType disables it.
        if (!TextUtils.isEmpty(urlType) && (urlType.equals(HexDecryptUtils.decrypt(new byte[]{}, 222)) || urlType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 198)))) {
            webSettings.setBuiltInZoomControls(true);
        } else {
            webSettings.setBuiltInZoomControls(false);
        }

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!TextUtils.isEmpty(urlType) && urlType.equals(HexDecryptUtils.decrypt(new byte[]{}, 213))) {
                int width = getResources().getDisplayMetrics().widthPixels;
                // Text zoom scales with screen width relative to 860 px, rounded half-up to two
                // places: width 1080 gives 1.2558, rounded to 1.26, times 250 is 315 percent;
                // width 720 gives 0.8372, rounded to 0.84, which is 210 percent.
                float factor = width/860.f;
                BigDecimal b = new BigDecimal(factor);
                double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                webSettings.setTextZoom((int)(f1 * 250.0));
            }
        }

        if (url != null) {
            // openedHost is fixed here from the launch URL and is the only host JsBridge accepts
            // results from.
            openedHost = Uri.parse(url).getHost();
            webView.loadUrl(url);
        } else {
            String toastStr = HexDecryptUtils.decrypt(new byte[]{}, 112);
            Locale locale = getResources().getConfiguration().locale;
            if (locale.getLanguage().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 160))) {
                toastStr = Base64DecryptUtils.decrypt(new byte[]{}, 242);
            }
            Toast.makeText(this, toastStr, Toast.LENGTH_SHORT).show();
            // finish() does not end onCreate, so the remaining setup below still runs with a null
            // url.
            finish();
        }

        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 181)+url);

        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fades the retry text back in over 300 ms as tap feedback.
                ObjectAnimator oa = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                oa.setDuration(300);
                oa.start();

                if (webView != null) {
                    retryLayout.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(url)) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        // Resetting loadState before reloading keeps onPageFinished from showing
                        // the retry layout again after a successful reload; the captured launch
                        // URL is reloaded, not the page that failed.
                        loadState = 0;
                        webView.loadUrl(url);
                    }
                }
            }
        });

        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadHandler());
        // The bridge is visible to every page the WebView loads, so each result-setting method
        // checks the page host itself.
        webView.addJavascriptInterface(new JsBridge(), Base64DecryptUtils.decrypt(new byte[]{}, 31));

        if (urlType != null) {
            TextView titleView = (TextView) findViewById(R.id.acc);
            // Provisional title; ChromeClient.onReceivedTitle later replaces it with the page
            // title unless its own Intent extra is non-empty.
            titleView.setText(urlType);
        }

        if (jsCallbackName != null) {
            ImageButton ib = (ImageButton) findViewById(R.id.r96);
            if (ib != null) {
                ViewGroup parent = (ViewGroup) ib.getParent();
                if (parent != null) {
                    // When a callback name is supplied, the button is removed and the WebView is
                    // stretched to fill its parent below another view with zero margins; nothing
                    // changes if the button is not found.
                    parent.removeView(ib);
                }

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.BELOW, R.id.l8u);
                lp.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 34)+requestCode+HexDecryptUtils.decrypt(new byte[]{}, 23);
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 225), msg);
        // Only RESULT_OK with the chooser request code and RESULT_CANCELED reach the clearing line
        // at the end; any other result code, or RESULT_OK with another request code, returns and
        // leaves filePathCallback pending.
        switch(resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == FILECHOOSER_RESULTCODE) {
                    // If filePathCallback is null, there is no point in dealing with the result
                    if (filePathCallback == null) {
                        break;
                    }

                    // Obtain the result
                    Uri result = null;

                    if (intent != null) {
                        result = intent.getData();
                    }

                    // The callback takes an array, so the one chosen Uri is wrapped; with no
                    // returned Intent or no data, the array holds a single null.
                    Uri[] tmpUris = new Uri[1];
                    tmpUris[0] = result;

                    filePathCallback.onReceiveValue(tmpUris);
                } else {
                    return;
                }
                break;

            case Activity.RESULT_CANCELED:
                if (filePathCallback == null) {
                    break;
                }
                // RESULT_CANCELED answers null whatever the request code was, which tells the
                // WebView no file was chosen.
                filePathCallback.onReceiveValue(null);
                break;

            default:
                return;
        }
        filePathCallback = null;
    }

    public final void launchFileChooser() {
        // Builds an Intent from a decrypted action, category and MIME type, wraps it in a chooser,
        // and waits for onActivityResult with FILECHOOSER_RESULTCODE.
        Intent i = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 176));
        i.addCategory(HexDecryptUtils.decrypt(new byte[]{}, 22));
        i.setType(HexDecryptUtils.decrypt(new byte[]{}, 122));
        WebViewActivity2.this.startActivityForResult(Intent.createChooser(i,
                Base64DecryptUtils.decrypt(new byte[]{}, 224)), FILECHOOSER_RESULTCODE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            // Returning true consumes the key so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * setResult only records a result; the activity stays open until something calls finish, and a
     * later call replaces an earlier result.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void jumpTo(String data) {
            if (!fromOpenedHost()) return;
            Intent intent = new Intent();
            // Result code 3 carries the page's string in the returned Intent under a decrypted
            // key.
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 201), data);
            setResult(3, intent);
        }

        @JavascriptInterface
        public void goback() {
            // No host check here: any loaded page may close the activity.
            onBackPressed();
        }

        @JavascriptInterface
        public void giveReward(String data) {
            if (!fromOpenedHost()) return;
            Intent intent = new Intent();
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 252), data);
            // Same result code as onFreegetButtonClick, but with the page's string attached under
            // a decrypted key.
            setResult(2, intent);
        }

        private boolean fromOpenedHost() {
            String shown = shownUrl;
            // Fails while no page has started, since shownUrl is null. TextUtils.equals treats two
            // null hosts as equal, so a host-less launch URL matches any host-less shown URL. A
            // page on host A opened from host A passes, while a redirect to host B fails.
            return shown != null && TextUtils.equals(Uri.parse(shown).getHost(), openedHost);
        }
    }

    /**
     * Keeps navigation inside the WebView or hands it to other apps, and turns load failures into
     * the retry layout.
     */
    public class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 158), HexDecryptUtils.decrypt(new byte[]{}, 224));
            retryLayout.setVisibility(View.GONE);
            // Returning false lets the WebView load URLs starting with either decrypted prefix;
            // everything else is offered to other apps.
            if (url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 200)) || url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 65))) {
                return false;
            } else {
                // Other schemes are handed to an external activity
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 10), uri);
                    startActivity(intent);
                } catch (Exception e) {
                    // If no activity can take the URL, startActivity throws and the WebView is
                    // left to try loading it itself.
                    return false;
                }
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 207), HexDecryptUtils.decrypt(new byte[]{}, 15));
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            // loadState stays 1 after an error, so the follow-up loads the error handlers start
            // still end with the retry layout visible.
            if (loadState == 1) {
                if (retryLayout != null) {
                    retryLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recorded at start rather than finish, so JsBridge judges a page by the URL now
            // loading.
            shownUrl = url;
            Log.d((HexDecryptUtils.decrypt(new byte[]{}, 56)), HexDecryptUtils.decrypt(new byte[]{}, 72));
            retryLayout.setVisibility(View.GONE);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 93)+description;
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 134), msg);
            // This older callback reports failures of the main page, so no frame check is needed
            // before marking the error.
            loadState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            if (view != null) {
                // Replaces the failed page with a decrypted URL and then with a second URL joined
                // from two decrypted parts.
                view.loadUrl(Base64DecryptUtils.decrypt(new byte[]{}, 102));

                webView.loadUrl(Base64DecryptUtils.decrypt(new byte[]{}, 159)+Base64DecryptUtils.decrypt(new byte[]{}, 228));
            }

            if (retryLayout != null) {
                retryLayout.setVisibility(View.VISIBLE);
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 97)+error;
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 74), msg);
            // The newer callback also reports failed subresources; only main-frame failures count,
            // so a missing image does not flag the page.
            if (!request.isForMainFrame()) {
                return;
            }

            loadState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            if (view != null) {
                view.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 144));
                webView.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 137)+HexDecryptUtils.decrypt(new byte[]{}, 173));
            }

            if (retryLayout != null) {
                retryLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 132)+message;
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 191), msg);
            AlertDialog.Builder b2 = new AlertDialog.Builder(view.getContext());
            String localTitle = HexDecryptUtils.decrypt(new byte[]{}, 26);
            String localOK = Base64DecryptUtils.decrypt(new byte[]{}, 168);
            Locale locale = getResources().getConfiguration().locale;
            // The title and button text switch to the other pair whenever the device language
            // differs from a decrypted language code.
            if (!locale.getLanguage().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 203))) {
                localTitle = Base64DecryptUtils.decrypt(new byte[]{}, 208);
                localOK = Base64DecryptUtils.decrypt(new byte[]{}, 227);
            }

            b2.setTitle(localTitle).setMessage(message).setPositiveButton(localOK, null);
            b2.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Log.v(HexDecryptUtils.decrypt(new byte[]{}, 5), HexDecryptUtils.decrypt(new byte[]{}, 85) + keyCode + HexDecryptUtils.decrypt(new byte[]{}, 155) + event);
                    // Consuming every key and disabling cancel means only the OK button dismisses
                    // the dialog.
                    return true;
                }
            });
            b2.setCancelable(false);
            b2.create().show();
            // Confirmed at once, so the page script continues without waiting for the dialog to
            // close.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 98)+newProgress;
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 192), msg);
            // Only the latest value is kept.
            progress = newProgress;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 0), HexDecryptUtils.decrypt(new byte[]{}, 71));

            // 保存这个 filePathCallback 的值，之后会用到这个
            WebViewActivity2.this.filePathCallback = filePathCallback;

            // Using it for the file chooser
            launchFileChooser();

            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 70)+title;
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 79), msg);
            Intent intent = getIntent();
            // Reads its extra with a decrypted key of its own, not the one onCreate used for
            // jsCallbackName.
            String jsCallbackName = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 112));
            TextView titleView = (TextView) findViewById(R.id.acc);
            // A null or empty extra lets the page title replace the text set in onCreate.
            if (jsCallbackName == null || jsCallbackName.length() == 0) {
                titleView.setText(title);
            }
        }
    }

    /**
     * Asks before each download; confirming hands the URL to startDownload. Only one dialog exists
     * at a time, tracked by the dialog field.
     */
    public class DownloadHandler implements DownloadListener {
        public String downloadUrl;
        public Dialog dialog;

        public final void showDownloadDialog(String strURL) {
            // Updated even while a dialog is already open, so confirming that dialog downloads the
            // URL requested most recently.
            downloadUrl = strURL; // to be used in callback

            // A non-null dialog means one is showing; the two button handlers reset it to null.
            if (dialog != null) {
                return;
            }
            String localTitle = HexDecryptUtils.decrypt(new byte[]{}, 137), localContent = HexDecryptUtils.decrypt(new byte[]{}, 45), localOK = HexDecryptUtils.decrypt(new byte[]{}, 238), localCancel = HexDecryptUtils.decrypt(new byte[]{}, 225);
            Locale locale = getResources().getConfiguration().locale;
            if (!locale.getLanguage().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 75))) {
                localTitle = HexDecryptUtils.decrypt(new byte[]{}, 106);
                localContent = HexDecryptUtils.decrypt(new byte[]{}, 171);
                localOK = Base64DecryptUtils.decrypt(new byte[]{}, 219);
                localCancel = HexDecryptUtils.decrypt(new byte[]{}, 157);
            }

	        AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity2.this);
	        dialog = builder.setTitle(localTitle)
                    .setMessage(localContent)
                    .setPositiveButton(localOK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            startDownload(downloadUrl);
                            DownloadHandler.this.dialog = null;

                        }
                    })
                    .setNegativeButton(localCancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            DownloadHandler.this.dialog = null;
                        }
                    }).show();
            // A tap outside the dialog does not dismiss it, so the user must answer with a button.
            dialog.setCanceledOnTouchOutside(false);
            return;
        }

        public final void startDownload(String strURL) {
            Params params = new Params();
            params.debugOn = 0;
            params.sdkDebug = 0;
            params.transitionAnim = 1;
            Locale locale = getResources().getConfiguration().locale;
            // The download title is one of two decrypted strings, chosen by whether the device
            // language matches a decrypted code.
            params.title = locale.getLanguage().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 254))
                    ? Base64DecryptUtils.decrypt(new byte[]{}, 80)
                    : Base64DecryptUtils.decrypt(new byte[]{}, 52);
            params.url = strURL;
            params.orientation = 0;
            CDKeyDialog downloader = CDKeyDialog.create(WebViewActivity2.this);
            CDKeyDialog.Request request = new CDKeyDialog.Request(params.url);
            request.setTitle(params.title);
            // The id joins a decrypted prefix with the current time in milliseconds, so requests
            // made in different milliseconds get different ids.
            request.setId(HexDecryptUtils.decrypt(new byte[]{}, 221) + System.currentTimeMillis());
            downloader.enqueue(request);
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Only the URL is passed on; user agent, content disposition, MIME type and length are
            // not used.
            showDownloadDialog(url);
        }
    }

}
