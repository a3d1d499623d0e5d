/*
 * Supplies the SDK and plugin version codes as ints by parsing strings from a string helper, and
 * each getter first lets the patch hook supply its own value.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import app.strings.u8975u7e92u7e92u77d8u6b1a_2;

public class PluginVersionCode {

    /** Robust插桩标识 */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String sdkVersionName = null;
    public static final String pluginVersionName = null;
    public static int getSdkVersionCode() {
        /*  PatchProxy override */
        PatchProxyResult proxyResult = PatchProxy.a(
                new Object[]{}, null, changeQuickRedirect, true, 243,
                new Class[]{}, int.class);
        // When the hook result's a flag is set, its b value is returned and the parse is skipped;
        // otherwise parseInt throws NumberFormatException if the string is not a decimal int.
        if (proxyResult.a) {
            return (int) proxyResult.b;
        }




        return Integer.parseInt(u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 86));
    }

    public static int getPluginVersionCode() {
        /*  PatchProxy override */
        PatchProxyResult proxyResult = PatchProxy.a(
                new Object[]{}, null, changeQuickRedirect, true, 244,
                new Class[]{}, int.class);
        if (proxyResult.a) {
            return (int) proxyResult.b;
        }
        return Integer.parseInt(u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 211));
    }

}
