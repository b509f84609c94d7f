/*
 * Listener that LoginWithTypeRunnable hands to an agent's onResult. When the agent reports back,
 * it asks the result to deliver into a new empty HashMap, which nothing keeps.
 */
package com.torletor.agent;

import sdk.core.callback.WxCustomerListener;
import sdk.core.callback.WxCustomerResult;

import java.util.HashMap;

public class LoginWithTypeCallback implements WxCustomerListener {
    public final LoginWithTypeRunnable owner;

    public LoginWithTypeCallback(LoginWithTypeRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(WxCustomerResult wxCustomerResult) {
        wxCustomerResult.deliver(new HashMap<>());
    }
}
