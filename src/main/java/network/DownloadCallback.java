package network;

import java.io.IOException;

/** Hears how an asynchronous call ended. */
public interface DownloadCallback {
    void onFailure(HttpCall call, IOException e);

    void onResponse(HttpCall call, HttpResponse response) throws IOException;
}
