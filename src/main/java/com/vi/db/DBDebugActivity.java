/*
 * A debug screen that edits and displays values from DebugSettings, RemoteConfig and AdManager.
 * While DBUtil.isInputPass is false, onCreate hides the locked panel and shows a non-cancelable
 * password dialog whose expected text is a decrypted prefix plus today's formatted date;
 * cancelling finishes the activity. Whether or not the prompt appears, onCreate then loads stored
 * settings into edit fields and spinners, wires a save button that writes them back, lets a typed
 * key be looked up in RemoteConfig, and fills read-only views with identity, timing, ad and remote
 * config values.
 */
package com.vi.db;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.RemoteConfig;
import com.settings.DebugSettings;
import com.xd.smmfg.mi.R;

import ads.sdk.wrapper.AdManager;
import ads.sdk.wrapper.ReportConfig;
import app.log.sink.LogRouter;
import app.util.LogUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DBDebugActivity extends Activity {

    /**
     * These edit fields and spinners are read only by the save button, and each one feeds a single
     * DebugSettings setter.
     */
    public EditText nameEdit;
    public EditText hostEdit;
    public Spinner modeSpinner;
    public EditText userEdit;
    public Spinner firstSpinner;
    public Spinner secondSpinner;
    public Spinner thirdSpinner;
    public Spinner networkSpinner;
    public EditText valueEdit;
    public Spinner sourceSpinner;
    public EditText tagEdit;
    public Spinner typeSpinner;
    public Spinner levelSpinner;

    /**
     * resultEdit holds a RemoteConfig key typed by the user, and statusText shows the value looked
     * up for it.
     */
    public EditText resultEdit;
    public TextView statusText;
    /**
     * Assigned only when the password gate runs, so it keeps its layout visibility and is never
     * touched when the flag is already set.
     */
    public View lockedPanel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dzi);

        // The password view is inflated without a parent because it becomes the AlertDialog's
        // content through setView.
        View pv = getLayoutInflater().inflate(R.layout.iz0, null);
        EditText editText = pv.findViewById(R.id.f30);

        // The flag is checked only here, so once a correct password sets it, later creations of
        // this activity skip the prompt for as long as the flag stays true.
        if (!DBUtil.isInputPass) {
            lockedPanel = findViewById(R.id.bqn);
            // INVISIBLE keeps the panel's layout space while hiding its contents until the
            // password matches.
            lockedPanel.setVisibility(View.INVISIBLE);

            // The date pattern is a decrypted string formatted in the default locale. The same
            // todayStr feeds both the log line and the expected password, so the password changes
            // whenever the formatted date changes.
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    HexDecryptUtils.decrypt(new byte[]{}, 14),
                    Locale.getDefault());
            String todayStr = dateFormat.format(new Date());

            String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 239) + todayStr;

            LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 52), logTag);

            // The negative button leaves the whole screen, and the positive button checks the
            // typed text against the expected password.
            AlertDialog.Builder ab = new AlertDialog.Builder(this)
                    .setTitle(HexDecryptUtils.decrypt(new byte[]{}, 45))
                    .setView(pv)
                    .setNegativeButton(Base64DecryptUtils.decrypt(new byte[]{}, 22), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Finishing the activity means that cancelling the prompt closes the
                            // debug screen, not just the dialog.
                            finish();
                        }
                    }).setPositiveButton(Base64DecryptUtils.decrypt(new byte[]{}, 89), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Toggles a superclass field by reflection so the dialog stays open until the password matches
                            try {
                                Field field = dialog.getClass().getSuperclass().getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 235));
                                field.setAccessible(true);
                                field.set(dialog, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The expected input is a decrypted fixed prefix followed by todayStr,
                            // compared exactly and case-sensitively with String.equals.
                            String password = HexDecryptUtils.decrypt(new byte[]{}, 31) + todayStr;
                            if (editText.getText().toString().equals(password)) {
                                DBUtil.isInputPass = true;
                                // lockedPanel was assigned before the dialog was built, so it is
                                // set by the time this click runs.
                                lockedPanel.setVisibility(View.VISIBLE);
                                try {
                                    // This sets the superclass field back to true so the dismiss
                                    // call that follows can close the dialog.
                                    Field field = dialog.getClass().getSuperclass().getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 239));
                                    field.setAccessible(true);
                                    field.set(dialog, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            } else {
                                // On a mismatch only a toast is shown; the dialog stays up because
                                // the field was set to false above, and the user can retry.
                                Toast.makeText(DBDebugActivity.this,
                                        Base64DecryptUtils.decrypt(new byte[]{}, 46),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            AlertDialog dialog = ab.create();
            // Because the dialog is non-cancelable, back presses and outside taps cannot close it;
            // only its two buttons can.
            dialog.setCancelable(false);
            dialog.show();
        }

        // Loading runs even while the dialog is showing, so the fields behind it are filled before
        // the password is checked.
        nameEdit = (EditText) findViewById(R.id.duy);
        nameEdit.setText(DebugSettings.getName());
        userEdit = (EditText) findViewById(R.id.i_3);
        userEdit.setText(DebugSettings.getUser());
        firstSpinner = (Spinner) findViewById(R.id.mpz);
        String first = DebugSettings.getFirstOption();
        // Each two-item spinner selects index 0 only when the stored string equals a decrypted
        // constant; any other value selects index 1. Saving writes the selected item's text, so a
        // stored value maps back to index 0 only when that item's text equals the constant.
        if (first.equals(HexDecryptUtils.decrypt(new byte[]{}, 170))) {
            firstSpinner.setSelection(0);
        } else {
            firstSpinner.setSelection(1);
        }
        secondSpinner = (Spinner) findViewById(R.id.q28);
        String second = DebugSettings.getSecondOption();
        // The same rule applies here: a match selects 0 and anything else selects 1.
        if (second.equals(HexDecryptUtils.decrypt(new byte[]{}, 25))) {
            secondSpinner.setSelection(0);
        } else {
            secondSpinner.setSelection(1);
        }
        hostEdit = (EditText) findViewById(R.id.tj_);
        hostEdit.setText(DebugSettings.getHost());
        modeSpinner = (Spinner) findViewById(R.id.dvw);
        String mode = DebugSettings.getMode();
        // The mode spinner uses the same match-or-1 rule.
        if (mode.equals(HexDecryptUtils.decrypt(new byte[]{}, 210))) {
            modeSpinner.setSelection(0);
        } else {
            modeSpinner.setSelection(1);
        }
        thirdSpinner = (Spinner) findViewById(R.id.lf2);
        String third = DebugSettings.getThirdOption();
        if (third.equals(HexDecryptUtils.decrypt(new byte[]{}, 225))) {
            thirdSpinner.setSelection(0);
        } else {
            thirdSpinner.setSelection(1);
        }
        networkSpinner = (Spinner) findViewById(R.id.bxw);
        String network = DebugSettings.getNetwork();
        // The network spinner uses the same rule, comparing against a Base64-decrypted constant.
        if (network.equals(Base64DecryptUtils.decrypt(new byte[]{}, 44))) {
            networkSpinner.setSelection(0);
        } else {
            networkSpinner.setSelection(1);
        }
        valueEdit = (EditText) findViewById(R.id.b_s);
        valueEdit.setText(DebugSettings.getValue());
        sourceSpinner = (Spinner) findViewById(R.id.k0o);
        // Choosing a source item copies its text into valueEdit and replaces what was loaded from
        // settings; the user can still edit that text before saving.
        sourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                valueEdit.setText(String.valueOf(sourceSpinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tagEdit = (EditText) findViewById(R.id.or7);
        tagEdit.setText(DebugSettings.getTag());
        typeSpinner = (Spinner) findViewById(R.id.xfp);
        // Choosing a type works the same way: the item's text replaces tagEdit's content.
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tagEdit.setText(String.valueOf(typeSpinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        levelSpinner = (Spinner) findViewById(R.id.ds5);
        // A debug level of 1 maps to spinner position 1 and anything else maps to 0. Saving writes
        // the position back as the level, so this screen only ever stores 0 or 1.
        if (DebugSettings.getDebugLevel() == 1) {
            levelSpinner.setSelection(1);
            // At level 1, a ReportConfig is built with async requested. Its async flag then drives
            // both LogRouter's logcat switch and AdManager's logging switch, so both follow that
            // single value.
            ReportConfig.Builder builder = new ReportConfig.Builder();
            builder.disableRetry();
            builder.setAsync(true);
            builder.disableAutoFlush();

            ReportConfig cc = builder.build();
            if(cc != null) {
                LogRouter.getInstance().setLogcatEnabled(cc.getAsync());
            }
            AdManager.getDefault().setLoggingEnabled(cc.getAsync());
        } else {
            levelSpinner.setSelection(0);
        }

        findViewById(R.id.qmt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every editable field and spinner is written back to DebugSettings in one pass,
                // followed by a decrypted confirmation toast; nothing is saved until this button
                // is tapped.
                DebugSettings.setName(nameEdit.getText().toString());
                DebugSettings.setUser(userEdit.getText().toString());
                DebugSettings.setFirstOption(firstSpinner.getSelectedItem().toString());
                DebugSettings.setSecondOption(secondSpinner.getSelectedItem().toString());
                DebugSettings.setHost(hostEdit.getText().toString());
                DebugSettings.setMode(modeSpinner.getSelectedItem().toString());
                DebugSettings.setThirdOption(thirdSpinner.getSelectedItem().toString());
                DebugSettings.setNetwork(networkSpinner.getSelectedItem().toString());
                DebugSettings.setValue(valueEdit.getText().toString());
                DebugSettings.setTag(tagEdit.getText().toString());
                // The spinner position is stored as the level: position 0 gives 0 and position 1
                // gives 1.
                DebugSettings.setDebugLevel(levelSpinner.getSelectedItemPosition());
                Toast.makeText(DBDebugActivity.this, HexDecryptUtils.decrypt(new byte[]{}, 140), Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.hwz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without saving any edits.
                finish();
            }
        });

        resultEdit = (EditText) findViewById(R.id.e32);
        statusText = (TextView) findViewById(R.id.rvv);
        findViewById(R.id.ifq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up whatever key is typed. Concatenating with an empty string turns the
                // result into text, so a null result is shown as the word null.
                statusText.setText("" + RemoteConfig.getValue(resultEdit.getText().toString()));
            }
        });

        // These read-only views show identity and device values from DebugSettings; they are set
        // once here and are not refreshed while the screen stays open.
        TextView tv_user = (TextView) findViewById(R.id.h9j);
        tv_user.setText(DebugSettings.getUserId());
        TextView tv_channel = (TextView) findViewById(R.id.lka);
        tv_channel.setText(DebugSettings.getChannel());
        TextView tv_token = (TextView) findViewById(R.id.a9f);
        tv_token.setText(DebugSettings.getToken());
        TextView tv_refer = (TextView) findViewById(R.id.ixw);
        tv_refer.setText(DebugSettings.getReferrer());
        TextView tv_pub = (TextView) findViewById(R.id.d3r);
        tv_pub.setText(DebugSettings.getPublisher());
        TextView tv_model = (TextView) findViewById(R.id.cdj);
        tv_model.setText(DebugSettings.getModel());
        TextView tv_system = (TextView) findViewById(R.id.i59);
        tv_system.setText(DebugSettings.getSystem());
        TextView tv_device = (TextView) findViewById(R.id.ryb);
        tv_device.setText(DebugSettings.getDevice());
        TextView tv_time = (TextView) findViewById(R.id.do5);
        // Start and end times are joined on one line with a decrypted separator between them, as
        // start, separator, end.
        tv_time.setText(DebugSettings.getStartTime() + Base64DecryptUtils.decrypt(new byte[]{}, 158) + DebugSettings.getEndTime());
        TextView tv_diff_time = (TextView) findViewById(R.id.i47);
        // DebugSettings computes the difference from two decrypted arguments, and the result is
        // shown as returned.
        tv_diff_time.setText(DebugSettings.getTimeDiff(Base64DecryptUtils.decrypt(new byte[]{}, 197), HexDecryptUtils.decrypt(new byte[]{}, 63)));

        // The ad configs are shown the same way, with an empty-string prefix so that a null
        // renders as the text null.
        TextView configText = (TextView) findViewById(R.id.xbz);
        configText.setText(""+ AdManager.getDefault().getConfig());
        TextView bannerConfigText = (TextView) findViewById(R.id.j5q);
        bannerConfigText.setText(""+ AdManager.getDefault().getBannerConfig());
        TextView gggg = (TextView) findViewById(R.id.wa0);
        // Each of the following views shows one RemoteConfig value for a decrypted key, read once
        // at creation and not updated afterwards.
        gggg.setText(""+ RemoteConfig.getValue(HexDecryptUtils.decrypt(new byte[]{}, 238)));
        TextView dddd = (TextView) findViewById(R.id.rf0);
        dddd.setText(""+ RemoteConfig.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 130)));
        TextView ssss = (TextView) findViewById(R.id.ik9);
        ssss.setText(""+ RemoteConfig.getValue(HexDecryptUtils.decrypt(new byte[]{}, 68)));
        TextView bbbb = (TextView) findViewById(R.id.a9y);
        bbbb.setText(""+ RemoteConfig.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 129)));
        TextView rrrr = (TextView) findViewById(R.id.sz0);
        rrrr.setText(""+ RemoteConfig.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 198)));
        TextView mmmm = (TextView) findViewById(R.id.ar7);
        mmmm.setText(""+ RemoteConfig.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 53)));
        TextView xxxx = (TextView) findViewById(R.id.zn2);
        xxxx.setText(""+ RemoteConfig.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 199)));
        TextView ccc = (TextView) findViewById(R.id.hto);
        ccc.setText(""+ RemoteConfig.getValue(HexDecryptUtils.decrypt(new byte[]{}, 144)));
        TextView vvv = (TextView) findViewById(R.id.eoa);
        vvv.setText(""+ RemoteConfig.getValue(HexDecryptUtils.decrypt(new byte[]{}, 110)));
        TextView nnn = (TextView) findViewById(R.id.ff7);
        nnn.setText(""+ RemoteConfig.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 44)));
        TextView mmm = (TextView) findViewById(R.id.key);
        mmm.setText(""+ RemoteConfig.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 48)));
        TextView qqq = (TextView) findViewById(R.id.i8_);
        qqq.setText(""+ RemoteConfig.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 240)));
    }
}
