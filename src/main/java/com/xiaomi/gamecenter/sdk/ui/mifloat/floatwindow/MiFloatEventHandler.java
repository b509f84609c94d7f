/*
 * Turns touch and drag events from the float view into manager actions. Touch down hides an open
 * menu, resets and shows the view, and cancels pending 1003 and 1001 messages. Touch up
 * reschedules 1003 after three seconds when no menu is open. A click toggles the menu in the
 * NORMAL or DISABLE state and otherwise posts 1011. Drag start brings an edge-hidden view back
 * out. Drag end either hides the float or shows a dialog when the view is released in the hide
 * area. Each reported position is saved.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPositionUtils;

/**
 * 悬浮球事件处理器
 */
public class MiFloatEventHandler implements FloatEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public MiFloatEventHandler(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTouchDown() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE).a) {
            return;
        }
        if (MiFloatManager.getMenuView(manager) != null && MiFloatManager.getMenuView(manager).isShown()) {
            manager.hideMenu();
        }
        MiFloatManager.resetFloatView(manager);
        MiFloatManager.refreshFloatView(manager);
        // Visibility 0 is View.VISIBLE, so a view that was hidden becomes visible on any touch
        // down.
        MiFloatManager.mFloatView.setVisibility(0);
        MiFloatManager.getHandler(manager).removeMessages(1003);
        MiFloatManager.getHandler(manager).removeMessages(1001);
        MiFloatManager.mFloatView.stopAnimations();
    }

    @Override
    public void onPositionChanged(int x, int y) {
        if (PatchProxy.a(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 1257, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 23) + x + HexDecryptUtils.decrypt(new byte[]{}, 51) + y);
        MiFloatPosition miFloatPosition = new MiFloatPosition();
        miFloatPosition.setX(x);
        miFloatPosition.setY(y);
        // Each call persists a new position built from x and y, with no comparison or throttling.
        MiFloatPositionUtils.savePosition(MiFloatManager.getContext(manager), miFloatPosition);
    }

    @Override
    public void onDragStart() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], Void.TYPE).a) {
            return;
        }
        MiFloatManager.getHandler(manager).removeMessages(1001);
        // Only the two edge-hidden states are brought back out; in other states the call only
        // removes any pending 1001.
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.LEFT_HIDE) {
            MiFloatManager.mFloatView.stopAnimations();
            MiFloatManager.mFloatView.showFromLeft();
        } else if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.RIGHT_HIDE) {
            MiFloatManager.mFloatView.stopAnimations();
            MiFloatManager.mFloatView.showFromRight();
        }
    }

    @Override
    public void onClick() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE).a) {
            return;
        }
        MiFloatManager.stopAutoHide(manager);
        // Any other state, such as an edge-hidden one or NOTHING_CAN_DO, takes the else branch:
        // pending 1002 is removed and 1011 is posted, and the menu is left alone.
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.NORMAL || MiFloatManager.mFloatView.status == MiFloatView.STATUS.DISABLE) {
            MiFloatManager.getHandler(manager).removeMessages(1003);
            MiFloatManager.getHandler(manager).removeMessages(1001);
            if (MiFloatManager.getMenuView(manager) != null && MiFloatManager.getMenuView(manager).isShown()) {
                manager.hideMenu();
            } else {
                MiFloatManager.showMenu(manager);
            }
        } else {
            MiFloatManager.getHandler(manager).removeMessages(1002);
            MiFloatManager.getHandler(manager).sendEmptyMessage(1011);
        }
    }

    @Override
    public void onDragEnd() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 239));
        MiFloatManager.refreshFloatView(manager);
        MiFloatManager.stopAutoHide(manager);
        // With hiding enabled, the float is hidden and nothing else runs. With hiding disabled,
        // the view stops taking clicks, its status becomes NOTHING_CAN_DO and the hide dialog
        // opens; these settings stay until other code changes them.
        if (MiFloatManager.isInHideArea(manager)) {
            if (MiFloatPositionUtils.isHideEnabled(MiFloatManager.getContext(manager))) {
                MiFloatManager.hideFloat(manager);
                return;
            }
            MiFloatManager.mFloatView.setClickable(false);
            MiFloatManager.mFloatView.setEnabled(false);
            MiFloatManager.mFloatView.status = MiFloatView.STATUS.NOTHING_CAN_DO;
            MiFloatManager.showHideDialog(manager);
        }
    }

    @Override
    public void onTouchUp() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], Void.TYPE).a) {
            return;
        }
        // Removing before posting keeps at most one pending 1003, so each release restarts the
        // 3000 ms delay. While a menu is open, nothing is scheduled.
        if (MiFloatManager.getMenuView(manager) == null || !MiFloatManager.getMenuView(manager).isShown()) {
            MiFloatManager.getHandler(manager).removeMessages(1003);
            MiFloatManager.getHandler(manager).sendEmptyMessageDelayed(1003, 3000);
        }
    }
}
