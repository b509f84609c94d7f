// Stand-in for the renamed HTTP client the app bundles (outside code, no registry serves it under this name): hands on to OkHttp.
package iiIiII;

import okhttp3.MediaType;

/** A media type. */
public class i11i1 {
    public final MediaType type;

    private i11i1(MediaType type) {
        this.type = type;
    }

    public static i11i1 i11III1I(String value) {
        return new i11i1(MediaType.parse(value));
    }
}
