/*
 * Downloads images over HTTP, keeps a re-encoded or raw copy in an app-private directory, and
 * hands bitmaps to callbacks. load2 is the entry point. A url whose file is recorded in
 * memoryCache and still decodes is served by CachedBitmapTask. Otherwise concurrent requests for
 * the same url share one download by collecting their callbacks in pendingCallbacks. The OkHttp
 * response handler samples large images down and saves them through compressAndSaveBitmap or
 * writeBytesToDisk, which records url to file path in memoryCache. deliverBitmap or deliverError
 * then fan the result out on the UI handler and drop the url's pending entry.
 */
package app.imageloader.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.core.util.device.Singleton.ServiceRegistry;
import app.internal.task.exec.ExecutorManager;
import app.media.core.common.util.CacheKeys;
import app.config.loader.UiHandler;
import com.xiaomi.onetrack.util.Logger2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Obtained through getInstance, which asks ServiceRegistry for the object registered under this
 * class; the three fields below hold all of its state.
 */
public class BitmapCache extends ServiceRegistry {
    /**
     * One client reused for every download started by load2.
     */
    public OkHttpClient httpClient = new OkHttpClient();
    /**
     * Maps each url to the absolute path of its cached file. LruCache counts entries by default,
     * so at most 500 urls are kept and the least recently used entry is dropped. An evicted
     * entry's file stays on disk until prepareDirectory next finds this cache empty.
     */
    public LruCache<String, String> memoryCache = new LruCache<>(500);
    /**
     * An entry exists for a url while its download is in flight. Its set gathers every callback
     * waiting on that download, and deliverBitmap or deliverError removes the entry.
     */
    public ConcurrentHashMap<String, Set<AdLoadCallback>> pendingCallbacks = new ConcurrentHashMap<>();

    /**
     * Implemented by callers of load2 and loadFromMemory to receive either a bitmap or an error
     * message for the url they asked for.
     */
    public interface AdLoadCallback {
        void onLoaded(String adUrl, Bitmap bitmap);
        void onError(String adUrl, String error);
    }

    @Deprecated
    public BitmapCache() {
        new LruCache<String, String>(500);
    }

    /**
     * Casts whatever ServiceRegistry returns for this class, so callers share the instance the
     * registry holds.
     */
    public static BitmapCache getInstance() {
        return (BitmapCache) ServiceRegistry.getInstance(BitmapCache.class);
    }

    /**
     * Serves a url straight from the file cache without touching pendingCallbacks. On a hit, a
     * CachedBitmapTask is posted to ExecutorManager to decode the file; on a miss, onError is
     * called at once on the caller's thread.
     */
    public final void loadFromMemory(final String url, final AdLoadCallback callback) {
        if (memoryCache != null && memoryCache.get(url) != null) {
            ExecutorManager.getInstance().post(new CachedBitmapTask(this, url, callback));
        } else {
            // The entry may have been evicted since isCached checked it, so this path reports an
            // error instead of starting a download.
            callback.onError(url, StringDecoder2.firstClassRef(new byte[]{}, 190));
        }
    }

    /**
     * This and the static forwarders down to clearPending let the anonymous handlers in load2 and
     * deliverBitmap, and CachedBitmapTask, reach this instance's state; each just calls through to
     * the named field or method.
     */
    public static ConcurrentHashMap getPendingCallbacks(BitmapCache cache) {
        return cache.pendingCallbacks;
    }

    public static LruCache getMemoryCache(BitmapCache cache) {
        return cache.memoryCache;
    }

    public static void postError(BitmapCache cache, String url, String error) {
        cache.deliverError(url, error);
    }

    public static void postBitmap(BitmapCache cache, String url, Bitmap bitmap) {
        cache.deliverBitmap(url, bitmap);
    }

    public static void saveBytes(BitmapCache cache, Context context, String url, byte[] bytes) {
        cache.writeBytesToDisk(context, url, bytes);
    }

    public static Bitmap compressAndSave(BitmapCache cache, Context context, int quality, String url,
            Bitmap bitmap) {
        return cache.compressAndSaveBitmap(context, quality, url, bitmap);
    }

    public static void clearPending(BitmapCache cache, String url) {
        cache.removePending(url);
    }

    /**
     * Picks the largest power-of-1024 unit not above size, divides by it, and formats with the
     * decoded pattern plus that unit's suffix. For example, 1536 falls in the second branch as
     * 1536 / 1024.0 = 1.5.
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat(StringDecoder2.firstClassRef(new byte[]{}, 215));
        String fileSizeString = StringDecoder2.firstClassRef(new byte[]{}, 111);

        // Zero returns the fixed initial string. A negative size is below 1024, so it goes through
        // the first branch unscaled.
        if (size == 0L) {
            return fileSizeString;
        } else if (size < 1024L) {
            fileSizeString = new StringBuilder().append(df.format(size * 1.0))
                    .append(StringDecoder.decode(new byte[]{}, 56))
                    .toString();
        } else if (size < 1048576L) {
            // Each bound is 1024 times the one before (1024, 1048576, 1073741824), and each branch
            // divides by the previous bound.
            fileSizeString = new StringBuilder().append(df.format(size / 1024.0))
                    .append(StringDecoder.decode(new byte[]{}, 169))
                    .toString();
        } else if (size < 1073741824L) {
            fileSizeString = new StringBuilder().append(df.format(size / 1048576.0))
                    .append(StringDecoder2.firstClassRef(new byte[]{}, 132))
                    .toString();
        } else {
            fileSizeString = new StringBuilder().append(df.format(size / 1073741824.0))
                    .append(StringDecoder.decode(new byte[]{}, 109))
                    .toString();
        }

        return fileSizeString;
    }

    /**
     * Re-encodes bitmap into os and writes those bytes to disk under adUrl. Returns the input
     * bitmap unless the alpha branch resamples it, in which case the smaller bitmap is returned.
     */
    public final Bitmap compressAndSaveBitmap(final Context context, int quality, final String adUrl, final Bitmap bitmap) {
        Bitmap result = bitmap;
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            Bitmap.CompressFormat format;
            // Opaque bitmaps are encoded as JPEG and shrunk by lowering quality; bitmaps with
            // alpha go to PNG, which keeps transparency.
            if (!bitmap.hasAlpha()) {
                Logger2.log(
                        StringDecoder.decode(new byte[]{}, 118),
                        StringDecoder2.firstClassRef(new byte[]{}, 68)
                );

                format = Bitmap.CompressFormat.JPEG;
                // 每次减少5%的压缩质量，直到输出足够小
                for (; (os.toByteArray().length > (0x4000 * 5)) && quality > 5 || quality == 90; quality -= 5) {
                    // Each pass starts from an empty stream, so only the latest encoding is kept
                    // and measured.
                    os.reset();
                    bitmap.compress(format, quality, os);
                }

            } else {
                Logger2.log(StringDecoder2.firstClassRef(new byte[]{}, 91), StringDecoder2.firstClassRef(new byte[]{}, 3));

                format = Bitmap.CompressFormat.PNG;

                bitmap.compress(format, quality, os);
                // 81920 bytes is the same 0x4000 * 5 limit the JPEG loop uses; smaller PNGs are
                // saved as first encoded.
                if (os.toByteArray().length > (81920)) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 213),
                            StringDecoder2.firstClassRef(new byte[]{}, 203) + formatSize(os.toByteArray().length));

                    BitmapFactory.Options o = new BitmapFactory.Options();
                    // A bounds-only decode fills outWidth and outHeight without allocating pixels,
                    // and the sample size calculation needs those values.
                    o.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(os.toByteArray()), null, o);

                    // Aims for at most 65536 pixels. A 1000x800 PNG gives ceil(sqrt(800000 /
                    // 65536)) = 4, already a power of two, so it is decoded at 250x200.
                    int mSampleSize = computePowerOfTwoSampleSize(o, -1, 64 * 1024);
                    o.inSampleSize = mSampleSize;
                    // Turning bounds-only off makes the second decode return real pixels at the
                    // chosen sample size.
                    o.inJustDecodeBounds = false;
                    o.inPreferredConfig = Bitmap.Config.RGB_565; // 使用RGB_565来减少内存使用

                    // 从字节流重新解码Bitmap，应用压缩选项
                    Bitmap compressedBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(os.toByteArray()), null, o);
                    // From here the returned bitmap is the resampled one, not the caller's input.
                    result = compressedBitmap;

                    // 注意，现在操作应该作用于压缩后的Bitmap
                    os.reset();
                    // The resampled bitmap is encoded once more, so the bytes written to disk
                    // match it.
                    compressedBitmap.compress(format, quality, os);
                }

            }
            // Whichever branch ran, the final contents of os are what get saved and recorded in
            // memoryCache.
            writeBytesToDisk(context, adUrl, os.toByteArray());
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Derives a decode sample size from outWidth and outHeight. lowerBound is the smallest factor
     * that brings the pixel count under maxNumOfPixels. upperBound is the largest factor that
     * keeps both sides at least minSideLength. Passing -1 disables either limit, with 128 used as
     * the open upper bound.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));

        // When the limits conflict, the pixel limit wins. On a 400x400 image with maxNumOfPixels
        // 10000, lowerBound is 4. A minSideLength of 100 gives upperBound 4 and the result 4; a
        // minSideLength of 200 gives upperBound 2, yet the result is still 4.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // Otherwise only the limit actually given decides. With both given the result is
        // upperBound, and with both disabled no sampling is applied.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    public static int computePowerOfTwoSampleSize(
            BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // 小于等于8时取2的幂，否则向上取8的倍数
        int initialSize = calculateInSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        // Worked values: doubling rounds 3 to 4 and 5 to 8; the multiple-of-8 formula rounds 9 to
        // 16 and 17 to 24.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * Writes bytes to a file named by CacheKeys.toFileName(adUrl), then records the file's
     * absolute path in memoryCache under adUrl. The path is recorded only after write and close
     * succeed, so a failed write leaves any earlier entry unchanged.
     */
    public final void writeBytesToDisk(final Context context, final String adUrl, final byte[] bytes) {
        // Context.getDir returns the named directory inside the app's data area, creating it if
        // needed; MODE_PRIVATE limits it to this app.
        final File cacheDir = context.getDir(StringDecoder2.firstClassRef(new byte[]{}, 69), Context.MODE_PRIVATE);

        // Runs on every write, but deletes leftover files only when memoryCache is empty, so the
        // first write of a fresh instance starts from an empty directory.
        prepareDirectory(cacheDir);
        try {
            File cacheFile = new File(cacheDir.getAbsolutePath(), CacheKeys.toFileName(adUrl));
            Logger2.log(StringDecoder2.firstClassRef(new byte[]{}, 103), StringDecoder2.firstClassRef(new byte[]{}, 52) + cacheFile.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(cacheFile);
            try {
                fos.write(bytes);
                // FileOutputStream has no buffer of its own, so the length read before flush
                // already includes the written bytes.
                Logger2.log(StringDecoder.decode(new byte[]{}, 98), StringDecoder2.firstClassRef(new byte[]{}, 157) + formatSize(cacheFile.length()));
                fos.flush();
            } finally {
                fos.close();
            }

            memoryCache.put(adUrl, cacheFile.getAbsolutePath());
        } catch (IOException e) {
            // Failures are only logged and the method returns normally. Callers that need the file
            // read memoryCache afterwards to learn whether it was saved.
            String error = StringDecoder2.firstClassRef(new byte[]{}, 76) + e.getMessage();
            Logger2.log(StringDecoder.decode(new byte[]{}, 173), error);
        }
    }

    /**
     * Decodes the bytes at full size; decodeStream returns null for data it cannot decode. The
     * SoftReference is read back immediately, so the returned value is an ordinary strong
     * reference.
     */
    public static Bitmap decodeBitmap(byte[] imageBytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        InputStream stream = new ByteArrayInputStream(imageBytes);
        Bitmap bitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(stream, null, options)).get();
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * A url counts as cached only if it has a memoryCache entry and that file still decodes. The
     * check performs a full decode, so a file deleted or corrupted outside the cache makes it
     * false.
     */
    public final boolean isCached(String url) {
        return memoryCache.get(url) != null && BitmapFactory.decodeFile(memoryCache.get(url)) != null;
    }

    /**
     * Handles one image request, with three outcomes. A decodable cached file is served through
     * loadFromMemory. A url already downloading just gains another waiting callback. Otherwise a
     * new pending set is registered and an OkHttp download starts, whose result reaches every
     * waiting callback through deliverBitmap or deliverError.
     */
    public void load2(final Context context, final String url, final AdLoadCallback callback) {

        if (isCached(url)) {
            String message = StringDecoder.decode(new byte[]{}, 241) + url;
            Logger2.log(StringDecoder2.firstClassRef(new byte[]{}, 18), message);
            loadFromMemory(url, callback);
        } else {
            // Joining an in-flight download keeps one network request per url, however many
            // callers ask.
            if (pendingCallbacks.containsKey(url)) {
                String message = StringDecoder2.firstClassRef(new byte[]{}, 158) + url;
                Logger2.log(StringDecoder2.firstClassRef(new byte[]{}, 244), message);
                Set<AdLoadCallback> callbacks = pendingCallbacks.get(url);
                // ConcurrentHashMap never stores null, so null here means the entry was removed
                // between containsKey and get, for example by deliverBitmap or deliverError
                // finishing. A fresh set is then registered.
                if (callbacks == null) {
                    callbacks = new HashSet<>();
                    pendingCallbacks.put(url, callbacks);
                }
                callbacks.add(callback);
            } else {
                final Set<AdLoadCallback> cbSet = new HashSet<AdLoadCallback>();
                cbSet.add(callback);
                // The set is registered before the request is built, so callers arriving during
                // the download join it instead of starting another.
                pendingCallbacks.put(url, cbSet);
                try {
                    // A one-element array holds the rewritten url, while memoryCache,
                    // pendingCallbacks and the callbacks below stay keyed by the original url.
                    final String[] fixedUrl = {url};

                    // 对最后一段路径按需进行URL编码
                    int judge = fixedUrl[0].lastIndexOf(StringDecoder.decode(new byte[]{}, 61)) + 1;
                    // lastIndexOf returns -1 when the separator is absent, which makes judge 0 and
                    // leaves the url unchanged. Otherwise only the text after the last separator
                    // is considered.
                    if (judge > 0) {
                        String suffix = fixedUrl[0].substring(judge);
                        // The suffix is encoded only when isRemoteUrl's pattern finds a match in
                        // it. An unsupported charset name would throw, and the outer catch turns
                        // that into deliverError.
                        String encodedSuffix = isRemoteUrl(suffix) ? URLEncoder.encode(suffix, StringDecoder.decode(new byte[]{}, 34)) : suffix;
                        fixedUrl[0] = fixedUrl[0].substring(0, judge) + encodedSuffix;
                    }

                    Request.Builder builder = new Request.Builder();
                    builder.get();
                    builder.url(fixedUrl[0]);
                    Request request = builder.build();

                    Logger2.log(
                            StringDecoder2.firstClassRef(new byte[]{}, 61),
                            StringDecoder2.firstClassRef(new byte[]{}, 29) + url
                    );

                    Logger2.log(StringDecoder2.firstClassRef(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 239) + fixedUrl[0]);
                    // enqueue runs the call on OkHttp's dispatcher threads, so both callbacks
                    // below run off the main thread, which the blocking Glide wait later relies
                    // on.
                    httpClient.newCall(request)
                            .enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {

                                    final String errorMsg = StringDecoder2.firstClassRef(new byte[]{}, 11) + e.getMessage();

                                    // Network failures fan out to every waiting callback through
                                    // deliverError.
                                    postError(BitmapCache.this, url, errorMsg);
                                }

                                @Override
                                public void onResponse(Call call, Response response) {
                                    try {
                                        // The whole body is read into memory. A missing body
                                        // throws and ends in the catch at the bottom, which
                                        // reports an error.
                                        byte[] imageBytes = response.body().bytes();
                                        // 获取图片的原始尺寸

                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        options.inJustDecodeBounds = true; // 只解码边界
                                        ByteArrayInputStream fins = new ByteArrayInputStream(imageBytes);
                                        // Only outWidth and outHeight are filled. For bytes that
                                        // are not an image they stay -1, which makes the sample
                                        // size 1.
                                        BitmapFactory.decodeStream(fins, null, options);
                                        fins.close();

                                        // 计算压缩比例
                                        int oversizeFactor = imageBytes.length / (0x4000 * 5) - 1;
                                        // 512 * 0x200 is 262144 pixels. A 2000x1500 image gives
                                        // ceil(sqrt(3000000 / 262144)) = 4, so finalTargetSize is
                                        // 4.
                                        int finalTargetSize = computePowerOfTwoSampleSize(options, -1, (512 * 0x200));
                                        options.inSampleSize = finalTargetSize;
                                        // Without sampling, the estimate from raw bytes stands:
                                        // 200000 bytes gives 200000 / 81920 - 1 = 1, and anything
                                        // under 81920 bytes gives -1.
                                        if (finalTargetSize > 1) {

                                            // With sampling, the byte count is divided by the
                                            // square of the factor to estimate the decoded size.
                                            // 1600000 bytes at factor 4 gives 1600000 / 16 / 81920
                                            // - 1 = 0.
                                            oversizeFactor = imageBytes.length / (options.inSampleSize * options.inSampleSize) / (0x4000 * 5) - 1;
                                        }
                                        Logger2.log(StringDecoder2.firstClassRef(new byte[]{}, 131),
                                                StringDecoder.decode(new byte[]{}, 13) + formatBytes(imageBytes.length));

                                        // Only logging depends on this check.
                                        if (oversizeFactor > 1) {
                                            Logger2.log(StringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 226) + options.inSampleSize);
                                        }

                                        options.inJustDecodeBounds = false;
                                        // The first branch takes any image over 262144 pixels or
                                        // whose estimated size is at least 81920 bytes; the rest
                                        // are saved exactly as downloaded.
                                        if (finalTargetSize >= 2 || oversizeFactor >= 0) {
                                            // 大图：按采样率解码后重新压缩保存
                                            ByteArrayInputStream sampledStream = new ByteArrayInputStream(imageBytes);
                                            // Decoded with the sample factor now that bounds-only
                                            // is off. A null result skips to the error report
                                            // after the branch.
                                            Bitmap sampledBitmap = BitmapFactory.decodeStream(sampledStream, null, options);
                                            sampledStream.close();
                                            if (sampledBitmap != null) {
                                                Logger2.log(StringDecoder2.firstClassRef(new byte[]{}, 145), StringDecoder2.firstClassRef(new byte[]{}, 23));
                                                // Quality 90 is the value that starts
                                                // compressAndSaveBitmap's JPEG loop. The re-encoded
                                                // result goes only to disk and memoryCache, while
                                                // the callbacks get sampledBitmap.
                                                compressAndSave(BitmapCache.this, context, 90, url, sampledBitmap);
                                                if (sampledBitmap != null) {
                                                    // deliverBitmap hands each callback its own copy and
                                                    // then recycles sampledBitmap.
                                                    postBitmap(BitmapCache.this, url, sampledBitmap);
                                                    return;
                                                }
                                            }
                                        } else {
                                            Logger2.log(StringDecoder.decode(new byte[]{}, 13), StringDecoder2.firstClassRef(new byte[]{}, 171));
                                            // Small images are stored byte for byte. If that write
                                            // failed, memoryCache has no entry, and the File
                                            // constructor below throws on the null path, landing
                                            // in the catch that reports an error.
                                            saveBytes(BitmapCache.this, context, url, imageBytes);
                                            Logger2.log(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 131) + memoryCache.get(url));
                                            File cachedFile = new File(memoryCache.get(url));
                                            Logger2.log(StringDecoder2.firstClassRef(new byte[]{}, 118), cachedFile.exists()
                                                    + StringDecoder2.firstClassRef(new byte[]{}, 239)
                                                    + memoryCache.get(url)
                                                    + StringDecoder2.firstClassRef(new byte[]{}, 180)
                                                    + cachedFile.getTotalSpace());
                                            if (BitmapFactory.decodeFile(memoryCache.get(url)) == null) {
                                                Logger2.log(StringDecoder2.firstClassRef(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 172));
                                                decodeBitmap(imageBytes);
                                            }

                                            ByteArrayInputStream finsFallback = new ByteArrayInputStream(imageBytes);
                                            // The callbacks receive a bitmap decoded from the
                                            // downloaded bytes, not from the saved file.
                                            Bitmap fallbackBitmap = BitmapFactory.decodeStream(finsFallback);
                                            finsFallback.close();
                                            if (fallbackBitmap != null) {
                                                postBitmap(BitmapCache.this, url, fallbackBitmap);
                                                return;
                                            }
                                            // Used when the bytes do not decode: Glide fetches the
                                            // original url again by itself.
                                            Future<Bitmap> bitmapFuture = Glide.with(context)
                                                    .asBitmap()
                                                    .load(url)
                                                    .submit();

                                            Bitmap myBitmap = null;

                                            // Future.get blocks this OkHttp thread until Glide
                                            // finishes. Any failure, including Glide's own error,
                                            // leaves myBitmap null.
                                            try {
                                                // 使用同步方式等待图片加载完成
                                                myBitmap = bitmapFuture.get();

                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                            }

                                            if (myBitmap != null) {
                                                postBitmap(BitmapCache.this, url, myBitmap);
                                                return;
                                            }
                                        }
                                        // Reached when the chosen branch produced no bitmap:
                                        // either the sampled decode returned null, or both the
                                        // direct decode and Glide failed.
                                        postError(BitmapCache.this, url, StringDecoder.decode(new byte[]{}, 73));

                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                        // Any throwable from reading, decoding, saving or the
                                        // Glide fallback ends here as an error for all waiting
                                        // callbacks.
                                        String logMessage = StringDecoder.decode(new byte[]{}, 118) + e.getMessage();
                                        postError(BitmapCache.this, url, logMessage);
                                    }
                                }
                            });
                } catch (Throwable e) {
                    // Errors while building or enqueuing the request, such as a url that
                    // Request.Builder rejects, are delivered at once so the pending set just
                    // registered is drained.
                    String errorMsg = StringDecoder.decode(new byte[]{}, 108) + e.getMessage();

                    deliverError(url, errorMsg);
                }

            }
        }
    }

    /**
     * Does nothing unless the url is still pending. Otherwise, on the UI handler, it gives each
     * waiting callback a mutable ARGB_8888 copy and calls onError for any callback whose copy
     * fails. It then recycles the source and removes the url's entry.
     */
    public final void deliverBitmap(final String url, final Bitmap bitmap) {
        if (pendingCallbacks.containsKey(url)) {
            UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The set is fetched again on the UI thread, so callbacks added after the
                    // check above are still served.
                    Set<AdLoadCallback> callbacks = (Set<AdLoadCallback>) getPendingCallbacks(BitmapCache.this).get(url);
                    if (callbacks != null && callbacks.size() > 0) {
                        // 每个回调得到一份独立的副本，原图随后回收
                        for (AdLoadCallback callback : callbacks) {
                            try {
                                Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                                if (copy != null) {
                                    callback.onLoaded(url, copy);
                                    continue;
                                }
                                callback.onError(url, StringDecoder.decode(new byte[]{}, 142));
                            } catch (Exception e) {
                                callback.onError(url, StringDecoder.decode(new byte[]{}, 25));
                            }
                        }
                        // Clearing the set as well as removing the entry means anyone still
                        // holding this set sees it empty.
                        callbacks.clear();
                        // The source is recycled only after a non-empty set was served; with no
                        // callbacks it is left as is.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    // Removing the entry lets the next load2 for this url start a new download or
                    // use the cache.
                    clearPending(BitmapCache.this, url);
                }
            });
        }
    }

    /**
     * Mirrors deliverBitmap for a failure: every callback still waiting on the url receives the
     * same message on the UI handler, then the entry is removed.
     */
    public final void deliverError(final String url, final String error) {
        if (pendingCallbacks.containsKey(url)) {
            UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Set<AdLoadCallback> callbacks = (Set<AdLoadCallback>) getPendingCallbacks(BitmapCache.this).get(url);
                    if (callbacks != null && callbacks.size() > 0) {
                        for (AdLoadCallback callback : callbacks) {
                            callback.onError(url, error);
                        }
                        callbacks.clear();
                    }
                    clearPending(BitmapCache.this, url);
                }
            });
        }
    }

    /**
     * Creates the folder if it is absent. If it exists while memoryCache holds no entries, it
     * deletes every file in it, since no entry points to them. Non-empty subdirectories stay,
     * because File.delete fails on them.
     */
    public final void prepareDirectory(File folder) {
        if (!folder.exists()) {
            folder.mkdirs();
        } else if (memoryCache.size() == 0) {
            File[] files = folder.listFiles();
            // listFiles returns null when the folder cannot be read, and that case is skipped.
            if (files != null && files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * After removal, a new load2 for the url no longer joins the old set.
     */
    public final void removePending(String url) {
        pendingCallbacks.remove(url);
    }

    /**
     * Gives the same result as formatSize under a second name, used by the download log and
     * CachedBitmapTask.
     */
    public static String formatBytes(long bytes) {
        return formatSize(bytes);
    }

    /**
     * Returns whether the decoded pattern matches anywhere in the string, since find is used
     * rather than matches. The pattern is compiled anew on each call.
     */
    public boolean isRemoteUrl(final String urlString) {
        Pattern pattern = Pattern.compile(
                StringDecoder2.firstClassRef(new byte[]{}, 142)
        );
        Matcher matcher = pattern.matcher(urlString);

        if (matcher.find()) {
            return true;
        }
        return false;
    }
}
