/*
 * Hosts one web page in a WebView opened from an intent, showing a loading view while pages load
 * and a retry layout when the main frame fails. onCreate reads the page address, title and
 * back-button flag from the intent, configures the WebView and attaches the page client, chrome
 * client, download handler and JavaScript bridge. The page client records each started page in
 * shownUrl and switches loadingView and errorLayout through the shared errorState flag, while the
 * bridge compares shownUrl with openedHost before setting an activity result. A file chooser
 * request is parked in filePathCallback until onActivityResult answers and clears it, and
 * confirmed downloads become DownloadManager2 tasks.
 */
package com.bratavo;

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
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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

import app.share.ShareData;
import app.download.task.DownloadManager2;
import app.util.LogUtils;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * The caller receives result 2 from the reward button or giveReward, and 3 from jumpTo; finishing
 * through back or close delivers whatever result was set last, or the default cancel result if
 * none was set.
 */
public class WebViewActivity2 extends Activity {

	public View loadingView = null;
	/**
	 * 0 means no failure and 1 means a main-frame load failed; the error handlers set 1, only the
	 * retry click resets it to 0, and onPageFinished reshows errorLayout while it stays 1.
	 */
	public int errorState = 0;
	public RelativeLayout errorLayout;
	public TextView retryView;
	public WebView webView;
	/**
	 * Latest load progress from onProgressChanged, in the range 0 to 100.
	 */
	public int progress;
	/**
	 * Pending chooser callback from the WebView; each request must get one onReceiveValue call,
	 * after which the field is cleared.
	 */
	public ValueCallback<Uri[]> filePathCallback;
	// host of the page this activity was opened for, and the page shown now: only that host's pages may set a result
	public String openedHost;
	/**
	 * Volatile because onPageStarted writes it on the UI thread while JavascriptInterface methods
	 * read it on the WebView's JavaScript thread.
	 */
	public volatile String shownUrl;

	/**
	 * Wraps an intent built from decoded action, category and type in a chooser and starts it with
	 * request code 0x9001, the code onActivityResult checks before routing the pick to
	 * filePathCallback.
	 */
	public final void openFilePicker() {
		Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 86));
		intent.addCategory(HexDecryptUtils.decrypt(new byte[]{}, 106));
		intent.setType(Base64DecryptUtils.decrypt(new byte[]{}, 73));
		Intent chooserIntent = Intent.createChooser(intent, HexDecryptUtils.decrypt(new byte[]{}, 163));
		startActivityForResult(chooserIntent, 0x9001);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String info = Base64DecryptUtils.decrypt(new byte[]{}, 17) + requestCode + Base64DecryptUtils.decrypt(new byte[]{}, 130);
		Log.d(HexDecryptUtils.decrypt(new byte[]{}, 146), info);
		// On success the WebView gets a one-element array; if no data intent came back, that
		// element is null rather than the array being null.
		if (resultCode == Activity.RESULT_OK) { // 用户选择了文件
			// A different request code or no pending callback returns early and leaves the
			// callback untouched.
			if (requestCode != 0x9001 || filePathCallback == null) {
				return;
			}
			Uri result = data == null ? null : data.getData();
			Uri[] resultArray = new Uri[]{result};
			filePathCallback.onReceiveValue(resultArray); // 将选中的文件路径传递给 WebView
		} else if (resultCode == Activity.RESULT_CANCELED) { // 用户取消了文件选择
			if (filePathCallback == null) {
				return;
			}
			filePathCallback.onReceiveValue(null); // 将 null 传递给 WebView
		} else {
			// Any other result code returns without answering, leaving the callback pending.
			return;
		}
		// Cleared so the same callback cannot be answered twice.
		filePathCallback = null; // 重置 ValueCallback 对象
	}

	@Override
	public void onBackPressed() {
		// Finishes directly rather than stepping back through WebView history; the back key, the
		// close button and the bridge's goback all end here.
		finish();
	}

	public void onCloseButtonClick(View view) {
		onBackPressed();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getPackageName();
		setContentView(R.layout.omy);
		loadingView = (View) findViewById(R.id.ecp);
		errorLayout = findViewById(R.id.s1l);
		retryView = findViewById(R.id.w0p);
		errorLayout.setVisibility(View.GONE);

		TextView button = findViewById(R.id.hbx);
		if (button != null) {
			Locale currentLocale = getResources().getConfiguration().locale;
			String sys_locale = currentLocale.getLanguage();
			// The label is replaced whenever the system language differs from the decoded language
			// code.
			if (!sys_locale.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 174))) {
				button.setText(HexDecryptUtils.decrypt(new byte[]{}, 217));
			}
		}

		webView = (WebView) findViewById(R.id.q_n);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true); // 启用javascript事件
		ws.setDomStorageEnabled(true); // 启用dom储存机制
		ws.setAllowContentAccess(true); // 启用其它的内容提供者
		ws.setAllowFileAccess(true); // 允许访问本地文件
		ws.setAllowFileAccessFromFileURLs(false); // 本地文件中的脚本不能读取其他本地文件
		ws.setUseWideViewPort(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 适应内容大小
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setLoadWithOverviewMode(true); // 页面自适应手机屏幕，自动缩放大小
		ws.setDisplayZoomControls(false); // 隐藏原生的缩放控件

		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
			ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// 对于 Android 8.0 及以上版本，启用安全浏览功能
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			ws.setSafeBrowsingEnabled(true);
		}

		Intent intent = getIntent();
		final String pageUrl = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 37));
		String backButtonFlag = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 159));
		String titleText = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 29));
		// Built-in zoom is switched on only when the title extra matches one of two decoded
		// values.
		if (!TextUtils.isEmpty(titleText) && (titleText.equals(Base64DecryptUtils.decrypt(new byte[]{}, 224)) || titleText.equals(HexDecryptUtils.decrypt(new byte[]{}, 255)))) {
			ws.setBuiltInZoomControls(true);
		} else {
			ws.setBuiltInZoomControls(false);
		}


		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			if (!TextUtils.isEmpty(titleText) && titleText.equals(Base64DecryptUtils.decrypt(new byte[]{}, 53))) {
				DisplayMetrics dm = getResources().getDisplayMetrics();
				float designWidth = 860; // 设计稿的基准宽度
				float currentWidth = dm.widthPixels; // 当前设备的宽度
				// Scales text to the screen width in portrait for one decoded title: 1080 px gives
				// 1080/860 = 1.2558, rounded half up to 1.26, times 250 = 315 percent; 720 px
				// gives 0.8372, then 0.84, then 210 percent.
				float scaleFactor = currentWidth / designWidth; // 计算缩放因子
				BigDecimal bigDecimal = new BigDecimal(scaleFactor);
				BigDecimal scaledDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
				int scalePercentage = (int)(scaledDecimal.doubleValue() * 250.0); // 将缩放因子转换为百分比
				ws.setTextZoom(scalePercentage);
			}
		}
		// openedHost is set only here, so every later bridge check compares against the host of
		// the first requested page, not of any redirect.
		if (pageUrl != null) {
			openedHost = Uri.parse(pageUrl).getHost();
			webView.loadUrl(pageUrl);
		} else {
			Locale currentLocale = getResources().getConfiguration().locale;
			String sys_locale = currentLocale.getLanguage();
			String url_error = sys_locale.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 82)) ? HexDecryptUtils.decrypt(new byte[]{}, 153) : Base64DecryptUtils.decrypt(new byte[]{}, 59);
			Toast.makeText(WebViewActivity2.this, url_error, Toast.LENGTH_SHORT).show();
			// finish() does not end onCreate, so the setup below still runs with pageUrl null.
			finish();
		}
		String logMessage = Base64DecryptUtils.decrypt(new byte[]{}, 12) + pageUrl;
		LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 55), logMessage);


		// Retry fades the view in over 300 ms and reloads the original pageUrl, not the address
		// that failed.
		retryView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 加载动画
				ObjectAnimator fadeIn = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
				fadeIn.setDuration(300);
				fadeIn.start();

				if (webView != null) {
					errorLayout.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(pageUrl)) {
						if (loadingView != null) {
							loadingView.setVisibility(View.VISIBLE);
						}
						// Reset before loading so onPageFinished for the new load does not reshow
						// errorLayout.
						errorState = 0;
						webView.loadUrl(pageUrl);
					}
				}
			}
		});


		webView.setWebViewClient(new CustomWebViewClient());
		webView.setWebChromeClient(new CustomWebChromeClient());

		// 添加 DownloadListener
		webView.setDownloadListener(new DownloadHandler());
		// 添加 JavaScript 接口
		webView.addJavascriptInterface(new JsBridge(), HexDecryptUtils.decrypt(new byte[]{}, 27));

		// 显示本地标题
		if (titleText != null) {
			// Shown immediately; onReceivedTitle later overwrites it only when the extra it reads
			// is empty.
			TextView titleTextView = findViewById(R.id.yap);
			titleTextView.setText(titleText);
		}
		// 隐藏本地返回按钮
		if (backButtonFlag != null) {
			// Any non-null flag value removes the back button and re-lays out the WebView to fill
			// the parent below R.id.jmp with no margins.
			ImageButton but = (ImageButton) findViewById(R.id.us7);
			if (but != null) {
				ViewGroup viewGroup = (ViewGroup) but.getParent();
				if (viewGroup != null) {
					viewGroup.removeView(but);
				}
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.BELOW, R.id.jmp); // webView 位于 R.id.jmp 的下方
				params.setMargins(0, 0, 0, 0); // 清除边距
				webView.setLayoutParams(params);
			}
		}
	}

	/**
	 * Returns result 2 with no extras and closes.
	 */
	public void onFreegetButtonClick(View view) {
		setResult(2);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// The back key is consumed here so it never reaches WebView navigation.
			case KeyEvent.KEYCODE_BACK:
				onBackPressed();
				return true;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Methods callable from page JavaScript under the decoded interface name. giveReward and
	 * jumpTo only set a result with the value in an extra; the caller sees it when the activity
	 * later finishes, and a later call replaces an earlier one.
	 */
	public final class JsBridge {

		@JavascriptInterface
		public void goback() {
			onBackPressed();
		}

		@JavascriptInterface
		public void giveReward(String value) {
			// Calls from a page whose host differs from openedHost are dropped silently.
			if (!fromOpenedHost()) return;
			Intent intent = new Intent();
			intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 123), value);
			setResult(2, intent);
		}

		@JavascriptInterface
		public void jumpTo(String value) {
			if (!fromOpenedHost()) return;
			Intent intent = new Intent();
			intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 220), value);
			setResult(3, intent);
		}

		/**
		 * Reads the volatile field once so the null check and the parse use the same value; false
		 * before any page has started. Opened on host a and showing another page on host a gives
		 * true, showing host b gives false, and TextUtils.equals also passes when both hosts are
		 * null.
		 */
		private boolean fromOpenedHost() {
			String shown = shownUrl;
			return shown != null && TextUtils.equals(Uri.parse(shown).getHost(), openedHost);
		}
	}

	/**
	 * WebViewClient
	 */
	public class CustomWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d(HexDecryptUtils.decrypt(new byte[]{}, 91), HexDecryptUtils.decrypt(new byte[]{}, 89));
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			// 如果有错误出现，需要展示错误界面，即重新加载界面
			if (errorState == 1) {
				if (errorLayout != null) {
					errorLayout.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Updated on every page start, including the loads the error handlers issue
			// themselves.
			shownUrl = url;
			Log.d(HexDecryptUtils.decrypt(new byte[]{}, 87), HexDecryptUtils.decrypt(new byte[]{}, 185));
			errorLayout.setVisibility(View.GONE);
			if (loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			String onReceivedError = Base64DecryptUtils.decrypt(new byte[]{}, 1) + description;
			Log.d(HexDecryptUtils.decrypt(new byte[]{}, 197), onReceivedError);
			// 报错,加载错误页面
			errorState = 1;
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (view != null) {
				view.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 194));
				webView.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 229) + Base64DecryptUtils.decrypt(new byte[]{}, 69));
			}

			if (errorLayout != null) {
				errorLayout.setVisibility(View.VISIBLE);
			}
		}


		@TargetApi(23)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			String onReceivedError = Base64DecryptUtils.decrypt(new byte[]{}, 0) + error;
			Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 212), onReceivedError);
			if (!request.isForMainFrame()) {
				return;
			}
			errorState = 1;
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (view != null) {
				view.loadUrl(Base64DecryptUtils.decrypt(new byte[]{}, 47));
				webView.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 194) + HexDecryptUtils.decrypt(new byte[]{}, 49));
			}
			if (errorLayout != null) {
				errorLayout.setVisibility(View.VISIBLE);
			}
		}


		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(HexDecryptUtils.decrypt(new byte[]{}, 230), Base64DecryptUtils.decrypt(new byte[]{}, 159));

			// Hidden before deciding, since any navigation starts a fresh attempt.
			errorLayout.setVisibility(View.GONE);

			// 定制自己的url处理逻辑 返回值是true：消费掉传递进去的url 返回值是false：交给WebView自己加载
			if (url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 107)) || url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 186))) {
				return false;
			}
			try {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 96), uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {

			}
			// If starting the activity throws, for example when nothing handles the intent, the
			// WebView loads the address itself.
			return false;
		}
	}

	/**
	 * JS弹窗的处理。
	 */
	public class CustomWebChromeClient extends WebChromeClient {

		/**
		 * 处理JavaScript Alert请求
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			String onJsAlert = HexDecryptUtils.decrypt(new byte[]{}, 49) + message;
			Log.d(HexDecryptUtils.decrypt(new byte[]{}, 236), onJsAlert);

			// Title and button text are swapped for alternatives when the system language differs
			// from the decoded code.
			final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			String sys_title = Base64DecryptUtils.decrypt(new byte[]{}, 254);
			String sys_btn_text = Base64DecryptUtils.decrypt(new byte[]{}, 129);
			Locale currentLocale = getResources().getConfiguration().locale;
			String sys_locale = currentLocale.getLanguage();
			if (!sys_locale.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 201))) {
				sys_title = Base64DecryptUtils.decrypt(new byte[]{}, 230);
				sys_btn_text = HexDecryptUtils.decrypt(new byte[]{}, 36);
			}

			builder.setTitle(sys_title).setMessage(message).setPositiveButton(sys_btn_text, null);

			// 屏蔽所有按键
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					String onKey = HexDecryptUtils.decrypt(new byte[]{}, 254) + keyCode + HexDecryptUtils.decrypt(new byte[]{}, 108) + event;
					Log.v(HexDecryptUtils.decrypt(new byte[]{}, 135), onKey);
					return true;
				}
			});
			// 禁止响应按back键的事件
			builder.setCancelable(false);
			AlertDialog dialog = builder.create();
			dialog.show();
			// Confirmed right after showing, so the page's script continues without waiting for
			// the user to dismiss the dialog.
			result.confirm();// 立即确认弹窗结果
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			String progressInfo = Base64DecryptUtils.decrypt(new byte[]{}, 68) + newProgress;
			Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 205), progressInfo);
			progress = newProgress;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			String info = HexDecryptUtils.decrypt(new byte[]{}, 192) + title;
			Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 186), info);
			// 获取传递过来的标题
			Intent intent = getIntent();
			// Uses the page title only when this extra is null or empty.
			String custom_title = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 173));
			TextView titleTextView = findViewById(R.id.yap);
			if (custom_title == null || custom_title.length() == 0) {
				// 设置标题
				titleTextView.setText(title);
			}

		}

		@Override
		public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 173), HexDecryptUtils.decrypt(new byte[]{}, 95));
			// A second request arriving before the first is answered overwrites the stored
			// callback; returning true obliges onActivityResult to answer it.
			WebViewActivity2.this.filePathCallback = filePathCallback;
			openFilePicker();
			return true; // 返回 true 表示我们已经处理了文件选择逻辑
		}

	}

	/**
	 * Allows one confirmation dialog at a time: downloadDialog is non-null while it is showing,
	 * and the positive, negative and cancel paths each reset it to null.
	 */
	public class DownloadHandler implements DownloadListener {
		public String downloadUrl;
		public Dialog downloadDialog;

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			showDownloadDialog(url);
		}

		public final void showDownloadDialog(String url) {
			// Updated even while a dialog is already open, so confirming enqueues the most recent
			// address, not the one that opened the dialog.
			downloadUrl = url;
			if (downloadDialog == null) {
				String sys_title = Base64DecryptUtils.decrypt(new byte[]{}, 143);
				String sys_message = HexDecryptUtils.decrypt(new byte[]{}, 58);
				String sys_positive = HexDecryptUtils.decrypt(new byte[]{}, 0);
				String sys_negative = Base64DecryptUtils.decrypt(new byte[]{}, 94);
				Locale currentLocale = getResources().getConfiguration().locale;
				String sys_locale = currentLocale.getLanguage();
				// Every dialog string is replaced when the system language differs from the
				// decoded code.
				if (!sys_locale.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 20))) {
					sys_title = HexDecryptUtils.decrypt(new byte[]{}, 138);
					sys_message = HexDecryptUtils.decrypt(new byte[]{}, 252);
					sys_positive = Base64DecryptUtils.decrypt(new byte[]{}, 96);
					sys_negative = Base64DecryptUtils.decrypt(new byte[]{}, 159);
				}
				downloadDialog = new AlertDialog.Builder(WebViewActivity2.this).setTitle(sys_title).setMessage(sys_message).setPositiveButton(sys_positive, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						enqueueDownload(downloadUrl);
						downloadDialog = null;
					}
				}).setNegativeButton(sys_negative, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloadDialog = null;
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						downloadDialog = null;
					}
				}).show();
				// 不让downloadDialog 点击外部取消弹窗
				downloadDialog.setCanceledOnTouchOutside(false);
			}
		}

		/**
		 * Copies the address and a language-dependent tag into ShareData, then builds a
		 * DownloadManager2 task from those two fields.
		 */
		public final void enqueueDownload(String url) {
			ShareData shareData = new ShareData();
			shareData.level = 0;
			shareData.index = 0;
			shareData.visible = 1;
			Locale currentLocale = getResources().getConfiguration().locale;
			String sys_locale = currentLocale.getLanguage();
			String tagText = sys_locale.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 242)) ? HexDecryptUtils.decrypt(new byte[]{}, 131) : Base64DecryptUtils.decrypt(new byte[]{}, 91);
			shareData.summary = tagText;
			shareData.text = url;
			shareData.version = 0;

			DownloadManager2 instance = DownloadManager2.getInstance(WebViewActivity2.this);
			DownloadManager2.TaskInfo taskInfo = new DownloadManager2.TaskInfo(shareData.text);
			taskInfo.setTag(shareData.summary);
			// Each enqueue appends the current millisecond time to the decoded prefix, so
			// confirming the same address twice gives different extras unless both fall in the
			// same millisecond.
			taskInfo.setExtra(Base64DecryptUtils.decrypt(new byte[]{}, 18) + System.currentTimeMillis());
			instance.addTask(taskInfo);
		}
	}
}
