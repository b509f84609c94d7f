/*
 * Turns an intent URI and an optional package name into an activity start that reports success as
 * a boolean instead of throwing. launch builds the intent and hands it to tryLaunch. tryLaunch
 * first tries a copy whose package IntentResolver fills in, then the intent as given. Every start
 * goes through startActivitySafely.
 */
package app.intent;

import app.ads.util.LogUtils;
import app.reflect.DeviceInfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.URISyntaxException;

/**
 * 使用动态生成的intent 启动
 */
public class IntentLauncher implements UriLauncher {

    /**
     * 尝试启动activity
     *
     * @param context ctx
     * @param intent  intent
     * @return true 成功
     */
    public boolean tryLaunch(Context context, Intent intent) {

        boolean started = false;
        if (context == null || intent == null) {
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 7), HexDecryptUtils.decrypt(new byte[]{}, 158));
            return started;
        }

        if (TextUtils.isEmpty(intent.getPackage())) {
            // Working on a copy leaves the original unchanged, so if the resolved package fails to
            // start, the fallback below still launches the unpinned intent.
            Intent intent1 = new Intent(intent);
            // 尝试修正包名
            IntentResolver.setResolvedPackage(intent1, context);
            started = startActivitySafely(intent1, context);
        }

        // Reached when the intent already named a package, or when the resolved copy could not be
        // started.
        if (!started) {
            started = startActivitySafely(intent, context);
        }
        return started;
    }

    @Override
    public boolean launch(Context context, String uri, String pkg) {

        Intent linkIntent = null;
        if (!TextUtils.isEmpty(uri)) {
            try {
                linkIntent = Intent.parseUri(uri, 0);
            } catch (URISyntaxException e) {
                LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 196), HexDecryptUtils.decrypt(new byte[]{}, 11), e);
            }
        }

        // An installed pkg takes priority. Without a parsed URI the package's launch intent is
        // used, which is null if it has no launcher activity. With one, the intent is pinned to
        // pkg, so tryLaunch skips resolution.
        if (!TextUtils.isEmpty(pkg) && DeviceInfo.isAppInstalled(context, pkg)) {
            // 已安装时优先使用包名
            if (linkIntent == null) {
                linkIntent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            } else {
                linkIntent.setPackage(pkg);
            }
        }

        if (linkIntent == null) {
            return false;
        }
        // Starting an activity from a non-Activity context such as the Application needs a new
        // task.
        linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return tryLaunch(context, linkIntent);
    }

    /**
     * 启动activity 不抛出异常
     *
     * @param intent  intent
     * @param context ctx
     * @return true 可以启动
     */
    public final boolean startActivitySafely(Intent intent, Context context) {
        // Any exception, for example ActivityNotFoundException when no activity handles the
        // intent, turns into false.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // ignore
        }
        return false;
    }
}
