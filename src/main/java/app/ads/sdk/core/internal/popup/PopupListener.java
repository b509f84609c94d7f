package app.ads.sdk.core.internal.popup;

/**
 * A popup that can be asked to go away.
 */
public interface PopupListener {
    void onDismissRequest(boolean isExpired);
}
