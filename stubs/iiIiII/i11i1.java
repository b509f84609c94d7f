// Stand-in for the renamed HTTP client (iiIiII), handed on to OkHttp: a media type (okhttp3.MediaType).
package iiIiII;

import okhttp3.MediaType;

public final class i11i1 {
    final MediaType type;

    private i11i1(MediaType type) {
        this.type = type;
    }

    public static i11i1 i11III1I(String value) {
        return new i11i1(MediaType.parse(value));
    }
}
