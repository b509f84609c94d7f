package sdk.core.provider.content.core;

import android.content.Context;

public class ActivityChecker {

    /**
     * @param context
     *            Context
     * @return boolean
     */
    public static boolean isAvailable(Context context) {
        return IdentifierManager.getInstance(context).isAvailable();
    }

    /**
     * @param context
     *            Context
     * @return String
     */
    public static String getInfo(Context context) {
        return IdentifierManager.getInstance(context).getInfo();
    }

}
