/*
 * Shows server-supplied notices one at a time in a modal dialog, ordered from the largest item id
 * down. A JSON string is parsed once into NoticeItem objects, and each showNext call takes the
 * highest remaining id, removes that item and applies its display rule. The rules are show once,
 * once per day, or up to a set count, and each is tracked in SpUtils. An item that is not due
 * makes showNext move straight on to the next one. The dialog's button either quits the app or
 * asks for the next notice, so the notices are shown as a chain driven by that button.
 */
package app.ui.input.activity.notice;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xd.smmfg.mi.R;

import app.ads.config.AdConfig;
import app.ui.sdk.common.analytics.AdConfigHolder;
import app.ui.sdk.common.analytics.hooks.AnalyticsHooks;
import ads.sdk.wrapper.AdManager;
import app.util.LogUtils;
import app.util.MainThread;
import app.util.MainThreadUtils;
import app.util.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDialog {

    /**
     * Also used as the SpUtils file name for every display-rule flag and counter.
     */
    public static String logTag = HexDecryptUtils.decrypt(new byte[] {}, 66);
    public Dialog dialog;
    public TextView titleView;
    public TextView messageView;
    public Button confirmButton;
    /**
     * Items not yet taken by showNext; showNext removes each entry under the item's key when it
     * takes that item.
     */
    public HashMap<String, NoticeItem> itemsById = new HashMap<>();
    /**
     * Set after the first parseItems call, whatever its outcome, so later calls never parse again.
     */
    public boolean parsed;
    public Object[] idArray;
    /**
     * Remaining item ids, largest first; showNext shrinks this by one on every pass that finds ids
     * left.
     */
    public Integer[] sortedIds;
    public List<Integer> idList = new ArrayList<>();
    public NoticeItem currentItem;

    public static NoticeDialog instance;

    /**
     * One shared instance, created on the first call, so the parsed state and the open dialog
     * persist across calls.
     */
    public static NoticeDialog getInstance() {
        if (instance == null) {
            instance = new NoticeDialog();
        }
        return instance;
    }

    /**
     * Display the next active item.
     */
    public void showNext(final String data) {
        if (dialog != null) {
            dialog.dismiss();
        }
        parseItems(data);
        // hasPendingItems is checked first. When the data lacks the marker, parseItems leaves
        // sortedIds null, and the && keeps sortedIds.length from being read.
        if (hasPendingItems(data) && sortedIds.length > 0) {
            // Rebuilt from sortedIds, so index 0 is the largest id. For sortedIds [7,5,3], item 7
            // is taken here and [5,3] is left for the next call.
            idList = new ArrayList<>(Arrays.asList(sortedIds));
            currentItem = null;
            // Every entry is scanned; if two items share an id, the one iterated last is chosen.
            for (Map.Entry<String, NoticeItem> entry : itemsById.entrySet()) {
                if (entry.getValue().getItemId() == idList.get(0)) {
                    currentItem = entry.getValue();
                }
            }
            LogUtils.info(logTag, Base64DecryptUtils.decrypt(new byte[] {}, 130) + idList);
            idList.remove(0);
            if (currentItem != null) {
                itemsById.remove(currentItem.getKey());
            }
            sortedIds = toIntegerArray(idList.toArray());
            LogUtils.info(logTag, Base64DecryptUtils.decrypt(new byte[] {}, 32) + sortedIds);
            if (currentItem != null) {
                LogUtils.info(logTag, HexDecryptUtils.decrypt(new byte[] {}, 21) + currentItem.getKey() + HexDecryptUtils.decrypt(new byte[] {}, 1) +
                    currentItem.getAction());
                // The rule check and its follow-up run on the main thread, because the branches
                // may call showDialog or recurse into showNext.
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (currentItem.getAction()) {
                            case 1001: //once
                                // The boolean flag is stored per item key and is set before
                                // showing, so the item appears at most once for as long as the
                                // stored value survives.
                                if (!SpUtils.getBoolean(getLogTag(), Base64DecryptUtils.decrypt(new byte[] {}, 138) + currentItem.getKey(), false)) { // Logic to display value once
                                    SpUtils.putBoolean3(getLogTag(), HexDecryptUtils.decrypt(new byte[] {}, 163) +
                                        currentItem.getKey(), true);
                                    // showDialog runs one second later. A skipped item instead
                                    // calls showNext again right away, so the next notice is
                                    // tried.
                                    MainThreadUtils.postDelayedOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(currentItem, data);
                                        }
                                    }, 1000L);
                                } else {
                                    showNext(data);
                                }
                                break;
                            case 1002: //once per day
                                int dayKey = SpUtils.getInt(getLogTag(), HexDecryptUtils.decrypt(new byte[] {}, 101) + currentItem.getKey(), -1);
                                // DAY_OF_YEAR runs from 1 to 366. An item is shown when the stored
                                // day is missing (-1) or differs from today, and today is stored
                                // before it is shown.
                                int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                if (dayKey == -1 || dayKey != currentDay) {
                                    SpUtils.putInt3(getLogTag(), HexDecryptUtils.decrypt(new byte[] {}, 30) + currentItem.getKey(), currentDay);
                                    LogUtils.info(getLogTag(), Base64DecryptUtils.decrypt(new byte[] {}, 21) + SpUtils.getInt(getLogTag(), Base64DecryptUtils.decrypt(new byte[] {}, 29), 0));
                                    MainThreadUtils.postDelayedOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(currentItem, data);
                                        }
                                    }, 1000L);
                                } else {
                                    showNext(data);
                                }
                                break;
                            case 1003: //number of times
                                int countValue = SpUtils.getInt(getLogTag(), Base64DecryptUtils.decrypt(new byte[] {}, 89) + currentItem.getKey(), 0);
                                // With showCount 3 the stored count goes 0, 1, 2 across three
                                // showings and reaches 3; after that the item is skipped.
                                // showCount stays 0 for non-1003 items, but this branch only sees
                                // 1003 items.
                                if (countValue < currentItem.getShowCount()) {// There are times to display
                                    SpUtils.putInt3(getLogTag(), HexDecryptUtils.decrypt(new byte[] {}, 57) + currentItem.getKey(), countValue + 1);
                                    LogUtils.info(getLogTag(), HexDecryptUtils.decrypt(new byte[] {}, 27) +
                                        SpUtils.getInt(getLogTag(), HexDecryptUtils.decrypt(new byte[] {}, 226) + currentItem.getKey(), 0));
                                    MainThreadUtils.postDelayedOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(currentItem, data);
                                        }
                                    }, 1000L);
                                } else {
                                    showNext(data);
                                }
                                break;
                            // An unknown action shows nothing and does not call showNext, so the
                            // chain stops at this item.
                            default:
                                break;
                        }
                    }
                });
            }
        }
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Build and show the dialog for the given item.
     */
    public void showDialog(final NoticeItem item, final String data) {
        final Activity activity = AdManager.getDefault().getLastActivity();
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()){
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Reports a display event carrying the item key before the dialog is built.
        map.put(HexDecryptUtils.decrypt(new byte[] {}, 203), (item.getKey()));
        map.put(Base64DecryptUtils.decrypt(new byte[] {}, 231), (Base64DecryptUtils.decrypt(new byte[] {}, 152)));
        reportEvent(activity, map);
        AdConfig.getInstance().hideSystemUi(activity);
        dialog = new Dialog(activity, R.style.fkq);
        // Back and outside taps are both disabled, so the button is the only way to close the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        RelativeLayout contentView;
        // Page index 0 selects one layout and any other value selects the other; both must contain
        // the same view ids.
        if (AdConfig.getInstance().getPageIndex() == 0) {
            contentView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.pqn, null);
        } else {
            contentView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.xwm, null);
        }
        titleView = contentView.findViewById(R.id.jfh);
        messageView = contentView.findViewById(R.id.t1l);
        confirmButton = contentView.findViewById(R.id.thy);
        titleView.setText(item.getTitle());
        messageView.setText(item.getMessage());

        titleView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Button type 1 gets one label and type 2 another; any other type keeps the layout's own
        // label and its click does nothing but close the dialog.
        if (item.getButtonType() == 1) {
            confirmButton.setText(R.string.d6f);
        } else if (item.getButtonType() == 2) {
            confirmButton.setText(R.string.s0f);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getButtonType() == 1) {
                    exitApp();
                } else if (item.getButtonType() == 2) {
                    // showNext dismisses this dialog, and any next dialog is posted one second
                    // later. The dialog field therefore still refers to this dialog when cancel
                    // runs just below.
                    showNext(data);
                }
                dialog.cancel();
            }
        });
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the content fills the window while the
        // container wraps its content.
        dialog.setContentView(contentView, new FrameLayout.LayoutParams(-1, -1));
        LinearLayout dialogLinearLayout = contentView.findViewById(R.id.ll_container);
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(-1, -2);
        linearParams.height = -2;
        // Rule 13 is RelativeLayout.CENTER_IN_PARENT, which centres the notice container in the
        // full-window layout.
        linearParams.addRule(13);
        dialogLinearLayout.setLayoutParams(linearParams);
        dialog.show();
    }

    /**
     * Parse the items from the given data, only once.
     */
    public final void parseItems(String data) {
        if (!parsed) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.toString().contains(Base64DecryptUtils.decrypt(new byte[] {
                        65, 109, 48, 75, 89, 119, 49, 68, 76, 70, 103, 120, 85, 106, 99, 61, 10
                    }, 110))) {
                        JSONArray items = jsonObject.optJSONObject(HexDecryptUtils.decrypt(new byte[] {}, 35))
                            .optJSONArray(HexDecryptUtils.decrypt(new byte[] {}, 177));
                        LogUtils.info(logTag, Base64DecryptUtils.decrypt(new byte[] {}, 172) + items.length());
                        for (int i = 0; i < items.length(); i++) {
                            NoticeItem item = new NoticeItem();
                            JSONObject obj = items.optJSONObject(i);
                            item.setKey(obj.optString(Base64DecryptUtils.decrypt(new byte[] {}, 232), (Base64DecryptUtils.decrypt(new byte[] {}, 7))));
                            item.setTitle(obj.optString(HexDecryptUtils.decrypt(new byte[] {}, 18), ""));
                            item.setMessage(obj.optString(HexDecryptUtils.decrypt(new byte[] {}, 196), (Base64DecryptUtils.decrypt(new byte[] {}, 181))));
                            item.setItemId(Integer.parseInt(obj.optString(Base64DecryptUtils.decrypt(new byte[] {}, 210), (Base64DecryptUtils.decrypt(new byte[] {}, 190)))));
                            int action = Integer.parseInt(obj.optString(HexDecryptUtils.decrypt(new byte[] {}, 108), (Base64DecryptUtils.decrypt(new byte[] {}, 26))));
                            item.setAction(action);
                            // Only items with the count rule read a show limit; the others keep
                            // showCount 0.
                            if (action == 1003) {
                                item.setShowCount(Integer.parseInt(obj.optString(HexDecryptUtils.decrypt(new byte[] {}, 89), (Base64DecryptUtils.decrypt(new byte[] {}, 4)))));
                            }
                            item.setButtonType(Integer.parseInt(obj.optString(Base64DecryptUtils.decrypt(new byte[] {}, 15), HexDecryptUtils.decrypt(new byte[] {}, 160))));
                            itemsById.put(obj.optString(HexDecryptUtils.decrypt(new byte[] {}, 120), (Base64DecryptUtils.decrypt(new byte[] {}, 160))), item);
                            idList.add(Integer.parseInt(obj.optString(HexDecryptUtils.decrypt(new byte[] {}, 222), HexDecryptUtils.decrypt(new byte[] {}, 69))));
                        }
                        idArray = idList.toArray();
                        sortedIds = toIntegerArray(idArray);
                        LogUtils.info(logTag, HexDecryptUtils.decrypt(new byte[] {}, 91) + idArray.length + HexDecryptUtils.decrypt(new byte[] {}, 149) +
                            sortedIds.length);
                        // Sort ids in descending order
                        for (int i = 0; i < sortedIds.length; i++) {
                            for (int j = i + 1; j < sortedIds.length; j++) {
                                if (sortedIds[i] < sortedIds[j]) {
                                    int temp = sortedIds[i];
                                    sortedIds[i] = sortedIds[j];
                                    sortedIds[j] = temp;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Set even for empty or unparseable data, so a failed first call leaves nothing to
            // show for the life of this instance.
            parsed = true;
        }
    }

    /**
     * Array conversion
     */
    public Integer[] toIntegerArray(Object[] data) {
        Integer[] result = new Integer[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = (Integer) data[i];
        }
        return result;
    }

    /**
     * Exit the application.
     */
    public final void exitApp() {
        Activity activity = AdManager.getDefault().getLastActivity();
        ActivityManager mgr = (ActivityManager) activity.getSystemService(Base64DecryptUtils.decrypt(new byte[] {}, 79));
        if (mgr != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTasks = mgr.getAppTasks();
            if (null != appTasks) {
                for (ActivityManager.AppTask appTask : appTasks) {
                    LogUtils.info(logTag, Base64DecryptUtils.decrypt(new byte[] {}, 24) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        System.exit(0);
    }

    /**
     * Verify the data to be displayed.
     */
    public boolean hasPendingItems(String data) {

        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.toString().contains(HexDecryptUtils.decrypt(new byte[] {}, 234))) {
                    return !itemsById.isEmpty();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        } else {
            LogUtils.debug(logTag, HexDecryptUtils.decrypt(new byte[] {}, 16));
            return false;
        }
    }
    /**
     * Forwards the event to the configured analytics hooks; when none are set, the event is
     * dropped.
     */
    public static void reportEvent(Context context, HashMap<String, String> parameters) {
        AnalyticsHooks ah = AdConfigHolder.analyticsHooks;
        if (ah != null) {
            ah.send(context, HexDecryptUtils.decrypt(new byte[] {}, 19), parameters);
        }
    }
}
