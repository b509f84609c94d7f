/*
 * Finds the name of the current process and decides whether it is the app's main process.
 * getProcessName tries three sources in turn: a static method found by reflection, a file read,
 * and the ActivityManager's list of running processes. Each source reports failure with the empty
 * string, which tells getProcessName to try the next one. isMainProcess compares the final result
 * with the package name.
 */
package app.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public final class ProcessUtils {

    public static String getProcessName(Context context) {
        String appProcessNameViaReflection = getAppProcessNameViaReflection(context);
        // The assignment inside the condition means the file is read only when reflection failed,
        // and the ActivityManager scan runs only when both earlier sources returned empty.
        if (appProcessNameViaReflection.isEmpty() && (appProcessNameViaReflection = readProcessNameFromFile()).isEmpty()) {
            appProcessNameViaReflection = getCurrentProcessName(context);
        }
        return appProcessNameViaReflection;
    }

    public static String getAppProcessNameViaReflection(Context context) {
        String className = HexDecryptUtils.decrypt(new byte[]{}, 6);

        Class<?> targetClass;

        try {
            // The false argument loads the class without running its static initializers.
            targetClass = Class.forName(className, false, Application.class.getClassLoader());
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }

        String methodName = HexDecryptUtils.decrypt(new byte[]{}, 2);
        Method method;
        try {
            method = targetClass.getDeclaredMethod(methodName);
            method.setAccessible(true);
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }

        try {
            // Invoking with a null receiver requires the method to be static; a result that is not
            // a String also yields the empty string.
            Object result = method.invoke(null);

            return result instanceof String ? (String) result : "";
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getCurrentProcessName(Context context) {
        int myPid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 41));
        List processes = activityManager == null ? null : activityManager.getRunningAppProcesses();
        if (processes == null) {
            return "";
        } else {
            Iterator iterator = processes.iterator();

            ActivityManager.RunningAppProcessInfo info;
            // Walks the list until it finds the entry whose pid equals this process's pid;
            // reaching the end without a match returns the empty string.
            do {
                if (!iterator.hasNext()) {
                    return "";
                }

                info = (ActivityManager.RunningAppProcessInfo) iterator.next();
            } while (info.pid != myPid);

            return info.processName;
        }
    }

    public static String readProcessNameFromFile() {
        String path = Base64DecryptUtils.decrypt(new byte[]{}, 151);
        FileInputStream stream = null;

        try {
            stream = new FileInputStream(path);
            byte[] buffer = new byte[256];
            int length = 0;

            // read up to 256 bytes, stopping at the first zero byte or end of stream
            for (int read; (read = stream.read()) > 0; ++length) {
                if (length >= 256) {
                    break;
                }

                buffer[length] = (byte) read;
            }

            // A file that is empty or starts with a zero byte leaves length at 0 and falls through
            // to the empty string at the end.
            if (length > 0) {
                String charsetName = HexDecryptUtils.decrypt(new byte[]{}, 53);
                return new String(buffer, 0, length, charsetName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs on every exit path, including the early return in the catch above, so closing
            // happens before the method returns.
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return "";
    }

    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        // True only when the resolved name is non-empty and exactly equals the package name, so a
        // secondary process named, for example, package:remote gives false.
        return packageName.equals(processName) && processName.length() > 0;
    }
}
