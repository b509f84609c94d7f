package com.xiaomi.gamecenter.channel.apkdigest;

// A section of the APK file: its bytes (first) and its offset in the file (second)
public class SectionPair {
    private final Object first;
    private final Object second;

    private SectionPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public static SectionPair of(Object first, Object second) {
        return new SectionPair(first, second);
    }

    public Object getFirst() {
        return first;
    }

    public Object getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
