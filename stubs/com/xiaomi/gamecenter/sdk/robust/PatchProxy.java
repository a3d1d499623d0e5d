/*
 * Stand-in for the hot-patch library's dispatcher: no patch is applied, so every call runs its own body.
 */
package com.xiaomi.gamecenter.sdk.robust;

public final class PatchProxy {
    private PatchProxy() {
    }

    public static PatchProxyResult a(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic,
                                     int methodNumber, Class[] paramTypes, Class returnType) {
        return new PatchProxyResult();
    }
}
