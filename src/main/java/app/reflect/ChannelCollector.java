/*
 * Gathers candidate channel strings from several sources into one ordered list. A field of the
 * app's ApplicationInfo is read by reflection, and ReflectCall is asked for three keyed values,
 * the third of which is split on a separator. A fixed default entry is appended last, so the list
 * is never empty and the default always comes last.
 */
package app.reflect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 收集渠道
 */
public final class ChannelCollector {
    
    /**
     * 获取渠道
     */
    public static List<String> getChannelList(final Context context) {
        final List<String> list = new ArrayList<String>();
        final String channel = readAppInfoField(context);
        // Each source adds only a non-empty result, so a missing source just shortens the list;
        // duplicates are kept.
        if (!TextUtils.isEmpty(channel)) list.add(channel);
        final String firstKey = HexDecryptUtils.decrypt(new byte[] {}, 163);
        // With an empty default, ReflectCall's failure path returns an empty string, which the
        // check below discards.
        final String channel2 = ReflectCall.invokeWithArg(firstKey, "");
        if (!TextUtils.isEmpty(channel2)) list.add(channel2);
        final String secondKey = HexDecryptUtils.decrypt(new byte[] {}, 197);
        final String channel3 = ReflectCall.invokeWithArg(secondKey, "");
        if (!TextUtils.isEmpty(channel3)) list.add(channel3);
        final String thirdKey = HexDecryptUtils.decrypt(new byte[] {}, 148);
        final String channel4 = ReflectCall.invokeWithArg(thirdKey, "");
        if (!TextUtils.isEmpty(channel4)) {
            // Parts that split out empty, such as between two adjacent separators, are dropped.
            final String[] array = channel4.split(HexDecryptUtils.decrypt(new byte[] {22}, 58));
            if (array != null) {
                for (int i = 0; i < array.length; i++) {
                    if (!TextUtils.isEmpty(array[i])) list.add(array[i]);
                }
            }
        }
        final String defaultChannel = Base64DecryptUtils.decrypt(new byte[] {}, 170);
        list.add(defaultChannel);
        return list;
    }
    
    /**
     * 读取渠道号
     */
    public static String readAppInfoField(final Context context) {
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = context.getApplicationInfo();
        } catch (Throwable e) {
            // No application info means no field to read, so null is returned at once.
            return null;
        }
        
        final String className = HexDecryptUtils.decrypt(new byte[] {}, 246);
        try {
            // The field is looked up on a class named at runtime and read from this
            // ApplicationInfo, so it must exist there and hold a String. setAccessible allows a
            // non-public field to be read.
            final Field declaredField = Class.forName(className).getDeclaredField(HexDecryptUtils.decrypt(new byte[] {}, 85));
            declaredField.setAccessible(true);
            return (String) declaredField.get(applicationInfo);
            
        } catch (Throwable e) {}
        
        // Any reflection failure lands here with null, including a missing class or field or a
        // non-String value.
        return null;
    }
    
}
