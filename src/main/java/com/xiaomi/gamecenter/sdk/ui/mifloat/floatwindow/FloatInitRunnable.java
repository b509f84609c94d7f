/*
 * Shows a tip overlay in the manager's container. The tip view is inflated once and reused, and it
 * sits above a full-screen mask view that has its own touch listener. Each run clears the tip's
 * check box. It then wires the check box, cancel and confirm controls to listeners built from this
 * runnable; cancel also gets the mask, and confirm gets the mask and the check box. It then starts
 * the frame animation on the tip's image and drops pending handler messages 1000 and 1012.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

public class FloatInitRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatInitRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The layout is inflated only while the manager has no tip view, so later runs reuse the
        // same instance and its state.
        if (MiFloatManager.getTipView(manager) == null) {
            MiFloatManager.setTipView(manager, LayoutInflater.from(MiFloatManager.getContext(manager)).inflate(ResourceUtils.getLayoutId(MiFloatManager.getContext(manager), Base64DecryptUtils.decrypt(new byte[]{}, 148)), null));
        }
        // A reused tip view may still be attached from an earlier showing, and ViewGroup.addView
        // throws IllegalStateException for a child that already has a parent, so it is detached
        // first.
        FloatViewUtils.removeFromParent(MiFloatManager.getTipView(manager));
        // A new mask is created on every run, and the cancel and confirm listeners receive this
        // exact instance.
        View mask = new View(MiFloatManager.getContext(manager));
        mask.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mask.setBackgroundResource(ResourceUtils.getColorId(MiFloatManager.getContext(manager), HexDecryptUtils.decrypt(new byte[]{}, 205)));
        mask.setOnTouchListener(new MaskTouchListener(this));
        // The mask is added before the tip view so the tip is drawn on top, while the mask covers
        // the rest of the container and takes its touches.
        MiFloatManager.getContainer(manager).addView(mask);
        MiFloatManager.getContainer(manager).addView(MiFloatManager.getTipView(manager));
        int cbId = ResourceUtils.getId(MiFloatManager.getContext(manager), HexDecryptUtils.decrypt(new byte[]{}, 129));
        CheckBox checkBox = (CheckBox) (MiFloatManager.getTipView(manager).findViewById(cbId));
        // The check box is reset on every run, so a choice from an earlier showing does not carry
        // over.
        checkBox.setChecked(false);
        checkBox.setOnClickListener(new CheckBoxClickListener(this));
        int cancelId = ResourceUtils.getId(MiFloatManager.getContext(manager), Base64DecryptUtils.decrypt(new byte[]{}, 178));
        MiFloatManager.getTipView(manager).findViewById(cancelId).setOnClickListener(new CancelClickListener(this, mask));
        int okId = ResourceUtils.getId(MiFloatManager.getContext(manager), Base64DecryptUtils.decrypt(new byte[]{}, 36));
        MiFloatManager.getTipView(manager).findViewById(okId).setOnClickListener(new ConfirmClickListener(this, mask, checkBox));
        int ivId = ResourceUtils.getId(MiFloatManager.getContext(manager), HexDecryptUtils.decrypt(new byte[]{}, 123));
        ImageView iv = (ImageView) (MiFloatManager.getTipView(manager).findViewById(ivId));
        iv.setImageResource(ResourceUtils.getDrawableId(MiFloatManager.getContext(manager), Base64DecryptUtils.decrypt(new byte[]{}, 153)));
        // The cast requires the named drawable to be an AnimationDrawable; any other drawable type
        // would throw ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
        animationDrawable.start();
        MiFloatManager.getHandler(manager).removeMessages(1000);
        MiFloatManager.getHandler(manager).removeMessages(1012);
    }
}
