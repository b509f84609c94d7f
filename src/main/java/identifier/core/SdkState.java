/*
 * Process-wide flags shared by IdentifierSdk, written only by init.
 */
package identifier.core;

public class SdkState {

    /**
     * sdk是否已经初始化
     */
    public static boolean initialized;

    /**
     * 当前设备是否已安装标识服务
     */
    public static boolean supported;

}
