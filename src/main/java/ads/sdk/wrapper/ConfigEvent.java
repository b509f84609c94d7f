package ads.sdk.wrapper;

/**
 * What an {@link AdManager.AdStateListener} is told about.
 */
public enum ConfigEvent {
    CONFIG_READY
}
