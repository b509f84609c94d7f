/*
 * Checks an ad item against an ordered chain of validators, each of which can be switched on by
 * per-position config values. validateAll stops at the first validator that returns false. The
 * order set in the static block matters: the not-null check on the target spec runs first, so the
 * later validators can call getTargetSpec() without their own null check.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.cache.AdEventReporter;
import com.qq.e.comm.plugin.cache.AdManager;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.core.config.ConfigReader;
import com.qq.e.comm.plugin.extended.ExtendedAdData;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.model.AdTargetSpec;

import java.util.ArrayList;
import java.util.List;

public class AdValidator {
    /**
     * Filled once in the static block; appending here changes the chain for every caller, and list
     * order is evaluation order.
     */
    public static final List<Validator> validators = new ArrayList();
    public static final String logTag = HexDecryptUtils.decrypt(new byte[]{}, 86);

    static {
        validators.add(new NotNullValidator());
        validators.add(new RangeValidator());
        validators.add(new HttpValidatorAA());
        validators.add(new CacheValidator());
    }

    public static boolean validateAll(AdItem adItem) {
        for (Validator validate : validators) {
            if (!validate.validate(adItem)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Passes any item unless the position's config value is nonzero, the spec has extended mode
     * enabled, and the item is ExtendedAdData; only then are the stricter checks applied.
     */
    public static class HttpValidatorAA implements Validator {
        public HttpValidatorAA() {
        }

        @Override
        public boolean validate(AdItem adItem) {
            if (SdkContext.getInstance().getConfigReader().getPosInt(HexDecryptUtils.decrypt(new byte[]{}, 193), adItem.getPosId(), 0) != 0 && adItem.getTargetSpec().isExtendedEnabled() && (adItem instanceof ExtendedAdData)) {
                ExtendedAdData extendedAdData = (ExtendedAdData) adItem;
                String targetId = extendedAdData.getTargetId();
                if (TextUtils.isEmpty(targetId)) {
                    return false;
                }
                String extraInfo = extendedAdData.getExtraInfo();
                int creativeType = extendedAdData.getCreativeType();
                boolean notReady = !extendedAdData.isReady();
                boolean isSpecialAd = AdUtil.isSpecialAd(extendedAdData.getAdInfo());
                boolean restricted = extendedAdData.getAdInfo() != null && extendedAdData.getAdInfo().isRestricted();
                ErrorLogger.logWithTag(AdValidator.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 160) + targetId + HexDecryptUtils.decrypt(new byte[]{}, 84) + creativeType
                        + HexDecryptUtils.decrypt(new byte[]{}, 168)
                        + extraInfo + Base64DecryptUtils.decrypt(new byte[]{}, 198) + notReady + Base64DecryptUtils.decrypt(new byte[]{}, 198) + isSpecialAd);
                // Only creative types 30 and 1000 pass; for example type 30 with empty extra info,
                // ready, not special and not restricted returns true, while type 31 returns false.
                if (creativeType != 30 && creativeType != 1000) {
                    return false;
                }
                // The restricted flag is checked here but is not written to the log line above.
                if (!TextUtils.isEmpty(extraInfo) || notReady || isSpecialAd || restricted) {
                    return false;
                }
            }
            return true;
        }
    }

    public static class NotNullValidator implements Validator {
        public NotNullValidator() {
        }

        @Override
        public boolean validate(AdItem adItem) {
            return adItem.getTargetSpec() != null;
        }
    }

    public interface Validator {
        boolean validate(AdItem adItem);
    }

    /**
     * Enabled by default because the position config value defaults to 1. With a non-empty cache
     * tag the item fails only when the tag equals one decrypted constant; with no tag it reports
     * event 0, looks the spec up in the AdManager, and if nothing is found reports event 1 and
     * fails.
     */
    public static class CacheValidator implements Validator {
        public CacheValidator() {
        }

        @Override
        public boolean validate(AdItem adItem) {
            boolean valid = true;
            if (SdkContext.getInstance().getConfigReader().getPosInt(Base64DecryptUtils.decrypt(new byte[]{}, 139), adItem.getPosId(), 1) != 0) {
                AdTargetSpec spec = adItem.getTargetSpec();
                String cacheTag = spec.getCacheTag();
                if (!TextUtils.isEmpty(cacheTag)) {
                    valid = !HexDecryptUtils.decrypt(new byte[]{}, 229).equals(cacheTag);
                } else {
                    valid = false;
                    AdEventReporter.report(0, adItem.getAdType(), spec);
                    if (AdManager.getInstance().find(spec) != null) {
                        valid = true;
                    }
                    if (!valid) {
                        AdEventReporter.report(1, adItem.getAdType(), spec);
                    }
                }
            }
            return valid;
        }
    }

    /**
     * Rejects the item when the environment's version code lies outside the spec's range; it only
     * runs when the position's config value is nonzero, which defaults to off.
     */
    public static class RangeValidator implements Validator {
        public RangeValidator() {
        }

        @Override
        public boolean validate(AdItem adItem) {
            ConfigReader config = SdkContext.getInstance().getConfigReader();
            String posId = adItem.getPosId();
            String key = Base64DecryptUtils.decrypt(new byte[]{}, 119);
            boolean valid = true;
            if (config.getPosInt(key, posId, 0) != 0) {
                AdTargetSpec spec = adItem.getTargetSpec();
                int maxVersion = spec.getMaxVersion();
                int minVersion = spec.getMinVersion();
                int currentVersion = SdkContext.getInstance().getEnvironment().getVersionCode();
                // A maxVersion of zero or less means no upper bound: with min 100 and max 0,
                // version 150 passes and version 90 fails; with max 120, version 150 also fails.
                if (currentVersion < minVersion || (maxVersion > 0 && currentVersion > maxVersion)) {
                    valid = false;
                }
            }
            return valid;
        }
    }

    public static String getLogTag() {
        return logTag;
    }
}
