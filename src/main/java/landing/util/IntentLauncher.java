/*
 * Starts activities for links and intents from the application context held in AppContextHolder,
 * logging each failure through AppLog. openWebPage is the entry point: it sends web URLs to the
 * in-app WebViewActivity, sends links accepted by isPackageLink to a fixed package, and parses
 * anything else as an intent URI. That last case goes to startIntent, which picks a target package
 * when several activities match and falls back to the unmodified intent if the first launch fails.
 */
package landing.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.activity.WebViewActivity;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IntentLauncher {
    
    /**
     * Returns true once any startActivity call completes without throwing. An intent that already
     * names a package skips resolution and goes straight to the final start.
     */
    public static boolean startIntent(Intent intent) {
        Context context = AppContextHolder.getAppContext();
        if (context == null || intent == null) {
            AppLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 228),
                    Base64DecryptUtils.decrypt(new byte[]{}, 105));
            return false;
        }

        boolean result = false;

        if (TextUtils.isEmpty(intent.getPackage())) {
            // The copy receives the chosen package, so the caller's intent stays unchanged and can
            // be used as the fallback below.
            Intent intent2 = new Intent(intent);
            // Without a scheme no resolution is attempted, and the copy is started with no package
            // set.
            if (intent2.getScheme() != null) {
                final PackageManager localPackageManager = context.getPackageManager();

                List<ResolveInfo> queryIntentActivities = null;

                // GET_RESOLVED_FILTER fills resolveInfo.filter, which the host-matching loop below
                // reads.
                queryIntentActivities = localPackageManager.queryIntentActivities(intent2,
                        PackageManager.GET_RESOLVED_FILTER);

                ResolveInfo resolveInfo = null;
                if (queryIntentActivities != null) {
                    // A single match is used directly. An empty list leaves resolveInfo null, so
                    // no package is pinned.
                    if (queryIntentActivities.size() == 1) {
                        resolveInfo = queryIntentActivities.get(0);
                    } else if (queryIntentActivities.size() > 1) {
                        // 排序“按照App名称”排序，保证“名称”的稳定
                        Collections.sort(queryIntentActivities,
                                new ResolveInfo.DisplayNameComparator(localPackageManager));
                        // Selection order: the preferred-package match wins. Otherwise the first
                        // activity, in name order, whose filter has an authority with the same
                        // host as the data URI. Otherwise the fallback-package match, and finally
                        // the first sorted entry.
                        ResolveInfo preferredInfo = null;
                        ResolveInfo fallbackInfo = null;

                        for (ResolveInfo info : queryIntentActivities) {
                            // 记录两个指定包名的匹配项
                            if (TextUtils.equals(info.activityInfo.packageName,
                                    HexDecryptUtils.decrypt(new byte[]{}, 103))) {
                                fallbackInfo = info;
                            } else if (TextUtils.equals(info.activityInfo.packageName,
                                    HexDecryptUtils.decrypt(new byte[]{}, 0))) {
                                preferredInfo = info;
                            }
                        }

                        // 第一优先级：首选包名
                        if (preferredInfo != null) {
                            resolveInfo = preferredInfo;
                        } else {
                            // 第二优先级：DeepLink解析（优先判断Host）
                            for (ResolveInfo resolveInfo2 : queryIntentActivities) {
                                boolean bopen = false;

                                Uri uri = intent2.getData();

                                // DeepLink判断
                                if (uri != null) {
                                    // hasDataAuthority must accept the URI first. The loop then
                                    // also requires an authority entry whose host string equals
                                    // the URI host exactly.
                                    if (resolveInfo2.filter.hasDataAuthority(uri)) {
                                        for (Iterator<IntentFilter.AuthorityEntry> it = resolveInfo2.filter
                                                .authoritiesIterator();
                                                it != null && it.hasNext();) {
                                            IntentFilter.AuthorityEntry ae = it.next();
                                            if (TextUtils.equals(ae.getHost(), uri.getHost())) {
                                                bopen = true;
                                                break;
                                            }
                                        }
                                    }
                                }

                                if (bopen) {
                                    resolveInfo = resolveInfo2;
                                    break;
                                }
                            }

                            // DeepLink解析失败，选择备选包名，否则选择第一个
                            if (resolveInfo == null) {
                                if (fallbackInfo == null) {
                                    // Because the list was sorted by display name, this choice is
                                    // stable for the same set of installed apps.
                                    resolveInfo = queryIntentActivities.get(0);
                                } else {
                                    resolveInfo = fallbackInfo;
                                }
                            }
                        }
                    }
                }

                if (resolveInfo != null) {
                    // Pinning the package stops the system from offering a chooser for the copy.
                    intent2.setPackage(resolveInfo.activityInfo.packageName);
                }
            }
            try {
                context.startActivity(intent2);
                result = true;
            } catch (Exception e) {
                AppLog.logException(Base64DecryptUtils.decrypt(new byte[]{}, 38),
                        HexDecryptUtils.decrypt(new byte[]{}, 41), e);
                result = false;
            }
        }
        // Runs when the intent already had a package or the copy failed to start. It starts the
        // original intent exactly as the caller passed it.
        if (!result) {
            try {
                context.startActivity(intent);
                result = true;
            } catch (Exception e) {
                AppLog.logException(HexDecryptUtils.decrypt(new byte[]{}, 2),
                        HexDecryptUtils.decrypt(new byte[]{}, 153), e);
                result = false;
            }
        }
        return result;
    }

    

    /**
     * Returns true only when the scheme equals one fixed value and the host ends with one of three
     * fixed suffixes. A parse exception is logged and yields false.
     */
    public static boolean isTrustedUrl(String url) {
        // 判断域名后缀
        boolean trusted = false;

        try {
            Uri uri = Uri.parse(url);

            if (TextUtils.equals(uri.getScheme(), Base64DecryptUtils.decrypt(new byte[]{}, 225))) {

                String host = uri.getHost();

                if (!TextUtils.isEmpty(host)) {
                    if (host.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 119)) ||
                            host.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 22)) ||
                            host.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 73))) {
                        trusted = true;
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException(HexDecryptUtils.decrypt(new byte[]{}, 237),
                    Base64DecryptUtils.decrypt(new byte[]{}, 13), e);
        }

        return trusted;
    }

    /**
     * Returns true only when the launch chosen by the URL's prefix did not throw. For intent URIs
     * the result is whatever startIntent returns.
     */
    public static boolean openWebPage(String url, boolean enableHardware, int effectCode) {
        // Reads the field directly, so a missing context is logged and returns false instead of
        // throwing as getAppContext would.
        Context context = AppContextHolder.appContext;

        if (context == null) {
            AppLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 51),
                    Base64DecryptUtils.decrypt(new byte[]{}, 87));
            return false;
        }

        if (TextUtils.isEmpty(url)) {
            AppLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 243),
                    Base64DecryptUtils.decrypt(new byte[]{}, 85));
            return false;
        }

        String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 76);

        try {
            AppLog.logDebugConcat(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 159), url,
                    HexDecryptUtils.decrypt(new byte[]{}, 162),
                    enableHardware + Base64DecryptUtils.decrypt(new byte[]{}, 207) + effectCode);

            boolean bWebUrl = false;
            // A URL counts as a web URL when it starts with either of two fixed prefixes.
            if (TextUtils.isEmpty(url) || (!url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 255))
                    && !url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 111)))) {
                bWebUrl = false;
            } else {
                bWebUrl = true;
            }

            if (bWebUrl) { // WebUrl
                AppLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 193),
                        Base64DecryptUtils.decrypt(new byte[]{}, 134));
                try {
                    Context appContext = AppContextHolder.getAppContext();
                    Intent intent = new Intent(appContext, WebViewActivity.class);
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Bundle bundle = new Bundle();
                    // WebViewActivity receives the URL, the hardware flag and the effect code as
                    // extras under fixed keys.
                    bundle.putString(Base64DecryptUtils.decrypt(new byte[]{}, 30), url);
                    bundle.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 191), enableHardware);
                    bundle.putInt(HexDecryptUtils.decrypt(new byte[]{}, 85), effectCode);

                    intent.putExtras(bundle);
                    appContext.startActivity(intent);
                } catch (Exception ae) {
                    AppLog.logException(HexDecryptUtils.decrypt(new byte[]{88, 57, 87, 51, 90, 52, 83, 3,
                                    98, 5, 96, 53, 65, 40, 68, 55}, 20),
                            Base64DecryptUtils.decrypt(new byte[]{}, 248), ae);
                    return false;
                }
            } else {
                // 判断是否为交由指定包处理的链接
                if (isPackageLink(url)) {
                    AppLog.logDebug(HexDecryptUtils.decrypt(new byte[]{69, 36, 74, 46, 71, 41, 78, 30,
                                    127, 24, 125, 40, 92, 53, 89, 42}, 9),
                            Base64DecryptUtils.decrypt(new byte[]{}, 47));
                    boolean openLinkWithIntent = false;

                    Context context2 = AppContextHolder.getAppContext();
                    if (!TextUtils.isEmpty(url)) {
                        if (isPackageLink(url)) {
                            try {
                                Intent linkIntent = new Intent();
                                linkIntent.setData(Uri.parse(url));
                                // The data URI is bound to a single fixed package, so no other app
                                // can handle the link.
                                linkIntent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 163));

                                linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // These flags keep the launched task out of the recents list and
                                // allow a new task on each launch, in addition to the NEW_TASK
                                // that the application context needs.
                                linkIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                linkIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                context2.startActivity(linkIntent);
                                openLinkWithIntent = true;
                            } catch (Exception ex) {
                                AppLog.logException(HexDecryptUtils.decrypt(new byte[]{}, 220),
                                        Base64DecryptUtils.decrypt(new byte[]{}, 133), ex);
                            }
                        }
                    }

                    // False when the fixed package cannot be started, for example when it is not
                    // installed.
                    return openLinkWithIntent;
                } else {
                    AppLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 89),
                            HexDecryptUtils.decrypt(new byte[]{}, 144));

                    Intent intent = null;
                    try {
                        if (!TextUtils.isEmpty(url)) {
                            // With flags 0, parseUri turns an intent-scheme string into its
                            // described intent, and turns any other URI into a view intent with
                            // that data.
                            intent = Intent.parseUri(url, 0);
                        }
                    } catch (Exception e) {
                        AppLog.logException(Base64DecryptUtils.decrypt(new byte[]{}, 232),
                                HexDecryptUtils.decrypt(new byte[]{}, 75), e);
                        intent = null;
                    }

                    if (intent != null) {
                        // Adding BROWSABLE and clearing the component and selector restrict the
                        // parsed intent to activities that accept browsable links, ignoring any
                        // explicit class named inside the URI string.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        boolean startActivitySuccess = startIntent(intent);
                        return startActivitySuccess;
                    }
                }

                // Reached when parsing threw or the URL was empty, so nothing was launched.
                return false;
            }
        } catch (Exception ex) {
            AppLog.logException(HexDecryptUtils.decrypt(new byte[]{}, 157),
                    HexDecryptUtils.decrypt(new byte[]{}, 216), ex);
            return false;
        }

        // Only the web-URL branch reaches here, after WebViewActivity started without an
        // exception.
        return true;
    }

    /**
     * Calls startsWith directly, so content must be non-null. openWebPage rejects empty URLs
     * before calling it.
     */
    public static boolean isPackageLink(String content) {
        return content.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 122))
                || content.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 134));
    }
}
