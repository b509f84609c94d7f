/*
 * Callback that receives a JsonPayload; AdLoader implements it to queue requests.
 */
package loader;

import model.JsonPayload;

public interface ResultListener {
	abstract void onResult(JsonPayload results);
}
