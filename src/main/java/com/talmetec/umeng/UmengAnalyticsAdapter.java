package com.talmetec.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.probe.DeviceProbe;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import app.analytics2.AnalyticsTracker;
import app.analytics.event.EventReporter;
import app.util.DeviceUtils;
import app.util.LogUtils;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class UmengAnalyticsAdapter extends AnalyticsTracker {

    private static final String TAG = null;

    private boolean inited = false;

    public static String[] getTestDeviceInfo(Context context) {
        String[] result = new String[2];
        if (context != null) {
            try {
                result[0] = DeviceConfig.getDeviceIdForGeneral(context);
                result[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return result;
    }

    @Override
    public boolean init(Context context) {
        if (!inited) {
            EventReporter.init(context);
        }
        inited = true;
        return true;
    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void applicationAttachBaseContext(Application application) {
    }

    @Override
    public void applicationOnCreate(Application application) {
        UMConfigure.preInit(application, DeviceUtils.getMetaData(application,
                Base64DecryptUtils.decrypt(new byte[]{}, 46)),
                DeviceProbe.getDeviceId());
    }

    @Override
    public void event(Context context, String s) {
        event(context, s, (HashMap) null);
    }

    @Override
    public void eventValue(Context context, String s, HashMap<String, String> hashMap, int i) {
        MobclickAgent.onEventValue(context, s, hashMap, i);
    }

    @Override
    public void event(Context context, String s, String s1) {
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put(s, s1);
        event(context, s, map);
    }

    @Override
    public void event(Context context, String s, HashMap<String, String> hashMap) {
        final HashMap<String, Object> buildCommonParams = EventReporter.buildCommonParams(hashMap);
        final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 163);
        LogUtils.info(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 141) + s + Base64DecryptUtils.decrypt(new byte[]{}, 184) + buildCommonParams);
        if (TextUtils.equals(s, Base64DecryptUtils.decrypt(new byte[]{}, 41)) &&
                buildCommonParams.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 102))) {
            try {
                String value = (String) buildCommonParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 107));
                buildCommonParams.remove(HexDecryptUtils.decrypt(new byte[]{}, 143));
                // 把value转成Integer
                buildCommonParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 27),
                        Integer.parseInt(value));
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        if (buildCommonParams.size() == 0) {
            MobclickAgent.onEventObject(context, s, null);
        } else {
            MobclickAgent.onEventObject(context, s, buildCommonParams);
        }
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        MobclickAgent.setFirstLaunchEvent(context, list);
    }

    @Override
    public void setPlayerLevel(int i) {
        UMGameAgent.setPlayerLevel(i);
    }

    @Override
    public void onResume(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void setDebugMode(boolean b) {
    }

    @Override
    public void failLevel(String s, String s1) {
        UMGameAgent.failLevel(s);
    }

    @Override
    public void finishLevel(String s, String s1) {
        UMGameAgent.finishLevel(s);
    }

    @Override
    public void startLevel(String s) {
        UMGameAgent.startLevel(s);
    }

    @Override
    public void pay(double d, double d1, int i) {
        UMGameAgent.pay(d, d1, convertPayType(i));
    }

    @Override
    public void pay(double d, String s, int i, double d1, int i1) {
        UMGameAgent.pay(d, s, i, d1, convertPayType(i1));
    }

    @Override
    public void buy(String s, int i, double d) {
        UMGameAgent.buy(s, i, d);
    }

    @Override
    public void use(String s, int i, double d) {
        UMGameAgent.use(s, i, d);
    }

    @Override
    public void bonus(double d, int i) {
        UMGameAgent.bonus(d, i);
    }

    @Override
    public void bonus(String s, int i, double d, int i1) {
        UMGameAgent.bonus(s, i, d, i1);
    }

    // Maps the app's pay type codes onto the 1..99 range; anything else becomes 1
    private static int convertPayType(int type) {
        if (type >= 1 && type <= 29) {
            type += 20;
        } else if (type >= 100 && type < 150) {
            type = type + 50 - 100;
        } else {
            type = 1;
        }
        if (type <= 0 || type >= 100) {
            type = 1;
        }
        return type;
    }

    @Override
    public void onPageStart(String s) {
        MobclickAgent.onPageStart(s);
    }

    @Override
    public void onPageEnd(String s) {
        MobclickAgent.onPageEnd(s);
    }

    @Override
    public void profileSignIn(String s) {
        MobclickAgent.onProfileSignIn(s);
    }

    @Override
    public void profileSignIn(String s, String s1) {
        MobclickAgent.onProfileSignIn(s, s1);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }
}
