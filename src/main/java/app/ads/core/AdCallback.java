/*
 * Receives the outcome of the agreement flow that AdManager.showAgreement starts.
 */
package app.ads.core;

public interface AdCallback {
    void onAgree();
    void onClose();
}
