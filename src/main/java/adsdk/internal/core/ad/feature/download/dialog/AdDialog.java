/*
 * Shows a non-cancelable popup dialog for a DownloadTask on the activity from
 * AdItem.marketType().appContext(), forwarding button taps and show or dismiss events to the
 * caller's PlaceholderHolder. The dialog closes after the task's delay time, when dismiss() is
 * called, or when TaskManager reports via delayLoadAdTime that downloading has started. The dialog
 * field is shared by show(), the delayed runnable and both dismiss paths.
 */
package adsdk.internal.core.ad.feature.download.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

import adsdk.internal.core.ad.feature.download.DownloadTask;
import adsdk.internal.core.ad.feature.task.AdItem;
import adsdk.internal.core.ad.feature.task.DismissListener;
import adsdk.internal.core.ad.feature.task.TaskManager;
import adsdk.internal.core.ad.feature.util.ActivityChecker;
import adsdk.internal.core.ad.feature.util.AppContextHolder;
import adsdk.internal.core.ad.feature.util.ResourceIds;
import adsdk.internal.core.ad.feature.util.screen.ScreenUtils;

public class AdDialog implements AbstractDownloadTask, DismissListener {

    public Dialog dialog;

    public AdDialog() {
        // Registering in the constructor lets TaskManager deliver delayLoadAdTime callbacks to
        // every instance from the moment it is created.
        TaskManager.getInstance().register(this);
    }

    @Override
    public void show(final DownloadTask data, final PlaceholderHolder holder) {
        if (data == null) {
            return;
        }

        Activity activity = AdItem.marketType().appContext();
        // Nothing is shown when there is no activity or when ActivityChecker.call reports true for
        // it, and then no holder callback fires.
        if (activity == null || ActivityChecker.call(activity)) {
            return;
        }

        ActivatePopupStyleViewA view = ActivatePopupStyleViewA.a(activity);
        view.setTitle(buildTitle(data));
        view.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder != null) {
                    holder.onCancelClick(view);
                }
            }
        });

        view.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder != null) {
                    holder.onOpenClick(view);
                }
            }
        });
        // This auto-dismiss after getDelayLoadAdTime() milliseconds calls dismiss(), so it acts on
        // whatever dialog the field holds when it fires, and does nothing if that dialog is
        // already gone.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, data.getDelayLoadAdTime());

        // The theme comes from a style name resolved at runtime through ResourceIds.getStyleId.
        dialog = new Dialog(activity, ResourceIds.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 199)));
        dialog.setContentView(view);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (holder != null) {
                    holder.onShow();
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (holder != null) {
                    holder.onDismiss();
                }
            }
        });
        // The window size must be set before show() so the first layout already uses it.
        adjustDialogSize(dialog);
        // With outside touches and back presses disabled, the dialog closes only through
        // dismiss(), whether called directly, by the timer or by delayLoadAdTime.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    public final String buildTitle(DownloadTask data) {
        // The title wraps the task's title, or an empty string when it is null or empty, between
        // fixed prefix and suffix pieces.
        return new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 174))
                .append(HexDecryptUtils.decrypt(new byte[]{}, 134))
                .append(TextUtils.isEmpty(data.getTitle()) ? "" : data.getTitle())
                .append(HexDecryptUtils.decrypt(new byte[]{}, 62))
                .append(Base64DecryptUtils.decrypt(new byte[]{}, 194))
                .toString();
    }

    public final void adjustDialogSize(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (params == null) {
            return;
        }
        // screen width minus a 12dp margin on each side
        params.width = ScreenUtils.getScreenWidth(AppContextHolder.getContext()) - (ScreenUtils.dp2px(AppContextHolder.getContext(), 12.0F) * 2);
        // If dp2px returns 36 on a 1080 px wide screen, the width is 1080 − 2×36 = 1008 px, and
        // the height follows the content.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void dismiss() {
        // A dialog that exists but is not showing is left in the field untouched.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Clearing the field makes later dismiss calls, including the pending timer, do
            // nothing.
            dialog = null;
        }
    }

    @Override
    public void delayLoadAdTime(boolean isDownloading) {
        // A false value leaves the dialog open.
        if (isDownloading) {
            dismiss();
        }
    }
}
