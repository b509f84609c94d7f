/*
 * Installs a process-wide default uncaught-exception handler that saves a crash's stack trace to a
 * file under the app cache directory, then passes the crash to the handler that was installed
 * before it, or kills the process if there was none. Each install also reads any log left by an
 * earlier run, deletes it, logs it and sends it as report event 9120017. When a settings value is
 * nonzero, scheduleReinstall records scheduleTime and installs the handler again later; a crash
 * within 3000 ms of that time also updates a value in shared preferences.
 */
package com.qq.ads.comm.plugin.util;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.report.AdRequestInfo;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;
import com.qq.e.comm.plugin.core.SdkContext;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

public class CrashLogger {
   /**
    * Stays zero until scheduleReinstall runs, so before then the current time minus zero far
    * exceeds 3000 ms and no early crash is counted.
    */
   public static long scheduleTime = 0L;

   public static void reinstallCrashHandler() {
      installCrashHandler();
   }

   public static void recordCrash(Throwable throwable) {
      saveCrashLog(throwable);
   }

   public static File getCrashLogFile() {
      File toCrashDir = new File(SdkContext.getInstance().getContext().getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 175));
      // Yields null when the directory is missing and can't be created; callers then skip all file
      // work.
      return !toCrashDir.exists() && !toCrashDir.mkdirs()?null:new File(toCrashDir, HexDecryptUtils.decrypt(new byte[]{}, 69));
   }

   public static void saveCrashLog(Throwable exception) {
      File targetFile = getCrashLogFile();
      if(targetFile != null) {
         StringWriter sw = new StringWriter();
         exception.printStackTrace(new PrintWriter(sw));
         String logStr = sw.toString();
         // The trace is written only when it contains a fixed marker substring.
         if(!TextUtils.isEmpty(logStr) && logStr.contains(Base64DecryptUtils.decrypt(new byte[]{}, 253))) {
            FileUtil.writeString(targetFile, logStr);
         }

         // a crash within 3 seconds of scheduling is counted separately
         if(System.currentTimeMillis() - scheduleTime <= 3000L) {
            countEarlyCrash();
         }

      }
   }

   public static void scheduleReinstall() {
      if(SdkContext.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[]{}, 64), 0) != 0) {
         scheduleTime = System.currentTimeMillis();
         // The handler is installed again about 2000 ms later: the 1000 ms scheduling delay plus
         // the 1000 ms sleep inside the task.
         ThreadPools.scheduledExecutor.schedule(new Runnable() {
            @Override
            public void run() {
               SystemClock.sleep(1000L);
               CrashLogger.reinstallCrashHandler();
            }
         }, 1000L, TimeUnit.MILLISECONDS);
      }
   }

   public static void installCrashHandler() {
      // Captured before replacement so the new handler can delegate; each further install wraps
      // the current handler, so recordCrash runs once per installed layer.
      final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
      Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
         @Override
         public void uncaughtException(Thread t, Throwable e) {
            // Recording comes first so the trace reaches disk before delegation or the process
            // kill ends the process.
            CrashLogger.recordCrash(e);
            if(previousHandler != null) {
               previousHandler.uncaughtException(t, e);
            } else {
               android.os.Process.killProcess(android.os.Process.myPid());
               System.exit(1);
            }

         }
      });
      reportPendingCrash();
   }

   public static void reportPendingCrash() {
      File targetFile = getCrashLogFile();
      if(targetFile != null && targetFile.exists()) {
         String msg = FileUtil.readFileToString(targetFile);
         // The file is deleted before reporting, so a given log is read and reported at most once.
         targetFile.delete();
         if(!TextUtils.isEmpty(msg)) {
            StringBuilder builder = new StringBuilder();
            builder.append(HexDecryptUtils.decrypt(new byte[]{}, 161));
            builder.append(msg);
            Logger2.log(builder.toString());
            ReportParams params = new ReportParams();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 208), msg);
            ReportManager.reportRequestEvent(9120017, new AdRequestInfo(), Integer.valueOf(0), params);
         }
      }

   }

   public static void countEarlyCrash() {
      Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 144));
      // Mode 0 opens the preferences privately to this app.
      SharedPreferences sp = SdkContext.getInstance().getContext().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 108), 0);
      int count = sp.getInt(HexDecryptUtils.decrypt(new byte[]{}, 153), 0);
      sp.edit().putInt(HexDecryptUtils.decrypt(new byte[]{}, 18), count + 1).commit();
   }
}
