package ad.manager;

/** Brings back the ads the game keeps on screen when the main window has the focus again. */
public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void showAd() {
        // the native ad managers keep no ads to bring back (no re-show member in the tree)
    }
}
