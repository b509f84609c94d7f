package app.ads.sdk.core.internal.ad.nativead;

import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * A loaded native ad as the SDK hands it to the game: the ad it was made from.
 */
public class NativeAdWrapper extends NativeAdData {
    public BaseAdInfo adInfo;

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
