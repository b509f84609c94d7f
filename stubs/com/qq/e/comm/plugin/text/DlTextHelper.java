// Stand-in for the ad SDK's dynamic view text helper (com.qq.e.comm.plugin.text.DlTextHelper): no text.
package com.qq.e.comm.plugin.text;

import android.content.Context;
import android.util.Pair;
import com.qq.e.comm.plugin.model.AdModel;

public final class DlTextHelper {
    public static Pair<String, String> getDisplayText(Context context, AdModel adModel) {
        return new Pair<>("", "");
    }

    public static String getDefaultText(AdModel adModel) {
        return "";
    }
}
