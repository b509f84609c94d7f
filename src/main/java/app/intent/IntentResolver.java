/*
 * Picks one activity among those that can handle an intent, so that a caller can pin the intent to
 * that activity's package. resolveActivity queries the package manager with the matched filters
 * included. It prefers one fixed package, then an activity whose filter declares the URI's host,
 * then a second fixed package, and finally the first entry by label.
 */
package app.intent;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 解析 intent 对应的 activity
 */
public class IntentResolver {

    /**
     * 为 intent 设置解析出的包名
     */
    public static void setResolvedPackage(Intent intent, Context context) {
        // Only intents carrying a data URI scheme are resolved; for any other intent the package
        // is left unset.
        if (intent == null || intent.getScheme() == null) {
            return;
        }
        ResolveInfo info = resolveActivity(intent, context);
        if (info == null) {
            return;
        }
        intent.setPackage(info.activityInfo.packageName);
    }

    /**
     * Returns null when nothing matches. A single match is returned without any ranking.
     */
    public static ResolveInfo resolveActivity(Intent intent, Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        // 处理该intent的activity 的配置信息
        List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (resolveInfo == null) {
            return null;
        }
        if (resolveInfo.size() == 1) {
            return resolveInfo.get(0);
        }
        // After the size-one check above, this only catches an empty list.
        if (resolveInfo.size() <= 1) {
            return null;
        }
        ResolveInfo genericInfo = null;
        ResolveInfo preferredInfo = null;
        // Sorting by display label makes the last fallback, entry 0, depend on label order rather
        // than on query order.
        Collections.sort(resolveInfo, new ResolveInfo.DisplayNameComparator(pm));
        // If a package appears more than once, the later entry in sorted order is the one kept.
        for (ResolveInfo i : resolveInfo) {
            if (TextUtils.equals(i.activityInfo.packageName, HexDecryptUtils.decrypt(new byte[]{}, 181))) {
                genericInfo = i;
            } else if (TextUtils.equals(i.activityInfo.packageName, HexDecryptUtils.decrypt(new byte[]{}, 199))) {
                preferredInfo = i;
            }
        }
        if (preferredInfo != null) {
            return preferredInfo;
        }
        // Example: three handlers, none of them the two named packages, and only the second
        // declares the URI's host; that second one is returned.
        for (ResolveInfo info : resolveInfo) {
            if (matchesDataAuthority(intent, info)) {
                return info;
            }
        }
        if (genericInfo != null) {
            return genericInfo;
        }
        return resolveInfo.get(0);
    }

    /**
     * True only when the filter accepts the URI's authority and one declared authority host equals
     * the URI host exactly. GET_RESOLVED_FILTER in the query is what fills info.filter.
     */
    public static boolean matchesDataAuthority(Intent intent, ResolveInfo info) {
        Uri data = intent.getData();
        if (data == null) {
            return false;
        }
        if (info.filter.hasDataAuthority(data)) {
            Iterator<IntentFilter.AuthorityEntry> it = info.filter.authoritiesIterator();
            // authoritiesIterator returns null for a filter that declares no authorities, hence
            // the null check.
            while (it != null && it.hasNext()) {
                if (TextUtils.equals(it.next().getHost(), data.getHost())) {
                    return true;
                }
            }
        }
        return false;
    }
}
