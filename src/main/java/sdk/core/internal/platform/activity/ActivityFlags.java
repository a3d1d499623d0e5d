package sdk.core.internal.platform.activity;

/**
 * The state flag the entry activity sets when it is created.
 */
public class ActivityFlags {
    private static int flag;

    public static void setFlag(int value) {
        flag = value;
    }

    public static int getFlag() {
        return flag;
    }
}
