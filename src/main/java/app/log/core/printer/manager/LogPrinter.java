package app.log.core.printer.manager;

public interface LogPrinter {
    /**
     * 打印日志
     * @param priority 日志级别
     * @param tag 日志标签
     * @param msg 日志信息
     * @param tr 异常
     */
    void println(int priority, String tag, String msg, Throwable tr);
}
