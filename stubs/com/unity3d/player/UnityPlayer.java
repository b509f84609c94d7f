// Stand-in for the Unity engine's player (outside code, not rebuilt): a plain view in the activity,
// UnitySendMessage prints each message the Java side sends to the engine, and call() plays the
// engine's scripts by calling the activity's public methods by name, one call a line.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    public static final List<String> messages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Only stores and prints the message, unlike Unity, which passes it to the named GameObject's
     * method in the engine.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        String line = "UnitySendMessage(" + object + ", " + method + ", " + message + ")";
        messages.add(line);
        System.out.println(line);
    }

    public void destroy() {
        if (currentActivity != null) {
            currentActivity.finish();
        }
    }

    /** Runs one call such as {@code getConfigValue key} or {@code openAd "pos a" 1 true}; returns what it returned. */
    public static Object call(Activity target, String line) throws Exception {
        List<String> words = split(line.trim());
        String name = words.remove(0);
        // Not in Unity: the first method, in getMethods order, whose name, argument count and word
        // conversions all fit is invoked; e.g. "pos a" stays one word.
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != words.size()) continue;
            Object[] args = new Object[words.size()];
            try {
                for (int i = 0; i < args.length; i++) args[i] = convert(m.getParameterTypes()[i], words.get(i));
            } catch (IllegalArgumentException e) {
                continue;
            }
            Object result = m.invoke(target, args);
            return result instanceof Object[] ? Arrays.toString((Object[]) result)
                    : result instanceof int[] ? Arrays.toString((int[]) result) : result;
        }
        throw new NoSuchMethodException(name + " with " + words.size() + " arguments");
    }

    private static Object convert(Class<?> type, String word) {
        if (type == String.class) return word;
        if (type == int.class || type == Integer.class) return Integer.parseInt(word);
        if (type == long.class) return Long.parseLong(word);
        if (type == float.class) return Float.parseFloat(word);
        if (type == double.class) return Double.parseDouble(word);
        if (type == boolean.class) {
            if (!word.equals("true") && !word.equals("false")) throw new IllegalArgumentException(word);
            return Boolean.parseBoolean(word);
        }
        throw new IllegalArgumentException(type.getName());
    }

    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = null;
        boolean quoted = false;
        for (char c : line.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                if (word == null) word = new StringBuilder();
            } else if (c == ' ' && !quoted) {
                if (word != null) words.add(word.toString());
                word = null;
            } else {
                if (word == null) word = new StringBuilder();
                word.append(c);
            }
        }
        if (word != null) words.add(word.toString());
        return words;
    }
}
