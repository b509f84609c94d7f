// Stand-in for the renamed HTTP client the app bundles (outside code, no registry serves it under this name): hands on to OkHttp.
package iiIiII;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** A response: code, message and body. */
public class ii1ii1iI {
    public final Response response;

    ii1ii1iI(Response response) {
        this.response = response;
    }

    public int ii11II11() {
        return response.code();
    }

    public String i1i1II() {
        return response.message();
    }

    public ResponseBody iiIiII() {
        return response.body();
    }

    @Override
    public String toString() {
        return response.toString();
    }
}
