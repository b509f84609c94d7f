package app.ads.common.config;

/**
 * The display modes of an ad message; the primary one is the default (1).
 */
public class ModeConstants {
    public static final int PRIMARY_MODE = 1;
}
