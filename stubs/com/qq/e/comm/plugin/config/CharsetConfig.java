// Stand-in for the ad SDK's charset constant holder (com.qq.e.comm.plugin.config.CharsetConfig).
package com.qq.e.comm.plugin.config;

import java.nio.charset.Charset;

public final class CharsetConfig {
    public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");
}
