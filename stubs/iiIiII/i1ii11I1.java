// Stand-in for the renamed HTTP client the app bundles (outside code, no registry serves it under this name): hands on to OkHttp.
package iiIiII;

import okhttp3.RequestBody;

/** A request body. */
public class i1ii11I1 {
    public final RequestBody body;

    private i1ii11I1(RequestBody body) {
        this.body = body;
    }

    public static i1ii11I1 i11III1I(i11i1 type, String content) {
        return new i1ii11I1(RequestBody.create(content, type == null ? null : type.type));
    }

    public static i1ii11I1 I1111(i11i1 type, byte[] content) {
        return new i1ii11I1(RequestBody.create(content, type == null ? null : type.type));
    }

    @Override
    public String toString() {
        return String.valueOf(body.contentType());
    }
}
