// Stand-in for the platform SDK's floating-ball manager (outside code): only the members the SDK's floating-ball
// pieces call. showFloat() and hideFloat() hand on to the SDK's own show/hide tasks on the main thread.
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPositionUtils;

public class MiFloatManager {
    public interface DismissCallback {
        void onDismiss();
    }

    public static class FloatLayout extends android.widget.FrameLayout {
        public FloatLayout(Context context) {
            super(context);
        }

        public void setFloatView(MiFloatView view) {
        }
    }

    private static MiFloatManager instance;
    public static MiFloatView mFloatView;
    public final FloatRect screenSize = new FloatRect();
    private Context context;
    private ViewGroup container;
    private FloatLayout floatLayout;
    private View tipView, menuView, maskView, contentView;
    private SensorManager sensorManager;
    private SensorEventListener sensorListener;
    private boolean floatShowing, menuShowing, menuAdded, dialogShowing;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized MiFloatManager getInstance() {
        if (instance == null) {
            instance = new MiFloatManager();
        }
        return instance;
    }

    public static String getTag() {
        return "MiFloatManager";
    }

    public void createFloat(Context ctx) {
        context = ctx;
        if (ctx instanceof Activity) {
            container = ((Activity) ctx).findViewById(android.R.id.content);
        }
        if (mFloatView == null) {
            mFloatView = new MiFloatView(ctx);
        }
        floatLayout = new FloatLayout(ctx);
        maskView = new View(ctx);
    }

    public void showFloat() {
        if (container == null || mFloatView == null) {
            return;
        }
        handler.post(new ShowFloatViewTask(this, MiFloatPositionUtils.getPosition(context)));
    }

    public void hideFloat() {
        hideFloat(this);
    }

    public static void hideFloat(MiFloatManager m) {
        m.handler.post(new HideFloatViewTask(m));
    }

    public void hideMenu() {
        menuShowing = false;
    }

    public static Handler getHandler(MiFloatManager m) { return m.handler; }
    public static Context getContext(MiFloatManager m) { return m.context; }
    public static ViewGroup getContainer(MiFloatManager m) { return m.container; }
    public static View getTipView(MiFloatManager m) { return m.tipView; }
    public static void setTipView(MiFloatManager m, View v) { m.tipView = v; }
    public static View getMenuView(MiFloatManager m) { return m.menuView; }
    public static void setMenuView(MiFloatManager m, View v) { m.menuView = v; }
    public static View getMaskView(MiFloatManager m) { return m.maskView; }
    public static View getContentView(MiFloatManager m) { return m.contentView; }
    public static FloatLayout getFloatLayout(MiFloatManager m) { return m.floatLayout; }
    public static MiFloatView getFloatView(MiFloatManager m) { return mFloatView; }
    public static SensorManager getSensorManager(MiFloatManager m) { return m.sensorManager; }
    public static void setSensorManager(MiFloatManager m, SensorManager s) { m.sensorManager = s; }
    public static SensorEventListener getSensorListener(MiFloatManager m) { return m.sensorListener; }
    public static void setFloatViewShowing(MiFloatManager m, boolean b) { m.floatShowing = b; }
    public static boolean isFloatShowing(MiFloatManager m) { return m.floatShowing; }
    public static void setMenuShowing(MiFloatManager m, boolean b) { m.menuShowing = b; }
    public static void setMenuAdded(MiFloatManager m, boolean b) { m.menuAdded = b; }
    public static boolean isDialogShowing(MiFloatManager m) { return m.dialogShowing; }
    public static boolean isInHideArea(MiFloatManager m) { return false; }
    public static boolean needRestoreFloat(MiFloatManager m) { return false; }
    public static void refreshFloatView(MiFloatManager m) { }
    public static void resetFloatView(MiFloatManager m) { }
    public static void refreshDialog(MiFloatManager m) { }
    public static void stopAutoHide(MiFloatManager m) { }
    public static void updateOrientation(MiFloatManager m, Context c) { }
    public static void showMenu(MiFloatManager m) { m.menuShowing = true; }
    public static void showHideDialog(MiFloatManager m) { m.dialogShowing = true; }
    public static void afterFloatViewShown(MiFloatManager m) { }
}
