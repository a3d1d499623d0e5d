/*
 * Stand-in for the game-center SDK's exit listener (spelled as the SDK spells it): called with the exit dialog's answer.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
