/*
 * Finds the ZIP End of Central Directory record at a file's tail and reads or writes its fields.
 * findEndRecord loads the file's last bytes into a little-endian buffer, and findEocdOffset scans
 * back through them for the record. The result is a slice starting at the record, paired with the
 * record's absolute file offset. The field accessors read relative to the buffer's position and
 * reject any buffer that is not little-endian.
 */
package com.xiaomi.gamecenter.channel.st.zip;

import com.android.apksig.internal.util.Pair;


import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.strings.u6b1au77d8u8975u8070u8070;
import app.strings.u8975u7e92u7e92u77d8u6b1a_2;

/**
 * zip eocd parser
 */
public abstract class ZipEocdParser {

    private static final int EOCD_SIG = 0x06054b50;
    // read big-endian by RandomAccessFile, so the bytes are "PK\6\7"
    private static final int ZIP64_EOCD_LOCATOR_SIGNATURE = 0x504b0607;

    public static int readUnsignedShort(ByteBuffer buffer, int offset) {
        return buffer.getShort(offset) & 0xffff;
    }

    /**
     * Offset 16 of the record holds the 4-byte central directory offset, read as unsigned.
     */
    public static long getCentralDirectoryOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        int eocdOffset = eocd.position();
        return readUnsignedInt(eocd, eocdOffset + 16);
    }

    /**
     * Tries a comment-free record first, which reads only 22 bytes, then a search allowing a
     * comment of up to 65535 bytes; returns null when neither finds one.
     */
    public static Pair findEndRecord(RandomAccessFile file) throws IOException {
        if (file.length() < 22) {
            return null;
        }

        final Pair nonZipEocd = searchEndRecord(file, 0);
        if (nonZipEocd != null) {
            return nonZipEocd;
        }

        final Pair zipEocd = searchEndRecord(file, 65535);
        if (zipEocd != null) {
            return zipEocd;
        }
        return null;
    }

    private static Pair searchEndRecord(RandomAccessFile file, int maxCommentSize) throws IOException {
        if ((maxCommentSize < 0) || (maxCommentSize > 65535)) {
            throw new IllegalArgumentException(u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 230) + maxCommentSize);
        }
        long eocdMaxLength = 22;
        long fileLength = file.length();
        if (fileLength < eocdMaxLength) {
            return null;
        }
        // Example: a 30-byte file with maxCommentSize 65535 reads min(65535, 8) + 22 = 30 bytes,
        // starting at file offset 0.
        int commentSize = (int) Math.min(maxCommentSize, fileLength - eocdMaxLength);
        int bufferSize = (int) eocdMaxLength + commentSize;
        ByteBuffer bytes = ByteBuffer.allocate(bufferSize);
        bytes.order(ByteOrder.LITTLE_ENDIAN);
        long bufferStart = fileLength - bufferSize;
        file.seek(bufferStart);
        file.readFully(bytes.array(), bytes.arrayOffset(), bytes.capacity());
        int eocdOffset = findEocdOffset(bytes);
        if (eocdOffset == -1) {
            return null;
        }

        ((Buffer) bytes).position(eocdOffset);
        // slice() makes index 0 the signature but resets the order to big-endian, so the order is
        // set again for the accessors.
        ByteBuffer eocdBuffer = bytes.slice();
        eocdBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return Pair.of(eocdBuffer, bufferStart + eocdOffset);
    }


    /**
     * Rejects values outside the unsigned 32-bit range; the int cast keeps the low 32 bits, so
     * 3000000000 reads back unchanged through readUnsignedInt.
     */
    public static void setCentralDirectoryOffset(ByteBuffer eocd, long offset) {
        checkLittleEndian(eocd);
        final int eocdOffset = eocd.position() + 16;
        if ((offset < 0) || (offset > 4294967295L)) {
            throw new IllegalArgumentException(u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 99) + offset);
        }
        eocd.putInt(eocdOffset, (int) offset);
    }

    private static long readUnsignedInt(ByteBuffer buffer, int offset) {
        return buffer.getInt(offset) & 0xffffffffL;
    }

    /**
     * Reads a big-endian int 20 bytes before startOffset, where a ZIP64 locator would sit; this
     * moves the file pointer.
     */
    public static final boolean hasZip64Locator(RandomAccessFile file, long startOffset) throws IOException {
        final long locatorStartOffset = startOffset - 20;
        if (locatorStartOffset < 0) return false;
        file.seek(locatorStartOffset);
        final int signature = file.readInt();
        if (signature == ZIP64_EOCD_LOCATOR_SIGNATURE) return true;
        return false;
    }


    public static long getCentralDirectorySize(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        int cdSizeOffset = eocd.position() + 12;
        return readUnsignedInt(eocd, cdSizeOffset);
    }

    /**
     * Returns the offset of the ZIP End of Central Directory Record in the buffer.
     */
    private static int findEocdOffset(ByteBuffer zipFileEnd) {
        checkLittleEndian(zipFileEnd);
        int maxCommentSize = 65535;
        int capacity = zipFileEnd.capacity();
        if (capacity < 22) {
            return -1;
        }
        // i counts the bytes after a candidate record, so a real record's comment length must
        // equal i; e.g. with capacity 30, a signature at index 5 is accepted only if its comment
        // length is 3.
        final int start = capacity - 22;
        int end = Math.min(start, maxCommentSize);
        for (int i = 0; i <= end; i++) {
            int eocdOffset = start - i;
            if (zipFileEnd.getInt(eocdOffset) == EOCD_SIG) {
                int commentLength = readUnsignedShort(zipFileEnd, eocdOffset + 20);
                if (commentLength == i) {
                    return eocdOffset;
                }
            }
        }
        return -1;
    }

    private static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 234));
        }
    }
}
