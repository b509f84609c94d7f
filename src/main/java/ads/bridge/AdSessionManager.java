package ads.bridge;

import java.util.HashMap;

/** The main activity's session state: the engine's hide-ad flag and the deep-link parameters it was opened with. */
public class AdSessionManager {
    private static final AdSessionManager instance = new AdSessionManager();

    private int hideAdFlag;
    private HashMap<String, String> deeplinkParams = new HashMap<>();

    public static AdSessionManager getInstance() {
        return instance;
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setHideAdFlag(int hideAdFlag) {
        this.hideAdFlag = hideAdFlag;
    }

    public HashMap<String, String> getDeeplinkParams() {
        return deeplinkParams;
    }

    public void setDeeplinkParams(HashMap<String, String> deeplinkParams) {
        this.deeplinkParams = deeplinkParams;
    }
}
