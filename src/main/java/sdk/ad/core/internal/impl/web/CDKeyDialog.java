/*
 * Exposes methods to JavaScript running in a WebView, and each call sends EventReporter.report one
 * fixed pair of strings. Every string is decoded at call time from a byte array and a key by
 * either the Hex or the Base64 decoder. The class keeps no state, so calls can come in any order.
 */
package sdk.ad.core.internal.impl.web;

import android.webkit.JavascriptInterface;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import sdk.ad.core.internal.impl.util.EventReporter;

public class CDKeyDialog {
    /**
     * Only methods with this annotation can be called from page script on Android 4.2 and later.
     */
    @JavascriptInterface
    public void onClick(String position) {
      // The reported pair is built the same way whatever position the page passes in.
      EventReporter.report(
          HexDecryptUtils.decrypt(
              new byte[] {},
              24),
          Base64DecryptUtils.decrypt(new byte[] {}, 65));
    }

    /**
     * 点击app隐私政策
     */
    @JavascriptInterface
    public void clickAppPrivacy() {
      EventReporter.report(
          HexDecryptUtils.decrypt(
              new byte[] {},
              159),
          HexDecryptUtils.decrypt(
              new byte[] {},
              223));
    }

    /**
     * 点击app应用权限
     */
    @JavascriptInterface
    public void clickAppPermission() {
      EventReporter.report(
          HexDecryptUtils.decrypt(
              new byte[] {},
              84),
          Base64DecryptUtils.decrypt(
              new byte[] {},
              12));
    }

    /**
     * 点击关闭时
     */
    @JavascriptInterface
    public void onClose() {
      // Each argument ties its byte array and key to one particular decoder, so moving an argument
      // to the other decoder would change the decoded text.
      EventReporter.report(
          Base64DecryptUtils.decrypt(
              new byte[] {},
              144),
          HexDecryptUtils.decrypt(
              new byte[] {},
              176));
    }
}
