/*
 * Holds the status code, body text and raw stream of an HTTP response. isSuccess treats only
 * status 200 as success, so other 2xx codes count as failures.
 */
package network;

import java.io.InputStream;

public class HttpResponse {

    public int statusCode;
    public String content;
    public InputStream stream;

    public HttpResponse(int statusCode, String content, long contentLength, InputStream stream) {
        this.statusCode = statusCode;
        this.content = content;
        this.stream = stream;
    }

    public boolean isSuccess() {
        return statusCode == 200;
    }

    public String getContent() {
        return content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public InputStream getStream() {
        return stream;
    }
}
