package ads.mediation.core.agent;

import ads.mediation.base.StringTable;

/** Starts an ad network; loads wait until it is initialized. */
public abstract class InitAgent extends AdAgent {
    public boolean initialized;

    public interface Callback {
    }

    public abstract void loadSource(StringTable table, Callback callback);
}
