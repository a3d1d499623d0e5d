package com.xiaomi.onetrack.util;

/**
 * Writes a locale like "zh_CN" the way the events carry it: "zh-CN".
 */
public class LocaleUtil {
    public static String format(String locale) {
        return locale == null ? "" : locale.replace('_', '-');
    }
}
