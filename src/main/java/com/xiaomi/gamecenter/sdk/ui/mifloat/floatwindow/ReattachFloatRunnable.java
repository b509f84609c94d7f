/*
 * Attaches the manager's float layout to the container again at full-screen size and hands the
 * layout the manager's float view. It then schedules handler message 1008 to fire 500 ms later,
 * replacing any pending one.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.ViewGroup;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ReattachFloatRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatManager manager;

    public ReattachFloatRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removing the layout first lets the addView below succeed when the layout is already a
        // child of this same container.
        MiFloatManager.getContainer(manager).removeView(MiFloatManager.getFloatLayout(manager));
        // The layout params are built from the manager's current screen size, so a rotation before
        // this runs gives the new width and height.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(manager.screenSize.width, manager.screenSize.height);
        // A parent that remains at this point is some other view group. The error is only logged,
        // and the addView that follows would then throw IllegalStateException.
        if (MiFloatManager.getFloatLayout(manager).getParent() != null) {
            Logger.e(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 113));
        }
        MiFloatManager.getContainer(manager).addView(MiFloatManager.getFloatLayout(manager), lp);
        MiFloatManager.getFloatLayout(manager).setFloatView(MiFloatManager.getFloatView(manager));
        // Clearing before sending keeps at most one 1008 message pending, so two runs within 500
        // ms push it back instead of delivering it twice.
        MiFloatManager.getHandler(manager).removeMessages(1008);
        MiFloatManager.getHandler(manager).sendEmptyMessageDelayed(1008, 500);
    }

}
