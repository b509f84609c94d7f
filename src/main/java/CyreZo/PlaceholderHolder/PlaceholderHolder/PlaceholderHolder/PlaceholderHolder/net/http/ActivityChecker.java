/*
 * Result holder that carries a value, an error, or both, built through the constructors or the
 * static factories; a result counts as successful only when it has a value and no error.
 */
package CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.net.http;

import com.miui.zeus.mimo.sdk.server.http.Error;

public class ActivityChecker<T> {

    public final T value;
    public final Error error;

    public ActivityChecker(T actual) {
        this.value = actual;
        this.error = null;
    }

    public ActivityChecker(Error error) {
        this.value = null;
        this.error = error;
    }

    public ActivityChecker(T actual, Error error) {
        this.value = actual;
        this.error = error;
    }

    public static <T> ActivityChecker<T> of(T actual, Error error) {
        return new ActivityChecker<T>(actual, error);
    }

    public static <T> ActivityChecker<T> ofError(Error error) {
        return new ActivityChecker<T>(error);
    }

    public static <T> ActivityChecker<T> ofValue(T value) {
        return new ActivityChecker<T>(value);
    }

    /**
     * A value paired with an error fails, and so does a null value with no error; for example
     * of(x, null) succeeds but ofValue(null) does not.
     */
    public boolean isSuccess() {
        return null != value && null == error;
    }

    public T getValue() {
        return value;
    }

    public Error getError() {
        return error;
    }

}
