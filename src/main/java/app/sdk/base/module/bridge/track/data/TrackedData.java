package app.sdk.base.module.bridge.track.data;

/** Data handed to the account callback. */
public interface TrackedData {
}
