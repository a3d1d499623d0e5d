/*
 * Passes events to a single process-wide callback and declares a set of static native entry
 * points. setListener stores the callback in a static field and replaces any earlier one.
 * forwardEvent reads that field once into a local, so the null check and the call use the same
 * reference. With no listener the event is dropped and only an error is logged.
 */
package com.obvara;

import android.util.Log;

import app.strings.StringDecoder;

public class EventRelay {

    public interface EventCallback {
        void onEvent(int eventId, String payload, String extra);
    }

    /**
     * This is null until setListener runs, and passing null later turns forwarding back off.
     */
    private static EventCallback listener;

    public static void setListener(EventCallback cb) {
        listener = cb;
    }

    public static void forwardEvent(int eventId, String code, String extra) {
        EventCallback callback = listener;
        if (callback != null) {
            callback.onEvent(eventId, code, extra);
        } else {
            Log.e(StringDecoder.timer(new byte[] {}, 25),
                    StringDecoder.timer(new byte[] {}, 117));
        }
    }

    /**
     * These methods have no Java bodies, so their implementations must come from native code, and
     * nothing in this class calls them.
     */
    public static native void jTxfbjT(String code, String extra);
    public static native void wstwMlZbhlwVoCim(String code, String level, String extra, String index);
    public static native void TbnwTrxGlldpI(int level, String code, int index);
    public static native void ySueYK(String code, String level, String className, String index);
    public static native void IZYNpy(String code, String level, float value);
    public static native void nERFzqvkGiXfqj(String key);
    public static native void qdzFeLv(String key);
    public static native void CDKgdZLoLOeVhJ();
    public static native void MKUR();
    public static native void AKlppw(String code, int point, float value);
    public static native void IUCoLb(String code, int point, float value);
    public static native void QEnNCUwGgHpkhGxYugl(String code, int point, float value);
    public static native void tCZoWTDYKVXeTCBNte(String key, float weight);
    public static native void WZAmiZAPyVWFVEUcV();
    public static native void cSzb(int level);
    public static native void sKgsDJAizUqDCchnZbVN();
    public static native void sRGxTcWnwrnyA();
    public static native void uiPmjn();
    public static native void pebozEVghGRcsS(String code, String channel, float energy);
}
