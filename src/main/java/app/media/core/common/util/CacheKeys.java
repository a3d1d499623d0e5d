package app.media.core.common.util;

import java.security.MessageDigest;

/**
 * Turns an image url into the name of its file in the disk cache.
 */
public final class CacheKeys {
    private CacheKeys() {
    }

    public static String toFileName(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }
}
