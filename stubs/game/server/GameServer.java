// Stand-in for the game's own server (cash and withdraw, invite, PvP, rank, mail, chat, surveys, integral wall),
// which no part of this tree implements and which is not reachable here. It keeps no accounts: it answers each
// request from what it is sent (code 0, the request's path, the values sent back, and a page url on its own address:
// the url setting, the path and the values as v parameters), and records the requests.
// Its address is only a setting (setGameSystemUrl); it is not connected to.
package game.server;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GameServer {
    private static final GameServer instance = new GameServer();

    public String url = "http://127.0.0.1/";
    public final List<String> requests = new ArrayList<>();

    public static GameServer getInstance() {
        return instance;
    }

    /** Answers {"code":0,"path":path,"values":[values...],"url":url/path?v=value&v=...}. */
    public JSONObject request(String path, Object... values) {
        requests.add(path);
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", 0);
            answer.put("path", path);
            answer.put("values", new JSONArray(values));
            Uri.Builder page = Uri.parse(url).buildUpon().appendPath(path);
            for (Object value : values) {
                page.appendQueryParameter("v", String.valueOf(value));
            }
            answer.put("url", page.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }
}
