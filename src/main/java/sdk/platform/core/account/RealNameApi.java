/*
 * Registers an account by posting phone, password, real name and ID number as JSON to /register
 * through NetworkManager. The server's code, message and HTTP status are passed unchanged to the
 * caller's callback on the worker thread.
 */
package sdk.platform.core.account;

import org.json.JSONObject;

import sdk.platform.account.common.NetworkManager;

/** Real-name registration on the account server. */
public class RealNameApi {
    private static final RealNameApi instance = new RealNameApi();

    public static RealNameApi getInstance() {
        return instance;
    }

    public void register(String phone, String password, String realName, String idNumber, final RegisterCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("phone", phone).put("password", password).put("realName", realName).put("idNumber", idNumber);
        } catch (Exception ignored) {
        }
        // Only converts between the two callback interfaces; code -1 with status -1 means no
        // answer arrived.
        NetworkManager.getInstance().post("/register", body, new NetworkManager.DownloadCallback() {
            @Override
            public void onResult(int code, String message, int status) {
                callback.onResult(code, message, status);
            }
        });
    }

    public interface RegisterCallback {
        void onResult(int code, String msg, int status);
    }
}
