/*
 * Mutable result of one HTTP call: text content, status code, status text, raw body bytes and a
 * timestamp. A freshly built Response has code 500, empty strings, a null body and timestamp 0.
 * ApiClient returns such a default object when a get throws, so callers can check getCode without
 * a null check, but getBody may still be null.
 */
package app.net2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class Response {
    public String content = "";
    public long timestamp = 0;
    public int code = 500;
    public String statusText = "";
    public byte[] body = null;

    public void setContent(String content) {
        this.content = content;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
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
        // Content and statusText are wrapped in single quotes and the body bytes are left out, so
        // a large binary body never ends up in the string.
        jsb.append(Base64DecryptUtils.decrypt(new byte[]{}, 218)).append(content)
               .append('\'') .append(Base64DecryptUtils.decrypt(new byte[]{}, 109))
               .append(code).append(HexDecryptUtils.decrypt(new byte[]{}, 184))
               .append(timestamp).append(Base64DecryptUtils.decrypt(new byte[]{}, 21)).append(statusText).append("'").append('}');
       return jsb.toString();
    }

}
