/*
 * Keeps a process-wide table of allowed or denied flags keyed by string tag. setAllowed and
 * setDenied write true or false for a tag, overwriting any earlier value. getState records a
 * tracking event and then reads the flag back. All three methods synchronize on the class, so
 * callers on different threads see one consistent map.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import java.util.HashMap;
import java.util.Map;

public class VerifyStateRegistry {
    private static final String tagKey = Base64DecryptUtils.decrypt(new byte[]{}, 232);

    private static Map<String, Boolean> flags = new HashMap<String, Boolean>();
    private static boolean initialized;
    public static ChangeQuickRedirect changeQuickRedirect;

    private VerifyStateRegistry() {
    }

    public synchronized static void setDenied(String tag) {
        if (PatchProxy.proxy(new Object[]{tag}, null, changeQuickRedirect, true, 1090, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        flags.put(tag, false);
    }

    public synchronized static void setAllowed(String tag) {
        if (PatchProxy.proxy(new Object[]{tag}, null, changeQuickRedirect, true, 1091, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        flags.put(tag, true);
    }

    /**
     * dataReport only chooses which tracking event is recorded: 2094 with an event type, or 2092
     * without one. It does not change the returned value.
     */
    public synchronized static boolean getState(boolean dataReport, String tag) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(dataReport ? (byte) 1 : (byte) 0), tag}, null, changeQuickRedirect, true, 1089, new Class[]{boolean.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        if (dataReport) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2094)
                    .eventType(HexDecryptUtils.decrypt(new byte[]{}, 142))
                    .build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2092)
                    .build());
        }
        // Tags never set count as not allowed
        Boolean flag = flags.get(tag);
        if (flag == null) {
            return false;
        }
        return flag;
    }

}
