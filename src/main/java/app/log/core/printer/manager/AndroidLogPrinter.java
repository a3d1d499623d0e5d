/*
 * Writes log records to android.util.Log, filtered by a static tag allow-list, an instance enabled
 * flag and Log.isLoggable. LogManager feeds it message pieces. For each piece it may shorten the
 * tag on older releases, may prepend the caller's class, method and line, then adds tagPrefix and
 * chooses the Log method by priority.
 */
package app.log.core.printer.manager;

import android.os.Build;
import android.util.Log;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.HashMap;
import java.util.List;

public class AndroidLogPrinter implements LogPrinter {
    public boolean enabled = true;
    /**
     * Static, so it is shared by every instance. Only the keys are read, through containsKey, and
     * the map is not synchronized.
     */
    public static HashMap<String, String> allowedTags = new HashMap<>();

    public String tagPrefix = StringDecoder2.decode(new byte[]{}, 178);
    public String logTag = StringDecoder2.decode(new byte[]{}, 231);

    /**
     * 设置需要打印的日志TAG
     * @param tags 日志TAG
     */
    public static void addTags(List<String> tags) {
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                allowedTags.put(tags.get(i), "");
            }
        }
    }

    /**
     * 使用AndroidSDK本身的日志工具打印日志
     * @param priority 日志级别 {@link Log}
     * @param tag 日志标签
     * @param msg 日志信息
     * @param tr  异常
     */
    @Override
    public void println(int priority, String tag, String msg, Throwable tr) {
        // 7.1及以下机型的日志TAG存在长度限制
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && tag.getBytes().length > 23) {
            // Before API 26, Log.isLoggable throws IllegalArgumentException for tags over 23
            // characters, so such tags are swapped for a fixed one before the checks below.
            tag = StringDecoder.decode(new byte[]{}, 179);
        }
        boolean isLogTagLoggable = Log.isLoggable(logTag, priority);
        boolean isTagLoggable = Log.isLoggable(tag, priority);
        // 是否静默
        boolean isSilent = !isLogTagLoggable && !isTagLoggable;
        // 是否不在允许打印的范围内
        boolean isAllowNeedLog = allowedTags != null && !allowedTags.containsKey(tag) && !enabled;
        if (isAllowNeedLog && isSilent) {
            return;
        }
        // 日志格式化
        if (isLogTagLoggable) {
            // Frame [0] is getStackTrace and [1] is this method; [2] is dispatch when called
            // through LogManager. So [5] sits three frames above dispatch, and a shallower stack
            // throws ArrayIndexOutOfBoundsException.
            StackTraceElement element = Thread.currentThread().getStackTrace()[5];
            String className = element.getClassName();
            String methodName = element.getMethodName();
            int lineNumber = element.getLineNumber();
            // If the separator is absent, lastIndexOf gives -1, the start index becomes 0, and the
            // whole name is kept.
            className = className.substring(className.lastIndexOf(StringDecoder.decode(new byte[]{}, 3)) + 1);
            msg = className + StringDecoder2.decode(new byte[]{}, 75) + methodName
                    + StringDecoder.decode(new byte[]{}, 194) + lineNumber
                    + StringDecoder.decode(new byte[]{}, 130) + msg;
        }
        // The prefix is added after the isLoggable checks, so those checks see the unprefixed tag.
        tag = tagPrefix + tag;
        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag, msg, tr);
                break;
            case Log.DEBUG:
                Log.d(tag, msg, tr);
                break;
            case Log.INFO:
                Log.i(tag, msg, tr);
                break;
            case Log.WARN:
                Log.w(tag, msg, tr);
                break;
            case Log.ERROR:
                Log.e(tag, msg, tr);
                break;
            default:
                // Unknown priorities, such as Log.ASSERT, go to the info level, and the Throwable
                // is not passed on.
                Log.i(tag, msg);
                break;
        }
    }

    /**
     * 设置是否输出日志
     * @param enabled 是，否
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
