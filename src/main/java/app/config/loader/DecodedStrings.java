/*
 * Builds constant strings at class load by running byte arrays through xorDecode, each with its
 * own seed. Every public field is assigned once in the static block, so reading any field decodes
 * all of them.
 */
package app.config.loader;

public class DecodedStrings {
    public static final String seed0Text;
    public static final String seed38Text;
    public static final String seed159Text;
    public static final String seed112Text;
    public static final String seed46Text;
    public static final String seed143Text;
    public static final String seed84Text;

    static {
        byte[] seed0Bytes = {};
        xorDecode(seed0Bytes, 0);
        seed0Text = new String(seed0Bytes);
        byte[] seed38Bytes = {};
        xorDecode(seed38Bytes, 38);
        seed38Text = new String(seed38Bytes);
        byte[] seed159Bytes = {};
        xorDecode(seed159Bytes, 159);
        seed159Text = new String(seed159Bytes);
        byte[] seed132Bytes = {};
        xorDecode(seed132Bytes, 132);
        new String(seed132Bytes);
        byte[] seed112Bytes = {};
        Integer seed112 = 112;
        xorDecode(seed112Bytes, seed112);
        seed112Text = new String(seed112Bytes);
        byte[] otherSeed112Bytes = {};
        xorDecode(otherSeed112Bytes, seed112);
        new String(otherSeed112Bytes);
        byte[] seed46Bytes = {};
        xorDecode(seed46Bytes, 46);
        seed46Text = new String(seed46Bytes);
        byte[] seed143Bytes = {};
        xorDecode(seed143Bytes, 143);
        seed143Text = new String(seed143Bytes);
        byte[] seed84Bytes = {};
        xorDecode(seed84Bytes, 84);
        seed84Text = new String(seed84Bytes);
        byte[] seed90Bytes = {};
        xorDecode(seed90Bytes, 90);
        new String(seed90Bytes);
    }

    // Undoes the chained XOR in place; the first byte is XORed with the seed.
    public static byte[] xorDecode(byte[] bytes, Integer seed) {
        // Walks from the end toward the start so each byte is XORed with its neighbour while that
        // neighbour is still encoded; with {5,7,2} and seed 3, index 2 becomes 2^7=5, index 1
        // becomes 7^5=2, then index 0 becomes 3^5=6, giving {6,2,5}.
        for (int i = bytes.length - 1; i > 0; i--) {
            bytes[i] ^= bytes[i - 1];
        }
        byte first = bytes[0];
        // Only the low 8 bits of the seed count because of byteValue, so seeds 3 and 259 decode
        // alike.
        bytes[0] = (byte) (seed.byteValue() ^ first);
        return bytes;
    }
}
