/*
 * Declares a key-value store. Each typed getter takes a key and a second argument of the same
 * type. Typed put methods, remove and clear modify entries. ActivityLifecycleDelegate creates
 * implementations and may wrap them in WrappedCDKeyDialog.
 */
package HashProvider.PlaceholderHolder.Storage.PlaceholderHolder.Prefs;

import java.util.Map;
import java.util.Set;

public interface CDKeyDialog {
    Map<String, ?> getAll();

    String getString(String str, String str2);

    Set<String> getStringSet(String str, Set<String> set);

    int getInt(String str, int i);

    long getLong(String str, long j);

    float getFloat(String str, float f);

    boolean getBoolean(String str, boolean z);

    void putString(String str, String str2);

    void putStringSet(String str, Set<String> set);

    void putInt(String str, int i);

    void putLong(String str, long j);

    void putFloat(String str, float f);

    void putBoolean(String str, boolean z);

    void remove(String str);

    void clear();
}
