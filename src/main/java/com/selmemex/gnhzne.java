/*
 * Declares native methods and forwards events to a single static Listener. XGLHqIx passes each
 * event's type, id and label to that listener, or logs an error when none is set. setListener
 * replaces any previous listener, and passing null clears it.
 */
package com.selmemex;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class gnhzne {
    
    // 事件监听器接口
    public interface Listener {
        void onEvent(int eventType, String eventId, String eventLabel);
    }
    
    /**
     * Static and unsynchronized, so one listener is shared by all callers and the last setListener
     * call wins.
     */
    private static Listener listener;
    
    /**
     * 设置事件监听器
     */
    public static void setListener(Listener l) {
        listener = l;
    }
    
    // Native 方法声明
    public static native void MOGnKdNsnuxM(int value);
    public static native void NPtUoB(String text);
    public static native void RPpfah(String text);
    public static native void ZxbgGrGlIUVLvK(int first, int second);
    public static native void ccrTSE(int first, int second);
    public static native void iryyGD(String first, String second, String third);
    public static native void kwHVJZwnrlxwzrA(String first, String second, String third);
    public static native void rLnZnitu(String text);
    
    /**
     * 将事件转发给监听器，未设置监听器时记录错误
     */
    public static void XGLHqIx(int eventType, String eventId, String eventLabel) {
        if (listener != null) {
            listener.onEvent(eventType, eventId, eventLabel);
        } else {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 18), Base64DecryptUtils.decrypt(new byte[]{}, 203));
        }
    }
}
