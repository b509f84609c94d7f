package app.update.dialog;

import org.json.JSONObject;

/** The game server's update answer: mode 0 none, 1 forced, 2 optional; what is new; the package link. */
public class UpdateResponse {
    public String mode;
    public String description;
    public String url;
    public String version;

    public static UpdateResponse parse(String json) throws Exception {
        JSONObject o = new JSONObject(json);
        UpdateResponse r = new UpdateResponse();
        r.mode = o.optString("mode", "0");
        r.description = o.optString("description");
        r.url = o.optString("url");
        r.version = o.optString("version");
        return r;
    }

    public String getMode() {
        return mode;
    }

    public String getDescription() {
        return description;
    }
}
