// Stand-in for the platform SDK's hide-tip listeners (outside code): cancel and confirm close the tip and its mask;
// the mask swallows touches; the check box does nothing more than check.
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

class MaskTouchListener implements View.OnTouchListener {
    MaskTouchListener(FloatInitRunnable owner) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}

class CheckBoxClickListener implements View.OnClickListener {
    CheckBoxClickListener(FloatInitRunnable owner) {
    }

    @Override
    public void onClick(View v) {
    }
}

class CancelClickListener implements View.OnClickListener {
    final FloatInitRunnable owner;
    final View mask;

    CancelClickListener(FloatInitRunnable owner, View mask) {
        this.owner = owner;
        this.mask = mask;
    }

    @Override
    public void onClick(View v) {
        FloatViewUtils.removeFromParent(mask);
        FloatViewUtils.removeFromParent(MiFloatManager.getTipView(owner.manager));
    }
}

class ConfirmClickListener extends CancelClickListener {
    ConfirmClickListener(FloatInitRunnable owner, View mask, CheckBox checkBox) {
        super(owner, mask);
    }
}
