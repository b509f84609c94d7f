package app.worker;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xd.smmfg.mi.R;

import ads.sdk.wrapper.AdManager;
import app.util.LogUtils;
import app.util.MainThreadUtils;

/**
 * A WorkManager worker that logs a warning, posts the dialog to the main thread and reports
 * success at once, without waiting for the dialog. On the main thread it shows a non-cancelable
 * dialog over the last activity known to AdManager. The dialog is sized to 80% of screen width,
 * and its button ends the process with System.exit(0).
 */
public class ExitDialogWorker extends Worker {
    public ExitDialogWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        HexDecryptUtils.decrypt(new byte[]{}, 85);
    }
    @NonNull
    @Override
    public Result doWork() {
        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 49),Base64DecryptUtils.decrypt(new byte[]{}, 110));
        MainThreadUtils.postOnMain(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void run() {
                showDialog(AdManager.getDefault().getActivity());
            }
        });

        return Result.success();
    }


    /**
     * API 17 is required because Activity.isDestroyed is used below.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void showDialog(Context activity) {
        Activity thisActivity = AdManager.getDefault().getLastActivity();
        // Showing a dialog on a missing, finishing or destroyed activity would fail, so these
        // cases return silently.
        if(thisActivity == null || thisActivity.isFinishing() || thisActivity.isDestroyed()){
            return;
        }
        Dialog dialog = new Dialog(thisActivity, R.style.mwa);
        // The layout is inflated from the passed context, while the dialog is attached to the last
        // activity, so the two can differ.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.q3v, null);
        TextView contentTv = inflate.findViewById(R.id.zkn);
        contentTv.setText(activity.getString(R.string.wrp));
        inflate.findViewById(R.id.owz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA,0F,1F,300).start();
                System.exit(0);
            }
        });
        dialog.setContentView(inflate);
        // Neither the back key nor a touch outside closes the dialog, so the button is the only
        // way out shown here.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Attributes are changed after show, once the window holds its content. Example: 0.8 ×
        // 1080 px gives a width of 864.
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
    }
}
