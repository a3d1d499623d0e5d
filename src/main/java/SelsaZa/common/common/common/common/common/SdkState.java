package SelsaZa.common.common.common.common.common;

/**
 * Whether the OUID SDK was initialised and whether the device serves the id.
 */
public final class SdkState {
    public static volatile boolean initialized;
    public static volatile boolean ready;

    private SdkState() {
    }
}
