/*
 * Declares one call that runs an HTTP request and returns its status, message and body stream.
 */
package CyreZo.app.sdk.ad.common.base.http;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

public interface PlaceholderHolder {

    CDKeyDialog execute(HttpRequest request);
}
