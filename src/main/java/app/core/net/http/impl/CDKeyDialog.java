/*
 * Holds one HTTP client, built once with fixed timeouts and no proxy, behind a lazily created
 * singleton. request turns its arguments into a request, executes it through that client and turns
 * any failure into a null result.
 */
package app.core.net.http.impl;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import app.core.net.task.thread.util.Logger4;

import RequestHandler.AdTaskExecutor;
import RequestHandler.ExtendedCallback;
import RequestHandler.HttpResponse;
import RequestHandler.ContextCallback;
import RequestHandler.HttpRequests;

public class CDKeyDialog {
    public static CDKeyDialog mainHandler;
    public AdTaskExecutor appContext;

    public static CDKeyDialog getInstance() {
        if (mainHandler == null) {
            mainHandler = new CDKeyDialog();
        }

        return mainHandler;
    }

    public CDKeyDialog() {
        try {
            // If any builder step throws, the exception is printed and appContext stays null, so
            // every later request fails inside its try and returns null.
            AdTaskExecutor.CDKeyDialog builder = new AdTaskExecutor().build();
            builder.workHandler(15L, TimeUnit.SECONDS);
            builder.readTimeout(15L, TimeUnit.SECONDS);
            builder.writeTimeout(15L, TimeUnit.SECONDS);
            builder.setProxy(Proxy.NO_PROXY);
            this.appContext = builder.create();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Sends the bytes to the given address; returns null on any failure.
    public HttpResponse request(String debug, byte[] content) {
        try {
            // The bytes are wrapped with a type from ExtendedCallback.workHandler, and the debug
            // argument becomes the request URL.
            ContextCallback context = ContextCallback.create(ExtendedCallback.workHandler(HexDecryptUtils.decrypt(new byte[]{}, 78)), content);
            HttpRequests.RequestBuilder2 requestBuilder = new HttpRequests.RequestBuilder2();
            requestBuilder.setUrl(debug);
            requestBuilder.setBody(context);
            HttpRequests httpRequests = requestBuilder.uuid();
            return this.appContext.newRequest(httpRequests).execute();
        } catch (Throwable e) {
            // Throwable is caught, so errors as well as exceptions end in a logged message and a
            // null return that callers must check.
            e.printStackTrace();
            Logger4.e(Base64DecryptUtils.decrypt(new byte[]{}, 233), Base64DecryptUtils.decrypt(new byte[]{}, 120) + e);
            return null;
        }
    }
}
