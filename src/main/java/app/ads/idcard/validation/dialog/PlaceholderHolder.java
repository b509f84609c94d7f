/*
 * Background job that, when run, posts a task through TaskScheduler to show a blocking dialog over
 * the current activity. The dialog's only button ends the process. doWork reports success as soon
 * as the task is posted, without waiting for the dialog.
 */
package app.ads.idcard.validation.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import app.ads.core.common.util.Logger4;
import app.ads.core.common.util.TaskScheduler;
import app.ads.core.platform.common.AbstractDownloadTask;

public class PlaceholderHolder extends Worker {

    public PlaceholderHolder(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        HexDecryptUtils.decrypt(new byte[]{}, 55);
    }

    /**
     * Static entry used by the posted Runnable to reach the instance method.
     */
    public static void showDialog(PlaceholderHolder worker, Context context) {
        worker.displayDialog(context);
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger4.info(Base64DecryptUtils.decrypt(new byte[]{}, 254), HexDecryptUtils.decrypt(new byte[]{}, 178));
        TaskScheduler.post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void run() {
                // This context is used for inflating the layout and reading strings, while the
                // dialog itself is attached to the current activity.
                Context context = AbstractDownloadTask.getInstance().getContext();
                showDialog(PlaceholderHolder.this, context);
            }
        });
        return Result.success();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void displayDialog(Context mContext) {
        Activity topActivity = AbstractDownloadTask.getInstance().getCurrentActivity();
        // isDestroyed needs API 17, which is why displayDialog and the Runnable carry the
        // JELLY_BEAN_MR1 requirement. With no usable activity, nothing is shown.
        if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed()) {
            return;
        }
        // Built on the activity rather than the application context so the dialog has a window to
        // attach to.
        Dialog dialog = new Dialog(topActivity, R.style.cuw);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dua, null);
        TextView tvContent = rootView.findViewById(R.id.at_);
        tvContent.setText(mContext.getString(R.string.t2d));
        View confirmBtn = rootView.findViewById(R.id.spq);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f, 300f);
                animator.start();
                // Ends the process with exit code 0. Because the dialog can't be cancelled, this
                // click is the only way to close it.
                System.exit(0);
            }
        });
        dialog.setContentView(rootView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Size is set after show(). Width is 80% of the screen width with the fraction cut off:
        // for example, 1080 px gives 864. Height wraps the content.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
