// Stand-in for the renamed HTTP client (iiIiII), handed on to OkHttp: a response (okhttp3.Response).
package iiIiII;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ii1ii1iI {
    final Response response;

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
