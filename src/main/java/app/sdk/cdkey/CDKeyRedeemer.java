package app.sdk.cdkey;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.MainThreadUtils;

/** Redeems a gift code at the game's server; an empty code is refused before any request. */
public class CDKeyRedeemer {
    public static final String REFUSED = "0";

    /** The game's server: answers a redeem request with JSON {state, reward, description}. */
    public interface Server {
        String redeem(String code) throws Exception;
    }

    public interface Result {
        void onResult(String state, String reward, String description);
    }

    public static Server server;
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static boolean isSupported() {
        return server != null;
    }

    public static void redeem(final String code, String emptyText, final Result result) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(code.trim())) {
            result.onResult(REFUSED, "", emptyText);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String state = REFUSED, reward = "", description;
                try {
                    JSONObject answer = new JSONObject(server.redeem(code.trim()));
                    state = answer.optString("state", REFUSED);
                    reward = answer.optString("reward");
                    description = answer.optString("description");
                } catch (Exception e) {
                    description = String.valueOf(e.getMessage());
                }
                final String s = state, r = reward, d = description;
                MainThreadUtils.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        result.onResult(s, r, d);
                    }
                });
            }
        });
    }
}
