package com.xiaomi.hy.dj.fragment;

/**
 * Error codes a pay fragment reports to its caller.
 */
public final class Constants {
    public static final int USER_CANCEL_ERROR = 162;
    public static final int USER_CHECK_ERROR = 163;
    public static final int PAY_FAILED_ERROR = 164;

    private Constants() {
    }
}
