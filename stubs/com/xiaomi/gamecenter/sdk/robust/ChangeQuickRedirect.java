// Stand-in for the platform SDK's hot-patch (Robust) redirect hook (outside code); no patch is ever loaded.
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
}
