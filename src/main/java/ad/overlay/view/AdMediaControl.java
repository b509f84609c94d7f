/*
 * Contract for an ad overlay that binds a host, shows itself, handles clicks and closes.
 */
package ad.overlay.view;

import ad.manager.AdViewHost;

public interface AdMediaControl {
    void bindAd(AdViewHost host);

    void show();

    /**
     * The listener receives one onClose callback from the implementation.
     */
    void setOnCloseListener(CloseListener listener);

    void onClick();

    void close();
}
