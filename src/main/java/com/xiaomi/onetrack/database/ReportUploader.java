/*
 * Drains stored analytics events to a server in batches, driven by requests that scheduleUpload
 * passes to a ReportScheduler running on its own HandlerThread. uploadBatch loops over
 * EventDatabase batches up to a given priority and hands each one to sendData. sendData serializes
 * the batch, gzips it, AES-encrypts the result and POSTs it, and handleResponse then reads the
 * server's status. Rows are deleted only after a batch is accepted, so a failed send leaves them
 * stored for a later attempt.
 */
package com.xiaomi.onetrack.database;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.config.ConfigUpdater;
import com.xiaomi.onetrack.crypto.AesCrypto;
import com.xiaomi.onetrack.crypto.HexUtils;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.util.ConfigManager;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.StringDecoder;
import app.strings.TextDecoder;

/**
 * 上报上传器（单例）
 * <p>
 * 负责从数据库批量读取事件、压缩、加密、发送到服务器，并处理服务器响应。
 */
public class ReportUploader {
    private static final String PREF_NAME = null;
    public static final String KEY_ENDPOINT = null;
    public static final String KEY_APP_ID = null;
    public static final String KEY_SECRET = null;
    private static final String TAG_UPLOAD = null;
    private static final String TAG_RESPONSE = null;

    /**
     * Created once in the constructor and never replaced, so every scheduled upload runs on the
     * same worker thread.
     */
    private ReportScheduler handler;

    /**
     * The thread must be started before getLooper, because HandlerThread only prepares its Looper
     * once it runs and getLooper waits until that Looper exists.
     */
    private void startWorkerThread() {
        HandlerThread thread = new HandlerThread(StringDecoder.decode(new byte[]{}, 40));
        thread.start();
        handler = new ReportScheduler(thread.getLooper());
    }

    private ReportUploader() {
        startWorkerThread();
    }

    /**
     * Holder idiom: the JVM builds INSTANCE, and with it the worker thread, once, on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        private static final ReportUploader INSTANCE = new ReportUploader();

        private InstanceHolder() {
        }

        public static ReportUploader getInstance() {
            return INSTANCE;
        }
    }

    public static ReportUploader getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 通过工作线程安排一次上报任务。
     */
    public synchronized void scheduleUpload(int priority, boolean isForce) {
        if (handler != null) {
            handler.scheduleMessage(priority, isForce);
        } else {
            Logger2.error(TextDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 49));
        }
    }

    /**
     * 解析服务器返回的 JSON 数据。
     *
     * @return true-状态码为 0 且已应用返回的配置；false-其他情况
     */
    private boolean handleResponse(String json) {
        try {
            JSONObject root = new JSONObject(json);
            // optInt gives 0 when the field is missing or not numeric, so such a response takes
            // the success branch.
            int status = root.optInt(TextDecoder.decode(new byte[]{}, 139));
            switch (status) {
                case 0:
                    Logger2.debug(TextDecoder.decode(new byte[]{}, 129), TextDecoder.decode(new byte[]{}, 108));
                    ConfigUpdater.update(root);
                    return true;
                // Status -3 triggers a remote config refresh but still returns false, so the
                // caller keeps the batch for a retry.
                case -3:
                    Logger2.error(TextDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 38));
                    RemoteConfig.getInstance().fetchConfig();
                    break;
                default:
                    Logger2.error(StringDecoder.decode(new byte[]{}, 28), TextDecoder.decode(new byte[]{}, 147) + status);
                    break;
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 251), TextDecoder.decode(new byte[]{}, 9), e);
        }
        return false;
    }

    /**
     * 从数据库批量读取、发送、删除已上报数据。
     * <p>
     * 循环逻辑：
     * 1. 查询一批数据，若为空则退出并返回 true。
     * 2. 发送成功且删除成功后继续循环。
     * 3. 发送失败则立即退出并返回 false；删除不到数据则退出并返回 true。
     * 4. 处理完最后一批数据后，退出并返回 true。
     *
     * @param maxPriority 本次上报的最高优先级（事件类型）
     * @return true-没有发送失败；false-发送失败
     */
    public boolean uploadBatch(int maxPriority) {
        // Example: with three batches, if the second send fails, the first batch is already
        // deleted, the second and third stay stored, and the method returns false.
        Logger2.debug(TextDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 253));
        while (true) {
            QueryResult result = EventDatabase.getInstance().queryEvents(maxPriority);

            // 没有数据，返回 true
            if (result == null) {
                Logger2.debug(TextDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 212) + maxPriority);
                return true;
            }

            // 提取数据
            JSONArray sendArray = result.events;
            ArrayList<Long> ids = result.ids;

            // 发送数据到服务器
            boolean success = sendData(sendArray);
            Logger2.debug(TextDecoder.decode(new byte[]{}, 120), TextDecoder.decode(new byte[]{}, 83) + success);
            if (!success) {
                return false;
            }

            // 删除已发送的数据
            int deletedCount = EventDatabase.getInstance().deleteByIds(ids);

            // 没有删除任何数据时，记录异常并返回 true
            if (deletedCount == 0) {
                Logger2.error(TextDecoder.decode(new byte[]{}, 15), TextDecoder.decode(new byte[]{}, 225), new Throwable());
                return true;
            }

            // 最后一批数据已处理完，返回 true
            if (result.isLastBatch) {
                Logger2.debug(TextDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 61) + maxPriority);
                return true;
            }
        }
    }

    /**
     * 发送单批数据到服务器。
     * 1. 序列化事件数组
     * 2. 压缩、加密、上传
     * 3. 处理响应
     *
     * @param sendArray 待发送的事件数组
     * @return true-发送成功，false-失败
     */
    private boolean sendData(JSONArray sendArray) {
        // If compress fails, its null passes through encrypt, and result.length then throws; the
        // catch turns this into false.
        try {
            // 读取 Endpoint 地址
            String url = ConfigManager.getInstance().getServerUrl();

            // 序列化 JSON 数据
            String rawData = sendArray.toString();
            Logger2.debug(StringDecoder.decode(new byte[]{}, 195), TextDecoder.decode(new byte[]{}, 80) + rawData);

            // 先压缩，再加密
            byte[] result = compress(rawData);
            result = encrypt(result);
            Logger2.debug(StringDecoder.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 57) + rawData.length() + TextDecoder.decode(new byte[]{}, 211) + result.length);

            // 上传数据
            String response = HttpHelper.postBytes(url, result);
            Logger2.debug(StringDecoder.decode(new byte[]{106, 102, 50, 82, 47, 112, 47, 55, 110, 117, 121, 112, 120, 54, 68, 74, 112, 56, 73, 61, 10}, 216), StringDecoder.decode(new byte[]{}, 255) + response);
            // A null or empty response counts as a failed send.
            if (!TextUtils.isEmpty(response)) {
                // 解析结果
                return handleResponse(response);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 239), TextDecoder.decode(new byte[]{}, 75), e);
        }
        return false;
    }

    /**
     * GZIP 压缩字符串，失败时返回 null。
     */
    private static byte[] compress(String str) {
        ByteArrayOutputStream os = null;
        GZIPOutputStream gos = null;
        try {
            // The input's byte length is only a starting capacity for the buffer; the compressed
            // output can be smaller or larger.
            os = new ByteArrayOutputStream(str.getBytes(StringDecoder.decode(new byte[]{}, 255)).length);
            gos = new GZIPOutputStream(os);
            gos.write(str.getBytes(StringDecoder.decode(new byte[]{}, 242)));
            // finish writes the GZIP trailer; reading the buffer before this would give a
            // truncated stream.
            gos.finish();
            return os.toByteArray();
        } catch (Exception e) {
            Logger2.error(TextDecoder.decode(new byte[]{}, 83), TextDecoder.decode(new byte[]{}, 91) + e.toString());
            return null;
        } finally {
            // Closing a ByteArrayOutputStream has no effect, so the returned bytes stay valid
            // after the finally block.
            IoUtils.closeQuietly(os);
            IoUtils.closeQuietly(gos);
        }
    }

    /**
     * 使用 AES 加密数据。
     */
    private byte[] encrypt(byte[] data) {
        if (data == null) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 238));
            return null;
        }
        // The key is the first entry of RemoteConfig's ids, read as hex: 32 hex characters give 16
        // bytes, which is an AES-128 key.
        String secret = RemoteConfig.getInstance().getIds()[0];
        byte[] keyBytes = HexUtils.toBytes(secret);
        return AesCrypto.encrypt(data, keyBytes);
    }
}
