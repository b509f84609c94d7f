package com.xiaomi.gamecenter.channel.apkdigest;

public final class ZipConstants {
    // Ends the channel block appended to the zip comment
    public static final byte[] MAGIC = {'C', 'H', 'N', 'L', '0', '1'};

    private ZipConstants() {
    }
}
