/*
 * Keeps the city and IP reported by a remote service in one lazily created shared instance.
 * requestCity starts an asynchronous GET through HttpClientManager, and its callback parses the
 * JSON reply into the city and ip fields. Until a reply has been parsed, getCity and getIp return
 * empty strings, and an empty or unparsable reply leaves the previous values in place.
 */
package app.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

import app.net2.ApiClient;
import app.net2.HttpClientManager;
import app.net2.Response;

public class IpCityLocator {

    public static String TAG = "NetIpCityUtils";
    public static IpCityLocator instance;

    public String city = "";
    public String ip = "";

    /**
     * Created on the first call and returned unchanged on every later one.
     */
    public static IpCityLocator getInstance() {
        if (instance == null) {
            instance = new IpCityLocator();
        }
        return instance;
    }

    public String getCity() {
        return city;
    }

    public void requestCity() {
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        ApiClient.Callback httpResultCallback = new ApiClient.Callback() {
            @Override
            public void onResult(Response response) {
                if (!TextUtils.isEmpty(response.getContent())) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getContent());
                        // The city comes from a nested object and the ip from the top level; if
                        // the nested object is missing, getJSONObject throws before either field
                        // changes.
                        JSONObject dataObject = jsonObject.getJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 35));
                        city = dataObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 172));
                        ip = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 225));
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.warn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 176) + e.getMessage());
                    }
                }  else {
                    LogUtils.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 94));
                }
            }
        };
        // No request parameters are passed (null), and a decrypted string is given as the last
        // argument.
        httpClientManager.getAsyncWithParams(Base64DecryptUtils.decrypt(new byte[]{}, 59), null,
                httpResultCallback, HexDecryptUtils.decrypt(new byte[]{}, 120));

    }

    public String getIp() {
        return ip;
    }
}
