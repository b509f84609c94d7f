package network;

/** Makes calls for requests. */
public class DownloadEngine {
    public HttpCall newCall(HttpRequest request) {
        return new HttpCall(request);
    }
}
