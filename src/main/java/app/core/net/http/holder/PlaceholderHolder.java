package app.core.net.http.holder;

public class PlaceholderHolder {

    public static PlaceholderHolder mainHandler = null;
    public  long appContext = 0;

    public static PlaceholderHolder getInstance() {
        // Creates the shared instance on first call; reuses it while mainHandler is non-null.
        if(mainHandler == null) {
            mainHandler = new PlaceholderHolder();
        }
        return mainHandler;
    }

}
