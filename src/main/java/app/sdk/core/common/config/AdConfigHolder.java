package app.sdk.core.common.config;

import app.sdk.core.common.config.rule.AdConfig;

/**
 * The ad gate in force for ad positions; none until one is set.
 */
public class AdConfigHolder {
    public static AdConfig current;
}
