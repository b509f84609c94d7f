package app.intent;

import android.content.Context;

/**
 * uri 打开操作
 */
public interface UriLauncher {

    /**
     * 打开目标
     *
     * @param context ctx
     * @param uri     intent uri
     * @param pkg     指定包名
     */
    boolean launch(Context context, String uri, String pkg);
}
