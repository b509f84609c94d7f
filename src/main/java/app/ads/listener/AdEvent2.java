package app.ads.listener;

public class AdEvent2 {
    // Always throws a NullPointerException.
    public void dispatch(int vCode) {
        throw null;
    }
}
