// Stand-in for the renamed HTTP client the app bundles (outside code, no registry serves it under this name): hands on to OkHttp.
package iiIiII;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** A call: run now, or queued with a callback. */
public class iI11iII_2 {
    public final Call call;

    iI11iII_2(Call call) {
        this.call = call;
    }

    public ii1ii1iI execute() throws IOException {
        return new ii1ii1iI(call.execute());
    }

    public void iIi111Ii(final iIIi1i1i_2 callback) {
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call c, Response response) throws IOException {
                callback.I11(iI11iII_2.this, new ii1ii1iI(response));
            }

            @Override
            public void onFailure(Call c, IOException e) {
                callback.iIi111Ii(iI11iII_2.this, e);
            }
        });
    }
}
