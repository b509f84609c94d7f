// Stand-in for the ad SDK's extra data parser (com.qq.e.comm.plugin.parse.ExtraDataParser): the data is the JSON it is given.
package com.qq.e.comm.plugin.parse;

import org.json.JSONObject;

public final class ExtraDataParser {
    private static final ExtraDataParser INSTANCE = new ExtraDataParser();

    public static ExtraDataParser getInstance() {
        return INSTANCE;
    }

    public JSONObject parse(JSONObject json) {
        return json;
    }
}
