/*
 * Holds the outcome of an API call as a value, an error, or both. isSuccess is true only when a
 * value is present and no error is set.
 */
package network;

public class Result<T> {
    public final com.miui.zeus.mimo.sdk.server.http.Error error;
    public final T value;

    public Result(T value, com.miui.zeus.mimo.sdk.server.http.Error error) {
        this.value = value;
        this.error = error;
    }

    public static <T> Result<T> failure(com.miui.zeus.mimo.sdk.server.http.Error error) {
        return new Result<T>(error);
    }

    /**
     * Used when a response was parsed but the call still failed, so callers can read server
     * details alongside the error.
     */
    public static <T> Result<T> partial(T value, com.miui.zeus.mimo.sdk.server.http.Error error) {
        return new Result<>(value, error);
    }

    public static <T> Result<T> success(T value) {
        return new Result<>(value);
    }

    public com.miui.zeus.mimo.sdk.server.http.Error getError() {
        return this.error;
    }

    public T getValue() {
        return this.value;
    }

    public boolean isSuccess() {
        return this.value != null && this.error == null;
    }

    public Result(T value) {
        this.value = value;
        this.error = null;
    }

    public Result(com.miui.zeus.mimo.sdk.server.http.Error error) {
        this.value = null;
        this.error = error;
    }
}
