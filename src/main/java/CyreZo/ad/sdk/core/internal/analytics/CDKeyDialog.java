/*
 * Builds ad analytics actions and sends them through the analytics library's shared instance.
 * createAction starts an AdAction named after the event, optionally with a type. It fills the
 * action with app and device fields from addCommonParams, lifecycle counters, the event name and
 * an optional error message. track then hands the finished action to the tracker picked by the id
 * given to the constructor, so callers build with createAction before calling track.
 */
package CyreZo.ad.sdk.core.internal.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

import CyreZo.ad.sdk.core.internal.utils.app.AppUtils;
import CyreZo.ad.sdk.core.internal.utils.device.DeviceUtils;

public class CDKeyDialog {
    public String label;

    /**
     * Kept as the application context, so this object does not hold on to an Activity passed to
     * the constructor.
     */
    public Context appContext;

    public Analytics mainHandler;

    /**
     * Tracker id taken from the constructor's second argument and passed to getTracker on every
     * track call.
     */
    public String workHandler;

    public CDKeyDialog(Context context, String debugOn) {
        appContext = context.getApplicationContext();
        mainHandler = Analytics.getInstance(context);
        workHandler = debugOn;
    }

    public void track(AdAction action) {
        // The tracker is looked up again on each call, and the action is sent under a fixed
        // decoded key.
        mainHandler.getTracker(workHandler).track(Base64DecryptUtils.decrypt(new byte[]{},139), action);
    }

    public AdAction createAction(String type,AdEvent tracker, StatisticsInfo statisticsInfo,String errMsg){

        AdAction action;
        // A null or empty type builds the action from the event name alone; otherwise both type
        // and event name are used.
        if(TextUtils.isEmpty(type)){
            action=Actions.newAdAction(tracker.name());
        }else{
            action=Actions.newAdAction(type,tracker.name());
        }

        addCommonParams(action);
        // The six lifecycle counters are added only when statistics are given; a null
        // statisticsInfo just leaves them out.
        if(statisticsInfo!=null){
            int startedCount=statisticsInfo.startedCount;
            action.addParam(Base64DecryptUtils.decrypt(new byte[]{},211),startedCount);
            int resumedCount=statisticsInfo.resumedCount;
            action.addParam(Base64DecryptUtils.decrypt(new byte[]{},31),resumedCount);
            int stoppedCount=statisticsInfo.stoppedCount;
            action.addParam(HexDecryptUtils.decrypt(new byte[]{},165),stoppedCount);
            int createdCount=statisticsInfo.createdCount;
            action.addParam(HexDecryptUtils.decrypt(new byte[]{},171),createdCount);
            int destroyedCount=statisticsInfo.destroyedCount;
            action.addParam(HexDecryptUtils.decrypt(new byte[]{},199),destroyedCount);
            int foreGroundCount=statisticsInfo.foregroundCount;
            action.addParam(Base64DecryptUtils.decrypt(new byte[]{},19),foreGroundCount);
        }
        String event = tracker.name();
        action.addParam(HexDecryptUtils.decrypt(new byte[]{},179),event);

        // The error text is attached only when non-empty, so null or "" adds no parameter.
        if(!TextUtils.isEmpty(errMsg)){
            action.addParam(Base64DecryptUtils.decrypt(new byte[]{},186),errMsg);
        }
        return action;
    }

    /**
     * Adds channel, package name, device type, region and current time to any Action; createAction
     * runs it for every action it builds.
     */
    public void addCommonParams(Action action){
        String pkgName=appContext.getPackageName();

        String channel = AppUtils.getChannel(appContext);
        action.addParam(HexDecryptUtils.decrypt(new byte[]{},134),channel)
                .addParam(HexDecryptUtils.decrypt(new byte[]{},142),pkgName);

        int deviceType= DeviceUtils.getDeviceType(appContext);
        action.addParam(Base64DecryptUtils.decrypt(new byte[]{},58),deviceType);

        String region = DeviceUtils.getRegion(appContext);
        action.addParam(Base64DecryptUtils.decrypt(new byte[]{},201),region);

        // Wall-clock milliseconds taken when the parameters are added, not when track later sends
        // the action.
        long time=System.currentTimeMillis();
        action.addParam(HexDecryptUtils.decrypt(new byte[]{},4),time);
    }

}
