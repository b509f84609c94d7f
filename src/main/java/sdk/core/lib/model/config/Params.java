package sdk.core.lib.model.config;

/** Options of a download started from the in-app browser. */
public class Params {
    public int debugOn;
    public int sdkDebug;
    public int transitionAnim;
    public String title;
    public String url;
    public int orientation;
}
