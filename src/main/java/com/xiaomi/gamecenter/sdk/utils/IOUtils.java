/*
 * Byte and zip helpers: hex encoding, quiet closing, whole-stream reads, and three extractors that
 * write zip entries beneath a destination path. The extractors share one flow per entry. Each logs
 * the name and rejects names whose canonical path leaves the destination. Directory entries become
 * directories; other entries get their parent directory created and their bytes copied in
 * 1024-byte chunks. Every method except checkEntryInside first calls the patch hook and, when its
 * result's a flag is set, skips the body and returns its b value where there is one. The
 * extractors report failure by returning false instead of throwing.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import app.strings.u6b1au77d8u8975u8070u8070;
import app.strings.u8975u7e92u7e92u77d8u6b1a_2;

public class IOUtils {

    /** Robust插桩标识 */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String tag = null;

    /**
     * Emits two lowercase hex digits per byte in array order; a null or empty array gives an empty
     * string.
     */
    public static String toHexString(byte[] bytes) {
        PatchProxyResult proxyResult = PatchProxy.a(new Object[]{bytes}, null, changeQuickRedirect, true, 1637, new Class[]{byte[].class}, String.class);
        if (proxyResult.a) {
            return (String) proxyResult.b;
        } else if (bytes == null) {
            return "";
        } else {
            StringBuilder stringBuffer = new StringBuilder();
            int i;
            int length;
            String temp;

            for (i = 0, length = bytes.length; i < length; ++i) {
                // Masking with 255 turns the signed byte into 0..255, e.g. (byte) -1 becomes 255
                // and prints ff rather than ffffffff.
                temp = Integer.toHexString(255 & bytes[i]);

                // Values below 16 give one digit, e.g. 10 gives a, so the helper string is
                // prepended until the result has at least two characters.
                while (temp.length() < 2) {
                    temp = u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 133) + temp;
                }

                stringBuffer.append(temp);
            }

            return stringBuffer.toString();
        }
    }

    /**
     * Null is ignored, and any exception from close is printed rather than thrown, so this can run
     * in finally blocks without replacing an earlier exception.
     */
    public static void closeQuietly(Closeable closeable) {
        /*  PatchProxy override */
        PatchProxyResult proxyResult = PatchProxy.a(new Object[]{closeable}, null, changeQuickRedirect, true, 1643, new Class[]{Closeable.class}, void.class);
        if (proxyResult.a) {
            return;
        }
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void ensureDirectory(String path, String name) {
        /*  PatchProxy override */
        PatchProxyResult proxyResult = PatchProxy.a(new Object[]{path, name}, null, changeQuickRedirect, true, 1638, new Class[]{String.class, String.class}, void.class);
        if (proxyResult.a) {
            return;
        }
        File file = new File(path + u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 150) + name);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
    }

    /**
     * dstPath must be non-null and end with the helper's suffix string, because every output path
     * is the plain concatenation dstPath + entry name. Any exception, including this argument
     * check and a rejected entry, yields false; files written before the failure stay in place.
     */
    public static boolean unzip(File zipFile, String dstPath) {
        PatchProxyResult proxyResult = PatchProxy.a(new Object[]{zipFile, dstPath}, null, changeQuickRedirect, true, 1641, new Class[]{File.class, String.class}, boolean.class);
        if (proxyResult.a) {
            return (boolean) proxyResult.b;
        }
        ZipFile zfile = null;
        try {
            if (dstPath == null || !dstPath.endsWith(u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 62))) {
                throw new IllegalArgumentException(u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 172));
            }
            zfile = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> zList = zfile.entries();
            ZipEntry ze = null;
            byte[] buf = new byte[1024];
            while (zList.hasMoreElements()) {
                ze = zList.nextElement();
                Logger2.e(u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 25), u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 190) + ze.getName());
                // Runs before anything is created for the entry, so a name that resolves outside
                // dstPath aborts the whole extraction.
                checkEntryInside(dstPath, ze.getName());
                if (ze.isDirectory()) {
                    ensureDirectory(dstPath, ze.getName());
                    continue;
                }
                // An archive need not list parent directories as their own entries, so the parent
                // is created before the output file is opened.
                ensureParentDirectory(dstPath, ze.getName());
                FileOutputStream fout = new FileOutputStream(dstPath + ze.getName());
                BufferedInputStream zin = new BufferedInputStream(zfile.getInputStream(ze));
                // Both streams are closed for each entry even when the copy fails, before the
                // exception reaches the outer catch.
                try {
                    int reads = 0;
                    while ((reads = zin.read(buf, 0, 1024)) != -1) {
                        fout.write(buf, 0, reads);
                    }
                } finally {
                    closeQuietly(zin);
                    closeQuietly(fout);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zfile != null) {
                try {
                    zfile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Same flow as unzip, but only entries whose name contains a match of the regular expression
     * (Matcher.find, not a whole-name match) are checked and written; e.g. the pattern so$ selects
     * names ending in so. An invalid pattern throws inside the try, so the result is false.
     */
    public static boolean unzipMatching(File zipFile, String dstPath, String matchingString) {
        PatchProxyResult proxyResult = PatchProxy.a(new Object[]{zipFile, dstPath, matchingString}, null, changeQuickRedirect, true, 1642, new Class[]{File.class, String.class, String.class}, boolean.class);
        if (proxyResult.a) {
            return (boolean) proxyResult.b;
        }
        ZipFile zfile = null;
        try {
            if (dstPath == null || !dstPath.endsWith(u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 192))) {
                throw new IllegalArgumentException(u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 230));
            }
            Pattern pattern = Pattern.compile(matchingString);
            zfile = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> zList = zfile.entries();

            ZipEntry ze = null;
            byte[] buf = new byte[1024];
            while (zList.hasMoreElements()) {
                ze = zList.nextElement();
                Logger2.e(u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 136), u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 3) + ze.getName());
                Matcher matcher = pattern.matcher(ze.getName());
                if (matcher == null || !matcher.find()) {
                    continue;
                }
                checkEntryInside(dstPath, ze.getName());

                if (ze.isDirectory()) {
                    ensureDirectory(dstPath, ze.getName());
                    continue;
                }

                ensureParentDirectory(dstPath, ze.getName());
                FileOutputStream fout = new FileOutputStream(dstPath + ze.getName());
                BufferedInputStream zin = new BufferedInputStream(zfile.getInputStream(ze));
                try {
                    int reads = 0;
                    while ((reads = zin.read(buf, 0, 1024)) != -1) {
                        fout.write(buf, 0, reads);
                    }
                } finally {
                    closeQuietly(zin);
                    closeQuietly(fout);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zfile != null) {
                try {
                    zfile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Reads entries in stream order through ZipInputStream rather than from a central directory.
     * The caller's stream is closed in finally in every outcome, and exceptions return false
     * without being printed.
     */
    public static boolean unzipStream(InputStream is, String dstPath) {
        PatchProxyResult proxyResult = PatchProxy.a(new Object[]{is, dstPath}, null, changeQuickRedirect, true, 1640, new Class[]{InputStream.class, String.class}, boolean.class);
        if (proxyResult.a) {
            return (boolean) proxyResult.b;
        }
        ZipInputStream zipInputStream = null;
        try {
            if (dstPath == null || !dstPath.endsWith(u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 47))) {
                throw new IllegalArgumentException(u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 164));
            }
            byte[] buf = new byte[1024];
            zipInputStream = new ZipInputStream(is);
            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                Logger2.e(u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 61), u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 35) + zipEntry.getName());
                checkEntryInside(dstPath, zipEntry.getName());
                if (zipEntry.isDirectory()) {
                    ensureDirectory(dstPath, zipEntry.getName());
                    continue;
                }
                ensureParentDirectory(dstPath, zipEntry.getName());
                FileOutputStream fout = new FileOutputStream(dstPath + zipEntry.getName());
                try {
                    int reads;
                    // ZipInputStream.read returns -1 at the end of the current entry, not of the
                    // whole stream, so this loop copies exactly one entry.
                    while ((reads = zipInputStream.read(buf, 0, 1024)) != -1) {
                        fout.write(buf, 0, reads);
                    }
                    zipInputStream.closeEntry();
                } finally {
                    // Closed directly rather than quietly, so an IOException from close reaches
                    // the outer catch and makes the result false.
                    fout.close();
                }
            }
            zipInputStream.close();
        } catch (Exception e) {
            return false;
        } finally {
            //一定要关闭输入输出流
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            closeQuietly(is);
        }
        return true;
    }


    /**
     * Delegates with a 1024-byte buffer, keeping the null and closing behaviour of
     * readAllBytesBuffered.
     */
    public static byte[] readAllBytes(InputStream is) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.a(new Object[]{is}, null, changeQuickRedirect, true, 1634, new Class[]{InputStream.class}, byte[].class);
        if (proxyResult.a) {
            return (byte[]) proxyResult.b;
        }
        return readAllBytesBuffered(is, 1024);
    }

    /**
     * Returns null for a null stream and raises a bufferSize below 1 to 1, e.g. 0 becomes 1. The
     * input stream is closed only after a full read to -1; an IOException propagates before that
     * close.
     */
    public static byte[] readAllBytesBuffered(InputStream is, int bufferSize) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.a(new Object[]{is, bufferSize}, null, changeQuickRedirect, true, 1635, new Class[]{InputStream.class, int.class}, byte[].class);
        if (proxyResult.a) {
            return (byte[]) proxyResult.b;
        }
        if (is == null) return null;
        if (bufferSize < 1) bufferSize = 1;

        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        byte[] buf = new byte[bufferSize];
        int numRead;
        while ((numRead = is.read(buf)) != -1) {
            bao.write(buf, 0, numRead);
        }
        bao.close();
        is.close();
        return bao.toByteArray();
    }

    /**
     * Compares canonical paths, so .. segments and links are resolved before the check, and a name
     * such as ../x throws. The separator is added before startsWith, so a base of /data/out does
     * not accept a sibling such as /data/out2.
     */
    private static void checkEntryInside(String dstPath, String name) throws IOException {
        String base = new File(dstPath).getCanonicalPath();
        String target = new File(dstPath + name).getCanonicalPath();
        if (!target.equals(base) && !target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
            throw new IOException("Zip entry outside of target directory: " + name);
        }
    }

    /**
     * Takes name up to and including the last occurrence of the helper string and creates that
     * directory under path. A null name, or one without that string, needs no directory.
     */
    private static void ensureParentDirectory(String path, String name) {
        /*  PatchProxy override */
        PatchProxyResult proxyResult = PatchProxy.a(new Object[]{path, name}, null, changeQuickRedirect, true, 1639, new Class[]{String.class, String.class}, void.class);
        if (proxyResult.a) {
            return;
        }
        if (name == null) {
            return;
        }
        int idx = name.lastIndexOf(u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 78));
        if (idx >= 0) {
            String pname = name.substring(0, idx + 1);
            File file = new File(path + u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 207) + pname);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
        }
    }

    /**
     * 读取流返回字节数组
     */
    public static byte[] readStreamBytes(InputStream is) {
        // Copies with an 8192-byte buffer until read returns 0 or less, then closes the stream in
        // finally. Any exception, including a NullPointerException from a null stream, is printed
        // and gives null, so callers must handle a null result.
        PatchProxyResult proxyResult = PatchProxy.a(new Object[]{is}, null, changeQuickRedirect, true, 1636, new Class[]{InputStream.class}, byte[].class);
        if (proxyResult.a) {
            return (byte[]) proxyResult.b;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            int length;
            while ((length = is.read(buf, 0, buf.length)) > 0) {
                bos.write(buf, 0, length);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(bos);
        }
        return null;
    }

}
