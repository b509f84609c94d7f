package app.ads.core;

public interface AdCallback {
    void onAdStart();
    void onAdEnd();
}
