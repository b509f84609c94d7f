/*
 * Listener that UpdateUserInfoRunnable passes to an agent's handleError when updateType is
 * nonzero. It asks the reported result to deliver into a new empty HashMap.
 */
package com.torletor.agent;

import sdk.core.callback.WxCustomerListener;
import sdk.core.callback.WxCustomerResult;

import java.util.HashMap;

public class UpdateUserInfoByTypeCallback implements WxCustomerListener{
    public final UpdateUserInfoRunnable owner;

    public UpdateUserInfoByTypeCallback(UpdateUserInfoRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(WxCustomerResult wxCustomerResult) {
        wxCustomerResult.deliver(new HashMap<>());
    }
}
