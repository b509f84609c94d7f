package com.xiaomi.onetrack.util;

import java.util.Comparator;

/** Orders IMEIs so the reported list does not depend on slot order. */
public class ImeiComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        return a.compareTo(b);
    }
}
