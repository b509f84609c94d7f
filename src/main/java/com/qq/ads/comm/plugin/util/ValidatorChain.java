/*
 * Runs an ad through a fixed, ordered chain of checks and reports whether all of them passed. The
 * static block registers the four validators once, and validate stops at the first one that fails.
 * Later checks can therefore rely on earlier ones, for example on the slot being non-null after
 * NotNullChecker. Three of the checks are gated by a per-placement setting read through
 * SdkContext. ActionChecker also sends exposure reports and consults ExposureCache.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.exposure.ExposureCache;
import com.qq.e.comm.plugin.exposure.ExposureReporter;
import com.qq.e.comm.plugin.item.ExtendedAdItem;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.model.AdSlot;
import com.qq.e.comm.plugin.core.SdkContext;

import java.util.ArrayList;
import java.util.List;

public class ValidatorChain {

    /**
     * Order matters: NotNullChecker must come first because the later validators call getSlot()
     * and use the result without a null check.
     */
    public static final List<Validator> validators = new ArrayList<Validator>();
    /**
     * 统一的 log tag.
     */
    public static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 126);

    static {
        validators.add(new NotNullChecker());
        validators.add(new TimeWindowChecker());
        validators.add(new HybridChecker());
        validators.add(new ActionChecker());
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * 依次执行所有校验，任意一个不通过即返回 {@code false}
     */
    public static boolean validate(AdData adData) {
        // adData itself must be non-null, since the first validator calls a method on it.
        for (Validator validator : validators) {
            if (!validator.check(adData)) {
                return false;
            }
        }
        return true;
    }

    public interface Validator {
        /**
         * @param data 广告数据
         * @return 校验通过时为 {@code true}
         */
        boolean check(AdData data);
    }

    /**
     * 检查是否存在广告数据
     */
    public static class NotNullChecker implements Validator {
        @Override
        public boolean check(AdData adData) {
            // Passes whenever the slot exists; none of the slot's fields are checked.
            return adData.getSlot() != null;
        }
    }

    /**
     * 开关打开时，检查当前时间是否在广告槽给定的范围内
     */
    public static class TimeWindowChecker implements Validator {
        @Override
        public boolean check(AdData adData) {
            // Off by default, so a placement without this setting skips the window check.
            boolean check = SdkContext.getInstance().getSettings()
                    .getInt(HexDecryptUtils.decrypt(new byte[]{}, 8), adData.getPosId(), 0) != 0;
            if (check) {
                AdSlot slot = adData.getSlot();
                int endMs = slot.getEndTime();
                int startMs = slot.getStartTime();
                int nowMs = SdkContext.getInstance().getClock().getCurrentTime();
                // An end time of 0 or less means there is no upper bound. Example: start 100, end
                // 0, now 500 passes; start 100, end 400, now 500 fails.
                if (nowMs < startMs || (endMs > 0 && nowMs > endMs)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 开关打开时，检查 ExtendedAdItem 的包名、检查类型和检查结果
     */
    public static class HybridChecker implements Validator {

        @Override
        public boolean check(AdData adData) {
            // This gate is off by default for each placement.
            boolean extraCgiCheck = SdkContext.getInstance().getSettings()
                    .getInt(HexDecryptUtils.decrypt(new byte[]{}, 89), adData.getPosId(), 0) != 0;
            if (!extraCgiCheck) {
                return true;
            }
            if (!adData.getSlot().isHybrid()) {
                // 条件不成立，跳过
                return true;
            }
            // Plain AdData without package details passes.
            if (!(adData instanceof ExtendedAdItem)) {
                return true;
            }
            String pkgName = ((ExtendedAdItem) adData).getPackageName();

            if (TextUtils.isEmpty(pkgName)) {
                return false;
            }

            String checkRet = ((ExtendedAdItem) adData).getCheckResult();
            int checkType = ((ExtendedAdItem) adData).getCheckType();
            boolean showFlag = ((ExtendedAdItem) adData).getShowFlag();
            boolean isWhiteAds = AdInstallUtil.isSpecialOrTypeCode(((ExtendedAdItem) adData).getAdInfo());
            boolean isActivate = ((ExtendedAdItem) adData).getAdInfo() != null
                    && ((ExtendedAdItem) adData).getAdInfo().isActivated();

            Logger2.log(logTag, HexDecryptUtils.decrypt(new byte[]{},
                    180) + pkgName + Base64DecryptUtils.decrypt(new byte[]{}, 130) + checkType
                    + Base64DecryptUtils.decrypt(new byte[]{}, 214) + checkRet + HexDecryptUtils
                    .decrypt(new byte[]{}, 83) + !showFlag +
                    Base64DecryptUtils.decrypt(new byte[]{}, 127) + isWhiteAds);
            // The ad passes only if all of these hold: the check type is 30 or 1000, the check
            // result is empty, the show flag is set, isSpecialOrTypeCode is false and the AdInfo
            // is not activated. Any one condition failing fails the ad.
            if (((checkType != 30) && (checkType != 1000)) || !TextUtils.isEmpty(checkRet) || !showFlag
                    || isWhiteAds || isActivate) {
                return false;
            }
            return true;
        }
    }

    /**
     * 开关打开时，按广告槽的行动号判断是否通过
     */
    public static class ActionChecker implements Validator {

        @Override
        public boolean check(AdData adData) {
            // Unlike the other gated checks, this gate defaults to on.
            boolean extraCgiCheck = SdkContext.getInstance().getSettings()
                    .getInt(HexDecryptUtils.decrypt(new byte[]{}, 174), adData.getPosId(), 1) != 0;
            if (!extraCgiCheck) {
                return true;
            }

            AdSlot adSlot = adData.getSlot();
            String actionCode = adSlot.getActionCode();

            if (TextUtils.isEmpty(actionCode)) {
                // 行动号为空时，以缓存中是否存在数据为准
                ExposureReporter.report(0, adData.getPosType(), adSlot);

                boolean pass = false;
                if (ExposureCache.getInstance().get(adSlot) != null) {
                    pass = true;
                }

                if (!pass) {
                    ExposureReporter.report(1, adData.getPosType(), adSlot);
                }
                return pass;
            }

            // A non-empty action code fails only when it equals one configured string; any other
            // value passes.
            boolean isExcluded = (HexDecryptUtils.decrypt(new byte[]{},
                    220).equals(actionCode));
            return !isExcluded;
        }
    }


}
