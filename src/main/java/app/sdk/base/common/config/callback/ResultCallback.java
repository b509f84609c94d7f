package app.sdk.base.common.config.callback;

/**
 * What the tracking helper of {@link app.sdk.base.common.config.AdConfigHolder} reports back to.
 */
public interface ResultCallback {
}
