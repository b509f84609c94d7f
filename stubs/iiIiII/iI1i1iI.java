// Stand-in for the renamed HTTP client the app bundles (outside code, no registry serves it under this name): hands on to OkHttp.
package iiIiII;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The client and its builder. */
public class iI1i1iI {
    public final OkHttpClient client;

    iI1i1iI(OkHttpClient client) {
        this.client = client;
    }

    public iI11iII_2 IiiiI1(ii1Ii11I request) {
        return new iI11iII_2(client.newCall(request.request));
    }

    public static class iIi111Ii_2 {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public iIi111Ii_2 i11III1I(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public iIi111Ii_2 i11i1II(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public iIi111Ii_2 iiIiII(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public iIi111Ii_2 iI1IiIiI(Proxy proxy) {
            builder.proxy(proxy);
            return this;
        }

        public iI1i1iI iIi111Ii() {
            return new iI1i1iI(builder.build());
        }
    }
}
