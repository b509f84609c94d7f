// Stand-in for the ad SDK's image loader (com.qq.e.comm.plugin.image.ImageLoader): loads nothing.
package com.qq.e.comm.plugin.image;

import android.widget.ImageView;

public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(String url, ImageView imageView) {
    }
}
