// Stand-in for the ad mediation SDK's MMFeedAd (outside code, no registry serves it): a native ad's texts and image
// address, and its image as the SDK hands it decoded, as supplied; under it, the ad SDK's description of the ad (its
// target and monitor links), which the project's native presenter reports and opens.
package com.xiaomi.ad.mediation.feedad;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayList;
import java.util.List;

public class MMFeedAd {
    private final String title;
    private final String description;
    private final String cta;
    private final List<String> images = new ArrayList<>();
    private final Bitmap image;
    private final BaseAdInfo adInfo = new BaseAdInfo();

    public MMFeedAd(String title, String description, String cta, String imageUrl, Bitmap image) {
        this.title = title;
        this.description = description;
        this.cta = cta;
        images.add(imageUrl);
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCTAText() {
        return cta;
    }

    public Bitmap getImage() {
        return image;
    }

    public List<String> getImageList() {
        return images;
    }

    public BaseAdInfo getAdInfo() {
        return adInfo;
    }
}
