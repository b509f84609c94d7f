// Stand-in for the renamed HTTP client (iiIiII), handed on to OkHttp: a call's callback (okhttp3.Callback).
package iiIiII;

import java.io.IOException;

public interface iIIi1i1i_2 {
    void I11(iI11iII_2 call, ii1ii1iI response) throws IOException;

    void iIi111Ii(iI11iII_2 call, IOException e);
}
