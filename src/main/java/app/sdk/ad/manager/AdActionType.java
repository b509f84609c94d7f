package app.sdk.ad.manager;

/**
 * What an ad at a position ended in, as the dispatcher reports it to its listeners.
 */
public enum AdActionType {
    FAILED,
    REWARD
}
