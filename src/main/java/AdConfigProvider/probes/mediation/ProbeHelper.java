package AdConfigProvider.probes.mediation;

/** Null checks on a parameter or a value the code goes on to use. */
public final class ProbeHelper {
    public static void checkName(Object value, String name) {
        if (value == null) throw new NullPointerException(name);
    }

    public static void check(Object value, String name) {
        if (value == null) throw new NullPointerException(name);
    }
}
