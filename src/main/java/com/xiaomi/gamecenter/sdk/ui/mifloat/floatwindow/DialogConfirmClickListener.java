/*
 * Handles the confirm button of a dialog: it stores false under a boolean preference key,
 * unregisters the manager's sensor listener, closes the dialog and then calls the optional dismiss
 * callback. It undoes what SensorEnableClickListener does, which registers the listener from
 * getSensorListener and stores true.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * 确认弹窗点击监听器
 */
public class DialogConfirmClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.DismissCallback callback;

    public DialogConfirmClickListener(MiFloatManager manager, Dialog dialog, MiFloatManager.DismissCallback dismissCallback) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = dismissCallback;
    }

    @Override
    public void onClick(View v) {
        // When the patch proxy reports that it has handled the click, none of the steps below run.
        if (PatchProxy.a(new Object[]{v}, this, changeQuickRedirect, false, 1251, new Class[]{View.class}, Void.TYPE).a) {
            return;
        }
        SharedPreferences.Editor editor = MiFloatManager.getContext(manager).getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 18), 0).edit();
        editor.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 233), false);
        // Mode 0 above is Context.MODE_PRIVATE, and apply() writes the change in the background,
        // so the dialog is closed without waiting for disk.
        editor.apply();
        MiFloatManager.getSensorManager(manager).unregisterListener(MiFloatManager.getSensorListener(manager));
        dialog.dismiss();
        // The callback may be null, and it runs only after the dialog is already dismissed.
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
