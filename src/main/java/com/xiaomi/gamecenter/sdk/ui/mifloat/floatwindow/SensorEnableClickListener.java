/*
 * Handles the enable button of a dialog. It closes the dialog, fetches a system service as a
 * SensorManager and stores it on the manager. It then registers the manager's sensor listener on
 * the first sensor of type 1 it finds. Whatever the sensor outcome, it stores true under a boolean
 * preference key and then calls the optional dismiss callback. DialogConfirmClickListener undoes
 * the registration and stores false.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

/**
 * 传感器开启点击监听器
 */
public class SensorEnableClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.DismissCallback callback;

    public SensorEnableClickListener(MiFloatManager manager, Dialog dialog, MiFloatManager.DismissCallback dismissCallback) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = dismissCallback;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.a(new Object[]{v}, this, changeQuickRedirect, false, 1252, new Class[]{View.class}, Void.TYPE).a) {
            return;
        }
        // The dialog is dismissed before any sensor work, so it closes even when registration
        // reports failure.
        dialog.dismiss();
        MiFloatManager.setSensorManager(manager, (SensorManager) MiFloatManager.getContext(manager).getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 69)));
        // A null service skips registration, but the preference below is still written.
        if (MiFloatManager.getSensorManager(manager) != null) {
            // 类型 1 为加速度传感器
            List<Sensor> sensorList = MiFloatManager.getSensorManager(manager).getSensorList(1);
            if (sensorList == null) {
                Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 150));
            } else if (sensorList.size() != 0) {
                // Rate 2 is SensorManager.SENSOR_DELAY_UI. Only the first sensor in the list is
                // used, and the boolean result is only logged.
                boolean registerListener = MiFloatManager.getSensorManager(manager).registerListener(MiFloatManager.getSensorListener(manager), sensorList.get(0), 2);
                Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 127) + registerListener);
            } else {
                Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 142));
            }
        }
        // Mode 0 is Context.MODE_PRIVATE, and true is written even when no sensor was registered.
        SharedPreferences sharedPreferences = MiFloatManager.getContext(manager).getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 199), 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 190), true);
        editor.apply();
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
