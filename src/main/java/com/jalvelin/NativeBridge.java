/*
 * Holds one static native method that returns a String, and the class cannot be instantiated.
 */
package com.jalvelin;

public final class NativeBridge {

    private NativeBridge() {
    }

    public static native String zvNooHQByUwkpmxYN();
}
