package com.xiaomi.gamecenter.channel.apksig;

/**
 * The six bytes that end a channel trailer in the ZIP comment.
 */
public final class ApkMagic {
    public static final byte[] magic = {'C', 'H', 'N', 'L', 'V', '1'};

    private ApkMagic() {
    }
}
