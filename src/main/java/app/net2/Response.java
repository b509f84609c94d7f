package app.net2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class Response {
    public String url = "";
    public long timestamp = 0;
    public int retryDelay = 500;
    public String statusText = "";
    public byte[] body = null;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public String getUrl() {
        return url;
    }

    public String getStatusText() {
        return statusText;
    }

    public byte[] getBody() {
        return body;
    }

    @Override
    public String toString() {
        StringBuilder jsb=new StringBuilder();
        jsb.append(Base64DecryptUtils.decrypt(new byte[]{}, 218)).append(url)
               .append('\'') .append(Base64DecryptUtils.decrypt(new byte[]{}, 109))
               .append(retryDelay).append(HexDecryptUtils.decrypt(new byte[]{}, 184))
               .append(timestamp).append(Base64DecryptUtils.decrypt(new byte[]{}, 21)).append(statusText).append("'").append('}');
       return jsb.toString();
    }

}
