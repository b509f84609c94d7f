/*
 * Exposes four JavaScript-callable methods to a template page and forwards each one to the
 * TemplateActionListener it holds, after writing a log line. With a null listener, every call only
 * logs.
 */
package ad.template.loader;

import app.ads.util.LogUtils;
import ad.view.WebJsBridge;

import android.webkit.JavascriptInterface;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class TemplateJsBridge extends WebJsBridge {
    public TemplateAdPresenter.TemplateActionListener listener;

    public TemplateJsBridge(TemplateAdPresenter.TemplateActionListener listener) {
        this.listener = listener;
    }

    /**
     * The area string is passed on unchanged, and the presenter maps it with ClickAreaType.typeOf.
     */
    @Override
    @JavascriptInterface
    public void onClick(String area) {
        LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 221) + area);
        if (null != listener) {
            listener.onClick(area);
        }
    }

    /**
     * WebView calls JavascriptInterface methods on a background thread, and the presenter's
     * onClose posts its view changes to the main thread.
     */
    @Override
    @JavascriptInterface
    public void onClose() {
        LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 56), HexDecryptUtils.decrypt(new byte[]{}, 132));
        if (null != listener) {
            listener.onClose();
        }
    }


    /**
     * Privacy and permission taps reach the presenter's onClickPrivacy and onClickPermission,
     * which open URLs taken from the ad info.
     */
    @Override
    @JavascriptInterface
    public void clickAppPrivacy() {
        LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 232), HexDecryptUtils.decrypt(new byte[]{}, 227));
        if (null != listener) {
            listener.onClickPrivacy();
        }
    }

    @Override
    @JavascriptInterface
    public void clickAppPermission() {
        LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 24), HexDecryptUtils.decrypt(new byte[]{}, 79));
        if (null != listener) {
            listener.onClickPermission();
        }
    }

}
