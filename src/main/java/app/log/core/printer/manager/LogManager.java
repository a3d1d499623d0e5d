/*
 * Provides one shared logging entry point. getInstance lazily builds the singleton under a lock.
 * dispatch hands each record whole to an optional customPrinter, then to AndroidLogPrinter in
 * pieces of at most 3000 characters. setEnabled and addTags are passed through to
 * AndroidLogPrinter.
 */
package app.log.core.printer.manager;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @Desc 日志管理器
 */
public class LogManager {
    /**
     * Public and assigned directly by callers; null means no custom output.
     */
    public LogPrinter customPrinter; // 自定义的日志打印对象
    public AndroidLogPrinter androidPrinter; // AndroidSDK自带的日志打印对象
    /**
     * volatile makes the unlocked first check see a fully constructed instance.
     */
    public static volatile LogManager instance;
    public static ReentrantLock lock = new ReentrantLock();

    /**
     * 构造函数
     */
    public LogManager() {
        androidPrinter = new AndroidLogPrinter();
    }

    /**
     * 获取实例对象
     * @return LogManager
     */
    public static LogManager getInstance() {
        if (instance == null) {
            lock.lock();
            // A second check is needed because another thread may have created the instance
            // between the first check and acquiring the lock.
            if (instance == null) {
                instance = new LogManager();
            }
            lock.unlock();
        }
        return instance;
    }

    /**
     * 分发日志给所有的打印对象进行打印
     * @param priority 日志级别
     * @param tag 日志标签
     * @param msg 日志信息
     * @param tr  异常
     */
    public void dispatch(int priority, String tag, String msg, Throwable tr) {
        // 将日志转发给自定义的Printer对象执行打印操作
        if (customPrinter != null) {
            // The custom printer gets the message unsplit, even when it is empty or null.
            customPrinter.println(priority, tag, msg, tr);
        }
        //  将日志转发给AndroidSDK自带的Printer对象执行打印操作
        if (androidPrinter != null && !TextUtils.isEmpty(msg)) {
            // Android本身默认每条日志信息最大长度4KB
            int MAX_SIZE = 1000 * 3;
            // 计算日志信息需要拆分的条数
            int piece = (msg.length() + MAX_SIZE - 1) / MAX_SIZE;
            if (piece >= 1) {
                for (int k = 0; k < piece; k++) {
                    if (k == piece - 1) {
                        // The last piece takes the remainder. Each piece passes through println on
                        // its own, so filtering, formatting and tr are applied to every piece.
                        androidPrinter.println(priority, tag, msg.substring(MAX_SIZE * k), tr);
                    } else {
                        androidPrinter.println(priority, tag, msg.substring(MAX_SIZE * k, MAX_SIZE * (k + 1)), tr);
                    }
                }
            } else {
                androidPrinter.println(priority, tag, msg, tr);
            }
        }
    }

    /**
     * 设置是否输出日志
     * @param enabled 是，否
     */
    public void setEnabled(boolean enabled) {
        if (androidPrinter != null) {
            androidPrinter.setEnabled(enabled);
        }
    }

    /**
     * 设置需要打印的日志TAG
     * @param tags 日志TAG
     */
    public void addTags(List<String> tags) {
        AndroidLogPrinter.addTags(tags);
    }
}
