package ads.sdk.wrapper.core.platform.callback;

/**
 * Told when a startup module has finished.
 */
public interface FinishListener {
    void onFinish();
}
