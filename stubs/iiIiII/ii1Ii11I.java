// Stand-in for the renamed HTTP client the app bundles (outside code, no registry serves it under this name): hands on to OkHttp.
package iiIiII;

import okhttp3.Request;

/** A request and its builder. */
public class ii1Ii11I {
    public final Request request;

    ii1Ii11I(Request request) {
        this.request = request;
    }

    public static class iIi111Ii_2 {
        private final Request.Builder builder = new Request.Builder();

        public iIi111Ii_2 iIIiIiII(String url) {
            builder.url(url);
            return this;
        }

        public iIi111Ii_2 iI1IiIiI() {
            builder.get();
            return this;
        }

        public iIi111Ii_2 IiiI1ii(i1ii11I1 body) {
            builder.post(body.body);
            return this;
        }

        public iIi111Ii_2 iiI1111I(Object tag) {
            builder.tag(tag);
            return this;
        }

        public ii1Ii11I i1I1I111() {
            return new ii1Ii11I(builder.build());
        }
    }
}
