/*
 * Stand-in for the hot-patch library's result: a = a patch handled the call, b = its return value.
 */
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean a;
    public Object b;
}
