/*
 * Runnable that re-attaches the shared float view to the manager's container, but only while the
 * container's context is still valid, and records page-view events along the way. With a valid
 * context the view is detached, one or two tracking events are sent, then the view is added back.
 * With an invalid context a single different event is sent and the view is left as it was. Unlike
 * ShowFloatViewTask, it applies no position and never changes the showing flag.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatContextUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

/**
 * 恢复浮窗显示任务
 */
public class ResumeFloatViewTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public ResumeFloatViewTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {

        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1265, new Class[0], Void.TYPE).a) {
            return;
        }
        // The container is fetched from the manager again for each use rather than kept in a
        // local, so every step reads the manager's current container.
        if (FloatContextUtils.isContextValid(
                MiFloatManager.getContainer(manager).getContext())) {
            // This runs before the addView at the end of this branch. If the container is an
            // Android ViewGroup, adding a child that still has a parent throws
            // IllegalStateException.
            FloatViewUtils.removeFromParent(MiFloatManager.mFloatView);


            // The extra event is sent only for a NativeActivity host. Such a host therefore
            // produces two events per resume, and any other valid context produces one.
            if (MiFloatManager.getContainer(manager).getContext() instanceof NativeActivity) {
                DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                        .curpageName(HexDecryptUtils.decrypt(new byte[]{}, 110))
                        .curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 210))
                        .curpageEventId(HexDecryptUtils.decrypt(new byte[]{}, 198))
                        .build());
            }

            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 86))
                    .curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 158))
                    .curpageEventId(Base64DecryptUtils.decrypt(new byte[]{}, 38))
                    .build());

            MiFloatManager.getContainer(manager).addView(MiFloatManager.mFloatView);
        } else {
            // Invalid context: only this event is recorded, and the float view's attachment is
            // left untouched.
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(HexDecryptUtils.decrypt(new byte[]{}, 200))
                    .curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 195))
                    .curpageEventId(HexDecryptUtils.decrypt(new byte[]{}, 56))
                    .build());
        }
    }
}
