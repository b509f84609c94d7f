/*
 * Public static facade over ServiceClient. init records in SdkState whether the identifier service
 * package is installed and marks the SDK as initialized. The other calls throw RuntimeException
 * until init has run, so init must come first.
 */
package identifier.api;

import identifier.core.SdkState;
import identifier.core.ServiceClient;

import android.content.Context;

public class IdentifierSdk {

    /**
     * 初始化，检查标识服务是否已安装
     */
    public static void init(Context ctx) {
        // The application context is passed so that no activity context is kept by the shared
        // client.
        SdkState.supported = ServiceClient.InstanceHolder.instance.isServiceInstalled(ctx.getApplicationContext());
        SdkState.initialized = true;
    }

    /**
     * <pre>
     * 获取OUID
     * --------------------------------------------------------------
     * 该操作不可在主线程中调用，否则报错 {@link IllegalStateException}
     * </pre>
     */
    public static String getOuid(Context ctx) {
        if (SdkState.initialized) {
            // The type string "OUID" is forwarded to the service. Off the main thread a failed
            // bind or remote call yields an empty string rather than null.
            return ServiceClient.InstanceHolder.instance.fetchId(ctx.getApplicationContext(), "OUID");
        } else {
            throw new RuntimeException("SDK Need Init First!");
        }
    }

    /**
     * 当前设备是否已安装标识服务，需先初始化
     */
    public static boolean isSupported() {
        if (SdkState.initialized) {
            return SdkState.supported;
        } else {
            throw new RuntimeException("SDK Need Init First!");
        }
    }

}
