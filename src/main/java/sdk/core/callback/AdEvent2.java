package sdk.core.callback;

/** Waits for the social agents' app id. */
public interface AdEvent2 {
    void accept(String appId);
}
