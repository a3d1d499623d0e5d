/*
 * Stand-in for Umeng APM's crash callback (com.umeng.umsdk:apm, not served): the user data a crash
 * report asks for.
 */
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
