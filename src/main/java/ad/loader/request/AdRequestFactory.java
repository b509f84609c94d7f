/*
 * Creates a fresh AdRequest on each call, choosing one of two fixed base URLs depending on whether
 * SdkEnvironment reports a staging environment.
 */
package ad.loader.request;

import adsdk.core.base.internal.impl.util.SdkEnvironment;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class AdRequestFactory {
    public static AdRequest createRequest() {
        if (SdkEnvironment.isStaging()) {
            return new AdRequest(Base64DecryptUtils.decrypt(new byte[]{}, 210));
        } else {
            return new AdRequest(HexDecryptUtils.decrypt(new byte[]{}, 211));
        }
    }
}
