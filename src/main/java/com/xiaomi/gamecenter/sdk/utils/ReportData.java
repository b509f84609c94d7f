/*
 * Collects analytics events for the data SDK. init builds a device and app header and starts the
 * SDK. startEvent opens a session by refreshing the trace id, resetting the page queue and caching
 * the SDK's header. The many create* overloads fill missing arguments with null and hand a view,
 * click, back or anti task to one background HandlerThread. Because that thread has a single
 * looper, tasks run one at a time in posting order, away from the caller's thread. initHeader
 * stamps per-event values onto the cached header, so it needs a prior startEvent call. All state
 * is static, shared by the whole process.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;
import com.xiaomi.gamecenter.sdk.DeviceIdentity;
import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ReportData {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used as the log tag and also as the name of the background thread created in the static
     * block.
     */
    final static String TAG = Logger.DEF_TAG + Base64DecryptUtils.decrypt(new byte[]{}, 143);

    /**
     * Starts at 2 from the static block and is replaced by startEvent(int). Both init and
     * initHeader copy whatever value it holds at that moment.
     */
    private static int sdkType;
    /**
     * Bound to sThread's looper, so everything posted here runs on that thread. Every create*
     * method ends in a post to this handler.
     */
    private static Handler mHandler;

    /**
     * Null until the first startEvent call. Each startEvent overload swaps in a new empty queue,
     * so readers of this field stop seeing the old queue's contents.
     */
    static ConcurrentLinkedQueue<PageBean> plb;

    static PageBean pb;
    static PageBean lastPb;
    static EventBean eb;

    /**
     * Stored as a decimal string by setFuid and copied into the header only when initHeader runs.
     * It stays null until setFuid is called.
     */
    private static String fuid;
    private static String appId;
    private static String sdkJarVersion;
    private static String gameVersion;

    /**
     * Assigned only by the startEvent overloads, from DataSDK.getHeader(). init fills a separate
     * local HBean and never touches this field.
     */
    static HBean header;

    private static HandlerThread sThread;

    static {
        sdkType = 2;

        // The thread must be started before its looper is requested, because
        // HandlerThread.getLooper returns null for a thread that is not alive. Since this happens
        // at class load, create* calls can post before init has run.
        sThread = new HandlerThread(TAG);
        sThread.start();
        mHandler = new Handler(sThread.getLooper());
    }

    /**
     * Builds the device and app header and starts the data SDK with it. Logging and the header
     * callback are configured on DataSDK before any field is filled. A Throwable while filling is
     * printed, and the finally block still passes whatever fields were set by then to initDataSDK.
     * An Exception from initDataSDK is printed rather than thrown.
     */
    public static void init(Application application, String devAppId, String sdkJarVersion, String sdkServiceVersion, String gameVersion) {

        if (PatchProxy.a(new Object[]{application, devAppId, sdkJarVersion, sdkServiceVersion, gameVersion}, null, changeQuickRedirect, true, 1715, new Class[]{Application.class, String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // This local HBean shadows the static header field and is handed only to DataSDK.
        HBean header = new HBean();

        try {
            DataSDK.setLogEnabled(DebugUtils.isDebug());
            DataSDK.initHeader(new HeaderCallback());

            // Uses sdkType as it stands now: 2, unless startEvent(int) ran before init.
            header.setSdkType(sdkType);
            header.setAndroid(Build.VERSION.RELEASE);
            OSUtils.ROM IM = OSUtils.getRom();
            // The OS text is the ROM name, then the base version after a separator only when it is
            // 0 or more, then the version after another separator only when it is non-null. For
            // example, a base version of -1 with a null version leaves just the ROM name.
            header.setOs(IM.name() + (IM.getBaseVersion() < 0 ? "" : HexDecryptUtils.decrypt(new byte[]{31}, 99) + IM.getBaseVersion()) + (IM.getVersion() != null ? Base64DecryptUtils.decrypt(new byte[]{}, 135) + IM.getVersion() : ""));
            Locale l = application.getResources().getConfiguration().locale;
            header.setLang(l.getLanguage());
            header.setRegion(l.getCountry());
            // Short display name of the default zone, taken with daylight saving off even during
            // summer time.
            header.setTimeZone(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));

            // The device identifiers are copied from DeviceIdentity at this moment. Values set
            // there later are not copied into this header.
            header.setImeiMd5(DeviceIdentity.imeiMd5);
            header.setImeiSha1(DeviceIdentity.imeiSha1);
            header.setImeiSha2(DeviceIdentity.imeiSha2);
            header.setUa(DeviceIdentity.ua);
            header.setOaid(DeviceIdentity.oaid);
            header.setDevAppId(devAppId);
            header.setSdkJarVersion(sdkJarVersion);
            header.setSdkServiceVersion(sdkServiceVersion);
            header.setClientVersion(gameVersion);

            Logger.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 226) + application);

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                DataSDK.initDataSDK(application, header);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a new reporting session: it gets a new trace id from DataSDK, starts a fresh empty
     * page queue and caches the SDK's header. It must run before initHeader, which writes into
     * that cached header.
     */
    public static void startEvent() {

        if (PatchProxy.a(new Object[0], null, changeQuickRedirect, true, 1716, new Class[0], Void.TYPE).a) {
            return;
        }
        DataSDK.updataTraceId();
        plb = new ConcurrentLinkedQueue<>();
        header = DataSDK.getHeader();
    }

    public static void setFuid(long fuid) {

        if (PatchProxy.a(new Object[]{fuid}, null, changeQuickRedirect, true, 1714, new Class[]{Long.TYPE}, Void.TYPE).a) {
            return;
        }
        // For example, 1024 is stored as "1024". The value reaches a header only at the next
        // initHeader call.
        ReportData.fuid = String.valueOf(fuid);

    }

    /**
     * Same as startEvent(), but it also replaces sdkType. The new type is written into the header
     * only at the next initHeader call, or by a later init.
     */
    public static void startEvent(int sdkType_p) {

        if (PatchProxy.a(new Object[]{new Integer(sdkType_p)}, null, changeQuickRedirect, true, 1717, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        DataSDK.updataTraceId();
        plb = new ConcurrentLinkedQueue<>();
        header = DataSDK.getHeader();
        sdkType = sdkType_p;
    }

    /**
     * Every createViewData overload fills its missing arguments with null and ends in the
     * eight-argument version, which posts one ViewDataTask.
     */
    public static void createViewData(final String view_id, final String view_data_param) {

        if (PatchProxy.a(new Object[]{view_id, view_data_param}, null, changeQuickRedirect, true, 1735, new Class[]{String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createViewData(view_id, null, view_data_param, null, null, null, null);
    }

    public static void createViewData(final String view_id, final String event_id, final String view_data_param) {

        if (PatchProxy.a(new Object[]{view_id, event_id, view_data_param}, null, changeQuickRedirect, true, 1730, new Class[]{String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createViewData(view_id, event_id, view_data_param, null, null, null, null);
    }


    public static void createViewData(final String view_id, final String event_id, final String view_data_param, final String view_action_id) {

        if (PatchProxy.a(new Object[]{view_id, event_id, view_data_param, view_action_id}, null, changeQuickRedirect, true, 1731, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createViewData(view_id, event_id, view_data_param, view_action_id, null, null, null);
    }

    public static void createViewData(final String view_id, final String event_id, final String view_data_param, final String view_action_id, final String item_type, final String items_id, final String seller_id) {
        // Holds the class lock while delegating. The eight-argument overload takes the same lock
        // again, which works because Java monitors are reentrant.
        synchronized (ReportData.class) {

            if (PatchProxy.a(new Object[]{view_id, event_id, view_data_param, view_action_id, item_type, items_id, seller_id}, null, changeQuickRedirect, true, 1720, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).a) {
                return;
            }
            createViewData(view_id, event_id, view_data_param, view_action_id, item_type, items_id, seller_id, null);
        }
    }

    public static void createViewData(final String view_id, final String event_id, final String view_data_param, final String view_action_id, final String item_type, final String items_id, final String seller_id, final List<ItemBean> data) {
        synchronized (ReportData.class) {

            if (PatchProxy.a(new Object[]{view_id, event_id, view_data_param, view_action_id, item_type, items_id, seller_id, data}, null, changeQuickRedirect, true, 1721, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).a) {
                return;
            }
            // Only the post happens under the lock. The task body runs later on sThread, so the
            // caller returns before the event is built.
            mHandler.post(new ViewDataTask(view_id, event_id, view_data_param, view_action_id, item_type, items_id, seller_id, data));
        }
    }

    public static void createNoticeViewData(final String pageId, final String view_id, final String view_action_id, final String event_id) {

        if (PatchProxy.a(new Object[]{pageId, view_id, view_action_id, event_id}, null, changeQuickRedirect, true, 1732, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // The arguments shift one slot on the way down: pageId becomes view_id, view_id becomes
        // event_id and event_id becomes view_data_param, while view_action_id keeps its place.
        createViewData(pageId, view_id, event_id, view_action_id, null, null, null);
    }

    public static void createViewData(final String view_id, final List<ItemBean> data) {

        if (PatchProxy.a(new Object[]{view_id, data}, null, changeQuickRedirect, true, 1733, new Class[]{String.class, List.class}, Void.TYPE).a) {
            return;
        }
        createViewData(view_id, null, null, null, null, null, null, data);
    }

    public static void createViewData(final String view_id) {

        if (PatchProxy.a(new Object[]{view_id}, null, changeQuickRedirect, true, 1734, new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        createViewData(view_id, null, null, null, null, null, null);
    }

    /**
     * The click overloads mirror the view ones: nulls fill the gaps and the eight-argument version
     * posts a ClickDataTask. Unlike the view path, none of them takes the class lock.
     */
    public static void createClickData(final String view_id, final String click_action_id, final List<ItemBean> data) {

        if (PatchProxy.a(new Object[]{view_id, click_action_id, data}, null, changeQuickRedirect, true, 1725, new Class[]{String.class, String.class, List.class}, Void.TYPE).a) {
            return;
        }
        createClickData(view_id, null, click_action_id, null, null, null, null, data);
    }

    public static void createClickData(final String view_id, final String click_action_id) {

        if (PatchProxy.a(new Object[]{view_id, click_action_id}, null, changeQuickRedirect, true, 1726, new Class[]{String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createClickData(view_id, null, click_action_id, null, null, null, null);
    }

    public static void createClickData(final String view_id, final String event_id, final String click_action_id) {

        if (PatchProxy.a(new Object[]{view_id, event_id, click_action_id}, null, changeQuickRedirect, true, 1727, new Class[]{String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createClickData(view_id, event_id, click_action_id, null, null, null, null);
    }

    public static void createClickData(final String view_id, final String event_id, final String click_action_id, final String item_type) {

        if (PatchProxy.a(new Object[]{view_id, event_id, click_action_id, item_type}, null, changeQuickRedirect, true, 1728, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createClickData(view_id, event_id, click_action_id, item_type, null, null, null);
    }

    public static void createNoticeClickData(final String pageId, final String view_id, final String event_id) {

        if (PatchProxy.a(new Object[]{pageId, view_id, event_id}, null, changeQuickRedirect, true, 1729, new Class[]{String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // pageId lands in view_id, view_id in event_id and event_id in click_action_id, and the
        // remaining slots are null.
        createClickData(pageId, view_id, event_id, null, null, null, null);
    }

    public static void createClickData(final String view_id, final String event_id, final String click_action_id, final String item_type, final String item_id, final String seller_id, final String click_data_param) {

        if (PatchProxy.a(new Object[]{view_id, event_id, click_action_id, item_type, item_id, seller_id, click_data_param}, null, changeQuickRedirect, true, 1718, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createClickData(view_id, event_id, click_action_id, item_type, item_id, seller_id, click_data_param, null);
    }

    public static void createClickData(final String view_id, final String event_id, final String click_action_id, final String item_type, final String item_id, final String seller_id, final String click_data_param, final List<ItemBean> data) {

        if (PatchProxy.a(new Object[]{view_id, event_id, click_action_id, item_type, item_id, seller_id, click_data_param, data}, null, changeQuickRedirect, true, 1719, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).a) {
            return;
        }
        // Posted without the class lock. Handler.post may be called from any thread, and the task
        // runs in posting order on sThread.
        mHandler.post(new ClickDataTask(view_id, event_id, click_action_id, item_type, item_id, seller_id, click_data_param, data));
    }

    public static void createBackData(final String view_id, final String event_id, final String view_data_param, final String back_action_id, final String item_type, final String item_id, final String seller_id, final List<ItemBean> data) {

        if (PatchProxy.a(new Object[]{view_id, event_id, view_data_param, back_action_id, item_type, item_id, seller_id, data}, null, changeQuickRedirect, true, 1724, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).a) {
            return;
        }
        // Back events follow the same pattern as clicks, ending in a BackDataTask that is posted
        // without the class lock.
        mHandler.post(new BackDataTask(view_id, event_id, view_data_param, back_action_id, item_type, item_id, seller_id, data));
    }

    public static void createBackData(final String view_id, final String event_id, final String view_data_param, final String back_action_id, final String item_type, final String item_id, final String seller_id) {

        if (PatchProxy.a(new Object[]{view_id, event_id, view_data_param, back_action_id, item_type, item_id, seller_id}, null, changeQuickRedirect, true, 1723, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createBackData(view_id, event_id, view_data_param, back_action_id, item_type, item_id, seller_id, null);
    }

    public static void createAntiData(String wmt, String wmi, long timestamp) {
        synchronized (ReportData.class) {

            if (PatchProxy.a(new Object[]{wmt, wmi, new Long(timestamp)}, null, changeQuickRedirect, true, 1739, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE).a) {
                return;
            }
            // wmt and wmi are passed through unchanged. AntiDataTask takes the timestamp first, an
            // order that differs from this method's parameters.
            mHandler.post(new AntiDataTask(timestamp, wmt, wmi));
        }
    }

    public static void createBackData(final String view_id, final String view_data_param) {

        if (PatchProxy.a(new Object[]{view_id, view_data_param}, null, changeQuickRedirect, true, 1736, new Class[]{String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createBackData(view_id, null, view_data_param, null, null, null, null);
    }

    public static void createBackData(final String view_id) {

        if (PatchProxy.a(new Object[]{view_id}, null, changeQuickRedirect, true, 1738, new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        createBackData(view_id, null, null, null, null, null, null);
    }

    public static void createNoticeBackData(final String pageId, final String view_id, final String back_action_id) {

        if (PatchProxy.a(new Object[]{pageId, view_id, back_action_id}, null, changeQuickRedirect, true, 1737, new Class[]{String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // pageId becomes view_id and view_id becomes event_id, view_data_param stays null, and
        // back_action_id keeps its place.
        createBackData(pageId, view_id, null, back_action_id, null, null, null);
    }

    /**
     * Stamps per-event values onto the header cached by startEvent: the current wall-clock time in
     * milliseconds, the network value DeviceIdentity holds now, the last fuid from setFuid and the
     * current sdkType. It changes the shared header object in place, so every holder of that
     * reference sees the new values.
     */
    static void initHeader() {

        if (PatchProxy.a(new Object[0], null, changeQuickRedirect, true, 1722, new Class[0], Void.TYPE).a) {
            return;
        }
        header.setLocalTime(System.currentTimeMillis());
        header.setNetwork(DeviceIdentity.network);
        header.setFuid(fuid);
        header.setSdkType(sdkType);
    }
}
