/*
 * Computes a hex message digest of an APK as it would read if the signing-block entry with id
 * 1296648281 were removed, without writing a modified file. computeDigest finds the
 * end-of-central-directory record and checks the central directory bounds. It then reads the
 * signing block just before the central directory and splits it into id-value pairs with
 * parseIdValuePairs. buildSigningBlock reassembles the block from the remaining pairs. A streaming
 * loop then feeds the digest the original leading bytes, the rebuilt block, the central directory,
 * and an end record whose central directory offset is shifted by the bytes removed.
 */
package com.xiaomi.gamecenter.channel.apksig;

import com.android.apksig.internal.util.Pair;

import com.xiaomi.ad.common.io.IoUtils;
import com.android.apksig.apk.ApkFormatException;
import com.xiaomi.gamecenter.channel.st.zip.EndOfCentralDirectory;
import com.xiaomi.gamecenter.channel.st.zip.ZipEocdParser;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ApkDigester {
    private final ByteBuffer headerBuffer;
    private final long blockOffset;
    private final long blockLength;
    private final long fileLength;
    private final ByteBuffer footerBuffer;

    /**
     * Holds the pieces as given; computeDigest is static and works from a path rather than from an
     * instance.
     */
    public ApkDigester(ByteBuffer headerBuffer, long blockOffset, long blockLength, long fileLength, ByteBuffer footerBuffer) {
        this.headerBuffer = headerBuffer;
        this.blockOffset = blockOffset;
        this.blockLength = blockLength;
        this.fileLength = fileLength;
        this.footerBuffer = footerBuffer;
    }

    /**
     * Returns null when no file exists at apkPath or when the block lacks id 1296648281, throws
     * ApkFormatException on a malformed layout, and otherwise returns the hex digest under the
     * named algorithm. Both files opened here are closed in finally blocks even when validation
     * throws.
     */
    public static String computeDigest(String apkPath, String algorithm) throws ApkFormatException, IOException, NoSuchAlgorithmException {
        File file = new File(apkPath);
        if (!file.exists()) {
            return null;
        }
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, StringDecoder.timer(new byte[0], 206));
        try {
            Pair eocd = ZipEocdParser.findEndRecord(randomAccessFile);
            ByteBuffer eocdBuffer = (ByteBuffer) eocd.getFirst();
            long eocdOffset = ((Long) eocd.getSecond()).longValue();
            // Only the classic end record is handled; an APK with a Zip64 locator is rejected
            // rather than parsed.
            if (ZipEocdParser.hasZip64Locator(randomAccessFile, eocdOffset)) {
                throw new ApkFormatException(StringDecoder.timer(new byte[0], 227));
            }
            long centralDirectoryOffset = ZipEocdParser.getCentralDirectoryOffset(eocdBuffer);
            if (centralDirectoryOffset > eocdOffset) {
                throw new ApkFormatException(new StringBuilder(StringDecoder.timer(new byte[0], 163)).append(centralDirectoryOffset).append(StringDecoder2.firstClassRef(new byte[0], 53)).append(eocdOffset).toString());
            }
            // The central directory must end exactly where the end record starts, so no gap or
            // overlap is allowed; an offset of 90000 with a size of 10000 requires the end record
            // at 100000.
            if (ZipEocdParser.getCentralDirectorySize(eocdBuffer) + centralDirectoryOffset != eocdOffset) {
                throw new ApkFormatException(StringDecoder2.firstClassRef(new byte[0], 179));
            }
            // At least 32 bytes must precede the central directory to hold the 24-byte footer plus
            // the 8-byte leading size of the smallest possible block.
            if (centralDirectoryOffset < 32) {
                throw new ApkFormatException(new StringBuilder(StringDecoder2.firstClassRef(new byte[0], 106)).append(centralDirectoryOffset).toString());
            }
            // Signing block footer: block size followed by the two magic words
            ByteBuffer blockBuffer = ByteBuffer.allocate(24);
            blockBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // The footer occupies the last 24 bytes before the central directory: the size at 0,
            // then the two fixed longs at 8 and 16, all little-endian.
            randomAccessFile.seek(centralDirectoryOffset - blockBuffer.capacity());
            randomAccessFile.readFully(blockBuffer.array(), blockBuffer.arrayOffset(), blockBuffer.capacity());
            if (blockBuffer.getLong(8) != 2334950737559900225L || blockBuffer.getLong(16) != 3617552046287187010L) {
                throw new ApkFormatException(StringDecoder.timer(new byte[0], 26));
            }
            long blockSize = blockBuffer.getLong(0);
            // The lower bound is the footer itself; the upper bound keeps blockSize + 8 inside int
            // range for the allocation below.
            if (blockSize < blockBuffer.capacity() || blockSize > 2147483639) {
                throw new ApkFormatException(new StringBuilder(StringDecoder2.firstClassRef(new byte[0], 77)).append(blockSize).toString());
            }
            // The stored size excludes the leading 8-byte size field, so the whole block is
            // blockSize + 8; a stored 4088 means 4096 bytes ending at the central directory.
            int totalSize = (int) (blockSize + 8);
            long signingBlockOffset = centralDirectoryOffset - totalSize;
            if (signingBlockOffset < 0) {
                throw new ApkFormatException(new StringBuilder(StringDecoder.timer(new byte[0], 185)).append(signingBlockOffset).toString());
            }
            blockBuffer = ByteBuffer.allocate(totalSize);
            blockBuffer.order(ByteOrder.LITTLE_ENDIAN);
            randomAccessFile.seek(signingBlockOffset);
            randomAccessFile.readFully(blockBuffer.array(), blockBuffer.arrayOffset(), blockBuffer.capacity());
            long headerSize = blockBuffer.getLong(0);
            // The leading size copy must match the footer copy, so a footer that only looks valid
            // is still rejected.
            if (headerSize != blockSize) {
                throw new ApkFormatException(new StringBuilder(StringDecoder.timer(new byte[0], 224)).append(headerSize).append(StringDecoder.timer(new byte[0], 187)).append(blockSize).toString());
            }
            Pair signingBlock = Pair.of(blockBuffer, Long.valueOf(signingBlockOffset));
            Pair centralDirectory = Pair.of(readFileRegion(randomAccessFile, centralDirectoryOffset, (int) (eocdOffset - centralDirectoryOffset)), Long.valueOf(centralDirectoryOffset));
            // Every byte before the signing block; its remaining() later marks where the loop
            // stops reading and substitutes the rebuilt block.
            Pair contents = Pair.of(readFileRegion(randomAccessFile, 0L, (int) ((Long) signingBlock.getSecond()).longValue()), 0L);
            ApkChannelComment apkChannelComment = new ApkChannelComment();
            apkChannelComment.contents = contents;
            apkChannelComment.signingBlock = signingBlock;
            apkChannelComment.centralDirectory = centralDirectory;
            apkChannelComment.eocd = eocd;
            Map<Integer, ByteBuffer> idValuePairs = parseIdValuePairs((ByteBuffer) signingBlock.getFirst());
            // A block without id -262969152 is rejected outright, whereas a missing 1296648281
            // just yields null because there is nothing to strip.
            if (!idValuePairs.containsKey(-262969152)) {
                throw new ApkFormatException(StringDecoder2.firstClassRef(new byte[0], 162));
            }
            if (!idValuePairs.containsKey(1296648281)) {
                return null;
            }
            // Removing the entry keeps the LinkedHashMap order of the rest, so the rebuilt block
            // lists the surviving pairs in file order.
            idValuePairs.remove(1296648281);
            ByteBuffer strippedBlock = buildSigningBlock(idValuePairs);
            byte[] strippedBlockBytes = strippedBlock.array();
            int contentsSize = ((ByteBuffer) apkChannelComment.contents.getFirst()).remaining();
            // Equals the full original block length (blockSize + 8), because the absolute getLong
            // calls left the buffer position at 0.
            long signingBlockSize = ((ByteBuffer) apkChannelComment.signingBlock.getFirst()).remaining();
            long centralDirectoryStart = ((Long) apkChannelComment.centralDirectory.getSecond()).longValue();
            // Bytes 16 to 19 of the end record hold the central directory offset, which the loop
            // replaces with the shifted value.
            int offsetFieldPosition = ((int) ((Long) apkChannelComment.eocd.getSecond()).longValue()) + 16;
            RandomAccessFile randomAccessFile2 = new RandomAccessFile(apkPath, StringDecoder2.firstClassRef(new byte[0], 196));
            try {
                byte[] chunk = new byte[8192];
                long length = randomAccessFile2.length();
                MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                int position = 0;
                boolean blockReplaced = false;
                boolean reachedBlock = false;
                boolean offsetPatched = false;
                boolean reachedOffsetField = false;
                // Reads in chunks of up to 8192 bytes, but a boundary case clips a read so it
                // stops exactly at the signing block or at the offset field. The flag set on that
                // clipped read makes the next pass perform the substitution before reading
                // further.
                while (position < length) {
                    long start = position;
                    // Digest the rebuilt signing block in place of the original one
                    if (reachedBlock && !blockReplaced) {
                        messageDigest.update(strippedBlockBytes);
                        randomAccessFile2.seek(centralDirectoryStart);
                        // Jumping by the original block length puts position at the central
                        // directory start, matching the seek above, so the rebuilt block stands in
                        // for the original bytes.
                        position = (int) (start + signingBlockSize);
                        blockReplaced = true;
                    }
                    // Digest the central directory offset shifted by the change in block size
                    if (reachedOffsetField && !offsetPatched) {
                        // An original 4096-byte block rebuilt as 4000 bytes, with the central
                        // directory at 100000, gives 99904, the offset it would have after
                        // stripping.
                        int shiftedOffset = (int) (((Long) apkChannelComment.centralDirectory.getSecond()).longValue() - (signingBlockSize - strippedBlock.remaining()));
                        // Written little-endian, lowest byte first, as the end record stores it;
                        // skipBytes then passes over the original four bytes in the file.
                        messageDigest.update(new byte[]{(byte) shiftedOffset, (byte) (shiftedOffset >> 8), (byte) (shiftedOffset >> 16), (byte) (shiftedOffset >>> 24)});
                        randomAccessFile2.skipBytes(4);
                        offsetPatched = true;
                        position += 4;
                    }
                    int readLength;
                    if (!reachedBlock && position + 8192 > contentsSize) {
                        readLength = contentsSize - position;
                        reachedBlock = true;
                    } else if (!reachedOffsetField && position + 8192 > offsetFieldPosition) {
                        readLength = offsetFieldPosition - position;
                        reachedOffsetField = true;
                    } else {
                        long leftover = length - position;
                        if (leftover > 8192) {
                            leftover = 8192;
                        }
                        readLength = (int) leftover;
                    }
                    // A -1 from read ends the loop early, so the digest covers only what was
                    // consumed up to that point.
                    int bytesRead = randomAccessFile2.read(chunk, 0, readLength);
                    if (bytesRead == -1) {
                        break;
                    }
                    messageDigest.update(chunk, 0, bytesRead);
                    position += bytesRead;
                }
                byte[] digest = messageDigest.digest();
                return IoUtils.bytesToHex(digest);
            } finally {
                randomAccessFile2.close();
            }
        } finally {
            randomAccessFile.close();
        }
    }

    /**
     * Reads exactly size bytes at offset into a new little-endian buffer; readFully throws if the
     * file ends first.
     */
    private static ByteBuffer readFileRegion(RandomAccessFile randomAccessFile, long offset, int size) throws IOException {
        ByteBuffer region = ByteBuffer.allocate(size);
        region.order(ByteOrder.LITTLE_ENDIAN);
        randomAccessFile.seek(offset);
        randomAccessFile.readFully(region.array(), region.arrayOffset(), region.capacity());
        return region;
    }

    /**
     * Lays out the block as an 8-byte size, then for each pair an 8-byte length, a 4-byte id and
     * the value, then the size again and the two fixed longs. The size counts everything except
     * its first copy: with one 100-byte value it is 24 + 112 = 136, and the buffer is 144 bytes.
     */
    private static ByteBuffer buildSigningBlock(Map<Integer, ByteBuffer> map) {
        if (map == null || map.isEmpty()) {
            throw new RuntimeException(StringDecoder.timer(new byte[0], 251));
        }
        long blockSize = 24;
        for (Map.Entry<Integer, ByteBuffer> entry : map.entrySet()) {
            blockSize += entry.getValue().remaining() + 12;
        }
        ByteBuffer block = ByteBuffer.allocate((int) (blockSize + 8));
        block.order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(blockSize);
        for (Map.Entry<Integer, ByteBuffer> entry2 : map.entrySet()) {
            ByteBuffer value = entry2.getValue();
            // The length field covers the 4-byte id plus the value, not itself.
            block.putLong(value.remaining() + 4);
            block.putInt(entry2.getKey().intValue());
            block.put(value.array(), value.arrayOffset() + value.position(), value.remaining());
        }
        block.putLong(blockSize);
        block.putLong(2334950737559900225L);
        block.putLong(3617552046287187010L);
        // Any unfilled space would mean the size computed above disagrees with what was written.
        if (block.remaining() > 0) {
            throw new RuntimeException(StringDecoder2.firstClassRef(new byte[0], 196));
        }
        ((Buffer) block).flip();
        return block;
    }

    /**
     * Expects the whole block with its leading 8-byte size and 24-byte footer, and parses only the
     * pairs in between. Each pair's 8-byte length must be at least 4 (for the id) and must fit in
     * the remaining bytes. On a repeated id the later value replaces the earlier one, and an empty
     * pair section is an error.
     */
    public static Map<Integer, ByteBuffer> parseIdValuePairs(ByteBuffer byteBuffer) throws ApkFormatException {
        if (byteBuffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.timer(new byte[0], 63));
        }
        ByteBuffer pairsBuffer = EndOfCentralDirectory.sliceFromTo(byteBuffer, 8, byteBuffer.capacity() - 24);
        LinkedHashMap<Integer, ByteBuffer> pairs = new LinkedHashMap<>();
        int entryCount = 0;
        while (pairsBuffer.hasRemaining()) {
            entryCount++;
            // entryCount is 1-based and is appended to each error message to point at the failing
            // pair.
            if (pairsBuffer.remaining() < 8) {
                throw new ApkFormatException(new StringBuilder(StringDecoder2.firstClassRef(new byte[0], 231)).append(entryCount).toString());
            }
            long pairLength = pairsBuffer.getLong();
            if (pairLength < 4 || pairLength > 2147483647L) {
                throw new ApkFormatException(new StringBuilder(StringDecoder.timer(new byte[0], 53)).append(entryCount).append(StringDecoder2.firstClassRef(new byte[0], 195)).append(pairLength).toString());
            }
            int length = (int) pairLength;
            // Computed before the id is read, so the position can jump past the value no matter
            // how far getByteBuffer advances it.
            int nextPosition = pairsBuffer.position() + length;
            if (length > pairsBuffer.remaining()) {
                throw new ApkFormatException(new StringBuilder(StringDecoder2.firstClassRef(new byte[0], 241)).append(entryCount).append(StringDecoder.timer(new byte[0], 251)).append(length).append(StringDecoder.timer(new byte[0], 103)).append(pairsBuffer.remaining()).toString());
            }
            int id = pairsBuffer.getInt();
            pairs.put(Integer.valueOf(id), EndOfCentralDirectory.getByteBuffer(pairsBuffer, length - 4));
            ((Buffer) pairsBuffer).position(nextPosition);
        }
        if (pairs.isEmpty()) {
            throw new ApkFormatException(new StringBuilder(StringDecoder.timer(new byte[0], 160)).append(entryCount).toString());
        }
        return pairs;
    }
}
