/*
 * Keeps one lazily created shared instance that tracks whether the user has agreed, using a
 * boolean in private SharedPreferences reached through a weak context reference. showAgreement
 * checks that flag. If it is set, onAgree runs at once. Otherwise the callback is stored on the
 * shared instance and AgreementDialogActivity is launched with the given id as an extra.
 * markAgreed and clearAgreed write the flag with commit, and preference file and key names come
 * from the decrypt helpers at run time.
 */
package app.ads.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ralmevio.AgreementDialogActivity;

import java.lang.ref.WeakReference;

public class AdManager {
    /**
     * Set only by getInstance in this file, on its first call.
     */
    public static AdManager instance;
    /**
     * Weak, so the first context is not kept alive; once it is collected, isAgreed returns false
     * and both write methods do nothing.
     */
    public WeakReference<Context> contextRef;
    /**
     * Stored by showAgreement and kept until the next call overwrites it.
     */
    public AdCallback callback;

    public AdManager(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Multiplies by density and adds 0.5 to round to nearest, e.g. 10dp at density 2.75 gives 27.5
     * + 0.5 = 28.0, cast to 28.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5f);
    }

    public static void showAgreement(@NonNull Activity activity, int restorePositionInstanceId, @NonNull AdCallback callback) {
        if (!AdManager.getInstance(activity).isAgreed()) {
            AdManager.getInstance(activity).callback = callback;
            Intent intent = new Intent(activity, AgreementDialogActivity.class);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{},204), restorePositionInstanceId);
            activity.startActivity(intent);
        } else {
            callback.onAgree();
        }
    }

    /**
     * Not synchronized; the context matters only on first creation, and later calls return the
     * existing instance whatever context they pass.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    public boolean isAgreed() {

        if (contextRef.get() != null) {
            SharedPreferences prefs = contextRef.get().
                    getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{},209), Context.MODE_PRIVATE);
            return prefs.getBoolean(Base64DecryptUtils.decrypt(new byte[]{},51), false);
        }
        return false;

    }

    public void markAgreed() {
        if (contextRef.get() != null) {
            SharedPreferences.Editor editor = contextRef.get()
                    .getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{},127), Context.MODE_PRIVATE)
                    .edit();
            editor.putBoolean(Base64DecryptUtils.decrypt(new byte[]{},157),true);
            // commit writes synchronously and returns once the value is stored, unlike apply.
            editor.commit();
        }
    }

    public void clearAgreed() {
        if (contextRef.get() != null) {
            SharedPreferences.Editor editor = contextRef.get().
                    getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{},78), Context.MODE_PRIVATE).
                    edit();
            editor.putBoolean(Base64DecryptUtils.decrypt(new byte[]{},216),false);
            editor.commit();
        }
    }
}
