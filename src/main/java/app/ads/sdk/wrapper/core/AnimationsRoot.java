package app.ads.sdk.wrapper.core;

/**
 * The state that goes with a {@link ads.sdk.wrapper.ConfigEvent}.
 */
public enum AnimationsRoot {
    READY
}
