/*
 * Stand-in for the game-center SDK's pay listener (billing service, not served): called with the pay code.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
