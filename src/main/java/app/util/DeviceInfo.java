/*
 * Static helpers that read device and network identifiers and display dimensions from Android
 * system services. getLocalIpAddress picks the first non-loopback address that passes a string
 * filter, and getMacAddress maps that address back to its network interface to format the hardware
 * address. The telephony identifiers are read only at SDK level 28 or below, and only when the
 * checked permission is granted; otherwise an empty string comes back. No state is kept between
 * calls, so each method queries the system afresh.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class DeviceInfo {

    /**
     * Scans interfaces and their addresses in the order the system lists them and returns the
     * first address that is not loopback and whose host text does not contain the decrypted
     * marker. Returns null when no address qualifies or when enumeration throws SocketException.
     */
    public static InetAddress getLocalIpAddress() {
        InetAddress phoneIp = null;
        try {
            // 遍历所用的网络接口
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

            label:
            while (interfaces.hasMoreElements()) { // 遍历所有网络接口
                NetworkInterface ni = interfaces.nextElement(); // 得到每一个网络接口绑定的所有ip
                Enumeration<InetAddress> addresses = ni.getInetAddresses();

                // 遍历每一个接口绑定的所有ip
                while (addresses.hasMoreElements()) {
                    phoneIp = addresses.nextElement();

                    // 跳过回路地址及主机地址不符合条件的地址
                    if (!(!phoneIp.isLoopbackAddress()
                            && !phoneIp.getHostAddress().contains(HexDecryptUtils.decrypt(new byte[]{}, 88)))) {
                        // Resetting here keeps a rejected address from being returned when the
                        // scan runs out without a match.
                        phoneIp = null;
                        continue;
                    }
                    // The labeled break leaves both loops at once, so phoneIp keeps the accepted
                    // address.
                    break label;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return phoneIp;
    }

    /**
     * 传入Activity时返回窗口可见区域尺寸，否则返回屏幕显示尺寸
     */
    public static IntPair getScreenSize(Context context) {
        // The size stays (0, 0) when the context is not an Activity and the window service lookup
        // gives null.
        IntPair screenSize = new IntPair(0, 0);

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Rect rectangle = new Rect();
            Window window = activity.getWindow();
            // The visible display frame leaves out areas covered by system decorations, so this
            // size can be smaller than the full display.
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            screenSize = new IntPair(rectangle.width(), rectangle.height());
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 170));
            if (windowManager != null) {
                DisplayMetrics outMetrics = new DisplayMetrics();
                // getMetrics fills in the default display's size in pixels.
                windowManager.getDefaultDisplay().getMetrics(outMetrics);
                screenSize = new IntPair(outMetrics.widthPixels, outMetrics.heightPixels);
            }
        }

        return screenSize;
    }

    /**
     * The result depends only on DeviceUtils.isLargeScreen and not on any connection state; it is
     * one of two fixed decrypted strings.
     */
    public static String getNetworkType(Context context) {
        if (DeviceUtils.isLargeScreen(context)) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 81);
        } else {
            return HexDecryptUtils.decrypt(new byte[]{}, 0);
        }
    }

    public static String getMacAddress() {
        // This fallback is returned whenever the lookup or the formatting throws. That happens,
        // for example, when no local address is found and getByInetAddress receives null, or when
        // the interface has no hardware address.
        String macAddress = HexDecryptUtils.decrypt(new byte[]{}, 195);
        try {
            byte[] mac = NetworkInterface.getByInetAddress(getLocalIpAddress()).getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mac.length; i++) {
                if (i != 0) {
                    sb.append(':');
                }
                // Masking turns the signed byte into 0..255, and a single hex digit gets a leading
                // zero, so bytes 0x0A and 0xF3 end up as 0A:F3 after the upper-case step.
                int value = mac[i] & 0xFF;
                String str = Integer.toHexString(value);
                if (str.length() == 1) {
                    sb.append('0');
                }
                sb.append(str);
            }
            macAddress = sb.toString().toUpperCase();
        } catch (Exception e) {
        }

        return macAddress;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // An empty string is returned above SDK 28, when the permission is missing, or when the
        // telephony calls throw before anything is assigned.
        String deviceUid = "";
        if (Build.VERSION.SDK_INT <= 28) {
            if (android.content.pm.PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, Base64DecryptUtils.decrypt(new byte[]{}, 196))) {
                return deviceUid;
            }
            try {
                TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 43));
                // getDeviceId is read first on every version. The branch below then overwrites it
                // with the same call below O, or from O on with the IMEI, falling back to the
                // MEID.
                if (mTelephonyMgr.getDeviceId() != null) {
                    deviceUid = mTelephonyMgr.getDeviceId();
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    if (mTelephonyMgr.getDeviceId() != null) {
                        deviceUid = mTelephonyMgr.getDeviceId();
                    }
                } else {
                    // Android 8.0的适配
                    if (mTelephonyMgr.getImei() != null) {
                        deviceUid = mTelephonyMgr.getImei();// 取出IMEI
                    } else {
                        // This is assigned even when getMeid returns null, so the method can
                        // return null on this path.
                        deviceUid = mTelephonyMgr.getMeid();// 取出MEID
                    }
                }
            } catch (Exception io) {

            }
        }
        return deviceUid;
    }

    @SuppressLint("HardwareIds")
    public static String getSubscriberId(Context context) {
        // The subscriber ID is returned only at SDK 28 or below with the checked permission
        // granted. Every other path, including a null ID or a thrown exception, yields an empty
        // string.
        if (Build.VERSION.SDK_INT <= 28) {
            if (android.content.pm.PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, Base64DecryptUtils.decrypt(new byte[]{}, 55))) {
                return "";
            }
            try {
                TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 241));
                if (mTelephonyMgr.getSubscriberId() != null) {
                    return mTelephonyMgr.getSubscriberId();
                }
            } catch (Exception mE) {
                // Failures are printed to standard output instead of being rethrown.
                System.out.println(mE.toString());
            }
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Reads a Settings.Secure value under a decrypted key; Settings.Secure.getString returns
        // null when that setting is absent.
        String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Base64DecryptUtils.decrypt(new byte[]{}, 118));
        return ANDROID_ID;
    }
}
