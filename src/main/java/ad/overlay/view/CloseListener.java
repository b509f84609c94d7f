/*
 * Callback with one method, onClose, which ad views use to report closing.
 */
package ad.overlay.view;

public interface CloseListener {
    void onClose();
}
