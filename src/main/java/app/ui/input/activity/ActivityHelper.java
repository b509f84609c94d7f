package app.ui.input.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.config.ConfigManager;
import app.util.LogUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class ActivityHelper {

    public static ActivityHelper instance;
    public WeakReference<Activity> activityRef;

    public static ActivityHelper getInstance() {
        synchronized (ActivityHelper.class) {
            if (instance == null) {
                instance = new ActivityHelper();
            }
            return instance;
        }
    }

    // Instantiates a configured class by reflection and calls its method with the stored activity.
    public void invokeTarget() {
        Activity activity = activityRef.get();
        try {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 177), HexDecryptUtils.decrypt(new byte[]{}, 84));
            String targetClass = ConfigManager.getInstance().getText(HexDecryptUtils.decrypt(new byte[]{}, 37));
            Class<?> targetClazz = Class.forName(targetClass);
            Object target = targetClazz.newInstance();
            Class<?>[] paramTypes = new Class<?>[]{Activity.class};
            Object[] args = new Object[]{activity};
            String targetMethod = ConfigManager.getInstance().getString(HexDecryptUtils.decrypt(new byte[]{}, 165),
                    HexDecryptUtils.decrypt(new byte[]{}, 198));
            if (TextUtils.isEmpty(targetMethod)) {
                targetMethod = HexDecryptUtils.decrypt(new byte[]{}, 4);
            }
            Method method = targetClazz.getMethod(targetMethod, paramTypes);
            method.invoke(target, args);
        } catch (Exception e) {
            LogUtils.debugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 8), HexDecryptUtils.decrypt(new byte[]{}, 32), e);
        }
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

}
