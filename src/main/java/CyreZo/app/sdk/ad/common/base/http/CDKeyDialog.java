/*
 * Holds the result of an HTTP request as a status code, a message and a body stream, and only
 * status 200 counts as success.
 */
package CyreZo.app.sdk.ad.common.base.http;

import java.io.InputStream;

public class CDKeyDialog {
    public int statusCode;
    public String message;
    public InputStream stream;

    /**
     * The content length argument is accepted but not stored, so no getter can return it.
     */
    public CDKeyDialog(int statusCode, String message, long contentLength, InputStream stream) {
        this.statusCode = statusCode;
        this.message = message;
        this.stream = stream;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isSuccess() {
        return this.statusCode == 200;
    }

    public InputStream getStream() {
        return this.stream;
    }

    public int getStatusCode() {
        return this.statusCode;
    }
}
