package app.net2.callback;

import app.net2.ApiClient;

/** The result callback of an asynchronous request. */
public interface HttpCallback extends ApiClient.Callback {
}
