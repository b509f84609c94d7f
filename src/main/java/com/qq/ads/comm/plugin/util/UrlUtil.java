/*
 * Adds ad-specific query parameters to URLs and checks whether an integer id appears in a list
 * stored in SDK settings.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.core.SdkContext;

import java.util.HashSet;
import java.util.Set;

public class UrlUtil
{
    public static final String TAG = HexDecryptUtils.decrypt(new byte[] {

    }, 25);

    public static String appendDefaultParams(String s, AdItem adItem)
    {
        // Only non-empty URLs for ad types 1 and 4 are changed. Anything else, including a null
        // URL, is returned as given. The second parameter carries the string form of
        // adItem.getInfo().value.
        if (!TextUtils.isEmpty(s) && adItem != null && (adItem.getAdType() == 1 || adItem.getAdType() == 4))
        {
            String s1 = Base64DecryptUtils.decrypt(new byte[] {

            }, 213);
            String s2 = s1;
            if (adItem.isVideo())
            {
                if (adItem.getWidth() > adItem.getHeight())
                {
                    s2 = HexDecryptUtils.decrypt(new byte[] {

                    }, 111);
                } else
                {
                    s2 = HexDecryptUtils.decrypt(new byte[] {

                    }, 111);
                }
            }
            s = UrlParamUtil.setParameter(s, HexDecryptUtils.decrypt(new byte[] {

            }, 194), s2);
            String s3 = String.valueOf(adItem.getInfo().value);
            s = UrlParamUtil.setParameter(s, Base64DecryptUtils.decrypt(new byte[] {

            }, 78), s3);
        }
        return s;
    }

    public static String appendParam(String s, String s1)
    {
        return UrlParamUtil.addParameter(s, HexDecryptUtils.decrypt(new byte[] {

        }, 186), s1);
    }

    public static boolean containsId(String s, int i)
    {
        // The settings value is looked up with s as an extra argument and a built-in default, then
        // split. String.split treats the separator as a regular expression.
        String parts[] = SdkContext.getInstance().getSettings().getString(HexDecryptUtils.decrypt(new byte[] {

        }, 249), s, Base64DecryptUtils.decrypt(new byte[] {

        }, 228)).split(HexDecryptUtils.decrypt(new byte[] {
                -72
        }, 148));
        Set idSet = new HashSet();
        // Parsing stops at the first non-integer piece. For pieces 3, x and 7 the set holds only
        // 3, so containsId(s, 7) is false while containsId(s, 3) is true.
        try
        {
            int j = parts.length;
            for (int k = 0; k < j; k++)
            {
                String s1 = parts[k];
                idSet.add(Integer.valueOf(Integer.parseInt(s1)));
            }

        }
        catch (Exception exception)
        {
            ErrorLogger.log(TAG, exception.getMessage());
        }
        return idSet.contains(Integer.valueOf(i));
    }



}
