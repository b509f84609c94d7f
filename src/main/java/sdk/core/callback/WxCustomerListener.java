package sdk.core.callback;

/** Hears a social agent's answer. */
public interface WxCustomerListener {
    void onResult(WxCustomerResult result);
}
