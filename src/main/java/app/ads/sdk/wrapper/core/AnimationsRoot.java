/*
 * Holds one shared instance, READY, with no state or behavior of its own.
 */
package app.ads.sdk.wrapper.core;

public class AnimationsRoot {
    public static final AnimationsRoot READY = new AnimationsRoot();
}
