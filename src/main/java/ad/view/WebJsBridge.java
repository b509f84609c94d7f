/*
 * An object whose methods page JavaScript can call by name once it is added to a WebView. Each
 * method only writes a debug log line with a fixed tag and message.
 */
package ad.view;

import app.ads.util.LogUtils;

import android.webkit.JavascriptInterface;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class WebJsBridge {

    /**
     * WebView delivers these calls on a background thread, not the main thread, so any view work
     * added here must be posted to the main thread.
     */
    @JavascriptInterface
    public void onClick(String url) {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 132), HexDecryptUtils.decrypt(new byte[]{}, 119));
    }

    @JavascriptInterface
    public void onClose() {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 45));
    }

    @JavascriptInterface
    public void clickAppPrivacy() {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 55), Base64DecryptUtils.decrypt(new byte[]{}, 68));
    }

    @JavascriptInterface
    public void clickAppPermission() {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 136));
    }
}
