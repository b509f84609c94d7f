/*
 * Static helpers that report device and process state: free external storage, total memory and a
 * cached low-end flag, network operator and local IPv4 address, screen, lock and battery state,
 * and whether this app's process is in the foreground. Most string constants are produced at
 * runtime by decrypt helper calls rather than written as literals. isForegroundProcess chains
 * fallbacks: first the running-task check, then a per-process file read through readFileToString
 * and parsed by one of two checkers, then a fixed default. The only shared state is the
 * lowEndDevice cache, filled on the first isLowEndDevice call.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.io.Charsets;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import yaq.gdtadv;

public class DeviceInfo {
  /**
   * Cached result of isLowEndDevice; null means not yet computed, so assigning null forces
   * recomputation on the next call.
   */
  public static Boolean lowEndDevice;

  /**
   * Returns 0 when the storage state differs from the expected decrypted state, the directory is
   * null or missing, or any Throwable is thrown.
   */
  public static long getSdcardAvailableSize() {
    final String mounted = Base64DecryptUtils.decrypt(new byte[]{}, 3);
    try {
      if (mounted.equals(Environment.getExternalStorageState())) {
        final File sdPath = Environment.getExternalStorageDirectory();
        if (sdPath != null && sdPath.exists()) {
          final StatFs stat = new StatFs(sdPath.getPath());
          // The int block size is promoted to long by the cast operand, so e.g. 4096 * 3,000,000 =
          // 12,288,000,000 does not overflow int.
          return stat.getBlockSize() * ((long) stat.getAvailableBlocks());
        }
      }
    } catch (Throwable e) {
    }
    return 0;
  }

  /**
   * Joins the file's lines with a decrypted separator in place of the line terminators; an empty
   * file yields "". IOExceptions propagate, and the reader is closed in finally either way.
   */
  public static String readFileToString(String filePath) throws IOException {
    BufferedReader bufferedReader = null;
    try {
      final StringBuilder builder = new StringBuilder();
      bufferedReader = new BufferedReader(
        new InputStreamReader(new FileInputStream(filePath), Charsets.UTF_8));
      // split starts as "" and is only reassigned in the update clause, so the first line gets no
      // prefix: lines "a","b" become "a" + separator + "b".
      for (String line = bufferedReader.readLine(), split = ""; line != null;
           split = HexDecryptUtils.decrypt(new byte[]{}, 193), line = bufferedReader.readLine()) {
        builder.append(split).append(line);
      }
      return builder.toString();
    } finally {
      if (bufferedReader != null) {
        bufferedReader.close();
      }
    }
  }

  /**
   * Reads a file whose path is formatted with the pid and returns true only when the content
   * contains neither of two decrypted markers; empty content throws IOException so the caller can
   * fall back.
   */
  public static boolean isAllowedByServer(int pid) throws IOException {
    final String content =
      DeviceInfo.readFileToString(String.format(Base64DecryptUtils.decrypt(new byte[]{}, 234), pid));
    Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 36),
      Base64DecryptUtils.decrypt(new byte[]{}, 42), new Object[]{content});
    if (TextUtils.isEmpty(content)) throw new IOException(HexDecryptUtils.decrypt(new byte[]{}, 67));
    return !content.contains(HexDecryptUtils.decrypt(new byte[]{}, 184))
      && !content.contains(Base64DecryptUtils.decrypt(new byte[]{}, 24));
  }

  /**
   * Last fallback of isForegroundProcess; returns false for every context.
   */
  public static boolean isUnsupportedContext(Context context) {
    return false;
  }

  /**
   * Splits a pid-formatted file by a decrypted delimiter and returns true when field 40 parses to
   * zero. A non-numeric field throws NumberFormatException, which the IOException handler in
   * isForegroundProcess does not catch.
   */
  public static boolean isFlagDisabled(int pid) throws IOException {
    final String stat =
      DeviceInfo.readFileToString(String.format(HexDecryptUtils.decrypt(new byte[]{}, 134), pid));
    Logger2.d(HexDecryptUtils.decrypt(new byte[]{}, 189),
      Base64DecryptUtils.decrypt(new byte[]{}, 123), new Object[]{stat});
    if (TextUtils.isEmpty(stat)) throw new IOException(HexDecryptUtils.decrypt(new byte[]{}, 247));
    String[] split = stat.split(Base64DecryptUtils.decrypt(new byte[]{}, 35));
    // Index 40 is the 41st field, so at least 41 fields are required.
    if (split == null || split.length <= 40) throw new IOException(Base64DecryptUtils.decrypt(new byte[]{}, 170));

    return Integer.parseInt(split[40]) == 0;
  }

  /**
   * Compares the package of the single top task's top activity with the context's package. A null
   * context or an empty task list throws IllegalStateException; a null top activity gives false.
   */
  public static boolean isAppInForeground(Context context) throws IllegalStateException {
    if (context == null) throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 57));
    ActivityManager am = (ActivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 191));
    final String contextPackageName = context.getPackageName();
    List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1 /* Only interested in the top one*/);
    if (taskInfos == null || taskInfos.isEmpty()) throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 54));
    ComponentName topActivityName = taskInfos.get(0).topActivity;
    if (topActivityName == null) return false;
    String topActivityPackageName = topActivityName.getPackageName();
    return contextPackageName.equals(topActivityPackageName);
  }

  /**
   * Computed once: reads a JSON settings string; the device counts as low end if SDK_INT is at or
   * below one configured int, or else if total memory in MB is below another. Example: thresholds
   * 19 and 1024 on SDK 21 with 768 MB gives true.
   */
  public static boolean isLowEndDevice() {
    if (lowEndDevice == null) {
      // Set before parsing so a JSONException still leaves false cached. optInt yields 0 for a
      // missing key, which makes that test false.
      lowEndDevice = false;
      String url = SdkContext.getInstance().getSettings().getString(HexDecryptUtils.decrypt(new byte[]{}, 129),
        HexDecryptUtils.decrypt(new byte[]{}, 239));
      try {
        JSONObject object = new JSONObject(url);
        lowEndDevice = Build.VERSION.SDK_INT <= object.optInt(
          HexDecryptUtils.decrypt(new byte[]{105, 25, 112, 38, 67, 49, 66, 43, 68, 42}, 8));
        if (!lowEndDevice) {
          lowEndDevice = getTotalMemoryMB(SdkContext.getInstance().getContext())
            < object.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 202));
        }
      } catch (JSONException e) {
      }
    }
    return lowEndDevice;
  }

  /**
   * Returns 0 if the service is null. Below API 16 totalMem is not available, so free memory is
   * used instead; 3,221,225,472 bytes / 1024 / 1024 gives 3072.
   */
  public static int getTotalMemoryMB(Context c) {
    ActivityManager am = (ActivityManager) c.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 172));
    int total = 0;
    if (am != null) {
      ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
      am.getMemoryInfo(mi);
      long memory =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? mi.totalMem : mi.availMem;
      total = (int) (memory / 1024 / 1024);
    }
    return total;
  }

  @SuppressLint("MissingPermission")
  public static String getDeviceId() {
    // Returns the result of gdtadv.getobjresult(265, 1) cast to String; a non-String result throws
    // ClassCastException.
    return (String) gdtadv.getobjresult(265, 1);
  }

  /**
   * Returns "" when the telephony service is null; any exception is logged and "" returned.
   */
  public static String getNetworkOperator(Context context) {
    String networkOperator = "";
    try {
      TelephonyManager TelephonyMgr =
        (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 33));
      if (TelephonyMgr != null) {
        networkOperator = TelephonyMgr.getNetworkOperator();
      }
    } catch (Exception e) {
      Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 114), e);
    }
    return networkOperator;
  }

  // Maps the network operator code to an operator type (1, 2 or 3), 0 if unknown
  public static int getOperatorType(Context context) {
    // An empty operator skips all comparisons and gives 0; otherwise the first matching group
    // decides.
    String operator = DeviceInfo.getNetworkOperator(context);
    if (!TextUtils.isEmpty(operator)) {
      if (operator.equals(Base64DecryptUtils.decrypt(new byte[]{}, 63))
        || operator.equals(Base64DecryptUtils.decrypt(new byte[]{}, 93))
        || operator.equals(HexDecryptUtils.decrypt(new byte[]{}, 86))
        || operator.equals(HexDecryptUtils.decrypt(new byte[]{}, 235))) {
        return 1;
      } else if (operator.equals(HexDecryptUtils.decrypt(new byte[]{}, 235))
        || operator.equals(HexDecryptUtils.decrypt(new byte[]{}, 33))) {
        return 2;
      } else if (operator.equals(HexDecryptUtils.decrypt(new byte[]{}, 10))
        || operator.equals(HexDecryptUtils.decrypt(new byte[]{}, 127))) {
        return 3;
      }
    }
    return 0;
  }

  /**
   * On API 20+ returns true only when every display reports STATE_OFF; a null display counts as
   * on, and no displays or a failing getDisplays gives false. Older versions invert
   * PowerManager.isScreenOn.
   */
  public static boolean isScreenOff(Context context) {
    if (context == null) {
      return false;
    }
    if (Build.VERSION.SDK_INT >= 20) {
      DisplayManager dm = (DisplayManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 56));
      if (dm != null) {
        boolean allOff = true;
        Display[] displays = null;
        try {
          displays = dm.getDisplays();
        } catch (Exception e) {
        }
        if (displays == null || displays.length <= 0) {
          return false;
        }
        int offCount = 0;
        for (Display display : displays) {
          if (display != null && display.getState() == Display.STATE_OFF) {
            offCount++;
          }
        }
        // Example: two displays with one off gives offCount 1, not 2, so the result is false.
        if (offCount != displays.length) {
          allOff = false;
        }
        return allOff;
      }
    } else {
      PowerManager pm = (PowerManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 249));
      if (pm != null) {
        return !pm.isScreenOn();
      }
    }
    return false;
  }

  /**
   * Returns false for a null context or a null keyguard service.
   */
  public static boolean isKeyguardLocked(Context context) {
    KeyguardManager keyguard;
    if (context != null) {
      keyguard = (KeyguardManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 199));
      if (keyguard != null) {
        return keyguard.inKeyguardRestrictedInputMode();
      }
    }
    return false;
  }

  /**
   * Formats the int lowest-order byte first: 0x0100A8C0 gives 192, 168, 0, 1 joined by decrypted
   * separators. Masking with 0xFF after each shift drops sign-extended bits for negative values.
   */
  public static String intToIp(int i) {
    return (i & 0xFF) + Base64DecryptUtils.decrypt(new byte[]{}, 34) + (0xFF & (i >> 8))
      + Base64DecryptUtils.decrypt(new byte[]{}, 250) + (0xFF & (i >> 16))
      + HexDecryptUtils.decrypt(new byte[]{}, 4) + (i >> 24 & 0xFF);
  }

  /**
   * A missing status extra reads as -1 and a null intent gives false; only CHARGING and FULL
   * count.
   */
  public static boolean isCharging(Intent batteryStatus) {
    boolean isCharging = false;
    if (batteryStatus != null) {
      int status = batteryStatus.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 129), -1);
      isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
        || status == BatteryManager.BATTERY_STATUS_FULL;
    }
    return isCharging;
  }

  /**
   * Only AC and USB count, so other plug types such as wireless give false.
   */
  public static boolean isPluggedIn(Intent batteryStatus) {
    boolean isPluggedIn = false;
    if (batteryStatus != null) {
      int plugged = batteryStatus.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 15), -1);
      isPluggedIn = plugged == BatteryManager.BATTERY_PLUGGED_AC
        || plugged == BatteryManager.BATTERY_PLUGGED_USB;
    }
    return isPluggedIn;
  }

  /**
   * With a null receiver, registerReceiver returns the current sticky broadcast without
   * registering anything, so nothing must be unregistered. Returns null for a null context or on
   * exception.
   */
  public static Intent getBatteryStatusIntent(Context context) {
    Intent batteryStatus = null;
    if (context != null) {
      try {
        batteryStatus = context.registerReceiver(
          null, new IntentFilter(Base64DecryptUtils.decrypt(new byte[]{}, 130)));
      } catch (Exception e) {
      }
    }

    return batteryStatus;
  }

  /**
   * Returns the first non-loopback, non-IPv6 address in interface enumeration order; with none
   * found or on SocketException, a decrypted default string is returned.
   */
  public static String getLocalIpAddress() {
    try {
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
           en != null && en.hasMoreElements(); ) {
        NetworkInterface intf = en.nextElement();
        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
          InetAddress inetAddress = enumIpAddr.nextElement();
          if (!inetAddress.isLoopbackAddress() && !(inetAddress instanceof Inet6Address)) {
            return inetAddress.getHostAddress();
          }
        }
      }
    } catch (SocketException ex) {
      Logger2.w(Base64DecryptUtils.decrypt(new byte[]{}, 158) + ex.toString(), new Object[0]);
    }
    return Base64DecryptUtils.decrypt(new byte[]{}, 126);
  }

  /**
   * The pair is (height, width), in that order. On API 17+ real metrics include system decoration
   * areas.
   */
  public static Pair<Integer, Integer> getScreenSize() {
    Display defaultDisplay =
      ((WindowManager) SdkContext.getInstance().getContext()
        .getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 189))).getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    if (Build.VERSION.SDK_INT >= 17) {
      defaultDisplay.getRealMetrics(metrics);
    } else {
      defaultDisplay.getMetrics(metrics);
    }
    return new Pair<>(metrics.heightPixels, metrics.widthPixels);
  }

  /**
   * The last stack element is the outermost frame of the main thread; returns true only when its
   * class name equals a decrypted name. Can be called from any thread.
   */
  public static boolean isCalledFromSystemLooper() {
    StackTraceElement[] traces = Looper.getMainLooper().getThread().getStackTrace();
    if (traces != null && traces.length > 0) {
      StackTraceElement mainThreadCaller = traces[traces.length - 1];
      if (mainThreadCaller != null) {
        if (HexDecryptUtils.decrypt(new byte[]{}, 47)
          .equals(mainThreadCaller.getClassName())) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Each step's result, true or false, is returned as soon as it completes without throwing.
   * SecurityException and other exceptions from the task check, including IllegalStateException,
   * are logged and fall through to the file checks.
   */
  public static boolean isForegroundProcess(Context context) {
    try {
      return DeviceInfo.isAppInForeground(context);
    } catch (SecurityException ignore) {
      Logger2.w(Base64DecryptUtils.decrypt(new byte[]{}, 241), new Object[0]);
    } catch (Exception e) {
      Logger2.e(e.getMessage(), e);
    }
    // This process's pid is formatted into the per-process file path.
    int pid = android.os.Process.myPid();
    // Which checker parses the file depends only on whether a decrypted path exists; an
    // IOException from either falls through to isUnsupportedContext.
    if (new File(Base64DecryptUtils.decrypt(new byte[]{}, 144)).exists()) {
      try {
        return DeviceInfo.isAllowedByServer(pid);
      } catch (IOException ignored) {
        Logger2.w(HexDecryptUtils.decrypt(new byte[]{}, 242), new Object[0]);
      }
    } else {
      try {
        return DeviceInfo.isFlagDisabled(pid);
      } catch (IOException ignored) {
        Logger2.w(Base64DecryptUtils.decrypt(new byte[]{}, 3), new Object[0]);
      }
    }
    return DeviceInfo.isUnsupportedContext(context);
  }
}
