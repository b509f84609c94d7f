// Stand-in for the ad SDK's charset constants (com.qq.e.comm.plugin.io.Charsets).
package com.qq.e.comm.plugin.io;

import java.nio.charset.Charset;

public final class Charsets {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
}
