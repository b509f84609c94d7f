// Stand-in for the platform SDK's hot-patch (Robust) result (outside code). Read as isSupported/result or, in the
// shorter form, a/b: both pairs name the same answer.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
    public boolean a;
    public Object b;
}
