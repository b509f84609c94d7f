/*
 * Collects identifiers for device info: an SDK info object holding the OS level, the joined
 * channel list and fixed fields, and a provider ID fetched from a content provider through
 * ContentProviderClient.call. The two static fields hold state across calls. cachedProviderId
 * keeps the fetched result, and queryEnabled stops the provider from being queried again, even
 * when the first query failed or returned nothing.
 */
package app.profile;

import app.ads.util.LogUtils;
import app.ads.util.SdkContext;
import app.reflect.ChannelCollector;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.List;

import org.json.JSONObject;

public class ProviderIdReader {

    /**
     * Cleared just before the first query. Once it is false, fetchProviderId returns the cache,
     * possibly null, without trying again.
     */
    public static boolean queryEnabled = true;
    public static String cachedProviderId;

    /**
     * Errors while filling the object are logged, and the partly filled object is still returned.
     * In debug mode the whole JSON is logged.
     */
    public static JSONObject buildSdkInfo(Context context) {
        JSONObject sdkInfo = new JSONObject();
        try {
            sdkInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 247), Build.VERSION.SDK_INT);
            sdkInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 96), joinAccountIds(context));

            // A constant number, the same on every call.
            sdkInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 43), 523);
            sdkInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 12), HexDecryptUtils.decrypt(new byte[]{}, 229));
        } catch (Throwable ex) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 252), ex);
        }
        if (SdkContext.isDebugOn()) {
            String infoNotice = HexDecryptUtils.decrypt(new byte[]{}, 139) + sdkInfo.toString();
            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 97), infoNotice);
        }
        return sdkInfo;
    }

    /**
     * Joins the channel names in list order with a separator between them. Three entries a, b, c
     * give a, separator, b, separator, c. A null or empty list gives null.
     */
    public static String joinAccountIds(Context context) {
        String joinedChannels = null;
        List<String> channels = ChannelCollector.getChannelList(context);
        if (channels != null && channels.size() > 0) {
            boolean isFirstChannel = true;
            for (String channel : channels) {
                if (isFirstChannel) {
                    isFirstChannel = false;
                    joinedChannels = channel;
                } else {
                    joinedChannels += HexDecryptUtils.decrypt(new byte[]{}, 190) + channel;
                }
            }
        }
        return joinedChannels;
    }

    // The provider is queried at most once; later calls return the cached value.
    public static String fetchProviderId(Context context) {
        // A non-empty cached value is returned at once.
        if (!TextUtils.isEmpty(cachedProviderId)) {
            return cachedProviderId;
        }
        if (!queryEnabled) {
            return cachedProviderId;
        }
        // The flag is cleared before the query, so an exception or an empty reply still prevents a
        // second attempt.
        queryEnabled = false;
        ContentResolver resolver = context.getContentResolver();
        Uri provider = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 211));
        ContentProviderClient client = null;
        try {
            // If no provider matches the URI, the client is null and the next call throws; the
            // catch below logs this, and the cache stays unset.
            client = resolver.acquireContentProviderClient(provider);
            String method = Base64DecryptUtils.decrypt(new byte[]{}, 57);
            // A null reply also ends in the catch block.
            Bundle reply = client.call(method, "", new Bundle());
            String bundleExtra = HexDecryptUtils.decrypt(new byte[]{}, 185);
            String info = reply.getString(bundleExtra);
            if (!TextUtils.isEmpty(info)) {
                JSONObject obj = new JSONObject(info);
                String key = HexDecryptUtils.decrypt(new byte[]{}, 33);
                // getString throws if the key is missing, which leaves the cache null.
                cachedProviderId = obj.getString(key);
            }
        } catch (Exception ex) {
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 180), Base64DecryptUtils.decrypt(new byte[]{}, 59), ex);
        } finally {
            if (client != null) {
                // close() is available from API 24 on and release() is used before that. Because
                // it sits in finally, the client is freed on every exit path.
                if (Build.VERSION.SDK_INT >= 24) {
                    client.close();
                } else {
                    client.release();
                }
            }
        }
        return cachedProviderId;
    }
}
