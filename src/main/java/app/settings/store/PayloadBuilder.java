package app.settings.store;

/**
 * Called when an ad of the game's own source fails; what it set up again is not known from the code base,
 * so it does nothing.
 */
public class PayloadBuilder {
    public static void init() {
    }
}
