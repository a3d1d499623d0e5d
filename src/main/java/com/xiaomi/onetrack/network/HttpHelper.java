/*
 * Sends HTTP requests through HttpURLConnection with fixed timeouts and returns response bodies as
 * strings. postBytes uploads a raw byte array with headers built from remote config, the current
 * time, the network type and client info. The form and get calls all go through request, which
 * uses buildQuery to turn a parameter map into an encoded query and can append a digest from
 * signParams over the sorted parameters. isReachable probes a URL and follows redirects by hand up
 * to a fixed limit. Transfer errors are logged, and the upload and request paths then return null
 * instead of throwing.
 */
package com.xiaomi.onetrack.network;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.receiver.AppContext;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

public class HttpHelper {
    /**
     * Log tag shared by every Logger2 call in this class.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, 30);

    private static final String ALT_TEXT_186 = AltStringDecoder.decode(new byte[]{}, 186);

    private static final String TEXT_1 = StringDecoder.decode(new byte[]{}, 1);
    private static final String TEXT_106 = StringDecoder.decode(new byte[]{}, 106);

    private static final String ALT_TEXT_224 = AltStringDecoder.decode(new byte[]{}, 224);

    private static final String TEXT_178 = StringDecoder.decode(new byte[]{}, 178);

    /**
     * Worked trace: the first connection plus three followed redirects makes four connections, and
     * if the fourth response is still 3xx, isReachable returns true without connecting again.
     */
    private static final int MAX_REDIRECTS = 3;
    private static final String ALT_TEXT_90 = AltStringDecoder.decode(new byte[]{}, 90);

    public static final String PUBLIC_TEXT_161 = StringDecoder.decode(new byte[]{}, 161);
    public static final String PUBLIC_TEXT_178 = StringDecoder.decode(new byte[]{}, 178);

    public static final String PUBLIC_ALT_TEXT_24 = AltStringDecoder.decode(new byte[]{}, 24);

    public static final String PUBLIC_ALT_TEXT_83 = AltStringDecoder.decode(new byte[]{}, 83);
    public static final String PUBLIC_ALT_TEXT_248 = AltStringDecoder.decode(new byte[]{}, 248);

    /**
     * Milliseconds, as setConnectTimeout expects, so this is 10 s; every connection in this class
     * uses it.
     */
    public static final int CONNECT_TIMEOUT = 10000;

    /**
     * 15 s read timeout, applied to every connection alongside the connect timeout.
     */
    public static final int READ_TIMEOUT = 15000;

    /**
     * Only static methods are offered, so no instances are made.
     */
    private HttpHelper() {
    }

    /**
     * 上传binary数据，二进制方式
     */
    public static String postBytes(String url, byte[] bytes) throws IOException {
        // Stays null when an IOException is caught below, so callers get null rather than the
        // exception the signature declares.
        String rtn = null;
        Logger2.i(TAG, StringDecoder.decode(new byte[]{}, 99) + url + AltStringDecoder.decode(new byte[]{}, 206) + bytes.length);
        HttpURLConnection con = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(CONNECT_TIMEOUT);
            con.setReadTimeout(READ_TIMEOUT);
            con.setDoOutput(true);
            con.setRequestMethod(AltStringDecoder.decode(new byte[]{}, 113));

            con.setRequestProperty(AltStringDecoder.decode(new byte[]{}, 160), AltStringDecoder.decode(new byte[]{}, 187));

            // Takes the second entry of the remote-config id array, so that array needs at least
            // two entries; an index error is not an IOException and escapes the catch, though
            // finally still runs.
            String serverId = RemoteConfig.getInstance().getIds()[1];
            con.setRequestProperty(StringDecoder.decode(new byte[]{}, 136), serverId);

            // Wall-clock time in milliseconds, sent as a decimal string.
            con.setRequestProperty(AltStringDecoder.decode(new byte[]{}, 140),
                    Long.toString(System.currentTimeMillis()));

            con.setRequestProperty(StringDecoder.decode(new byte[]{}, 66), NetworkUtils.getNetType(AppContext.getContext()).toString());

            con.setRequestProperty(StringDecoder.decode(new byte[]{}, 114),
                    AppContext.getClientInfo());

            con.setRequestProperty(AltStringDecoder.decode(new byte[]{}, 99),
                    AltStringDecoder.decode(new byte[]{}, 107));

            Logger2.i(TAG, StringDecoder.decode(new byte[]{}, 29)
                    + serverId);

            // The body is written only after every header is set, because HttpURLConnection
            // rejects request properties once the connection is made.
            out = con.getOutputStream();
            out.write(bytes, 0, bytes.length);
            out.flush();
            // The status is only logged; for error statuses getInputStream throws an IOException,
            // which lands in the catch and leaves the result null.
            int responseCode = con.getResponseCode();
            in = con.getInputStream();
            byte[] data = IoUtils.toByteArray(in);
            Logger2.i(TAG, String.format(AltStringDecoder.decode(new byte[]{}, 11), url,
                    responseCode));
            rtn = new String(data, AltStringDecoder.decode(new byte[]{}, 165));
        } catch (IOException e) {
            Logger2.e(TAG, String.format(StringDecoder.decode(new byte[]{}, 132), url, e.getMessage()));
        } finally {
            // Releases run in reverse order of opening and swallow their own failures, so cleanup
            // cannot replace the result or the logged error.
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            IoUtils.disconnectQuietly(con);
        }
        return rtn;
    }

    /**
     * Signing is on by default.
     */
    public static String postForm(String url, Map<String, String> params) throws IOException {
        return postForm(url, params, true);
    }

    public static String postForm(String url, Map<String, String> params, boolean sign) throws IOException {
        // PUBLIC_TEXT_161 is the method selector that request compares with its own decoded
        // constants to choose the branch.
        return request(PUBLIC_TEXT_161, url, params, sign);
    }

    public static boolean isReachable(String url) {
        // A null or empty URL counts as reachable, and no connection is attempted.
        if (TextUtils.isEmpty(url)) {
            Logger2.i(TAG, StringDecoder.decode(new byte[]{}, 64));
            return true;
        }
        HttpURLConnection con = null;
        // Starting at 0 means the first pass skips the redirect branch, since 0 / 100 is 0.
        int responseCode = 0;
        String tempUrl = url;
        int redirectCount = 0;
        try {
            while (true) {
                if (redirectCount >= MAX_REDIRECTS) {
                    Logger2.i(TAG, StringDecoder.decode(new byte[]{}, 42));
                    return true;
                }
                // The previous response was a redirect, so the next target comes from a header of
                // that connection, which is read before the connection is closed.
                if (responseCode / 100 == 3) {
                    redirectCount++;
                    tempUrl = con.getHeaderField(AltStringDecoder.decode(new byte[]{}, 149));
                    IoUtils.disconnectQuietly(con);
                    Logger2.i(TAG, AltStringDecoder.decode(new byte[]{}, 78) + tempUrl);
                }
                con = (HttpURLConnection) new URL(tempUrl).openConnection();
                // Automatic redirects are off so each hop comes back here to be counted against
                // MAX_REDIRECTS.
                con.setInstanceFollowRedirects(false);
                con.setRequestMethod(AltStringDecoder.decode(new byte[]{}, 155));
                con.setConnectTimeout(CONNECT_TIMEOUT);
                con.setReadTimeout(READ_TIMEOUT);
                responseCode = con.getResponseCode();

                Logger2.i(TAG, AltStringDecoder.decode(new byte[]{}, 237)
                        + tempUrl + StringDecoder.decode(new byte[]{}, 127) + responseCode);
                // The class is the hundreds digit: 200 or 404 give 2 or 4 and mean reachable, 503
                // gives 5 and means not, and 302 gives 3 and loops to follow the redirect.
                if (responseCode / 100 != 5 && responseCode / 100 != 3) {
                    return true;
                }
                // a server error ends the check, a redirect is followed
                if (responseCode / 100 != 3) {
                    return false;
                }
            }
        } catch (ProtocolException e) {
            // Only a protocol error whose message contains a certain decoded text counts as
            // reachable; any other falls through and returns false.
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains(AltStringDecoder.decode(new byte[]{}, 28))) {
                Logger2.i(TAG, StringDecoder.decode(new byte[]{}, 146));
                return true;
            }
        } catch (Exception e) {
            // Any other failure, such as a timeout, is logged and ends in false.
            Logger2.e(TAG, AltStringDecoder.decode(new byte[]{}, 226) + e.getMessage());
        } finally {
            try {
                // Runs on every return path inside the loop too, so the last connection opened is
                // always released here.
                IoUtils.disconnectQuietly(con);
            } catch (Exception e) {
                // failures while closing are ignored
            }
        }
        return false;
    }

    public static String get(String url) throws IOException {
        // With null params request never calls buildQuery, so no query and no signature are sent.
        return get(url, null, false);
    }

    public static String get(String url, Map<String, String> params) throws IOException {
        // Giving params turns signing on by default.
        return get(url, params, true);
    }

    public static String get(String url, Map<String, String> params, boolean sign) throws IOException {
        return request(StringDecoder.decode(new byte[]{}, 101), url, params, sign);
    }

    /**
     * For one method selector the query goes onto the URL, and for another it is sent as the body.
     * If that body branch is chosen but query is null, no method is set, so HttpURLConnection's
     * default GET is used. Every exception, runtime ones included, is caught, and null is
     * returned.
     */
    private static String request(String method, String url, Map<String, String> params, boolean sign) {
        String rtn = null;
        OutputStream out = null;
        InputStream in = null;
        HttpURLConnection con = null;
        try {
            String query = null;
            if (params != null) {
                query = buildQuery(params, sign);
            }

            String requestUrl = url;
            if (AltStringDecoder.decode(new byte[]{}, 31).equals(method) && query != null) {
                // Joins URL and query with a decoded separator, so url should not already carry a
                // query.
                requestUrl = url + StringDecoder.decode(new byte[]{}, 30) + query;
            }

            con = (HttpURLConnection) new URL(requestUrl).openConnection();
            con.setConnectTimeout(CONNECT_TIMEOUT);
            con.setReadTimeout(READ_TIMEOUT);
            if (AltStringDecoder.decode(new byte[]{}, 75).equals(method)) {
                con.setRequestMethod(StringDecoder.decode(new byte[]{}, 19));
            } else if (AltStringDecoder.decode(new byte[]{}, 123).equals(method) && query != null) {
                con.setRequestMethod(StringDecoder.decode(new byte[]{}, 212));
                con.setRequestProperty(AltStringDecoder.decode(new byte[]{}, 42), AltStringDecoder.decode(new byte[]{}, 49));
                // Output must be enabled before getOutputStream is called, or that call fails.
                con.setDoOutput(true);
                byte[] content = query.getBytes(AltStringDecoder.decode(new byte[]{}, 124));
                out = con.getOutputStream();
                out.write(content, 0, content.length);
                out.flush();
            }
            // Non-success statuses take the same path as in postBytes: getInputStream throws and
            // the result stays null.
            int responseCode = con.getResponseCode();
            in = con.getInputStream();
            byte[] data = IoUtils.toByteArray(in);
            Logger2.i(TAG, String.format(AltStringDecoder.decode(new byte[]{}, 37), url,
                    responseCode));
            rtn = new String(data, StringDecoder.decode(new byte[]{}, 185));
        } catch (Exception ex) {
            Logger2.e(TAG, StringDecoder.decode(new byte[]{}, 230), ex);
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            IoUtils.disconnectQuietly(con);
        }
        return rtn;
    }

    /**
     * Entries with a null or empty key are skipped, null values are replaced by a decoded default,
     * and pairs follow the map's iteration order. Worked example: {a=1, ""=x, b=null} gives a=1, a
     * separator, then b paired with the default.
     */
    private static String buildQuery(Map<String, String> params, boolean sign) {
        StringBuilder query = new StringBuilder();
        boolean hasParam = false;
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (!TextUtils.isEmpty(entry.getKey())) {
                    if (hasParam) {
                        query.append(StringDecoder.decode(new byte[]{}, 140));
                    } else {
                        hasParam = true;
                    }

                    query.append(URLEncoder.encode(entry.getKey(),
                            AltStringDecoder.decode(new byte[]{}, 21)))
                            .append(AltStringDecoder.decode(new byte[]{}, 122))
                            .append(URLEncoder.encode((entry.getValue() == null ? AltStringDecoder.decode(new byte[]{}, 73) :
                                            entry.getValue()),
                                    AltStringDecoder.decode(new byte[]{}, 164)));
                }
            }
            if (sign) {
                // Signed over the full map: signParams also drops empty keys, but it appends a
                // null value as the text "null" rather than the default used in the query.
                String signature = signParams(params);
                // Adds a separator only when a pair comes before it, so with no usable params the
                // signature pair is the whole query.
                if (hasParam) {
                    query.append(StringDecoder.decode(new byte[]{}, 68));
                }
                query.append(URLEncoder.encode(AltStringDecoder.decode(new byte[]{}, 68),
                        AltStringDecoder.decode(new byte[]{}, 58)))
                        .append(AltStringDecoder.decode(new byte[]{}, 152))
                        .append(URLEncoder.encode(signature,
                                AltStringDecoder.decode(new byte[]{}, 153)));
            }
        } catch (UnsupportedEncodingException ex) {
            // Whatever was built before the failure is still returned below.
            Logger2.e(TAG, StringDecoder.decode(new byte[]{}, 114));
        }

        return query.toString();
    }

    /**
     * Sorts the keys by String order so the digest does not depend on map order. It joins each
     * non-empty key and its value with no separator, adds a fixed suffix, and hex-digests the
     * result. Worked example: {b=2, a=1} digests "a1b2" plus the suffix, and a null map digests
     * the suffix alone.
     */
    public static String signParams(Map<String, String> param) {
        StringBuilder builder = new StringBuilder();
        if (param != null) {
            List<String> list = new ArrayList<String>(param.keySet());
            Collections.sort(list);
            for (String key : list) {
                if (!TextUtils.isEmpty(key)) {
                    builder.append(key).append(param.get(key));
                }
            }
        }
        builder.append(StringDecoder.decode(new byte[]{}, 254));

        return DigestUtils.digestHex(builder.toString());
    }

}
