// Stand-in for the ad SDK's charset constants (com.qq.e.comm.plugin.encoding.Charsets).
package com.qq.e.comm.plugin.encoding;

import java.nio.charset.Charset;

public final class Charsets {
    public static final Charset DEFAULT = Charset.forName("UTF-8");
}
