/*
 * Builds an extended URL string from a given URL using downloaded rule config. A shared instance
 * is set up once through b: it stores the application context, loads a base parameter map, and
 * refreshes rules on a background thread. a(String) picks the first rule matching the URL, builds
 * one entry per enabled rule parameter, and may add a signature entry. It returns null on any
 * missing input or on failure.
 */
package com.tencent.ams.a.a.a;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.i0.v;
import com.tencent.ams.a.a.b.g;
import com.tencent.ams.a.a.c.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class a_2 {
    public static Context d;
    /**
     * Created eagerly; a() always returns this same instance.
     */
    public static a_2 c = new a_2();
    /**
     * Set only after setup succeeds, so a failed setup leaves it false and the next call to b
     * tries again.
     */
    public boolean a;
    /**
     * Loaded once. Each request works on a copy, so rule-specific extras never change it.
     */
    public Map<String, String> b_3;

    public static a_2 a() {
        return c;
    }

    private void a(final Context context, final String extra) {
        // b checks the flag without a lock. Checking again inside the lock means that when two
        // callers race, only one of them runs setup.
        synchronized (this) {
            if (!this.a) {
                try {
                    // The static field holds the application context, never the caller's Activity.
                    d = context.getApplicationContext();
                    if (this.b_3 == null) {
                        this.b_3 = com.tencent.ams.a.a.c.b.a(d);
                    }
                    c_2.c(d);
                    // Set after c_2.c(d), so if that call throws, the instance stays
                    // uninitialised.
                    this.a = true;
                    // Refresh the rule config in the background
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                // The refresh uses the caller's original context and ignores any
                                // error. A failed refresh leaves c_2.a() returning whatever config
                                // it already had.
                                c_2.c(context, extra);
                            } catch (Exception e) {
                            }
                        }
                    }).start();
                } catch (Exception e) {
                }
            }
        }
    }

    public String a(String url) {
        com.tencent.ams.a.b.a_2.a(Base64DecryptUtils.decrypt(new byte[]{}, 165) + url);
        com.tencent.ams.a.a.b.b ruleItem = null;
        try {
            // Returns null if b has never completed, because b_3 is still null.
            if (TextUtils.isEmpty(url) || this.b_3 == null) {
                return null;
            }
            String part = com.tencent.ams.a.a.c.a_2.b(url);
            if (TextUtils.isEmpty(part)) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            g config = c_2.a();
            if (config == null || config.b == null || config.b.size() == 0) {
                return null;
            }
            // On a key clash, the rule extras added below override the base values.
            Map hashMap = new HashMap(this.b_3);
            long currentTimeMillis = System.currentTimeMillis();
            // Take the first rule whose key the parsed part ends with
            for (com.tencent.ams.a.a.b.b ruleItem2 : config.b) {
                // Matching is by suffix. A part "ab.cd" matches a rule key "cd", and the first
                // matching rule in list order wins.
                if (ruleItem2.b != null && !TextUtils.isEmpty(ruleItem2.b.a) && part.endsWith(ruleItem2.b.a)) {
                    ruleItem = ruleItem2;
                    break;
                }
            }
            if (ruleItem == null) {
                return null;
            }
            Map extraParams = com.tencent.ams.a.a.c.b.d(d, ruleItem.a, ruleItem.i);
            hashMap.putAll(extraParams);
            String separator = "";
            String empty = "";
            String prefix = "";
            List arrayList = new ArrayList();
            // Prefix and separator are taken from the rule only if at least one parameter is
            // enabled. Otherwise they stay empty.
            if (ruleItem.e != null) {
                if (ruleItem.e.a != null) {
                    for (com.tencent.ams.a.a.b.a_2 ruleParam : ruleItem.e.a) {
                        if (ruleParam != null && ruleParam.d) {
                            prefix = ruleItem.f;
                            separator = ruleItem.g;
                            arrayList.add(ruleParam.b);
                        }
                    }
                }
            }
            Map baseResult = com.tencent.ams.a.a.c.a_2.a(url, arrayList, prefix, separator, empty);
            sb.append((String) baseResult.get(HexDecryptUtils.decrypt(new byte[]{}, 247)));
            // A second pass over the same enabled parameters appends prefix + name + separator +
            // value for each one. For example, with prefix "&", separator "=" and a time value of
            // 12345, the entry is "&ts=12345".
            if (!(ruleItem.e == null || ruleItem.e.a == null)) {
                for (com.tencent.ams.a.a.b.a_2 ruleParam2 : ruleItem.e.a) {
                    if (ruleParam2 != null && ruleParam2.d) {
                        StringBuilder stringBuilder;
                        String paramSeparator;
                        // Parameters whose type equals this decrypted string get the time captured
                        // once before the loop, so they all share the same value.
                        if (Base64DecryptUtils.decrypt(new byte[]{}, 110).equals(ruleParam2.a)) {
                            stringBuilder = new StringBuilder();
                            stringBuilder.append(ruleItem.f);
                            stringBuilder.append(ruleParam2.b);
                            // A null separator becomes empty here, so "null" is never appended.
                            if (ruleItem.g == null) {
                                paramSeparator = "";
                            } else {
                                paramSeparator = ruleItem.g;
                            }
                            stringBuilder.append(paramSeparator);
                            stringBuilder.append(currentTimeMillis);
                            sb.append(stringBuilder.toString());
                        } else if (HexDecryptUtils.decrypt(new byte[]{}, 15).equals(ruleParam2.a)) {
                            stringBuilder = new StringBuilder();
                            stringBuilder.append(ruleItem.f);
                            stringBuilder.append(ruleParam2.b);
                            if (ruleItem.g == null) {
                                paramSeparator = "";
                            } else {
                                paramSeparator = ruleItem.g;
                            }
                            stringBuilder.append(paramSeparator);
                            stringBuilder.append(com.tencent.ams.a.a.c.a_2.a("", ruleParam2, ruleItem));
                            sb.append(stringBuilder.toString());
                        } else {
                            stringBuilder = new StringBuilder();
                            stringBuilder.append(ruleItem.f);
                            stringBuilder.append(ruleParam2.b);
                            if (ruleItem.g == null) {
                                paramSeparator = "";
                            } else {
                                paramSeparator = ruleItem.g;
                            }
                            stringBuilder.append(paramSeparator);
                            stringBuilder.append(com.tencent.ams.a.a.c.a_2.a((String) hashMap.get(ruleParam2.a), ruleParam2, ruleItem));
                            sb.append(stringBuilder.toString());
                        }
                    }
                }
            }
            List arrayList2 = new ArrayList();
            // The joined string goes through a_2.a with an empty list and the same prefix and
            // separator. Appending the empty string afterwards adds nothing.
            part = com.tencent.ams.a.a.c.a_2.a(sb.toString(), arrayList2, prefix, separator);
            StringBuilder stringBuilder2 = new StringBuilder(part);
            stringBuilder2.append(empty);
            // Append the signature parameter when the rule defines one
            if (!(ruleItem.c == null || ruleItem.c.b == null)) {
                // The signature value is computed over the whole string built so far, parameters
                // included, so it has to come last.
                part = com.tencent.ams.a.a.c.a_2.a(d, stringBuilder2.toString());
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(ruleItem.f);
                stringBuilder.append(ruleItem.c.b);
                if (ruleItem.g == null) {
                    separator = empty;
                } else {
                    separator = ruleItem.g;
                }
                stringBuilder.append(separator);
                stringBuilder.append(com.tencent.ams.a.a.c.a_2.a(part));
                stringBuilder2.append(stringBuilder.toString());
            }
            String stringBuilder3 = stringBuilder2.toString();
            com.tencent.ams.a.b.a_2.a(Base64DecryptUtils.decrypt(new byte[]{}, 24) + stringBuilder3);
            return stringBuilder3;
        } catch (Throwable th) {
            com.tencent.ams.a.b.a_2.a(Base64DecryptUtils.decrypt(new byte[]{}, 212),
                    HexDecryptUtils.decrypt(new byte[]{}, 37), th);
            // Any failure is reported with code 100182 and the method returns null.
            v.a(100182, null);
            return null;
        }
    }

    /**
     * A null context is ignored. Once setup has succeeded, calls return at once without taking the
     * lock.
     */
    public void b(Context context, String extra) {
        if (!this.a) {
            if (context != null) {
                a(context, extra);
            }
        }
    }
}
