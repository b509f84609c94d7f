/*
 * Holds only the URL of a GET request. Builder.build passes on whatever url was set last, or null
 * if none was set.
 */
package network;

/** A GET request for a URL. */
public class HttpRequest {
    public final String url;

    HttpRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public static class Builder {
        private String url;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(url);
        }
    }
}
