package app.core.net.http.holder;

public class PlaceholderHolder {

    public static PlaceholderHolder instance = null;
    public  long appContext = 0;

    public static PlaceholderHolder getInstance() {
        // Creates the shared instance on first call; reuses it while instance is non-null.
        if(instance == null) {
            instance = new PlaceholderHolder();
        }
        return instance;
    }

}
