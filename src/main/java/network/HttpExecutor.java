/*
 * Sends one HttpRequest and returns the resulting HttpResponse.
 */
package network;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

public interface HttpExecutor {
    HttpResponse execute(HttpRequest request);
}
