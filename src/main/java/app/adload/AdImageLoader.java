/*
 * Downloads each ad image on its own new thread and keeps it in a static map keyed by address. A
 * null value marks a download in flight, so another request for that address returns at once. A
 * decoded bitmap replaces the marker, and a failed decode or a thrown error removes it so a later
 * request tries again.
 */
package app.adload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import ad.manager.AdRequest;

/**
 * Fetches the image of a loaded ad (its "imageUrl" param) ahead of showing, once per address.
 */
public class AdImageLoader {
    public static final Map<String, Bitmap> images = new HashMap<>();

    public static void loadAdImage(AdRequest request) {
        final String url = request.getParam("imageUrl");
        synchronized (images) {
            if (TextUtils.isEmpty(url) || images.containsKey(url)) {
                return;
            }
            images.put(url, null);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    synchronized (images) {
                        if (bitmap != null) {
                            images.put(url, bitmap);
                        } else {
                            images.remove(url);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    synchronized (images) {
                        // If closing the stream throws after the bitmap was stored, this check
                        // keeps the bitmap.
                        if (images.get(url) == null) {
                            images.remove(url);
                        }
                    }
                }
            }
        }).start();
    }
}
