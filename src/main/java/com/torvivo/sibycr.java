/*
 * Keeps one process-wide Listener and declares native entry points. vQqiDq passes an event's id,
 * message and extra to the registered listener, or logs an error when none is set, so events
 * arriving before setListener are dropped. Calling a native method before its library is loaded
 * throws UnsatisfiedLinkError.
 */
package com.torvivo;

import android.util.Log;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class sibycr {
    /**
     * Static and single, so each setListener call replaces the previous listener and passing null
     * unregisters it.
     */
    private static Listener listener;

    public interface Listener {
        void onEvent(int id, String message, String extra);
    }

    public static void vQqiDq(int id, String message, String extra) {
        if (listener != null) {
            listener.onEvent(id, message, extra);
        } else {
            Log.e(StringDecoder2.firstClassRef(new byte[]{}, 224), StringDecoder.timer(new byte[]{}, 229));
        }
    }

    public static void setListener(Listener listener) {
        sibycr.listener = listener;
    }

    public static native void AjuwwnitblwsHXY(int a, int b);

    public static native void DxmP(String a, String b, String c, String d);

    public static native void JfrQ(int a, float b);

    public static native void KcSZdAvJQANPBwYvH(int a);

    public static native void OWSWsyBCfT();

    public static native void SSfeDiSPw();

    public static native void VTngMUGLkmpe(int a, int b);

    public static native void YmEXB(int a);

    public static native void kKAJdGlRcN();

    public static native void kXztSjOojgltMneU();

    public static native void xFKuAlX();
}
