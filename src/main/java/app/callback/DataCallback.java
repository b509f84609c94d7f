/*
 * Single-method callback that hands the listener a Payload and a Details in one call.
 */
package app.callback;

import app.model2.Details;
import app.model2.Payload;

public interface DataCallback {
    void onDataReady(Payload payload, Details details);

}
