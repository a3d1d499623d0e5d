/*
 * Stores and reads a channel string hidden in the comment of a ZIP archive's
 * end-of-central-directory (EOCD) record. writeChannel encrypts the channel and updates the
 * record's comment-length field. After any existing comment it appends the ciphertext, a 2-byte
 * little-endian ciphertext length and the six ApkMagic.magic bytes. getChannel reads that trailer
 * backwards from the end of the file and decrypts it, removeChannelComment and clearChannelComment
 * truncate it away, and computeDigest hashes the file as if it were absent. Every reader relies on
 * the magic being the last six bytes, with the length just before them; the static methods share
 * no state, and each one that touches the file opens it itself.
 */
package com.xiaomi.gamecenter.channel.apksig;

import com.android.apksig.internal.util.Pair;

import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.gamecenter.channel.st.zip.ZipEocdParser;
import com.android.apksig.zip.ZipFormatException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ApkChannelComment {
    /**
     * Four section pairs of the archive; in this class they are only read, by toString.
     */
    public Pair contents;
    public Pair signingBlock;
    public Pair centralDirectory;
    public Pair eocd;

    /**
     * Reads the trailer from the end of the file. The last 6 bytes must equal the magic, the
     * signed little-endian short before them gives the ciphertext length, and the ciphertext ends
     * right before that short. For a 1000-byte file with length 32, the magic sits at 994, the
     * length at 992 and the ciphertext at 960..991. On any failure the file is closed and the
     * throwable rethrown.
     */
    public static String getChannel(File file) throws Exception {
        RandomAccessFile randomAccessFile = null;
        String channel;
        try {
            randomAccessFile = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 253));
            long length = randomAccessFile.length();
            byte[] magic = ApkMagic.magic;
            byte[] trailer = new byte[6];
            long magicPos = length - 6L;
            randomAccessFile.seek(magicPos);
            randomAccessFile.readFully(trailer);
            if (!hasMagicBytes(trailer)) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 144));
            }
            long sizePos = magicPos - 2L;
            randomAccessFile.seek(sizePos);
            short commentSize = readLittleEndianShort(randomAccessFile);
            // A stored length above 32767 reads as negative, and zero means no ciphertext; both
            // are rejected before any seek.
            if (commentSize <= 0) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 53));
            }
            randomAccessFile.seek(sizePos - commentSize);
            byte[] encrypted = new byte[commentSize];
            randomAccessFile.readFully(encrypted);
            byte[] decrypted = decrypt(encrypted);
            channel = new String(decrypted, StringDecoder2.decode(new byte[]{}, 218));
        } catch (Throwable th) {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
            throw th;
        }
        randomAccessFile.close();
        return channel;
    }

    // Digest of the file without the trailing channel block, followed by two zero bytes.
    public static String computeDigest(String path, String algorithm) throws IOException, NoSuchAlgorithmException {
        // Returns null when the magic is absent or the stored length is not positive; otherwise
        // hashes with the named MessageDigest algorithm and returns the result as hex via
        // IoUtils.bytesToHex.
        RandomAccessFile randomAccessFile = new RandomAccessFile(path, StringDecoder.decode(new byte[]{}, 144));
        long length = randomAccessFile.length();
        byte[] magic = ApkMagic.magic;
        byte[] trailer = new byte[6];
        long magicPos = length - 6L;
        randomAccessFile.seek(magicPos);
        randomAccessFile.readFully(trailer);
        if (hasMagicBytes(trailer)) {
            randomAccessFile.seek(magicPos - 2L);
            short commentSize = readLittleEndianShort(randomAccessFile);
            if (commentSize > 0) {
                long position = 0L;
                randomAccessFile.seek(0L);
                MessageDigest digest = MessageDigest.getInstance(algorithm);
                byte[] buffer = new byte[8192];
                // The end offset excludes the ciphertext, its 2-byte length, the 6 magic bytes and
                // the 2-byte EOCD comment-length field. With length 1000 and size 32, end = 1000 -
                // 42 = 958, which is the offset of that field when writeChannel took its
                // no-comment path.
                long end = randomAccessFile.length() - (commentSize + 6 + 4);
                while (position < end) {
                    long remaining = end - position;
                    if (remaining > 8192L) {
                        remaining = 8192L;
                    }
                    // Reads at most 8192 bytes per pass, so the int cast always fits.
                    int read = randomAccessFile.read(buffer, 0, (int) remaining);
                    if (read == -1) {
                        break;
                    }
                    position += (long) read;
                    digest.update(buffer, 0, read);
                }
                // The two zero bytes stand in for a comment length of 0, so in the no-comment case
                // the hash covers the same bytes the archive had before the channel was written.
                digest.update((byte) 0);
                digest.update((byte) 0);
                randomAccessFile.close();
                return IoUtils.bytesToHex(digest.digest());
            }
        }
        randomAccessFile.close();
        return null;
    }

    /**
     * Reads two bytes low byte first as a signed short: 0x28 0x00 gives 40, and 0xFF 0xFF gives
     * -1.
     */
    private static short readLittleEndianShort(DataInput dataInput) throws IOException {
        byte[] bytes = new byte[2];
        dataInput.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    /**
     * Writes only the low 16 bits of value, low byte first; 300 is written as 0x2C 0x01.
     */
    private static void writeLittleEndianShort(int value, DataOutput dataOutput) throws IOException {
        ByteBuffer order = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        order.putShort((short) value);
        dataOutput.write(order.array());
    }

    // Appends the encrypted channel, its 2-byte length and the magic bytes as the EOCD comment.
    public static void writeChannel(File file, String channel) throws Exception {
        // Rejects missing or non-regular files and null or empty channels before encrypting; the
        // message includes both arguments.
        if (file == null || !file.exists() || !file.isFile() || channel == null || channel.isEmpty()) {
            throw new Exception(StringDecoder2.decode(new byte[]{}, 228) + file
                    + StringDecoder.decode(new byte[]{}, 225) + channel);
        }
        byte[] encrypted = encrypt(channel);
        Pair eocd;
        if (file != null && file.exists() && file.isFile()) {
            RandomAccessFile eocdFile = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 84));
            try {
                // The pair holds the EOCD record as a ByteBuffer and its file offset as a Long, as
                // the casts below expect; archives with a Zip64 locator are refused with
                // ZipFormatException.
                eocd = ZipEocdParser.findEndRecord(eocdFile);
                if (ZipEocdParser.hasZip64Locator(eocdFile, ((Long) eocd.getSecond()).longValue())) {
                    throw new ZipFormatException(StringDecoder2.decode(new byte[]{}, 92));
                }
            } finally {
                eocdFile.close();
            }
        } else {
            eocd = null;
        }
        // A 22-byte record has no comment; a longer one already carries a comment and takes this
        // branch.
        if (((ByteBuffer) eocd.getFirst()).remaining() != 22) {
            // If the file already ends with the magic, nothing is written and the method returns,
            // so a second call does not stack another channel.
            if (!hasMagicTrailer(file)) {
                int commentLenField = ZipEocdParser.readUnsignedShort((ByteBuffer) eocd.getFirst(), 20);
                // The new length keeps the old comment and adds the ciphertext plus its 2-byte
                // length; the 6 magic bytes are added when the field is written. An old comment of
                // 10 bytes and 32 bytes of ciphertext give 44, stored as 50.
                int commentLength = encrypted.length + commentLenField + 2;
                byte[] magic = ApkMagic.magic;
                RandomAccessFile randomAccessFile = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 48));
                // Offset plus 20 is the EOCD comment-length field.
                randomAccessFile.seek((Long) eocd.getSecond() + 22L - 2L);
                writeLittleEndianShort(commentLength + 6, randomAccessFile);
                // Writing starts after the existing comment, so those bytes stay intact.
                randomAccessFile.seek((Long) eocd.getSecond() + 22L + commentLenField);
                randomAccessFile.write(encrypted);
                writeLittleEndianShort(encrypted.length, randomAccessFile);
                randomAccessFile.write(magic);
                randomAccessFile.close();
            }
            return;
        }
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, StringDecoder2.decode(new byte[]{}, 173));
        // With no comment, the 22-byte record ends the file, so its last two bytes are the
        // comment-length field. That field is overwritten and the trailer follows it: 32 bytes of
        // ciphertext give a field of 40 and a file 40 bytes longer.
        randomAccessFile.seek(file.length() - 2L);
        int commentSize = encrypted.length + 2;
        byte[] magic = ApkMagic.magic;
        writeLittleEndianShort(commentSize + 6, randomAccessFile);
        randomAccessFile.write(encrypted);
        writeLittleEndianShort(encrypted.length, randomAccessFile);
        randomAccessFile.write(magic);
        randomAccessFile.close();
    }

    /**
     * Decodes a hex key that must give exactly 16 bytes, builds the SecretKeySpec and Cipher from
     * names returned by StringDecoder2, and encrypts the string's bytes. Every failure, including
     * the key checks below, is caught, printed and rethrown as the cause of a new Exception.
     */
    public static byte[] encrypt(String str) throws Exception {
        try {
            byte[] key = hexToBytes(StringDecoder2.decode(new byte[]{}, 243));
            // hexToBytes returns null for an odd-length string.
            if (key == null) {
                System.out.print(StringDecoder2.decode(new byte[]{}, 108));
                throw new Exception(StringDecoder.decode(new byte[]{}, 132));
            }
            if (key.length != 16) {
                throw new Exception(StringDecoder2.decode(new byte[]{}, 139));
            }
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder2.decode(new byte[]{}, 91));
            Cipher instance = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 107));
            instance.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            return instance.doFinal(str.getBytes(StringDecoder.decode(new byte[]{}, 245)));
        } catch (Exception e) {
            System.out.println(StringDecoder.decode(new byte[]{}, 172));
            throw new Exception(StringDecoder.decode(new byte[]{}, 220), e);
        }
    }

    /**
     * Mirrors encrypt in DECRYPT_MODE with a 16-byte key decoded the same way; data that is not
     * valid ciphertext for that key makes doFinal throw, which surfaces as the wrapped exception.
     */
    public static byte[] decrypt(byte[] data) throws Exception {
        try {
            byte[] key = hexToBytes(StringDecoder.decode(new byte[]{}, 133));
            if (key == null) {
                System.out.print(StringDecoder2.decode(new byte[]{}, 154));
                throw new Exception(StringDecoder2.decode(new byte[]{}, 160));
            }
            if (key.length != 16) {
                throw new Exception(StringDecoder2.decode(new byte[]{}, 46));
            }
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder.decode(new byte[]{}, 75));
            Cipher instance = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 57));
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return instance.doFinal(data);
        } catch (Exception e) {
            System.out.println(StringDecoder.decode(new byte[]{}, 221));
            throw new Exception(StringDecoder2.decode(new byte[]{}, 183), e);
        }
    }

    /**
     * Finds the trailer as getChannel does, resets the comment length to 0 and truncates the file.
     * With length 1000 and size 32, zero is written at 958 and the file is cut to 960, removing
     * the 40 bytes of ciphertext, length and magic.
     */
    public static boolean removeChannelComment(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(StringDecoder.decode(new byte[]{}, 57) + file);
        }
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, StringDecoder2.decode(new byte[]{}, 5));
            long length = randomAccessFile.length();
            byte[] magic = ApkMagic.magic;
            byte[] trailer = new byte[6];
            long magicPos = length - 6L;
            randomAccessFile.seek(magicPos);
            randomAccessFile.readFully(trailer);
            if (!hasMagicBytes(trailer)) {
                throw new Exception(StringDecoder2.decode(new byte[]{}, 33));
            }
            long sizePos = magicPos - 2L;
            randomAccessFile.seek(sizePos);
            short commentSize = readLittleEndianShort(randomAccessFile);
            if (commentSize <= 0) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 143));
            }
            // Two bytes before the ciphertext is the EOCD comment-length field when the trailer
            // was written without a prior comment.
            randomAccessFile.seek(sizePos - commentSize - 2L);
            writeLittleEndianShort(0, randomAccessFile);
            randomAccessFile.setLength(file.length() - (commentSize + 6 + 2));
            randomAccessFile.close();
        } catch (Throwable th) {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
            throw th;
        }
        randomAccessFile.close();
        return true;
    }

    /**
     * Requires exactly 6 bytes, each equal to the byte at the same position in ApkMagic.magic.
     */
    private static boolean hasMagicBytes(byte[] bytes) {
        byte[] magic = ApkMagic.magic;
        if (bytes.length != 6) {
            return false;
        }
        for (int i = 0; i < 6; i++) {
            if (bytes[i] != ApkMagic.magic[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Parses two hex digits per output byte: "0aff" gives 0x0A and 0xFF (-1 as a byte). An odd
     * length returns null, and a non-hex character makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static byte[] hexToBytes(String str) {
        int length = str.length();
        if (length % 2 == 1) {
            return null;
        }
        int byteCount = length / 2;
        byte[] bytes = new byte[byteCount];
        for (int i = 0; i != byteCount; i++) {
            int offset = i << 1;
            bytes[i] = (byte) Integer.parseInt(str.substring(offset, offset + 2), 16);
        }
        return bytes;
    }

    /**
     * Performs the same truncation as removeChannelComment, but calls getChannel first, so the
     * trailer must decrypt; if it does not, the exception propagates before the file is changed.
     */
    public static boolean clearChannelComment(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(StringDecoder.decode(new byte[]{}, 37) + file);
        }
        getChannel(file);
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, StringDecoder2.decode(new byte[]{}, 118));
            long length = randomAccessFile.length();
            byte[] magic = ApkMagic.magic;
            byte[] trailer = new byte[6];
            long magicPos = length - 6L;
            randomAccessFile.seek(magicPos);
            randomAccessFile.readFully(trailer);
            if (!hasMagicBytes(trailer)) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 47));
            }
            long sizePos = magicPos - 2L;
            randomAccessFile.seek(sizePos);
            short commentSize = readLittleEndianShort(randomAccessFile);
            if (commentSize <= 0) {
                throw new Exception(StringDecoder2.decode(new byte[]{}, 97));
            }
            randomAccessFile.seek(sizePos - commentSize - 2L);
            writeLittleEndianShort(0, randomAccessFile);
            randomAccessFile.setLength(file.length() - (commentSize + 6 + 2));
            randomAccessFile.close();
        } catch (Throwable th) {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
            throw th;
        }
        randomAccessFile.close();
        return true;
    }

    /**
     * Returns true only when the entry named by the first decoded string exists and some entry
     * name matches the decoded regular expression; the scan stops at the first match. An
     * IOException is printed and gives false.
     */
    public static boolean hasJarEntry(File file) {
        try {
            JarFile jarFile = new JarFile(file);
            JarEntry jarEntry = jarFile.getJarEntry(StringDecoder2.decode(new byte[]{}, 101));
            Enumeration<JarEntry> entries = jarFile.entries();
            JarEntry matchedEntry;
            while (true) {
                if (!entries.hasMoreElements()) {
                    matchedEntry = null;
                    break;
                }
                JarEntry entry = entries.nextElement();
                if (entry.getName().matches(StringDecoder2.decode(new byte[]{}, 218))) {
                    matchedEntry = jarFile.getJarEntry(entry.getName());
                    break;
                }
            }
            if (jarEntry != null && matchedEntry != null) {
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads only the last six bytes; a file shorter than six gives seek a negative offset, which
     * throws IOException.
     */
    private static boolean hasMagicTrailer(File file) throws IOException {
        RandomAccessFile randomAccessFile = null;
        boolean hasMagic;
        try {
            randomAccessFile = new RandomAccessFile(file, StringDecoder2.decode(new byte[]{}, 165));
            long length = randomAccessFile.length();
            byte[] magic = ApkMagic.magic;
            byte[] trailer = new byte[6];
            randomAccessFile.seek(length - 6L);
            randomAccessFile.readFully(trailer);
            hasMagic = hasMagicBytes(trailer);
        } catch (Throwable th) {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
            throw th;
        }
        randomAccessFile.close();
        return hasMagic;
    }

    /**
     * Joins each field's Pair text after a decoded label.
     */
    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 183) + this.contents
                + StringDecoder.decode(new byte[]{}, 224) + this.signingBlock
                + StringDecoder.decode(new byte[]{}, 32) + this.centralDirectory
                + StringDecoder2.decode(new byte[]{}, 16) + this.eocd;
    }
}
