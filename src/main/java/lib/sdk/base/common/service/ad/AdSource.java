package lib.sdk.base.common.service.ad;

/** The debug panel's service: switch debugging and start it. */
public interface AdSource {
    void setDebugEnabled(boolean enabled);

    void init();
}
