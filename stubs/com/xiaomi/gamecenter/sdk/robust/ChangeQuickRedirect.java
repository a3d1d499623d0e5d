/*
 * Stand-in for the hot-patch library's redirect hook (a relocated copy shipped with the game-center SDK):
 * a patch would implement it; none is ever applied here.
 */
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
}
