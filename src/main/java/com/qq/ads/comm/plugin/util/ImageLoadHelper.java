/*
 * Loads ad images into ImageViews and checks whether an ad item qualifies through a settings flag.
 * loadAdImage, loadAdImageWithFlag and loadNativeUnifiedImage get their URL from buildImageUrl,
 * which reads it from SDK settings keyed by ad position type, and pass it to the shared
 * ImageLoader singleton. loadImageByType picks a fixed string by an integer type instead. Most
 * methods read the SdkContext singleton, so it must be set up before they are called.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.adtype.AdPosType;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.core.settings.SdkSettings;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.image.ImageLoader;

public class ImageLoadHelper {
    /**
     * Both this and getConfigInt44 convert a fixed dp size to pixels using the context held by
     * SdkContext.
     */
    public static int getConfigInt15() {
        return ScreenUtil.dpToPx(SdkContext.getInstance().getContext(), 15);
    }

    public static int getConfigInt44() {
        return ScreenUtil.dpToPx(SdkContext.getInstance().getContext(), 44);
    }

    // Reads the image URL for the ad type from the settings, falling back to a built-in default.
    public static String buildImageUrl(AdPosType adPosType, boolean alternate) {
        String keyPrefix;
        String defaultValue;
        // The four full-screen types share one key prefix and default, and every other type,
        // NATIVEUNIFIEDAD included, takes the default branch.
        switch (adPosType) {
            case INTERSTITIAL3_FULL:
            case REWARDVIDEOAD:
            case REWARDVIDEOAD2:
            case UNIFIED_INTERSTITIAL_FULLSCREEN:
                keyPrefix = Base64DecryptUtils.decrypt(new byte[0], 96);
                defaultValue = alternate ? Base64DecryptUtils.decrypt(new byte[0], 206) : HexDecryptUtils.decrypt(new byte[0], 1);
                break;
            default:
                keyPrefix = Base64DecryptUtils.decrypt(new byte[0], 246);
                defaultValue = alternate ? Base64DecryptUtils.decrypt(new byte[0], 206) : HexDecryptUtils.decrypt(new byte[0], 54);
                break;
        }
        // The key is the prefix plus a shared suffix. When alternate is true, a further suffix is
        // added, so the alternate URL comes from its own setting with its own default.
        String settingKey = keyPrefix + HexDecryptUtils.decrypt(new byte[0], 119);
        return SdkContext.getInstance().getSettings().getStringValue(alternate ? settingKey + Base64DecryptUtils.decrypt(new byte[0], 34) : settingKey, defaultValue);
    }

    public static void loadImage(ImageView imageView) {
        loadNativeUnifiedImage(imageView, false);
    }

    public static void loadImageByType(ImageView imageView, int type, boolean alternate) {
        // Type 2 decodes an embedded Base64 image into a bitmap instead of loading a URL. Type 1
        // picks one of two strings by alternate, and any other type uses one fixed URL. A null
        // view does nothing.
        if (imageView != null && 2 != type) {
            String url;
            if (1 == type) {
                url = alternate ? Base64DecryptUtils.decrypt(new byte[0], 79) : Base64DecryptUtils.decrypt(new byte[0], 227);
            } else {
                url = HexDecryptUtils.decrypt(new byte[0], 109);
            }
            ImageLoader.getInstance().load(url, imageView);
        } else if (imageView != null) {
            imageView.setImageBitmap(ImageUtils.decodeBase64Bitmap(Base64DecryptUtils.decrypt(new byte[0], 83)));
        }
    }

    public static void loadAdImage(ImageView imageView, AdPosType adPosType) {
        loadAdImageWithFlag(imageView, adPosType, false);
    }

    public static void loadAdImageWithFlag(ImageView imageView, AdPosType adPosType, boolean alternate) {
        String buildImageUrl = buildImageUrl(adPosType, alternate);
        // Skips loading when the view is null or the resolved URL is empty, while
        // loadNativeUnifiedImage passes both straight to the loader.
        if (imageView != null && !TextUtils.isEmpty(buildImageUrl)) {
            ImageLoader.getInstance().load(buildImageUrl, imageView);
        }
    }

    public static void loadNativeUnifiedImage(ImageView imageView, boolean alternate) {
        ImageLoader.getInstance().load(buildImageUrl(AdPosType.NATIVEUNIFIEDAD, alternate), imageView);
    }

    public static boolean isValidAdItem(AdData data) {
        if (data == null || TextUtils.isEmpty(data.getImageUrl())) {
            return false;
        }
        SdkSettings settings = SdkContext.getInstance().getSettings();
        String signature = data.getSignature();
        // Reads an integer setting under a fixed key for this ad's signature, defaulting to 0. An
        // ad is valid only when it has an image URL and that value is exactly 1.
        return settings.getIntValue(HexDecryptUtils.decrypt(new byte[0], 164), signature, 0) == 1;
    }
}
