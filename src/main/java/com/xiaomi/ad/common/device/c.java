/*
 * Supplies a device ID through the shared d instance. A static check requires two values returned
 * by l.a to both be non-empty.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.l;

import app.strings.StringDecoder;

public class c extends a_2 {

    public static final String a = null;
    public static final String b = null;

    public static boolean a() {
        return !TextUtils.isEmpty(l.a(StringDecoder.timer(new byte[]{},163))) && !TextUtils.isEmpty(l.a(StringDecoder.timer(new byte[]{},45)));
    }

    @Override
    public String a(Context context) {
        // The ID comes from the cached singleton, so it is the one resolved when d was first
        // created, whatever context is passed here.
        return d.b(context).a();
    }
}
