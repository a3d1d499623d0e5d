/*
 * Static helpers that make random values, short hashes and tokens, format cent amounts, and probe
 * the runtime through reflection. The version checks go through readVersion, which fills the
 * shared versionCache once a lookup succeeds, so isVersionAtLeastFour, hasVersionSix and
 * isVersionPositive compare the same cached number against fixed thresholds. checkEnvironment and
 * checkUidFlag build on those checks. getPackageSignature passes a package's first signature to
 * signatureHash, and buildToken takes its substring bounds from randomOneTo. A patch can replace
 * any method at run time, and then that method's own body is skipped.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Random;
import java.util.UUID;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import sdk.core.common.app.config.ConfigStore;

public class SocketTouch {
    /**
     * Lower bound used by isVersionAtLeastFour, and so by checkEnvironment.
     */
    private static final int THRESHOLD_LOW = 4;
    private static final int THRESHOLD_HIGH = 6;
    /**
     * -1 marks that no version has been read yet.
     */
    private static int versionCache = -1;
    // Hot-patch hook; every method first asks PatchProxy whether a patch replaces it.
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int randomOneTo(int i) {
        PatchProxyResult result = PatchProxy.a(new Object[]{i}, null, changeQuickRedirect, true, 1791,
                new Class[]{int.class}, int.class);
        if (result.a) {
            return (Integer) result.b;
        }
        // nextInt(i) yields 0..i-1, so the result is 1..i; for example, i = 20 gives 1 to 20. An i
        // of zero or less makes nextInt throw.
        return new Random().nextInt(i) + 1;
    }

    public static String elapsedTime() {
        PatchProxyResult result = PatchProxy.a(new Object[0], null, changeQuickRedirect, true, 1788, new Class[0],
                String.class);
        if (result.a) {
            return (String) result.b;
        }
        String startTime = ConfigStore.getInstance().getString(StringDecoder2.firstClassRef(new byte[]{}, 207));
        long now = Calendar.getInstance().getTimeInMillis();
        String elapsed;
        // If no start time is stored, the raw current epoch milliseconds are returned, not a
        // difference.
        if (!TextUtils.isEmpty(startTime)) {
            // A stored value that is not a plain long makes Long.valueOf throw
            // NumberFormatException, and nothing here catches it.
            long start = Long.valueOf(startTime).longValue();
            elapsed = String.valueOf(now - start);
        } else {
            elapsed = String.valueOf(now);
        }
        return elapsed;
    }

    public static String formatAmount(long cents) {
        PatchProxyResult result = PatchProxy.a(new Object[]{cents}, null, changeQuickRedirect, true, 1792,
                new Class[]{long.class}, String.class);
        if (result.a) {
            return (String) result.b;
        }
        double amount = cents;
        // Only amounts that are not whole units use the format pattern. For example, 150 cents
        // gives 1.5 to the pattern, while 200 cents skips it.
        if (amount % 100.0 != 0.0)
            return String.format(StringDecoder2.firstClassRef(new byte[]{}, 9), amount / 100.0);
        // Exact multiples use long division, so 200 becomes "2" with no decimal part.
        return String.valueOf(cents / 100);
    }

    public static String digestBase64Prefix(String userId) {
        PatchProxyResult result = PatchProxy.a(new Object[]{userId}, null, changeQuickRedirect, true, 1801,
                new Class[]{String.class}, String.class);
        if (result.a) {
            return (String) result.b;
        }
        try {
            MessageDigest genDigest = MessageDigest.getInstance(StringDecoder2.firstClassRef(new byte[]{}, 115));
            byte[] data = genDigest.digest(userId.getBytes());
            // URL_SAFE without NO_WRAP adds a line break at the end, but the 16-character prefix
            // taken next excludes it.
            String str = Base64.encodeToString(data, Base64.URL_SAFE);
            // If the encoded digest is shorter than 16 characters, or userId is null, the
            // exception is caught below and the method returns an empty string.
            return str.substring(0, 16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String buildToken(String uid, String j) {
        PatchProxyResult result = PatchProxy.a(new Object[]{uid, j}, null, changeQuickRedirect, true, 1790,
                new Class[]{String.class, String.class}, String.class);
        if (result.a) {
            return (String) result.b;
        }
        // Null and empty inputs are both treated as empty, so the joined string never contains
        // "null".
        if (TextUtils.isEmpty(uid))
            uid = "";
        if (TextUtils.isEmpty(j))
            j = "";
        String q = uid + StringDecoder2.firstClassRef(new byte[]{}, 185) + j;
        String hash = MD5.getHashString(q.getBytes());
        // Start offset in 1..20, so the character at index 0 of the hash is never included.
        int i1 = randomOneTo(20);
        // The length is at most hash.length() - i1, so i1 + i2 never passes the end of the hash.
        // With a 32-character hash and i1 = 5, i2 falls in 1..27. The hash must be longer than i1
        // for this call to succeed.
        int i2 = randomOneTo(hash.length() - i1);
        // For example, with i1 = 5 and i2 = 10 this takes indices 5 to 14.
        String part = hash.substring(i1, i1 + i2);
        // The offset and length are kept beside the fragment, so the token records which slice of
        // the hash it carries.
        String range = i1 + StringDecoder2.firstClassRef(new byte[]{}, 129) + i2;
        return StringDecoder2.firstClassRef(new byte[]{}, 246) + part + StringDecoder2.firstClassRef(new byte[]{}, 221) + range;
    }

    private static String signatureHash(byte[] signatureBytes) {
        PatchProxyResult result = PatchProxy.a(new Object[]{signatureBytes}, null, changeQuickRedirect, true, 1787,
                new Class[]{byte[].class}, String.class);
        if (result.a) {
            return (String) result.b;
        }
        // A null signature yields null, not an empty string.
        if (signatureBytes == null)
            return null;
        String resultStr = HmacSHA1Encryption.encode(signatureBytes).toString();
        try {
            // Two passes: the first encode result is turned into bytes with the named charset, run
            // through MD5.getDigest, and then encoded again.
            return HmacSHA1Encryption.encode(MD5.getDigest(resultStr.getBytes(StringDecoder.timer(new byte[]{}, 88)))).toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean checkEnvironment(Context context) {
        PatchProxyResult result = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 1793,
                new Class[]{Context.class}, boolean.class);
        if (result.a) {
            return (Boolean) result.b;
        }
        // Short-circuit: if the version is below 4, the reflective flag lookup never runs.
        return isVersionAtLeastFour(context) && readStaticFlag();
    }

    public static String[] getPackageSignature(Context context, String str) {
        PatchProxyResult result = PatchProxy.a(new Object[]{context, str}, null, changeQuickRedirect, true, 1786,
                new Class[]{Context.class, String.class}, String[].class);
        if (result.a) {
            return (String[]) result.b;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(str, PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                // Only the first signature is hashed, even if the package has more than one.
                Signature signature = packageInfo.signatures[0];
                String versionCode = "";
                // Appending to "" turns the int versionCode into its decimal text.
                versionCode += packageInfo.versionCode;
                return new String[]{signatureHash(signature.toByteArray()), versionCode};
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A package that is not installed gives null, the same result as a null PackageInfo.
            return null;
        }
        return null;
    }

    public static String randomUuidMd5() {
        PatchProxyResult result = PatchProxy.a(new Object[0], null, changeQuickRedirect, true, 1789, new Class[0],
                String.class);
        if (result.a) {
            return (String) result.b;
        }
        String uuid = UUID.randomUUID().toString();
        // Each call hashes a new random UUID, so repeated calls give unrelated values.
        return MD5.getHash(uuid.getBytes());
    }

    private static String invokeSystemProperty(String str) {
        PatchProxyResult result = PatchProxy.a(new Object[]{str}, null, changeQuickRedirect, true, 1799,
                new Class[]{String.class}, String.class);
        if (result.a) {
            return (String) result.b;
        }
        String value = "";
        try {
            Class<?> forName = Class.forName(StringDecoder.timer(new byte[]{}, 100));
            Method method = forName.getMethod(StringDecoder.timer(new byte[]{}, 102), String.class);
            // The static method is called with a null receiver. Any reflective failure leaves
            // value as "", so callers cannot tell a failure apart from an empty property.
            value = (String) method.invoke(null, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean hasVersionSix(Context context) {
        PatchProxyResult result = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 1795,
                new Class[]{Context.class}, boolean.class);
        if (result.a) {
            return (Boolean) result.b;
        }
        // A failed version lookup leaves -1, so this returns false.
        if (readVersion() < THRESHOLD_HIGH) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean readStaticFlag() {
        PatchProxyResult result = PatchProxy.a(new Object[0], null, changeQuickRedirect, true, 1800, new Class[0],
                boolean.class);
        if (result.a) {
            return (Boolean) result.b;
        }
        boolean flag = false;
        try {
            Class<?> forName = Class.forName(StringDecoder.timer(new byte[]{}, 193));
            // Reads a static field. A missing class or field, a null value, or a non-Boolean value
            // all end in the catch below.
            flag = (Boolean) forName.getField(StringDecoder.timer(new byte[]{}, 4)).get(forName);
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    public static boolean checkUidFlag(Context context) {
        PatchProxyResult result = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 1796,
                new Class[]{Context.class}, boolean.class);
        if (result.a) {
            return (Boolean) result.b;
        }
        // Unless the cached version is at least 6, the reflective call is never attempted.
        if (!hasVersionSix(context)) {
            return false;
        }
        try {
            int uid = android.os.Process.myUid();
            Class<?> forName = Class.forName(StringDecoder2.firstClassRef(new byte[]{}, 204));
            Method method = forName.getMethod(StringDecoder2.firstClassRef(new byte[]{}, 48), int.class);
            // A result that is not a Boolean, including null, counts as false.
            Object objectValue = method.invoke(forName, uid);
            if (objectValue instanceof Boolean)
                return (Boolean) objectValue;
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    // Read once via reflection and cached; stays negative if the lookup fails.
    private static int readVersion() {
        PatchProxyResult result = PatchProxy.a(new Object[0], null, changeQuickRedirect, true, 1798, new Class[0],
                int.class);
        if (result.a) {
            return (Integer) result.b;
        }
        // A failed lookup leaves the cache negative, so every later call tries the reflection
        // again. A successfully read 0 is cached and is not read again.
        if (versionCache < 0) {
            try {
                Class<?> forName = Class.forName(StringDecoder.timer(new byte[]{}, 199));
                Method method = forName.getMethod(StringDecoder.timer(new byte[]{}, 30), String.class, String.class);
                String value = (String) method.invoke(forName, StringDecoder.timer(new byte[]{}, 117), StringDecoder.timer(new byte[]{}, 14));
                // If parseInt fails, the exception is caught before versionCache is assigned, so
                // the sentinel remains.
                versionCache = Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionCache;
    }

    public static boolean isVersionPositive(Context context) {
        PatchProxyResult result = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 1797,
                new Class[]{Context.class}, boolean.class);
        if (result.a) {
            return (Boolean) result.b;
        }
        // Both the -1 sentinel and a cached 0 give false.
        if (readVersion() <= 0) {
            return false;
        }
        return true;
    }

    private static boolean isVersionAtLeastFour(Context context) {
        PatchProxyResult result = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 1794,
                new Class[]{Context.class}, boolean.class);
        if (result.a) {
            return (Boolean) result.b;
        }
        // For example, a cached 5 passes this check but fails hasVersionSix.
        if (readVersion() < THRESHOLD_LOW) {
            return false;
        } else {
            return true;
        }
    }
}
