package app.config;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import u8975u7e92u77d8u8070u8975.u6b1au8975u77d8u7e92u77d8;
import u8975u7e92u77d8u8070u8975.u6b1au8975u8070u7e92;
import u8975u7e92u77d8u8070u8975.u8975u77d8u6b1au8070u7e92;
import u8975u7e92u77d8u8070u8975.u8975u77d8u8975u8070u8975;
import u8975u7e92u77d8u8070u8975.u8975u7e92u77d8u8070u8975_2;
import u8975u7e92u77d8u8070u8975.u8975u8070u7e92u8975u7e92_2;
import u8975u7e92u77d8u8070u8975.u8975u8070u8975u8975u8070;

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
    public static ReentrantLock instanceLock = new ReentrantLock();

    public static HttpClientManager instance;
    public u6b1au8975u77d8u7e92u77d8 client;
    public RequestConfig config;

    /**
     * 单例模式获取实例
     */
    public static HttpClientManager getInstance() {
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
            config = new RequestConfig();

            u6b1au8975u77d8u7e92u77d8.u8975u7e92u7e92u77d8u6b1a_2 builder = new u6b1au8975u77d8u7e92u77d8.u8975u7e92u7e92u77d8u6b1a_2();
            builder.襵欚矘矘襵(config.connectTimeout, TimeUnit.SECONDS);
            builder.欚纒纒纒襵(config.readTimeout, TimeUnit.SECONDS);
            builder.襵纒矘襵矘(config.writeTimeout, TimeUnit.SECONDS);
            builder.襵襵矘聰纒(Proxy.NO_PROXY);

            client = builder.襵纒纒矘欚();
        } catch (Exception e) {
        }
    }

    /**
     * 发送文本类型请求
     */

    public ApiResponse postText(String url, String json) {
        return postBody(url, u8975u77d8u6b1au8070u7e92.襵欚矘矘襵(
                u8975u8070u8975u8975u8070.襵欚矘矘襵(StringDecoder2.decode(new byte[]{}, 195)),
                json));
    }

    /**
     * 通用提交请求信息方法
     *
     * @param action 目标地址
     * @param body   请求体
     */

    public ApiResponse postBody(String action, u8975u77d8u6b1au8070u7e92 body) {
        Logger2.log(TAG, StringDecoder.decode(new byte[]{}, 31) + action + StringDecoder.decode(new byte[]{}, 215) + body.toString());
        u6b1au8975u8070u7e92.u8975u7e92u7e92u77d8u6b1a_2 builder = new u6b1au8975u8070u7e92.u8975u7e92u7e92u77d8u6b1a_2();
        builder.欚纒襵(action);
        builder.欚纒襵矘欚(body);

        u6b1au8975u8070u7e92 request = builder.襵矘纒纒襵();

        ApiResponse result = new ApiResponse();
        try {
            u8975u77d8u8975u8070u8975 response = client.欚襵聰纒矘(request).execute();
            result.setCode(response.襵聰矘纒欚());
            result.setMessage(response.襵纒聰矘());
            result.setBody(response.襵纒矘襵矘().string());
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

    public ApiResponse postForBytes(String action, u8975u77d8u6b1au8070u7e92 body) {
        Logger2.log(TAG, StringDecoder2.decode(new byte[]{}, 210) + action + StringDecoder.decode(new byte[]{}, 75) + body.toString());
        u6b1au8975u8070u7e92.u8975u7e92u7e92u77d8u6b1a_2 builder = new u6b1au8975u8070u7e92.u8975u7e92u7e92u77d8u6b1a_2();
        builder.欚纒襵(action);
        builder.欚纒襵矘欚(body);

        u6b1au8975u8070u7e92 request = builder.襵矘纒纒襵();

        ApiResponse result = new ApiResponse();
        try {
            u8975u77d8u8975u8070u8975 response = client.欚襵聰纒矘(request).execute();
            result.setCode(response.襵聰矘纒欚());
            result.setMessage(response.襵纒聰矘());
            result.setBytes(response.襵纒矘襵矘().bytes());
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
        return postBody(action, u8975u77d8u6b1au8070u7e92.襵聰矘纒襵(u8975u8070u8975u8975u8070.襵欚矘矘襵(StringDecoder2.decode(new byte[]{}, 64)), body));
    }

    /**
     * 带参数请求（同步）
     *
     * @param url 目标地址
     * @param map 请求参数
     */

    public ApiResponse postForm(String url, Map<String, String> map) {
        u6b1au8975u8070u7e92.u8975u7e92u7e92u77d8u6b1a_2 builder = new u6b1au8975u8070u7e92.u8975u7e92u7e92u77d8u6b1a_2();
        builder.欚纒襵(appendParams(url, map));
        builder.襵襵矘聰纒();

        u6b1au8975u8070u7e92 request = builder.襵矘纒纒襵();

        ApiResponse result = new ApiResponse();
        try {
            u8975u77d8u8975u8070u8975 response = client.欚襵聰纒矘(request).execute();
            result.setCode(response.襵聰矘纒欚());
            result.setMessage(response.襵纒聰矘());
            result.setBody(response.襵纒矘襵矘().string());

        } catch (Exception ex) {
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

    public void postFormAsync(String url, Map<String, String> map, Callbacks.ResponseCallback callback, String tag) {
        try {
            u6b1au8975u8070u7e92.u8975u7e92u7e92u77d8u6b1a_2 builder = new u6b1au8975u8070u7e92.u8975u7e92u7e92u77d8u6b1a_2();
            builder.欚纒襵(appendParams(url, map));
            builder.襵纒襵欚欚(tag);
            builder.襵襵矘聰纒();

            u6b1au8975u8070u7e92 request = builder.襵矘纒纒襵();

            ApiResponse result = new ApiResponse();
            this.client.欚襵聰纒矘(request).襵纒纒矘欚(new u8975u8070u7e92u8975u7e92_2() {

                @Override
                public void 欚矘襵聰聰(u8975u7e92u77d8u8070u8975_2 call, u8975u77d8u8975u8070u8975 response) throws IOException {
                    Logger2.log(HttpClientManager.getTag(), StringDecoder2.decode(new byte[]{}, 11) + response.toString());
                    if (callback != null) {
                        result.setCode(response.襵聰矘纒欚());
                        result.setMessage(response.襵纒聰矘());
                        result.setBody(response.襵纒矘襵矘().string());
                        callback.onResponse(result);
                    }
                }

                @Override
                public void 襵纒纒矘欚(u8975u7e92u77d8u8070u8975_2 call, IOException e) {
                    Logger2.log(HttpClientManager.getTag(), StringDecoder2.decode(new byte[]{}, 169) + e.toString());
                    if (callback != null) {
                        result.setCode(HttpClientManager.failureCode);
                        result.setMessage(e.getMessage());
                        callback.onResponse(result);
                    }
                }
            });

        } catch (Exception e) {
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
        return postForBytes(url, u8975u77d8u6b1au8070u7e92.襵聰矘纒襵(u8975u8070u8975u8975u8070.襵欚矘矘襵(StringDecoder.decode(new byte[]{}, 158)), body));
    }

    /**
     * 无参数请求
     *
     * @param url 目标地址
     */

    public ApiResponse get(String url) {
        return postForm(url, null);
    }

    /**
     * 拼接请求参数
     *
     * @param url 目标地址
     * @param map 请求参数
     */

    public final String appendParams(String url, Map<String, String> map) {
        if (map == null)
            return url;

        StringBuilder builder = new StringBuilder(url);

        boolean first = true;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (first && !url.contains(StringDecoder2.decode(new byte[]{}, 99))) {
                builder.append(StringDecoder2.decode(new byte[]{}, 175));
                builder.append(entry.getKey());
                builder.append(StringDecoder.decode(new byte[]{}, 141));
                builder.append(entry.getValue());
                first = false;
            }

            builder.append(StringDecoder.decode(new byte[]{}, 24));
            builder.append(entry.getKey());
            builder.append(StringDecoder2.decode(new byte[]{}, 73));
            builder.append(entry.getValue());

        }
        return builder.toString();
    }


}
