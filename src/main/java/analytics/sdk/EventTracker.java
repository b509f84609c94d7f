/*
 * A lazily created singleton facade. It forwards listener registration, event dispatch and
 * monitored-event lists to the EventRecorder singleton, and reads typed values from KvStore under
 * keys made by appending the given name to a decrypted prefix.
 */
package analytics.sdk;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.KvStore;

import java.util.ArrayList;
import java.util.HashMap;

public class EventTracker {

    public static EventTracker instance;

    public static EventTracker getInstance(){
        if(instance == null){
            instance = new EventTracker();
        }
        return instance;
    }

    public void addListener(TrackerListener listener){
        EventRecorder.getInstance().setEventListener(listener);
    }

    public void trackEvent(String eventId, HashMap<String, String> eventData){
        EventRecorder.getInstance().dispatchEvent(eventId, eventData);
    }

    public int getIntSetting(String name){
        // Missing keys fall back to 0 for ints, false for booleans and -1 for longs, so a stored
        // value equal to the default looks the same as an unset one.
        return KvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 0x1d) + name, 0);
    }

    public boolean getBooleanPref(String name){
        return KvStore.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 0x39) + name, false);
    }

    public int getIntPref(String name){
        return KvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 0xb0) + name, 0);
    }

    public long getLongPref(String name){
        return KvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 204) + name, -1);
    }

    /**
     * Despite its name, this only hands the list to EventRecorder as the events to monitor.
     */
    public void uploadEvents(ArrayList<String> monitoredEvents) {
        EventRecorder.getInstance().setMonitorEvents(monitoredEvents);
    }

    public interface TrackerListener{
        void onEvent(String eventId, HashMap<String, String> eventData);
    }
}
