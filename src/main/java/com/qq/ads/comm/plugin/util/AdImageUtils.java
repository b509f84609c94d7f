/*
 * Loads ad images into ImageView widgets and answers a config question about ads.
 * loadNativeAdImage, loadAdImage, loadAdImageWithFlag and loadImage all go through buildImageUrl,
 * which picks strings by ad type and flag and passes them to the plugin config, then hand the
 * result to the shared ImageLoader. loadImageByType picks its source by an integer type instead,
 * and the last two methods convert fixed dp sizes to pixels.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.core.config.DevEvnConfig;
import com.qq.e.comm.plugin.image.ImageLoader;
import com.qq.e.comm.plugin.model.AdData;

public class AdImageUtils {

    public static void loadNativeAdImage(ImageView imageView, boolean cacheRandom) {
        // The type is fixed to NATIVEUNIFIEDAD, and cacheRandom is passed through as the
        // useDefaultUrl flag.
        String url = buildImageUrl(AdType.NATIVEUNIFIEDAD, cacheRandom);
        ImageLoader.getInstance().load(url, imageView);
    }

    public static void loadAdImage(ImageView imageView, AdType type) {
        loadAdImageWithFlag(imageView, type, false);
    }

    public static void loadAdImageWithFlag(ImageView imageView, AdType type, boolean useDefaultUrl) {
        String url = buildImageUrl(type, useDefaultUrl);
        // Skips loading when the view is null or buildImageUrl returns null or empty, so
        // ImageLoader never receives either.
        if (imageView != null && !TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().load(url, imageView);
        }
    }

    public static String buildImageUrl(AdType type, boolean useDefaultUrl) {
        String base = "";
        String suffix = "";
        // Four full-screen or reward types share one pair of strings, and every other type falls
        // to default. A null type throws NullPointerException here.
        switch (type) {
            case INTERSTITIAL3_FULL:
            case REWARDVIDEOAD:
            case REWARDVIDEOAD2:
            case UNIFIED_INTERSTITIAL_FULLSCREEN:
                base = HexDecryptUtils.decrypt(new byte[]{}, 12);
                suffix = useDefaultUrl ? Base64DecryptUtils.decrypt(new byte[]{}, 68) : HexDecryptUtils.decrypt(new byte[]{}, 66);
                break;
            default:
                base = Base64DecryptUtils.decrypt(new byte[]{}, 83);
                suffix = useDefaultUrl ? Base64DecryptUtils.decrypt(new byte[]{}, 68) : Base64DecryptUtils.decrypt(new byte[]{}, 112);
                break;
        }
        // The shared tail is appended to whichever base the switch chose.
        String imageUrl = base +
                HexDecryptUtils.decrypt(new byte[]{}, 169);
        // A true flag appends an extra piece, so the two flag values form different first
        // arguments for getString.
        if (useDefaultUrl) {
            imageUrl += HexDecryptUtils.decrypt(new byte[]{}, 242);
        }
        DevEvnConfig config = PluginManager.getInstance().getConfig();
        // The result is whatever the config's getString returns for the assembled string and the
        // chosen suffix.
        return config.getString(imageUrl, suffix);
    }

    public static void loadImage(ImageView imageView) {
        loadNativeAdImage(imageView, false);
    }

    // Type 2 is decoded locally; other types are loaded by URL.
    public static void loadImageByType(ImageView imageView, int imageType, boolean useOtherDomain) {
        if (imageView != null) {
            if (2 == imageType) {
                imageView.setImageBitmap(ImageUtil.decodeBitmap(Base64DecryptUtils.decrypt(new byte[]{}, 254)));
            } else {
                String url;
                // Type 1 picks one of two strings by useOtherDomain. Any type other than 1 or 2,
                // including 0 or a negative value, uses the single hex string.
                if (1 == imageType) {
                    url = useOtherDomain ? Base64DecryptUtils.decrypt(new byte[]{}, 198) : Base64DecryptUtils.decrypt(new byte[]{}, 242);
                } else {
                    url = HexDecryptUtils.decrypt(new byte[]{}, 81);
                }
                ImageLoader.getInstance().load(url, imageView);
            }
        }
    }

    public static boolean isValidAdImage(AdData ad) {
        DevEvnConfig config;
        String key;
        String value;
        // Returns false before touching the plugin config when there is no ad or no image URL.
        if (ad == null || TextUtils.isEmpty(ad.getImageUrl())) {
            return false;
        }
        config = PluginManager.getInstance().getConfig();
        key = Base64DecryptUtils.decrypt(new byte[]{}, 38);
        value = ad.getPosId();

        // True only when the config's int for this key and the ad's position id is exactly 1.
        return config.getInt(key, value, 0) == 1;
    }

    public static int getPrimaryConfigInt() {
        // Reads no config value. It converts a fixed 15 dp to pixels with the plugin context, so
        // the result depends on screen density.
        int value = ScreenUtil.dpToPx(PluginManager.getInstance().getContext(), 15);
        return value;
    }

    public static int getSecondaryConfigInt() {
        // Same conversion as getPrimaryConfigInt, but for 44 dp.
        int value = ScreenUtil.dpToPx(PluginManager.getInstance().getContext(), 44);
        return value;
    }
}
