package app.sdk.core.common.config.rule;

/**
 * A rule that raises the priority of the ad positions it matches.
 */
public interface AdConfig {
    boolean matches(String name);

    boolean evaluate(boolean matched, String name, String resolvedName);
}
