package com.xiaomi.onetrack.util;

import com.xiaomi.onetrack.core.ContextHolder;

/** Call guards of the pipeline. */
public class CommonUtil {
    /** Device identifiers may not be read before the pipeline is set up. */
    public static boolean isCallRestricted() {
        return ContextHolder.getContext() == null;
    }
}
