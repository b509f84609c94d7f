/*
 * Redemption runs on one shared worker thread, so requests go out one at a time in call order, and
 * each result is handed back through MainThreadUtils.postOnMain with the answer's code, reward and
 * message.
 */
package app.sdk.cdkey;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.MainThreadUtils;
import game.server.GameServer;

/** Redeems a gift code at the game's server (answer {code, reward, msg}); an empty code is refused before any request. */
public class CDKeyRedeemer {
    /**
     * State reported when the code is blank, the request throws, or the answer has no code field.
     */
    public static final String REFUSED = "-1";

    public interface Result {
        void onResult(String state, String reward, String description);
    }

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static boolean isSupported() {
        return !TextUtils.isEmpty(GameServer.getInstance().url);
    }

    public static void redeem(final String code, String emptyText, final Result result) {
        // A code of only spaces counts as blank; emptyText becomes the description, the Result is
        // called at once on the caller's thread and no request is made.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(code.trim())) {
            result.onResult(REFUSED, "", emptyText);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String state = REFUSED, reward = "", description;
                try {
                    // Sends the trimmed code, so " ABC " is redeemed as "ABC".
                    JSONObject answer = GameServer.getInstance().request("useCDKey", code.trim());
                    state = answer.optString("code", REFUSED);
                    reward = answer.optString("reward");
                    description = answer.optString("msg");
                } catch (Exception e) {
                    // On failure state stays REFUSED and reward empty; a null message becomes the
                    // text "null".
                    description = String.valueOf(e.getMessage());
                }
                // Final copies let the posted runnable capture the results.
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
