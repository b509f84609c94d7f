/*
 * Launches activities for URLs and intents from the stored application Context. openUrl picks one
 * of three paths by URL prefix: two decoded prefixes open WebViewActivity with the URL, flag and
 * id passed as extras; web URLs go to one fixed package; anything else is parsed as an intent URI,
 * narrowed by restrictToBrowsable and handed to startIntent. startIntent chooses one package when
 * several activities match and falls back to launching the caller's unchanged intent. isTrustedUrl
 * checks a scheme and host suffixes and is not called by the other methods of this class.
 */
package app.landing;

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
     * Returns true as soon as one startActivity call completes without throwing; a null intent is
     * logged and returns false without any launch.
     */
    public static boolean startIntent(Intent intent) {
        Context app = AppGlobals.requireContext();
        if (app == null || intent == null) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 134),
                    Base64DecryptUtils.decrypt(new byte[]{}, 179));
            return false;
        }
        boolean started = false;
        // Only intents with no explicit package are resolved here, and the work is done on a copy,
        // so the caller's intent is left unchanged for the fallback launch below.
        if (TextUtils.isEmpty(intent.getPackage())) {
            Intent launchNew = new Intent(intent);
            // With no scheme the copy is launched as it is, without querying the PackageManager.
            if (launchNew.getScheme() != null) {
                PackageManager manager = app.getPackageManager();
                ResolveInfo target = null;
                // GET_RESOLVED_FILTER makes each ResolveInfo carry its matching IntentFilter,
                // which the host check below reads through info.filter.
                List<ResolveInfo> resolveInfoList = manager.queryIntentActivities(launchNew, PackageManager.GET_RESOLVED_FILTER);
                if (resolveInfoList != null) {
                    if (resolveInfoList.size() == 1) {
                        target = resolveInfoList.get(0);
                    } else if (resolveInfoList.size() > 1) {
                        // Sorting by display label gives a stable order, so the last-resort choice
                        // of entry 0 is the first match by label.
                        Collections.sort(resolveInfoList, new ResolveInfo.DisplayNameComparator(manager));
                        ResolveInfo systemApp = null;
                        ResolveInfo userApp = null;

                        // Looks for two packages whose names are decoded strings; if a package
                        // appears more than once, its last entry wins.
                        for (ResolveInfo info : resolveInfoList) {
                            if (TextUtils.equals(info.activityInfo.packageName, Base64DecryptUtils.decrypt(new byte[]{}, 68))) {
                                systemApp = info;
                            } else if (TextUtils.equals(info.activityInfo.packageName, Base64DecryptUtils.decrypt(new byte[]{}, 69))) {
                                userApp = info;
                            }
                        }

                        // Order of preference: the second package found above, then the first
                        // activity whose filter declares the intent's exact host, then the first
                        // package found above, then the first entry after sorting. Example: three
                        // matches, neither named package present, the second declaring the host,
                        // gives the second.
                        if (userApp != null) {
                            target = userApp;
                        } else {
                            // prefer an activity whose filter declares the data host
                            for (ResolveInfo info : resolveInfoList) {
                                boolean hostMatches = false;
                                // An intent with no data skips host matching, so the choice falls
                                // through to the named or first entry.
                                Uri uri = launchNew.getData();
                                // hasDataAuthority matches the authority as a whole; the loop then
                                // also requires the filter's host text to equal the URI host
                                // exactly.
                                if (uri != null && info.filter.hasDataAuthority(uri)) {
                                    Iterator<IntentFilter.AuthorityEntry> authorities = info.filter.authoritiesIterator();
                                    while (authorities != null && authorities.hasNext()) {
                                        if (TextUtils.equals(authorities.next().getHost(), uri.getHost())) {
                                            hostMatches = true;
                                            break;
                                        }
                                    }
                                }
                                if (hostMatches) {
                                    target = info;
                                    break;
                                }
                            }
                            if (target == null) {
                                if (systemApp == null) {
                                    target = resolveInfoList.get(0);
                                } else {
                                    target = systemApp;
                                }
                            }
                        }
                    }
                }

                // target stays null when the query returns null or an empty list, and the copy is
                // then launched without a package.
                if (target != null) {
                    launchNew.setPackage(target.activityInfo.packageName);
                }
            }
            // A failing launch, for example one with no matching activity, is logged and leaves
            // started false so the original intent is tried next.
            try {
                app.startActivity(launchNew);
                started = true;
            } catch (Exception e) {
                Logger2.logException(HexDecryptUtils.decrypt(new byte[]{}, 118),
                        HexDecryptUtils.decrypt(new byte[]{}, 73), e);
            }
        }
        // Also the only launch attempt for intents that already name a package, since those skip
        // the resolving branch.
        if (!started) {
            try {
                app.startActivity(intent);
                started = true;
            } catch (Exception e) {
                Logger2.logException(HexDecryptUtils.decrypt(new byte[]{}, 210),
                        Base64DecryptUtils.decrypt(new byte[]{}, 22), e);
            }
        }
        return started;
    }

    /**
     * True only when the scheme equals a decoded value, the host is non-empty and the host ends
     * with one of three decoded suffixes; since endsWith is plain text matching, any host ending
     * in that text passes. Parse errors are logged and give false.
     */
    public static boolean isTrustedUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            if (TextUtils.equals(uri.getScheme(), HexDecryptUtils.decrypt(new byte[]{}, 9))) {
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host)) {
                    if (!host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 177)) &&
                            !host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 14)) &&
                            !host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 168))) {
                        return false;
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            Logger2.logException(Base64DecryptUtils.decrypt(new byte[]{}, 224),
                    HexDecryptUtils.decrypt(new byte[]{}, 209), e);
        }
        return false;
    }

    /**
     * Reads appContext directly instead of calling requireContext, so a missing context returns
     * false rather than throwing; an empty URL is also rejected. Returns true only when a launch
     * was started without an exception.
     */
    public static boolean openUrl(String url, boolean needToReplace, int appId) {
        if (AppGlobals.appContext == null) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 216), HexDecryptUtils.decrypt(new byte[]{}, 206));
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 156), Base64DecryptUtils.decrypt(new byte[]{}, 119));
            return false;
        }

        try {
            // The values are concatenated with no separator and are only built and written when
            // debug logging is on.
            Logger2.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 0),
                    Base64DecryptUtils.decrypt(new byte[]{}, 243), url,
                    HexDecryptUtils.decrypt(new byte[]{}, 15), needToReplace + HexDecryptUtils.decrypt(new byte[]{}, 135) + appId);

            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application Context, not from an Activity.
            if (!TextUtils.isEmpty(url) && (url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 104))
                    || url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 63)))) {
                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 141),
                        Base64DecryptUtils.decrypt(new byte[]{}, 151));
                try {
                    Context app = AppGlobals.requireContext();

                    Intent wvIntent = new Intent(app, WebViewActivity.class);
                    wvIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle params = new Bundle();
                    params.putString(HexDecryptUtils.decrypt(new byte[]{}, 2), url);
                    params.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 192), needToReplace);
                    params.putInt(HexDecryptUtils.decrypt(new byte[]{}, 248), appId);
                    wvIntent.putExtras(params);
                    app.startActivity(wvIntent);
                    return true;

                } catch (Exception e) {
                    Logger2.logException(Base64DecryptUtils.decrypt(new byte[]{}, 38),
                            HexDecryptUtils.decrypt(new byte[]{}, 120), e);
                }
                return false;

            } else if (isWebUrl(url)) {
                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 242),
                        Base64DecryptUtils.decrypt(new byte[]{}, 198));

                Context app = AppGlobals.requireContext();
                if (!TextUtils.isEmpty(url) && isWebUrl(url)) {
                    try {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(url));
                        intent.setPackage(HexDecryptUtils.decrypt(new byte[]{}, 233));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        app.startActivity(intent);

                        return true;
                    } catch (Exception e) {
                        Logger2.logException(Base64DecryptUtils.decrypt(new byte[]{}, 38),
                                HexDecryptUtils.decrypt(new byte[]{}, 210), e);

                    }
                }

                return false;
            } else {
                // Intent.parseUri with flags 0 reads the URL as an intent URI; a parse failure is
                // logged, browserIntent stays null and the method ends with false.
                Intent browserIntent = null;
                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 96),
                        HexDecryptUtils.decrypt(new byte[]{}, 169));

                if (!TextUtils.isEmpty(url)) {
                    try {
                        browserIntent = Intent.parseUri(url, 0);
                    } catch (Exception e) {
                        Logger2.logException(Base64DecryptUtils.decrypt(new byte[]{}, 135),
                                Base64DecryptUtils.decrypt(new byte[]{}, 164), e);
                    }
                }
                if (browserIntent != null) {
                    // The intent is narrowed before startIntent resolves it, so only browsable
                    // activities can be chosen.
                    restrictToBrowsable(browserIntent);
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    return startIntent(browserIntent);
                }
            }

        } catch (Exception e) {
            Logger2.logException(Base64DecryptUtils.decrypt(new byte[]{}, 225),
                    HexDecryptUtils.decrypt(new byte[]{}, 229), e);
        }

        return false;
    }

    /**
     * Compares case-sensitively against two decoded prefixes; a null URL throws, and openUrl only
     * calls this after its empty check.
     */
    public static boolean isWebUrl(String url) {
        return url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 151))
                || url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 161));
    }

    /**
     * BROWSABLE limits matches to activities whose filters declare that category, clearing the
     * component forces resolution by filters, and dropping the four grant flags keeps the launched
     * activity from receiving URI permissions through the parsed intent. The selector is changed
     * the same way because Android resolves against the selector when one is set.
     */
    private static void restrictToBrowsable(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        Intent selector = intent.getSelector();
        if (selector != null) {
            selector.addCategory(Intent.CATEGORY_BROWSABLE);
            selector.setComponent(null);
        }
    }

}
