/*
 * Runnable that puts the shared float view on screen at a position fixed when the task is built.
 * It detaches the view, drops pending handler messages with three codes, and resets the view's
 * state and animation. Then it records tracking events, adds the view to the manager's container
 * and moves it. It finishes by running the manager's post-show hook, setting the showing flag to
 * true and reporting the show. Because the position is final, each show at a new place needs a new
 * task.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

/**
 *
 *  浮窗显示的内部任务
 *
 */
public class ShowFloatViewTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final MiFloatPosition position;

    public ShowFloatViewTask(MiFloatManager manager, MiFloatPosition position) {
        this.manager = manager;
        this.position = position;
    }

    @Override
    public void run() {

        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], Void.TYPE).a) {
            return;
        }
        FloatViewUtils.removeFromParent(MiFloatManager.mFloatView);

        // Removes any queued messages with these three codes from the manager's handler. A message
        // posted before this show would otherwise still be delivered after the view appears.
        MiFloatManager.getHandler(manager).removeMessages(1003);
        MiFloatManager.getHandler(manager).removeMessages(1001);
        MiFloatManager.getHandler(manager).removeMessages(1012);

        MiFloatManager.mFloatView.prepareShow();
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);

        // Cancels any animation still attached to the view, so it is added without one running.
        MiFloatManager.mFloatView.clearAnimation();

        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                .curpageName(HexDecryptUtils.decrypt(new byte[]{}, 204))
                .curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 162))
                .curpageEventId(Base64DecryptUtils.decrypt(new byte[]{}, 255))
                .build());
        // Only a NativeActivity host gets this second event, so such a host records two events per
        // show and other hosts record one.
        if (MiFloatManager.getContainer(manager).getContext() instanceof NativeActivity) {
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(HexDecryptUtils.decrypt(new byte[]{}, 18))
                    .curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 222))
                    .curpageEventId(HexDecryptUtils.decrypt(new byte[]{}, 247))
                    .build());
        }
        MiFloatManager.getContainer(manager).addView(MiFloatManager.mFloatView);
        // The position is applied after addView, once the view belongs to the container. The x and
        // y come straight from the position given to the constructor.
        MiFloatManager.mFloatView.updatePosition(position.getX(), position.getY());
        MiFloatManager.afterFloatViewShown(manager);
        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 218) + position);

        // The flag and the show report come last, so they are reached only when every earlier step
        // returned without throwing.
        MiFloatManager.setFloatViewShowing(manager, true);
        MiFloatDataReport.reportShow();
    }
}
