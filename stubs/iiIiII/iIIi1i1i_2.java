// Stand-in for the renamed HTTP client the app bundles (outside code, no registry serves it under this name): hands on to OkHttp.
package iiIiII;

import java.io.IOException;

/** The callback of a queued call. */
public interface iIIi1i1i_2 {
    void I11(iI11iII_2 call, ii1ii1iI response) throws IOException;

    void iIi111Ii(iI11iII_2 call, IOException e);
}
