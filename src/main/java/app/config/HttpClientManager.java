/*
 * Wraps one shared OkHttp client, built with the timeouts from RequestConfig and no proxy, and
 * offers blocking POST and GET helpers plus one queued GET. Each helper builds a Request, runs it,
 * and copies the status code, message and either the body text or its bytes into a fresh
 * ApiResponse. The text and raw-byte POST variants only choose a media type and hand off to
 * postBody or postForBytes. GET helpers build their query string through appendParams. When a
 * blocking call throws, the error is logged or printed, and the caller gets the fields set so far,
 * or code 500 if none were set.
 */
package app.config;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求客户端管理器
 * 封装HTTP客户端，统一管理网络请求
 */
public class HttpClientManager {

    /**
     * 异步请求失败时回调使用的状态码
     */
    public static int failureCode = -1;

    public static String TAG = "HttpClientManager";
    /**
     * Guards creation of the single instance in getInstance.
     */
    public static ReentrantLock instanceLock = new ReentrantLock();

    public static HttpClientManager instance;
    public OkHttpClient client;
    public RequestConfig config;

    /**
     * 单例模式获取实例
     */
    public static HttpClientManager getInstance() {
        // The first check skips locking once the instance exists. The second check, under the
        // lock, makes two threads that both passed the first check create only one manager.
        if (instance == null) {
            instanceLock.lock();
            if (instance == null) {
                instance = new HttpClientManager();
            }
            instanceLock.unlock();
        }
        return instance;
    }

    /**
     * 获取日志标签
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * 构造方法，初始化HTTP客户端
     */
    public HttpClientManager() {
        try {
            // The config must exist before the builder, because its timeout fields are applied
            // below and read as seconds.
            config = new RequestConfig();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS);
            builder.readTimeout(config.readTimeout, TimeUnit.SECONDS);
            builder.writeTimeout(config.writeTimeout, TimeUnit.SECONDS);
            // NO_PROXY makes connections go direct and ignore any system proxy settings.
            builder.proxy(Proxy.NO_PROXY);

            client = builder.build();
        } catch (Exception e) {
        }
    }

    /**
     * 发送文本类型请求
     */

    public ApiResponse postText(String url, String json) {
        // Sends the string as the body with the decoded media type, and the reply is read as text
        // through postBody.
        return postBody(url, RequestBody.create(
                MediaType.parse(StringDecoder2.decode(new byte[]{}, 195)),
                json));
    }

    /**
     * 通用提交请求信息方法
     *
     * @param action 目标地址
     * @param body   请求体
     */

    public ApiResponse postBody(String action, RequestBody body) {
        // Logs the target address and the body's toString before the request is sent.
        Logger2.log(TAG, StringDecoder.decode(new byte[]{}, 31) + action + StringDecoder.decode(new byte[]{}, 215) + body.toString());
        Request.Builder builder = new Request.Builder();
        builder.url(action);
        builder.post(body);

        Request request = builder.build();

        ApiResponse result = new ApiResponse();
        try {
            // execute() blocks the calling thread until a response arrives or an I/O error is
            // thrown.
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            // The whole body is read into a string. A connect failure skips all three setters,
            // leaving code 500 with an empty message and body.
            result.setBody(response.body().string());
        } catch (Exception ex) {
            Logger2.error(TAG, ex.getMessage());
        }

        return result;
    }

    /**
     * 提交请求并以字节形式读取响应
     *
     * @param action 目标地址
     * @param body   请求体
     */

    public ApiResponse postForBytes(String action, RequestBody body) {
        Logger2.log(TAG, StringDecoder2.decode(new byte[]{}, 210) + action + StringDecoder.decode(new byte[]{}, 75) + body.toString());
        Request.Builder builder = new Request.Builder();
        builder.url(action);
        builder.post(body);

        Request request = builder.build();

        ApiResponse result = new ApiResponse();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            // Reads the whole body as bytes. If the call fails, bytes stays null while code and
            // message keep their defaults.
            result.setBytes(response.body().bytes());
        } catch (Exception ex) {
            Logger2.error(TAG, ex.getMessage());
        }

        return result;
    }

    /**
     * 提交请求字节数据
     *
     * @param action 目标地址
     * @param body   字节数组
     */

    public ApiResponse postRawBytes(String action, byte[] body) {
        // Same path as postText, but the payload is a byte array under a different decoded media
        // type.
        return postBody(action, RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[]{}, 64)), body));
    }

    /**
     * 带参数请求（同步）
     *
     * @param url 目标地址
     * @param map 请求参数
     */

    public ApiResponse getWithParams(String url, Map<String, String> map) {
        Request.Builder builder = new Request.Builder();
        // A null map leaves the URL unchanged.
        builder.url(appendParams(url, map));
        builder.get();

        Request request = builder.build();

        ApiResponse result = new ApiResponse();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setBody(response.body().string());

        } catch (Exception ex) {
            // Unlike the POST helpers, failures here are printed as a stack trace rather than sent
            // to the logger.
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * 带参数请求（异步）
     *
     * @param url      目标地址
     * @param map      请求参数
     * @param callback 回调
     * @param tag      标识
     */

    public void getWithParamsAsync(String url, Map<String, String> map, Callbacks.ResponseCallback callback, String tag) {
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(appendParams(url, map));
            // Attaches the tag string to the request.
            builder.tag(tag);
            builder.get();

            Request request = builder.build();

            // Created once before enqueue and filled in later inside the callback, on OkHttp's
            // background thread.
            ApiResponse result = new ApiResponse();
            // enqueue returns at once, so this method gives the caller nothing and results arrive
            // only through the callback.
            this.client.newCall(request).enqueue(new Callback() {

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger2.log(HttpClientManager.getTag(), StringDecoder2.decode(new byte[]{}, 11) + response.toString());
                    // Without a callback the response is closed directly so its connection is
                    // released. With one, string() reads the body and closes it.
                    if (callback != null) {
                        result.setCode(response.code());
                        result.setMessage(response.message());
                        result.setBody(response.body().string());
                        callback.onResponse(result);
                    } else {
                        response.close();
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    Logger2.log(HttpClientManager.getTag(), StringDecoder2.decode(new byte[]{}, 169) + e.toString());
                    if (callback != null) {
                        // Failures report failureCode (-1) with the exception text as the message,
                        // and body stays empty.
                        result.setCode(HttpClientManager.failureCode);
                        result.setMessage(e.getMessage());
                        callback.onResponse(result);
                    }
                }
            });

        } catch (Exception e) {
            // Only catches errors from building or queueing the call, since errors during the call
            // go to onFailure.
            e.printStackTrace();
        }
    }

    /**
     * 提交原始字节数据（同步）
     *
     * @param url  目标地址
     * @param body 字节数组
     */

    public ApiResponse postRawForBytes(String url, byte[] body) {
        // Byte payload with its own decoded media type, and the reply is kept as bytes through
        // postForBytes.
        return postForBytes(url, RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 158)), body));
    }

    /**
     * 无参数请求
     *
     * @param url 目标地址
     */

    public ApiResponse get(String url) {
        return getWithParams(url, null);
    }

    /**
     * 拼接请求参数
     *
     * @param url 目标地址
     * @param map 请求参数
     */

    public final String appendParams(String url, Map<String, String> map) {
        // A null map returns the URL as is. An empty map skips the loop, so it also returns the
        // URL unchanged.
        if (map == null)
            return url;

        StringBuilder builder = new StringBuilder(url);

        boolean first = true;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Only the first entry, and only when the URL lacks the decoded marker, gets the
            // opening separator. For a URL without the marker and entries a=1 then b=2, the result
            // is url, opening separator, a, pair separator, 1, then joining separator, b, pair
            // separator, 2. Order follows the map's iteration order, and keys and values are
            // appended as given, with no URL encoding.
            if (first && !url.contains(StringDecoder2.decode(new byte[]{}, 99))) {
                builder.append(StringDecoder2.decode(new byte[]{}, 175));
                builder.append(entry.getKey());
                builder.append(StringDecoder.decode(new byte[]{}, 141));
                builder.append(entry.getValue());
                first = false;
                continue;
            }

            // Covers every later entry, and also the first one when the URL already contains the
            // marker.
            builder.append(StringDecoder.decode(new byte[]{}, 24));
            builder.append(entry.getKey());
            builder.append(StringDecoder2.decode(new byte[]{}, 73));
            builder.append(entry.getValue());

        }
        return builder.toString();
    }


}
