/*
 * Declares callbacks for a template ad's events: it being shown, changes in video playback,
 * exposure of a view, and clicks.
 */
package CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.template.template.view;

import android.view.View;

public interface CDKeyDialog {
    void onAdShow();

    void onVideoStart();

    void onVideoResume();

    void onVideoPause();

    void onVideoEnd();

    void onAdExpose(View view, String appIconUrl);

    void onAdClick(View view, String landingPage);

    void onViewClick(View view);
}
