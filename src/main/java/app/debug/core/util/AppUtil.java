/*
 * Reads integer and boolean switches from a downloaded configuration, and shuts down the app's
 * tasks and processes. loadDebugFlag and loadTestFlag call readFlag, which calls readConfigValue.
 * That method uses the DownloadTask held by the AbstractDownloadTask singleton. When the singleton
 * holds none, it parses one from a value that readXmlValue reads from an XML file in the app's
 * files directory. A missing, empty or non-numeric value becomes -1, so a flag is on only for a
 * positive number.
 */
package app.debug.core.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import lib.sdk.base.common.log.Logger4;
import lib.sdk.base.core.download.AbstractDownloadTask;
import lib.sdk.base.core.task.DownloadTask;

public class AppUtil {

    public static boolean loadDebugFlag(){
        boolean debugOn = readFlag(Base64DecryptUtils.decrypt(new byte[]{}, 18));
        Logger4.d(HexDecryptUtils.decrypt(new byte[]{}, 115),
                Base64DecryptUtils.decrypt(new byte[]{}, 73)+ debugOn);
        return debugOn;
    }

    public static boolean loadTestFlag(){
        boolean testOn = readFlag(HexDecryptUtils.decrypt(new byte[]{}, 27));
        Logger4.d(HexDecryptUtils.decrypt(new byte[]{}, 210),
                HexDecryptUtils.decrypt(new byte[]{}, 99)+ testOn);
        return testOn;
    }

    /**
     * InterruptedException is caught and printed, so the method returns early and the caller is
     * not told that the sleep was cut short.
     */
    public static void sleep(int millis){
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, "1" gives true, while "0", "-3", an empty value or "abc" all give false,
     * because each maps to zero or less.
     */
    public static boolean readFlag(String identify){
        return readConfigValue(identify) > 0;
    }

    public static int readConfigValue(String identify){
        // The in-memory task takes priority, and the XML copy is read only when the singleton
        // holds none.
        DownloadTask downloadTask = AbstractDownloadTask.getInstance().getDownloadTask();

        // fall back to the copy cached in the local XML file
        if(downloadTask == null){
            String xmlValue = readXmlValue(HexDecryptUtils.decrypt(new byte[]{}, 166));
            if(xmlValue != null && xmlValue.length() > 0){
                downloadTask = DownloadTask.parse(xmlValue);
            }
        }

        if(downloadTask != null){
            String config = downloadTask.getString(identify, "");
            Logger4.d(Base64DecryptUtils.decrypt(new byte[]{}, 45),
                    Base64DecryptUtils.decrypt(new byte[]{}, 137) + identify + HexDecryptUtils.decrypt(new byte[]{}, 66) + config);
            // An empty value returns -1, and a parse failure such as "1.5" or a number past
            // Integer.MAX_VALUE also returns -1, so callers cannot tell a missing key from a
            // stored -1.
            if(TextUtils.isEmpty(config)){
                return -1;
            }
            try{
                return Integer.parseInt(config);
            }catch (Exception e){
                return -1;
            }
        }
        return -1;
    }

    /**
     * Parses the whole file on each call and returns the text of the first element with the given
     * tag name anywhere below the root. It returns null if the file is missing or unparsable or
     * has no such element, because every exception is swallowed.
     */
    public static String readXmlValue(String identify) {
        File configXml = new File(AbstractDownloadTask.getInstance().getContext().getFilesDir().getAbsolutePath() +
                File.separator + HexDecryptUtils.decrypt(new byte[]{}, 171));
        String result = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            InputStream is = new FileInputStream(configXml);
            Document document = builder.parse(is);
            Element element = document.getDocumentElement();
            NodeList nodeList = element.getElementsByTagName(identify);
            Element firstNode = (Element) nodeList.item(0); //获得第一节点
            if(firstNode != null){
                result = firstNode.getTextContent();
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Finishes and removes the app's tasks on API 21 and above, kills each other listed process,
     * finishes the activity if it is still running, then kills the current process and calls
     * System.exit(0), so nothing after this call runs.
     */
    public static void exitApp(Activity activity){
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 247));
        if(Build.VERSION.SDK_INT >= 21){
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if(appTasks != null){
                for(ActivityManager.AppTask appTask : appTasks){
                    Logger4.i(Base64DecryptUtils.decrypt(new byte[]{}, 32),
                            Base64DecryptUtils.decrypt(new byte[]{}, 28) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        for(ActivityManager.RunningAppProcessInfo runningAppProcessInfo : processes){
            Logger4.d(Base64DecryptUtils.decrypt(new byte[]{}, 8),
                    Base64DecryptUtils.decrypt(new byte[]{}, 80) + runningAppProcessInfo.processName);
            // The current process is skipped here so the activity can still be finished before
            // that process is killed last.
            if(runningAppProcessInfo.pid != Process.myPid()){
                Logger4.d(HexDecryptUtils.decrypt(new byte[]{}, 155),
                        Base64DecryptUtils.decrypt(new byte[]{}, 47) + runningAppProcessInfo.processName);
                Process.killProcess(runningAppProcessInfo.pid);
            }
        }
        if(activity != null){
            if(!activity.isFinishing()){
                activity.finish();
            }
        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

}
