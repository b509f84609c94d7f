/*
 * Abstract contract for an analytics backend. Subclasses must implement initialization, OpenGL
 * context handoff, activity and application lifecycle callbacks, event logging, sign-in, payment,
 * reward, item and level reporting. Page tracking, the account id, custom and common parameter
 * tracking, and first-launch events have empty default bodies, so subclasses override them only
 * when needed. The class keeps no state of its own, so anything recorded lives in the subclass.
 */
package app.analytics2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsTracker {

    /**
     * Returns a boolean whose meaning each subclass defines; nothing in this base class calls it
     * or reads the result.
     */
    public abstract boolean init(Context applicationContext);

    public abstract void setOpenGLContext(GL10 gl);

    /**
     * Empty default, like every non-abstract method here: on a subclass that does not override it,
     * the call records nothing.
     */
    public void onPageStart(String pageName) {
    }


    public void onPageEnd(String pageName) {
    }

    public void setAccountId(String accountId) {
    }

    public abstract void onActivityResult(Activity parent, int requestCode, int resultCode, Intent intent);

    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, String label);

    /**
     * One of four event entry points: with no detail, with a single label, with a map of extra
     * fields, or with that map plus an integer through eventValue.
     */
    public abstract void event(Context context, String eventId, HashMap<String, String> extraInfo);

    public abstract void eventValue(Context context, String eventId, HashMap<String, String> extraInfo, int value);

    public abstract void profileSignIn(String accountId);

    public abstract void profileSignIn(String accountId, String provider);

    public abstract void profileSignOff();

    public abstract void pay(double cash, double virtualCurrencyAmount, int paymentType);

    public abstract void pay(double cash, String item, int amount, double price, int paymentType);

    public abstract void bonus(double cash, int bonusType);

    public abstract void bonus(String item, int amount, double price, int bonusType);

    public abstract void use(String item, int amount, double price);

    public abstract void buy(String item, int amount, double price);

    public abstract void startLevel(String level);

    public abstract void finishLevel(String level, String score);

    public abstract void failLevel(String level, String score);

    public abstract void setPlayerLevel(int level);

    public abstract void setDebugMode(boolean debug);

    public abstract void onPause(Activity parent);

    public abstract void onResume(Activity parent);

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    public void trackCustomParameter(String key) {
    }

    public void trackCommonParameter(Map<String, Object> commonParameters) {

    }

    public void setFirstLaunchEvent(Context context, List<String> eventInfoList) {
    }

    public abstract void applicationAttachBaseContext(Application application);

    public abstract void applicationOnCreate(Application application);
}
