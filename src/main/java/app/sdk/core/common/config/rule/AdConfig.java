package app.sdk.core.common.config.rule;

/**
 * The ad gate: whether an ad at a position may show, and which positions it treats as special.
 */
public interface AdConfig {
    boolean shouldShow(boolean base, String eventKey, String secondaryKey);

    boolean isSpecialKey(String eventKey);
}
