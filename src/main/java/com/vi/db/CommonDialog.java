/*
 * Dialog with one checkbox that toggles the debug level stored in DebugSettings. onCreate sets the
 * checkbox from the current level and keeps its label in step with its checked state. One button
 * closes without saving; the other writes 1 when checked or 0 when unchecked, then closes.
 * DBDebugActivity reads and writes the same level through its level spinner.
 */
package com.vi.db;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.settings.DebugSettings;
import com.xd.smmfg.mi.R;

public class CommonDialog extends Dialog {

    public CheckBox checkBox;

    public CommonDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c97);

        checkBox = (CheckBox) findViewById(R.id.d3q);
        // Only a stored level of exactly 1 counts as checked; any other value, such as 0 or 2,
        // starts unchecked with the other label.
        if (DebugSettings.getDebugLevel() == 1) {
            checkBox.setChecked(true);
            checkBox.setText(Base64DecryptUtils.decrypt(new byte[]{}, 235));
        } else {
            checkBox.setChecked(false);
            checkBox.setText(Base64DecryptUtils.decrypt(new byte[]{}, 122));
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener only relabels the checkbox; the level is not stored until the
                // confirm button is tapped.
                if (isChecked) {
                    checkBox.setText(HexDecryptUtils.decrypt(new byte[]{}, 33));
                } else {
                    checkBox.setText(HexDecryptUtils.decrypt(new byte[]{}, 85));
                }
            }
        });

        findViewById(R.id.tdv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1,300).start();
                // Dismissing here never touches DebugSettings, so any checkbox change made in this
                // dialog is dropped.
                dismiss();
            }
        });
        findViewById(R.id.glj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1,300).start();
                // Unchecked writes 0, so a prior level other than 0 or 1 is replaced by 0 or 1 on
                // confirm.
                DebugSettings.setDebugLevel( checkBox.isChecked() ? 1 : 0);
                dismiss();
            }
        });
    }
}
