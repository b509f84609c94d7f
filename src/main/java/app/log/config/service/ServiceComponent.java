/*
 * One-method interface through which the approve dialog is shown.
 */
package app.log.config.service;

public interface ServiceComponent {
    void showApproveDialog();
}
